/*
 * Holds one row of the medical_admission_ref table, linking a medical record and an admission to
 * the prescribed drugs, drug history, third-party pharmaceutical company and pharmacy, and
 * prescription status. MyBatis-Plus maps the class to the table, and Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, so the class has no logic of its own.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * The table name is set explicitly, so renaming the class does not change the table it reads and
 * writes. The Id field is the key, and the database's auto-increment fills in its value.
 */
@TableName(value = "medical_admission_ref")
@Data
public class MedicalAdmissionRefEntity {
    private static final long serialVersionUID = 1L;
    /**
     * 自增id
     */
    @TableId(type = IdType.AUTO)
    private String Id;
    /**
     * 创建时间
     */
    private Date CreateTime;
    /**
     * 更新时间
     */
    private Date UpdateTime;
    /**
     * 病历id
     */
    private String medicalRecordId;
    /**
     * 就诊id
     */
    private String admissionId;
    /**
     * 处方药品唯一标识
     */
    private String uniqueId;
    /**
     * 处方药品
     */
    private String drugs;
    /**
     * 历史用药
     */
    private String historyDrugs;
    /**
     * 第三方药企id
     */
    private String pharmaceuticalCompanyId;
    /**
     * 第三方药企名称
     */
    private String pharmaceuticalCompanyName;
    /**
     * 第三方药房编码
     */
    private String storeCode;
    /**
     * 第三方药房名称
     */
    private String storeName;
    /**
     * 处方状态
     */
    private String preStatus;
    /**
     * 主处方单id
     */
    private String mainId;
    /**
     * 药品备注
     */
    private String remark;
    /**
     * 药品数量
     */
    private Integer dosage;
    /**
     * 是否是制剂费
     */
    private Integer isFixed;
    /**
     * 煎法
     */
    private String prescriptionUsage;
    /**
     * 频率
     */
    private String frequency;
    /**
     * 制剂费id
     */
    private String fixedId;
    /**
     * 使用方法
     */
    private Integer useMethod;
    /**
     * 是否医保电子处方标识
     */
    private Integer isMedicalInsLabel;
    /**
     * 电子处方来源
     */
    private Integer elecSource;
}
