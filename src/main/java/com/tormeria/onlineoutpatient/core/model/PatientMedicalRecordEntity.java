/*
 * Patient's medical record with illness description and time, tags, question, visit message and
 * several Integer flags, plus the ids and names of the pharmaceutical company and store.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_patient_medical_record
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_patient_medical_record")
public class PatientMedicalRecordEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * canEdit, visited and isMedicalInsLabel are boxed Integers, so unboxing one that is unset
     * throws NullPointerException.
     */
    private Integer canEdit;

    private String deptName;

    private String description;

    private String doctorName;

    private String illnessTime;

    private String medicalRecordNo;

    private String patientId;

    private Integer servType;

    private String tags;

    private String visiteMsg;

    private Integer isMedicalInsLabel;

    private String pharmaceuticalCompanyId;

    private String pharmaceuticalCompanyName;

    private String question;

    private String storeId;

    private String storeName;

    private Integer visited;

    private String name;
}
