/*
 * Declares the payment callback contract as six operations. They cover a refund-success notice
 * that returns a String-typed response, and calls for paying, refunding and paying by package.
 * They also cover two forms of the medical payment-success callback: one reads a raw
 * HttpServletRequest and returns a plain String, and the other takes an already parsed
 * MedicalNotifyReqVo. Only signatures are given, and the implementations decide the behaviour.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPayByPackageVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import javax.servlet.http.HttpServletRequest;

public interface PayCallBackService {

    BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo responseNotifyVo);

    BaseResponse payCalls(PayCreateOrderVo payCreateOrderVo);

    BaseResponse refundCalls(RequestRefundVo requestRefundVo);

    BaseResponse payByPackage(RequestPayByPackageVo requestPayByPackageVo);

    String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request);

    BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo medicalNotifyReq);
}
