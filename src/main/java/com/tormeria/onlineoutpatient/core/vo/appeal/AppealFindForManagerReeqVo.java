/*
 * Holds paging, hospital, status and free-text search filters for the back-office appeal review
 * list query.
 */
package com.tormeria.onlineoutpatient.core.vo.appeal;

import lombok.Data;

/**
 * 后台查询申诉审核列表
 */
@Data
public class AppealFindForManagerReeqVo {

    private int pageNum;

    private int pageSize;

    private String hospitalId;

    private int status;

    private String searchParam;
}
