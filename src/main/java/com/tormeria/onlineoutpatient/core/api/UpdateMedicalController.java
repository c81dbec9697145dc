/*
 * Lets a caller read a patient case by admission id and then update a medical record, both as POST
 * endpoints under /api/prescase that delegate to MedicalService. The read wraps the service's
 * result in a success response itself, while the update returns the response the service builds.
 * The controller holds only the injected service and a logger.
 */
package com.tormeria.onlineoutpatient.core.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.MedicalService;
import com.tormeria.onlineoutpatient.core.vo.MedicalAdmId;
import com.tormeria.onlineoutpatient.core.vo.PatientCaseDetail;
import com.tormeria.onlineoutpatient.core.vo.UpdateMedicalRecordReqVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 修改病例
 */
@Api(tags = "修改病例 API")
@RestController
@RequestMapping("/api/prescase")
public class UpdateMedicalController {
    private static final Logger log = LoggerFactory.getLogger(UpdateMedicalController.class);

    @Autowired
    private MedicalService medicalService;

    /**
     * 根据admID查询病例
     */
    @PostMapping(value = "/v1/getMedicalInfoByAdmId")
    @ApiOperation(value = "根据admID查询病例")
    public BaseResponse<PatientCaseDetail> getMedicalInfoByAdmId(@RequestBody MedicalAdmId admId) {
        // Whatever the service returns, null included, is wrapped as success, so the client has to
        // check the data for an unknown admission id.
        PatientCaseDetail medicalInfoByAdmId = medicalService.getMedicalInfoByAdmId(admId);
        return BaseResponse.success(medicalInfoByAdmId);
    }

    /**
     * 修改病例
     */
    @PostMapping(value = "/v1/updateMedicalRecord")
    @ApiOperation(value = "修改病例")
    public BaseResponse updateMedicalRecord(@RequestBody UpdateMedicalRecordReqVo param) {
        // The service forms the whole response here, so error codes and messages reach the client
        // exactly as the service set them.
        return medicalService.updateMedicalRecord(param);
    }

}
