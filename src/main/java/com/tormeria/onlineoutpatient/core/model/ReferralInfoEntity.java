/*
 * Request to refer an order's patient from one doctor to another doctor and department, with a
 * reason and a review result of status, verifier and verifyTime. Its key is a database
 * auto-increment Integer.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import java.util.Date;

import lombok.Data;

/**
 * 表 inquiry_referral_info
 */
@Data
@TableName("inquiry_referral_info")
public class ReferralInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    private Date createTime;


    private String orderId;

    private String patientId;

    private String reason;

    private String referralDeptId;

    private String referralDeptName;

    private String referralDoctorId;

    private String referralDoctorName;

    private Integer status;

    private String verifier;

    private Date verifyTime;

    private String doctorId;

    private String doctorName;
}
