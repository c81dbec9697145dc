/*
 * Gives MyBatis access to order rows. BaseMapper supplies generic CRUD on OrderEntity, and MyBatis
 * binds each added method by name to a statement in this namespace. The added methods cover
 * single-order lookups by id, admission, deal sequence and order sequence; patient and doctor
 * listings; totals and counts; doctor-id selections; and status, source and cleanup writes. One
 * listing pages through explicit startRow and pageSize arguments and another through a PageHelper
 * Page. Several groups of methods share one request type, so a single filled request can drive
 * every query in a group.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.PreInformParams;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 订单信息表Mapper
 *
 */
@Mapper
public interface OrderMapper extends BaseMapper<OrderEntity> {



    /**
     * 根据id进行查询订单
     * @param id
     * @return
     */
   OrderEntity findById(String id);

    /**
     * 患者获取订单列表
     *
     * @return
     */
    List<QuiryPatientNetinquiryOrderDTO> getPatientNetinquiryOrders(
                    @Param("userId") String userId,
                    @Param("patientId") String patientId,
                    @Param("orderStatus") String orderStatus,
                    @Param("admStatus") String admStatus,
                    @Param("startRow") Integer startRow,
                    @Param("pageSize") Integer pageSize,
                    @Param("appCode") String appCode,
                    @Param("servType") Integer servType);

    /**
     * 医生获取订单列表
     *
     * @param condition
     * @return
     */
    List<QuiryDoctorNetinquiryOrderDTO> getDoctorNetinquiryOrders(@Param("condition") GetDoctorNetinquiryOrdersDTO condition);

    /**
     * 医生获取订单列表总数
     *
     * @param condition
     * @return
     */
    Integer countDoctorNetinquiryOrders(@Param("condition") GetDoctorNetinquiryOrdersDTO condition);

    /**
     * 通过doctorId查询当天的订单总数
     *
     * @return
     */
    Integer countDoctorTodayOrders(@Param("doctorId") String doctorId,
                                   @Param("organId") String organId,
                                   @Param("todayDate") String todayDate,
                                   @Param("servType") Integer servType);

      /**
       * A lone unannotated String is reachable under any name in the statement; the result is null
       * for no row, and an exception is thrown if several rows come back.
       */
      OrderEntity findByAdmId( String admId);


      /**
       * All five totals take QueryOrderInfoDTO, the same filter ManagerOrderMapper.queryOrderInfo
       * takes, so one request can produce both a list and its totals.
       */
      QueryOrderTotalVo countSumPayAmount(QueryOrderInfoDTO requestVo);
      QueryOrderTotalVo countSumActualPayAmount(QueryOrderInfoDTO requestVo);
      QueryOrderTotalVo countPayAmount(QueryOrderInfoDTO requestVo);
      QueryOrderTotalVo countNums(QueryOrderInfoDTO requestVo);
      QueryOrderTotalVo countCountsOwnCost(QueryOrderInfoDTO requestVo);

     List<OrderEntity> getByTimeAndAppCode(QueryOrderDto queryOrderDto);


    /**
     * 根据用户id,organId查询订单
     * @param userId
     * @param organId
     * @param servType
     * @return
     */

    OrderEntity selectByUserIdAndOrganId(@Param("userId") String userId,
                                         @Param("organId") String organId,
                                         @Param("servType") Integer servType);

    /**
     * 查询待支付订单
     * @param reqPatientPayOrderListVo
     * @return
     */
    List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqPatientPayOrderListVo);


    /**
     * The entity is bound as order, so the statement must address its fields as order.property
     * rather than by bare names.
     */
    Integer updateOrderEntity(@Param("order") OrderEntity order);
    /**
     * 获取病人利用后台订单id查询及费用详情
     * @param patientNetOrdersReq
     * @return
     */
    Page<PatientNetOrderVo> getPatientOrderInfo(PatientNetOrdersReq patientNetOrdersReq);

    /**
     * 利用流水号查询订单
     * @param refundNo
     * @return
     */
    OrderEntity getOrderByDealSeq(String refundNo);


    /**
     * 根据订单id更新订单状态
     * @param orderId
     * @param status
     */
    void updateStatusById(@Param("id") String orderId,@Param("orderStatus") Integer status);

    /**
     * 根据机构id和医生id查询价格
     *
     */
    Double getPriceByAppCodeAndDoctorId(@Param("organId") String orgId,@Param("doctorId") String doctorId);

    /**
     * Returns a List<String>, the same type getDoctorMedicalRecords takes as orderIds.
     */
    List<String> getOrderIdByDoctorNameAndPatientName(ReqDoctorMedicalRecordsVo reqDoctorMedicalRecordsVo);

    /**
     * Both arguments are lists, bound under the names orderIds and status.
     */
    List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(@Param("orderIds")List<String> orderIds,@Param("status")List<Integer> status);

    /**
     * Has the same argument shape as getDoctorMedicalRecords but maps rows to
     * GetMedicalRecordResVo; getOrderIdByPatientId returns the List<String> type its orderIds
     * argument takes.
     */
    List<GetMedicalRecordResVo> getPatientMedicalRecordList(@Param("orderIds")List<String> orderIds,@Param("status")List<Integer> status);

    List<String> getOrderIdByPatientId(GetMedicalRecordReqVo getMedicalRecordReqVo);

    List<OrderIdAndDealSeqRes> getOrderListBypatientId(String patientId);


    /**
     * selectOrderCount, selectOrderCountByCreateTime, selectOrderDocCount and the three
     * selectOrderStatus*Count methods all take OrderListForCountReqVo and return
     * OrderCountForMangVo rows, so one request can feed each of them.
     */
    List<OrderCountForMangVo> selectOrderCount(OrderListForCountReqVo queryReqVo);

    List<OrderCountForMangVo> selectOrderCountByCreateTime(OrderListForCountReqVo queryReqVo);

    /**
     * MyBatis keys statements by method name, so this overload and the two-argument one below run
     * the same findDoctorIdsBg statement; this form binds no pharmaceuticalCompanyId.
     */
    List<String> findDoctorIdsBg(@Param("userId") String userId);

    /**
     * 用户在某药企下有订单的医生 id
     */
    List<String> findDoctorIdsBg(@Param("userId") String userId, @Param("pharmaceuticalCompanyId") String pharmaceuticalCompanyId);


    /**
     * Returns doctor id strings, as an empty list, never null, when no row matches.
     */
    List<String> findDoctorIdsFastBuy(@Param("patientId") String patientId,@Param("type")Integer type);

    /**
     * The doctorIds list is bound under that name, together with type.
     */
    List<String> findDoctorByOrderCount(@Param("doctorIds") List<String> doctorIds,@Param("type")Integer type);

    List<String> findOrderByScheduleId(@Param("scheduleId") String scheduleId);

    List<OrderCountForMangVo> selectOrderDocCount(OrderListForCountReqVo queryReqVo);

    List<OrderCountForMangVo> selectOrderStatusCount(OrderListForCountReqVo queryReqVo);

    List<OrderCountForMangVo> selectOrderStatusPatientCount(OrderListForCountReqVo queryReqVo);

    List<OrderCountForMangVo> selectOrderStatusWaitingCount(OrderListForCountReqVo queryReqVo);
    /**
     * 根据OrderId更新问诊来源
     * @param orderId
     * @param smallProgramNames 问诊来源
     */
    void updateSmallProgramSource(@Param("orderId") String orderId, @Param("source") String smallProgramNames);


    /**
     * 根据订单id查询订单
     * @param admId
     */
    OrderEntity findByOrderId(@Param(("orderId")) String admId);

    /**
     * The Java name inquiryChannel is bound as servType, so the statement sees servType; the
     * status codes arrive as an ArrayList under statusList.
     */
    List<NumberConsultationsVo> getNumberConsultations(@Param("statusList")ArrayList<Integer> statusList, @Param("organId") String organId, @Param("servType") Integer inquiryChannel,@Param("selectType")Integer selectType);

    void getByMedicalRecordId(@Param(("medicalRecordId")) String medicalRecordId);

    /**
     * Single-row lookup by order sequence: null when no row matches, and an exception if several
     * match.
     */
    OrderEntity selectByOrderSeq(@Param("orderSeq") String orderSeq);

    OrderEntity findHistoryByAdmId(String admId);

    List<String> findDoctorIdByOrderMaxNum(@Param("type") Integer type, @Param("doctorPushNumber") Integer doctorPushNumber, @Param("doctorId") String doctorId);

    /**
     * 订单的消息推送参数（患者、医生、机构等）
     */
    PreInformParams queryInformParams(@Param("orderId") String orderId);

    /** 清理时间区间内创建的订单数据 */
    Integer deleteSeverDaysAgoOrderData(@Param("startDateStr") String startDateStr, @Param("endDayStr") String endDayStr);

    /**
     * 修改订单的 keep_order（取消复诊预约重试）标记
     */
    Integer updateKeepOrder(@Param("orderId") String orderId, @Param("keepOrder") Integer keepOrder);
}
