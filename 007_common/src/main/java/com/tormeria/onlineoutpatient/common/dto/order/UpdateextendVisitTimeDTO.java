package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 延长就诊时间
 */
@Data
public class UpdateextendVisitTimeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("延长时长")
    private Integer extendTime;
}
