/*
 * Links a doctor and the doctor's department to a section by sectionId, keeping the section name,
 * the first-level department id and name, and a status.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_doctor_section_rel
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_doctor_section_rel")
public class DoctorSectionRelEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    private String doctorDeptId;

    private String doctorDeptName;

    private String doctorId;

    private String doctorName;

    private String firstDeptName;

    private Integer sectionId;

    private String sectionName;

    private Integer status;

    private String firstDeptId;
}
