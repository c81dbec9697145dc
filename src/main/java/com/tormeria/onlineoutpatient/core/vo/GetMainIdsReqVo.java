/*
 * Request with an admission id and a platform code, both checked as non-blank under bean
 * validation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 获取医院平台主单id请求参数
 **/
@Data
public class GetMainIdsReqVo {

    @ApiModelProperty("就诊id")
    @NotBlank(message = "就诊id不为空")
    private String admissionId;

    @ApiModelProperty("医院平台code")
    @NotBlank(message = "医院平台code不为空")
    private String appCode;

}
