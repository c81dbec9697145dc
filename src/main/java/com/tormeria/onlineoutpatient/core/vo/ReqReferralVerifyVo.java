package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 *@description: 诊间接诊转诊申请医生端更新转诊去向信息VO
 */
@Data
public class ReqReferralVerifyVo {

    /**
     * 转诊申请记录id
     */
    private Integer id;

    /**
     * 转诊去向科室一级代码
     */
    private String referralDeptId;

    /**
     * 转诊去向科室一级名称
     */
    private String referralDeptName;

    /**
     * 转诊去向医生id
     */
    private String referralDoctorId;

    /**
     * 转诊去向医生姓名
     */
    private String referralDoctorName;

    /**
     * 确认人
     */
    private String verifier;

    /**
     * 转诊事由
     */
    private String reason;


}
