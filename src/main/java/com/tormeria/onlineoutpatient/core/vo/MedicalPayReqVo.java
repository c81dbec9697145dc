/*
 * Holds orderId, openId and payAuthNo strings for a medical payment request.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * MedicalPayReqVo
 */
@Data
public class MedicalPayReqVo {

    private String orderId;

    private String openId;

    private String payAuthNo;
}
