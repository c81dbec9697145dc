/*
 * Carries paging and filter input for a sitting-schedule search: a free-text term, page number and
 * size, and optional hospital and department ids.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ZkbgQuerySittingReqVo {
    @ApiModelProperty("搜索入参")
    private String searchParam;
    /**
     * These two primitive ints read as 0 when unset, while the Long filters stay null.
     */
    @ApiModelProperty(value = "起始页码", required = true)
    private int pageNum;
    @ApiModelProperty(value = "每页条数", required = true)
    private int pageSize;
    @ApiModelProperty("医院id")
    private Long organId;
    @ApiModelProperty("科室id")
    private Long deptId;

}
