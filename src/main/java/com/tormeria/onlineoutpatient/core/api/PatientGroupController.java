/*
 * Handles changing the groups a patient is assorted into. It validates the EditPatientGroupDTO
 * body, takes the doctor id from the "tokenValues" request attribute, stores that id on the DTO,
 * and hands the DTO to PatientGroupService. The service's ResultData holding a list of strings
 * becomes the response.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.onlineoutpatient.common.dto.EditPatientGroupDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.config.annotation.DoctorAppTag;
import com.tormeria.onlineoutpatient.core.service.PatientGroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 患者分组API
 */
@RestController
@RequestMapping("/patientGroup")
@Api(tags = "患者分组API")
public class PatientGroupController {

	@Autowired
    private PatientGroupService patientGroupService;

    @ApiOperation(value = "患者分组修改", notes = "患者分组修改")
    @RequestMapping(value = "/assortGroups",method = RequestMethod.POST)
    @DoctorAppTag
    public ResultData<List<String>> assort(@Validated @RequestBody EditPatientGroupDTO editPatientGroupDTO,
                                           BindingResult bindingResult,
                                           HttpServletRequest httpServletRequest) {
        // A validation failure stops the request and returns only the first field error's default
        // message.
        if (bindingResult.hasErrors()) {
            return new ResultData().error(bindingResult.getFieldError().getDefaultMessage());
        }
        Map<String, String> values = (Map<String, String>) httpServletRequest.getAttribute("tokenValues");
        // A blank token doctorId, such as null, "" or spaces, returns the re-login error, and the
        // service is never called.
        if (StringUtils.isBlank(values.get("doctorId"))) {
            return new ResultData().error("登陆信息有误,请重新登陆");
        }
        // The doctor id is set after validation so the service acts for the logged-in doctor,
        // replacing any doctorId the client put in the body.
        editPatientGroupDTO.setDoctorId(values.get("doctorId"));
        return patientGroupService.assort(editPatientGroupDTO);
    }
}
