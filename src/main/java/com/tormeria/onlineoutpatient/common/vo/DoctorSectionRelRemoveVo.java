/*
 * Pairs a section id with a doctor id; an unset sectionId reads as 0.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

@Data
public class DoctorSectionRelRemoveVo {

    private int sectionId;

    private String doctorId;

}
