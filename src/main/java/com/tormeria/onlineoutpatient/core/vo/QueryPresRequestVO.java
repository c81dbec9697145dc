package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * Query for prescriptions of one visit, filtered by review stage.
 */
@Data
public class QueryPresRequestVO {

    /**
     * 此次就诊唯一标识
     */
    private String admid;

    /**
     * 100041：有效审方 100042：大复审 100043：终审 100044：高龄患者审核
     */
    private String presStatus;
}
