/*
 * Carries one patient visit's medical details; age and visit time are plain strings, and
 * attachments are a list of strings.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class MedicalDetailVo {

    //姓名
    private String patientName;

    //性别
    private String patientSex;

    //年龄
    private String patientAge;

    //就诊时间
    private String regDate;

    //就诊卡号
    private String cardNo;

    //疾病诊断
    private String diagnose;

    //病情描述
    private String conditionDescription;

    //附件
    private List<String> uploadData;

    //上次就诊医院
    private String lastAdmissionHospital;
}
