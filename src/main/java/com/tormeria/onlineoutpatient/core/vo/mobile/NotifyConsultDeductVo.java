/*
 * Holds a benefit deduction sync request as plain strings: three fields identify the supplier,
 * activation order and benefit, and the rest describe one deduct or revoke step with its counts.
 */
package com.tormeria.onlineoutpatient.core.vo.mobile;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @ClassName NotifyConsultDeductVo
 * @Description 权益扣减同步请求VO
 */
@Data
public class NotifyConsultDeductVo {

    @ApiModelProperty("服务商编码")
    private String supplierCode;

    @ApiModelProperty("激活订单id")
    private String activateOrderId;

    /**
     * The counts below, operation included, are strings, so any numeric check is left to whoever
     * reads them.
     */
    @ApiModelProperty("权益编码")
    private String productId;
    /*-------------------------具体参数------------------------------*/
    /**
     * 业务订单ID
     */
    @ApiModelProperty("业务订单ID")
    private String bizOrderId ;

    /**
     * 操作【1:扣减，2:撤销】
     */
    @ApiModelProperty("操作【1:扣减，2:撤销】")
    private String operation;

    /**
     * 总数
     */
    @ApiModelProperty("总数")
    private String num;

    /**
     * 剩余数
     */
    @ApiModelProperty("剩余数")
    private String surplusNum;

    /**
     * 本次消费数
     */
    @ApiModelProperty("本次消费数")
    private String consumeNum;


}
