/*
 * Asks for the charge items of one inpatient stay on one day. The request is keyed by admission
 * number, date, patient id and channel code.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetIhHospitalOrderItemsReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "住院号")
    private String inHospNo;

    /**
     * A yyyy-MM-dd string that is neither parsed nor validated by this type.
     */
    @ApiModelProperty(value = "费用日期 yyyy-MM-dd")
    private String freeDate;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "渠道编码")
    private String channelCode;
}
