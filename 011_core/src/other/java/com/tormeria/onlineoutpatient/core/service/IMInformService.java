/*
 * Declares the instant-message pushes sent as an admission moves through its stages: payment,
 * acceptance, and finishing by the doctor, by referral or by expiry. They also cover refusal,
 * refunds and appeals, video calls, no-reply reminders, medical records, referral registration
 * cards, number calling, recommendations and drug cards. Nearly every method takes an admission id
 * and returns void, so callers use them only for their side effect. Some come in pairs with
 * matching parameters, such as admissionDoctor and admissionDoctorNew, or referralCard and
 * referralCardNew. doctorReferralCardNew differs from doctorReferralCard only in declaring
 * AdmissionException.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;

/**
 * Five methods return a result: doctorRefundAppeal, updateImVideoStatus and queryImVideoStatus
 * return a BaseResponse, treatmentCard returns a ResultData and pushEvaluationMessage returns a
 * Boolean. The checked AdmissionException is declared only on doctorNoResponse, time,
 * doctorReferralCardNew and doctorReferralMsgNew.
 */
public interface IMInformService  {
    void paySuccess(String admissionId);

    void receive(String admissionId);

    void initiativeFinish(String admissionId);

    void referralFinish(String admissionId);

    void expiredFinish(String admissionId);

    /**
     * Besides the admission id, the caller must already hold the patient id and the doctor name
     * when it reports a refusal.
     */
    void refuse(String admissionId,String patientId, String doctorName);

    /**
     * Video pushes take an InitiateVideoReqVo instead of an admission id, and patientMissedVideo
     * takes the same request type for the unanswered case.
     */
    void videoInterrogation(InitiateVideoReqVo initiateVideoReqVo);

    /**
     * Needs the refund application number as well as the admission id.
     */
    void applyRefundSuccess(String admissionId, String applyNo);

    void expireRefund(String admissionId);

    /**
     * The renewal push carries the prescription id along with the admission id.
     */
    void delay(String admissionId, String prescriptionId);

    void patientEndAdm(String admissionId);

    void medicalOpinion(String admissionId);

    void patientAdmissionSendImMessage(String admissionId);

    void patientBackSource(String admissionId);

    void patientZeroCancel(String admissionId);

    void doctorAdmissionSendImMessage(String admissionId);

    void addDoctorMedicalOpinion(String admissionId);

    void endDoctorAdmissionSendImMessage(String admissionId);

    /**
     * The refund appeal takes the reason text and, unlike the pushes around it, returns a
     * BaseResponse<String> that the caller can inspect.
     */
    BaseResponse<String> doctorRefundAppeal(String admissionId,String reason);

    void managerRefund(String admissionId);

    void appealSuccess(String admissionId);

    void patientMissedVideo(InitiateVideoReqVo initiateVideoReqVo);


    Boolean pushEvaluationMessage(UcUserEvaluationDTO ucUserEvaluationDTO);
    void waitingReportPushPatientCard(String admissionId);

    /**
     *  未回复提醒，次数：1次
     *  患者十分钟内未回复医生，结束问诊
     *  通知次数：2次
     * @param admissionId 询诊单 id
     */
    void noReplyInTenMinutes(String admissionId);
    /**
     *  未回复提醒，次数：1次
     *  患者2小时内，未回复医生消息，则中止对话；
     *  通知次数：3次
     * @param admissionId 询诊单 id
     */
    void noReplyInTwoHours(String admissionId);
    /**
     *  医生24小时未回复
     *  商户退款
     *  通知次数：4次
     * @param patientNoResponseReqVo 询诊单 id
     */
    void doctorNoResponse(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException;

    /**
     * 【患者填写电子病历】后发im
     *
     * @param admissionId 询诊id
     */
    void patientMedicalRecordTime(String admissionId);
    /**
     * 【医生填写电子病历】后发im
     *
     * @param admissionId 询诊id
     */
    void doctorMedicalRecord(String admissionId);

    /**
     *
     * 【患者退款】后发im开具电子处方
     *
     * @param admissionId 询诊id
     */
    void patientRefund(String admissionId);

    /**
     * 【发送参数至前端】
     */
    void inquiryEndPre(String admissionId);

    /**
     * 【查询医生频道号】
     */
    void referralDoctor(String admissionId);

    /**
     * 【首次接诊】
     */
    void admissionDoctor(ReferralInfoEntity entity, AdmissionEntity admissionEntity);

    /**
     * 【首次接诊】
     */
    void admissionDoctorNew(ReferralInfoEntity entity, AdmissionEntity admissionEntity);


    /**
     *  医生端接诊推送IM通知
     */
    void admissionDoctorOver(ReferralInfoEntity referralInfo, AdmissionEntity admission);

    /**
     * 【登记开始】
     * @param type  0电子登记卡1纸质登记卡
     * @param admissionId 询诊id
     */
    void referralCard(Integer type, String admissionId);
    /**
     * 【登记开始】
     * @param type  0电子登记卡1纸质登记卡
     * @param admissionId 询诊id
     */
    void referralCardNew(Integer type, String admissionId);

    /**
     * 【医生提交登记表】
     *
     * @param admissionId 询诊单
     * @param doctorId 医生id
     */
    void doctorReferralCard(String admissionId, String doctorId);

    /**
     * 【医生提交登记表】
     *
     * @param admissionId 询诊单
     * @param doctorId 医生id
     */
    void doctorReferralCardNew(String admissionId, String doctorId) throws AdmissionException;

    /**
     * 【医生提交登记表】
     *
     * @param admissionId 询诊单
     * @param doctorId 医生id
     */
    void doctorReferralMsgNew(String admissionId, String doctorId,String doctorName) throws AdmissionException;

    /**
     * 【等待登记】
     * @param admissionId 询诊单id
     */
    void time(String admissionId) throws AdmissionException;

    /**
     * 【提醒接诊】
     */
    void doctorCloseScheduleToPat(String admissionId, String content);

    /**
     * 【提醒接诊】
     */
    void doctorCloseScheduleToDoc(String admissionId);

    /**
     * 【诊疗卡】
     */
    ResultData<Object> treatmentCard(String admissionId);

    /**
     * 【医患会话结束前10分钟】【诊疗卡】【患者更新】
     */
    void tenMinutesBeforeEnd(String admissionId);


    // 广播工作人员--》叫号台
    /**
     * 患者叫号处理
     */
    void passNumberToPatient(String admissionId);
    //发送转诊登记卡给患者
    void referralToDoctor(String admissionId);

    void referralToNewDoctor(String admissionId);
    //发送转诊登记卡给医生
    void toReferralDoctor(String admissionId);
    //游标登记成功之后，推送im至医生
    void toReferralDoctorTwo(AdmissionEntity oldAdmission, AdmissionEntity admissionEntity, ReferralInfoEntity newReferralInfo);
    //推送im至转入医生处发送登记卡
    void toReferralPatient(String admissionId,String doctorId);
    //游标登记成功之后，转诊医生发送登记卡
    void toReferralPatientTwo(AdmissionEntity oldAdmission, AdmissionEntity admissionEntity, DoctorTeamEntity busyDoctor);
    //患者/医生超过两小时未叫号
    void passNumOutTimeToPat(String admissionId);

    /**
     * The doctor-side timeout takes a loaded AdmissionEntity, while passNumOutTimeToPat takes only
     * the id, so callers need the entity in hand for this one.
     */
    void passNumOutTimeToDoc(AdmissionEntity admission);

    void makeAnAppiontment(String admissionId);
    /**
     * 【医生端点击前往按钮】，推送Im，医生工作站会打开
     * @param admissionId 询诊id
     */
    void doctorImFurthering(String admissionId);


    void recommService(RecommServiceReqVO vo);

    void recommDoctor(RecommDoctorReqVO vo);

    /**
     * Updating and querying video status share the UpdateImVideoStatusReq request type, and both
     * return an untyped BaseResponse.
     */
    BaseResponse<?> updateImVideoStatus(UpdateImVideoStatusReq reqVO);

    BaseResponse<?> queryImVideoStatus(UpdateImVideoStatusReq reqVO);

    void zkbgIMpushCard(String admissionId);

    /**
     * Of the zkbg pushes, this is the one that takes a MedicalAdmissionRefEntity rather than an
     * admission id; zkbgIMpushDrugCard adds a type string to the id.
     */
    void zkbgIMpush(MedicalAdmissionRefEntity medicalAdmissionRef);

    void zkbgIMpushDrugCard(String admissionId,String type);

    /**
     * The fast-buy card is built from a FastCreateOrderDto rather than from an admission id.
     */
    void zkFastBuyPushCard(FastCreateOrderDto dto);

    void zkFastPreSuccessPat(String admissionId);

    /**
     * The failure push to the doctor carries content text supplied by the caller, as
     * doctorCloseScheduleToPat does.
     */
    void zkFastPreFailDoc(String admissionId,String content);

    void doctorApprovalMedicalFormImPush(String admissionId, String doctorId, String type);
}
