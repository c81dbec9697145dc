/*
 * Patient information response. gender and age are Integers here, while the HIS PatientInfoVo
 * keeps sex as a String.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ResPatientInformationVo
 */
@Data
public class ResPatientInformationVo {

    private String idcard;

    private String patientName;

    private Integer gender;

    private String telphone;

    private String patientId;

    private Integer age;

    private String cardNo;
}
