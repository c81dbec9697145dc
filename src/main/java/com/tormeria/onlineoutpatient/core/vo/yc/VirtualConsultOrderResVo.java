/*
 * Lombok bean pairing an admId with an orderId, both strings.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import lombok.Data;

/**
 * VirtualConsultOrderResVo
 */
@Data
public class VirtualConsultOrderResVo {

    private String admId;

    private String orderId;
}
