/*
 * Exposes /doctorTags endpoints for doctors' disease tags: adding and deleting tags, listing tag
 * names for a team id, returning full tag entities for a doctor id on the patient side, and a
 * fuzzy lookup of doctor ids by tag name. Each method passes its request body straight to
 * PatientMedicalTagsService and returns that service's ResultData unchanged.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.DeleteTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.TagNameDTO;
import com.tormeria.onlineoutpatient.common.dto.team.TeamIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorIdVo;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalTagsEntity;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalTagsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 医生疾病标签
 */
@RestController
@RequestMapping("/doctorTags")
@Api(tags = "医生疾病标签API")
public class DoctorMedicalTagsController {

    /**
     * This is the single collaborator, and every endpoint below delegates to it.
     */
    @Autowired
    private PatientMedicalTagsService tagsService;

    @ApiOperation(value = "添加医生疾病标签", notes = "添加医生疾病标签")
    @RequestMapping(value = "/insertTags", method = RequestMethod.POST)
    public ResultData<Integer> insertTags(@RequestBody InsertTagsDTO reqVo) {
        // The body is not validated, so any field checks are left to the service.
        return tagsService.insertTags(reqVo);
    }

    @ApiOperation(value = "删除疾病标签", notes = "删除疾病标签")
    @RequestMapping(value = "/deleteTags", method = RequestMethod.POST)
    public ResultData<Integer> deleteTags(@RequestBody @Validated DeleteTagsDTO reqVo) {
        // @Validated is used without a BindingResult parameter. An invalid body therefore raises
        // an exception before the service is called, and the client receives Spring's error
        // response rather than a ResultData.
        return tagsService.deleteTags(reqVo);
    }

    @ApiOperation(value = "查询疾病标签", notes = "查询疾病标签")
    @RequestMapping(value = "/queryTags", method = RequestMethod.POST)
    public ResultData<List<String>> queryTags(@RequestBody TeamIdDTO reqVo) {
        // Only tag names come back, whereas the patient-side query below returns whole
        // PatientMedicalTagsEntity records.
        return tagsService.queryTagsName(reqVo);
    }

    @ApiOperation(value = "大众端查询医生疾病标签", notes = "大众端查询医生疾病标签")
    @RequestMapping(value = "/patientQueryDoctorTags", method = RequestMethod.POST)
    public ResultData<List<PatientMedicalTagsEntity>> patientQueryDoctorTags(@RequestBody DoctorIdVo req) {
        return tagsService.patientQueryDoctorTags(req);
    }

    /**
     * 根据疾病标签模糊查询医生id
     */
    @ApiOperation(value = "通过疾病标签模糊查询医生id", notes = "feign")
    @RequestMapping(value = "/getDoctorId", method = RequestMethod.POST)
    public ResultData<List<String>> getDoctorId(@RequestBody TagNameDTO reqVo) {
        // The request body is unvalidated, and the resulting list of doctor ids comes entirely
        // from the service.
        return tagsService.getDoctorId(reqVo);
    }
}
