/*
 * Maps the /pay endpoints for creating payments, receiving payment and refund notifications,
 * requesting refunds and querying reconciliation data, and forwards each call to a payment service
 * or callback manager. PayCallBackService handles the general pay and refund calls plus the
 * medical-insurance order, its notification and its parameter lookup. PaymentService handles
 * doctor refunds and reconciliation, and the two managers handle the general success
 * notifications. SdyPaymentPlatformsService handles the second platform's ordering, notification,
 * inquiry and refund callbacks. Most handlers return the delegate's response unchanged, but the
 * two medical-insurance notification handlers reply with a bare success once their service call
 * returns.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestBusinessBillVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.CallbackRefundPaySuccessManage;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.CallbackWhilePaySuccessManage;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;
import com.tormeria.onlineoutpatient.core.service.SdyPaymentPlatformsService;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentRefundDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentResultsDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.PaymentInquiryVO;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 支付Controller层
 **/
@RestController
@RequestMapping(value = "/pay")
@Api(tags = "支付相关API")
public class PayController {
    // 支付服务
    @Autowired
    private PayCallBackService payCallBackService;
    /**
     * Serves only the doctor refund request and the reconciliation query.
     */
    @Autowired
    private PaymentService paymentService;
    // 支付成功回调服务
    @Autowired
    private CallbackWhilePaySuccessManage callbackWhilePaySuccessManage;
    /**
     * Receives the validated notification from /callbackRefundPaySuccess; the manager above
     * handles payment success.
     */
    @Autowired
    private CallbackRefundPaySuccessManage callbackRefundPaySuccessManage;
    /**
     * Used only by medicalPay, to look up an order by id.
     */
    @Autowired
    private OrderMapper orderMapper;
    /**
     * Backs /sdyPayCalls, /sdyPayCallsBack, /paymentResultInquiry, /sdyRefundCallback and
     * /prescriptionbackSdy.
     */
    @Autowired
    private SdyPaymentPlatformsService sdyPaymentPlatformsService;
    /**
     * 支付调用
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "支付调用", notes = "支付调用")
    @RequestMapping(value = "/paycalls", method = RequestMethod.POST)
    public BaseResponse payCalls(@RequestBody @Validated PayCreateOrderVo param) {
        // With @Validated and no BindingResult, a body that fails validation makes Spring throw
        // before the service is reached; the same holds for every validated handler in this class
        // that lacks a BindingResult.
        return payCallBackService.payCalls(param);
    }

    /**
     * 医保下单
     * @param param
     * @return
     */
    @ApiOperation(value = "医保下单", notes = "用于青山医院支付宝医保")
    @RequestMapping(value = "/createMedicalOrder", method = RequestMethod.POST)
    public BaseResponse<YdCreadOrderResponse> createMedicalOrder(@RequestBody @Validated MedicalPayDto param) {
        return payCallBackService.createMedicalOrder(param);
    }

    /**
     * 支付成功后回调
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "支付成功后回调", notes = "支付成功后回调")
    @RequestMapping(value = "/callbackWhilePaySuccess", method = RequestMethod.POST)
    public BaseResponse<String> callbackWhilePaySuccess(@RequestBody @Validated ResponseNotifyRestVo param,
                                                        BindingResult bindingResult) {
        // 参数验证
        if (bindingResult.hasErrors()) {
            // A notification that fails validation is still answered with a success wrapper whose
            // data is the string "fail", so the caller sees a normal response carrying "fail"
            // rather than an error; the manager is not invoked.
            return BaseResponse.success("fail");
        }
        // Only validated notifications reach the manager, which builds the reply.
        return callbackWhilePaySuccessManage.callbackWhilePaySuccess(param);
    }

    /**
     * 医保支付宝支付回调接口
     * @param param
     * @return
     */
    @ApiOperation(value = "青山医保支付宝成功后回调", notes = "前端回调")
    @RequestMapping(value="/medicalCallbackWhilePaySuccess",method = RequestMethod.POST)
    public BaseResponse medicalCallbackWhilePaySuccess(@RequestBody MedicalNotifyReqVo param)  {
        // The body is bound without validation and passed straight through, so any checks on its
        // fields happen inside the service.
        return payCallBackService.medicalCallbackWhilePaySuccess(param);
    }

    /**
     * 退款成功后回调
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "退款成功后回调", notes = "退款成功后回调")
    @RequestMapping(value = "/callbackRefundPaySuccess", method = RequestMethod.POST)
    public BaseResponse<String> callbackRefundPaySuccess(@RequestBody @Validated ResponseNotifyRestVo param,
                                                         BindingResult bindingResult) {
        // 参数验证
        if (bindingResult.hasErrors()) {
            // Same convention as the payment-success callback: invalid refund notifications get
            // success("fail") and never reach the refund manager.
            return BaseResponse.success("fail");
        }
        return callbackRefundPaySuccessManage.callbackRefundPaySuccess(param);
    }

    /**
     * 申请退款
     */
    @ApiOperation(value = "医生申请退款", notes = "医生申请退款")
    @RequestMapping(value = "/doctor/allRefund", method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<String> doctorAllRefund(@RequestBody @Validated DoctorRequestRefundDTO doctorRequestRefundDTO) {
      // No caller identity from the request is added here; the service works only from the
      // validated body's fields.
      return paymentService.doctorAllRefund(doctorRequestRefundDTO);
    }

    /**
     * 退款调用
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "退款调用", notes = "退款调用")
    @RequestMapping(value = "/refundcalls", method = RequestMethod.POST)
    public BaseResponse refundCalls(@RequestBody @Validated RequestRefundVo param) {
        return payCallBackService.refundCalls(param);
    }

    /**
     * 在线问诊对账业务查询
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "在线问诊对账业务查询", notes = "在线问诊对账业务查询")
    @RequestMapping(value = "/businessBill", method = RequestMethod.POST)
    public BaseResponse<List<ServicePayBillEntity>> getBusinessBill(@RequestBody @Validated RequestBusinessBillVo param) {
        return paymentService.getBusinessBill(param);
    }

    /**
     * 医保支付回调
     *
     * @param medicalNotifyReq
     * @return
     */
    @ApiOperation(value = "白湖医院医保支付回调", notes = "白湖医院医保支付回调")
    @RequestMapping(value = "/medicalCallbackSdy", method = RequestMethod.POST)
    public BaseResponse medicalCallback(@RequestBody MedicalNotifyReq medicalNotifyReq) {
        // The service's outcome is not inspected: unless it throws, the notifier receives a plain
        // success response.
        payCallBackService.doWhilePayCallBack(medicalNotifyReq);
        return BaseResponse.success();
    }
    /**
     * 获取医保支付参数
     *
     * @return
     */
    @ApiOperation(value = "白湖医院获取医保支付参数")
    @RequestMapping(value = "/medicalPay", method = RequestMethod.GET)
    public BaseResponse medicalPay(@RequestParam("orderId") String orderId,@RequestParam("businessType") String businessType) {
        // orderId must identify an existing order, because the handler reads its clinic code
        // directly; the service receives that clinic code together with businessType, not the
        // order id.
        OrderEntity orderEntity = orderMapper.findById(orderId);
        BaseResponse baseResponse = payCallBackService.medicalSdy(orderEntity.getClinicCode(),businessType);
        return baseResponse;
    }

    /**
     * 支付下单
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "白湖医院支付下单", notes = "白湖医院支付下单")
    @RequestMapping(value = "/sdyPayCalls", method = RequestMethod.POST)
    public BaseResponse sdyPayCalls(@RequestBody @Validated PayCreateOrderVo param) {
        // Same request type as /paycalls, but routed to the second payment platform's service
        // instead of PayCallBackService.
        return sdyPaymentPlatformsService.payment(param);

    }

    /**
     * 支付回调
     *
     * @param param
     * @return
     */
    @ApiOperation(value = "白湖医院支付回调", notes = "支付回调")
    @RequestMapping(value = "/sdyPayCallsBack", method = RequestMethod.POST)
    public BaseResponse sdyPayCallsBack(@RequestBody @Validated PaymentResultsDTO param) {
        return sdyPaymentPlatformsService.payNotify(param);
    }

    @ApiOperation(value = "支付结果查询")
    @PostMapping("/paymentResultInquiry")
    public BaseResponse<PaymentResultsDTO> paymentResultInquiry(@RequestBody PaymentInquiryVO request) {

        // The inquiry body is not validated; it is passed as is, and the service's result, typed
        // with the notification DTO, is returned.
        return sdyPaymentPlatformsService.paymentResultInquiry(request);
    }
    /**
     * 退款回调
     *
     * @return
     */
    @ApiOperation(value = "白湖医院退款回调", notes = "白湖医院退款回调")
    @RequestMapping(value = "/sdyRefundCallback", method = RequestMethod.POST)
    public BaseResponse sdyRefundCallbacks(@RequestBody @Validated PaymentRefundDTO param) {
        return sdyPaymentPlatformsService.sdyRefundCallbacks(param);
    }
    /**
     * 【医保】支付退款回调
     *
     * @param medicalNotifyReq
     * @return
     */
    @ApiOperation(value = "白湖医院【医保】支付退款回调", notes = "白湖医院【医保】支付回调")
    @RequestMapping(value = "/prescriptionbackSdy", method = RequestMethod.POST)
    public BaseResponse prescriptionbackSdy(@RequestBody MedicalNotifyReq medicalNotifyReq) {
        // As with /medicalCallbackSdy, the service's result is discarded and a plain success is
        // returned unless the call throws.
        sdyPaymentPlatformsService.prescriptionbackSdy(medicalNotifyReq);
        return BaseResponse.success();
    }
}
