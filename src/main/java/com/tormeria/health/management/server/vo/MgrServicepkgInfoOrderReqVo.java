/*
 * Filters management orders by app, hospital ids, status, order sequence number and patient name,
 * one page at a time.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoOrderReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    /**
     * Multiple hospital ids share one comma-separated String; for example "5,8" covers two
     * hospitals.
     */
    @ApiModelProperty(value = "医院id，多个用逗号分隔")
    private String hospitalIds;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;
}
