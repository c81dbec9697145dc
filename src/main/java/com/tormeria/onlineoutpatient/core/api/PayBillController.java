/*
 * Serves bills for a date over GET /payBill/getBillByDate. It passes the raw dateTime query
 * parameter to PayBillService and returns that service's list.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.PayBillService;
import com.tormeria.onlineoutpatient.core.vo.PayBillResVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/payBill")
@Api(tags = "账单相关API")
public class PayBillController {

    @Autowired
    private PayBillService payBillService;

    /**
     * dateTime is required, so Spring rejects a request without it before this method runs. The
     * string is not parsed here; any format check is left to the service.
     */
    @ApiOperation(value = "获取账单", notes = "根据日期获取账单")
    @GetMapping("getBillByDate")
    public BaseResponse<List<PayBillResVo>> getBillByDate(@RequestParam("dateTime") String dateTime){
        return payBillService.getBillByDate(dateTime);
    }

}
