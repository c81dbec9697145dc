package com.tormeria.health.management.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 健康管理服务包套餐订单接口（在线问诊使用次数的扣除与退回）
 */
@FeignClient(name = "BYH-HEALTH-MANAGEMENT", contextId = "servicepkgServiceOrderClient")
public interface ServicepkgServiceOrderClient {

    /**
     * 在线问诊退款增加使用次数
     */
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/increaseOnlineOutpatientUsage", method = RequestMethod.POST)
    BaseResponse increaseOnlineOutpatientUsage(@RequestBody OnlineOutpatientUsageReqVo req);

    /**
     * 在线问诊下单扣除使用次数
     */
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/decreaseOnlineOutpatientUsage", method = RequestMethod.POST)
    BaseResponse decreaseOnlineOutpatientUsage(@RequestBody OnlineOutpatientUsageReqVo req);
}
