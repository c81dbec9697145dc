package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.OrganServiceApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @Description OrganServiceClient
 */
@FeignClient(name = "doctoruser-service-api", contextId = "organServiceClient", url = "${cloudDoctorUrl}")
public interface OrganServiceClient extends OrganServiceApi {
}
