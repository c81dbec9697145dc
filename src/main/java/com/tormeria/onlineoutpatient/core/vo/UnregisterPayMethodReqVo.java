/*
 * Holds the transInfo and clinicCode strings for an unregister payment method request.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UnregisterPayMethodReqVo
 */
@Data
public class UnregisterPayMethodReqVo {

    private String transInfo;

    private String clinicCode;
}
