/*
 * Request data for a treatment's video record: its URL, start and end times, duration and a mix
 * flag, all kept as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * AdmissionVideoReqVo
 */
@Data
public class AdmissionVideoReqVo {

    private String treatmentId;

    private String videoUrl;

    private String startTime;

    private String endTime;

    private String duration;

    private String isMix;
}
