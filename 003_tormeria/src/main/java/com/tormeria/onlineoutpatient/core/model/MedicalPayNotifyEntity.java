package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_medical_pay_notify
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_medical_pay_notify")
public class MedicalPayNotifyEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
