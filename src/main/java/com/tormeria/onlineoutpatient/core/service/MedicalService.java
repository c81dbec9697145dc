/*
 * Declares two medical record operations. One reads a case detail by admission id and returns it
 * bare. The other uploads a record and answers in a raw BaseResponse with no payload type.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.vo.MedicalAdmId;
import com.tormeria.onlineoutpatient.core.vo.PatientCaseDetail;
import com.tormeria.onlineoutpatient.core.vo.UpdateMedicalRecordReqVo;

public interface MedicalService {
    /**
     * 微问诊其他平台查看病历
     * 根据复诊id查询病历信息
     *
     * @param medicalAdmId
     * @return
     */
    PatientCaseDetail getMedicalInfoByAdmId(MedicalAdmId medicalAdmId);

    /**
     * 微问诊高血压科病历上传
     * @param request
     * @return
     */
    BaseResponse updateMedicalRecord(UpdateMedicalRecordReqVo request);
}
