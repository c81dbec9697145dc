/*
 * Minimal department record with only the internal id and the display name.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 科室信息
 */
@Data
@ApiModel("科室信息")
public class DepartmentRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("科室id")
    private Long id;

    @ApiModelProperty("科室名称")
    private String deptName;

}
