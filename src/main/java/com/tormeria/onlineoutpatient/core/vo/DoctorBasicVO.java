/*
 * Extends the base doctor response with a service count and a patient volume.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import lombok.Data;

@Data
public class DoctorBasicVO extends DoctorBasicRespVO {

    private Integer servTimes;

    private Integer patientVolume;
}
