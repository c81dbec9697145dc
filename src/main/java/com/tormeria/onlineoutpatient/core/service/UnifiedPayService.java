/*
 * Extends the MyBatis-Plus IService for UnifiedPay, so generic CRUD on that entity is inherited.
 * It adds settlement, payment status, refund, refund status and template-message operations, each
 * wrapped in BaseResponse except the callback.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.UnifiedPay;
import com.tormeria.onlineoutpatient.core.vo.RefundStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundResVo;

/**
 * <p>
 * 统一交易流水表 服务类
 * </p>
 */
public interface UnifiedPayService extends IService<UnifiedPay> {

    BaseResponse<SettleConfirmResVo> settleConfirmPay(SettleConfirmReqVo settleConfirmReq);

    /**
     * Unlike its siblings, this method takes and returns raw strings, so parsing the body and
     * formatting the reply are left to the implementation.
     */
    String payCallback(String body);

    BaseResponse<UnifiedPayStatusResVo> getPayStatus(UnifiedPayStatusReqVo unifiedPayStatusReqVo);

    BaseResponse<UnifiedRefundResVo> refund(UnifiedRefundReqVo unifiedRefundReqVo);

    /**
     * Reuses the payment status response type for refund status.
     */
    BaseResponse<UnifiedPayStatusResVo> getRefundStatus(RefundStatusReqVo refundStatusReqVo);

    /**
     * 发送微信模板消息
     * @return
     */
    BaseResponse<String> sendWechatTemplateMessage();
}
