/*
 * Gathers a patient's offline visit records for one hospital and attaches report data to them. It
 * picks the hospital's OfflineMedicalRecords implementation from the factory, then resolves the
 * patient from the local patient table, or from the patient service if there is no local row. It
 * then asks the implementation for registration records and, only when some exist, for reports on
 * them.
 */
package com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords;

import com.alibaba.fastjson.JSON;
import com.tormeria.card.client.PatientServiceClient;
import com.tormeria.card.common.vo.PatientInfoReqVO;
import com.tormeria.card.common.vo.PatientInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.core.business.offlinemedicalrecords.service.OfflineMedicalRecords;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class OfflineMedicalRecordsManage {
    private static final Logger log = LoggerFactory.getLogger(OfflineMedicalRecordsManage.class);

    @Autowired
    private OfflineMedicalRecordsFactory offlineMedicalRecordsFactory;

    @Autowired
    private PatientMapper patientMapper;
@Resource
private PatientServiceClient patientServiceFeignClient;

    public BaseResponse<List<RegisteredRecordResVo>> medicalRecords(HisMedicalsReqVo hisMedicalsReqVo) {

        // The implementation is keyed by hospital id, and the factory decides which one comes
        // back.
        OfflineMedicalRecords offlineMedicalRecords =  offlineMedicalRecordsFactory.get(hisMedicalsReqVo.getHospitalId());
        log.info("offline-get:{}", JSON.toJSONString(offlineMedicalRecords));
        PatientEntity patientEntity = new PatientEntity();
            // A local patient row wins, and the remote call below runs only when no row has this
            // patient id.
            PatientEntity patientEntity1 = patientMapper.selectById(hisMedicalsReqVo.getPatientId());
        if(null != patientEntity1){
            patientEntity = patientEntity1;

        }else{
            PatientInfoReqVO patientInfoReqVO = new PatientInfoReqVO();
                patientInfoReqVO.setAppCode(hisMedicalsReqVo.getAppCode());
                patientInfoReqVO.setChannelCode("APP");
                patientInfoReqVO.setPatientId(hisMedicalsReqVo.getPatientId());
                BaseResponse<PatientInfoRespVO> response = patientServiceFeignClient.getPatientInfo(patientInfoReqVO);
                patientEntity.setPatientName(response.getData().getName());
                // When the patient is filled from the patient service, the one credential number
                // fills both cardNo and idcard, so later HIS queries by either field use it.
                patientEntity.setCardNo(response.getData().getCredNo());
                patientEntity.setIdcard(response.getData().getCredNo());
        }
        BaseResponse<List<RegisteredRecordResVo>> listBaseResponse =  offlineMedicalRecords.getRegisterRecord(hisMedicalsReqVo,patientEntity);
        // A null response, or one whose data is null or empty, ends in the successful empty list
        // below instead of being passed on.
        if(null != listBaseResponse && !CollectionUtils.isEmpty(listBaseResponse.getData())){

            BaseResponse<List<RegisteredRecordResVo>> report = offlineMedicalRecords.getReport(listBaseResponse.getData(),patientEntity);
            log.info("检验检查报告进入");
            // A null report result falls back to the plain records; otherwise the report response
            // replaces them.
            if(null == report){
                return BaseResponse.success(listBaseResponse.getData());
            }
            return report;
        }
        return BaseResponse.success(new ArrayList<>());
    }
}
