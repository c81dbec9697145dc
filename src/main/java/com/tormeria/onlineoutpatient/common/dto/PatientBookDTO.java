/*
 * Describes a doctor's schedule on one date within an organization and department; @NotBlank
 * rejects null or blank doctorId, organId, deptId and scheduleDate when validated, while the
 * Integer fields stay optional and may be null.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class PatientBookDTO {

    @NotBlank(message = "医生Id不能为空")
    @ApiModelProperty("医生id")
    private String doctorId;

    @NotBlank(message = "机构Id不能为空")
    @ApiModelProperty("机构id")
    private String organId;

    @NotBlank(message = "科室Id不能为空")
    @ApiModelProperty("科室id")
    private String deptId;
    /**
     * 号源日期
     */
    @NotBlank(message = "号源日期不能为空")
    @ApiModelProperty("号源日期 yyyy-MM-dd")
    private String scheduleDate;
    /**
     * 排班类型
     */
    @ApiModelProperty("排班类型 0全天 1下午  2 下午 3夜间门诊")
    private Integer scheduleRange;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 问诊方式
     */
    private Integer servType;

    /**
     * Carries no constraint, so requests without an application code still pass validation.
     */
    @ApiModelProperty("应用编码")
    private String appCode;

}
