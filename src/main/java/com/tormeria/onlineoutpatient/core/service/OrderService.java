/*
 * Declares the order operations of the online outpatient core as a contract that callers program
 * against, with no behaviour of its own. The operations cover placing and cancelling orders,
 * changing an order's status, and listing orders for patients, doctors and outside platforms. They
 * also cover the payment steps for one order id (list, detail, pay information, success
 * information) and updating orders during reconciliation. Further methods query medical records,
 * look up visit cards by identity data, register for activities, clean up old order data and
 * export team share records.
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

/**
 * Results come back in several wrapper types: BaseResponse, ResultData, PageResult, PageUtil,
 * plain lists or entities, and void. A caller must therefore read each method's own return type to
 * learn how failure is reported, and void methods give the caller no result to check.
 * orderCheckForPlatform is the only method here that declares a checked Exception, so its callers
 * must catch or rethrow it. exportTeamShareInfo returns the fully qualified ExcelExportUtil type
 * rather than an imported one.
 */
public interface OrderService {
    /**
     * 根据id更新订单状态
     * @param id 系统订单id
     * @param status 系统订单状态
     */
    void updateStatusById(String id, Integer status);

    /**
     * 根据id查询订单
     * @param id 主键id
     * @return 订单对象
     */
    OrderEntity findById(String id);

    /**
     * 创建订单
     * @param orderCreateDTO
     * @return
     */
    BaseResponse<OrderCreateResponseDTO> createOrder(OrderCreateDTO orderCreateDTO);


    /**
     * 获取患者预约信息
     * @param queryDTO 查询条件
     * @return 订单列表
     */
    ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(QueryPatientNetinquiryOrdersDTO queryDTO);


    /**
     * 医生获取问诊列表
     * @param queryDTO 查询条件
     * @return 问诊列表
     */
    BaseResponse<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(QueryDoctorNetinquiryOrdersDTO queryDTO);

    /**
     * 取消预约信息
     * @param reqVO 取消请求
     * @return 成功或失败
     */
    ResultData<Object> cancelOrder(CancelOrderReqVO reqVO);


    /**
     * 按时间和应用编码查询订单
     * @param time
     * @return
     */
    BaseResponse<List<OrderInfoDTO>> getByTimeAndAppCode(String time,String appCode);

    /**
     * 获取支付列表接口查询条件
     * @param reqVo
     * @return
     */
    List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqVo);

    /**
     * 支付订单详情
     * @param orderId
     * @return
     */
    GetPatientPayOrderDetailVoRes getPatientPayOrderDetail(String orderId, String fromType);

    /**
     * 支付订单出具支付信息接口
     * @param orderId
     * @return
     */
    GetPatientPayInfoVoRes getPatientPayInfo(String orderId);

    /**
     * 支付成功接口
     * @param orderId
     * @return
     */
    GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfo(String orderId);

    /**
     * 政务平台查看在线门诊订单列表接口
     * @param reqVo
     * @return
     */
    PageResult<PatientNetOrderVoRes> getPatientOrderInfo(PatientNetOrdersReq reqVo);

    /**
     * 对账时更新订单信息
     * @param reqVo
     */
    void updateOrderForReconciliation(UpdateOrderForReconciliationReqVo reqVo);

    /**
     * 按照业务id,反查询号源信息
     * @param queryDTO
     * @return
     */
    public BaseResponse<String> getNoSourceByServType(QueryNoSourceDto queryDTO);

    /**
     * 个人中心,医生端模块查询病历
     *
     * @param reqVo list
     * @return 病历集合
     */
    List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(ReqDoctorMedicalRecordsVo reqVo);

    /**
     * 政务平台查询病历详情接口
     *
     * @param reqVo
     * @return
     */
    BaseResponse<ResDoctorMedicalRecordsInfoVo> getDoctorMedicalRecordsInfo(ReqDoctorMedicalRecordsInfoVo reqVo);

    /**
     * 个人中心政务接口：依据服务套餐订单id获取服务套餐使用情况记录
     * @param servicepkgOrderId
     * @return
     */
    List<OnlineOutPatientUseRecordVo> getByServicepkgOrderId(String servicepkgOrderId);

    /**
     * 政务平台查询病历列表接口
     * @param reqVo
     * @return
     */
    BaseResponse<List<GetMedicalRecordResVo>> getPatientMedicalRecordList(GetMedicalRecordReqVo reqVo);

    /**
     * 政务平台查询病历详情接口
     * @param reqVo
     * @return
     */
    BaseResponse<GetMedicalRecordDetailResVo> getMedicalRecordDetail(GetMedicalRecordDetailReqVo reqVo);
    /**
     * 病历推送到第三方平台
     * @param reqvo
     * @return
     */
    BaseResponse<List<RegisteredRecordResVo>> medicalRecordsToHT(HisMedicalsReqVo reqvo);

    /**
     * 根据身份证获取就诊人卡列表
     *
     * @param reqVo
     * @return
     */
    BaseResponse<GetCardNoResVoNew> getCardNo(GetCardNoReqVo reqVo);

    /**
     * 根据 idCardNo、visitCardNo、deptCode、doctCode，在HIS里面查询就诊患者所在卡
     *
     * @param reqVo
     * @return
     */
    BaseResponse<GetCardNoResVoNew> getCardNoAndCardId(GetCardNoReqVo reqVo);

    /**
     * 活动报名
     *
     * @param reqVo
     * @return
     */
    BaseResponse<String> activityRegistered(ActivityRegisteredReqVo reqVo);

    /**
     * 第三方平台请求核心平台，核查患者是否已挂号
     *
     * @param reqVo
     * @return
     */
    BaseResponse<String> orderCheckForPlatform(OrderCheckForPlatformReqVo reqVo) throws Exception;
    /** 清理七天前当日的订单数据，返回清理结果 */
    String deleteSeverDaysAgoOrderData();

    /**
     * 取消复诊预约（通知HIS）
     */
    void cancelAppointmentRevisit(String orderId);

    /**
     * 导出团队二维码分享（经团队下单）记录
     */
    com.tormeria.onlineoutpatient.core.utils.ExcelExportUtil exportTeamShareInfo(String doctorId);
}
