/*
 * Declares management-side order queries: paged order lists with separate totals, lookups of a
 * single order's details and records, lookups from a deal sequence to an order id, rows for Excel
 * export, and pharmacist and store statistics. It does not extend BaseMapper, so only the methods
 * listed here exist, each bound to a mapped statement with the same name. The one default method
 * only fills a request object and delegates.
 */
package com.tormeria.onlineoutpatient.core.dao;

import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderdetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryRecordByOrderIdDTO;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordByOrderIdVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderExcelVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderdetailsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestManageOrderListNCZKVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPharOrderStatisticsResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestStoreOrderStatisticsResVo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ManagerOrderMapper {
    QueryRecordByOrderIdVo queryRecordByOrderId(QueryRecordByOrderIdDTO queryRecordByOrderIdDTO);

    /**
     * Returns PageHelper's Page, a List that also carries the page number and total when a page
     * was started on the calling thread before this call; getOrderInfoTotal takes the same DTO for
     * a separate count.
     */
    com.github.pagehelper.Page<QueryOrderInfoVo> queryOrderInfo(QueryOrderInfoDTO queryOrderInfoDTO);

    Integer getOrderInfoTotal(QueryOrderInfoDTO queryOrderInfoDTO);

    QueryOrderdetailsVo queryOrderDetails(QueryOrderdetailsDTO queryOrderdetailsDTO);

    /**
     * Returns a single row: null when no row matches, and MyBatis throws if several rows match.
     */
    OrderIdAndDealSeqRes queryOrderId(@Param("dealSeq") String dealSeq);

    List<OrderIdAndDealSeqRes> getByAdmIdAndSearchParams(@Param("searchParams")String searchParams);

    List<ExportOrderExcelVo> selectOrderListByIds(QueryOrderInfoDTO queryOrderInfoDTO);

    /**
     * 根据参数导出咨询记录
     * @param reqVo
     * @return
     */
    List<ExportOrderExcelNCZKVo> selectOrderListForNCZK(RequestManageOrderListNCZKVo reqVo);

    /**
     * 按创建时间区间与状态导出（为空的条件不参与）
     */
    default List<ExportOrderExcelNCZKVo> selectOrderListForNCZK(String beginDate, String endDate, String status) {
        // Builds a fresh request object on each call, so every filter besides the dates and status
        // keeps whatever value the new object starts with.
        RequestManageOrderListNCZKVo reqVo = new RequestManageOrderListNCZKVo();
        reqVo.setBeginDate(beginDate);
        reqVo.setEndDate(endDate);
        reqVo.setStatus(status);
        // With one argument, this call resolves to the abstract overload, which runs the mapped
        // statement.
        return selectOrderListForNCZK(reqVo);
    }

    /**
     * 根据ids导出订单信息
     * @param queryOrderInfoDTO
     * @return
     */
    List<ExportOrderExcelVo> selectOrderListByIdsForHT(QueryOrderInfoDTO queryOrderInfoDTO);

    /** 查询药师订单统计数据 */
    List<RequestPharOrderStatisticsResVo> queryPharmacistDataOrderStatistics(RequestPharOrderStatisticsReqVo orderVo);

    /**
     * 获取总数
     * @param requestPharOrderStatisticsReqVo
     * @return
     */
    Integer getPharmacistDataOrderStatisticsTotal(RequestPharOrderStatisticsReqVo requestPharOrderStatisticsReqVo);


    List<RequestPharOrderStatisticsResVo>queryPharmacistStoreDataStatistics(RequestPharOrderStatisticsReqVo orderVo);

    /**
     * @description 查询门店订单统计数据
     * @method queryStoreDataOrderStatistics
     */
    List<RequestStoreOrderStatisticsResVo> queryStoreDataOrderStatistics(RequestStoreOrderStatisticsReqVo reqVo);

    /**
     * 获取总数
     * @param requestPharOrderStatisticsReqVo
     * @return
     */
    Integer getStoreDataOrderStatisticsTotal(RequestStoreOrderStatisticsReqVo requestPharOrderStatisticsReqVo);
}
