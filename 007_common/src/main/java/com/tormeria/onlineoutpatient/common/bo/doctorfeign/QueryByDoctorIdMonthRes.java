package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 医生月账单
 */
@Data
public class QueryByDoctorIdMonthRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("月份")
    private String monthTime;

    @ApiModelProperty("总金额")
    private BigDecimal totalAmount;

    @ApiModelProperty("订单数")
    private Integer orderCount;
}
