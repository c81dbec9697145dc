/*
 * Bundles one section's id and name with the details of several doctors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import java.util.List;

import lombok.Data;

@Data
public class DoctorSectionRelSaveVo {

    private Integer sectionId;

    private String sectionName;

    private List<SectionDoctorInfo> doctorInfoList;

}
