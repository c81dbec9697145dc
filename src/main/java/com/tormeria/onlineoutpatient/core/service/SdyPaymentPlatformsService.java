/*
 * Declares the medical-insurance payment contract, judged by its signatures and comments. It
 * covers obtaining a payment code for a PayCreateOrderVo, receiving the payment notify, refunding
 * and querying a personal payment, receiving the refund callback, and rolling back through
 * prescriptionbackSdy. Every method wraps its result in BaseResponse; implementations supply the
 * calls and rules.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.QueryLockedNumHospitalRepVO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PayOrderDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentRefundDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentResultsDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.PaymentInquiryVO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.RequestPaymentRefundVO;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.sdypay.RefundDTO;

public interface SdyPaymentPlatformsService {
    /**
     *
     * 获取医保支付二维码接口
     * @param req
     * @return BaseResponse<PayOrderDTO>
     */
    BaseResponse<PayOrderDTO> payment (PayCreateOrderVo req);
    /**
     *
     * 医保支付回调接口
     * @param paymentResultsDTO
     * @return BaseResponse<PayOrderDTO>
     */
    BaseResponse<PayOrderDTO> payNotify(PaymentResultsDTO paymentResultsDTO);
    /**
     *
     * 医保个人消费退款
     * @param requestPaymentRefundVO
     * @return BaseResponse<PaymentResultsDTO>
     */
    BaseResponse<PaymentResultsDTO> paymentRefund(RequestPaymentRefundVO requestPaymentRefundVO);
    /**
     *
     * 医保个人消费结果查询
     * @param paymentInquiryVO
     * @return BaseResponse<PaymentResultsDTO>
     */
    BaseResponse<PaymentResultsDTO> paymentResultInquiry(PaymentInquiryVO paymentInquiryVO);
    /**
     *
     * 医保个人消费退款回调接口
     * @param paymentRefundDTO
     * @return BaseResponse
     */
    BaseResponse sdyRefundCallbacks(PaymentRefundDTO paymentRefundDTO);
    /**
     *
     * 医保回滚接口
     * @param medicalNotifyReq
     * @return BaseResponse<String>
     */
    BaseResponse<String> prescriptionbackSdy(MedicalNotifyReq medicalNotifyReq);

    /**
     * Unlike paymentRefund above, this refund takes a RefundDTO from the sdypay package and
     * answers with a QueryLockedNumHospitalRepVO. Its caller therefore reads a different result
     * type from the PaymentResultsDTO of paymentRefund.
     */
    BaseResponse<QueryLockedNumHospitalRepVO> payRefund(RefundDTO requestPaymentRefundVO);
}
