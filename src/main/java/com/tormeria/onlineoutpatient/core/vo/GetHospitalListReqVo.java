/*
 * Request body carrying only an app code string, with Lombok accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * GetHospitalListReqVo
 */
@Data
public class GetHospitalListReqVo {

    private String appCode;
}
