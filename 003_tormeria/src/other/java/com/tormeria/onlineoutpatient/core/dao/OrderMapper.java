/*
 * Declares the MyBatis data access for order records. The inherited MyBatis-Plus BaseMapper
 * methods give generic CRUD on OrderEntity, and each declared method is bound to a mapped SQL
 * statement with the same name. Methods with several arguments name each one with @Param so the
 * statement can refer to it, while methods that take a single object expose that object's
 * properties directly. Several methods work in pairs: one returns a list and another returns its
 * count, or one returns order ids that feed a second query, as the order-id lookups feed the
 * medical-record queries.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryDoctorNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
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

@Mapper
public interface OrderMapper extends BaseMapper<OrderEntity> {

    /** 根据id更新订单信息 */
    Integer updateOrderEntity(@Param("order") OrderEntity order);

    /**
     * A single unannotated String is the whole parameter, so the statement may refer to it by any
     * name; the method returns null when no row matches, and MyBatis throws if more than one row
     * does.
     */
    OrderEntity findById(String id);

    /**
     * 查询用户预约的所有医生
     */
    List<QuiryPatientNetinquiryOrderDTO> getPatientNetinquiryOrders(
            @Param("userId")String userId,
            @Param("patientId")String patientId,
            @Param("orderStatus") String orderStatus,
            @Param("admStatus") String admStatus,
            @Param("startRow")Integer startRow,
            @Param("pageSize")Integer pageSize,
            @Param("appCode")String appCode,
            @Param("servType")Integer servType);

    /**
     * 查询某个医生预约的所有用户
     */
    List<QuiryDoctorNetinquiryOrderDTO> getDoctorNetinquiryOrders(@Param("condition")GetDoctorNetinquiryOrdersDTO getDoctorNetinquiryOrdersDTO);

    /**
     * Takes the same DTO under the same name, condition, as getDoctorNetinquiryOrders, so one
     * request object can drive both the list and its count.
     */
    Integer countDoctorNetinquiryOrders(@Param("condition")GetDoctorNetinquiryOrdersDTO getDoctorNetinquiryOrdersDTO);

    Integer countDoctorTodayOrders(@Param("doctorId")String doctorId,
                                   @Param("organId")String organId,
                                   @Param("todayDate") String todayDate,
                                   @Param("servType")Integer servType);

    /**
     * Uses the same single-String binding and single-row rule as findById, keyed by admId.
     */
    OrderEntity findByAdmId(String admId);

    /** 查询总收入 */
    QueryOrderTotalVo countSumPayAmount(QueryOrderInfoDTO queryOrderInfoDTO);

    /**  查询总支出 */
    QueryOrderTotalVo countPayAmount(QueryOrderInfoDTO queryOrderInfoDTO);
    /** 查询数目 */
    QueryOrderTotalVo countNums(QueryOrderInfoDTO queryOrderInfoDTO);

    /** 查询自费金额 */
    QueryOrderTotalVo countCountsOwnCost(QueryOrderInfoDTO queryOrderInfoDTO);

    List<OrderEntity> getByTimeAndAppCode(QueryOrderDto queryOrderDto);

    /**
     * Expects at most one order for the given userId, organId and servType; MyBatis throws when
     * the query returns several rows.
     */
    OrderEntity selectByUserIdAndOrganId(@Param("userId") String userId, @Param("organId")String organId,@Param("servType") Integer servType);

    /**
     * 获取患者缴费提醒列表
     *
     * @param reqPatientPayOrderListVo reqPatientPayOrderListVo
     * @return List
     */
    List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqPatientPayOrderListVo);

    /**
     * 我的网上预约统计分页
     * @param patientNetOrdersReq
     * @return
     */
    Page<PatientNetOrderVo> getPatientOrderInfo(PatientNetOrdersReq patientNetOrdersReq);

    /**
     * 通过交易流水号来查询订单
     * @param dealSeq 交易流水号
     * @return OrderEntity
     */
    OrderEntity getOrderByDealSeq(String dealSeq);

    /**
     * 通过id更改对象
     * @param id id
     * @param orderStatus orderStatus
     */
    void updateStatusById(@Param("id") String id, @Param("orderStatus") Integer orderStatus);
    /**
     * 根据医院id和医生id查询医生问诊价格
     * @param organId 医院id
     * @param doctorId 医生id
     * @return
     */
    Double getPriceByAppCodeAndDoctorId(@Param("organId") String organId,@Param("doctorId")String doctorId);

    /** 使用医生和患者姓名查询订单id */
    List<String> getOrderIdByDoctorNameAndPatientName(ReqDoctorMedicalRecordsVo vo);

    List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(@Param("orderIds") List<String> orderIds, @Param("status") List<Integer> status);

    /**
     * Uses the same two-list binding as getDoctorMedicalRecords, with ids such as
     * getOrderIdByPatientId returns.
     */
    List<GetMedicalRecordResVo> getPatientMedicalRecordList(@Param("orderIds") List<String> orderIds, @Param("status") List<Integer> status);

    /** 根据患者信息查询订单id  */
    List<String> getOrderIdByPatientId(GetMedicalRecordReqVo vo);

    /**
     * 获取患者订单列表信息
     * @param userId
     * @return
     */
    List<OrderIdAndDealSeqRes> getOrderListBypatientId(String userId);

    /**
     * Takes the same request type as selectOrderCountByCreateTime and the status and doctor counts
     * below, so one OrderListForCountReqVo can feed each of them.
     */
    List<OrderCountForMangVo> selectOrderCount(OrderListForCountReqVo orderListForCountReqVo);

    List<OrderCountForMangVo> selectOrderCountByCreateTime(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 查询所加入的为对应患者发了药品购买链接的医生信息
     * @param userId
     */
    List<String> findDoctorIdsBg(@Param("userId") String userId,@Param("pharmaceuticalCompanyId") String pharmaceuticalCompanyId);

    /**
     * 查询为对应用户添加的快速处方医生信息
     * @param patientId
     * @param type  1: 快速处方消息 2:正常消息发送
     */
    List<String> findDoctorIdsFastBuy(@Param("patientId") String patientId,@Param("type") Integer type,@Param("pharmaceuticalCompanyId") String pharmaceuticalCompanyId);

    /**
     * 按照每名医生最大的订单数目进行过滤
     * @param doctorIds 不包含订单数超标的医生
     * @param type
     */
    List<String> findDoctorByOrderCount(@Param("doctorIds") List<String> doctorIds,@Param("type") Integer type);

    /**
     * 查找所有有效状态的订单
     */
    List<String> findOrderByScheduleId(@Param("scheduleId") String scheduleId);

    List<OrderCountForMangVo> selectOrderDocCount(OrderListForCountReqVo orderListForCountReqVo);

    List<OrderCountForMangVo> selectOrderStatusCount(OrderListForCountReqVo orderListForCountReqVo);

    List<OrderCountForMangVo> selectOrderStatusPatientCount(OrderListForCountReqVo orderListForCountReqVo);

    List<OrderCountForMangVo> selectOrderStatusWaitingCount(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 修改小程序的订单的来源
     *
     * @param orderId 订单id   source  小程序来源
     */
    void updateSmallProgramSource(@Param("orderId") String orderId, @Param("source") String source);

    /** 通过订单id查询详情 */
    OrderEntity findByOrderId(@Param("orderId") String orderId);

    /**
     * @param startDateStr 开始时间
     * @param endDayStr    结束时间
     * @return int
     * @description 清理其他服务器外的数据
     * @method deleteSeverDaysAgoOrderData
     */
    Integer deleteSeverDaysAgoOrderData(@Param("startDateStr") String startDateStr, @Param("endDayStr") String endDayStr);

    /**
     * Takes the same doctorIds and type arguments as findDoctorByOrderCount, bound under the same
     * names.
     */
    List<String> findChineseMedicalDoctorByOrderCount(@Param("doctorIds") List<String> doctorIds,@Param("type") Integer type);

    /**
     * Uses the same single-String, single-row binding as findByAdmId.
     */
    OrderEntity findHistoryByAdmId(String admId);

    /**
     * 方法描述: 获取时间段内订单转移的医生列表
     *
     * @param type 订单状态
     */
    List<String> findDoctorIdByPrescriptionsNumberCount(@Param("type") Integer type, @Param("doctorReceiveMaxNumber") Integer doctorReceiveMaxNumber, @Param("startDateStr") String startDateStr, @Param("endDayStr") String endDayStr, @Param("doctorId") String doctorId);


    List<String> findDoctorIdByOrderMaxNum(@Param("type") Integer type, @Param("doctorPushNumber") Integer doctorPushNumber, @Param("doctorId") String doctorId);
}
