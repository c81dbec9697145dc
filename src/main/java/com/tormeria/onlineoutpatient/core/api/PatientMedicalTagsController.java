/*
 * Exposes patient disease-tag endpoints under /patientTags that query, delete and add tags through
 * PatientMedicalTagsService. Every handler checks its BindingResult first. On failure it returns a
 * ResultData error with the first field error's message instead of calling the service. Two add
 * endpoints accept the same InsertTagsDTO but call different service methods and return different
 * result types.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.DeletePatientTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertTagsDTO;
import com.tormeria.onlineoutpatient.common.dto.PatientIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.config.annotation.PatientAppTag;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalTagsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 患者疾病标签APIController
 */
@RestController
@RequestMapping(value = "/patientTags")
@Api(tags = "患者疾病标签API")
public class PatientMedicalTagsController {

    /**
     * Does all tag reading and writing; the controller holds no state of its own.
     */
    @Autowired
    private PatientMedicalTagsService tagsService;

    /**
     * Returns the tag names as a list of strings, exactly as the service builds them.
     */
    @ApiOperation(value = "查询患者疾病标签", notes = "查询患者疾病标签")
    @RequestMapping(value = "/queryPatientTagName", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<List<String>> queryPatientTagName(@RequestBody @Validated PatientIdDTO reqVo, BindingResult bindingResult){
        if (bindingResult.hasErrors()) {
            return new ResultData<List<String>>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return tagsService.queryPatientTagName(reqVo);
    }

    /**
     * The Integer result is passed through unchanged from deletePatientTags.
     */
    @ApiOperation(value = "删除患者疾病标签", notes = "删除患者疾病标签")
    @RequestMapping(value = "/deletePatientTags", method = RequestMethod.POST)
    @PatientAppTag
    public ResultData<Integer> deletePatientTags(@RequestBody @Validated DeletePatientTagsDTO reqVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<Integer>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return tagsService.deletePatientTags(reqVo);
    }

    @ApiOperation(value = "添加患者疾病标签", notes = "添加疾病标签")
    @RequestMapping(value = "/insertPatientTags", method = RequestMethod.POST)
    public ResultData<Integer> insertPatientTags(@RequestBody @Validated InsertTagsDTO reqVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<Integer>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return tagsService.insertPatientTags(reqVo);
    }

    /**
     * Shares InsertTagsDTO with insertPatientTags but calls addPatientTags and returns a String
     * result instead of an Integer. Callers pick the endpoint by the response type they expect.
     */
    @ApiOperation(value = "新添加患者疾病标签", notes = "新添加疾病标签")
    @RequestMapping(value = "/addPatientTags", method = RequestMethod.POST)
    public ResultData<String> addPatientTags(@RequestBody @Validated InsertTagsDTO reqVo, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return new ResultData<String>().error(bindingResult.getFieldError().getDefaultMessage());
        }
        return tagsService.addPatientTags(reqVo);
    }

}
