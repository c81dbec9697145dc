/*
 * Accepts two patient order requests under /auto, a simulated follow-up order and a virtual
 * consultation order, and passes each to CreateOrderManage after bean validation. Both endpoints
 * follow the same shape: @Validated fills a BindingResult, and the first field error's default
 * message is returned as an error response. Only valid requests reach the order manager, whose
 * response is returned unchanged. Both endpoints carry the PatientAppTag annotation.
 */
package com.tormeria.onlineoutpatient.core.api.auto;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.business.createorder.CreateOrderManage;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "经典名方--复诊下单API")
@RestController
@RequestMapping("/auto")
public class AutomateOrdersController {

    private static final Logger log = LoggerFactory.getLogger(AutomateOrdersController.class);

    @Resource
    private CreateOrderManage createOrderManage;

    /**
     * 经典名方-》模拟复诊下单
     */
    @ApiOperation(value = "(经典名方)模拟复诊下单", notes = "(经典名方)模拟复诊下单")
    @RequestMapping(value = "/simulatedOrder",method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse<SimulateOrderResVo> simulatedOrder(
            @Validated @RequestBody  SimulateOrderReqVo reqVo,
            BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            // requireNonNull throws if there are errors but none is tied to a field, so only a
            // field-level message produces this error response.
            return BaseResponse.error(((FieldError) Objects.requireNonNull(bindingResult.getFieldError())).getDefaultMessage());
        }
        return createOrderManage.simulatedOrder(reqVo);
    }

    /**
     * 虚拟咨询下单接口
     */
    @ApiOperation(value = "虚拟咨询下单", notes = "创建虚拟咨询订单")
    @RequestMapping(value = "/virtualConsult",method = RequestMethod.POST)
    @PatientAppTag
    public BaseResponse<VirtualConsultOrderResVo> virtualConsult(
            @Validated @RequestBody  VirtualConsultOrderReqVo reqVo,
            BindingResult bindingResult){
        if(bindingResult.hasErrors()){
            // This is the same validation gate as in simulatedOrder; only the manager method that
            // is called differs.
            return BaseResponse.error(((FieldError) Objects.requireNonNull(bindingResult.getFieldError())).getDefaultMessage());
        }
        return createOrderManage.virtualConsultOrder(reqVo);
    }
}
