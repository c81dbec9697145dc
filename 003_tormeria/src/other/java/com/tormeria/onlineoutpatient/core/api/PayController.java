/*
 * Maps the payment HTTP endpoints under /pay: pay and medical-insurance order creation, pay and
 * refund notifications, a doctor refund request, refund calls and a billing query. Each handler
 * forwards its body unchanged to one of four injected collaborators and returns that result.
 * PayCallBackService covers order creation, refund calls and the insurance callback.
 * PaymentService covers the doctor refund and the billing query. The two Manage classes take the
 * general pay-success and refund-success notifications.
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
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/pay")
@Api(tags = "支付相关API")
public class PayController {

   @Autowired
   private PayCallBackService payCallBackService;
   @Autowired
   private PaymentService paymentService;
   @Autowired
   private CallbackWhilePaySuccessManage callbackWhilePaySuccessManage;
   @Autowired
   private CallbackRefundPaySuccessManage callbackRefundPaySuccessManage;

    /**
     * There is no BindingResult here, so a body that fails validation makes Spring throw before
     * payCalls is reached. The same holds for createMedicalOrder, doctorAllRefund, refundCalls and
     * getBusinessBill.
     */
    @ApiOperation(value = "支付调用",notes = "支付调用")
    @RequestMapping(value = "/paycalls", method = RequestMethod.POST)
    public BaseResponse payCalls(@RequestBody @Validated PayCreateOrderVo param) {
        return  payCallBackService.payCalls(param);
    }

    @ApiOperation(value = "医保下单",notes = "用于示例医院支付宝医保")
    @RequestMapping(value = "/createMedicalOrder", method = RequestMethod.POST)
    public BaseResponse<YdCreadOrderResponse> createMedicalOrder(@RequestBody @Validated MedicalPayDto param) {
        return  payCallBackService.createMedicalOrder(param);
    }

    @ApiOperation(value = "支付成功后回调",notes = "支付成功后回调")
    @RequestMapping(value = "/callbackWhilePaySuccess", method = RequestMethod.POST)
    public BaseResponse<String> callbackWhilePaySuccess(@RequestBody @Validated ResponseNotifyRestVo param, BindingResult bindingResult) {
        // A body that fails validation still gets a success response with the string fail as its
        // payload, and the manage class is not called.
        if(bindingResult.hasErrors()){
            return  BaseResponse.success("fail");
        }
        return  callbackWhilePaySuccessManage.callbackWhilePaySuccess(param);
    }

    @ApiOperation(value = "示例医院医保支付宝成功后回调",notes =  "前端回调")
    @RequestMapping(value = "/medicalCallbackWhilePaySuccess", method = RequestMethod.POST)
    public BaseResponse medicalCallbackWhilePaySuccess(@RequestBody MedicalNotifyReqVo param) {
        return  payCallBackService.medicalCallbackWhilePaySuccess(param);
    }

    @ApiOperation(value = "退款成功后回调",notes = "退款成功后回调")
    @RequestMapping(value = "/callbackRefundPaySuccess", method = RequestMethod.POST)
    public BaseResponse<String> callbackRefundPaySuccess(@RequestBody @Validated ResponseNotifyRestVo param, BindingResult bindingResult) {
        // Same rule as the pay-success callback: an invalid notification is answered with success
        // carrying fail, and no refund handling runs.
        if(bindingResult.hasErrors()){
            return  BaseResponse.success("fail");
        }
        return  callbackRefundPaySuccessManage.callbackRefundPaySuccess(param);
    }

    /**
     * Returns ResultData, unlike every other handler in this controller, which returns
     * BaseResponse.
     */
    @ApiOperation(value = "医生申请退款",notes = "医生申请退款")
    @RequestMapping(value = "/doctor/allRefund", method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<String> doctorAllRefund(@RequestBody @Validated DoctorRequestRefundDTO doctorRequestRefundDTO) {
        return  paymentService.doctorAllRefund(doctorRequestRefundDTO);
    }
    @ApiOperation(value = "退款调用",notes = "退款调用")
    @RequestMapping(value = "/refundcalls", method = RequestMethod.POST)
    public BaseResponse refundCalls(@RequestBody @Validated RequestRefundVo param) {
        return  payCallBackService.refundCalls(param);
    }

    /**
     * Returns the ServicePayBillEntity list that the service builds from the posted
     * RequestBusinessBillVo.
     */
    @ApiOperation(value = "在线问诊对账业务查询",notes = "在线问诊对账业务查询")
            @RequestMapping(value = "/businessBill", method = RequestMethod.POST)
    public BaseResponse<List<ServicePayBillEntity>> getBusinessBill(@RequestBody @Validated RequestBusinessBillVo param) {
        return  paymentService.getBusinessBill(param);
    }
}
