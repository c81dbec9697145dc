/*
 * Bundles two request-header values, the login token and the application code, so they travel
 * together as one serializable object.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 请求头参数
 */
@Data
public class HeaderInfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("登录token")
    private String token;

    @ApiModelProperty("应用编码")
    private String appCode;
}
