/*
 * Persistence row linking a visit record to an appointment order, with the drug barcodes, store
 * code, and the status and id of a budget order. MyBatis-Plus maps it to the medical_admission_ref
 * table.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

import java.util.Date;

@Data
@TableName("medical_admission_ref")
public class MedicalAdmissionRefEntity {

    private static final long serialVersionUID = 1L;
    /**
     * 唯一标识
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
     * 就诊id
     */
    private String medicalRecordId;

    /**
     * 预约挂号订单id
     */
    private String admissionId;

    /**
     * 唯一标识uuid
     */
    private String uniqueId;

    /**
     * 开药的条码
     */
    private String drugs;

    /**
     * 药店code
     */
    private String storeCode;

    /**
     * 预算单状态
     */
    private String preStatus;


    /**
     * 预算单id
     */
    private String mainId;

    private String remark;

}
