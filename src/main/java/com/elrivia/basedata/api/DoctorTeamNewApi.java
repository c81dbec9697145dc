/*
 * Request-mapping contract under /doctor_team_new for service teams. One GET finds the teams a
 * doctor belongs to and their members. One POST lists team details for a hospital.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailReq;
import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailVO;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 服务团队(新)相关服务接口
 */
@RequestMapping("/doctor_team_new")
public interface DoctorTeamNewApi {

    /**
     * Returns a raw BaseResponse, so the team and member payload has no declared type at this
     * level.
     */
    @ApiOperation("查询医生所在团队及团队成员")
    @GetMapping("/getPersonTeamNew")
    BaseResponse getPersonTeamNew(@RequestParam("doctorId") Long doctorId);

    /**
     * The only filter in the body is organId, held as a String, while each returned
     * DoctorTeamInfoDetailVO holds organId as a Long.
     */
    @ApiOperation("查询医院团队详情列表")
    @PostMapping("/newListDetail")
    BaseResponse<List<DoctorTeamInfoDetailVO>> newListDetail(@RequestBody DoctorTeamInfoDetailReq doctorTeamInfoDetailReq);
}
