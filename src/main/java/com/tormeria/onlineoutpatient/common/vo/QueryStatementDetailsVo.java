/*
 * Settlement line for one order, with the settlement and tax amounts as BigDecimal for exact
 * arithmetic and the settlement instant as a Date; nothing here relates the two amounts to each
 * other.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class QueryStatementDetailsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("结算金额")
    private BigDecimal settlementMoney;

    @ApiModelProperty("税费")
    private BigDecimal taxMoney;

    @ApiModelProperty("结算时间")
    private Date settlementTime;

}
