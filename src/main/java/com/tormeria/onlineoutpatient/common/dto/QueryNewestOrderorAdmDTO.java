/*
 * Plain Lombok holder of patient, doctor, hospital, service-type and schedule-date criteria;
 * organId and doctorType are strings here, unlike in the other DTOs.
 */
package com.tormeria.onlineoutpatient.common.dto;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class QueryNewestOrderorAdmDTO {

    /**
     * 所在医院关键Id
     */
    private String organId;

    /**
     * 患者辨别编号
     */
    private String patientId;

    private String doctorId;

    /**
     * 医生类型
     */
    private String doctorType;

    private Integer servType;

    /**
     * 接诊日
     */
    private String scheduleDate;
}
