package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBo;
import com.tormeria.onlineoutpatient.common.dto.patient.FindOneByPatientIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;

/**
 * @Description: 病人信息服务层
 */
public interface PatientService {

    /**
     * Looks up a single patient by patient id.
     */
    ResultData<PatientEntity> findOneByPatientId(FindOneByPatientIdDTO patientIdDTO);


    /**
     * Checks the patient described by the request. The String payload carries the result.
     */
    BaseResponse<String> checkPatient(PatientCheckRequestBo patientCheckRequestBo);
}
