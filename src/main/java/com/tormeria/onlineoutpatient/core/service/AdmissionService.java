/*
 * Defines the admission operations used by the doctor, patient and management clients. A
 * consultation moves through states driven by these calls: patient start sets status 2, ending
 * sets 3, a completed review sets 5 and a review timeout sets 7. Doctor refusal, completion,
 * extension, refund and reopening are further transitions. Alongside these sit read paths for
 * advisory details, paged records, medical history and order info, IM accounts and chat history,
 * and management views of scheduled admissions. Most methods return a BaseResponse or ResultData
 * envelope. A few return plain values or void, and two declare AdmissionException.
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
import com.tormeria.onlineoutpatient.common.dto.manager.QueryCaseRecordDTO;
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
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageReqVo;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageResVo;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;

import java.util.List;

/**
  * @Description: 订单服务接口
  */
public interface AdmissionService {

    /**
      * @Description: 医生拒诊
      * @Param: refuseAdm
      * @return: BaseResponse<String>
      */
    BaseResponse<String> updateRefuseAdm(UpdateRefuseAdmDTO refuseAdm);

    /**
      * @Description: 问诊完成
      * @Param: admission
      * @return: BaseResponse<UpdateAdmissionDTO>
      */
    BaseResponse<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO admission);

    /**
      * @Description: 医生端-根据订单id查看患者询诊信息
      * @Param: advisoryDetail
      * @return: BaseResponse<DocAdvisoryDetailVo>
      */
    BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO advisoryDetail);

    /**
      * @Description: 患者端-根据订单id查看患者询诊信息
      * @Param: advisoryDetail
      * @return: BaseResponse<PatAdvisoryDetailVo>
      */
    BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO advisoryDetail);

    /**
      * @Description: 患者端-查看病历
      * @Param: advisoryDetail
      * @return: BaseResponse<QueryMedicalRecordsVo>
      */
    BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO advisoryDetail);

    /**
      * @Description: 医生端-修改患者咨询单状态（医生已见新医嘱、诊断）
      * @Param: statusDto
      * @return: BaseResponse<AdmDateVo>
      */
    BaseResponse<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto statusDto);

    /**
      * @Description: 医生端-问诊记录
      * @Param: req
      * @return: BaseResponse<PageUtil<DocAdvisoryRecordVo>>
      */
    BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq req);

    /**
      * @Description: 患者端-问诊记录
      * @Param: req
      * @return: BaseResponse<PageUtil<PatAdvisoryRecordVo>>
      */
    BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq req);

    /**
      * @Description: 管理端展示IM账号
      * @Param: req
      * @return: BaseResponse<ImAccountVo>
      */
    BaseResponse<ImAccountVo> queryImAccount(ImAccountReqVo req);

    /**
      * @Description: 立即问诊
      * @Param: consultation
      * @return: BaseResponse<ImmediateConsultationVo>
      */
    BaseResponse<ImmediateConsultationVo> immediateConsultation(ImmediateConsultationDTO consultation);

    /**
      * @Description: 购买次数校验
      * @Param: req
      * @return: BaseResponse<AllowBuyCheckRespVO>
      */
    BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO req);

    /**
     * 查询剩余天数，问诊详情
     * @param req
     * @return
     */
    BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO req);

    /**
     * 续费
     * @param req
     * @return
     */
    BaseResponse<String> timeDelayUpdate(TimeDelayUpdateReqVO req);

    /**
      * @Description: 患者结束订单
      * @Param: req
      * @return: BaseResponse<String>
      */
    BaseResponse<String> patientEndAdm(PatientEndAdmReqVO req);

    /**
      * @Description: 获取IM聊天记录
      * @Param: req
      * @return: BaseResponse<List<IMMsgResultVO>>
      */
    BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO req);
    /**
     * Takes the same IMQueryMsgReqVO as getAllMsgContent but returns the IM client's
     * IMSingleMsgResultVO list instead of this module's IMMsgResultVO list. A caller switching
     * between the two methods must therefore also switch the element type it reads. Both wrap the
     * list in BaseResponse, so the envelope should be checked before iterating the messages.
     */
    BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO req);

    /**
      * @Description: im登录接口
      * @Param: req
      * @return: BaseResponse<?>
      */
    BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO req);

    /**
     * 问诊返回医生端问诊订单 医保
     * @param opinion
     * @return
     */
    ResultData<Object> medicalOpinion(MedicalOpinionDto opinion);

    /**
      * @Description: 管理端 - 预约问诊
      * @Param: reqMgrWebScheduleAdmissionVo 请求参数
      * @return: ResMgrWebAllScheduleAdmissionVo
      */
    ResMgrWebAllScheduleAdmissionVo getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo);

    /**
      * @Description: 管理端-附近三甲医院的全部预约问诊
      * @Param: reqMgrWebAdmissionDetailInfoVo 请求参数
      * @return: ResMgrWebAdmissionDetailInfoVo
      */
    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo);

    /**
     * 患者预约后十分钟未收到医生接单推送 发送通知患者预约已取消
     * 预约的时候判断是否是专家，专家的话预约后十分钟未受到医生接单推送
     * 发送十分钟消息
     */
    void patientAdmission(PatientAdmissionVoReq admissionVoReq)throws AdmissionException;

    /**
     * 患者端开始问诊 修改订单状态为2
     */
    BaseResponse<String> patientStartConsultation(PatientAdmissionVoReq admissionVoReq)throws AdmissionException;

    /**
     * 结束问诊 修改订单状态为3
     */
    BaseResponse<String> patientBackSource(PatientAdmissionVoReq admissionVoReq);

    /**
     * 审方完成后状态改为5
     */
    BaseResponse<String> updateStatusByReview(String admissionId);

    /**
     * 审方超时后状态变更为7
     */
    BaseResponse<String> updateStatusForTimeOut(String admissionId);

    /**
     * 根据项目id 查询医生开通的服务
     */
    BaseResponse<String> doctorServiceCheck(RequestDoctorServiceCheckVo serviceCheckVo);

    /**
     * Takes the same PatientAdmissionVoReq used by patientAdmission, patientStartConsultation and
     * patientBackSource, so one request type serves the booking, start, end and refund steps of a
     * patient's admission. Unlike the first two it declares no AdmissionException, so callers have
     * no checked exception to handle and read the outcome from the returned BaseResponse<String>.
     */
    BaseResponse<String> patientRefund(PatientAdmissionVoReq admissionVoReq);

    //问诊单完成之前推送消息，订单状态 4,5
    void inquiryEndPrePush(String admissionId);

    //医生端获得im支持
    ImAccountVo getImAccounts(String admissionId,String platCode,String hospitalId);

   //查询单个问诊单信息
    AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam);
    /**
     * 获取相关订单信息(已完成)
     * @param queryAppealOrderTypeDTO
     * @return
     */
    BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(QueryAppealOrderTypeDTO queryAppealOrderTypeDTO);

    //问诊重新开启 待可重复状态,待支付,待回复,待结束问诊,待通过审方,医生申请申诉 -》待再次接诊
    BaseResponse<String> toAdmAgain(AdmissionInfoParam admissionVoReq);

    /**
     * 分诊中，待接诊到，待回复，待结束问诊状态 查询排号时间和当前排号吗
     * @param admissionVoReq
     * @return
     */
    BaseResponse<String> passNumber(AdmissionInfoParam admissionVoReq);

    /**
     *
     * @param admissionParm 根据订单id，关联查询 patMedicalRecord 和 doctorAdmission 数据
     * @return
     */
    BaseResponse<ImmediateConsultationVo> getOrderInfo(AdmissionInfoParam admissionParm);

    /**
     *查询历史病历(已完成,待拆方,待通过审方,待接诊审方)
     */
    BaseResponse<PatientMedicalRecordEntity> queryCaseRecord(QueryCaseRecordDTO recordDTO);

    /**
     * Shares QueryCaseRecordDTO with queryCaseRecord just above: the same request yields the
     * patient medical record there and the AdmissionEntity here. It returns the persistence model
     * itself rather than a view object, so any change to AdmissionEntity's fields changes what
     * callers of this method receive.
     */
    BaseResponse<AdmissionEntity> queryAdmInfo(QueryCaseRecordDTO queryCaseRecordDTO);
    /**
     *查询最近问诊的医生,是否需要自动发送问诊信息
     */
    BaseResponse<AutoSendMessageResVo> autoSendMessage(AutoSendMessageReqVo reqVo);
}
