/*
 * Query criteria for listing doctors, filtered by platform, hospital, department, standard
 * department, search text and service codes, with paging and sort options; Lombok generates all
 * accessors and toString.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

/**
 * The class has no validation annotations, so the required flags on serviceCodes, pageNum and
 * pageSize only mark those fields in the Swagger docs and are not enforced, while status is hidden
 * from the docs.
 */
@Data
@ToString
public class QueryFamousDotDTO {

    /**
     * 用户唯一标识
     */
    private String userId;

    /**
     * 医疗平台编号
     */
    @ApiModelProperty(value = "医疗平台编号")
    private String appCode;

    /**
     * 医院id
     */
    @ApiModelProperty(value = "医院id")
    private Long organId;

    /**
     * 医院科室id
     */
    @ApiModelProperty(value = "医院科室id")
    private String organDeptId;

    /**
     * 搜索条件
     */
    @ApiModelProperty(value = "搜索入参")
    private String searchParam;

    /**
     * 业务code字符串集合
     */
    @ApiModelProperty(value = "业务code字符串集合",required = true)
    private String serviceCodes;

    /**
     * 标准二级科室id
     */
    @ApiModelProperty(value = "标准二级科室id")
    private Long stdDeptId;

    /**
     * 排序标识
     */
    @ApiModelProperty(value = "排序标识")
    private Integer seq;

    /**
     * 起始页码
     */
    @ApiModelProperty(value = "起始页码",required = true)
    private Integer pageNum;

    /**
     * 每页条数
     */
    @ApiModelProperty(value = "每页条数",required = true)
    private Integer pageSize;

    /**
     * 医生状态
     */
    @ApiModelProperty(value = "医生状态",hidden = true)
    private Integer status;

    /**
     * 服务类型
     */
    @ApiModelProperty(value = "服务类型：在线咨询：2，在线复诊：3")
    private Integer type;
    /**
     * 预约时间
     */
    @ApiModelProperty(value = "预约时间")
    private String reserveTime;

    /**
     * 排序类型：1，按问诊排序 2，按接诊排序
     */
    @ApiModelProperty(value = "排序类型：1，按问诊排序 2，按接诊排序")
    private Integer sortType;

}
