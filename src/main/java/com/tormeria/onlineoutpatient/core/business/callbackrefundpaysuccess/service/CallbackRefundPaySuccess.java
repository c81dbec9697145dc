package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;

/**
 * Refund-callback handling. Both implementations shown are Spring components, so injecting by this
 * interface alone needs a qualifier to pick one.
 */
public interface CallbackRefundPaySuccess {
    /**
     * 判断订单 / 退款 / 推送挂号 / 合理用药等相关业务
     * @param dto
     * @return
     */
     BaseResponse<String> checkOrderService(ResponseNotifyRestVo dto);
    /**
     * HIS退款
     *
     * @param dto 支付回调参数
     * @return 处理结果
     */
    BaseResponse<String> hisRefund(ResponseNotifyRestVo dto);
}
