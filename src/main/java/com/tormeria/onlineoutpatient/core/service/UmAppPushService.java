package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;

/**
 * @Description APP推送服务
 */
public interface UmAppPushService {


    /**
     * 在线门诊申请成功推送
     * @param doctorId
     * @param patientId
     * @param admId
     */
    void onlineVisitsReceivePush(String doctorId,String patientId,String admId);


    /**
     * 在线会诊申请成功推送
     * @param doctorId
     * @param patientId
     * @param admId
     */
    void onlineVisitsAdmidDatePush(String doctorId,String patientId,String admId);


    /**
     * 医生发送视频问诊时给患者推送
     * @param admId
     */
    void onlineVisitDocSendVideoPush(String admId);


    /**
     * 在线门诊申请成功，推送医生端
     *
     * @param doctorId
     * @param patientId
     * @param hospitalId
     * @param admId
     * @param appCode
     */
    void doctorOnlineVisitsApplicationSuccessfulAppPush(String doctorId, String patientId, String hospitalId,String admId,String appCode );


    /**
     * 提醒医生接诊（十分钟未回复）
     * @param doctorId
     * @param patientId
     * @param admId
     */
    void doctorOnlineVisitNoReplyInTenMinutesAppPush(String doctorId, String patientId,String admId,String appCode );


    /**
     * 提醒医生接诊（两小时未回复）
     * @param doctorId
     * @param patientId
     * @param admId
     */
    void doctorOnlineVisitNoReplyInTwoHoursAppPush(String doctorId, String patientId,String admId,String appCode);


    /**
     * 医生回复通知
     * @param admId
     */
    void doctorReplyNotify(String admId);


    /**
     * 医生未回复时的推送
     * @param reqVo
     * @throws AdmissionException
     */
    void doctorOnlineVisitNoReplyAppPush(PatientNoResponseReqVo reqVo) throws AdmissionException;



    /**
     * 问诊结束前给患者推送
     * @param admId
     */
    void inquiryEndPreAppPush(String admId);


    /**
     * 下单成功推送医生端
     * @param admId
     * @param worktype 问诊类型
     */
    void doctorReferralAppPush(String admId, Integer worktype) throws AdmissionException;


    /**
     * The patient-side pushes from here down are each identified only by the admission id.
     */
    void patientDoctorReceiveAppPush(String admId);

    /**
     * Takes only the admission id, like the other patient-side pushes.
     */
    void patientDoctorOvertimeAppPush(String admId);

    /**
     * Takes only the admission id; no doctor or patient ids are passed.
     */
    void patientWaiteRemindAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void patientVideoInquiryAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void patientDoctorRefuseAppPush(String admId);

    /**
     * @param admId
     * @param worktype 问诊方式
     */
    void onlineReferralAppPush(String admId,Integer worktype);

    /**
     * Takes only the admission id.
     */
    void doctorCloseScheduleAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void onlineCompletionAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void noFollowUpCaseAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void noMedicalOpinionAppPush(String admId);

    /**
     * Takes only the admission id.
     */
    void noMedicalOpinionFollowUpCaseAppPush(String admId);

    /**
     * Takes only the admission id. Unlike onlineReferralAppPush, no consultation type is passed.
     */
    void manageReferralAppPush(String admId);
    /**
     * 极速开方新订单，推送医生端
     * @param patientName 患者姓名
     * @param admId
     */
    void doctorOnlineJskfVisitsAppPush(String patientName, String admId);
}
