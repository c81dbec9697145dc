/*
 * Request body for saving a patient's medical record; only patientId carries a constraint,
 * @NotBlank, which rejects null, empty or whitespace-only values when validation runs, so every
 * other field may arrive null.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotBlank;

@Data
public class InsertPatientMedicalRecordDTO {
    /**
     * 病人编号
     */
    @NotBlank(message = "病人ID不能为空")
    private String patientId;
    /**
     * 发病时间
     */
    private String illnessTime;
    /**
     * 是否在其他医院就诊
     */
    private Integer visited;
    /**
     * 病情描述
     */
    private String description;
    /**
     * 问题
     */
    private String question;
    /**
     * 特征标签
     */
    private String tags;
    /**
     * 病情描述图片
     */
    private List<String> medicalPictureList;
    /**
     * 项目类型
     */
    private String servType;
    /**
     * 病例号
     */
    private String medicalRecordNo;
    /**
     * 看诊备注信息
     */
    private String visiteMsg;
    /**
     * 医生名称
     */
    @ApiModelProperty("医生名称")
    private String doctorName;
    /**
     * 部门名称
     */
    @ApiModelProperty("部门名称")
    private String deptName;

    /**
     * Has no validation constraint, so a record can be submitted without this ID.
     */
    @ApiModelProperty("动态病例ID")
    private String medicalId;
}
