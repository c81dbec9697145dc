/*
 * Declares twelve void push operations, each fired at a stage of an online visit or network
 * outpatient admission, such as application success, doctor acceptance, refund, completion or
 * refusal. Nine of them take the same patient id, admission id and app code; callers get no
 * delivery result back.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;

/**
 * APP 推送（友盟安卓 / IOS）
 */
public interface AppPushService {

    /**
     * This is the only variant that also needs doctor and hospital ids and a service type.
     */
    void doctorOnlineVisitsApplicationSuccessfulAppPush(String patientId, String doctorId,String hospitalId, String admissionId,String appCode,Integer servType);

    void doctorOnlineVisitNoReplyAppPush(PatientNoResponseReqVo patientNoResponseReqVo);

    void onlineVisitsApplicationSuccessfulAppPush(String patientId, String admissionId,String appCode);

    void onlineVisitsProgramDoctorReceiveAppPush(String patientId, String admissionId,String appCode);

    void onlineVisitsProgramRefundAppPush(String patientId, String admissionId,String appCode);

    void onlineVisitsProgramCompletionAppPush(String patientId, String admissionId,String appCode);

    void onlineVisitsRefuseAppPush(String patientId, String admissionId,String appCode);

    void networkOutpatientApplicationSuccessfulAppPush(String patientId, String admissionId,String appCode);

    void networkOutpatientProgramDoctorReceiveAppPush(String patientId, String admissionId,String appCode);

    void networkOutpatientProgramRefundAppPush(String patientId, String admissionId, String appCode);

    void networkOutpatientProgramCompletionAppPush(String patientId, String admissionId, String appCode);

    void timeDelay(String admId);
}
