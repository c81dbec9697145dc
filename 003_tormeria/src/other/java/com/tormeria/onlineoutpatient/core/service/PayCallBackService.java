/*
 * Declares the payment callback operations of the consultation service. It covers the
 * payment-success and refund notifications that change order state, direct pay and refund calls,
 * and package payment. It also covers medical-insurance payment: creating the order and handling
 * its success callback in two forms.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPayByPackageVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import javax.servlet.http.HttpServletRequest;

/**
 * 微信支付回调接口
 *
 */
public interface PayCallBackService {

    /**
     * 微信支付成功后，走回调地址，改变订单状态
     * @param notifyVo
     */

    BaseResponse<String> doWhilePayCallBack(ResponseNotifyRestVo notifyVo) ;

    /**
     * 退款回调
     * @param notifyVo
     * @return
     */
    BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo notifyVo);

    BaseResponse payCalls(PayCreateOrderVo vo);

    BaseResponse refundCalls(RequestRefundVo vo);

    BaseResponse payByPackage(RequestPayByPackageVo vo);

    //医保下单
    BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayDto medicalPayDto);

    /**
     * Takes the raw servlet request and returns a plain String, unlike the other medical callback,
     * which receives an already parsed MedicalNotifyReqVo and returns a BaseResponse.
     */
    String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request);

    BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo medicalNotifyReqVo);
}
