/*
 * Declares the manager-side operations on online outpatient orders: order listing in paged and
 * unpaged form, order details, diagnosis records and reviews, admission times, patient lookup,
 * appeal listing, details and closing, a hospital list query, order assignment and per-patient
 * order lists. Results come back in three shapes: the ResultData wrapper, the framework
 * BaseResponse, or a bare List or void, so callers must unwrap each according to its signature.
 */
package com.tormeria.onlineoutpatient.core.service.manager;

import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.common.vo.QueryReviewsByAdmIdVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AssignOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.ManagerOrderVo;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * Only signatures are declared here; the paged query returns a PageUtil inside ResultData, while
 * selectMangerOrderList takes the same QueryOrderInfoDTO and returns its rows directly as a List.
 */
public interface ManagerOrderService {

    /**
     * 通过订单id查询诊断记录
     *
     * @return com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo
     */
    ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO queryRecordByOrderIdDTO);

    /**
     * 通过就诊id查询评价
     *
     * @return com.tormeria.onlineoutpatient.common.vo.QueryReviewsByAdmIdVo
     */
    ResultData<QueryReviewsByAdmIdVo> queryReviewsByAdmId(QueryReviewsByAdmIdDTO queryReviewsByAdmIdDTO);

    /**
     * 分页查询订单信息
     *
     * @param queryOrderInfoDTO
     * @return
     */
    ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(QueryOrderInfoDTO queryOrderInfoDTO);

    /**
     * 查询订单详情
     */

    ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO dto);

    /**
     * Takes the same QueryReviewsByAdmIdDTO request type as the review lookup, so one request
     * object can serve both calls; the result is carried in a PatientAdmTime.
     */
    ResultData<PatientAdmTime> queryAdmStartAndEndTime(QueryReviewsByAdmIdDTO pojoReq);

    /**
     * 根据患者手机号查询患者信息
     * @param selectPatientNameReq
     * @return
     */
    ResultData<PatientInfoRes> selectPatientNameByPhone(PatientAccountReq selectPatientNameReq);

    /**
     * 查询申述信息
     *
     * @return com.tormeria.framework.response.BaseResponse<Map>
     */
    BaseResponse<Map> queryAppealInfos(AppealAllDTO dto);

    /**
     * 申述结单
     *
     * @param updateDealDTO
     * @return
     */
    ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO);

    /**
     * 查询申诉单详情
     *
     * @param appealDetailDTO
     * @return
     */
    ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO);



    /**
     * @Description 查询医院列表
     * @param hosId
     * @param deptName
     * @return
     */
    BaseResponse<?> getHospitalListByKey(String hosId,String deptName);

    /**
     * 管理端查询订单列表
     *
     * @param queryOrderInfoDTO
     * @return
     */
    List<ManagerOrderVo> selectMangerOrderList(QueryOrderInfoDTO queryOrderInfoDTO);

    /**
     * Returns nothing on success; failure is reported through the checked AdmissionException,
     * which every caller must catch or declare.
     */
    void assignOrder(AssignOrderReqVo assignOrderReqVo) throws AdmissionException;

    /**
     * The patient is identified by a plain String id, and the matches come back as a list of
     * OrderIdAndDealSeqRes inside a BaseResponse.
     */
    BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String patientId);
}
