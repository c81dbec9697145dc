/*
 * Summary of a patient's package order: who serves it, its status, how many service uses it holds,
 * how many are spent, and when it expires.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientServicepkgOrderSummaryResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;

    /**
     * Remaining uses follow from these two counts; for example, sumCount 5 and useCount 2 leave 3.
     * Either count may be null.
     */
    @ApiModelProperty(value = "总服务次数")
    private Integer sumCount;

    @ApiModelProperty(value = "已使用次数")
    private Integer useCount;

    @ApiModelProperty(value = "到期时间")
    private Date expireTime;
}
