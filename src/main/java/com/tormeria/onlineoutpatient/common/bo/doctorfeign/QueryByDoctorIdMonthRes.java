/*
 * Holds one paid order row of a doctor's monthly bill, with the amount as BigDecimal and the pay
 * time as Date.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 医生月账单明细：该月的一笔已支付订单
 */
@Data
public class QueryByDoctorIdMonthRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("月份")
    private String monthTime;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("业务类型")
    private Integer servType;

    /**
     * BigDecimal keeps decimal amounts exact. Lombok equals uses BigDecimal.equals, which treats
     * values of differing scale, such as 1.0 and 1.00, as unequal.
     */
    @ApiModelProperty("金额")
    private BigDecimal payAmount;

    @ApiModelProperty("支付时间")
    private Date payTime;
}
