/*
 * Request-mapping contract under /user_evaluation for patient evaluations of doctors. It has two
 * score reads: one for a single doctor and a batch one keyed by doctor ids. It also has a filtered
 * evaluation query and a batch save. Here doctor ids are Strings, unlike the Long ids in the other
 * doctor APIs.
 */
package com.elrivia.basedata.api;

import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.elrivia.basedata.api.vo.DoctorAverageScoreRespVO;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.tormeria.framework.response.BaseResponse;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户评价相关服务接口
 */
@RequestMapping("/user_evaluation")
public interface UserEvaluationApi {

    /**
     * The average score comes back as a String, not a number, so callers parse it themselves.
     */
    @ApiOperation("查询医生平均评分")
    @GetMapping("/getDoctorAverageScore")
    BaseResponse<String> getDoctorAverageScore(@RequestParam("doctorId") String doctorId);

    /**
     * The body is a bare JSON array of doctor id strings. Each result item pairs one doctor id
     * with its score.
     */
    @ApiOperation("根据医生id集合批量查询医生平均评分")
    @PostMapping("/getDoctorAverageScoreByDoctorIds")
    BaseResponse<List<DoctorAverageScoreRespVO>> getDoctorAverageScoreByDoctorIds(@RequestBody List<String> doctorIds);

    /**
     * Every filter is optional; an empty or absent one does not narrow the result.
     */
    @ApiOperation("查询评价信息")
    @GetMapping("/getDoctorEvaluationMsg")
    BaseResponse<List<UcUserEvaluationVO>> getDoctorEvaluationMsg(@RequestParam(value = "doctorId", required = false) String doctorId,
                                                                 @RequestParam(value = "servCode", required = false) String servCode,
                                                                 @RequestParam(value = "admId", required = false) String admId,
                                                                 @RequestParam(value = "paitientId", required = false) String paitientId);

    /**
     * Accepts a whole list in one call. It returns a raw BaseResponse, so no saved ids or counts
     * are typed here.
     */
    @ApiOperation("保存评价信息")
    @PostMapping("/saveEvaluationMsg")
    BaseResponse saveEvaluationMsg(@RequestBody List<UcUserEvaluationDTO> ucUserEvaluationDTOS);
}
