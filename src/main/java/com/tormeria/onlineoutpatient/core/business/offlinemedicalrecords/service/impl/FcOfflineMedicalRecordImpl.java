/*
 * Serves offline medical-record queries for a patient by forwarding registration-record requests
 * to RegisteredRecordPublicService. It returns that service's list response as is and keeps no
 * state beyond injected Spring beans.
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

@Service
public class FcOfflineMedicalRecordImpl implements OfflineMedicalRecords {

    private static final Logger log = LoggerFactory.getLogger(FcOfflineMedicalRecordImpl.class);
    @Autowired
    private ReportPublicService reportPublicService;
    /**
     * Spring fills this by field injection. getRegisterRecord depends on it and throws
     * NullPointerException if the class is created outside the container.
     */
    @Autowired
    private RegisteredRecordPublicService registeredRecordPublicService;

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getRegisterRecord(HisMedicalsReqVo hisMedicalsReqVo, PatientEntity patientEntity) {
             return registeredRecordPublicService.getRegisterRecord(hisMedicalsReqVo,patientEntity);
    }

    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> recordList, PatientEntity patientEntity) {
        return null;
    }
}
