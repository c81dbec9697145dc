package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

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

}
