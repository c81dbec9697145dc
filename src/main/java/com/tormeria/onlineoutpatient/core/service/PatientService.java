/*
 * Declares patient lookups and checks: one patient by id, a patient check request, base info,
 * whether a card or a user has visits under way, and mappings between card numbers and patient ids
 * in both directions.
 */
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

    ResultData<PatientEntity> findOneByPatientId(FindOneByPatientIdDTO patientIdDTO);


    /**
     * Unlike the rest, answers in BaseResponse rather than ResultData.
     */
    BaseResponse<String> checkPatient(PatientCheckRequestBo patientCheckRequestBo);

    ResultData<com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo> getBaseInfo(com.tormeria.onlineoutpatient.common.dto.QueryPatientDetailsDTO queryPatientDetailsDTO);

    /** 该就诊卡是否有进行中的在线咨询/门诊（待接诊、进行中、待候诊） */
    ResultData<Boolean> isCalling(com.tormeria.onlineoutpatient.common.dto.patient.CardNoDto req);

    /** 该用户下患者是否有进行中的就诊，有则需要登录IM */
    ResultData<Boolean> queryNeedLogin(Long userId);

    ResultData<String> queryPatientIdByCardNo(String cardNo);

    /**
     * Returns a flat list, so, unlike the map from queryCardNoByIds, its type does not tie each
     * patient id to its card number.
     */
    ResultData<java.util.List<String>> queryPatientIdListByCardNo(java.util.List<String> cardNoList);

    /** 患者id -> 就诊卡号 */
    ResultData<java.util.Map<String, String>> queryCardNoByIds(java.util.List<String> patientIds);
}
