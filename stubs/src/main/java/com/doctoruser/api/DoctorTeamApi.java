// Stand-in for the outside library com.doctoruser.api (doctor-user service API jar): only the members this project calls.
package com.doctoruser.api;

import com.tormeria.framework.response.BaseResponse;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务团队接口
 */
public interface DoctorTeamApi {

    /**
     * 医生是否为团队长，是则 data 为 "teamLeader"
     */
    @GetMapping("/doctorTeam/isTeamLeader")
    BaseResponse<String> isTeamLeader(@RequestParam("doctorId") Long doctorId, @RequestParam(value = "organId", required = false) Long organId);

    /**
     * 查询医生所在的团队（含团队成员）
     */
    @GetMapping("/doctorTeam/getPersonTeam")
    BaseResponse<Object> getPersonTeam(@RequestParam("doctorId") Long doctorId);

}
