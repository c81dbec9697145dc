/*
 * Request bean for ending a visit, carrying just the admission id of the visit to close.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 结束就诊
 */
@Data
public class UpdateAdmissionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;
}
