package com.tormeria.onlineoutpatient.common.dto;

import lombok.Data;

/**
 * 随访病历
 */
@Data
public class FollowUpCaseRecord {
    /**
     *  患者名称
     */
    private String patientName;
    /**
     *  患者年龄
     */
    private Integer patientAge;
    /**
     *  患者性别 1男性2女性0未知
     */
    private Integer patientGender;
    /**
     *  科室名称
     */
    private String deptName;
    /**
     *  科室id
     */
    private String deptId;
    /**
     *  开方日期，出院日期
     */
    private String prescriptionDate;
    /**
     *  疾病代码
     */
    private String icdCode;
    /**
     *  疾病名称
     */
    private String icdName;
}
