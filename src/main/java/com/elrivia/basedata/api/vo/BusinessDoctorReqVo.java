/*
 * Holds the unpaged form of the doctor search request, with a list of doctor ids to exclude. The
 * status field is hidden from the API docs and defaults to 0.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class BusinessDoctorReqVo {
    @ApiModelProperty(value = "医院id", required = true)
    private Long organId;
    @ApiModelProperty(value = "医院科室id")
    private Long organDeptId;
    @ApiModelProperty(value = "搜索入参")
    private String searchParam;
    @ApiModelProperty(value = "业务code字符串集合", required = true)
    private String serviceCode;
    @ApiModelProperty(value = "排除查询的医生信息")
    private List<Long> withoutDoctorIds;
    @ApiModelProperty(value = "医生状态", hidden = true)
    private int status;
}
