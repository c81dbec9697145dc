/*
 * Handles the pay-callback checks for this variant of CallbackRefundPaySuccess by handing the
 * notify payload unchanged to the injected CheckOrderService and returning that service's response
 * as is.
 */
package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.core.CheckOrderService;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.CallbackRefundPaySuccess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CallbackRefundPaySuccessImpl implements CallbackRefundPaySuccess {

    //判断订单 / 退款 / 推送挂号 / 合理用药等相关业务
    @Autowired
    private CheckOrderService checkOrderService;

    /**
     * The order, refund, registration and medication checks are done entirely by
     * CheckOrderService, with no local validation before or after the call.
     */
    @Override
    public BaseResponse<String> checkOrderService(ResponseNotifyRestVo dto) {
        //判断订单 / 退款 / 推送挂号 / 合理用药等相关业务
        return checkOrderService.checkOrderService(dto);
    }

    @Override
    public BaseResponse<String> hisRefund(ResponseNotifyRestVo dto) {
        return null;
    }
}
