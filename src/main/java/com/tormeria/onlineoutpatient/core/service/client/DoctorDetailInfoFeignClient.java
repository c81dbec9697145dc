package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.DoctorDetailInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 查询医生信息Api
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUserUrl}")
public interface DoctorDetailInfoFeignClient extends DoctorDetailInfoApi {
}
