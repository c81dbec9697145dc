/*
 * Holds a referral card's title, list of reasons, doctor id and name, and referral id as a Lombok
 * @Data bean.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ReferralCard {

    private String title;

    private List<String> referralReason;

    private String referralDoctorId;

    private String referralDoctorName;

    private String referralId;

    /**
     * Kept as a String code, "1" or "2", not as a number.
     */
    @ApiModelProperty(value = "转诊人 1 医生 2 管理员")
    private String referralPeople;
}
