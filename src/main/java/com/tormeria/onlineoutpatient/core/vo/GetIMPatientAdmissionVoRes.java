/*
 * Response item describing one patient admission: its status code, number, ids and linked order
 * id.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class GetIMPatientAdmissionVoRes {

    /**
     * Lombok builds accessors from these capitalized names as getAdmStatus and getAdmNo, the same
     * as for lower-case names.
     */
    @ApiModelProperty(value = "就诊状态")
    private Integer AdmStatus;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "就诊号")
    private String AdmNo;

    @ApiModelProperty(value = "医生Id")
    private String doctorId;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "订单id")
    private String orderId;
}
