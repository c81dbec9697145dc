package com.tormeria.health.management.server.fegin;

import com.tormeria.imforward.client.interfaces.IMClientApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * IM 转发服务客户端接口（查询 SDK 登录信息、会话等）
 */
@FeignClient(name = "IMSYS-FORWARD", contextId = "healthImClientApiClient")
public interface ImClientApiClient extends IMClientApi {
}
