/*
 * Prescribing whitelist row linking one doctor to one store of one pharmaceutical company under an
 * app code. The doctor's department and hospital are kept as well, and names are stored beside the
 * ids for every party.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 表 inquiry_doctor_pool_store
 * 白处方（开方白名单）：药商下的药店授权给哪些医生开方，一行为 药商-药店-医生 一条授权
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("inquiry_doctor_pool_store")
public class DoctorPoolStoreEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Redeclares xId, hiding BaseEntity's field; Lombok's getXId and setXId here override the base
     * pair, so the base aliases also use this field. No column name is given, so MyBatis-Plus
     * derives it from the field name under its naming settings.
     */
    @TableId(type = IdType.ID_WORKER_STR)
    private String xId;

    /**
     * 医院appCode
     */
    private String appCode;

    /**
     * 药商id
     */
    private String pharmaceuticalCompanyId;

    /**
     * 药商名称
     */
    private String pharmaceuticalCompanyName;

    /**
     * 药店id
     */
    private String storeCode;

    /**
     * 药店名称
     */
    private String storeName;

    /**
     * 医生ID
     */
    private String doctorId;

    /**
     * 医生姓名
     */
    private String doctorName;

    /**
     * 医生科室ID
     */
    private Long deptId;

    /**
     * 医生科室名称
     */
    private String deptName;

    /**
     * 医生医院ID
     */
    private Long organId;

    /**
     * 医生医院名称
     */
    private String organName;

}
