/*
 * Request body carrying two lists of numeric ids, one for doctors and one for departments.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @类名: ZkbgInsertSittingReqVo
 */
@Data
public class ZkbgInsertSittingReqVo {
    /**
     * Marking a property as required only affects the Swagger docs; no validation annotation
     * enforces it.
     */
    @ApiModelProperty(value = "医生id集合", required = true)
    private List<Long> doctorIds;

    @ApiModelProperty(value = "科室id集合", required = true)
    private List<Long> deptIds;
}
