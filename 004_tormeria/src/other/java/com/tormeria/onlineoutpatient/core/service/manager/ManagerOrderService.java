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
import com.tormeria.onlineoutpatient.core.vo.DrugOrderCartDto;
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
     * 功能描述: 根据id查询处方单内容（关联查询）
     *
     * @param queryRecordByOrderIdDTO
     * @return com.tormeria.onlineoutpatient.common.util.ResultData
     */
    ResultData<QueryRecordByOrderIdVo> queryRecordByOrderId(QueryRecordByOrderIdDTO queryRecordByOrderIdDTO);

    /**
     * 功能描述: (根据机构id、患者姓名、搜索时间起止时间查询订单信息)
     * @param requestManageOrderListVo
     * @return com.tormeria.onlineoutpatient.common.util.ResultData
     */
    ResultData<PageUtil<QueryOrderMapVo>> queryOrderInfo(RequestManageOrderListVo requestManageOrderListVo);

    /**
     * 功能描述: 根据订单id查询订单详情
     * @param queryOrderdetailsDTO
     * @return com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo
     */
    ResultData<QueryOrderdetailsVo> queryOrderDetails(QueryOrderdetailsDTO queryOrderdetailsDTO);

    /**
     * 功能描述: 根据问诊id查询会诊起点时间
     * @param queryReviewsByAdmIdDTO
     * @return com.tormeria.onlineoutpatient.common.vo.PatientAdmTime
     */
    ResultData<PatientAdmTime> queryAdmStartAndEndTime(QueryReviewsByAdmIdDTO queryReviewsByAdmIdDTO);

    /**
     * 功能描述:延长问诊时间
     * @param updateextendVisitTimeDTO
     * @return java.lang.String
     */
    ResultData<String> extendVisitTime(UpdateextendVisitTimeDTO updateextendVisitTimeDTO);


    /**
     * 根据患者电话获取患者信息
     * @param patientAccountReq 患者电话
     * @return patientInfoRes 患者信息
     */
    ResultData<PatientInfoRes> selectPatientNameByPhone(PatientAccountReq patientAccountReq);
    /**
     * 功能描述: [将问诊状态和订单状态转换为画像状态]
     * @param: [admStatus, orderStatus]
     * @return: java.lang.Integer
     */
    Integer admAndOrderStatus(Integer admStatus, Integer orderStatus);

    /**
     * 功能描述:  根据申诉编码集合批量查询申诉信息
     * @param appealAllDTO
     * @return
     */
    BaseResponse<Map> queryAppealInfos(AppealAllDTO appealAllDTO);

    /**
     * 申诉处理完成
     * @return
     */
    ResultData<String> appealCompleta(@RequestBody UpdateDealDTO updateDealDTO);

    /**
     * 发起申诉
     * @param appealDetailReqVo 提交申诉请求参数
     * @return
     */
    BaseResponse<String> initiateAppeal(AppealDetailReqVo appealDetailReqVo);

    /**
     * 查询单笔申诉数据
     * @param appealDetailDTO 提交申诉请求参数
     * @return
     */
    ResultData<AppealDetailsVO> queryAppealDetail(AppealDetailDTO appealDetailDTO);

    /**
     * 查询可退款金额
     * @param appealDetailDTO 提交申诉请求参数
     * @return
     */
    BaseResponse<AppealDetailVO> checkAppeal(AppealDetailDTO appealDetailDTO);

    /**
     * 功能描述: <br>
     * 〈订单信息按条件导出〉
     * @param: [] ids:将要导出的订单id集合，length:导出几个excel文件，startTime:订单列表开始时间，endTime:订单列表结束时间，
     * hospitalCode:机构编码，keyWords:搜索关键字
     * @return: com.tormeria.framework.response.BaseResponse
     */
    BaseResponse exportOrderExcelByIds(RequestManageOrderListVo requestManageOrderListVo, HttpServletResponse response);

    /**
     * 根据key获取线上诊疗的医院  机构编码 ,医院名称
     * @param key 关键字
     * @param getHospitalListReqVo 查询实体类
     * @return 医院的集合
     */
    BaseResponse<?> getHospitalListByKey(String key, GetHospitalListReqVo getHospitalListReqVo);

    /**
     * 根据患者id查询订单及处方单类型
     * @param patientId 患者id
     * @return 订单id及处方单类型集合
     */
    BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String patientId);

    /**
     * 功能描述: 查询首页订单列表
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo
     */
    BaseResponse<List<OrderListForCountResVo>> getOrderList(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 导出首页订单列表
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto
     */
    BaseResponse<ExportOrderResDto> exportOrderList(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 获取按月查询的折线图--接诊量/完成量
     * @param orderChartReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartMonth(OrderChartReqVo orderChartReqVo);

    /**
     * 功能描述: 获取按周查询的折线图--接诊量/完成量
     * @param orderChartReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartWeek(OrderChartReqVo orderChartReqVo);

    /**
     * 功能描述: 获取按日查询的折线图--接诊量/完成量
     * @param orderChartReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO
     */
    BaseResponse<ReceptionCompletionVO> getOrderChartDay(OrderChartReqVo orderChartReqVo);

    /**
     * 功能描述: 添加异常事件
     * @param anomalousEvent
     * @return java.lang.String
     */
    BaseResponse<String> saveAnomalousEvent(AnomalousEventEntity anomalousEvent);

    /**
     * 功能描述: 获取异常单根据id
     * @param getAnomalousByIdReqVo
     * @return com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity
     */
    BaseResponse<AnomalousEventEntity> getAnomalousById(GetAnomalousByIdReqVo getAnomalousByIdReqVo);

    /**
     * 功能描述: 中间页地图医院信息订单量数据
     * @param orderListForCountReqVo
     * @return java.util.List<com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo>
     */
    BaseResponse<List<OrderListForPercentageResVo>> midOrderMapInfo(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 医生数据排名
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO
     */
    BaseResponse<DocDeptDateRankingResVO> docDataRanking(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 医生数据排名导出
     * @param orderListForCountReqVo
     * @return com.tormeria.framework.response.BaseResponse
     */
    BaseResponse docDataRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response);

    /**
     * 功能描述: 科室接诊排名
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO
     */
    BaseResponse<DocDeptDateRankingResVO> deptReceiveRanking(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 科室接诊排名导出
     * @param orderListForCountReqVo
     * @return com.tormeria.framework.response.BaseResponse
     */
    BaseResponse deptReceiveRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response);


    /**
     * 功能描述: 导出订单列表(包含医生数据)
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.ExportOrderDocResDto
     */
    BaseResponse<List<ExportOrderDocResDto>> exportOrderDocList(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: 接诊率和接诊完成率
     * @param orderListForCountReqVo
     * @return com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO
     */
    BaseResponse<ReceptionCompletionVO> receptionAndCompletionRate(OrderListForCountReqVo orderListForCountReqVo);

    /**
     * 功能描述: <br>
     * 〈订单信息按条件导出〉
     * @param: [] ids:将要导出的订单id集合，length:导出几个excel文件，startTime:订单列表开始时间，endTime:订单列表结束时间，
     * hospitalCode:机构编码，keyWords:搜索关键字
     * @return: void
     */
    void exportOrderExcelNCZK(RequestManageOrderListNCZKVo requestManageOrderListNCZKVo, HttpServletResponse response);

    /**
     * 功能描述: (保存处方单)
     * @param drugOrderCartDto
     * @return com.tormeria.framework.response.BaseResponse<java.lang.String>
     */
    BaseResponse<String> saveDrugRecord(DrugOrderCartDto drugOrderCartDto);
}
