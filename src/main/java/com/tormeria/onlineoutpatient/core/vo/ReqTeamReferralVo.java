/*
 * Request body for referring an admission to a team, carrying team, admission, receiving doctor
 * and department identifiers plus a reason and remark; Lombok @Data generates the getters,
 * setters, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

@Data
public class ReqTeamReferralVo {

    @ApiModelProperty(value = "团队id")
    private String teamId;

    @ApiModelProperty(value = "团队名称")
    private String teamName;



    @ApiModelProperty(value = "就诊id")
    private String admissionId;

    @ApiModelProperty(value = "转诊原因")
    @NotBlank
    private String referralReason;

    @ApiModelProperty(value = "医嘱信息")
    private String picUrl;

    @ApiModelProperty(value = "备注")
    private String remark;

    @NotBlank
    @ApiModelProperty(value = "接诊医生id")
    private String admissionDoctorId;

    @ApiModelProperty(value = "接诊医生name")
    private String admissionDoctorName;

    @ApiModelProperty(value = "管理端转诊标记")
    private String managerSign;

    @ApiModelProperty(value = "接诊科室ID")
    private String deptId;

    @ApiModelProperty(value = "接诊科室名")
    private String deptName;
}
