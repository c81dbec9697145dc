/*
 * Request to delete a category, carrying its id and the number of service packages the caller
 * reports under it.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgCategoryDeleteReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "类目id")
    private Long id;

    @ApiModelProperty(value = "类目下服务包数量")
    private Integer count;
}
