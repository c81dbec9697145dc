/*
 * Declares data access for orders: OrderEntity lookups by order id, admission id, deal sequence or
 * user and organ; totals over a QueryOrderInfoDTO filter; doctor and patient order lists and
 * counts; grouped count lists; and a few status and source updates. Generic CRUD comes from
 * BaseMapper<OrderEntity>, and each declared method runs the mapped statement named after it.
 * Several queries chain: some return List<String> ids whose shape fits the orderIds or doctorIds
 * list parameters of later queries.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryDoctorNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.NumberConsultationsVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrderVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrdersReq;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderDto;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper 接口
 * </p>
 */
@Mapper
public interface OrderMapper extends BaseMapper<OrderEntity> {

    /**
     * countSumActualPayAmount, countSumPayAmount, countPayAmount, countNums and countCountsOwnCost
     * all take a QueryOrderInfoDTO and return one QueryOrderTotalVo. One filter object can feed
     * each of them; only the statement behind each name differs.
     */
    QueryOrderTotalVo countSumActualPayAmount(QueryOrderInfoDTO queryOrderInfoDTO);

    /**
     * The entity is bound under the name order, so every placeholder in its statement needs the
     * order. prefix rather than a bare property name.
     */
    Integer updateOrderEntity(@Param("order")OrderEntity orderEntity);
    /**
       * 根据订单Id查询订单
       * @param orderId
       * @return
       */
    OrderEntity findById(String orderId);

    /**
     * 按监护人、就诊人和状态分页查询网络问诊订单
     * @return
     */
    List<QuiryPatientNetinquiryOrderDTO> getPatientNetinquiryOrders(@Param("userId") String userId, @Param("patientId") String patientId,
                                                                    @Param("orderStatus") String orderStatus, @Param("admStatus") String admStatus,
                                                                    @Param("startRow") Integer startRow, @Param("pageSize") Integer pageSize,
                                                                    @Param("appCode") String appCode,
                                                                    @Param("servType") Integer servType);

    /**
     * The DTO is bound as condition, so placeholders read condition.property.
     * countDoctorNetinquiryOrders takes the same object under the same name, so one condition can
     * serve both the rows and the total.
     */
    List<QuiryDoctorNetinquiryOrderDTO> getDoctorNetinquiryOrders(@Param("condition") GetDoctorNetinquiryOrdersDTO condition);

    Integer countDoctorNetinquiryOrders(@Param("condition") GetDoctorNetinquiryOrdersDTO condition);

    /**
     * 今日订单数
     * @return
     */
    Integer countDoctorTodayOrders(@Param("doctorId") String doctorId,
                                   @Param("organId") String organId,
                                   @Param("todayDate") String todayDate,
                                   @Param("servType") Integer servType);

    /**
     * Single unannotated String key; AdmissionMapper.queryAdmByOrderId goes the other way, from
     * order id to admission.
     */
    OrderEntity findByAdmId(String admId);

    QueryOrderTotalVo countSumPayAmount(QueryOrderInfoDTO queryOrderInfoDTO);

    QueryOrderTotalVo countPayAmount(QueryOrderInfoDTO queryOrderInfoDTO);

    QueryOrderTotalVo countNums(QueryOrderInfoDTO queryOrderInfoDTO);

    QueryOrderTotalVo countCountsOwnCost(QueryOrderInfoDTO queryOrderInfoDTO);


    /**
     * 获取结束时间和APPCODE查询
     * @param queryOrderDto
     * @return
     */
    List<OrderEntity> getByTimeAndAppCode(QueryOrderDto queryOrderDto);
    /*
     * 功能描述  根据用户ID、机构ID和服务类型查询最近一条订单
     * @param [userId, organId, servType]
     * @return com.tormeria.onlineoutpatient.core.model.OrderEntity
     */
    OrderEntity selectByUserIdAndOrganId(@Param("userId") String userId,
                                         @Param("organId") String organId,
                                         @Param("servType") Integer servType);


    /**
     * 获取支付订单数据
     * @param reqPatientPayOrderListVo
     * @return
     */
    List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqPatientPayOrderListVo);

    /**
     * Like the other Page queries, it needs PageHelper.startPage directly before the call on the
     * same thread.
     */
    Page<PatientNetOrderVo> getPatientOrderInfo(PatientNetOrdersReq req);

    /**
     * Single-row result: null when no order has the deal sequence, TooManyResultsException if
     * several do.
     */
    OrderEntity getOrderByDealSeq(String dealSeq);

    void updateStatusById(@Param("id") String id ,@Param("orderStatus") Integer orderStatus);


    /**
     * 获取当前结算平台结算价格
     * @param organId
     * @param doctorId
     * @return
     */
    Double getPriceByAppCodeAndDoctorId(@Param("organId") String organId , @Param("doctorId") String doctorId);


    /**
     * Its List<String> of order ids has the shape of the orderIds parameter of
     * getDoctorMedicalRecords. getOrderIdByPatientId's result likewise fits
     * getPatientMedicalRecordList.
     */
    List<String> getOrderIdByDoctorNameAndPatientName(ReqDoctorMedicalRecordsVo req);

    /**
     * Binds both lists by name, orderIds and status, in the same way as
     * getPatientMedicalRecordList.
     */
    List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(@Param("orderIds") List<String> orderIds , @Param("status")List<Integer> status);
    List<GetMedicalRecordResVo> getPatientMedicalRecordList(@Param("orderIds") List<String> orderIds,  @Param("status")List<Integer> status);

    List<String> getOrderIdByPatientId(GetMedicalRecordReqVo reqPatientMedicalRecordListVo);

    /**
     * Returns the OrderIdAndDealSeqRes type that AdmissionMapper.selectDealSeqByAdmId gives for
     * one admission, here as a list for a patient id.
     */
    List<OrderIdAndDealSeqRes> getOrderListBypatientId(String patientId);

    /**
     * Six count queries, from here through selectOrderStatusWaitingCount, share the
     * OrderListForCountReqVo request and the OrderCountForMangVo row type and differ only in their
     * statements.
     */
    List<OrderCountForMangVo> selectOrderCount(OrderListForCountReqVo orderCountForMangVo);

    List<OrderCountForMangVo> selectOrderCountByCreateTime(OrderListForCountReqVo orderCountForMangVo);

    /**
     * findDoctorIdsBg and findDoctorIdsFastBuy return doctor id lists whose shape fits the
     * doctorIds parameter of findDoctorByOrderCount.
     */
    List<String> findDoctorIdsBg(@Param("userId") String userId);

    List<String> findDoctorIdsFastBuy(@Param("patientId")String patientId, @Param("type")Integer type);

    List<String> findDoctorByOrderCount(@Param("doctorIds") List<String> queryList, @Param("type")Integer type);

    /**
     * Takes the schedule id as a String bound as scheduleId, while ScheduleRecordMapper's
     * available-count methods take an Integer id.
     */
    List<String> findOrderByScheduleId(@Param("scheduleId") String id);

    List<OrderCountForMangVo> selectOrderDocCount(OrderListForCountReqVo orderCountReq);

    List<OrderCountForMangVo> selectOrderStatusCount(OrderListForCountReqVo orderCountReq);

    List<OrderCountForMangVo> selectOrderStatusPatientCount(OrderListForCountReqVo orderCountReq);

    List<OrderCountForMangVo> selectOrderStatusWaitingCount(OrderListForCountReqVo orderCountReq);

    void updateSmallProgramSource(@Param("orderId") String orderId, @Param("source")String source);

    OrderEntity findByOrderId(@Param("orderId") String orderId);

    /**
     * getNumberConsultations and getNumberConsultation have identical parameters and return type,
     * so only the method name decides which statement runs.
     */
    List<NumberConsultationsVo> getNumberConsultations(@Param("organId") String organId ,@Param("servType") Integer servType);

    List<NumberConsultationsVo> getNumberConsultation(@Param("organId") String organId ,@Param("servType") Integer servType);
}
