/*
 * Tag that a doctor gives a patient, named by tagName and classed by an Integer tagType, with key
 * and audit fields from BaseEntity.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_patient_medical_tags
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_patient_medical_tags")
public class PatientMedicalTagsEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String doctorId;

    private String patientId;

    private String tagName;

    private Integer tagType;
}
