/*
 * Declares the push-notification operations for online outpatient visits, split into a doctor-side
 * group and, after the divider comment, a group of patient-app pushes. Most methods take only an
 * order ID, so an implementation has to look up the doctor, team and patient itself. The
 * doctor-side group also passes team, patient or doctor identifiers and times along with the order
 * ID. Every method returns void, so a caller learns of a failure only through an exception.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;

/**
 * Only doctorOnlineVisitNoReplyAppPush and doctorReferralAppPush declare the checked
 * AdmissionException, so only their callers must catch or rethrow it. Times and dates travel as
 * plain strings, and referralType as a boxed Integer that may be null. The interface fixes no
 * format or range for either, so callers and implementations must agree on them.
 */
public interface UmAppPushService {
    /**
     * 接诊的时候推送给用户
     * @param orderId  订单ID
     * @param doctorId 医生ID
     * @param patientId 患者ID
     */
    void onlineVisitsReceivePush(String orderId, String doctorId, String patientId);
    /**
     * 发送入院通知
     * @param admId  入院证号
     * @param admDate 入院登记时间
     * @param orderId 订单ID
     */
    void onlineVisitsAdmidDatePush(String admId, String admDate,String orderId);

    /**
     * 医生在给用户发完视频后,给用户推送,发送完视频后有支付
     * @param orderId 订单ID
     */
    void onlineVisitDocSendVideoPush(String orderId);

    /**
     * 医生缺省
     *责任医生拒绝——改派
     */
    void doctorOnlineVisitsApplicationSuccessfulAppPush(String orderId,String teamId,String patientId,String patientName, String doctorName);

    /**
     * 10分钟不回复
     */
    void doctorOnlineVisitNoReplyInTenMinutesAppPush(String teamId,String patientId,String orderId,String time);

    /**
     * 2小时不回复
     */
    void doctorOnlineVisitNoReplyInTwoHoursAppPush(String teamId,String patientId,String orderId,String time);
    /**
     * 医生主动回复,
     */
    void doctorReplyNotify(String orderId);

    /**打开APP
     *  检查订单,判断是否需要推送
     * @throws AdmissionException
     */
    void doctorOnlineVisitNoReplyAppPush(PatientNoResponseReqVo reqVo) throws AdmissionException;

    /**
     * 收到推送,关闭基层医生分方
     */

    void inquiryEndPreAppPush(String orderId);


    /**
     * 责任医生发起转诊,推送转诊列表有新的状态
     * @throws AdmissionException
     */
    void doctorReferralAppPush(String orderId, Integer referralType)throws AdmissionException;



    // ----------------------------用户APP消息推送

    /**
     * 接诊的时候推送给用户
     *
     */

    void patientDoctorReceiveAppPush(String orderId);

    /**
     * 医生超时推送
     */
    void patientDoctorOvertimeAppPush(String orderId);

    /**
     * 也没收到医生回复推送
     */
    void patientWaiteRemindAppPush(String orderId);

    /**
     * 问诊超时推送
     */
    void patientVideoInquiryAppPush(String orderId);


    /**
     * 用户设置过敏史、医生拒绝补充信息
     *
     */
    void patientDoctorRefuseAppPush( String orderId);

    /**
     * 在线转诊进行中、转诊已预约、转诊失效
     */
    void onlineReferralAppPush(String orderId,Integer referralType);


    /**
     * 收到医生关闭服务
     */
    void doctorCloseScheduleAppPush( String orderId);



    /**
     * 问诊完成
     */
    void onlineCompletionAppPush( String orderId);

    /**
     * 未复诊，到期3天患者未自行复诊
     */
    void  noFollowUpCaseAppPush(String orderId);


    /**
     * 资方
     * 监管中心通知
     *
     */
    void  noMedicalOpinionAppPush(String orderId);

    /**
     * 基层医生主动完成咨询，未开放复诊
     */
    void  noMedicalOpinionFollowUpCaseAppPush(String orderId);
    /**
     * 基层医生主动完成咨询并使用“转诊”功能
     */
    void   manageReferralAppPush(String orderId);

    /**
     * 基层医生接诊
     */
    void   doctorOnlineJskfVisitsAppPush(String orderId,String docId);


}
