/*
 * Describes the doctor card pushed over IM: id, name, department, hospital, title and portrait,
 * all as plain strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * IM 推送医生卡片
 */
@Data
public class ImDoctorVo {

    private String doctorId;

    private String doctorName;

    private String deptName;

    private String hospitalName;

    private String title;

    private String portrait;
}
