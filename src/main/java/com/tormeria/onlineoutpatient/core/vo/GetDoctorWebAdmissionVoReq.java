/*
 * Request filter for the doctor's admission list; extending PageDTO carries the paging fields, and
 * callSuper makes equals and hashCode include them.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 获取门诊列表请求参数
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class GetDoctorWebAdmissionVoReq extends PageDTO {

    /**
     * NotBlank rejects a null, empty or whitespace-only id once the request is validated.
     */
    @ApiModelProperty("医生id")
    @NotBlank(message = "医生id不能为空")
    private String doctorId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("门诊状态")
    private String status;

    @ApiModelProperty("号源日期")
    private Date scheduleDate;

    @ApiModelProperty("服务类型")
    private Integer servType;

}
