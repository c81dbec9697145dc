/*
 * Paging order query for a user. preStatus is a String filter, and searchParam is free text that
 * may be null.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * QueryPatOrderListReqVo
 */
@Data
public class QueryPatOrderListReqVo {

    private Integer pageNum;

    private Integer pageSize;

    private String userId;

    private String preStatus;

    private String searchParam;
}
