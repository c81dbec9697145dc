package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

import java.util.Date;

/**
 * @Description: 咨询问诊记录
 */
@Data
public class PatientAdmissionVo {

    /**
     * 问诊ID
     */
    private String admId;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 医院机构id
     */
    private String organId;

    /**
     * 医院标识
     */
    private String organCode;

    /**
     * 医生类型
     */
    private Integer doctorType;

    /**
     * 问诊开始时间
     */
    private Date startTime;

    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * 状态
     */
    private String status;

    /**
     * 医生头像
     */
    private String portrait;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 医生职称
     */
    private String hospitalTitle;

    /**
     * 机构名称
     */
    private String organName;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 医生IM账号
     */
    private String docImAccount;

    /**
     * 患者im账号
     */
    private String patImAccount;

}
