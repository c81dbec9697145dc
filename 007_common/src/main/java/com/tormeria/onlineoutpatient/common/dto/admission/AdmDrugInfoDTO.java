package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 就诊药品查询
 */
@Data
public class AdmDrugInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;
}
