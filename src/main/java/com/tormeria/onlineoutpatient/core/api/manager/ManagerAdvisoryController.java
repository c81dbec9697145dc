/*
 * Exposes an admin refund endpoint under /manager/advisory/ that validates a MangerRefundReq and
 * forwards it to ManagerAdvisoryService. It answers with ResultData rather than the BaseResponse
 * used by other controllers.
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
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/manager/advisory/")
@Api(tags = " 咨询管理接口")
public class ManagerAdvisoryController {

    @Resource
    private ManagerAdvisoryService managerAdvisoryService;

    /**
     * This controller checks neither the order status nor the time since payment; any such limit
     * lies with the service.
     */
    @ApiOperation(value = "管理退款",notes = "这个退款接口是什么状态都能退款，只限制在支付后的30天内就行")
    @RequestMapping(value="/mangerRefund",
            method = RequestMethod.POST)
    public ResultData<Object> managerRefund(@RequestBody @Validated MangerRefundReq param, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
           // On a validation failure a fresh ResultData is built and its error method given the
           // first field error's message.
           return new ResultData<>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return managerAdvisoryService.managerRefund(param);
    }


}
