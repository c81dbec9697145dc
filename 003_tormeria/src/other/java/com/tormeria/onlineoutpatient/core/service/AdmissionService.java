/*
 * Declares the service contract for online consultations. It covers their lifecycle: ordering and
 * payment checks, acceptance, delay and ending, then refusal, refund, cancellation, review and
 * timeout. It also declares the queries that feed the doctor, patient and management views, and
 * the IM account and message lookups. Most methods return a BaseResponse wrapper. medicalOpinion
 * uses ResultData instead, while the two management-platform queries, getImAccounts and findInfo
 * return bare objects. patientAdmission returns nothing but declares the checked
 * AdmissionException. Review, timeout handling and the end-of-consultation push are each addressed
 * by the admission id string alone.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.FollowUpCaseRecord;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.FastDrugCountVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.PresCountReqVo;

import java.util.List;

/**
 * <p>
 * 关于问诊的service
 * </p>
 *
 */
public interface AdmissionService {

    /**
     * 拒绝接诊
     * @param updateRefuseAdmDTO
     * @return
     */
    BaseResponse<String> updateRefuseAdm(UpdateRefuseAdmDTO updateRefuseAdmDTO);

    /**
     * 医生/定时任务端结束问诊
     * @param updateAdmissionDTO
     * @return
     */
    BaseResponse<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO updateAdmissionDTO);

    /**
     * 查询医生端咨询详情
     *
     * @param advisoryDetailDTO 查询医生端咨询详情配置的参数接受
     * @return BaseResponse<DocAdvisoryDetailVo>
     */
    BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO advisoryDetailDTO);

    /**
     * 查询患者端咨询详情
     *
     * @param patAdvisoryDetailDTO 查询患者端咨询详情配置的参数接受
     * @return BaseResponse<PatAdvisoryDetailVo>
     */
    BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO patAdvisoryDetailDTO);

    /**
     * 查询电子病历库
     *
     * @param patAdvisoryDetailDTO 查询电子病历库的参数接受
     * @return BaseResponse<QueryMedicalRecordsVo>
     */
    BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO patAdvisoryDetailDTO);

    /**
     * 接诊/患者退号保存接诊信息
     *
     * 接诊（问诊状态 = 待问诊）
     * 退号（问诊状态 = 患者取消）
     * @param updateDoctorAdmissionStatusDto 接诊配置的参数接受
     * @return BaseResponse<AdmDateVo>
     */
    BaseResponse<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto updateDoctorAdmissionStatusDto);

    /**
     * 查询医生端问诊记录列表
     *
     * @param docAdvisoryRecordReq 查询医生端问诊记录列表配置的参数
     * @return BaseResponse<DocAdvisoryRecordVo>
     */
    BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq docAdvisoryRecordReq);

    /**
     * 查询患者端问诊记录列表
     *
     * @param patAdvisoryRecordReq 查询患者端问诊记录列表配置的参数
     * @return BaseResponse<PatAdvisoryRecordVo>
     */
    BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq patAdvisoryRecordReq);

    /**
     * 获取im登录账号信息
     *
     * @param imAccountReqVo 获取im登录账号信息配置的参数
     * @return BaseResponse<ImAccountVo>
     */
    BaseResponse<ImAccountVo> queryImAccount(ImAccountReqVo imAccountReqVo);

    /**
     * 生成立即购买订单信息
     *
     * @param immediateConsultationDTO
     * @return BaseResponse<ImmediateConsultationVo>
     */
    BaseResponse<ImmediateConsultationVo> immediateConsultation(ImmediateConsultationDTO immediateConsultationDTO);

    /**
     * 获取订单支付状态
     *
     * @param allowBuyCheckReqVO
     * @return BaseResponse<AllowBuyCheckRespVO>
     */
    BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);

    /**
     * 延时查询
     * @param timeDelayQueryReqVO
     * @return
     */
    BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO timeDelayQueryReqVO);

    /**
     * 延时操作
     * @param timeDelayUpdateReqVO
     * @return
     */
    BaseResponse<String> timeDelayUpdate(TimeDelayUpdateReqVO timeDelayUpdateReqVO);

    /**
     * 主动结束问诊
     * @param patientEndAdmReqVO
     * @return
     */
    BaseResponse<String> patientEndAdm(PatientEndAdmReqVO patientEndAdmReqVO);

    /**
     * 获取IM消息内容（单会话）—（旧版）
     * @param queryMsgReqVO
     * @return
     */
    BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO queryMsgReqVO);

    /**
     * 获取IM消息内容（单会话）—（新版新增）
     * @param queryMsgReqVO
     * @return
     */
    BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO queryMsgReqVO);

    /**
     * 验证SDK登录情况
     * @param imQueryUserLoginReqVO
     * @return
     */
    BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO imQueryUserLoginReqVO);

    /**
     * 向会诊医生发送主动邀请
     * @param medicalOpinionDto
     * @return
     */
    ResultData<Object> medicalOpinion(MedicalOpinionDto medicalOpinionDto);

    /**
     * 医管平台 -》门诊问诊管理 -》问诊管理 -》分页查询排班信息
     * @return
     */
    ResMgrWebAllScheduleAdmissionVo getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqVo);


    /**
     * 医管平台 -》门诊问诊管理 -》问诊管理 -》问诊申请详情
     *
     * @return ResMgrWebAdmissionDetailInfoVo
     */
    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo reqVo);

    /**
     * 用户接诊，创建admId, 更新问诊记录状态，将问诊和排班挂钩, 拨打电话
     * @param reqVo
     */
    void patientAdmission(PatientAdmissionVoReq reqVo) throws AdmissionException;


    /**
     * 患者退号，取消Admission，匹配的退号逻辑
     * @param reqVo
     * @return
     */
    BaseResponse<String> patientBackSource(PatientAdmissionVoReq reqVo);

    /**
     * 该问诊为视频问诊时在未开始前审核通过修改订单状态及处理发放医院号源
     * 1. 修改问诊表状态为审核通过
     * 2. 发放排班号源
     * 3. 发送支付成功模板消息
     * @param admId
     * @return
     */
    BaseResponse<String> updateStatusByReview(String admId);

    /**
     * 支付成功但是患者因为审核以及操作不及时,直至超时，超时处理流程
     * @param admId 问诊流水号
     * @return
     */
    BaseResponse<String> updateStatusForTimeOut(String admId);



    /**
     * Takes a RequestDoctorServiceCheckVo and declares no checked exception, so its outcome is
     * reported only through the String carried in the BaseResponse. updateRefuseAdm,
     * timeDelayUpdate and patientEndAdm use the same return shape.
     */
    BaseResponse<String> doctorServiceCheck(RequestDoctorServiceCheckVo doctorServiceCheckVo);

    /**
     * Takes the same PatientAdmissionVoReq as patientAdmission and patientBackSource, so one
     * request type carries the data for accepting, returning the number and refunding.
     * patientAdmission is void and throws AdmissionException; this method instead returns a
     * BaseResponse<String> and declares no checked exception, so callers inspect the response
     * rather than catch.
     */
    BaseResponse<String> patientRefund(PatientAdmissionVoReq patientAdmissionVoReq);

    /**
     * 问诊结束推送
     * @param admId
     */
    void inquiryEndPrePush( String admId);

    /**
     * Returns ImAccountVo directly, whereas queryImAccount returns the same type wrapped in
     * BaseResponse and built from an ImAccountReqVo. All three parameters are Strings in the order
     * doctor id, patient id, admission id, so swapped arguments still compile; callers must keep
     * this order.
     */
    ImAccountVo getImAccounts(String doctorId, String patientId, String admId);

    /**
     * 根据问诊流水查询问诊信息
     */
    AdmissionInfoVo findInfo(AdmissionInfoParam param);


    /**
     * 查询病历上报
     * @param param
     */
    BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(QueryAppealOrderTypeDTO param);

    /**
     * 再次问诊
     * @param param
     * @return
     */
    BaseResponse<String> toAdmAgain(AdmissionInfoParam param);

    /**
     * 过号
     * @param param
     * @return
     */
    BaseResponse<String> passNumber(AdmissionInfoParam param);

    /**
     * 根据问诊流水查询处方信息
     */
    BaseResponse<ImmediateConsultationVo> getOrderInfo(AdmissionInfoParam param);

    /**
     * Maps a PresCountReqVo to a FastDrugCountVo inside a BaseResponse. Both types come from the
     * core.vo.nczk.vo package rather than the common or core.vo packages used by the other
     * methods.
     */
    BaseResponse<FastDrugCountVo> count(PresCountReqVo reqVo);

}
