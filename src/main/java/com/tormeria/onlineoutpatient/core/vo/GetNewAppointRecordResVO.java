/*
 * Holds one appointment registration record from the lookup; Lombok's @Data supplies the
 * accessors, and Swagger annotations describe each field for the API documentation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @className GetNewAppointRecordResVO
 * @description: 查询预约单
 */

@Data
public class GetNewAppointRecordResVO {


    @ApiModelProperty(value = "挂号流水号")
    private String registerSn;

    @ApiModelProperty(value = "患者ID")
    private String patientId;

    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @ApiModelProperty(value = "医生ID")
    private String doctorId;

    @ApiModelProperty(value = "医生名称")
    private String doctorName;

    @ApiModelProperty(value = "午别")
    private String amPm;

    @ApiModelProperty(value = "排班日期")
    private String scheDate;

    /**
     * The fee is kept as a string, so this class enforces no numeric type or precision.
     */
    @ApiModelProperty(value = "挂号金额")
    private String regFee;

    @ApiModelProperty(value = "号别")
    private String categor;

}
