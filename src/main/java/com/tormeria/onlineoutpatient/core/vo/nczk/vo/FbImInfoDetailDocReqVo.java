/*
 * Request body identifying a visit by admission id; Bean Validation rejects it when that id is
 * null.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class FbImInfoDetailDocReqVo {

    @NotNull(message = "就诊记录Id不能为空")
    @ApiModelProperty("就诊id")
    private String admissionId;

}
