/*
 * Plain Lombok bean: @Data generates accessors, equals, hashCode and toString, and adds no null or
 * format checks on either string.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 获取医保支付参数 入参（支付中心 /medical-insurance/jumpToPay）
 */
@Data
public class MedicalPayVo {

    @ApiModelProperty(value = "院内订单号")
    private String medOrgOrd;

    @ApiModelProperty(value = "业务类型")
    private String businessType;
}
