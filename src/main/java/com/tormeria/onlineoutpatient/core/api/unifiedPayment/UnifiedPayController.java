/*
 * Exposes the unified payment operations as POST endpoints under /unifiedPay. Each endpoint hands
 * its body to UnifiedPayService and returns that service's result unchanged. The typed request
 * bodies pass through Spring validation first, so a constraint failure stops the request before
 * the service runs. The payment callback instead takes the raw body as a String and returns a
 * plain String, leaving parsing and the reply format to the service.
 */
package com.tormeria.onlineoutpatient.core.api.unifiedPayment;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.UnifiedPayService;
import com.tormeria.onlineoutpatient.core.vo.RefundStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/unifiedPay")
@Api(tags = "统一支付API")
public class UnifiedPayController {

    private static final Logger log = LoggerFactory.getLogger(UnifiedPayController.class);

    @Resource
    private UnifiedPayService unifiedPayService;

    @ApiOperation("H5支付收银台地址获取")
    @PostMapping(value = "/settleConfirmPay")
    public BaseResponse<SettleConfirmResVo> settleConfirmPay(@RequestBody @Validated SettleConfirmReqVo settleConfirmVo) {
        return   unifiedPayService.settleConfirmPay(settleConfirmVo);
    }

    @ApiOperation("结算成功通知")
    @PostMapping(value = "/payCallback")
    public String payCallback(@RequestBody String param) {
        // The body goes on unparsed and unvalidated, and the reply is whatever text the service
        // returns, not a BaseResponse.
        return unifiedPayService.payCallback(param);
    }

    @ApiOperation("查询支付订单状态")
    @PostMapping(value = "/getPayStatus")
    public BaseResponse<UnifiedPayStatusResVo> getPayStatus(@RequestBody @Validated UnifiedPayStatusReqVo unifiedPayStatusReqVo) {
        return unifiedPayService.getPayStatus(unifiedPayStatusReqVo);
    }
    @ApiOperation("退费")
    @PostMapping(value = "/refund")
    public BaseResponse<UnifiedRefundResVo> refund(@RequestBody @Validated UnifiedRefundReqVo unifiedRefundReqVo) {
        // Validation of the refund request has already run by this point, so the service receives
        // only bodies that passed its constraints.
        return unifiedPayService.refund(unifiedRefundReqVo);
    }
    @ApiOperation("查询退费订单状态")
    @PostMapping(value = "/getRefundStatus")
    public BaseResponse<UnifiedPayStatusResVo> getRefundStatus(@RequestBody @Validated RefundStatusReqVo refundStatusReqVo) {
        return unifiedPayService.getRefundStatus(refundStatusReqVo);
    }

    @ApiOperation("查询退费订单状态")
    @PostMapping(value = "/sendWechatTemplateMessage")
    public BaseResponse<String> sendWechatTemplateMessage() {
        // No request body is read, so this endpoint passes no caller input to the service.
        return unifiedPayService.sendWechatTemplateMessage();
    }

}
