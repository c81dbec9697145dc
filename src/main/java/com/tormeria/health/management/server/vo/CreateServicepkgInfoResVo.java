/*
 * Result of creating a service package, returning the package id with its name.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class CreateServicepkgInfoResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;
}
