/*
 * HIS registration query: date range, patientId, registerWay and doctorCode, all as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * QueryRegisterReqVo
 */
@Data
public class QueryRegisterReqVo {

    private String endDate;

    private String startDate;

    private String patientId;

    private String registerWay;

    private String doctorCode;
}
