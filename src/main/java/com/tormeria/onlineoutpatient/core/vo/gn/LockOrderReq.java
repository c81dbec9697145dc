/*
 * Request body for locking a doctor's outpatient slot: patient, card, schedule, half-day and HIS
 * time-slot codes, the order id and two fees, all strings, with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 锁定医生请求参数
 */
@Data
public class LockOrderReq {
    @ApiModelProperty(name = "患者id",required = true)
    private String patientId;
    @ApiModelProperty(name = "午别编码",required = true)
    private String timeFlag;
    @ApiModelProperty(name = "门诊排班标识",required = true)
    private String scheduleCode;
    @ApiModelProperty(name = "卡号",required = true)
    private String cardNo;

    @ApiModelProperty(name = "系统订单号",required = true)
    private String orderId;
    /**
     * Fees stay plain strings and nothing here parses them; required only marks the field in the
     * API docs.
     */
    @ApiModelProperty(name = "挂号费",required = true)
    private String regFee;
    @ApiModelProperty(name = "诊察费",required = true)
    private String medicalFee;
    @ApiModelProperty(name = "his排班时段编号",required = true)
    private String timeArrangeNo;
}
