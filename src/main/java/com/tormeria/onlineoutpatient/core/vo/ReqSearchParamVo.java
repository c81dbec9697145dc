/*
 * Holds the inputs of a doctor search: a required user id, one fuzzy search text and a
 * department-search flag.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * deptSearch holds its flag as text, such as "1", rather than as a number.
 */
@Data
public class ReqSearchParamVo {

    /**
     * 模糊搜索名字,科室名称,擅长领域
     */
    @ApiModelProperty(value = "医生姓名搜索/科室名称/擅长领域")
    private String fuzzyName;

    /**
     * 用户id
     */
    @ApiModelProperty(value = "用户id")
    @NotBlank(message = "userId不能为空")
    private String userId;

    /**
     * 1 科室搜索
     */
    @ApiModelProperty(value = "1 科室搜索")
    private String deptSearch;
}
