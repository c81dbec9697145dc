/*
 * Wraps the single string regId; Lombok @Data generates accessors, equals and hashCode.
 */
package com.tormeria.onlineoutpatient.core.vo.hisVo;

import lombok.Data;

@Data
public class OrderStatusReq {

    /**
     * 挂号流水号
     */
    private String regId;
}
