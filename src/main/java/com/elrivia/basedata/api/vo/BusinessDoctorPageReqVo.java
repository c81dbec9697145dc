/*
 * Holds the request fields for a paged search of doctors who have a service enabled. Lombok @Data
 * generates the accessors, and the Swagger annotations document each field. Fields marked hidden
 * are left out of the API docs. The primitive int fields default to 0 when they are not set.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "分页查询开通服务医生入参")
public class BusinessDoctorPageReqVo {
    @ApiModelProperty(value = "医院id", required = true)
    private Long organId;
    @ApiModelProperty(value = "医院科室id")
    private Long organDeptId;
    @ApiModelProperty(value = "搜索入参")
    private String searchParam;
    @ApiModelProperty(value = "业务code字符串集合", required = true)
    private String serviceCode;
    @ApiModelProperty(value = "服务id", hidden = true)
    private Long workingService;
    /**
     * Primitive, so a missing value reads as 0 rather than null.
     */
    @ApiModelProperty(value = "排序标识")
    private int seq;
    @ApiModelProperty(value = "起始页码", required = true)
    private int pageNum;
    @ApiModelProperty(value = "每页条数", required = true)
    private int pageSize;
    @ApiModelProperty(value = "医生状态", hidden = true)
    private int status;
}
