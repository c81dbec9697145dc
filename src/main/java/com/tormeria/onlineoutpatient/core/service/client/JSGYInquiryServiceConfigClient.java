/*
 * Declares a Feign client that Spring Cloud turns into HTTP POST calls to the registered service
 * named on the interface. Each method sends its request object as a JSON body and returns the
 * remote BaseResponse.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigListNewVo;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestServiceConfigVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The name is resolved as a service ID through discovery, not as a URL.
 */
@FeignClient(name = "byh-online-outpatient-jsgy")
public interface JSGYInquiryServiceConfigClient {
    @RequestMapping(value = "/serviceconfig/saveServiceInfo", method = RequestMethod.POST)
    BaseResponse<Object> saveServiceInfo(@RequestBody RequestServiceConfigVo requestServiceConfigVo);

    @RequestMapping(value = "/serviceconfig/saveConfigInfoListNew", method = RequestMethod.POST)
    BaseResponse<Object> saveConfigInfoListNew(@RequestBody RequestServiceConfigListNewVo vo);

}
