/*
 * Lombok bean that wraps a MedicalPayNotifyVo under one data field.
 */
package com.tormeria.onlineoutpatient.core.vo.sdypay;

import lombok.Data;

/**
 * MedicalNotifyReq
 */
@Data
public class MedicalNotifyReq {

    private MedicalPayNotifyVo data;
}
