/*
 * Holds appCode and hospitalId for a whitelist prescription query.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 白名单处方查询入参
 */
@Data
public class QueryWhitePresReqVo {

    private String appCode;

    private String hospitalId;
}
