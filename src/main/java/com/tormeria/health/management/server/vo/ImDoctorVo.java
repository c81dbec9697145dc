/*
 * Doctor profile with id, name, hospital, department, title, portrait image and specialty, each
 * held as a String.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class ImDoctorVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String doctorId;
    private String doctorName;
    private String hospitalName;
    private String deptName;
    private String title;
    private String headPortrait;
    private String specialty;
}
