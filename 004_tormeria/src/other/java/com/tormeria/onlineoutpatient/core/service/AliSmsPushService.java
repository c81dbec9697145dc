/*
 * Declares the SMS pushes for an online consultation: one when the application succeeds, one when
 * the doctor receives the patient, and two when the doctor or payment does not respond in time.
 * Most take an admission id, plus patient and doctor names where the message needs them. The
 * two-hour timeout instead takes a request object. Both timeout pushes may throw
 * AdmissionException.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;

public interface AliSmsPushService {

    /**
     * 在线问诊申请成功（有收治的审方前的tab页）  发-准备化验单/获取项目id错误电子病历关闭的默认值
     */
    void onlineVisitsApplicationSuccessfulAliSmsPush(String admissionId, String patName, String doctorName);

    //在线问诊申请成功（有收治的审方时）  发-医师已接诊（正在配置问诊信息...）
    void onlineDoctorReceptionSmsNotificationSmsPush(String admissionId,String patName,String doctorName);

    /**
     * 在线问诊申请成功，待通过审方tab页 两小时之后医生未给患者分诊，患者询诊单超时自动关闭 发-医生未在规定时间内接诊
     */
    void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo reqVo) throws AdmissionException;

    //在线问诊申请成功，待通过审方 tab页 十分钟之后无支付成功消息，审方超时，给患者发送提示信息
    void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String admissionId)throws AdmissionException;
}
