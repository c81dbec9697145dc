/*
 * Exposes the endpoints inherited from DoctorWorkingServiceApi as a Feign proxy aimed at the
 * cloudDoctorUrl address.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.DoctorWorkingServiceApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorWorkingServiceClient extends DoctorWorkingServiceApi {
}
