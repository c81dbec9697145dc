package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.CheckInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 审核信息
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUserUrl}")
public interface CheckInfoFeignClient extends CheckInfoApi {
}
