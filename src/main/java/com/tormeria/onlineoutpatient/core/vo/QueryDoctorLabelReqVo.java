/*
 * Paging query for doctor labels, scoped by hospitalId and appCode; page fields are boxed
 * Integers.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * QueryDoctorLabelReqVo
 */
@Data
public class QueryDoctorLabelReqVo {

    private Integer pageNum;

    private Integer pageSize;

    private String hospitalId;

    private String appCode;
}
