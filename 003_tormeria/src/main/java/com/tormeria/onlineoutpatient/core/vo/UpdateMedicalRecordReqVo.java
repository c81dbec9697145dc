package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UpdateMedicalRecordReqVo
 */
@Data
public class UpdateMedicalRecordReqVo {

    private String admId;
}
