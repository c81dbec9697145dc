/*
 * Request payload for making a registration or appointment with a payment reference, as a Lombok
 * @Data bean with generated accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MakeAnAppointmentNewReqDTO {

    @ApiModelProperty(value = "院区编码")
    private String hospitalCode;

    @ApiModelProperty(value = "挂号类型")
    private String regType;

    @ApiModelProperty(value = "订单号 1、现场挂号，填写占号返回订单号 2、预约取号，填写预约返回的唯一号")
    private String orderNo;

    @ApiModelProperty(value = "结算类型")
    private String responseType;

    /**
     * The amount is held as a String, so no numeric parsing or scale check happens in this class;
     * callers must supply the format expected downstream.
     */
    @ApiModelProperty(value = "自费金额")
    private String ownCost;

    @ApiModelProperty(value = "自费部分支付方式")
    private String ownPayType;

    @ApiModelProperty(value = "自费部分支付流水号")
    private String ownPayTransNo;

    @ApiModelProperty(value = "操作工号")
    private String operCode;

    @ApiModelProperty(value = "操作时间")
    private String operTime;
}
