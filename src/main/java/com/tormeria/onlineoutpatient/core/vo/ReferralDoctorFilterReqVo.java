/*
 * Filters referral doctors by hospital, Integer servType, department and doctor.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ReferralDoctorFilterReqVo
 */
@Data
public class ReferralDoctorFilterReqVo {

    private String hospitalId;

    private Integer servType;

    private String deptId;

    private String doctorId;
}
