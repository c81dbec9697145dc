package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.imforward.client.interfaces.IMPushMsgApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 发送消息的服务Feign接口
 */
@FeignClient(name = "IMSYS-FORWARD")
public interface IMPushMsgFeignClient extends IMPushMsgApi{

}
