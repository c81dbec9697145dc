/*
 * Feign client exposing the inherited UserApi calls at the cloudDoctorUserUrl base address, not at
 * cloudDoctorUrl.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.UserApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUserUrl}")
public interface UserApiFeignClient extends UserApi {
}
