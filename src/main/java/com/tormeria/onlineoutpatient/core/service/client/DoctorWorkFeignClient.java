/*
 * Feign proxy that inherits its endpoints from DoctorWorkApi and sends every call to
 * cloudDoctorUrl.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.DoctorWorkApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorWorkFeignClient extends DoctorWorkApi {
}
