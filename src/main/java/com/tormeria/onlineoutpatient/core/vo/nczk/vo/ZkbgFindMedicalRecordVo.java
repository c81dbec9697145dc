/*
 * Holds only a uniqueId string.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * ZkbgFindMedicalRecordVo
 */
@Data
public class ZkbgFindMedicalRecordVo {

    private String uniqueId;
}
