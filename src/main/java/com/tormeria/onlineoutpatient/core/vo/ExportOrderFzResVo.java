/*
 * Carries one date's order counts and amount totals as plain data, with Lombok @Data generating
 * accessors, equals, hashCode and toString; no field has an Excel annotation.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @className: ExportOrderFzResVo
 **/
@Data
public class ExportOrderFzResVo {

    private String createTime;

    /**
     * Counts use Integer and amounts use Double, so an unset field is null and unboxing it throws.
     */
    private Integer completed;

    private Integer newOrder;

    private Integer undone;

    private Integer expired;

    private Integer newPatient;

    private Double newMount;

    private Double completedAmount;

    private Double refunAmount;

    private Integer timeOut;

    private Integer refund;
}
