package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;

/**
 * Mini-program push notices to doctors and patients; only the receive and refusal pushes also
 * carry the admission id, and the referral push takes it as Integer where the others use String.
 */
public interface AlipaySmallProgramPushService {

    /**
     * 用户申请成功---通知医生
     * @param openId
     * @param patientName
     * @param doctorName
     * @param type
     */
    void onlineVisitsProgramDoctorReceivePush(String openId,String patientName,String doctorName,Integer type,String admId);

    /**
     * 未响应---通知患者---退款
     * @param openId
     * @param patientName
     * @param doctorName
     * @param type
     */
    void onlineVisitsProgramRefundPush(String openId,String patientName,String doctorName,Integer type);

    /**
     * 接诊---通知患者
     * @param openId
     * @param patientName
     * @param doctorName
     * @param type
     */
    void onlineVisitsProgramCompletionPush(String openId,String patientName,String doctorName,Integer type);

    /**
     * 发起视频问诊---通知患者
     * @param initiateVideoReqVo
     */
    void onlineVisitsVideoRequestPush(InitiateVideoReqVo initiateVideoReqVo);

    /**
     * 问诊超时---通知患者---退款
     * @param openId
     * @param patientName
     * @param doctorName
     * @param type
     */
    void onlineVisitsTimeOutPush(String openId,String patientName,String doctorName,Integer type);

    /**
     * 拒绝接单---通知患者---退款
     * @param openId
     * @param patientName
     * @param doctorName
     * @param type
     */
    void onlineVisitsRefusalPush(String openId,String patientName,String doctorName,Integer type,String admId);

    /**
     * 向患者发送寻求医生医嘱推送
     * @param openId
     * @param patientName
     * @param doctorName
     */
    void onlineVisitsSeekMedicalAdvicePush(String openId,String patientName,String doctorName) throws AdmissionException;

    /**
     * 转诊消息推送
     * @param openId
     * @param admId
     */
    void onlineReferralPush(String openId,Integer admId) throws AdmissionException;


    /**
     * 通知患者：免费名额已约满。(需判断是否支持免费问诊)
     * @param doctorId
     */
    void doctorCloseSchedule(String doctorId,String patientId);


    /**
     * 预约问诊提醒：问诊时间还需1小时，请耐心等候(需要能实时状态检查支持小程序登录)
     * @param admId
     */
    void patientWaiteRemind(String admId);


    /**
     * 已过号
     * @param admId
     */
    void passNumber(String admId,String numberStatus);

    /**
     * 推送消息-向医生端推送转诊消息
     */
    void referralForManager(String admId,String doctorId);
}
