package com.tormeria.onlineoutpatient;

import com.tormeria.hkdhisfront.api.RocApi;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;

/**
 * Feign client for the HIS front-end ROC API.
 **/
@FeignClient(name = "RocClient",url = "http://203.0.113.74:9098/")
@Component
public interface RocClient extends RocApi {
}
