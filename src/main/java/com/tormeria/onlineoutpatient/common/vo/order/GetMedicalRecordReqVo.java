/*
 * Request naming a doctor id and a patient id, both strings, by which medical records are looked
 * up.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class GetMedicalRecordReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("患者id")
    private String patientId;

}
