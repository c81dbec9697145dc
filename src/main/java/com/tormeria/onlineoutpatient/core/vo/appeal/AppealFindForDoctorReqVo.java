/*
 * Doctor-side appeal list query by doctorId, with an optional Integer status filter.
 */
package com.tormeria.onlineoutpatient.core.vo.appeal;

import lombok.Data;

/**
 * 医生端申诉列表入参
 */
@Data
public class AppealFindForDoctorReqVo {

    private String doctorId;

    private Integer status;
}
