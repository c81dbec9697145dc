package com.tormeria.health.management.server.fegin;

import com.doctoruser.api.DoctorInfoApi;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 医生基础数据微服务接口定义
 * </p>
 *
 */
@FeignClient(name = "doctoruser-service-api",url = "${projprops.doctorbasedata}", primary = false)
public interface DoctorInfofeignClient extends DoctorInfoApi {




}
