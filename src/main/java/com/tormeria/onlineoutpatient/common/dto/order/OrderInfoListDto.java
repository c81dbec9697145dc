/*
 * Filter values for listing orders by doctor, business type, payment status, schedule slot,
 * hospital and appointment-record status. Lombok @Data supplies the accessors, and fields left
 * null carry no value.
 */
package com.tormeria.onlineoutpatient.common.dto.order;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

@Data
public class OrderInfoListDto {

    @ApiModelProperty("医生id")
    private String doctorId;

    /**
     * 业务类型
     */
    @ApiModelProperty("业务类型")
    private Integer servType;

    /**
     * 支付状态
     */
    @ApiModelProperty("支付状态")
    private Integer status;


    /**
     * 排班类型 0 全天 1 上午 2下午 3夜间门诊
     */
    @ApiModelProperty("排班类型 0 全天 1 上午 2下午 3夜间门诊")
    private Integer scheduleRange;

    /**
     * 挂号日期
     */
    @ApiModelProperty("排班时间")
    private Date scheduleDate;



    @ApiModelProperty("支付状态")
    private Integer orderStatus;

    /**
     * 医院id
     */
    @ApiModelProperty("医院id")
    private String organId;

    /**
     *  adm表状态集合
     */
    @ApiModelProperty("adm表状态集合")
    private String admStatus;
}
