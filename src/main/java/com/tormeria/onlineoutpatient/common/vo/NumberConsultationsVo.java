/*
 * Pairs a doctor id with a consultation count; the count is an Integer, so null means unset rather
 * than zero.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class NumberConsultationsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("问诊数")
    private Integer count;

}
