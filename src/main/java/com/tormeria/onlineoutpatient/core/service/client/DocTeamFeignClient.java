package com.tormeria.onlineoutpatient.core.service.client;

import com.doctoruser.api.DoctorTeamApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 服务团队数据查询Api
 */
@FeignClient(name = "doctoruser-service-api", url = "${cloudDoctorUrl}")
public interface DocTeamFeignClient extends DoctorTeamApi {
}
