/*
 * Wraps a single medical record id and can be built either empty or from that id.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class InsertPatientMedicalRecordVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("病历id")
    private String recordId;

    /**
     * Declaring the one-argument constructor removes Java's implicit default constructor, so this
     * explicit no-argument one keeps plain instantiation possible.
     */
    public InsertPatientMedicalRecordVO() {
    }

    public InsertPatientMedicalRecordVO(String recordId) {
        this.recordId = recordId;
    }

}
