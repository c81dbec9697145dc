/*
 * Gives MyBatis access to admission rows. BaseMapper supplies generic CRUD on AdmissionEntity, and
 * MyBatis binds each added method by name to a statement in this interface's namespace. The added
 * methods cover single-admission lookups by several keys, status and field updates, doctor-side
 * and manager-side listings, and counts. A statement sees @Param arguments under the annotation's
 * name, not the Java name, while a lone unannotated object exposes its properties directly.
 * Methods returning com.github.pagehelper.Page carry paging totals when PageHelper paging was
 * started for the call.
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
 * 问诊实体表Mapper
 *
 */
@Mapper
public interface AdmissionMapper  extends BaseMapper<AdmissionEntity> {

    /**
     *  创建问诊
     * @param admission
     */
     Integer insertAdvisoryRecord(AdmissionEntity admission);

    /**
     * 根据id进行更新问诊订单
     * @param entity
     * @return
     */
     Integer update(AdmissionEntity entity);

    /**
     * 根据id进行查询问诊信息
     * @param id
     * @return
     */
    AdmissionEntity findById(String id);

    /**
     * 根据问诊id进行查询问诊信息
     * @param xId
     * @return
     */
    AdmissionEntity findByAdmId(@Param("xId") String xId);

    /**
     * 根据订单id进行查询问诊信息
     * @param orderId
     * @return
     */
    AdmissionEntity queryAdmByOrderId(@Param("orderId") String orderId);


    AdmissionEntity getNewestAdmission(QueryNewestOrderorAdmDTO queryDto);

    /**
     * Binds the key as xId, the same name findByAdmId uses, but maps the row into
     * PatientMedicalRecordDetailsVo rather than the entity.
     */
    PatientMedicalRecordDetailsVo queryCountdowm(@Param("xId") String xId);

    /**
     * The result is a boxed Integer, so it comes back null if the statement returns no row;
     * callers that unbox it must check for null first.
     */
    Integer queryAdvisoryTime(@Param("docId") String docId, @Param("patientId") String patientId, @Param("organId") String organId);


    PreInformParams queryInformParams(String admId);
     /**
      * The request object's fields drive the filter, and the Page result holds totals only when
      * paging was started before the call.
      */
     Page<DocAdvisoryRecordVo> queryDoctorIms(DocAdvisoryRecordReq request);
    /**
     * 查询问诊记录
     *
     * @param doctorId
     * @param organId
     * @param patientId
     * @param servType
     * @param doctorType
     * @return
     */
      List<MedicalRecordVo> queryMedicalRecord(@Param("doctorId") String doctorId, @Param("organId") String organId,
                                              @Param("patientId") String patientId, @Param("servType") Integer servType, @Param("doctorType") Integer doctorType);
  /**
   * 查询与患者相关的问诊记录
   *
   * @param doctorId
   * @param organId
   * @param patientId
   * @param servType
   * @param doctorType
   * @return
   */

       List<MedicalRecordVo> queryMedicalRecordPatient(@Param("doctorId") String doctorId, @Param("organId") String organId,
                                              @Param("patientId") String patientId, @Param("servType") Integer servType, @Param("doctorType") Integer doctorType);
      /**
       * Uses the same row type as queryMedicalRecord but is keyed by a single admId; MyBatis
       * returns an empty list, not null, when nothing matches.
       */
      List<MedicalRecordVo> queryMedicalRecordByAdmId(@Param("admId") String admId);


    /**
     * Like queryAdvisoryTime, returns null rather than zero if the statement yields no row.
     */
    Integer querySalesByTime(QuerySalesGradeReq req);
    /**
     * 更新问诊单次就诊的 就诊人数字段
     * @param id
     * @param number
     * @return
     */
    Integer updateAdmNumber(@Param("id") String id,@Param("number") Integer number);

     /**
     * 查询IM需要的问诊列表
     * @param admId
     * @return
     */
    AdmissionInfo queryImAdmissionInfo(String admId);

    /**
     * 查询病历信息
     * @param admId
     * @return
     */
    CaseHistoryVo queryCaseHistory(String admId);



    /**
     * The three keys are bound as doctorId, organId and patientId, and the entity list is empty
     * when no row matches.
     */
    List<AdmissionEntity> findRecentById(@Param("doctorId") String doctorId, @Param("organId") String organId,
                                            @Param("patientId") String patientId);


    /**
     * 保存医生意见
     * @param medicalOpinionDto
     * @return
     */
    Integer medicalOpinion(MedicalOpinionDto medicalOpinionDto);

    /**
     * 获取患者列表
     * @param getDoctorWebAdmissionVoReq
     * @return
     */
    Page<GetDoctorWebAdmissionVoRes> getDoctorWebAdmission(GetDoctorWebAdmissionVoReq getDoctorWebAdmissionVoReq);

    /**
     * Shares its request type with getMgrWebScheduleAdmissionFinshedAccount, so one filled request
     * can drive both the page and that count.
     */
    Page<ResMgrWebScheduleAdmissionVo> getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo);

    /**
     * Returns every matching row, while getDoctorWebIMPatientAdmissionAdd takes the same request
     * type but maps only a single row.
     */
    List<GetIMPatientAdmissionVoRes> getDoctorWebIMPatientAdmission(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq);

    /**
     * 医生端查询单个问诊信息
     * @param getIMPatientAdmissionVoReq
     * @return
     */
    GetIMPatientAdmissionVoRes getDoctorWebIMPatientAdmissionAdd(GetIMPatientAdmissionVoReq getIMPatientAdmissionVoReq);

    /**
     * Single-row result: null when nothing matches, and an exception if the statement returns
     * several rows.
     */
    ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo req);

    /**
     * 更新问诊表(仅传了存储必要参数。可以根据需求自定义其他)
     * @param id 问诊单ID
     * @param status 问诊状态
     * @param receptionTime 接待时间
     */
    void updateAdmissionStatusById(@Param("admId")String id,@Param("status")Integer status,@Param("receptionTime")Date receptionTime);


    /**
     *保存医生给出的填写的意见
     * @param req
     * @return
     */
    Integer addDoctorMedicalOpinion(AddDoctorMedicalOpinionReqVo req);

    /**
     * 获取指定问诊单医生填写的用药建议
     * @param doctorAdmissionVoReq
     * @return
     */
    DoctorMedicalOpinionVoRes getDoctorMedicalOpinion(DoctorAdmissionVoReq doctorAdmissionVoReq);


    /**
     * Takes the same request as getMgrWebScheduleAdmission and returns null, not zero, if the
     * statement yields no row.
     */
    Integer getMgrWebScheduleAdmissionFinshedAccount(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo);

    /**
     * 根据订单id修改问诊表的问诊状态
     * @param orderId
     * @param admissionStatus
     */
    void updateStatusByOrderId(@Param("orderId") String orderId, @Param("admStatus") Integer admissionStatus);


    /**
     * The Java name status is bound as admStatus, matching updateStatusByOrderId, so the statement
     * must refer to admStatus.
     */
    Integer updateStatusByAdmId(@Param("admId") String admId, @Param("admStatus") Integer status);

    /**
     * 根据用户id,appCode进行查询该user的所有问诊业务
     * @param userId
     * @param appCode
     * @return
     */
    List<AdmissionEntity> getAdmissionInfoByUserId(@Param("userId") String userId, @Param("appCode") String appCode);

    /**
     * 根据订单查询条件获取问诊列表
     * @param getOrderInfoListDto
     * @return
     */
    List<RefundDataDTO> getAdmList(OrderInfoListDto getOrderInfoListDto);
    /**
     * Binds the key as xId like findByAdmId, and returns the same order-id and deal-sequence type
     * as ManagerOrderMapper.queryOrderId.
     */
    OrderIdAndDealSeqRes selectDealSeqByAdmId(@Param("xId") String xId);

    /**
     * The doubled parentheses only wrap the string constant, so the bound name is medicalRecordId.
     */
    AdmissionEntity findByMedicalRecordId(@Param(("medicalRecordId"))String medicalRecordId);

    /**
     * The single unannotated AdmissionInfoParam exposes its properties to the statement by name.
     */
    AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam);

    OrderAndAdmInfoVo getOrderAndAdmByAdmId(String admId);
}
