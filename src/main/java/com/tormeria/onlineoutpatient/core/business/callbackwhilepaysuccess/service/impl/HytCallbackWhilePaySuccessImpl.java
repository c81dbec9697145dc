/*
 * Payment-success callback that reuses the same lookup and record-update services as the default
 * implementation. It also delegates medicarePayment to MedicarePaymentService. That call takes the
 * order from inquireOrder and the admission record from updateOrderRecord, so the HIS
 * medical-insurance or self-pay request can follow the order update.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.InquireOrderService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.MedicarePaymentService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.CallbackWhilePaySuccess;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public  class HytCallbackWhilePaySuccessImpl implements CallbackWhilePaySuccess {

    @Autowired
    private InquireOrderService inquireOrderService;

    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;

    /**
     * Of the two callback implementations shown, only this one injects the payment service.
     */
    @Autowired
    private MedicarePaymentService medicarePaymentService;


    @Override
    public  BaseResponse<OrderEntity> inquireOrder(
            ResponseNotifyRestVo dto){
        return   inquireOrderService.inquireOrder(dto );
    }

    @Override
    public  BaseResponse<AdmissionEntity> updateOrderRecord(ResponseNotifyRestVo dto , OrderEntity orderInfo ){
        return   updateOrderRecordService.updateOrderRecord(dto,orderInfo );
    }

    //----------------个性化定制开始----------------

    @Override
    public BaseResponse<String> medicarePayment(
            ResponseNotifyRestVo dto, OrderEntity orderInfo,AdmissionEntity admissionEntity ){
        // The notify DTO, order and admission record go to MedicarePaymentService unchanged, and
        // its BaseResponse is returned as is.
        return   medicarePaymentService.medicarePayment(dto ,orderInfo,admissionEntity);
    }

    //----------------个性化定制结束----------------


}
