package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.DoctorBaseApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 核心,医生基础信息数据查询Api
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DoctorBaseFeignClient extends DoctorBaseApi {

}
