/*
 * Declares the management-side operations on online consultation orders: record and detail
 * queries, visit time extension, appeal listing and handling, hospital lookup, dashboard counts,
 * charts and rankings, anomalous event records, pharmacist and store statistics, Excel exports and
 * prescription saving. Results come back in one of two wrappers, ResultData for the order and
 * appeal detail calls and BaseResponse for most of the rest, so callers must unwrap each method's
 * own type. Paged queries put a PageUtil inside the wrapper. Most dashboard methods share
 * OrderListForCountReqVo as their filter, while the three chart methods take OrderChartReqVo and
 * return ReceptionCompletionVO.
 */
package com.tormeria.onlineoutpatient.core.service.manager;

import com.doctoruser.api.pojo.base.dto.AppealDetailDTO;
import com.doctoruser.api.pojo.base.vo.AppealDetailVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.UpdateDealDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.AppealAllDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryReviewsByAdmIdDTO;
import com.tormeria.onlineoutpatient.common.dto.order.UpdateextendVisitTimeDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AppealDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.PatientAccountReq;
import com.tormeria.onlineoutpatient.common.vo.PatientAdmTime;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.vo.AppealDetailReqVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.GetAnomalousByIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.GetHospitalListReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderMapVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.DrugOrderCartDto;
import com.tormeria.onlineoutpatient.core.vo.InvalidPresDto;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportOrderDocResDto;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestBody;

public interface ManagerOrderService {

    /**
     * Looks up by the fields in QueryRecordByOrderIdDTO and answers with a single
     * QueryRecordByOrderIdVo inside ResultData, not a list.
     */
    ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO queryRecordByOrderIdDTO);

    /**
     * Paged: the result inside ResultData is a PageUtil of QueryOrderMapVo rows, driven by the
     * filter and paging fields of RequestManageOrderListVo, the same request type
     * exportOrderExcelByIds takes.
     */
    ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo vo);

    /**
     * Single-order lookup sharing the ResultData wrapper with queryOrderInfo, whose rows are
     * QueryOrderMapVo rather than QueryOrderdetailsVo.
     */
    ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO queryOrderdetailsDTO);

    /**
     * Keyed by a QueryReviewsByAdmIdDTO; the answer is one PatientAdmTime inside ResultData.
     */
    ResultData<PatientAdmTime> queryAdmStartAndEndTime(QueryReviewsByAdmIdDTO queryRecordByAdmIdDTO);

    /**
     * Returns only a String in ResultData and no PatientAdmTime, so reading the times after a
     * change takes a separate queryAdmStartAndEndTime call.
     */
    ResultData<String> extendVisitTime(UpdateextendVisitTimeDTO updateextendVisitTimeDTO);


    /**
     * Takes a PatientAccountReq and returns one PatientInfoRes rather than a list, so the
     * signature allows at most one patient per request.
     */
    ResultData<PatientInfoRes> selectPatientNameByPhone(PatientAccountReq req);

    /**
     * Takes two raw Integer codes and returns a bare Integer, so null is a legal argument or
     * result at the type level; every other non-void method here returns a ResultData or
     * BaseResponse wrapper instead.
     */
    Integer admAndOrderStatus(Integer admStatus, Integer orderStatus);

    /**
     * 查询申诉列表数据
     *
     * @param appealAllDTO  appealAllDTO
     * @return BaseResponse
     */
    BaseResponse<Map> queryAppealInfos(AppealAllDTO appealAllDTO);

    /**
     * 申诉完成
     *
     * @param updateDealDTO updateDealDTO
     * @return ResultData
     */
    ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO);

    /**
     * 平台/管理员发起申诉
     *
     * @param appealDetailReqVo appealDetailReqVo
     * @return BaseResponse
     */
    BaseResponse<String> initiateAppeal(AppealDetailReqVo appealDetailReqVo);


    /**
     * 申诉详情
     *
     * @param appealDetailDTO appealDetailDTO
     * @return ResultData
     */
    ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO);

    /**
     * 判断是否是申诉详情
     *
     * @param appealDetailDTO appealDetailDTO
     * @return BaseResponse
     */
    BaseResponse<AppealDetailVO> checkAppeal(AppealDetailDTO appealDetailDTO);

    /**
     * 导出当前页面
     *
     * @param vo       vo
     * @param response response
     * @return BaseResponse
     */
    BaseResponse exportOrderExcelByIds(RequestManageOrderListVo vo, HttpServletResponse response);

    /**
     * 挂号->选择医院
     *
     * @param req  req
     * @param vo    vo
     * @return BaseResponse
     */
    BaseResponse<?> getHospitalListByKey(String req, GetHospitalListReqVo vo);


    /**
     * Takes a single String, named recordDeal, and returns a List of OrderIdAndDealSeqRes inside
     * BaseResponse; there is no PageUtil, so the whole list comes back in one response.
     */
    BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String recordDeal);

    /**
     * 获取 互联网指标看板订单信息
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<List<OrderListForCountResVo>> getOrderList(OrderListForCountReqVo reqVo);

    /**
     * 导出  互联网指标看板订单信息
     *
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<ExportOrderResDto> exportOrderList(OrderListForCountReqVo reqVo);

    /**
     *  接诊率月折线统计图
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartMonth(OrderChartReqVo reqVo);

    /**
     *  接诊率周折线统计图
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartWeek(OrderChartReqVo reqVo);

    /**
     *  接诊率日折线统计图
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartDay(OrderChartReqVo reqVo);

    /**
     *  根据类型  保存或更新  异常情况处理
     * @param reqVo reqVo
     * @return  BaseResponse
     */
    BaseResponse<String> saveAnomalousEvent(AnomalousEventEntity reqVo);

    /**
     *  根据 异常情况 Id 获取实体类对象
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<AnomalousEventEntity> getAnomalousById(GetAnomalousByIdReqVo reqVo);

    /**
     * 中区--订单信息图
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<List<OrderListForPercentageResVo>> midOrderMapInfo(OrderListForCountReqVo reqVo);

    /**
     *  中区--看板 医生，药师（列表查询）
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<DocDeptDateRankingResVO> docDataRanking(OrderListForCountReqVo reqVo);

    /**
     * 中区--看板 医生，药师（导出）
     * @param reqVo reqVo
     * @param response response
     * @return BaseResponse
     */
    BaseResponse docDataRankingExport(OrderListForCountReqVo reqVo, HttpServletResponse response);

    /**
     * 中区--看板 科室，药店接诊接单（列表查询）
     * @param reqVo reqVo
     * @return BaseResponse
     */
    BaseResponse<DocDeptDateRankingResVO> deptReceiveRanking(OrderListForCountReqVo reqVo);

    /**
     * 中区--看板 科室，药店接诊接单（导出）
     * @param reqVo reqVo
     * @param response response
     * @return BaseResponse
     */
    BaseResponse deptReceiveRankingExport(OrderListForCountReqVo reqVo, HttpServletResponse response);

    /**
     * 中区--看板 医生，药师（概览导出）
     * @param reqVo reqVo
     * @return  BaseResponse
     */
    BaseResponse<List<ExportOrderDocResDto>> exportOrderDocList(OrderListForCountReqVo reqVo);

    /**
     * Filters with OrderListForCountReqVo like the dashboard list and ranking calls, yet returns
     * the ReceptionCompletionVO also produced by the month, week and day chart methods.
     */
    BaseResponse<ReceptionCompletionVO> receptionAndCompletionRate(OrderListForCountReqVo reqVo);

    /**
     * Returns void, so any output reaches the caller only through the HttpServletResponse it is
     * given, and failures only as exceptions; exportOrderExcelByIds instead also returns a
     * BaseResponse.
     */
    void exportOrderExcelNCZK(RequestManageOrderListNCZKVo vo, HttpServletResponse response);

    //查询药师工作量统计（翻页时需要传的条件）
    BaseResponse<PageUtil<RequestPharOrderStatisticsResVo>> queryPharmacistDataOrderStatistics(RequestPharOrderStatisticsReqVo vo);
    //查询药店订单统计（翻页时需要传的条件）
    BaseResponse<PageUtil<RequestStoreOrderStatisticsResVo>> queryStoreDataOrderStatistics(RequestStoreOrderStatisticsReqVo vo);

    /**
     * Takes the same request type as queryPharmacistDataOrderStatistics, so one filter object can
     * drive both the paged view and this export; like the other void exports it reports back only
     * through the servlet response or an exception.
     */
    void exportPharOrderStatisticsExcelNCZK(RequestPharOrderStatisticsReqVo vo, HttpServletResponse response);

    /**
     * Pairs with queryStoreDataOrderStatistics in the same way, sharing
     * RequestStoreOrderStatisticsReqVo.
     */
    void exportStoreOrderStatisticsExcelNCZK(RequestStoreOrderStatisticsReqVo vo, HttpServletResponse response);

    /**
     * 功能描述: (保存处方单)
     */
    BaseResponse<String> saveDrugRecord(DrugOrderCartDto drugOrderCartDto);

    /**
     * 查询医药云是否已为该就诊开具处方，已开方时返回成功
     */
    BaseResponse<Object> queryPresType(InvalidPresDto invalidPresDto);
}
