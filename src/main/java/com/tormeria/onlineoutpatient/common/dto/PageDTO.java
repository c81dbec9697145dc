/*
 * Carries paging input with defaults of page 1 and 10 rows.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 分页参数（PageHelper.startPage(dto) 按 pageNum/pageSize 读取）
 */
@Data
public class PageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The default holds only until a setter is called. An explicit null from the caller replaces
     * it.
     */
    @ApiModelProperty("页码，从1开始")
    private Integer pageNum = 1;

    @ApiModelProperty("每页条数")
    private Integer pageSize = 10;
}
