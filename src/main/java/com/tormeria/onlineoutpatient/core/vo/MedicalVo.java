/*
 * Groups a patient's consultation record, from patient details and condition through uploaded data
 * to diagnosis, as plain unvalidated fields with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.util.List;

@Data
public class MedicalVo {

    private String patientName;

    private String conditionDescription;

    private String question;

    private String sickTime;

    private List<String> uploadData;

    private String regDate;

    private String diagnose;

    private String doctName;

    private String deptName;

    private String cardNo;

    private String medicalRecordLabel;

    /**
     * Boxed, so an unset age stays null rather than zero.
     */
    private Integer patientAge;

    private String patientSex;

}
