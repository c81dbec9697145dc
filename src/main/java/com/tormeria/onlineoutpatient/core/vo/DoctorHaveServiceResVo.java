/*
 * Response entry holding one doctor's id and name, with Lombok-generated accessors and no
 * validation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @description: 满足接诊条件的医生信息
 **/
@Data
public class DoctorHaveServiceResVo {
    @ApiModelProperty("医生id")
    private String doctorId;
    @ApiModelProperty("医生姓名")
    private String doctorName;
}
