/*
 * Holds one doctor's schedule summary: total and remaining slot counts, fee, doctor identity,
 * status and schedule type; Lombok's @Data generates getters, setters, equals, hashCode and
 * toString.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * 医生排班号源信息
 */
@Data
public class NoSourceVo {

    @ApiModelProperty(value = "总号源数")
    private Integer totalCount;

    @ApiModelProperty(value = "可用号源数")
    private Integer availableCount;

    /**
     * BigDecimal keeps the fee as an exact decimal amount rather than a binary floating-point
     * approximation.
     */
    @ApiModelProperty(value = "挂号费")
    private BigDecimal regFee;

    @ApiModelProperty(value = "医生ID")
    private String doctorId;

    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    @ApiModelProperty(value = "排班状态")
    private Integer status;

    @ApiModelProperty(value = "排班类型")
    private Integer scheduleRange;
}
