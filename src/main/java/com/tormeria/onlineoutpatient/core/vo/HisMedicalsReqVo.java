/*
 * Query parameters of app code and hospital, doctor and patient ids, all as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * HisMedicalsReqVo
 */
@Data
public class HisMedicalsReqVo {

    private String appCode;

    private String hospitalId;

    private String doctorId;

    private String patientId;
}
