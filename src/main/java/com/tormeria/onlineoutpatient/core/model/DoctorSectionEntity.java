/*
 * Lookup row naming a section by code and name under a database auto-increment Integer id, which
 * DoctorSectionRelEntity refers to through its Integer sectionId.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 表 inquiry_doctor_section
 */
@Data
@TableName("inquiry_doctor_section")
public class DoctorSectionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;


    private String sectionCode;

    private String sectionName;
}
