package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;

import io.swagger.annotations.ApiOperation;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Primary;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 服务包套餐订单业务模块接口
 * ServicepkgServiceOrderFeignClient
 */
@FeignClient(name = "BYH-HEALTH-MANAGEMENT")
public interface ServicepkgServiceOrderFeignClient {

    /**
     * 在线问诊退款增加使用次数
     */

    @ApiOperation("在线问诊退款增加使用次数")
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/increaseOnlineOutpatientUsage", method = RequestMethod.POST)
    @Primary
    BaseResponse increaseOnlineOutpatientUsage(@RequestBody @Validated OnlineOutpatientUsageReqVo req);

    /**
     * 复诊开药退款增加可使用次数
     */
    @ApiOperation("复诊开药退款增加可使用次数")
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/increaseFollowUpOutpatientUsage", method = RequestMethod.POST)
    @Primary
    BaseResponse increaseFollowUpOutpatientUsage(@RequestBody @Validated OnlineOutpatientUsageReqVo req);

    /**
     * 在线问诊下单扣除使用次数
     * decreaseOnlineOutpatientUsage
     */
    @ApiOperation("在线问诊下单扣除使用次数")
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/decreaseOnlineOutpatientUsage", method = RequestMethod.POST)
    @Primary
    BaseResponse decreaseOnlineOutpatientUsage(@RequestBody @Validated OnlineOutpatientUsageReqVo req);

    /**
     * 复诊开药下单扣除可使用次数
     * decreaseFollowUpOutpatientUsage
     */
    @ApiOperation("复诊开药下单扣除可使用次数")
    @RequestMapping(value = "/api/v1/servicepkgServiceOrder/decreaseFollowUpOutpatientUsage", method = RequestMethod.POST)
    @Primary
    BaseResponse decreaseFollowUpOutpatientUsage(@RequestBody @Validated OnlineOutpatientUsageReqVo req);

}
