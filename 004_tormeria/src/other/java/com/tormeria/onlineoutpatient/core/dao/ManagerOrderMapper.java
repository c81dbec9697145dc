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
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Does not extend BaseMapper, so every method here needs its own SQL mapping.
 */
@Mapper
public interface ManagerOrderMapper {

    /**
     * 查询病历信息
     *
     * @param req 请求参数
     * @return 病历信息
     */
    QueryRecordByOrderIdVo queryRecordByOrderId(QueryRecordByOrderIdDTO req);

    /**
     * 查询订单列表
     *
     * @param requestVo 请求参数
     * @return 订单列表
     */
    Page<QueryOrderInfoVo> queryOrderInfo(QueryOrderInfoDTO requestVo);

    /**
     * 查询订单详情
     *
     * @param req 请求参数
     * @return 订单详情
     */
    QueryOrderdetailsVo queryOrderDetails(QueryOrderdetailsDTO req);

    /**
     * 根据流水号查询订单id
     * @param dealSeq
     * @return
     */
    OrderIdAndDealSeqRes queryOrderId(@Param("dealSeq") String dealSeq);

    /**
     * 根据查询参数进行查询订单信息
     * @param searchParams
     * @return
     */
    List<OrderIdAndDealSeqRes> getByAdmIdAndSearchParams(@Param("searchParams") String searchParams);

    /**
     * 根据查询条件获取订单列表
     *
     * @param queryOrderInfoDTO 查询条件
     * @return
     */
    List<ExportOrderExcelVo> selectOrderListByIds(QueryOrderInfoDTO queryOrderInfoDTO);

    /**
     * 根据时间范围和状态获取订单列表
     * @param beginDate
     * @param endDate
     * @param status
     * @return
     */
    List<ExportOrderExcelNCZKVo> selectOrderListForNCZK(@Param("beginDate") String beginDate, @Param("endDate") String endDate,
                                                        @Param("status") String status);


    /**
     * 根据查询条件获取订单列表
     *
     * @param queryOrderInfoDTO 查询条件
     * @return
     */
    List<ExportOrderExcelVo> selectOrderListByIdsForHT(QueryOrderInfoDTO queryOrderInfoDTO);
}
