/*
 * Holds appCode and organId for a department list query.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 查询科室列表入参
 */
@Data
public class GetDeptListReqVo {

    private String appCode;

    private String organId;
}
