/*
 * Spring service that performs registration-record lookups by passing each request unchanged to
 * the shared RegisteredRecordPublicService and returning that response. Besides injected
 * collaborators it keeps no mutable fields, so nothing from one call carries over into the next.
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
 * Registered as tcOfflineMedicalRecordImpl under default naming; since several beans implement
 * OfflineMedicalRecords, callers needing exactly this one must select it by name or from a
 * collection of all implementations.
 */
@Service
public class TcOfflineMedicalRecordImpl implements OfflineMedicalRecords {
    private static final Logger log = LoggerFactory.getLogger(TcOfflineMedicalRecordImpl.class);

    @Autowired
    private ReportPublicService reportPublicService;

    /**
     * Resolved by type via field injection; required, so startup fails if no such bean exists.
     */
    @Autowired
    private RegisteredRecordPublicService registeredRecordPublicService;


    /**
     * Hands the query conditions and patient through as received, so every rule about filtering,
     * empty results and failures is the shared service's, not this class's.
     */
    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity) {
        return registeredRecordPublicService.getRegisterRecord(hisMedicalsReqVo, patientEntity);
    }

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredRecordResVoList, PatientEntity hisPatient) {
        return null;
    }


}
