/*
 * Batch request that applies one handling status, 0 pending or 1 handled, to several reported
 * readings identified by their ids.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ChronicReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "上报数据id")
    private List<Long> ids;

    @ApiModelProperty(value = "数据状态 0待处理 1已处理")
    private Integer status;
}
