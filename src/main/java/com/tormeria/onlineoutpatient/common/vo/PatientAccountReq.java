/*
 * Carries a patient account and a card number as two independent Strings; either may be null,
 * since nothing here validates them.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class PatientAccountReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者账号")
    private String patientAccount;

    @ApiModelProperty("就诊卡号")
    private String cardNo;

}
