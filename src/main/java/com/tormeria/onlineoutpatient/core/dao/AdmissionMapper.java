/*
 * Gives data access to admission records. BaseMapper supplies generic CRUD on AdmissionEntity, and
 * MyBatis binds each abstract method to the statement of the same name. The three default methods
 * build a MyBatis-Plus QueryWrapper in Java and chain together: selectLimitOne calls selectOne
 * with no status filter, selectOne calls the five-argument selectList and keeps its first row, and
 * that selectList hands the wrapper to BaseMapper's one-argument selectList.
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
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.AdmIdAndTimeVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.PresCountReqVo;
import com.github.pagehelper.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 问诊表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface AdmissionMapper extends BaseMapper<AdmissionEntity> {


    /**
     * 插入问诊记录
     */
    Integer insertAdvisoryRecord(AdmissionEntity admission);

    /**
     * This one-argument overload is separate from BaseMapper's update(entity, wrapper) and
     * updateById, so it runs its own named statement.
     */
    Integer update(AdmissionEntity admission);


    AdmissionEntity findById(String id);

    /**
     * 根据问诊id查询问诊记录
     */
    AdmissionEntity findByAdmId(@Param(value = "xId")String xId);

    /**
     * 根据订单id查询问诊
     */
    AdmissionEntity queryAdmByOrderId(@Param(value = "orderId") String orderId);

    /**
     * 获取最新咨询
     * @param queryDto
     */
    AdmissionEntity getNewestAdmission(QueryNewestOrderorAdmDTO queryDto);

    /**
     * 就诊热线问诊信息
     * @param xId
     */
   PatientMedicalRecordDetailsVo queryCountdowm(@Param(value = "xId")String xId);

    /**
     * 查询该医生 某个病人 咨询默认拒绝时间
     * @param docId
     * @param patientId
     * @param organId
     */
    Integer queryAdvisoryTime(@Param("docId") String docId,@Param("patientId") String patientId,@Param("organId") String organId);

    /**
     * It returns one object, so MyBatis throws TooManyResultsException if the statement yields
     * more than one row, and returns null if it yields none.
     */
    PreInformParams queryInformParams(String id);

    /**
     * 分页查询 医生IMS会话（后台）
     * @param docAdvisoryRecordReq
     */
    Page<DocAdvisoryRecordVo> queryDoctorIms(DocAdvisoryRecordReq docAdvisoryRecordReq);

    /**
     * 根据医生ID和患者ID和机构ID和服务类型查询问诊记录
     */
    List<MedicalRecordVo> queryMedicalRecord(@Param(value = "doctorId")String doctorId,
                                             @Param(value = "organId")String organId,
                                             @Param(value = "patientId")String patientId,
                                             @Param(value = "servType")Integer servType,
                                             @Param(value = "doctorType")Integer doctorType);
    /**
     * 根据医生ID和{患者ID，就诊人} 和机构ID和服务类型查询问诊记录
     */
    List<MedicalRecordVo> queryMedicalRecordPatient(@Param(value = "doctorId")String doctorId,
                                                    @Param(value = "organId")String organId,
                                                    @Param(value = "patientId")String patientId,
                                                    @Param(value = "servType")Integer servType,
                                                    @Param(value = "doctorType")Integer doctorType);

    /**
     * 根据问诊ID查询问诊记录
     */
    List<MedicalRecordVo> queryMedicalRecordByAdmId(@Param(value = "admId") String admId);

    /**
     * 查询医生IMS会话咨询量
     * @param querySalesGradeReq
     */
    Integer querySalesByTime(QuerySalesGradeReq querySalesGradeReq);

    /**
     * 根据问诊id更新接诊次数
     * @param id
     * @param number
     */
    Integer updateAdmNumber(@Param("id")String id, @Param("number")Integer number);

    /**
     * 根据问诊id查询IM问诊信息
     * @param admissionId
     */
    AdmissionInfo queryImAdmissionInfo(String admissionId);

    /**
     * 　查询病历信息和患者信息
     * @param id
     */
    CaseHistoryVo queryCaseHistory(String id);

    /**
     * 查询最近问诊
     * @param doctorId
     * @param organId
     * @param patientId
     */
    List<AdmissionEntity> findRecentById(@Param("doctorId") String doctorId,
                                         @Param("organId") String organId,
                                         @Param("patientId") String patientId);


    /**
     * The DTO is the only parameter, so the statement reads its fields by property name.
     */
    Integer medicalOpinion(MedicalOpinionDto medicalOpinionDto);

    /**
     * 分页查询问诊记录
     *
     * @param req
     */
    Page<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq req);

    /**
     * Paged like getDoctorWebAdmission; getMgrWebScheduleAdmissionFinshedAccount takes the same
     * request type and returns an Integer.
     */
    Page<ResMgrWebScheduleAdmissionVo> getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo req);

    /**
     * The list form of the IM patient query; getDoctorWebIMPatientAdmissionAdd takes the same
     * request but must yield at most one row.
     */
    List<GetIMPatientAdmissionVoRes> getDoctorWebIMPatientAdmission(GetIMPatientAdmissionVoReq req);

    GetIMPatientAdmissionVoRes getDoctorWebIMPatientAdmissionAdd(GetIMPatientAdmissionVoReq req);

    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo req);

    /**
     * The Java parameter date is bound under the name receptionTime, which is the name the
     * statement must use. It returns void, so the caller cannot see how many rows changed.
     */
    void updateAdmissionStatusById(@Param("admId") String admId, @Param("status") Integer status, @Param("receptionTime") Date date);

    Integer addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo req);

    DoctorMedicalOpinionVoRes getDoctorMedicalOpinion(DoctorAdmissionVoReq req);

    Integer getMgrWebScheduleAdmissionFinshedAccount(ReqMgrWebScheduleAdmissionVo req);

    /**
     * 根据订单号修改问诊状态
     * @param orderId
     * @param admStatus
     */
    void updateStatusByOrderId(@Param("orderId")String orderId,@Param("admStatus")Integer admStatus);

    /**
     * 根据问诊id更新问诊状态
     * @param admId
     * @param admStatus
     */
    Integer updateStatusByAdmId(@Param("admId")String admId,@Param("admStatus")Integer admStatus);

    /**
     * Both parameters are named, so the statement refers to userId and appCode; a null appCode
     * reaches it as null.
     */
    List<AdmissionEntity> getAdmissionInfoByUserId(@Param("userId") String userId, @Param("appCode")String appCode);

    /**
     * 查询某段日期内的问诊记录
     * @param orderInfoListDto
     */
    List<RefundDataDTO> getAdmList(OrderInfoListDto orderInfoListDto);

    /**
     * 获取问诊id查询HIS期望交易流水号orderNo
     * @param admId
     */
    OrderIdAndDealSeqRes selectDealSeqByAdmId(@Param("xId") String admId);

    /**
     * 根据病历id查询问诊信息
     *
     * @param medicalRecordId
     */
    AdmissionEntity findByMedicalRecordId(@Param("medicalRecordId") String medicalRecordId);

    AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam);

    /**
     * 根据问诊单获取订单信息
     * @param admId
     */
    OrderAndAdmInfoVo getOrderAndAdmByAdmId(String admId);

    /**
     * 获取医生总接诊人数
     * @param doctorId
     * @param organId
     */
    Integer getAdmissionTotal(@Param("doctorId") String doctorId,
                              @Param("organId") String organId);

    /**
     * 统计处方
     * @param req
     */
    Long queryCount(PresCountReqVo req);

    /**
     * 删除指定日期范围的问诊数据
     */
    Integer deleteSeverDaysAgoAdmissionData(@Param("startDateStr") String startDateStr, @Param("endDayStr") String endDayStr);

    /**
     * The list is bound under the name admIds for the statement to iterate.
     */
    List<AdmIdAndTimeVo> getAdmissionTimeByAdmIds(@Param("admIds") List<String> admIds);

    AdmissionEntity findHistoryById(String id);

    /**
     * 按医生、医生类型、机构、患者（为空的条件不参与）查询状态在 statusList（逗号分隔）内的就诊，新的在前
     */
    default List<AdmissionEntity> selectList(String doctorId, Integer doctorType, String organId, String patientId,
                                             String statusList) {
        // Conditions chained on this wrapper are joined with AND.
        com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<AdmissionEntity> wrapper =
                new com.baomidou.mybatisplus.core.conditions.query.QueryWrapper<>();
        // Each eq applies only when its argument is non-null, so null means no filter, while an
        // empty string still filters on equality with the empty string. statusList is split on
        // commas without trimming: "1,2" gives status IN ('1','2'), but "1, 2" gives '1' and ' 2'.
        // The list argument is built even when the condition is false, so the null check keeps
        // split from being called on null.
        wrapper.eq(doctorId != null, "doctor_id", doctorId)
                .eq(doctorType != null, "doctor_type", doctorType)
                .eq(organId != null, "organ_id", organId)
                .eq(patientId != null, "patient_id", patientId)
                .in(statusList != null && !statusList.isEmpty(), "status",
                        statusList == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(statusList.split(",")))
                .orderByDesc("x_create_time");
        // This resolves to BaseMapper.selectList(Wrapper), not to the five-argument overload, so
        // it does not recurse.
        return selectList(wrapper);
    }

    /**
     * 同 {@link #selectList(String, Integer, String, String, String)}，取最新的一条，没有时为 null
     */
    default AdmissionEntity selectOne(String doctorId, Integer doctorType, String organId, String patientId,
                                      String statusList) {
        // Loads every matching row; because of the descending x_create_time order, index 0 is the
        // newest.
        List<AdmissionEntity> list = selectList(doctorId, doctorType, organId, patientId, statusList);
        // A null list and an empty list both give null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * The time argument is a String, so its format must match what the statement compares it with.
     */
    List<AdmissionEntity> queryListByTime(String time);

    /**
     * 查询医生与就诊人进行中的就诊记录
     */
    List<AdmissionEntity> queryIngOrders(@Param("doctorId") String doctorId,
                                         @Param("patientId") String patientId);

    /**
     * caseType is a String here, unlike the Integer status parameters elsewhere in this mapper.
     */
    void updateCaseTypeById(@Param("admId") String admId , @Param("caseType") String caseType);

    /**
     * 医生、医生类型、机构、患者（为空的条件不参与）的最新一条就诊，不限状态；没有时为 null
     */
    default AdmissionEntity selectLimitOne(String doctorId, Integer doctorType, String organId, String patientId) {
        // A null statusList skips the status IN clause; with all four arguments null, this returns
        // the newest admission of all.
        return selectOne(doctorId, doctorType, organId, patientId, null);
    }
}
