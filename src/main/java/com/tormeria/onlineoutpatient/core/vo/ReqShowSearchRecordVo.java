/*
 * Holds a user id and a department search string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReqShowSearchRecordVo
 */
@Data
public class ReqShowSearchRecordVo {

    private String userId;

    private String deptSearch;
}
