/*
 * Declares MyBatis mapper queries for private-doctor orders. It covers lookups by a query object
 * or by user, organisation, status and service type, updates to status and entity, and report
 * queries that all take one QueryOrderInfoDTO for totals, counts, a paged list and an export list.
 */
package com.tormeria.onlineoutpatient.core.dao.privatedoctor;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryOrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.privatedoctor.PrivateDoctorOrderQueryDTO;
import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorOrderEntity;
import com.tormeria.onlineoutpatient.core.vo.ExportSRYSOrderExcelVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderInfoVo;
import com.github.pagehelper.Page;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PrivateDoctorOrderMapper extends BaseMapper<PrivateDoctorOrderEntity> {

    PrivateDoctorOrderEntity queryOrderQueryDTO(@Param("param") PrivateDoctorOrderQueryDTO queryDTO);

    PrivateDoctorOrderEntity inquireConditional(
            @Param("userId") String userId,
            @Param("organId") String organId,
            @Param("status") String status,
            @Param("servType") Integer servType);

    List<QuiryPatientNetinquiryOrderDTO> getPatientNetinquiryOrders(
            @Param("param") PrivateDoctorOrderQueryDTO netinquiryOrderDto);

    /**
     * Returns the affected row count reported by MyBatis, so 0 means no row matched.
     */
    Integer updateOrderEntity(@Param("order") PrivateDoctorOrderEntity updateOrder);

    void updateStatusById(@Param("id") String id, @Param("orderStatus") Integer orderStatus);

    /**
     * 查询订单金额总数
     */
    QueryOrderTotalVo countSumPayAmount(QueryOrderInfoDTO queryDto);
    /**
     * 查询金额总数
     */
    QueryOrderTotalVo countPayAmount(QueryOrderInfoDTO queryDto);
    /**
     *  查询无效订单数
     */
    QueryOrderTotalVo disabledCountNums(QueryOrderInfoDTO queryDto);

    /**
     *  分页查询订单信息
     */
    Page<QueryOrderInfoVo> queryOrderInfo(QueryOrderInfoDTO queryDto);
    /**
     *  查询订单数量
     */
    QueryOrderTotalVo countNums(QueryOrderInfoDTO queryDto);

    /**
     * Takes the same DTO as the report queries and returns rows shaped for spreadsheet export.
     */
    List<ExportSRYSOrderExcelVo> selectOrderListByIds(QueryOrderInfoDTO queryDto);

}
