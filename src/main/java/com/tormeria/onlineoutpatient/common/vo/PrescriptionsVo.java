/*
 * Wraps one PrescriptionVo, with Lombok-generated accessors, as its only field.
 */
package com.tormeria.onlineoutpatient.common.vo;

import lombok.Data;

/**
 * @Description: 处方信息数据
 */
@Data
public class PrescriptionsVo {

    private PrescriptionVo prescriptionVo;
}
