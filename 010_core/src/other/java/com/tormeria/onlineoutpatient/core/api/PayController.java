/*
 * Handles payment and refund traffic under /pay: success callbacks for payments and refunds, a
 * doctor-initiated refund, and endpoints that start a payment, a refund or a patient refund. The
 * callback and call endpoints log the request as JSON before validating it, then pass it to
 * PayCallBackService or PaymentService and return that response unchanged. On an invalid body, the
 * two callback endpoints reply with a success response carrying the string fail. The three call
 * endpoints instead reply with an error response holding the first field error's message.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Description:
 * 支付、退款及回调相关接口
 */
@RestController
@RequestMapping("/pay")
@Api(tags ="支付相关API")
public class PayController {

    /**
     * Handles both success callbacks and the general payment and refund calls.
     */
    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * Handles the doctor refund and the patient refund requests.
     */
    @Autowired
    private PaymentService paymentService;

    /**
     * Shared logger; each callback and call endpoint records its full request body here.
     */
    private static final Logger logger = LoggerFactory.getLogger(PayController.class);


    /**
     * 支付后成功回调接口
     * @return
     */
    @ApiOperation(value = "支付成功后回调", notes = "支付成功后回调")
    @RequestMapping(value = "/callbackWhilePaySuccess" ,method = RequestMethod.POST)
    public BaseResponse<String> callbackWhilePaySuccess(@RequestBody @Validated ResponseNotifyRestVo param, BindingResult bindingResult) {
        // The log line comes before the validation check, so malformed notifications are recorded
        // too.
        logger.info("支付回调,请求参数={}", JSON.toJSONString(param));
        if(bindingResult.hasErrors()){
            // A malformed callback still gets a success-wrapped body whose payload is the string
            // fail, not a BaseResponse error. The pay callback service is not invoked.
            return BaseResponse.success("fail");
        }
        return payCallBackService.doWhilePayCallBack(param);
    }

    @ApiOperation(value = "退款成功后回调", notes = "退款成功后回调")
    @RequestMapping(value = "/callbackRefundPaySuccess",method = RequestMethod.POST)
    public BaseResponse<String> callbackRefundPaySuccess(@RequestBody @Validated ResponseNotifyRestVo param,BindingResult bindingResult){
        // Follows the same pattern as the payment callback: it logs first, then answers an invalid
        // body with a success response carrying fail, without calling the service.
        logger.info("退款成功后回调,请求参数={}", JSON.toJSONString(param));
        if(bindingResult.hasErrors()){
            return BaseResponse.success("fail");
        }
        // For a valid notification, the refund callback service decides the reply.
        return payCallBackService.callbackRefundPaySuccess(param);
    }

    /**
     * 医生申请退款
     * @param doctorRequestRefundDTO
     * @return
     */
    @ApiOperation(value = "医生申请退款", notes = "医生申请退款")
    @RequestMapping(value = "/doctor/allRefund",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<String> doctorAllRefund(@RequestBody @Validated DoctorRequestRefundDTO doctorRequestRefundDTO,BindingResult bindingResult,HttpServletRequest httpServletRequest){
        // This is the only endpoint in this class that returns ResultData, which PaymentService
        // builds; the others return BaseResponse.
        return paymentService.doctorAllRefund(doctorRequestRefundDTO);
    }


    /**
     * 支付调用
     * @param param
     * @return
     */
    @ApiOperation(value = "支付调用", notes = "支付调用")
    @RequestMapping(value = "/paycalls" ,method = RequestMethod.POST)
    public BaseResponse PayCalls(@RequestBody @Validated PayCreateOrderVo param, BindingResult bindingResult) {
        // The body is logged as JSON before validation, and an invalid one is answered with the
        // first field error's message.
        logger.info("支付调用,请求参数={}", JSON.toJSONString(param));
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Payment creation is delegated to the callback service, and its BaseResponse is returned
        // as is.
        return payCallBackService.PayCalls(param);
    }


    @ApiOperation(value = "退款调用", notes = "退款调用")
    @RequestMapping(value = "/refundcalls" ,method = RequestMethod.POST)
    public BaseResponse refundCalls(@RequestBody @Validated PayCreateOrderVo param,BindingResult bindingResult){
        // Refund calls take the same PayCreateOrderVo as payment calls, so which operation runs
        // depends only on the endpoint path.
        logger.info("支付调用,请求参数={}", JSON.toJSONString(param));
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Routed to PayCallBackService, whereas the patient refund below goes to PaymentService.
        return payCallBackService.refundCalls(param);
    }


    @ApiOperation(value = "患者退款调用", notes = "退款调用")
    @RequestMapping(value = "/patient/refundcalls" ,method = RequestMethod.POST)
    public BaseResponse patientRefund(@RequestBody @Validated PayCreateOrderVo param,BindingResult bindingResult){
        // Logged before validation, like the other call endpoints.
        logger.info("患者退款调用,请求参数={}", JSON.toJSONString(param));
        if(bindingResult.hasErrors()){
            return BaseResponse.error(bindingResult.getFieldError().getDefaultMessage());
        }
        // Uses PaymentService rather than the callback service that handles /refundcalls, even
        // though both take the same request type.
        return paymentService.patientRefund(param);
    }
}
