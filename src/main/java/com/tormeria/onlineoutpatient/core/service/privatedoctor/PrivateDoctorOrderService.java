/*
 * Contract for the private doctor order workflow. For patients it covers creating orders, listing
 * a patient's inquiry orders and cancelling. For management it covers paged order queries, order
 * details, Excel export and refunds. It also offers lookups by order id, status updates and
 * patient card queries. Results come back in two wrappers: BaseResponse for creation, export and
 * card queries, and ResultData for listing, cancel, refund and management queries. findById and
 * updateStatusById return plain values with no wrapper.
 */
package com.tormeria.onlineoutpatient.core.service.privatedoctor;

import com.tormeria.common.pojo.vo.card.UserPatientListRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.SrysMangerRefundReq;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.privatedoctor.QueryCardListByCardListDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorOrderEntity;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

public interface PrivateDoctorOrderService {
    /**
     * 创建私人医生订单
     *
     * @param orderCreateDTO 订单创建DTO
     * @return 返回创建的订单信息
     */
    BaseResponse<OrderCreateResponseDTO> createOrder(OrderCreateDTO orderCreateDTO);


    /**
     * 获取患者的私人医生问诊列表
     * @param queryPatientNetinquiryOrdersDTO
     * @return
     */
    ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(QueryPatientNetinquiryOrdersDTO queryPatientNetinquiryOrdersDTO);


    /**
     * 取消私人医生订单
     *
     * @param cancelParam 订单取消参数
     * @return 返回取消订单的结果
     */
    ResultData<Object> cancelOrder(CancelOrderReqVO cancelParam);

    /**
     *  订单退款
     * @param reqVO
     * @param refundType
     * @return
     */
    ResultData<Object> managerRefund(SrysMangerRefundReq reqVO,Integer refundType);

    /**
     * 根据订单id查询订单
     *
     * @param orderId
     * @return
     */
    PrivateDoctorOrderEntity findById(String orderId);

    /**
     * 更新订单状态
     *
     * @param inquiry
     * @param status
     */
    void updateStatusById(String inquiry, Integer status);


    /**
     * 订单查询列表
     * @param requestManageOrderListVo
     * @return
     */
    ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo requestManageOrderListVo);

    /**
     * 查询订单详情
     * @param orderId
     * @return
     */
    ResultData<QueryOrderdetailsVo> queryOrderDetails(String orderId);

    /**
     * 导出订单
     * @param requestManageOrderListVo
     * @param response
     * @return
     */
    BaseResponse exportOrderExcelByIds(RequestManageOrderListVo requestManageOrderListVo, HttpServletResponse response);

    /**
     * Takes a card-list query DTO and returns the matching patient entries as a list wrapped in
     * BaseResponse.
     */
    BaseResponse<List<UserPatientListRespVO>> queryCardListByCardList(QueryCardListByCardListDTO patientInfoDTO);

    /**
     * Works on the same refund request type as managerRefund. Its payload is typed Object, so
     * callers must know the concrete amount type.
     */
    ResultData<Object> getRefundAmount(SrysMangerRefundReq refundReq);

    /**
     * Returns a bare Integer with no response wrapper. This is the same type as the refundType
     * parameter of managerRefund.
     */
    Integer getRefundType(SrysMangerRefundReq refundReq);
}
