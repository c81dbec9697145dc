package com.tormeria.onlineoutpatient.common.dto.iminform;

import lombok.Data;

/**
 * 病历对象
 */
@Data
public class CaseHistoryVo {

    /**
     * 疾病名称
     */
    private String tagName;

    /**
     * 疾病描述
     */
    private String description;

    /**
     * 问卷内容
     */
    private String question;

    /**
     * 与线上就诊流水号对应
     */
    private String admissionId;

    /**
     * 0 图文
     * 1 视频
     * 2 卡券
     * 3 购药
     */
    private Integer servType;

    /**
     * 病历号
     */
    private String medicalRecordNo;

    /**
     * 就诊时间
     */
    private String visiteMsg;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 患者手机号
     */
    private String telphone;

    /**
     * 机构
     */
    private String hospitalId;

    /**
     * 上一次问诊科室
     */
    private String lastDeptName;

    /**
     * 上一次问诊医生
     */
    private String lastDoctorName;

    /**
     * 档案ID (his 返回)
     */
    private String medicalRecordId;

    /**
     * 科室Id
     */
    private String deptId;

}
