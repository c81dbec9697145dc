/*
 * Looks up one admission for a doctor and business type, and carries an access token alongside the
 * ids.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按就诊id查询
 */
@Data
public class QueryByAdmissionIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("业务类型")
    private Integer servType;

    /**
     * This field is separate from the token field in HeaderInfo, and the two are not linked here.
     */
    @ApiModelProperty("token")
    private String accessToken;
}
