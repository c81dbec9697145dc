/*
 * Spring service that answers registration-record lookups by handing each request unchanged to the
 * shared RegisteredRecordPublicService and returning that service's response as it is. It keeps no
 * state of its own beyond the injected collaborator, so one bean instance can serve concurrent
 * callers as long as the shared service allows it.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.core.RegisteredRecordPublicService;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.OfflineMedicalRecords;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HytOfflineMedicalRecordImpl implements OfflineMedicalRecords {
    private static final Logger log = LoggerFactory.getLogger(HytOfflineMedicalRecordImpl.class);

    /**
     * Injected by type when the bean is built; with the default required setting, context startup
     * fails if no RegisteredRecordPublicService bean exists.
     */
    @Autowired
    private RegisteredRecordPublicService registeredRecordPublicService;


    /**
     * Passes both arguments through untouched, so any filtering, empty-result or error wrapping
     * seen by callers comes from the shared service.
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
