/*
 * Paging query for referrals with an Integer status filter and free search text.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReqPageReferralVo
 */
@Data
public class ReqPageReferralVo {

    private Integer pageNum;

    private Integer pageSize;

    private Integer status;

    private String searchParams;
}
