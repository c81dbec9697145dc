package com.tormeria.onlineoutpatient;

import com.tormeria.hkdhisfront.api.PaymentApi;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;

/**
 * Feign client for the HIS front-end payment API.
 **/
@FeignClient(name = "PaymentApi",url = "${his.payment.gateway.url:http://localhost:9098/}")
@Component
public interface PaymentClient extends PaymentApi {
}
