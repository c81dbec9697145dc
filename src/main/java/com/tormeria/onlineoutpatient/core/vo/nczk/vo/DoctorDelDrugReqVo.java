/*
 * Holds an admission id and a drug id for a drug removal request.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import lombok.Data;

/**
 * 医生删除药品入参
 */
@Data
public class DoctorDelDrugReqVo {

    private String admId;

    private String drugId;
}
