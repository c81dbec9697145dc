/*
 * Request body that pairs a patient's dynamic medical record with a clinic number and patient id.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import lombok.Data;

@Data
public class AddRecordReqVO {

    private PatientDynamicMedicalEntityVo medicalEntityVo;

    private String clinicNo;

    private String patientId;
}
