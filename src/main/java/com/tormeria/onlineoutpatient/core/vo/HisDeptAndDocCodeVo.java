/*
 * Pairs a department code and a doctor code with their names as four plain strings, with getters
 * and setters generated by Lombok's @Data.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class HisDeptAndDocCodeVo {
    /**
     * 科室
     */
    private String deptCode;
    /**
     * 医生
     */
    private String doctorCode;

    /**
     * 科室
     */
    private String deptName;

    /**
     * 医生
     */
    private String doctorName;

}
