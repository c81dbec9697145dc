/*
 * Request bean for refusing a visit: the admission id, the refusing doctor's id, and the refusal
 * reason held in the message field.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 拒绝就诊
 */
@Data
public class UpdateRefuseAdmDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("拒绝原因")
    private String message;

    @ApiModelProperty("医生id")
    private String doctorId;
}
