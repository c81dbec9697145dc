/*
 * Plain data holder for hospital, patient certificate, settlement, registration, order and
 * operator fields, all strings; Lombok's @Data generates the accessors, equality and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class PreAnAppointmentNewReqDTO {

    @ApiModelProperty("院区编码")
    private String hospitalCode;

    @ApiModelProperty("患者病历号")
    private String pID;

    @ApiModelProperty("证件类型")
    private String certType;

    @ApiModelProperty("证件号")
    private String certNo;


    @ApiModelProperty("结算类型")
    private String responseType;


    @ApiModelProperty("挂号类型")
    private String regType;

    @ApiModelProperty("订单号")
    private String orderNo;


    @ApiModelProperty("操作工号")
    private String operCode;

    /**
     * Kept as text, so no time format is checked here.
     */
    @ApiModelProperty("操作时间")
    private String operTime;

}
