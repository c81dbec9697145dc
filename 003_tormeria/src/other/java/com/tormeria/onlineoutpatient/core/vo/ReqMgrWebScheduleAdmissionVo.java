/*
 * Carries filters for a paged listing of scheduled admissions; organization, service type and
 * schedule date are required, while status, department and one doctor-or-patient name text are
 * optional.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Constraints apply only when a caller validates the object; Lombok's equals and hashCode here
 * ignore fields inherited from PageDTO.
 */
@Data
public class ReqMgrWebScheduleAdmissionVo extends PageDTO {
    /**
     * 普通医院id
     */
    @ApiModelProperty(value = "普通医院organId")
    @NotBlank(message = "普通医院organId不能为空")
    private String organId;

    /**
     * 网络门诊 17  在线问诊 2
     */
    @ApiModelProperty(value = "网络门诊 17  在线问诊 2")
    @NotNull(message = "serviceType不能为空")
    private Integer serviceType;

    /**
     * 就诊状态
     */
    @ApiModelProperty(value = "就诊状态")
    private String admissionStatus;
    /**
     * 医生姓名或者患者姓名
     */
    @ApiModelProperty(value = "医生姓名或者患者姓名")
    private String doctorNameOrPatientName;
    /**
     * 科室
     */
    @ApiModelProperty(value = "科室")
    private String department;
    /**
     * 就诊时间
     */
    @NotNull(message = "就诊时间不能为空")
    @ApiModelProperty(value = "就诊时间")
    private Date scheduleDate;
}
