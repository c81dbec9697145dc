/*
 * Request bean recording a change to a visit's consultation count: the admission id, the size of
 * the change and the time it applies.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 就诊次数变更
 */
@Data
public class AdmProcessAddDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("变更次数")
    private Integer processNum;

    @ApiModelProperty("时间")
    private Date processTime;
}
