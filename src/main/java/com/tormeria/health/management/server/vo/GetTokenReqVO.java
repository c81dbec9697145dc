/*
 * Request for a push token carrying one client code. Unlike the other types here, it does not
 * implement Serializable.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 获取推送 token 的入参（客户端编码）
 */
@Data
public class GetTokenReqVO {

    @ApiModelProperty("客户端编码，例：WX_DZ_70008")
    private String clientCode;
}
