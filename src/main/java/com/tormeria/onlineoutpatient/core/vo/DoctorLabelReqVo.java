/*
 * Request holding a single label key with no validation, so it may be null.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 医生服务标签请求
 **/
@Data
public class DoctorLabelReqVo {

    @ApiModelProperty("主键id")
    private String doctorLabelId;

}
