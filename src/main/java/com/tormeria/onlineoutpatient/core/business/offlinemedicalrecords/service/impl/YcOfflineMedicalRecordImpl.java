/*
 * Spring service whose registration-record lookup clears the patient's card number and then
 * delegates to the shared RegisteredRecordPublicService, returning its response directly. The
 * clearing has to happen before delegation, and it is applied to the caller's own PatientEntity,
 * so the change outlives the call. Apart from that step, the class holds only injected services.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core.RegisteredRecordPublicService;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core.ReportPublicService;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.OfflineMedicalRecords;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as ycOfflineMedicalRecordImpl by default naming; like the other implementations of
 * the interface it must be chosen by name when a single bean is injected.
 */
@Service
public class YcOfflineMedicalRecordImpl implements OfflineMedicalRecords {
    private static final Logger log = LoggerFactory.getLogger(YcOfflineMedicalRecordImpl.class);

    @Autowired
    private ReportPublicService reportPublicService;

    @Autowired
    private RegisteredRecordPublicService registeredRecordPublicService;

    /**
     * Mutates the caller's PatientEntity rather than a copy: after this returns the same object
     * has a null card number, so code reusing it later loses the original value; a null
     * patientEntity throws NullPointerException before any delegation.
     */
    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity) {
        // 查询挂号记录时不带卡号
        patientEntity.setCardNo(null);
        // Runs only after the card number is cleared, so the shared service sees the entity
        // without it; the query conditions are passed on unchanged.
        return registeredRecordPublicService.getRegisterRecord(hisMedicalsReqVo, patientEntity);
    }

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredRecordResVoList, PatientEntity hisPatient) {
        return null;
    }

}
