/*
 * Holds a prescription main id, an admission id, a status code and its display name.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 处方主单状态
 */
@Data
public class DrugMainVO {

    private String mainId;

    private String admissionId;

    private String status;

    private String statusName;
}
