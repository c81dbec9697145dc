/*
 * Default payment-success callback that hands order lookup and order-record update to the shared
 * InquireOrderService and UpdateOrderRecordService. It returns their responses unchanged. The
 * OrderEntity from inquireOrder is what updateOrderRecord takes as its second argument.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.InquireOrderService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.CallbackWhilePaySuccess;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public  class CallbackWhilePaySuccessImpl implements CallbackWhilePaySuccess {

    @Autowired
    private InquireOrderService inquireOrderService;

    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;


    @Override
    public  BaseResponse<OrderEntity> inquireOrder(
            ResponseNotifyRestVo dto){
        // The notify DTO goes to the shared service as is.
        return   inquireOrderService.inquireOrder(dto );
    }

    @Override
    public  BaseResponse<AdmissionEntity> updateOrderRecord(ResponseNotifyRestVo dto , OrderEntity orderInfo ){
        // The AdmissionEntity returned here matches the third argument of medicarePayment.
        return   updateOrderRecordService.updateOrderRecord(dto,orderInfo );
    }

    @Override
    public BaseResponse<String> medicarePayment(ResponseNotifyRestVo dto , OrderEntity orderInfo,AdmissionEntity admissionEntity) {
        return null;
    }

}
