package com.tormeria.onlineoutpatient.cilent;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.GetCardNoReqVo;
import com.tormeria.onlineoutpatient.common.vo.GetCardNoResVo;
import com.tormeria.onlineoutpatient.common.vo.order.OnlineOutPatientUseRecordVo;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Shares the service name with AdmissionCilent, so both interfaces call the same remote service.
 */
@FeignClient(value = "byh-online-outpatient", contextId = "orderCilent")
public interface OrderCilent {

    /**
     * The path has no leading slash (the contract adds it) and time (yyyy-MM-dd) and appCode are
     * sent as query parameters even though the method is POST, so the request has no body; the
     * controller requires both.
     */
    @ApiOperation(value = "对账平台应用", notes = "对账平台应用")
    @RequestMapping(value = "order/bystatusdesc", method = RequestMethod.POST)
    BaseResponse<List<OrderInfoDTO>> getByTimeAndAppCode(@RequestParam("time") String time, @RequestParam("appCode") String appCode);

    /**
     * Names the request parameter explicitly, so binding does not depend on compiled parameter
     * names.
     */
    @ApiOperation("根据服务包订单id查询使用记录")
    @GetMapping("/order/getByServicepkgOrderId")
    BaseResponse<List<OnlineOutPatientUseRecordVo>> getByServicepkgOrderId(@RequestParam("servicepkgOrderId") String servicepkgOrderId);

    @ApiOperation("获取病历号")
    @RequestMapping(value = "/order/getCardNo", method = RequestMethod.POST)
    BaseResponse<GetCardNoResVo> getCardNo(@RequestBody GetCardNoReqVo reqVo);

}
