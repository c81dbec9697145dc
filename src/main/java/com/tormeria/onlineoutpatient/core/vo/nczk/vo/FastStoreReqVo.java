/*
 * Filters stores by appCode, company id and store name.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * FastStoreReqVo
 */
@Data
public class FastStoreReqVo {

    private String appCode;

    private String pharmaceuticalCompanyId;

    private String storeName;
}
