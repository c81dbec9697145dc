/*
 * Holds department and doctor id and name strings for one referral doctor option.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReferralDoctorFilterResVo
 */
@Data
public class ReferralDoctorFilterResVo {

    private String deptId;

    private String doctorId;

    private String deptName;

    private String doctorName;
}
