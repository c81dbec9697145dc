/*
 * Dates and card number are plain strings; nothing here checks their format or order.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * HIS 病历查询入参
 */
@Data
public class MedicalRecordReqVo {

    private String startDate;

    private String endDate;

    private String cardNo;
}
