/*
 * Maps one row of the medical_admission_ref_history table for MyBatis-Plus. Each row ties a
 * medical record, an admission and an order number to a pharmaceutical company and a store. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

@Data
@TableName("medical_admission_ref_history")
public class MedicalAdmissionRefHistoryEntity {
    /**
     * With IdType.AUTO the database assigns this key on insert, so it stays null on a new entity
     * until the insert runs.
     */
    @TableId(type = IdType.AUTO)
    private String Id;
    private Date CreateTime;
    private Date UpdateTime;
    private String medicalRecordId;
    private String admissionId;
    /**
     * 订单号
     */
    private String uniqueId;
    private String drugs;
    private String pharmaceuticalCompanyId;
    private String pharmaceuticalCompanyName;
    private String storeCode;
    private String storeName;
    /**
     * 预处方状态
     */
    private String preStatus;
    private String mainId;
    private String remark;
}
