/*
 * Feign client for the IMSYS-FORWARD service that takes all its request methods from IMSyncMsgApi.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.imforward.client.interfaces.IMSyncMsgApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "IMSYS-FORWARD")
public interface IMSyncMsgClient extends IMSyncMsgApi {
}
