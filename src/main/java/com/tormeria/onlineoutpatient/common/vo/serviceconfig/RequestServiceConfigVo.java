/*
 * Carries a doctor's service configuration in a request: price, service validity, daily and reply
 * limits, expiry of unscheduled orders, office hours and notice. Lombok's @Data generates the
 * accessors, equals, hashCode and toString, and Swagger annotations document most fields.
 */
package com.tormeria.onlineoutpatient.common.vo.serviceconfig;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class RequestServiceConfigVo {
    @ApiModelProperty(value = "医生Id")
    private String doctorId;

    private String organId;
    @ApiModelProperty(value = "价格")
    private BigDecimal price;
    /**
     * Read together with timeUnit: servTime 30 with timeUnit 2 means thirty hours, while timeUnit
     * 1 makes it thirty minutes.
     */
    @ApiModelProperty(value = "服务有效时间")
    private Integer servTime;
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
    private String serviceCode;
    private Long deptId;
    private String outerCourtyard;
    /**
     * Several ids travel in one String rather than a list.
     */
    @ApiModelProperty(value = "药商集合编号")
    private String pharmaceuticalIds;
}
