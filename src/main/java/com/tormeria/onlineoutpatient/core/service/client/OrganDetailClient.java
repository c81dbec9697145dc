/*
 * Feign client exposing the inherited OrganizationApi calls at the cloudDoctorUrl base address.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.OrganizationApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface OrganDetailClient extends OrganizationApi {

}
