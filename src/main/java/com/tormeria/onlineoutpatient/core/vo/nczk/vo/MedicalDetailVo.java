/*
 * Holds one patient's visit record: name, sex, age, visit date, card number, diagnosis, condition
 * description and uploaded materials. Age and date are plain strings, and Lombok's @Data generates
 * the accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

import java.util.List;

@Data
public class MedicalDetailVo {

    /**
     * 患者姓名
     */
    private String patientName;

    /**
     * 患者性别
     */
    private String patientSex;

    /**
     * 患者年龄
     */
    private String patientAge;

    /**
     * 就诊时间
     */
    private String regDate;

    /**
     * 患者卡号
     */
    private String cardNo;

    /**
     * 医生诊断
     */
    private String diagnose;
    /**
     * 病情描述
     */
    private String conditionDescription;

    /**
     * 就诊资料
     */
    private List<String> uploadData;
}
