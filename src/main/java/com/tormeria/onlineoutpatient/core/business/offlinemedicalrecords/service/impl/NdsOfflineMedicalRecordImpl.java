/*
 * Provides this hospital's OfflineMedicalRecords implementation for offline medical records.
 * Registration lookup delegates directly to the shared RegisteredRecordPublicService with the
 * caller's request and patient, so the result and its error handling come entirely from that
 * service. It is a Spring @Service alongside other OfflineMedicalRecords implementations, so
 * callers choose among the beans.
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
 * 医院业务定制化脱机病历的业务处理实现类
 *  (别的医院的个性化定制实现类，写一个实现了OfflineMedicalRecords接口的实现类即可)
 */

@Service
public class NdsOfflineMedicalRecordImpl implements OfflineMedicalRecords {

    private static final Logger log = LoggerFactory.getLogger(NdsOfflineMedicalRecordImpl.class);

    @Autowired
    private ReportPublicService reportPublicService;

    /**
     * The shared registration lookup, injected by Spring. getRegisterRecord relies on it for its
     * whole result.
     */
    @Autowired
    private RegisteredRecordPublicService registeredRecordPublicService;


    /**
     * 注册信息获取
     */
    @Override
    public BaseResponse<List<RegisteredRecordResVo>>  getRegisterRecord(HisMedicalsReqVo vo, PatientEntity patient) {

        // The request object and patient are passed through as received. Any validation of the
        // visit query is done by the shared service.
        return registeredRecordPublicService.getRegisterRecord(vo,patient);
    }

    /**
     * 病历报告获取
     */
    @Override
    public BaseResponse<List<RegisteredRecordResVo>> getReport(List<RegisteredRecordResVo> registeredList,PatientEntity patient) {

        return null;
    }





}
