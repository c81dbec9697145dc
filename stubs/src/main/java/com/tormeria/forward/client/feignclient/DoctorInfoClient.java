// Stand-in for the outside library com.tormeria.forward (doctor forward client jar): only the members this project calls.
package com.tormeria.forward.client.feignclient;

import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Feign client of the doctor service's doctor information API.
 */
@FeignClient(name = "doctoruser-service-api", contextId = "forwardDoctorInfoClient")
public interface DoctorInfoClient {

    /** 查询医生人员信息 */
    @PostMapping("/doctorInfo/queryPersonnelInfo")
    BaseResponse<PersonnelInfo> queryPersonnelInfo(@RequestBody QueryPersonnelInfoReq req);
}
