/*
 * One picture URL attached to a medical record by its recordId.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_patient_medical_picture
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_patient_medical_picture")
public class PatientMedicalPictureEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * 病历记录 id
     */
    private String recordId;

    /**
     * 图片地址
     */
    private String picUrl;

    /**
     * Must be kept: declaring the two-argument constructor removes the implicit default one, which
     * reflective mapper and JSON instantiation need.
     */
    public PatientMedicalPictureEntity() {
    }

    /**
     * Leaves the key and audit fields null, so MyBatis-Plus generates x_id on insert.
     */
    public PatientMedicalPictureEntity(String recordId, String picUrl) {
        this.recordId = recordId;
        this.picUrl = picUrl;
    }
}
