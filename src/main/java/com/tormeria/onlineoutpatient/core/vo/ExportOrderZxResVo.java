/*
 * Declares the same eleven fields and types as ExportOrderFzResVo, but as a separate class, so the
 * two typed lists in ExportOrderResDto cannot be mixed.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @className: ExportOrderZxResVo
 **/
@Data
public class ExportOrderZxResVo {

    private String createTime;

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
