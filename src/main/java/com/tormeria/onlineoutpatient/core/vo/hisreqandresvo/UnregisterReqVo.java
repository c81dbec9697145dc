/*
 * Request for withdrawing a registration; isAccountPay is a string, not a boolean, so no value set
 * is enforced here.
 */
package com.tormeria.onlineoutpatient.core.vo.hisreqandresvo;

import lombok.Data;

/**
 * @Description: 退号
 */
@Data
public class UnregisterReqVo {

    private String transCode;

    private String clinicCode;

    private String machineNO;

    private String isAccountPay;

}
