/*
 * Body of getByOrganIdAndHosDeptId. It names a hospital department by hospital id and department
 * id, plus the standard-department level to look up.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 根据医院科室查询标准科室入参
 */
@Data
@ApiModel("根据医院科室查询标准科室入参")
public class GetStandDeptVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院科室id")
    private Long hosDeptId;

    @ApiModelProperty("标准科室级别 1一级科室 2二级科室")
    private Integer deptLevel;

}
