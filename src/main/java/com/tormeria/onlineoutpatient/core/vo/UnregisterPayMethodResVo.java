/*
 * Carries one result string from the unregister payment method call.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * UnregisterPayMethodResVo
 */
@Data
public class UnregisterPayMethodResVo {

    private String result;
}
