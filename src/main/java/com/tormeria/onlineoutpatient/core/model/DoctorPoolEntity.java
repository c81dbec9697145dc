/*
 * Pool entry placing a doctor, with department and hospital, under an app code, drug type and
 * pharmaceutical company for a given date string. Its key is a database auto-increment Long, and
 * it carries its own createTime, deleted and version columns.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import java.util.Date;

import lombok.Data;

/**
 * 表 inquiry_doctor_pool
 */
@Data
@TableName("inquiry_doctor_pool")
public class DoctorPoolEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String appCode;

    private Date createTime;

    /**
     * A date kept as a string, separate from the createTime Date field.
     */
    private String dateTime;

    private Integer deleted;

    private Long deptId;

    private String deptName;

    private String doctorId;

    private String doctorName;

    private Integer drugType;


    private Long organId;

    private String organName;

    private String pharmaceuticalCompanyId;

    private Integer version;
}
