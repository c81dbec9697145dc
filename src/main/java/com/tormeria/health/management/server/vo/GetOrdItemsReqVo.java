/*
 * Names an admission number, a bill date and a patient id for an order item query.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetOrdItemsReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "住院号")
    private String inHospNo;

    @ApiModelProperty(value = "费用日期")
    private String billDate;

    /**
     * Spelled patientID, so Lombok generates getPatientID and setPatientID rather than the
     * getPatientId used by other types.
     */
    @ApiModelProperty(value = "患者id")
    private String patientID;
}
