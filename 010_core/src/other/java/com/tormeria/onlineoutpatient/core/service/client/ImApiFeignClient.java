package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.imforward.client.interfaces.IMClientApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 查询用户信息的服务Feign接口
 */
@FeignClient(name = "IMSYS-FORWARD")
public interface ImApiFeignClient extends IMClientApi {

}
