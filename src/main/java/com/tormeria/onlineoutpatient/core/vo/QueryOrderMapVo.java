/*
 * Pairs per-order query records with one statistics object; the fields are package-private and
 * reached through Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.vo.QueryOrderTotalVo;
import lombok.Data;

import java.util.List;

@Data
public class QueryOrderMapVo {

    /**
     * 查询每条记录
     */
    List<QueryOrderInfoVo> orderInfoVos;

    /**
     * 统计
     */
    QueryOrderTotalVo orderTotalVo;
}
