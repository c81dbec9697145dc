package com.tormeria.onlineoutpatient.core.service;

import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.vo.DoctorReviewVO;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;

/**
 * IM notices for each stage of a consultation. Most methods are keyed only by admission id and
 * return nothing, so a failed push does not reach the caller except where AdmissionException is
 * declared.
 */
public interface IMInformService {
    /**
     * 1.问诊申请成功 监听支付成功的消息
     * 向患者发送 [IM文字消息] 请尽快与医生确认问诊历史
     * 向患者发送 [IM附言消息] 请按照医生要求准备化验单...
     * @param: payload
     * @return: void
     */
    void paySuccess(String payload);

    /**
     * 2.医生接诊
     * 向患者发送 [IM卡片消息] 云平台分配到对应医生并推送订单信息 回货,收治回货
     * 向患者发送 [IM文字消息] xxxx医生已接诊，请让助理引导进入下一步
     * 向患者发送 [IM文字消息] 医生已接待，查看问诊记录 点击查看跳转到患者端问诊详情页面
     * 向患者发送 [IM文字消息] 医生最新医嘱消息 点击查看跳转到患者端问诊详情页面
     * 向医生发送 [IM卡片消息 回货,收治回货`
     *跳转页开启，处方药，预选因子卡片，预选因子卡片含:住院病历 ·门诊病历（包含图片病历）
     */
    void receive(String admissionId);

    /**
     * 3.1 自诉结束问诊
     * 向患者发送 [IM附言消息] 请选择要购买的处方药
     * 向患者发送 [IM文字消息] 医生给出了新医嘱 点击查看跳转到患者端问诊详情页面
     * 向医生发送 [IM附言消息] 是否确定问诊完成   不用推送
     */
    void initiativeFinish(String admissionId);

    /**
     * 3.2 转诊完成 事件 IMdoctorReferralFinish
     * 向原转诊医生发送 问诊已结束，等待转诊医生返回继续问诊
     * 向新转诊医生发送 问诊已结束，可继续跟原转诊医生详细确认其病史描述和待确认信息，确保您有足够的信息为其做出专业判断。如遇特殊情况也可前往申请延时问诊。
     * 向患者发送 [IM附言消息] 请选择要购买的处方药
     */
    void referralFinish(String admissionId);

    /**
     * 3.3 过期自动结束
     *  向患者发送[IM附言消息]  请选择要购买的处方药
     * 	向患者发送[IM文字消息]  医生给出了新医嘱 点击查看跳转到患者端问诊详情页面
     *
     */
    void expiredFinish(String admissionId);

    /**
     * 4.1 医生拒诊  拒诊事件
     * 向患者发送 [IM文字消息] 医生拒诊无法接诊，问诊费用将原路退回您的支付账户。
     * 向患者发送 [IM附言消息] 您可以前往问诊列表内申诉重新分诊或者在推荐医生处重新选择医生。
     * 后台操作 告知医生拒诊
     */
    void refuse(String admissionId, String doctorId,String patientId);

    /**
     * 5.1 视频问诊发起 13-视频通话邀请 VideoCall
     * 监听 视频发起事件 提醒医生
     * @param: initiateVideoReqVo
     * @return: void
     */
    void videoInterrogation(InitiateVideoReqVo initiateVideoReqVo);

    /**
     * 6.1 申请退款成功 退款成功事件
     * 向患者发送 [IM文字消息] 医生拒诊无法接诊，问诊费用将原路退回您的支付账户。
     * 向患者发送 [IM附言消息] 您可以前往问诊列表内申诉重新分诊或者在推荐医生处重新选择医生。
     * @param: admissionId, type
     * @return: void
     */
    void applyRefundSuccess(String admissionId,String type);

    /**
     * 6.2 过期申请退款 监听过期退款
     * 向医生发送 [IM文字消息] 患者已退款，本次问诊已关闭
     * @param: admissionId
     * @return: void
     */
    void expireRefund(String admissionId);

    void expireRefund(String admissionId, java.math.BigDecimal payAmount);

    /**
     * 6.3 患者申请延时  监听延时申请
     *
     * 向患者发送 [IM文字消息] 已延时0天
     * @param: admissionId, delayInfo
     * @return: void
     */
    void delay(String admissionId, String delayInfo);

    /**
     * 6.4 患者结束 电话问诊结束 问诊关闭
     * 向医生发送 [IM文字消息] 患者已选择电话问诊，请耐心等待...
     * @param: admissionId
     * @return: void
     */
    void patientEndAdm(String admissionId);

    /**
     * 6.5 医保云医生添加诊断
     * 向医生发送 [IM文字消息] 请让助理引导进入下一步
     *
     * @param: admissionId
     * @return: void
     */
    void medicalOpinion(String admissionId);


    /**
     * 7.1问诊2小时 回见
     * @param  [admissionId]
     * @return void
     * @Description
     *  向患者发送 [IM文字消息] 请在当前页回复医生的处方
     */
    void patientAdmissionSendImMessage(String admissionId);

    /**
     * 8.1返诊 事件
     * @Description
     * 向患者发送 [IM文字消息] 坚持当前页回复医生的处方
     * @param [admissionId]
     * @return void
     */
    void patientBackSource(String admissionId);

    /**
     * 8.2开方推送卡片
     * 向患者发送 [IM附言消息] 请选择购买的处方药
     * @param: admissionId
     * @return: void
     */
    void patientZeroCancel(String admissionId);

    /**
     * 7.3问诊2小时 回见
     * @param  [admissionId]
     * @return void
     * @Description
     * 向患者发送 [IM文字消息] 责任医生xxxx，已接受您的问诊，请进入下一步引导
     */
    void doctorAdmissionSendImMessage(String admissionId);

    /**
     *  7.4 添加诊断
     *  向医生发送 接受添加诊断消息推送
     *
     * @param: admissionId
     * @return: void
     */
    void addDoctorMedicalOpinion(String admissionId);

    /**
     *  7.5 是否确定发送处方
     *  向医生发送   [IM附言消息]是否确定问诊完成
     * @param: admissionId
     * @return: void
     */
    void endDoctorAdmissionSendImMessage(String admissionId);
    /**
     *  8.1 医生申诉
     *
     * @param: admissionId, appealInfo
     * @return: BaseResponse<String>
     */
    BaseResponse<String> doctorRefundAppeal(String admissionId, String appealInfo);

    /**
     *  8.2 管理端退款 待确认时
     *
     * @param: admissionId
     * @return: void
     */
    void  managerRefund(String admissionId);

    /**
     *  8.3 医生确认不予申诉 待确认时  点击确认不予申诉 后台
     *
     * @param: admissionId
     * @return: void
     */
    void  notConfirmedManager(String admissionId);

    /**
     *  8.4 医生申诉成功
     *  向医生发送 [IM文字消息] 申诉成功
     * @param: admissionId
     * @return: void
     */
    void  appealSuccess(String admissionId);

    /**
     * 10.1 视频问诊超时
     *
     * @param: initiateVideoReqVo
     * 向医生发送 [IM文字消息] 13-视频通话邀请 VideoCall
     * @return: void
     */
    void patientMissedVideo(InitiateVideoReqVo initiateVideoReqVo);
    /**
     * @param ucUserEvaluationDTO
     * @return
     * @Description 11.1 患者评价后向医生推送IM消息
     */
    Boolean pushEvaluationMessage(UcUserEvaluationDTO ucUserEvaluationDTO);
    /**
     * 12.1待诊疗推送卡片
     * 向患者发送  诊疗卡片  标题：医院名称  副标题： 诊断   内容001：  医生端展示内容写死  内容002：“去提交” 点击跳转到提交页面
     * 向医生发送   诊疗卡片  标题：医院名称  副标题： 诊断   内容001：  医生端展示内容写死   内容002："查看“
     * @param: admissionId
     * @return: void
     */
    void waitingReportPushPatientCard(String admissionId);

    /**
     * Takes only an admission id; any timing has to be applied by whoever schedules the call.
     */
    void noReplyInTenMinutes(String admissionId);

    /**
     * Takes only an admission id; any timing has to be applied by whoever schedules the call.
     */
    void noReplyInTwoHours(String admissionId);

    /**
     * The one no-response notice that takes a PatientNoResponseReqVo instead of an id, and it may
     * throw AdmissionException.
     */
    void doctorNoResponse(PatientNoResponseReqVo patientNoResponseVo) throws AdmissionException;

    void patientMedicalRecordTime(String admissionId);

    void doctorMedicalRecord(String admissionId);

    /**
     * Same name as AdmissionService.patientRefund, but it takes only the admission id and returns
     * nothing.
     */
    void patientRefund(String admissionId);

    void inquiryEndPre(String admissionId);

    void referralDoctor(String admissionId);

    void admissionDoctor(String admissionId);

    /**
     * applyRecordId identifies the referral application alongside the admission.
     */
    void referralCard(String admissionId,String applyRecordId);

    /**
     * Takes the same parameters as referralCard.
     */
    void referralCardNew(String admissionId,String applyRecordId);

    void doctorReferralCard(String admissionId,String applyRecordId);

    /**
     * Unlike doctorReferralCard, this variant declares AdmissionException.
     */
    void doctorReferralCardNew(String admissionId,String applyRecordId) throws AdmissionException;

    /**
     * Declares AdmissionException, so callers must handle it.
     */
    void time(String admissionId)throws AdmissionException;

    /**
     * Takes a hospital id in addition to the admission id, unlike the doctor-side counterpart
     * below.
     */
    void doctorCloseScheduleToPat(String admissionId,String hospitalId);

    void doctorCloseScheduleToDoc(String admissionId);

    /**
     * 医师推送
     * @param admissionId
     * @return
     */
    ResultData<Object> treatmentCard(String admissionId);

    /**
     * * 7.2问诊10分钟  回见
     * @param:  admissionId
     * @return: void
     * 向患者发送 [IM附言消息] 患者问诊将于十分钟后到期  +  支付成功应有配置好 问诊信息
     */
    void tenMinutesBeforeEnd(String admissionId);

   /**
     * @Description: 通知：优先就诊（修改问诊单状态 或者 问诊时间）
     * @Param: admissionId 进行问诊单查询
     * @return: void
     */
    void passNumberToPatient(String admissionId);

    /**
     * 通知：转诊页被推送时 1： 续诊/转诊 IM 消息头
     * 发送医生（转诊）审核 IM 卡片  1：问诊单信息 + 2：续诊/转诊 + 3：普通问诊转诊按钮 + 4：快速问诊转诊按钮
     * @param admissionId
     */
    void referralToDoctor(String admissionId);

    /**
     * 通知 ：1：被分诊医生接诊问诊单。2：被分诊医生进入下一步配置问诊单信息。 + 给转诊审核链接 + 原转诊医生 接诊基本一致
     * @param admissionId
     */
    void referralToNewDoctor(String admissionId);

    /**
     * 定时器（20min后 接诊超时） 说明： 1： 从时间 主单、子单 2： 绕过了 接诊详情，与 接诊 相互有关联 ,子单状态未变更 修改订单状态为： 1，主单
     * @param admissionId
     */
    void toReferralDoctor(String admissionId);

    /**
     * Takes already-loaded entities instead of an id: two admission entities and the doctor team.
     */
    void toReferralDoctorTwo(AdmissionEntity admissionEntity,AdmissionEntity admissiond,DoctorTeamEntity doctorTeam);

    void toReferralPatient(String admissionId, String applyRecordId);

    /**
     * Takes the same three entities as toReferralDoctorTwo.
     */
    void toReferralPatientTwo(AdmissionEntity admissionEntity, AdmissionEntity admissiond,DoctorTeamEntity doctorTeam);

    /**
     * assignRecord 分诊表时间>分诊缓冲时间 自动发
     * @param admissionId
     */
    void passNumOutTimeToPat(String admissionId);

    /**
     * Takes an already-loaded AdmissionEntity rather than the id that passNumOutTimeToPat uses.
     */
    void passNumOutTimeToDoc(AdmissionEntity admissionEntity);

    void makeAnAppiontment(String admissionId);

    void doctorImFurthering(String admissionId);

    void recommService(RecommServiceReqVO reqVO);

    void recommDoctor(RecommDoctorReqVO reqVO);

    void recommArticle(RecommArticleReqVO reqVO);

    /**
     * Returns a wildcard BaseResponse, so callers cannot rely on a typed payload.
     */
    BaseResponse<?> updateImVideoStatus(UpdateImVideoStatusReq updateImVideoStatusReq);

    /**
     * Uses the same request type as updateImVideoStatus.
     */
    BaseResponse<?> queryImVideoStatus(UpdateImVideoStatusReq updateImVideoStatusReq);

    /**
     * 诊疗卡 订单消息ID为诊疗卡的db Id 池:问诊单表 医:医师id：  值：门诊/住院
     * 开单卡
     * @param admissionId
     */
    void zkbgIMpushCard(String admissionId);

    /**
     * 发转诊信息
     * @param medicalAdmissionRefEntity
     */
    void zkbgIMpush(MedicalAdmissionRefEntity medicalAdmissionRefEntity);

    /**
     * 药品卡
     * @param admissionId
     * @param drugId
     */
    void zkbgIMpushDrugCard(String admissionId,String drugId);

    /**
     * 增加转诊卡 快速购药
     * @param dto
     */
    void zkFastBuyPushCard(FastCreateOrderDto dto);

    /**
     * 向患者IM 推送审方成功
     * @param admissionId
     */
    void zkFastPreSuccessPat(String admissionId);

    /**
     * 向医生IM 推送审方不通过
     * @param admissionId
     * @param type
     */
    void zkFastPreFailDoc(String admissionId,String type);

    /**
     * access_token is passed in by the caller and is not fetched here. The boolean result reports
     * whether the send went through.
     */
    boolean bmAutoSendIm(String type, String admissionId, String access_token);

    /**
     * Takes only an admission id.
     */
    void rePushCaseCards(String admissionId);

    /**
     * 主动问诊提醒推送
     * @param admissionId
     * @param prompted
     */
    void doctorInquiryPrompted(String admissionId,String prompted);

    /**
     * 自动推送诊疗卡片
     * @param admissionId
     * @return
     */
    ResultData<Object> autoTreatmentCard(String admissionId);

    void admissionDoctor(ReferralInfoEntity entity, AdmissionEntity admissionEntity);
    void admissionDoctorNew(ReferralInfoEntity entity, AdmissionEntity admissionEntity);
    void admissionDoctorOver(ReferralInfoEntity referralInfo, AdmissionEntity admission);
    void referralCard(Integer type, String admissionId);
    void referralCardNew(Integer type, String admissionId);
    void doctorReferralMsgNew(String admissionId, String doctorId,String doctorName) throws AdmissionException;
    void toReferralDoctorTwo(AdmissionEntity oldAdmission, AdmissionEntity admissionEntity, ReferralInfoEntity newReferralInfo);
    void doctorApprovalMedicalFormImPush(String admissionId, String doctorId, String type);
    void appeal(String admissionId);
    void review(String admissionId);
    void transfer(TeamTurnOverParams params);
    void timeDelay(String admissionId);
    void doctorReviewSuccess(DoctorReviewVO req);
    boolean bmAutoSendIm(String admissionId, String content, String doctorName, String msgType);
}
