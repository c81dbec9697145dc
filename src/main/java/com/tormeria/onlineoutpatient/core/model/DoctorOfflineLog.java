/*
 * Log row for a doctor going offline and back online, with department, hospital, drug-type and
 * app-code context. @Accessors(chain = true) makes Lombok setters return this, so a row can be
 * built as new DoctorOfflineLog().setDoctorId(1L).setDoctorName(name).
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 表 inquiry_doctor_offline_log
 */
@Data
@Accessors(chain = true)
@TableName("inquiry_doctor_offline_log")
public class DoctorOfflineLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.AUTO leaves the key to the database's auto-increment column, so id stays null before
     * insert.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long deptId;

    private String deptName;

    private Long doctorId;

    private String doctorName;

    private String doctorPhone;

    private Integer drugType;


    private String offlineTime;

    private String onlineTime;

    private Long organId;

    private String organName;

    private String appCode;
}
