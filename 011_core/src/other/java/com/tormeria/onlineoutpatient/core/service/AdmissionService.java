/*
 * Declares the admission operations of the online outpatient service. These cover doctors
 * accepting, refusing and finishing consultations, and doctor- and patient-side consultation
 * details and history pages. They also cover IM accounts and messages, prescription renewal,
 * medical-insurance purchase checks, management-backend schedule lookups, HIS registration after
 * payment, manual review, refunds and re-admission. Most calls take a request object or an
 * admission id string, so one admission id ties the state-changing calls to lookups such as
 * findInfo and getImAccounts. Renewal takes two steps: timeDelayQuery serves the renew button,
 * then timeDelayUpdate stores the renewal record and moves it into history.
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
import com.tormeria.onlineoutpatient.core.vo.DoctorApprovalMedicalFormDTO;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;

import java.util.List;

/**
 * Result shapes differ by method, and callers must handle each one. Client-facing calls return a
 * BaseResponse, and the two history queries return a PageUtil page inside it. medicalOpinion
 * returns ResultData<Object>, the two mgr-web calls return their response object unwrapped,
 * getImAccounts and findInfo return plain objects, and patientAdmission and inquiryEndPrePush
 * return nothing. querySdkLogin leaves its BaseResponse payload as a wildcard, so its caller has
 * to know the concrete type. Only patientAdmission declares the checked AdmissionException, so its
 * failure reaches the caller as an exception rather than inside a response.
 */
public interface AdmissionService {


    /**
     * 界面功能：软件之【申请重新接诊】界面。
     * 接口功能：拒绝患者的医生就诊询诊申请。
     */
    BaseResponse<String> updateRefuseAdm(UpdateRefuseAdmDTO dto);

    /**
     * updateFinishAdm takes and returns the same UpdateAdmissionDTO type, so a caller gets
     * admission data back, not just a message. updateRefuseAdm, by contrast, returns only a
     * String. updateStatusByReview and updateStatusForTimeOut, further down, share one input (a
     * bare admission id) and one result type, BaseResponse<String>.
     */
    BaseResponse<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO dto);

    /*
    *【接口】查询【医生端-咨询信息】
    */
    BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO dto);
    /*
    *【接口】查询【患者端-咨询信息】
    */
    BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO dto);

    /**
     *  【接口】：查询诊疗记录
     */
    BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO dto);

    /**
     * 【界面】：医生端，首页，点击接单【接口】。
     * 【接口功能】：修改询诊会话状态为“已接单”,并判断是否需要修改接诊状态为接诊中
     */
    BaseResponse<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto dto);


    /**
     * 【接口】 医生端，历史咨询记录信息查询
     *
     * @param docAdvisoryRecordReq req
     * @return res
     */
    BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq docAdvisoryRecordReq);

    /**
     * [接口]，【患者端】，查询历史咨询记录。
     * <p>
     * 数据类型：咨询、就诊。
     * 查询结果：  医生姓名，  医生的二维码图片，   就诊时间，   医院名称，所在科室，    询诊时的病情概要。
     * 【list】
     *
     * @return 查询结果
     */
    BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq patAdvisoryRecordReq);
    /**
     * 【医网信云接口】--生成查询最新单方法
     */
    ResultData<Object> medicalOpinion(MedicalOpinionDto dto);

    /**
     * 【接口】查询IM账户
     */
    BaseResponse<ImAccountVo> queryImAccount(ImAccountReqVo reqVo);

    /**
     * 【立即问诊】
     * 患者端，点击医生头像，跳转到医生详情时的立即会话
     *
     * @param dto dto
     */
    BaseResponse<ImmediateConsultationVo> immediateConsultation(ImmediateConsultationDTO dto);

    /**
     * 【医保】，是否允许购买
     *
     * @param allowBuyCheckReqVO req
     */

    BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO allowBuyCheckReqVO);
    /**
     * 【续方】，点击【去续方】按钮
     */

    BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO timeDelayQueryReqVO);
    /*
    * 【续方】，更新续方记录，将需要续方记录加入到历史列表中，并保存续方记录
    * */
    BaseResponse<String> timeDelayUpdate(TimeDelayUpdateReqVO timeDelayUpdateReqVO);
    /*
    * 续方患者感受评价，继续续方或者，结束本次会话
    * */
    BaseResponse<String> patientEndAdm(PatientEndAdmReqVO patientEndAdmReqVO);
    /**
     *  接收展示IM消息
     * @param reqVO 请求参数
     * @return 消息内容
     */
    BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO reqVO);
    /**
     *  接收展示IM消息(最新)
     * @param reqVO 请求参数
     * @return 消息内容
     */
    BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO reqVO);
    /**
     * 查询signToken
     */
    BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO imQueryUserLoginReqVO);

    /**
     * [mgr-web] 推送管理后台 获取预约单信息
     *
     * @param reqMgrWebScheduleAdmissionVo 请求参数
     * @return 预约单信息
     */
    ResMgrWebAllScheduleAdmissionVo getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo);
    /**
     * [mgr-web] 推送管理后台 获取预约单详细信息
     *
     * @param reqMgrWebAdmissionDetailInfoVo 推送的预约单信息
     * @return 返回预约单详细信息
     */
    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo);


    /**
     * 患者支付完成后调用HIS端，返回至患者挂号记录ID
     */
    void patientAdmission(PatientAdmissionVoReq patientAdmissionVoReq) throws AdmissionException;

    /**
     * 患者返回原处方接口
     */
    BaseResponse<String> patientBackSource(PatientAdmissionVoReq patientAdmissionVoReq);


    /**
     * 人工审核，修改订单状态
     */
    BaseResponse<String> updateStatusByReview(String admissionId);

    /**
     * 人工审核,定时任务修改订单状态
     */
    BaseResponse<String> updateStatusForTimeOut(String admissionId);

    /**
     * 核实患者是否能享受免费服务
     */
    BaseResponse<String> doctorServiceCheck(RequestDoctorServiceCheckVo requestDoctorServiceCheckVo);

    /**
     * 患者退款（下单后，在小流水取消订单申请退款）
     */
    BaseResponse<String> patientRefund(PatientAdmissionVoReq patientAdmissionVoReq);


    /*
     * im发送参数至前端
     *@Param: [admissionId]
     */
    void inquiryEndPrePush(String admissionId);

    /*
     * 获取患者和医生的im账号信息
     */
    ImAccountVo getImAccounts(String admissionId, String phoneNumber, String type);

    /**
     * 根据入参获取判断预约单是否存在以及预约记录详情信息
     *
     */
    AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam);
    /**
     * (提醒)查询回访信息表
     *
     */
    BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(QueryAppealOrderTypeDTO queryAppealOrderTypeDTO);

    /**
     * 重新接诊
     */
    BaseResponse<String> toAdmAgain(AdmissionInfoParam admissionInfoParam);

    /**
     * 发送叫号信息
     */
    BaseResponse<String> passNumber(AdmissionInfoParam admissionInfoParam);

    /**
     * 获取格式化后的信息
     */
    BaseResponse<ImmediateConsultationVo> getOrderInfo(AdmissionInfoParam admissionInfoParam);

    /**
     * （待审核的）医生审核电子病历
     */
    BaseResponse<String> doctorApprovalMedicalForm(DoctorApprovalMedicalFormDTO dto);

}
