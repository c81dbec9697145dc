package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.CloudAccountApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description CloudAccountApi
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUserUrl}")
public interface CloudAccountFeignClient extends CloudAccountApi {
}
