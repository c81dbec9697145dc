/*
 * Feign proxy that declares no methods and sends the calls inherited from DoctorInfoApi to
 * cloudDoctorUrl.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.DoctorInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorInfofeignClient extends DoctorInfoApi {

}
