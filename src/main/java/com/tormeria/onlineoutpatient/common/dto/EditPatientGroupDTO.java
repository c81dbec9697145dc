/*
 * Sets which groups one patient admission belongs to for a doctor.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Set;
import lombok.Data;

/**
 * 修改患者分组
 */
@Data
public class EditPatientGroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("患者就诊id")
    private String patientAdmId;

    /**
     * A Set holds each group id once, so repeated ids in the input collapse to one entry.
     */
    @ApiModelProperty("分组id集合")
    private Set<String> groupIds;
}
