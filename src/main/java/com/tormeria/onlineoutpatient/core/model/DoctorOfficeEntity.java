/*
 * Doctor office session for an app code and hospital, with start and end times kept as strings, an
 * Integer office status and service type, and a separate status, under a string id generated when
 * empty.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 表 inquiry_doctor_office
 */
@Data
@TableName("inquiry_doctor_office")
public class DoctorOfficeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.ID_WORKER_STR)
    private String id;

    private String appCode;

    private String doctorId;

    private String endOfficeTime;

    private String hospitalId;


    /**
     * officeStatus and the later status are distinct columns; setting one does not change the
     * other.
     */
    private Integer officeStatus;

    private Integer servType;

    private String startOfficeTime;

    private Integer status;
}
