/*
 * Wraps a single medicalOption string as a request or response body.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InformMedicalOptionVo
 */
@Data
public class InformMedicalOptionVo {

    private String medicalOption;
}
