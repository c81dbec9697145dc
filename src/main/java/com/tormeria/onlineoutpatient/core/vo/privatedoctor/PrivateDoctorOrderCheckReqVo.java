/*
 * Request object holding a duration with its unit, a business type, a doctor id and an organId;
 * validation rejects a null duration or servType and a blank durationUnit or doctorId.
 */
package com.tormeria.onlineoutpatient.core.vo.privatedoctor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
public class PrivateDoctorOrderCheckReqVo {

    @ApiModelProperty("id")
    private Integer id;
    @ApiModelProperty("时长")
    @NotNull(message = "时长不能为空")
    private Integer duration;
    @ApiModelProperty("时长数单位")
    @NotBlank(message = "时长数单位不能为空")
    private String durationUnit;
    @ApiModelProperty("业务类型")
    @NotNull(message = "业务类型")
    private Integer servType;
    @ApiModelProperty("医生id")
    @NotBlank(message = "医生id")
    private String doctorId;
    /**
     * Has no validation constraint, so it may arrive null or blank.
     */
    private String organId;

}
