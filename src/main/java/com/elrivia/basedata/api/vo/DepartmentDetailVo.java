/*
 * Body of getDepartmentDetail. It holds the internal department id and hospital id as Longs, next
 * to the department's HIS code and name.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 科室详情
 */
@Data
@ApiModel("科室详情")
public class DepartmentDetailVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("科室id")
    private Long id;

    @ApiModelProperty("医院id")
    private Long organId;

    /**
     * A String code from the hospital system, separate from the numeric id.
     */
    @ApiModelProperty("HIS科室编码")
    private String deptCode;

    @ApiModelProperty("科室名称")
    private String deptName;

}
