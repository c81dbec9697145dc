package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 确认通知状态
 */
@Data
public class InfirmInformStatusReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;
}
