/*
 * Request body naming a doctor, their department and hospital, and an appCode; Lombok @Data
 * supplies accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class FastDoctorScheduleReqVo {
    @ApiModelProperty(value = "医生ID")
    private String doctorId;
    /**
     * Boxed Long fields stay null when unset rather than defaulting to zero.
     */
    @ApiModelProperty(value = "医生科室ID")
    private Long doctorDeptId;
    @ApiModelProperty(value = "医生医院ID")
    private Long doctorOrganId;
    @ApiModelProperty(value = "医院appCode")
    private String appCode;
}
