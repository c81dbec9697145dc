/*
 * Maps one doctor in one institution to the doctor and department codes used by the HIS, so both
 * sides of the mapping travel together.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生HIS信息
 */
@Data
public class DoctorHisInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("HIS医生编码")
    private String hisDoctorCode;

    @ApiModelProperty("HIS科室编码")
    private String hisDeptCode;

    @ApiModelProperty("机构id")
    private String organId;
}
