package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_doctor_pool_store
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_doctor_pool_store")
public class DoctorPoolStoreEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

}
