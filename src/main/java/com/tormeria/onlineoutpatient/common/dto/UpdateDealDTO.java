/*
 * Request bean for handling an appeal, identified solely by the admission id of the visit it
 * concerns.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 申诉处理
 */
@Data
public class UpdateDealDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;
}
