/*
 * Unvalidated request pairing a hospital id, typed Long rather than String, with a service type.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @Description 排班中医生列表
 **/
@Data
public class DoctorListForScheduleNewReqVo {
    private Long hospitalId;

    private Integer servType;

}
