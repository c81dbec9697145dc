/*
 * Holds an admission id and appCode for a prescription status query.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 查询处方状态入参
 */
@Data
public class GetDrugStatusVO {

    private String admissionId;

    private String appCode;
}
