/*
 * Holds plain string criteria for looking up registration records by patient, department, doctor
 * and a working-time window.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * No field is validated here, so bgDate and edDate keep whatever text format the caller sends.
 */
@Data
public class RegisteredRecordReqVo {

    /**
     * 身份证号
     */
    private String patientIdCard;

    /**
     * 就诊人姓名
     */
    private String patientName;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 上班开始时间
     */
    private String bgDate;

    /**
     * 证件号
     */
    private String cardNo;

    /**
     * 科室代码
     */
    private String deptCode;

    /**
     * 上班结束时间
     */
    private String edDate;

    /**
     * 医生code
     */
    private String doctorCode;

    /**
     * 医生name
     */
    private String doctorName;
}
