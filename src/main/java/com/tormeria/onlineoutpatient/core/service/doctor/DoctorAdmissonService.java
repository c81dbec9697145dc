/*
 * Declares the doctor web-side admission operations that DoctorAdmissionServiceImpl implements: a
 * paged admission list, the IM patient list, accepting an order, ending a consultation, and
 * reading or adding the medical opinion. Only doctorAdmission declares the checked
 * AdmissionException. The two opinion methods wrap their results in BaseResponse, while the list
 * methods return raw values and the accept and end actions return nothing.
 */
package com.tormeria.onlineoutpatient.core.service.doctor;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.vo.AddDoctorMedicalOpinionReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.DoctorMedicalOpinionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoRes;

import java.util.List;

public interface DoctorAdmissonService {

    /**
     * 获取医生web端问诊信息
     * @param getDoctorWebAdmissionVoReq
     * @return
     */
    PageResult<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq getDoctorWebAdmissionVoReq);

    /**
     * 获取医生web端和im的问诊信息
     * @param getIMPatientAdmissionVoReq
     * @return
     */
    List<GetIMPatientAdmissionVoRes> getIMPatientAdmission(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq);

    /**
     * 医生web端接单
     * @param doctorAdmissionVoReq
     */
    void doctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq) throws AdmissionException;

    /**
     * 医生web端结束问诊
     * @param doctorAdmissionVoReq
     */
    void endDoctorAdmission(DoctorAdmissionVoReq doctorAdmissionVoReq);

    /**
     * 获取医生意见
     * @param doctorAdmissionVoReq
     * @return
     */
    BaseResponse<DoctorMedicalOpinionVoRes> getDoctorMedicalOpinion(DoctorAdmissionVoReq doctorAdmissionVoReq);

    /**
     * 添加诊断/建议
     * @param addDoctorMedicalOpinionReqVo
     * @return
     */
    BaseResponse<DoctorMedicalOpinionVoRes> addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo addDoctorMedicalOpinionReqVo);
}
