package com.tormeria.health.management.server.service;

import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.common.vo.PatientOnlineOutpatientCardReqVo;
import com.tormeria.health.management.common.vo.PatientOnlineOutpatientCardResVo;
import com.tormeria.health.management.server.common.exception.OrderRefundException;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.entity.ServicePayBillEntity;
import com.tormeria.health.management.server.vo.BillListReqVo;
import com.tormeria.health.management.server.vo.BillResVo;
import com.tormeria.health.management.server.vo.DoctorReviewPassOrderByOrderSeqReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeHistoryListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListResVo;
import com.tormeria.health.management.server.vo.HealthServiceCardDetailVo;
import com.tormeria.health.management.server.vo.HealthServiceCardResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderDetailsResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderListResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderReqVo;
import com.tormeria.health.management.server.vo.PatientCancelOrder;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListReqVo;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderSummaryResVo;
import com.tormeria.health.management.server.vo.PayDetailResVo;
import com.tormeria.health.management.server.vo.RefundNotifyRestVo;
import com.tormeria.health.management.server.vo.ResponseNotifyRestVo;
import com.tormeria.health.management.server.vo.ReviewPassOrderByOrderSeqReqVo;
import com.tormeria.health.management.server.vo.ServicepkgInfoOrderPayReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderDetailResVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderRefundReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderResVo;
import com.tormeria.health.management.server.vo.ServicepkgPaySuccessResVo;
import com.tormeria.health.management.server.vo.ServicepkgRefundRequestVo;

import java.util.List;

/**
 * 服务包订单表
 *
 */
public interface ServicepkgInfoOrderService {


    /**
     * 创建服务包订单
     * @param reqVo
     * @return
     */
    ServicepkgOrderResVo createServicepkgOrder(ServicepkgOrderReqVo reqVo)throws ServicepkgInfoException;

    /**
     * 获取微信支付二维码
     * @param orderId
     * @return
     */
    PayDetailResVo getPayDetail(Long orderId);

    /**
     * 订单支付
     * @param reqVo
     * @return
     */
    BaseResponse<String> servicepkgInfoOrderPay(ServicepkgInfoOrderPayReqVo reqVo);

    /**
     * 支付回调
     * @param orderBody
     * @return
     */
    String servicepkgPayCallback(ResponseNotifyRestVo orderBody);

    /**
     * 获取支付成功信息
     * @param orderId
     * @return
     */
    ServicepkgPaySuccessResVo getServicepkgPaySuccessInfoByOrderId(Long orderId);

    /**
     * 获取患者服务包列表
     * @param reqVo
     * @return
     */
    PageResult<PatientServicepkgOrderListResVo> getPatientServicepkgOrderList(PatientServicepkgOrderListReqVo reqVo);

    /**
     * 查询服务包订单详情
     * @param orderId
     * @return
     */
    ServicepkgOrderDetailResVo getServicepkgOrderDetail(Long orderId);

    /**
     * 获取医生端服务包订单列表
     * @param reqVo
     * @return
     */
    List<DoctorServicepkgOrdeListResVo> getDoctorServicepkgOrdeList(DoctorServicepkgOrdeListReqVo reqVo);

    /**
     * 获取医生端历史订单列表
     * @param reqVo
     * @return
     */
    List<DoctorServicepkgOrdeListResVo> getDoctorServicepkgOrdeHistoryList(DoctorServicepkgOrdeHistoryListReqVo reqVo);

    /**
     * 查询服务包订单摘要信息
     * @param orderId id
     * @return PatientServicepkgOrderSummaryResVo
     */
    PatientServicepkgOrderSummaryResVo getServicepkgOrderSummaryById(Long orderId);

    /**
     * 管理平台服务包订单信息查询
     * @param reqVo
     * @return
     */
    MgrServicepkgInfoOrderListResVo getMgrServicepkgInfoOrderList(MgrServicepkgInfoOrderReqVo reqVo);

    /**
     * 管理平台服务包订单详情查询
     * @param orderId
     * @return
     */
    MgrServicepkgInfoOrderDetailsResVo getMgrServicepkgInfoOrderDetailsById(Long orderId);

    /**
     * 管理平台服务包订单审核通过
     * @param reqVo
     */
    void reviewPassOrderByOrderSeq(ReviewPassOrderByOrderSeqReqVo reqVo);


    /**
     * 订单退款
     *
     * @param orderId
     * @return
     */
    String servicepkgOrderRefund(ServicepkgOrderRefundReqVo orderId) throws OrderRefundException;


    /**
     * 退款回调
     *
     * @param orderBody
     * @return
     */
    String refundCallback(RefundNotifyRestVo orderBody);

    /**
     * 申请退款
     *
     * @param reqVo
     * @return
     */
    String refundRequest(ServicepkgRefundRequestVo reqVo);

    /**
     * 患者申请退款
     *
     * @param reqVo
     * @return
     */
    String patientRefundRequest(ServicepkgRefundRequestVo reqVo);

    /**
     * 患者取消订单
     *
     * @param reqVo
     * @return
     */
    String cancelOrder(PatientCancelOrder reqVo)throws OrderRefundException;

    /**
     * 医生接单
     * @param reqVo
     * @return
     */
    String  doctorReviewPassOrderByOrderSeq( DoctorReviewPassOrderByOrderSeqReqVo reqVo);

    /**
     *查询健康服务包卡列表
     *
     * @param patientId
     * @param appCode
     * @return
     */
    List<HealthServiceCardResVo> getHealthServiceCardList(String patientId, String appCode);

    /**
     *健康服务包卡详情
     *
     * @param servicepkgCardId
     * @return
     */
    HealthServiceCardDetailVo getHealthServiceCardDetail(Long servicepkgCardId);

    /**
     * 查询健康服务包列表
     *
     * @param reqVo 查询请求参数
     * @return 健康服务包列表
     */
    List<PatientOnlineOutpatientCardResVo> queryPatientServicepkgCard(PatientOnlineOutpatientCardReqVo reqVo);

    /**
     *查询服务包账单信息
     *
     * @param date 日期(2021-08-09)
     * @param appCode  公众号编码
     * @return 服务包账单保存信息
     */
    List<BillResVo> queryBillByDateAndAppCode(String date, String appCode);

    /**
     *查询账单是否存在
     *
     */
    BaseResponse<List<ServicePayBillEntity>> getBillList(BillListReqVo model);
}
