/*
 * Adds clinicCode and packageId to QueryMedicalRecordsVo; Lombok's generated equals and hashCode
 * compare only these two fields.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import lombok.Data;

/**
 * @description :病历查询实体类
 */
@Data
public class QueryMedicalRecordsNewVo extends QueryMedicalRecordsVo {
    /**
     * 就诊编码
     */
    private String clinicCode;

    private String packageId;

}
