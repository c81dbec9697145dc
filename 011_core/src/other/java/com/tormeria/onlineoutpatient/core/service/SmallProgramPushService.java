/*
 * Declares void push operations around online visits, referrals, schedules and doctor notices. No
 * call returns a result, so callers learn of failure only through the checked AdmissionException
 * that two methods declare. Every method except the video request is keyed by plain string ids
 * rather than entities.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;

public interface SmallProgramPushService {

    /**
     * Seven methods share this patientId, doctorId, mediaRoundId and Integer mode shape, and some
     * of them add one extra string such as a receipt time, order id or refusal reason.
     */
    void onlineVisitsApplicationSuccessfulPush(String patientId, String doctorId,String mediaRoundId,Integer mode);

    void onlineVisitsProgramDoctorReceivePush(String patientId, String doctorId,String mediaRoundId,Integer mode,String receiptTime);

    void onlineWechatReceivePush(String patientId, String doctorId,String mediaRoundId,Integer mode,String orderId);

    void onlineVisitsProgramRefundPush(String patientId, String doctorId,String mediaRoundId,Integer mode);

    void onlineVisitsProgramCompletionPush(String patientId, String doctorId,String mediaRoundId,Integer mode);

    /**
     * This is the only method that takes a request object instead of separate ids.
     */
    void onlineVisitsVideoRequestPush(InitiateVideoReqVo initiateVideoReqVo);

    void onlineVisitsTimeOutPush(String patientId, String doctorId,String mediaRoundId,Integer mode);

    void onlineVisitsRefusalPush(String patientId, String doctorId,String mediaRoundId,Integer mode,String refusalReason);

    void onlineVisitsSeekMedicalAdvicePush(String patientId, String doctorId,String mediaRoundId)throws AdmissionException;

    void onlineReferralPush(String patientId,Integer mode) throws AdmissionException;

    void doctorCloseSchedule(String doctorId,String zkScheduleTime);

    void patientWaiteRemind(String patientId);

    void passNumber(String doctorId,String patientId);

    void referralForManager(String id,String doctorId);

    void zkImVideoPush(String orderId);

    void zkDoctorRefund(String orderId);

    void OverdueFollowUp(String orderId);

    void toNewOrderToDoctor(String doctorId);

    void toNewMsgToDoctor(String doctorId);

    void toNoticeMedicalcloudToDoctor(String doctorId);

    void  toPatientAnesthesiaAssessment(String doctorName,String anesthesiaId, String patientId);
}
