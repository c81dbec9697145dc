/*
 * Carries a hospital registration request: hospital area, registration type, order number,
 * settlement type, self-pay amount, payment method and transaction number, and operator and time,
 * all strings with Lombok @Data accessors.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Classname MakeAnAppointmentNewReqDTO
 * @Description 医院挂号预约请求
 */
@Data
public class MakeAnAppointmentNewReqDTO {

    @ApiModelProperty(value = "院区编码")
    private String hospitalCode;

    @ApiModelProperty(value = "挂号类型")
    private String regType;

    /**
     * The value depends on the mode: on-site registration passes the order number returned when
     * the slot was locked, and appointment pickup passes the unique number returned by the
     * booking.
     */
    @ApiModelProperty(value = "订单号 1、现场挂号，填写占号返回订单号 2、预约取号，填写预约返回的唯一号")
    private String orderNo;

    @ApiModelProperty(value = "结算类型")
    private String responseType;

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
