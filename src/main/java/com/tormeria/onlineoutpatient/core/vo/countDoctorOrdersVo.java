/*
 * Output of the doctor order count, holding an in-service count and an overall count.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 统计医生接受订单数量出参
 */
@Data
public class countDoctorOrdersVo {

    @ApiModelProperty("在线咨询中所有待接诊+咨询中的订单数")
    private Integer inService;

    @ApiModelProperty("所有在线咨询")
    private Integer totalOrders;
}
