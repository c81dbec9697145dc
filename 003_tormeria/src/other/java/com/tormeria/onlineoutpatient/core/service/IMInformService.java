package com.tormeria.onlineoutpatient.core.service;

import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;

/**
 * Sends IM notices for one consultation, keyed by its admission id, as it moves through payment,
 * reception, video, referral, refund and ending. Most methods return void, so callers get no
 * delivery result unless a method returns one or declares AdmissionException.
 */
public interface IMInformService {

    /**
     * 病人问诊 （状态1--》2）
     * 给患者发送待医生接诊的提醒信息
     * 主要用在医生接诊状态没有变更的时候
     */
    void paySuccess(String admissionId);

    /**
     * 病人问诊 （状态2--》3）
     * 给患者发送待接诊已就诊的提醒信息
     * 主要用在医生接诊状态已经变更成接诊了
     */
    void receive(String admissionId);

    /**
     * IM服务已结束(主动)
     */
    void initiativeFinish(String admissionId);

    /**
     * IM服务已结束(转诊)
     */
    void referralFinish(String admissionId);

    /**
     * IM服务已结束(到期)
     */
    void expiredFinish(String admissionId);

    /**
     * 拒绝
     */
    void refuse(String admissionId, String status, String cause);

    /**
     * 发起视频问诊
     * @param request
     */
    void videoInterrogation(InitiateVideoReqVo request);

    /**
     * 退款成功
     */
    void applyRefundSuccess(String admissionId, String refundId);

    /**
     * 退款失败
     */
    void expireRefund(String admissionId);

    /**
     * 问诊时间延后
     */
    void delay(String admissionId, String refundId);

    /**
     * 患者结束问诊
     */
    void patientEndAdm(String admissionId);

    /**
     * 复诊申请
     * @param admissionId
     */
    void medicalOpinion(String admissionId);

    /**
     * 发起视频云通话服务
     * @param admissionId
     */
    void patientAdmissionSendImMessage(String admissionId);

    /**
     * 医生发起改派
     * @param admissionId
     */
    void patientBackSource(String admissionId);

    /**
     * zk 不退款取消服务
     * @param admissionId
     */
    void patientZeroCancel(String admissionId);

    /**
     * 医生接诊，发送给医生视频云IM消息提醒服务
     * @param admissionId
     */
    void doctorAdmissionSendImMessage(String admissionId);

    /**
     * 医生添加复诊意见
     * @param admissionId
     */
    void addDoctorMedicalOpinion(String admissionId);

    /**
     * 医生结束问诊，发送给医生视频云IM消息提醒服务
     * @param admissionId
     */
    void endDoctorAdmissionSendImMessage(String admissionId);

    /**
     * 医生申诉退款
     * @param admissionId
     */
    BaseResponse<String> doctorRefundAppeal(String admissionId, String reason);


    /**
     * 管理后台退款
     * @param admissionId
     */
    void managerRefund(String admissionId);

    /**
     * 医生信用分申诉成功
     * @param admissionId
     */
    void appealSuccess(String admissionId);

    /**
     * 患者错过视频
     * @param request
     */
    void patientMissedVideo(InitiateVideoReqVo request);


    /**
     * Pushes an evaluation message built from the given user evaluation. The Boolean result is the
     * only success signal this method gives the caller.
     */
    Boolean pushEvaluationMessage(UcUserEvaluationDTO request);

    /**
     * 等待报道推送就诊卡信息
     * @param admissionId
     */
    void waitingReportPushPatientCard(String admissionId);

    /**
     * 视频(无号源)连接法(10分钟未接通超时)
     * @param admissionId
     */
    void noReplyInTenMinutes(String admissionId);

    /**
     * 视频(有号源)连接法(2小时未接通超时)
     * @param admissionId
     */
    void noReplyInTwoHours(String admissionId);
    /**
     * 医生超时未接诊
     * @param PatientNoResponseReqVo
     */
    void doctorNoResponse(PatientNoResponseReqVo PatientNoResponseReqVo) throws AdmissionException;

    /**
     * 患者结束问诊补充病历超时
     * @param admissionId
     */
    void patientMedicalRecordTime(String admissionId);

    /**
     * 医生结束问诊补充病历超时
     * @param admissionId
     */
    void doctorMedicalRecord(String admissionId);

    /**
     * 面部核验失败退款
     * @param admissionId
     */
    void patientRefund(String admissionId);

    /**
     * 问诊结束前15分钟提醒
     * @param admissionId
     */
    void inquiryEndPre(String admissionId);

    /**
     * 转诊推荐大科(放号)
     * @param admissionId
     */
    void referralDoctor(String admissionId);

    /**
     * 入院推荐大科
     * @param admissionId
     */
    void admissionDoctor(String admissionId);

    /**
     * 转诊推送就诊卡
     * @param admissionId
     */
    void referralCard(String admissionId,String token);

    /**
     * 转诊推送就诊卡通知外呼
     * @param admissionId
     */
    void referralCardNew(String admissionId,String token);

    /**
     * zky新药详情IM推送
     * @param admissionId
     */
    void doctorReferralCard(String admissionId,String drugId);

    /**
     * zkhc新药,药店详情IM推送
     * @param admissionId
     * @param cause
     */
    void doctorReferralCardNew(String admissionId,String cause)throws AdmissionException;

    /**
     * 工作站大科时钟
     * @param admissionId
     */
    void time(String admissionId)throws AdmissionException;

    /**
     * 医生关闭出诊推送(预约关闭)
     * @param admissionId
     */
    void doctorCloseScheduleToPat(String admissionId,String reason);

    /**
     * 医生关闭出诊推送(预约关闭)
     * @param admissionId
     */
    void doctorCloseScheduleToDoc(String admissionId);
    /**
     * 治疗卡推送
     * @param admissionId
     */
    ResultData<Object> treatmentCard(String admissionId);

    /**
     * 问诊结束前10分钟提醒
     * @param admissionId
     */
    void tenMinutesBeforeEnd(String admissionId);

    /**
     * 通过号推送
     * @param admissionId
     */
    void passNumberToPatient(String admissionId);

    /**
     * 通过号发送医生
     * @param admissionId
     */
    void referralToDoctor(String admissionId);

    /**
     * 通过号发送医生
     * @param admissionId
     */
    void referralToNewDoctor(String admissionId);
    /**
     * 通过号二次转诊源医生
     * @param admissionId
     */
    void toReferralDoctor(String admissionId);

    /**
     * 通过号二次转诊目标医生
     * @param formerAdmission
     * @param newAdmission
     * @param doctorTeamEntity
     */
    void toReferralDoctorTwo(AdmissionEntity formerAdmission, AdmissionEntity newAdmission, DoctorTeamEntity doctorTeamEntity);

    /**
     * 通过号二次转诊患者
     * @param admissionIdOld
     * @param admissionId
     */
    void toReferralPatient(String admissionIdOld,String admissionId);

    /**
     * 通过号二次转诊患者
     * @param formerAdmission
     * @param newAdmission
     * @param doctorTeamEntity
     */
    void toReferralPatientTwo(AdmissionEntity formerAdmission, AdmissionEntity newAdmission, DoctorTeamEntity doctorTeamEntity);

    /**
     * 通过号过期医生没有点院内医板
     * @param admissionId
     */
    void passNumOutTimeToPat(String admissionId);

    /**
     * 通过号过期医生没有点院内医板
     * @param admissionEntity
     */
    void passNumOutTimeToDoc(AdmissionEntity admissionEntity);

    /**
     * 联系11点咨询防爽约
     * @param admissionId
     */
    void makeAnAppiontment(String admissionId);

    /**
     * 医生想继续问诊
     * @param admissionId
     */
    void doctorImFurthering(String admissionId);
    // IM功能  ---------------------------

    /***
     * 推荐检验检查服务
     */
    void recommService(RecommServiceReqVO admissionEntity);
    /***
     * 推荐专家
     */
    void recommDoctor(RecommDoctorReqVO admissionEntity);

    /**
     * IM消息推送 进诊室推送zk
     * @param updateImVideoStatusReq
     * @return
     */
    BaseResponse<?> updateImVideoStatus(UpdateImVideoStatusReq updateImVideoStatusReq);
    /**
     * 查询诊室
     * @param updateImVideoStatusReq
     * @return
     */
    BaseResponse<?> queryImVideoStatus(UpdateImVideoStatusReq updateImVideoStatusReq);

    /**
     * IM消息推送 判断是否发送代开处方卡片信息
     * @param admissionId
     */
    void zkbgIMpushCard(String admissionId);

    /**
     * IM消息推送 转诊医板环信
     * @param medicalAdmissionRef
     */
    void zkbgIMpush(MedicalAdmissionRefEntity medicalAdmissionRef);


    /**
     * IM消息推送 选药品信息
     * @param admissionId
     * @param drugId
     */
    void zkbgIMpushDrugCard(String admissionId, String drugId);

    /**
     * 秒购 新增订单推送医生取订单信息
     * @param createOrderDTO
     */
    void zkFastBuyPushCard(FastCreateOrderDto createOrderDTO);

    /**
     * 秒购 预下单成功推送患者下单提示信息
     * @param admissionId
     */
    void zkFastPreSuccessPat(String admissionId);
    /**
     * 秒购中药代煎 预下单成功推送患者下单提示信息
     * @param createOrderDTO
     */
    void zkFastBuyChinesePushCard(FastCreateOrderDto createOrderDTO);
    /**
     * 秒购 预下单费用获取失败提示医生
     * @param admissionId
     */
    void zkFastPreFailDoc(String admissionId,String cause);

    /**
     * 配送获取药品信息 预下单费用获取失败提示医生和患者
     * @param admissionId
     * @param cause
     */
    void zkFastPreFailPatientDoc(String admissionId, String cause);
    /**
     * 配送获取药品信息推送开处方卡片 问诊已开处方，点击处方页面“400调取药品详情页”或
     * 中药代煎结束问诊
     * @param admissionId
     */
    void zkDoctorInquiryPrompted(String admissionId);
}
