/*
 * Case-history holder for an electronic prescription; @Accessors(chain = true) makes each Lombok
 * setter return this, so fields can be set in one chained expression.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * 电子处方类
 */
@Data
@Accessors(chain = true)
public class ZkCaseHistory {
    private String admissionId;

    private String orderId;

    private List<ZkMedicalSortVo> medicalUserFills;

    private String patientName;

    private String patientSex;

    /**
     * Age is an Integer here, unlike the String ages in the other classes.
     */
    private Integer patienrAge;

    private String diagnosis;

    private List<String> drugs;

    private String drugKind;

}
