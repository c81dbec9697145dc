/*
 * Request body with one required id; @NotBlank rejects null, empty or whitespace-only values when
 * bean validation runs.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class RegisterReqVo {

    @ApiModelProperty("就诊id")
    @NotBlank(message = "就诊id不能为空")
    private String admId;
}
