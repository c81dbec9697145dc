/*
 * Order row for a doctor: order id and serial number, package name, patient id, name and gender,
 * paid amount, order status and payment time.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class DoctorServicepkgOrdeListResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The row carries both a numeric order id and a serial-number string. The review request takes
     * the serial-number string.
     */
    @ApiModelProperty(value = "订单id")
    private Long orderId;

    @ApiModelProperty(value = "订单流水号")
    private String orderSeq;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "患者性别")
    private String patientGender;

    @ApiModelProperty(value = "金额")
    private BigDecimal payAmount;

    @ApiModelProperty(value = "订单状态")
    private Integer orderStatus;

    @ApiModelProperty(value = "支付时间")
    private Date payTime;
}
