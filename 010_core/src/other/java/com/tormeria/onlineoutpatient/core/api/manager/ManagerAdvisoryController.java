/*
 * Exposes one POST endpoint that accepts a JSON refund request from the management side, runs bean
 * validation on it and hands it to the advisory service, whose ResultData goes back to the caller
 * unchanged.
 */
package com.tormeria.onlineoutpatient.core.api.manager;

import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.service.ManagerAdvisoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/advisory/")
@Api(tags = " 咨询管理接口")
public class ManagerAdvisoryController {

    @Resource
    private ManagerAdvisoryService managerAdvisoryService;

    @PostMapping("/mangerRefund")
    @ApiOperation(value = "管理退款", notes = "这个退款接口是什么状态都能退款，只限制在支付后的40天内就行")
    public ResultData<Object> managerRefund(@RequestBody @Validated MangerRefundReq param, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<Object>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerAdvisoryService.managerRefund(param);
    }


}
