// Stand-in for the outside library com.tormeria.forward (doctor forward client jar): only the members this project calls.
package com.tormeria.forward.client.feignclient;

import com.doctoruser.api.pojo.base.vo.doctor.WorkServiceInfoVo;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign client of the doctor service's doctor work (opened services) API.
 */
@FeignClient(name = "doctoruser-service-api", contextId = "forwardDoctorWorkClient")
public interface DoctorWorkClient {

    /** 校验医生是否开通了该服务编码的服务; 未开通时返回失败 */
    @GetMapping("/doctorWork/checkDoctorServiceByCode")
    BaseResponse<WorkServiceInfoVo> checkDoctorServiceByCode(@RequestParam("doctorId") Long doctorId,
                                                             @RequestParam("serviceCode") String serviceCode);
}
