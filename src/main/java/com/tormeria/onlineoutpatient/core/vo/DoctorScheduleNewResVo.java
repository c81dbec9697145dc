/*
 * Schedule response for one department, carrying two separate lists of date-and-range entries, a
 * general one and one for patients.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

import java.util.List;

/**
 * @description:
 * 医生排班返回vo
 **/
@Data
public class DoctorScheduleNewResVo {

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 科室id
     */
    private String deptId;

    /**
     * 日期和时间段
     */
    private List<ScheduleDateAndRangeVo> scheduleDateAndRangeVos;

    /**
     * Lombok names this field's accessors getScheduleDateAndRangeForPatient and
     * setScheduleDateAndRangeForPatient.
     */
    private  List<ScheduleDateAndRangeVo> scheduleDateAndRangeForPatient;

}
