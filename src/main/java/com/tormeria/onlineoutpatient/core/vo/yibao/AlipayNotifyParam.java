/*
 * Lombok bean with a single tradeStatus string field.
 */
package com.tormeria.onlineoutpatient.core.vo.yibao;

import lombok.Data;

/**
 * AlipayNotifyParam
 */
@Data
public class AlipayNotifyParam {

    private String tradeStatus;
}
