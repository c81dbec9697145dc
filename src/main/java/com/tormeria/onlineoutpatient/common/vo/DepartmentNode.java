/*
 * Builds a tree of only two levels, since SubDepartmentNode has no child list; both classes are
 * Serializable, so the nested list serializes with its parent.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 专区科室树：一级科室节点及其下的医生科室
 */
@Data
public class DepartmentNode implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("一级科室id")
    private String firstDeptId;

    @ApiModelProperty("一级科室名称")
    private String firstDeptName;

    @ApiModelProperty("下级科室")
    private List<SubDepartmentNode> subDepartments;

    /**
     * Static, so nodes can be built and serialized without a DepartmentNode instance.
     */
    @Data
    public static class SubDepartmentNode implements Serializable {

        private static final long serialVersionUID = 1L;

        @ApiModelProperty("医生科室id")
        private String doctorDeptId;

        @ApiModelProperty("医生科室名称")
        private String doctorDeptName;
    }
}
