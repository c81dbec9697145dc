/*
 * Request to save a service package category, giving the app it belongs to and the category's
 * name.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class SaveServicepkgCategoryReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "类目名称")
    private String categoryName;
}
