/*
 * Response for one visit's time-delay status: current against maximum message counts and delay
 * counts, remaining and maximum duration, and a status text.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class TimeDelayQueryRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("当前消息数")
    private Integer msgCurrent;

    @ApiModelProperty("最大消息数")
    private Integer msgMax;

    @ApiModelProperty("当前延时次数")
    private Integer timeDelayCurrent;

    @ApiModelProperty("最大延时次数")
    private Integer timeDelayMax;

    /**
     * Remaining time is a Long while its maximum is an Integer, so comparing them widens the
     * maximum to long.
     */
    @ApiModelProperty("剩余时长")
    private Long timeCurrent;

    @ApiModelProperty("最大时长")
    private Integer timeMax;

    @ApiModelProperty("状态描述")
    private String statusDesc;

}
