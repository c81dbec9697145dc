/*
 * Request body that applies one service configuration to a list of doctors in one hospital: price,
 * validity time, daily and reply limits, order timeout, notice and office hours. operationType
 * marks it as new or modified, and Lombok supplies the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class RequestServiceConfigListNewVo {
    private List<DoctorInfoVo> doctorInfo;
    private String hospitalId;
    /**
     * BigDecimal keeps the price as an exact decimal with no binary rounding.
     */
    @ApiModelProperty(value = "价格")
    private BigDecimal price;
    @ApiModelProperty(value = "服务有效时间")
    private Integer servTime;
    /**
     * Applies to servTime: servTime 30 with timeUnit 2 means 30 hours, and with timeUnit 1 means
     * 30 minutes.
     */
    @ApiModelProperty(value = "服务有效时间单位：1分钟，2小时")
    private Integer timeUnit;
    @ApiModelProperty(value = "每日限制人数")
    private Integer dailyLimit;
    @ApiModelProperty(value = "医生回复条数限制")
    private Integer numLimit;
    @ApiModelProperty(value = "未排班订单有效时间")
    private Integer orderTime;
    @ApiModelProperty(value = "未排班订单有效时间单位：1分钟，2小时")
    private Integer orderTimeUnit;
    @ApiModelProperty(value = "公告")
    private String notice;
    @ApiModelProperty(value = "状态")
    private Integer status;
    private String appCode;

    @ApiModelProperty(value = "是否有排班1/-1")
    private Integer isSchedule;

    @ApiModelProperty(value = "上班时间")
    private String startOfficeTime;

    @ApiModelProperty(value = "下班时间")
    private String endOfficeTime;

    @ApiModelProperty(value = "操作类型：1新增，2修改")
    private Integer operationType;
    private String serviceCode;

    @ApiModelProperty(value = "药商集合编号")
    private String pharmaceuticalIds;

}
