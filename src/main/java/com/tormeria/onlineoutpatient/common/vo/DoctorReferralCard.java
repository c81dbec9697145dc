/*
 * Holds the data for a referral card, pairing a receiving doctor (id, name, department,
 * organisation, portrait, title) with a referring doctor and the card's caption text. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString, and the Swagger annotations
 * describe each field in the API docs.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description: 转诊卡片信息
 */
@Data
public class DoctorReferralCard {

    @ApiModelProperty(value = "接诊医生id")
    private String admissonDoctorId;

    @ApiModelProperty(value = "接诊医生名称")
    private String admissonDoctorName;

    @ApiModelProperty(value = "接诊医生科室名称")
    private String deptName;

    @ApiModelProperty(value = "机构名称")
    private String organName;

    @ApiModelProperty(value = "接诊医生头像")
    private String portrait;

    @ApiModelProperty(value = "接诊医生职称")
    private String title;

    /**
     * Organisation and department ids are Integer while both doctor ids are String.
     */
    @ApiModelProperty(value = "机构ID")
    private Integer organId;

    @ApiModelProperty(value = "接诊医生科室Id")
    private Integer deptId;

    /**
     * The referring-doctor fields mirror the receiving-doctor ones but have no organisation
     * fields.
     */
    @ApiModelProperty(value = "转诊医生id")
    private String referralDoctorId;

    @ApiModelProperty(value = "转诊医生名称")
    private String referralDoctorName;

    @ApiModelProperty(value = "转诊医生科室名称")
    private String referralDeptName;

    @ApiModelProperty(value = "转诊医生科室Id")
    private Integer referralDeptId;

    @ApiModelProperty(value = "转诊医生头像")
    private String referralDoctorPortrait;

    @ApiModelProperty(value = "转诊医生职称")
    private String referralDoctorTitle;

    @ApiModelProperty(value = "卡片名称文案")
    private String doctorCardName;


}
