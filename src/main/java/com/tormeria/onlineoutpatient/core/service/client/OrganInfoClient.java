/*
 * Feign client exposing the inherited OrganInfoApi calls at the cloudDoctorUrl base address.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.OrganInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface OrganInfoClient extends OrganInfoApi {
}
