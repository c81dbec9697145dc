/*
 * Declares data access for admission records: AdmissionEntity lookups by admission, order or
 * medical record id; status and field updates keyed by admission or order id; list, paged and
 * count queries for doctor, patient and manager views. Generic CRUD is inherited from
 * BaseMapper<AdmissionEntity>, and each declared method runs the mapped statement with its own
 * name in this interface's namespace. Parameters marked @Param are referenced in that statement by
 * the annotation name. A single unannotated object exposes its properties directly.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.dto.PreInformParams;
import com.tormeria.onlineoutpatient.common.dto.QueryNewestOrderorAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.RefundDataDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.dto.admission.QuerySalesGradeReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.CaseHistoryVo;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.OrderInfoListDto;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.vo.AddDoctorMedicalOpinionReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.DoctorMedicalOpinionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetIMPatientAdmissionVoRes;
import com.tormeria.onlineoutpatient.core.vo.OrderAndAdmInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebScheduleAdmissionVo;
import com.github.pagehelper.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 *
 */
@Mapper
public interface AdmissionMapper extends BaseMapper<AdmissionEntity> {

    /**
     * The time filter is a plain String, so it must already be in the format the statement
     * compares against. As the only unannotated parameter, it binds under any placeholder name.
     */
    List<AdmissionEntity> queryListByTime(String time);

    /**
     * 生成图文问诊
     * @param admission
     * @return
     */
    Integer insertAdvisoryRecord(AdmissionEntity admission);


    /**
     * A custom one-argument update beside BaseMapper's updateById. Which columns it writes is
     * decided by its own statement.
     */
    Integer update(AdmissionEntity admission);

    /**
     * Takes a single unannotated String, so its statement may name the placeholder freely; compare
     * findByAdmId, which fixes the name to xId.
     */
    AdmissionEntity findById(String id);

    AdmissionEntity findByAdmId(@Param("xId") String admId);

    /**
     * Returns a single row: null when no admission has the order id, and TooManyResultsException
     * from MyBatis if several do.
     */
    AdmissionEntity queryAdmByOrderId(@Param("orderId") String orderId);

    AdmissionEntity getNewestAdmission(QueryNewestOrderorAdmDTO queryNewestOrderorAdmDTO);

    /**
     * Uses the same xId binding as findByAdmId and selectDealSeqByAdmId, so all three statements
     * share one placeholder name for the admission id.
     */
    PatientMedicalRecordDetailsVo queryCountdowm(@Param("xId") String admId);

    /**
     * 查询就诊人就该医生的问诊次数
     * @param docId
     * @param patientId
     * @param organId
     * @return
     */
    Integer queryAdvisoryTime(@Param("docId") String docId,
                              @Param("patientId") String patientId,
                              @Param("organId") String organId);

    PreInformParams queryInformParams(String admId);

    /**
     * 查询活体的医院消息
     * @param docAdvisoryRecordReq
     * @return
     */
    Page<DocAdvisoryRecordVo> queryDoctorIms(DocAdvisoryRecordReq docAdvisoryRecordReq);

    /**
     * 获取病历列表
     * @param doctorId
     * @param organId
     * @param patientId
     * @param servType
     * @param doctorType
     * @return
     */
    List<MedicalRecordVo> queryMedicalRecord(@Param("doctorId") String doctorId,
                                             @Param("organId") String organId,
                                             @Param("patientId") String patientId,
                                             @Param("servType") Integer servType,
                                             @Param("doctorType") Integer doctorType);

    /**
     * 获取病历列表 患者端
     * @param doctorId
     * @param organId
     * @param patientId
     * @param servType
     * @param doctorType
     * @return
     */
    List<MedicalRecordVo> queryMedicalRecordPatient(@Param("doctorId") String doctorId,
                                                    @Param("organId") String organId,
                                                    @Param("patientId") String patientId,
                                                    @Param("servType") Integer servType,
                                                    @Param("doctorType") Integer doctorType);


    /*
     * 功能描述  根据就诊id获取对应的病历
     * @param [admId]
     */
    List<MedicalRecordVo> queryMedicalRecordByAdmId(@Param("admId") String admId);

    /**
     * 查询time前一天的销售情况
     * @param req
     * @return
     */
    Integer querySalesByTime(QuerySalesGradeReq req);

    Integer updateAdmNumber(@Param("id") String id, @Param("number") Integer number);

    /**
     * queryInformParams, queryImAdmissionInfo and queryCaseHistory each take the admission id as
     * one unannotated String. Each returns a single object, or null when nothing matches.
     */
    AdmissionInfo queryImAdmissionInfo(String admId);

    CaseHistoryVo queryCaseHistory(String admId);
    /**
     * 根据 停诊医生id 查询几天内的就诊记录
     */
    List<AdmissionEntity> findRecentById(@Param("doctorId") String doctorId,
                                         @Param("organId") String organId,
                                         @Param("patientId") String patientId);

    /**
     * 查询医生与就诊人进行中的就诊记录
     */
    List<AdmissionEntity> queryIngOrders(@Param("doctorId") String doctorId,
                                         @Param("patientId") String patientId);

    /**
     * The whole MedicalOpinionDto is the parameter, so its statement reads the DTO's properties by
     * name.
     */
    Integer medicalOpinion(MedicalOpinionDto medicalOpinionDto);

    /**
     * PageHelper applies a started page only to the next query on the thread. No other mapper call
     * may come between PageHelper.startPage and this call, or the page settings land on the wrong
     * query.
     */
    Page<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq req);

    Page<ResMgrWebScheduleAdmissionVo> getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo req);

    /**
     * Shares its request type with getDoctorWebIMPatientAdmissionAdd. This method returns every
     * match as a list, while that one returns a single result that must be unique or absent.
     */
    List<GetIMPatientAdmissionVoRes> getDoctorWebIMPatientAdmission(GetIMPatientAdmissionVoReq req);

    GetIMPatientAdmissionVoRes getDoctorWebIMPatientAdmissionAdd(GetIMPatientAdmissionVoReq req);

    /**
     * Returns a single detail result; more than one match raises TooManyResultsException.
     */
    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo req);

    /**
     * 根据咨询ID更新咨询状态和接诊时间
     * @param admId
     * @param status
     * @param receptionTime
     */
    void updateAdmissionStatusById(@Param("admId") String admId , @Param("status") Integer status , @Param("receptionTime")Date receptionTime);

    /**
     * Returns void, so the caller gets no affected-row count and cannot tell whether the admission
     * id matched.
     */
    void updateCaseTypeById(@Param("admId") String admId , @Param("caseType") String caseType);

    /**
     * Writes from AddDoctorMedicalOpinionReqVo, while getDoctorMedicalOpinion reads with
     * DoctorAdmissionVoReq, so the two share no request object.
     */
    Integer addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo req);

    DoctorMedicalOpinionVoRes getDoctorMedicalOpinion(DoctorAdmissionVoReq req);

    /**
     * Takes the same ReqMgrWebScheduleAdmissionVo as getMgrWebScheduleAdmission, so one request
     * object can drive both that page and this figure. The Integer wrapper lets a null result
     * reach the caller, so check it before unboxing.
     */
    Integer getMgrWebScheduleAdmissionFinshedAccount(ReqMgrWebScheduleAdmissionVo req);

    /**
     * 更新订单状态
     * @param orderId
     * @param admStatus
     */
    void updateStatusByOrderId(@Param("orderId") String orderId ,@Param("admStatus") Integer admStatus);

    /**
     * 更新就诊状态
     * @param admId
     * @param admStatus
     */
    Integer updateStatusByAdmId(@Param("admId") String admId ,@Param("admStatus") Integer admStatus);

    /**
     * userId and appCode are both bound by name. The list comes back empty, not null, when nothing
     * matches.
     */
    List<AdmissionEntity> getAdmissionInfoByUserId(@Param("userId")String userId,@Param("appCode") String appCode);
    /**
     * 根据项目唯一id查询对应项目条件的就诊信息
     * @return
     */
    List<RefundDataDTO> getAdmList(OrderInfoListDto orderInfoListDto);


    /**
     * 根据就诊id，获取流水号
     * @param admId
     * @return
     */
    OrderIdAndDealSeqRes selectDealSeqByAdmId(@Param("xId") String admId);


    /**
     * 根据病历id获取就就诊信息
     * @param medicalRecordId
     * @return
     */
    AdmissionEntity findByMedicalRecordId(@Param("medicalRecordId")String medicalRecordId);

    /**
     * 查询患者处方
     * @param admissionInfoParam
     * @return
     */
    AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam);

    /**
     * 根据admId查询订单信息
     * @param admId
     * @return
     */
    OrderAndAdmInfoVo getOrderAndAdmByAdmId(String admId);
}
