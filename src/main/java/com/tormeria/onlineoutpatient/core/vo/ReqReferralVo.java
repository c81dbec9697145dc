package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReqReferralVo: the doctor's referral application; ReferralInfoServiceImpl.saveReferral copies it
 * field by field into the referral record.
 */
@Data
public class ReqReferralVo {

    private String orderId;

    private String patientId;

    private String doctorId;

    private String doctorName;

    /** 转诊原因 */
    private String reason;

    /**
     * The referral target's department and doctor each come as an id plus a name. Nothing here
     * checks that the pair agrees.
     */
    private String referralDeptId;

    private String referralDeptName;

    private String referralDoctorId;

    private String referralDoctorName;
}
