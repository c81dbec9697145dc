/*
 * Counts prescriptions for one doctor and appCode over a start–end window given as strings.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 处方统计入参
 */
@Data
public class PresCountReqVo {

    private String doctorId;

    private String appCode;

    private String startTime;

    private String endTime;
}
