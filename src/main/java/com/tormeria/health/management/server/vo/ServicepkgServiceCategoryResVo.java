/*
 * One service category entry of an app, optionally tied to a doctor, with its type code, name and
 * enabled state.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgServiceCategoryResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    /**
     * An empty doctorId marks a category usable by the whole hospital.
     */
    @ApiModelProperty(value = "医生id（为空表示全院可用）")
    private String doctorId;

    @ApiModelProperty(value = "服务类型（ServicepkgServiceEnum）")
    private Integer serviceCategoryType;

    @ApiModelProperty(value = "服务类型名称")
    private String serviceCategoryName;

    /**
     * Status is 1 for enabled and 0 for disabled.
     */
    @ApiModelProperty(value = "状态 1启用 0停用")
    private Integer status;
}
