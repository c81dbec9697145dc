/*
 * Plain data holder for a referral card; Lombok @Data generates the accessors, equals, hashCode
 * and toString, so the class holds no logic.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ReferralCardNew {

   private String title;
    /**
     * Several reasons can be carried at once; this field stays null until set.
     */
    private List<String> referralReason;

    private String admissionDoctorId;
    private String admissionDoctorName;

    private String referralId;
    /**
     * 转诊人 1 医生 2 管理员
     */
    @ApiModelProperty(value = "转诊人 1 医生 2 管理员")
    private String referralPeople;
}
