/*
 * Spring bean implementing the offline-records contract that holds no collaborators and no state;
 * neither operation consults any other service.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.OfflineMedicalRecords;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as offlineMedicalRecordImpl by default naming, alongside the other beans of the same
 * interface type, so type-only injection of OfflineMedicalRecords is ambiguous.
 */
@Service
public class OfflineMedicalRecordImpl implements OfflineMedicalRecords {

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity) {
        return null;
    }

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredRecordResVoList, PatientEntity hisPatient) {
        return null;
    }
}
