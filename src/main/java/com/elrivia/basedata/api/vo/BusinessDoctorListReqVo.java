/*
 * Body of getBusinessDoctorList. It carries the app, hospital, department and service code, plus a
 * sort flag and a doctor status, all as nullable boxed values.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询开通服务医生列表入参
 */
@Data
@ApiModel("查询开通服务医生列表入参")
public class BusinessDoctorListReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院科室id")
    private Long organDeptId;

    @ApiModelProperty("服务编码")
    private String serviceCode;

    /**
     * Sort flag and status are boxed Integers, so leaving them unset sends null rather than zero.
     */
    @ApiModelProperty("排序标识")
    private Integer seq;

    @ApiModelProperty("医生状态")
    private Integer status;

}
