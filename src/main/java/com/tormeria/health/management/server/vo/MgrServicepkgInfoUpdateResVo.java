/*
 * Returns the id, name and modification time of an updated service package to the management
 * caller; Lombok @Data supplies the accessors, equals, hashCode and toString.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoUpdateResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "修改时间")
    private Date updateTime;
}
