/*
 * Pages through follow-up orders filtered by doctor id and patient id. Page number and size have
 * no defaults, so they are null unless set.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetFollowupPlanDoctorListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "患者id")
    private String patientId;
}
