/*
 * Request body for adding a doctor label, scoped by hospitalId and appCode. Department is given
 * three ways: hospitalDeptName, an Integer deptId and deptName.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InsertDoctorLabelReqVo
 */
@Data
public class InsertDoctorLabelReqVo {

    private String hospitalId;

    private String appCode;

    private String doctorId;

    private String labelName;

    private String hospitalDeptName;

    private Integer deptId;

    private String deptName;
}
