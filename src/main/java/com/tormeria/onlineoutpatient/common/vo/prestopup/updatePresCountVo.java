/*
 * Request setting a doctor's remaining count, keyed by doctor id; the class name starts in lower
 * case, so references spell it updatePresCountVo exactly.
 */
package com.tormeria.onlineoutpatient.common.vo.prestopup;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class updatePresCountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("剩余数量")
    private Integer remainingCount;

}
