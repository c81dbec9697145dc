/*
 * Sends SMS notices to patients for a successful application, a two-hour no-reply refund and a
 * consultation timeout. Only the two no-reply notices declare AdmissionException.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;

public interface AliSmsPushService {

    /**
     * 用户申请成功---通知患者
     * @param phone
     * @param patientName
     * @param doctorName
     */
    void onlineVisitsApplicationSuccessfulAliSmsPush(String phone,String patientName,String doctorName);

    /**
     * 两个小时未回复---通知患者-退款
     * @param patientNoResponseReqVo
     */
    void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException;

    /**
     * 未回复---通知患者---问诊超时
     * @param phone
     */
    void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String phone) throws AdmissionException;
}
