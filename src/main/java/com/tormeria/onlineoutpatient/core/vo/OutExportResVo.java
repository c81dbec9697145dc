/*
 * Holds an export summary of order counts and amounts, described for Swagger, with Lombok's @Data
 * supplying accessors, equals and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OutExportResVo {


    @ApiModelProperty(value = "药单数量")
    private Integer mainCount;

    @ApiModelProperty(value = "已支付金额")
    private Number payAmount;

    @ApiModelProperty(value = "已支付药单数量")
    private Integer payCount;

    @ApiModelProperty(value = "药单总金额")
    private Number sumAmount;

    private String orderId;


}
