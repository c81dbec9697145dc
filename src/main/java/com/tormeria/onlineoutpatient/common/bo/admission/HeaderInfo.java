/*
 * Bundles four request header values into one serializable bean. Lombok @Data supplies accessors,
 * equals, hashCode and toString over all four fields.
 */
package com.tormeria.onlineoutpatient.common.bo.admission;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 请求头信息
 */
@Data
public class HeaderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("登录token")
    private String token;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("渠道")
    private String channel;
}
