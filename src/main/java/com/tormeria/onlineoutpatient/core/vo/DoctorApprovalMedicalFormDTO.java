/*
 * Request body for a doctor approving a patient's medical record form; it adds the visit id, the
 * approval flag and a remark to the inherited update fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.UpdatePatientDynamicMedicalReqVo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class DoctorApprovalMedicalFormDTO extends UpdatePatientDynamicMedicalReqVo {

    @ApiModelProperty("就诊id")
    @NotBlank(message = "就诊id不能为空")
    private String admId;

    @ApiModelProperty("是否通过  1通过  2不通过")
    @NotBlank(message = "是否通过不能为空")
    private String isPass;

    @ApiModelProperty("备注")
    private String remark;
}
