package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.DepartmentInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 科室信息查询Api
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DepartmentFeignClient extends DepartmentInfoApi {
}
