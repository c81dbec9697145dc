/*
 * Holds an admission id, a type and a doctor id as strings for starting a video session.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InitiateVideoReqVo
 */
@Data
public class InitiateVideoReqVo {

    private String admId;

    private String type;

    private String doctorId;
}
