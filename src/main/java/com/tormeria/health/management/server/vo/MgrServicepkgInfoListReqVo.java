/*
 * Filters service packages for the management list by app, hospital ids, name, category and
 * status, one page at a time.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class MgrServicepkgInfoListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    /**
     * Several hospital ids go in one comma-separated String; for example "12,34" names two
     * hospitals. This type does not split the String.
     */
    @ApiModelProperty(value = "医院id，多个用逗号分隔")
    private String hospitalIds;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "类目id")
    private Long categoryId;

    @ApiModelProperty(value = "状态 1上架 0下架")
    private Integer status;

    @ApiModelProperty(value = "页码")
    private Integer pageNum;

    @ApiModelProperty(value = "每页条数")
    private Integer pageSize;
}
