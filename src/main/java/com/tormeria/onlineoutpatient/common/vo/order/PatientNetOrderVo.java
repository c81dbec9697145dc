/*
 * Flat row for a patient's online order: order, doctor and organ ids, service type, order and
 * visit status codes, amount paid, and creation, visit start and visit end times.
 */
package com.tormeria.onlineoutpatient.common.vo.order;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class PatientNetOrderVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("订单id")
    private String orderId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("服务类型")
    private Integer servType;

    /**
     * PatientNetOrderVoRes repeats these same fields and adds display fields such as the doctor
     * and organ names.
     */
    @ApiModelProperty("订单状态")
    private Integer orderStatus;

    @ApiModelProperty("就诊状态")
    private Integer admStatus;

    @ApiModelProperty("支付金额")
    private BigDecimal payAmount;

    @ApiModelProperty("下单时间")
    private Date orderCreateTime;

    @ApiModelProperty("就诊开始时间")
    private Date admStartTime;

    @ApiModelProperty("就诊结束时间")
    private Date admEndTime;

}
