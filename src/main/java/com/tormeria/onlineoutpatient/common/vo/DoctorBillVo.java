/*
 * Gives one line of a doctor's bill: the order, patient, service type, amount paid, payment time
 * and status code.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class DoctorBillVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("服务类型")
    private Integer servType;

    /**
     * BigDecimal keeps currency exact, e.g. 0.1 plus 0.2 stays 0.3 instead of a binary
     * approximation.
     */
    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty("支付时间")
    private Date payTime;

    @ApiModelProperty("状态")
    private Integer status;

}
