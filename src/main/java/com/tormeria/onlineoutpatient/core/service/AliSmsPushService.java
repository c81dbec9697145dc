package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;

/**
 * Sends SMS notices to patients and doctors at each stage of an online visit; most methods take
 * only the target phone and the values filled into the message template.
 */
public interface AliSmsPushService {

    /**
     * 在线医生【会话开始成功】提示患者
     *
     * @param phone 发短信的目标手机号
     * @param name  医生姓名
     */
    void onlineVisitsApplicationSuccessfulAliSmsPush(String phone, String name, String hospitalName);
    /**
     * 在线医生【会话开始成功】（安卓）提示患者
     *
     * @param phone 发短信的目标手机号
     * @param name  医生姓名
     */
    void onlineApplicationSuccessfulAliSmsPush(String phone, String name, String content);
    /*
     *在线医生【接诊】发短信给患者
     *@Param: [phoneNumber]
     *@return: void
     */
    void onlineDoctorReceptionAliSmsPush(String phone);
    /*
     *在线医生【支付完成】
     *@Param: [phoneNumber]
     *@return: void
     */
    void onlinepaymentCompletedAliSmsPush(String phone);
    /*
     *在线医生【退款】
     *@Param: [phoneNumber]
     *@return: void
     */
    void onlineChargeBackAliSmsPush(String phone);
    /**
     * 【视频】请患者立即接听视频
     */
    void onlineVideoCallAliSmsPush(String phone);
    /**
     * 【通话】请患者立即接听电话
     */
    void onlineCallAliSmsPush(String phone);
    /**
     * 【诊断结束】通知患者诊断结束
     */
    void onlineDiagnosisCompletedAliSmsPush(String phone);
    /**
     * 医生在浙江健康通回复患者后，【提示患者】
     *
     * @param phone 患者端的手机号
     */
    void AliSmsPush(String phone, String name);
    //电子病历书写提醒
    void writeMedicalRecordRemind(String phone,String name);

    /**
     * Sends a reminder to reply, naming the person and the hospital in the message.
     */
    void remindReplaySms(String phone,String name,String hospitalName);
    //医生已拒绝接诊
    void refuseReceiveVisit(String phone);
    //排班变动通知医生发送短信
    void ScheduleChange(String phone,String name,String date);


    /**
     * Handles a patient with no response within two hours. It takes the whole request object
     * rather than a phone number and may throw AdmissionException, so it looks the order up before
     * sending.
     */
    void onlineVisitsApplicationNoResponseInTwoHoursAliSmsPush(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException;

    /**
     * 在线医生【会话开始成功】10分钟未回复
     *
     * @param admissionId 询诊号
     */
    void onlineVisitsApplicationNoResponseInTenMinutesAliSmsPush(String admissionId) throws AdmissionException;

    /**
     * 交易创建成功，等待支付
     */
    void toPay(String phone);

    /**
     * 交易支付成功
     */
    void toWait(String phone);

    /**
     * 患者到院，待看诊
     */
    void toWriteMedicalRecord(String phone, String name);

    /**
     * 患者完成看诊，待写处方
     */
    void toWritePrecriptions(String phone, String name);

    /**
     * 医生接单后短信通知患者
     */
    void onlineDoctorReceptionSmsNotificationSmsPush(String doctorId, String patientId, String admId);

}
