/*
 * Feign proxy with no methods of its own; it sends the endpoints inherited from UserEvaluationApi
 * to cloudDoctorUrl.
 */
package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.UserEvaluationApi;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorUserEvaluationFeignClient extends UserEvaluationApi {
}
