/*
 * Feign proxy for the IM group calls inherited from IMGroupApi, located through the IMSYS-FORWARD
 * service name.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.tormeria.imforward.client.interfaces.IMGroupApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "IMSYS-FORWARD")
public interface IMGroupApiFeugbClient extends IMGroupApi {
}
