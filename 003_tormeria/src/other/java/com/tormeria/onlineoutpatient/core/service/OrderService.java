/*
 * Defines the order operations behind online consultations: creating and cancelling orders,
 * listing them for patients and for doctors, service package purchase pages, hospital and online
 * medical record queries, card number lookups, reconciliation against the platform, and removal of
 * old order data. The interface holds no state and imposes no call order, so each method stands
 * alone. Results come back in several shapes: the framework BaseResponse, ResultData, PageResult,
 * a PageUtil inside a BaseResponse, or bare entities and lists. Callers therefore unwrap each
 * method according to its own return type.
 */
package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryNoSourceDto;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.GetCardNoReqVo;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.UpdateOrderForReconciliationReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailResVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.order.OnlineOutPatientUseRecordVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrderVoRes;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrdersReq;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.ActivityRegisteredReqVo;
import com.tormeria.onlineoutpatient.core.vo.GetCardNoResVoNew;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayOrderDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPaySuccessInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderCheckForPlatformReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;

import java.util.List;

public interface OrderService {

    /**
     * Status is a boxed Integer with no range stated here, so any value, including null, compiles.
     * The void return gives the caller no count of rows changed and no other confirmation.
     */
    void updateStatusById(String orderId, Integer status);

    /**
     * Looks an order up by the single string passed as payOrdNo and hands back the OrderEntity
     * itself. There is no response wrapper carrying a code or message, as there is on
     * createOrder's result.
     */
    OrderEntity findById(String payOrdNo);

    /**
     * 生成订单接口
     **/
    BaseResponse<OrderCreateResponseDTO> createOrder(OrderCreateDTO orderCreateDTO);

    /**
     * Patient order lists come as a plain List inside ResultData, without paging data, unlike the
     * doctor list below.
     */
    ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(QueryPatientNetinquiryOrdersDTO orderListDTO);

    /**
     * The doctor list is paged: a PageUtil travels inside a BaseResponse, so page metadata comes
     * back with the rows.
     */
    BaseResponse<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(QueryDoctorNetinquiryOrdersDTO queryDoctorNetinquiryOrdersDTO);

    /**
     * 取消订单
     * @param cancelOrderReqVO
     * @return
     */
    ResultData<Object> cancelOrder(CancelOrderReqVO cancelOrderReqVO);

    /**
     * 根据时间和appCode查询订单列表
     * @param time
     * @param appCode
     * @return
     */
    BaseResponse<List<OrderInfoDTO>> getByTimeAndAppCode(String time, String appCode);

    /** 分页获取服务包订单*/
    List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqVo);

    /**
     * Takes both the patient id and the service package order id, where the two neighbouring
     * lookups each take a single id.
     */
    GetPatientPayOrderDetailVoRes getPatientPayOrderDetail(String patientId, String servicepkgOrderId);

    /**
     * Keyed by the service package project id rather than by an order id.
     */
    GetPatientPayInfoVoRes getPatientPayInfo(String servicepkgProjectId);

    /**
     * Keyed by the service package order id, the same key that getPatientPayOrderDetail takes.
     */
    GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfo(String servicepkgOrderId);
    /**
     * 获取患者各项服务订单信息
     * @param patientNetOrdersReq
     * @return
     */
    PageResult<PatientNetOrderVoRes> getPatientOrderInfo(PatientNetOrdersReq patientNetOrdersReq);

    /**
     * 对账页面更改详情
     * @param updateOrderForReconciliationReqVo
     */
    void updateOrderForReconciliation(UpdateOrderForReconciliationReqVo updateOrderForReconciliationReqVo);

    /**
     * 获取实体信息
     * @param queryNoSourceDto
     * @return
     */
    BaseResponse<String> getNoSourceByServType(QueryNoSourceDto queryNoSourceDto);

    /**
     * 患者在线问诊上传病历
     * @param reqDoctorMedicalRecordsVo
     * @return
     */
    List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(ReqDoctorMedicalRecordsVo reqDoctorMedicalRecordsVo);

    /**
     * 在线问诊查看病历详情
     * @param reqDoctorMedicalRecordsInfoVo
     * @return
     */
    BaseResponse<ResDoctorMedicalRecordsInfoVo> getDoctorMedicalRecordsInfo(ReqDoctorMedicalRecordsInfoVo reqDoctorMedicalRecordsInfoVo);

    /**
     * 根据服务包订单ID查出订单信息
     */
    List<OnlineOutPatientUseRecordVo> getByServicepkgOrderId(String servicepkgOrderId);

    /**
     * 获取医院病历列表
     * @param getMedicalRecordReqVo
     * @return
     */
    BaseResponse<List<GetMedicalRecordResVo>> getPatientMedicalRecordList(GetMedicalRecordReqVo getMedicalRecordReqVo);

    /**
     * 获取病历详情
     * @param getMedicalRecordDetailReqVo
     * @return
     */
    BaseResponse<GetMedicalRecordDetailResVo> getMedicalRecordDetail(GetMedicalRecordDetailReqVo getMedicalRecordDetailReqVo);
    /*
     * @Description   上传病例到互联网医院平台
     */
    BaseResponse<List<RegisteredRecordResVo>> medicalRecordsToHT(HisMedicalsReqVo hisMedicalsReqVo);

    /**
     * Shares its request and response types with getCardNoAndCardId below, so the signatures alone
     * do not show how the two differ in what they fill in.
     */
    BaseResponse<GetCardNoResVoNew> getCardNo(GetCardNoReqVo getCardNoReqVo);


    BaseResponse<GetCardNoResVoNew> getCardNoAndCardId(GetCardNoReqVo getCardNoReqVo);

    /*
     * @Description   zk 获取活动订单信息
     */
    BaseResponse<String> activityRegistered(ActivityRegisteredReqVo activityRegisteredReqVo);
    /**
     * 查询平台对账订单接口
     * @param orderCheckForPlatformReqVo
     * @return
     */
    BaseResponse<String> orderCheckForPlatform(OrderCheckForPlatformReqVo orderCheckForPlatformReqVo) throws Exception;

    /**
     * Takes no arguments, so whatever range of data it deletes is decided inside the
     * implementation. The result is a String rather than a count.
     */
    String deleteSeverDaysAgoOrderData();

}
