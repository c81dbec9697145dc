/*
 * Paged search request: page number, page size and a keyword string.
 */
package com.tormeria.onlineoutpatient.core.vo.ICDSearchVo;

import lombok.Data;

/**
 * ICDSearchNameReqVo
 */
@Data
public class ICDSearchNameReqVo {

    private Integer pageNum;

    private Integer pageSize;

    private String keyword;
}
