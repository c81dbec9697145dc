/*
 * Referral detail response combining the referral reason, remark and picture with both doctors'
 * names and portraits and the patient's card, gender, name and age. The creation time field is
 * spelled creatTime, so its accessor is getCreatTime. Both time fields are Dates.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.Date;
import lombok.Data;

/**
 * ResReferralDetailsVo
 */
@Data
public class ResReferralDetailsVo {

    private String picUrl;

    private String referralReason;

    private String remark;

    private String referralDoctorName;

    private String admissionDoctorName;

    private Date updateTime;

    private String cardNo;

    private Integer gender;

    private String patientName;

    private Integer age;

    private String admissionDoctorPortrait;

    private String referralDoctorPortrait;

    private Date creatTime;
}
