/*
 * Prescription quota state for one doctor at one hospital. The fields are plain values with no
 * arithmetic here, so whatever lowers remainingCount and raises usedCount must keep the two in
 * step. Each count is a boxed Integer and may be null when unset.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_doctor_pres_count
 * 医生处方余量：充值的可开处方剩余数量、预警数量与已开具处方累计数，一个医生在一家医院一行
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_doctor_pres_count")
public class DoctorPresCountEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Redeclared like the other subclasses, so this class's own accessor pair takes precedence
     * over BaseEntity's.
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    /**
     * 医生id
     */
    private String doctorId;

    /**
     * 医院id
     */
    private String organId;

    /**
     * 是否开启处方余量控制 0否 1是
     */
    private Integer isOpen;

    /**
     * 余量预警数量：剩余数量不大于它时预警
     */
    private Integer warningCount;

    /**
     * 剩余可开处方数量
     */
    private Integer remainingCount;

    /**
     * 已开具处方累计数量
     */
    private Integer usedCount;

}
