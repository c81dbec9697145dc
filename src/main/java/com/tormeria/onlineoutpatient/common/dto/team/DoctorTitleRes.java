/*
 * Result bean pairing a doctor id with the name of that doctor's professional title.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生职称
 */
@Data
public class DoctorTitleRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("职称")
    private String titleName;
}
