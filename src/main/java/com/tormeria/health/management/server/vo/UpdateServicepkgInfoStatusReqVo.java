/*
 * Request to list or delist a service package, named by its id.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class UpdateServicepkgInfoStatusReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    /**
     * A status of 1 lists the package and 0 delists it.
     */
    @ApiModelProperty(value = "状态 1上架 0下架")
    private Integer status;
}
