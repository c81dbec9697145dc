/*
 * Extends the dynamic medical record view object with a prescription flag; Lombok generates its
 * accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import lombok.Data;

@Data
public class PatientCaseDetail extends PatientDynamicMedicalEntityVo {

    /**
     * 是否开处方
     */
    private String isPrescription;

}
