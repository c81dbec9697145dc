/*
 * Declares the payment operations of the online outpatient service: handling pay and refund
 * notifications, creating pay orders, package ordering, insurance payment orders, and refunds.
 * Several operations come as overloads whose only difference is the request type they accept.
 * Implementations decide how each request is carried out.
 */
package com.tormeria.onlineoutpatient.core.service;

import java.math.BigDecimal;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalPayReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPayByPackageVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import javax.servlet.http.HttpServletRequest;

public interface PayCallBackService {

    /**
     * Pay-notification handler for a ResponseNotifyRestVo. The overload below takes a
     * MedicalNotifyReq, so callers choose the handler by the type of notice they received.
     */
    BaseResponse<String> doWhilePayCallBack(ResponseNotifyRestVo responseNotifyRestVo);

    BaseResponse<String> doWhilePayCallBack(MedicalNotifyReq medicalNotifyReq);

    /**
     * Refund notices take the same ResponseNotifyRestVo type as pay notices but go through this
     * separate method.
     */
    BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo notifyRestVo);

    /**
     * Takes a PayCreateOrderVo, the same type as the refundCalls overload used by the scheduled
     * task.
     */
    BaseResponse payCalls(PayCreateOrderVo payCreateOrderVo);

    /**
     * 退款申请
     */
    BaseResponse refundCalls(RequestRefundVo requestRefundVo);

    /**
     * 套餐下单渠道选择
     * @param requestPayByPackageVo
     * @return
     */
    BaseResponse payByPackage(RequestPayByPackageVo requestPayByPackageVo);

    /**
     * 创建订单支付订单
     * @param medicalPayReqVo
     * @return
     */
    BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayReqVo medicalPayReqVo);

    /**
     * Overload of createMedicalOrder that takes a MedicalPayDto instead of a MedicalPayReqVo and
     * returns the same YdCreadOrderResponse wrapper.
     */
    BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayDto medicalPayDto);

    /**
     * 支付完成异步回调
     * @param request
     * @return
     */
    String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request);

    /**
     * 支付成功回调
     * @param medicalNotifyReqVo
     * @return
     */
    BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo medicalNotifyReqVo);

    /**
     * 私人医生订单退款（refundType 1 全额，2 部分）
     */
    BaseResponse srysRefundCalls(RequestRefundVo requestRefundVo, Integer refundType, BigDecimal refundAmount);

    /**
     * 按订单（outTradeNo为订单id）调用退款，定时任务使用
     */
    BaseResponse refundCalls(PayCreateOrderVo payCreateOrderVo);

    /**
     * Starts a medical insurance payment for the order with the given clinicCode and businessType.
     */
    BaseResponse medicalSdy(String clinicCode,String businessType);

    /**
     * Takes the same RequestRefundVo as refundCalls and srysRefundCalls. Unlike srysRefundCalls,
     * it has no refund type or amount parameters.
     */
    BaseResponse medicalRefynd(RequestRefundVo requestRefundVo);
}
