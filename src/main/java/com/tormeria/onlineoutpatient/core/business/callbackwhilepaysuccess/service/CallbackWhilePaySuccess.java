package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

/**
 * 支付成功回调统一接口
 */
public interface CallbackWhilePaySuccess {

    /**
     *查询订单
     * @param dto
     * @return
     */
    BaseResponse<OrderEntity> inquireOrder(
            ResponseNotifyRestVo dto );

    /**
     *更新订单信息
     * @param orderInfo
     * @return
     */
    public BaseResponse<AdmissionEntity> updateOrderRecord(ResponseNotifyRestVo dto , OrderEntity orderInfo );

    /**
     *HIS医保或自费支付请求
     * @param dto
     * @param orderInfo
     * @return
     */
    public BaseResponse<String> medicarePayment(ResponseNotifyRestVo dto, OrderEntity orderInfo, AdmissionEntity admissionEntity );

}
