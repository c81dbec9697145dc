/*
 * Holds the query for a department's appointment labels on one schedule date at one hospital, with
 * all three fields required and rejected by Bean Validation when null, empty or whitespace-only.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 * @description 查询预约标签
 */
@Data
public class DoctorAppointmentDto {


    @ApiModelProperty(value = "二级科室编码")
    @NotBlank(message = "二级科室编码")
    private String deptId;

    @ApiModelProperty(value = "号源日期")
    @NotBlank(message = "号源日期")
    private String scheduleDate;


    @ApiModelProperty(value = "医院id")
    @NotBlank(message = "医院id")
    private String organId;
}
