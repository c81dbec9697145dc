/*
 * Declares MyBatis statements for service-package orders: primary-key CRUD, updates keyed by the
 * order sequence string (status, payment, refund), and list and count queries for patient, doctor
 * and management views. Methods with several arguments name each one with @Param, and the
 * statements must use those names. Methods taking one request object expose that object's
 * properties to the SQL. Methods returning PageHelper's Page are paginated only when
 * PageHelper.startPage was called on the same thread just before the query.
 */
package com.tormeria.health.management.server.mapper;

import com.tormeria.health.management.common.vo.PatientOnlineOutpatientCardReqVo;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.vo.BillReqVo;
import com.tormeria.health.management.server.vo.BillResVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeHistoryListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListResVo;
import com.tormeria.health.management.server.vo.MgrOrderListVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderReqVo;
import com.tormeria.health.management.server.vo.OrderPayCallback;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListReqVo;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListResVo;
import com.tormeria.health.management.server.vo.SaleAmountVo;
import com.tormeria.health.management.server.vo.ServicepkgRefundRequestVo;
import com.github.pagehelper.Page;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ServicepkgOrderMapper {

    /**
     *  删除
     */
    int deleteByPrimaryKey(Long id);

    /**
     *  新增
     */
    int insertSelective(ServicepkgOrderEntity record);

    /**
     *  查询
     */
    ServicepkgOrderEntity selectByPrimaryKey(Long id);

    /**
     *  修改
     */
    int updateByPrimaryKeySelective(ServicepkgOrderEntity record);

    /**
     * The returned int is the count of affected rows, so 0 means no row matched the given
     * orderSeq.
     */
    int updateByOrderSeq(@Param("orderSeq") String orderSeq, @Param("orderStatus") Integer orderStatus);

    /**
     * The Page result carries total and page data only when PageHelper.startPage precedes this
     * call.
     */
    Page<PatientServicepkgOrderListResVo> selectPatientServicepkgOrderList(PatientServicepkgOrderListReqVo patientServicepkgOrderListReqVo);

    /**
     * Filters come from the properties of the request object.
     */
    List<DoctorServicepkgOrdeListResVo> selectDoctorServicepkgOrdeList(DoctorServicepkgOrdeListReqVo doctorServicepkgOrdeListReqVo);

    /**
     * Returns the same result type as the current list but takes a separate request type.
     */
    List<DoctorServicepkgOrdeListResVo> selectDoctorServicepkgOrdeHistoryList(DoctorServicepkgOrdeHistoryListReqVo reqVo);

    /**
     * 根据服务包id 和患者状态列表 查询患者使用次数
     * @param servicepkgId
     * @param orderStatusList
     * @return
     */
    Integer selectUseCount(@Param("id") Long servicepkgId,@Param("statusList") List<Integer> orderStatusList);

    /**
     * The callback object's properties supply the values, and the int is the count of affected
     * rows.
     */
    int updateServicepkgOrderPayInfo(OrderPayCallback callback);

    /**
     * 通过订单流水获取订单信息
     * @param orderSeq
     * @return
     */
    ServicepkgOrderEntity selectByOrderSeq(String orderSeq);

    /**
     * 查询患者性别
     * @param patientId
     * @return
     */
    String selectPatientGender(Long patientId);

    /**
     * refundOperator is an Integer code keyed by orderSeq, and the int is the count of affected
     * rows.
     */
    int updateRefundOperator(@Param("orderSeq") String orderSeq, @Param("refundOperator") Integer refundOperator);

    /**
     * With one unannotated simple parameter, the statement may refer to it by any placeholder
     * name.
     */
    List<ServicepkgOrderEntity> selectOrderStatusList(Integer orderStatus);

    /**
     * The status arrives as a String, not as an Integer like the other status parameters here.
     */
    SaleAmountVo selectSaleAmount(@Param("saleSaleStatus") String saleSaleStatus, @Param("servicepkgId") Long servicepkgId);

    /**
     * userHospitalIds is bound as hospitalIds, so the SQL must say hospitalIds. An Integer result
     * is null if no row comes back.
     */
    Integer selectSaleTotal(@Param("appCode") String appCode, @Param("saleTotalStatus") String saleTotalStatus,@Param("hospitalIds") String userHospitalIds);

    /**
     * 行政管理端服务包列表查询
     * @param mgrServicepkgInfoOrderReqVo
     * @return
     */
    Page<MgrOrderListVo> getMgrOrderListVo(MgrServicepkgInfoOrderReqVo mgrServicepkgInfoOrderReqVo);

    /**
     * 行政管理端服务包总数
     * @param mgrOrderAllStatus
     * @param appCode
     * @param userHospitalIds
     * @return
     */
    Integer servicePkgOrderTotalCount(@Param("mgrOrderAllStatus") String mgrOrderAllStatus, @Param("appCode") String appCode, @Param("hospitalIds") String userHospitalIds);

    /**
     * Uses the same appCode and hospitalIds binding as servicePkgOrderTotalCount, but filters on a
     * single Integer status.
     */
    Integer toBeAuditedCount(@Param("orderStatus") Integer orderStatus, @Param("appCode") String appCode, @Param("hospitalIds") String userHospitalIds);

    /**
     * The binding matches toBeAuditedCount, and callers pass the status they treat as ongoing.
     */
    Integer onGoingCount(@Param("orderStatus") Integer orderStatus,@Param("appCode") String appCode, @Param("hospitalIds") String userHospitalIds);

    /**
     * 查询服务包订单信息
     * @param orderSeq
     * @return
     */
    ServicepkgOrderEntity selectServicepkgOrderEntity(@Param("orderSeq") String orderSeq);

    /**
     * The SQL reads the refund request object's properties, and the int is the count of affected
     * rows.
     */
    int updateRefundRequest(ServicepkgRefundRequestVo refundRequestVo);


    /**
     * Takes the same object type as updateRefundRequest, as a separate statement.
     */
    int updateRefund(ServicepkgRefundRequestVo refundVo);

    /**
     * 根据订单状态和用户id查询尚未使用完的服务包
     * @param userId
     * @param hospitalId
     * @param orderStatus
     * @return
     */
    List<ServicepkgOrderEntity> selectHealthServiceCardList(@Param("userId") String userId, @Param("hospitalId") String hospitalId, @Param("orderStatus") Integer orderStatus);

    /**
     * The SQL reads the properties of PatientOnlineOutpatientCardReqVo, whatever the argument is
     * called.
     */
    List<ServicepkgOrderEntity> selectPatientServicepkgCard(PatientOnlineOutpatientCardReqVo patientServicepkgOrderListReqVo);

    /**
     * Filters come from the properties of BillReqVo.
     */
    List<BillResVo> queryBillByDateAndAppCode(BillReqVo reqVo);

    /**
     * Returns only Long ids, not whole entities, for the given single id.
     */
    List<Long> selectByServicepkgId(Long id);

    /**
     * Sets status and payTime together, keyed by orderSeq.
     */
    int updateOrderByOrderSeq(@Param("orderSeq") String orderSeq, @Param("orderStatus") Integer orderStatus, @Param("payTime") Date payTime);

    /**
     * Writes operator, reason and status in one statement, and the int is the count of affected
     * rows.
     */
    int updateRefundOperatorAndReason(@Param("orderSeq") String orderSeq, @Param("refundOperator") Integer refundOperator, @Param("refundReason") String refundReason, @Param("orderStatus") Integer orderStatus);
}
