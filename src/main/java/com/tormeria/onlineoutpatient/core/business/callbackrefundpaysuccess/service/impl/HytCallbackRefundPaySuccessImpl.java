/*
 * Implements CallbackRefundPaySuccess by delegating each operation to its own service: the order
 * check goes to CheckOrderService and the HIS refund goes to HisRefundService. Both methods pass
 * the callback payload on as received and return the delegate's response unchanged.
 */
package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.core.CheckOrderService;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.core.HisRefundService;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.CallbackRefundPaySuccess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HytCallbackRefundPaySuccessImpl implements CallbackRefundPaySuccess {

    //判断订单 / 退款 / 推送挂号 / 合理用药等相关业务
    @Autowired
    private CheckOrderService checkOrderService;

    //HIS退款
    @Autowired
    private HisRefundService hisRefundService;

    @Override
    public BaseResponse<String> checkOrderService(ResponseNotifyRestVo dto) {
        return checkOrderService.checkOrderService(dto);
    }

    @Override
    public BaseResponse<String> hisRefund(ResponseNotifyRestVo dto) {
        // Unlike CallbackRefundPaySuccessImpl, this variant sends the refund on to
        // HisRefundService.
        return hisRefundService.hisRefund(dto);
    }
}
