/*
 * Holds a medical record id and a list of admission picture strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;
import lombok.Data;

/**
 * ResMgrWebAdmissionDetailInfoVo
 */
@Data
public class ResMgrWebAdmissionDetailInfoVo {

    private String medicalRecordId;

    private List<String> admissionPictureList;
}
