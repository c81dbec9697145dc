/*
 * Exposes each InformService notification trigger as its own POST endpoint under /testInform so
 * the notices can be fired on demand. Every handler passes a single id straight to the matching
 * service method and returns void, so a successful call yields an empty response body.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.core.service.InformService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 消息通知
 **/
@RestController
@RequestMapping("/testInform")
@Api(tags = "Inform测试")
public class TestInformController {

    @Autowired
    private InformService informService;

    /**
     * 待支付-已经过期的消息通知
     * @param orderId 订单id
     */
    @ApiOperation(value = "待支付-已经过期的消息通知",notes = "待支付-已经过期的消息通知")
    @RequestMapping(value = "/needPayExpired", method = RequestMethod.POST)
    public void needPayExpired(@RequestBody String orderId) {
         // Unlike the other handlers, this one passes an order id rather than an admission id.
         informService.needPayExpired(orderId);
    }

    /**
     * 已经支付的订单即将超时（还剩30min）
     */
    @ApiOperation(value = "已经支付的订单即将超时（还剩30min）",notes = "已经支付的订单即将超时（还剩30min）")
    @RequestMapping(value = "/beToExpire", method = RequestMethod.POST)
    public void beToExpire(@RequestBody String admissionId) {
        // Nothing is caught here, so any exception from the service propagates out as an error
        // response.
        informService.beToExpire(admissionId);
    }

    /**
     * 支付成功消息通知
     */
    @ApiOperation(value = "支付成功消息通知",notes = "支付成功消息通知")
    @RequestMapping(value = "/paySuccessInform", method = RequestMethod.POST)
    public void paySuccessInform(@RequestBody String admissionId){
        informService.paySuccessInform(admissionId);
    }

    /**
     * 拒绝订单
     */
    @ApiOperation(value = "拒绝订单",notes = "拒绝订单")
    @RequestMapping(value = "/refuse", method = RequestMethod.POST)
    public void refuse(@RequestBody String admissionId){
        informService.refuse(admissionId);
    }

    /**
     * 申请退款成功
     */
    @ApiOperation(value = "申请退款成功",notes = "申请退款")
    @RequestMapping(value = "/applyRefund", method = RequestMethod.POST)
    public void applyRefund(@RequestBody String admissionId){
        informService.applyRefund(admissionId);
    }

    /**
     * 超时退款
     */
    @ApiOperation(value = "超时退款",notes = "超时退款")
    @RequestMapping(value = "/expiredRefund", method = RequestMethod.POST)
    public void expiredRefund(@RequestBody String admissionId){
        informService.expiredRefund(admissionId);
    }

}
