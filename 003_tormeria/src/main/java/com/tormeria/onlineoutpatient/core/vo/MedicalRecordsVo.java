package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * MedicalRecordsVo
 */
@Data
public class MedicalRecordsVo {

    private String doctorId;

    private String doctorPhone;
}
