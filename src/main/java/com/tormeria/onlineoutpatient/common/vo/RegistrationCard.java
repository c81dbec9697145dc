/*
 * Lombok data holder for a follow-up medical record id plus the doctor's his code, name and title.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RegistrationCard {

    @ApiModelProperty("复诊病例Id")
    private String medicalRecordId;

    @ApiModelProperty("医生his编号")
    private String hisCode;

    private String doctorName;

    private String title;

}
