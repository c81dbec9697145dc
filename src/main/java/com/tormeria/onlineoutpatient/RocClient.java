package com.tormeria.onlineoutpatient;

import com.tormeria.hkdhisfront.api.RocApi;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;

/**
 * Feign client for the HIS front-end ROC API.
 **/
@FeignClient(name = "RocClient",url = "${his.payment.gateway.url:http://localhost:9098/}")
@Component
public interface RocClient extends RocApi {
}
