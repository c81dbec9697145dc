package com.tormeria.onlineoutpatient.core.service.client;

import com.elrivia.basedata.api.DoctorTeamNewApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 新核心,服务团队数据查询Api
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DocNewTeamFeignClient extends DoctorTeamNewApi {
}
