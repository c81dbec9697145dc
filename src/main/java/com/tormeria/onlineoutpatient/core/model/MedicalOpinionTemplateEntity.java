/*
 * Reusable opinion text owned by a doctor. The @NotBlank rules take effect only where a Bean
 * Validation step runs, such as on a @Valid parameter; saving through MyBatis-Plus does not check
 * them.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_medical_opinion_template
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_medical_opinion_template")
public class MedicalOpinionTemplateEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /** 医生id */
    @NotBlank(message = "医生id不能为空")
    private String doctorId;

    /** 业务类型 */
    private Integer servType;

    /** 诊疗意见内容 */
    @NotBlank(message = "模板内容不能为空")
    private String content;
}
