package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;

/**
 * @Description: 小程序推送 Service
 */
public interface SmallProgramPushService {

    /**
     * 推送，当用户支付成功，自动接单，推送到医生端上
     * @param patientId
     * @param doctorId
     * @param admId
     * @param doctorType
     * @param appcode
     */
    void onlineVisitsProgramDoctorReceivePush(String patientId,String doctorId,String admId,Integer doctorType,String appcode);

    /**
     * 推送，当用户支付后，自动接单，推送到医生端微信端
     * @param patientId
     * @param doctorId
     * @param admId
     * @param doctorType
     * @param appcode
     */
    void onlineWechatReceivePush(String patientId,String doctorId,String admId,Integer doctorType,String appcode);

    /**
     * 推送，退款
     * @param patientId
     * @param doctorId
     * @param admId
     * @param type
     */
    void onlineVisitsProgramRefundPush(String patientId,String doctorId,String admId,Integer type);

    /**
     * @Description 推送，问诊完成后，通知患者问诊完成
     * @param patientId
     * @param doctorId
     * @param admId
     * @param type 医生患者类型
     */
    void onlineVisitsProgramCompletionPush(String patientId, String doctorId, String admId,Integer type);

    /**
     * 推送，视频请求,通知距离用户和医生距离过远
     * @param admRequest
     */
    void onlineVisitsVideoRequestPush(InitiateVideoReqVo admRequest);


    /**
     * @Description: 推送，用户长时间未请求问诊，订单关闭
     * @param patientId
     * @param doctorId
     * @param admId
     * @param type
     */
    void onlineVisitsTimeOutPush(String patientId,String doctorId,String admId,Integer type);

    /**
     * @Description: 推送，拒绝接单
     * @param patientId
     * @param doctorId
     * @param admId
     * @param type
     * @param cause
     */
    void onlineVisitsRefusalPush(String patientId,String doctorId,String admId,Integer type,String cause);

    /**
     * 问诊或处方,发送给用户的微信小程序,app同理
     * @param patientId
     * @param doctorId
     * @param type
     */
    void onlineVisitsSeekMedicalAdvicePush(String patientId,String doctorId,String type) throws AdmissionException;

    /**
     * 转诊推送,发送给患者的微信小程序
     * @param admId
     * @param type
     */
    void onlineReferralPush(String admId,Integer type) throws AdmissionException;

    /**
     * 医生关闭排班推送,发送给患者的微信小程序/app
     * @param doctorId
     * @param scheduleDate
     */
    void doctorCloseSchedule(String doctorId,String scheduleDate);

    /**
     * 待诊提醒
     * @param doctorId
     */
    void patientWaiteRemind(String doctorId);

    /**
     * 过号提醒
     * @param doctorId
     * @param patientName
     */
    void passNumber(String doctorId, String patientName);

    /**
     * 转诊预约
     * @param doctorId
     * @param sourceDoctorId
     */
    void referralForManager(String doctorId, String sourceDoctorId);

    /**
     * 开方完成
     * @param admId
     */
    void zkImVideoPush(String admId);

    /**
     * 医生拒绝退款推送
     * @param admId
     */
    void zkDoctorRefund(String admId);

    /**
     * 病例留观
     * @param admId
     */
    void OverdueFollowUp(String admId);


    void onlineVisitsApplicationSuccessfulPush(String patientId, String doctorName, String admId, Integer servType);

    void toNewOrderToDoctor(String admissionId);

    void toNewMsgToDoctor(String admissionId);

    void toNoticeMedicalcloudToDoctor(String admissionId);

    void toPatientAnesthesiaAssessment(String doctorName, String patientId, String admId);

    /**
     * 在线问诊-小程序拒绝接诊/超时处理推送
     */
    void onlineVisitsRefusePush(String patientId, String appCode, String doctorName, String templateCode);
}
