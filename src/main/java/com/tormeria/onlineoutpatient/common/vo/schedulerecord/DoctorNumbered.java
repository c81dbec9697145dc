/*
 * Holds the query for a doctor's bookable time points: hospital, doctor, department and date as
 * required Strings, which Bean Validation rejects when blank, plus a schedule-type code.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * @description 查询预约的时间点
 */
@Data
public class DoctorNumbered {

    @ApiModelProperty(value = "医院id")
    @NotBlank(message = "医院id")
    private String organId;

    @ApiModelProperty(value = "医生ID")
    @NotBlank(message = "医生ID")
    private String doctorId;

    @ApiModelProperty(value = "二级科室编码")
    @NotBlank(message = "二级科室编码")
    private String deptId;

    @ApiModelProperty(value = "号源日期")
    @NotBlank(message = "号源日期")
    private String scheduleDate;

    /**
     * Only checked for null, so any Integer value passes because no range constraint is declared.
     */
    @ApiModelProperty(value = "排班类型")
    @NotNull(message = "排班类型")
    private Integer scheduleRange;
}
