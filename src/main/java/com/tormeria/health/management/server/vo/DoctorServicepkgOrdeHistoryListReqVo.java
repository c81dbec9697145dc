/*
 * Filter for the service package orders of one patient under a given doctor and app code. Unlike
 * the order list request, it filters by patient rather than by status.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class DoctorServicepkgOrdeHistoryListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "患者id")
    private String patientId;
}
