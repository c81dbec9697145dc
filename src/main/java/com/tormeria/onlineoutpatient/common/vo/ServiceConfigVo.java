/*
 * Carries a service's settings, such as price, time and count limits, notice text and schedule
 * fields, with Lombok @Data generating getters, setters, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class ServiceConfigVo {

  private BigDecimal price;

  private Integer servTime;

  private Integer dailyLimit;

  private Integer numLimit;

  private String notice;

  private String serviceId;

  @ApiModelProperty(value = "排班类型")
  private Date scheduleDate;

  @ApiModelProperty(value = "排班时间")
  private Integer scheduleRange;

  /**
   * Per the annotation, code 1 selects minutes and code 2 selects hours.
   */
  @ApiModelProperty(value = "服务有效时间单位：1分钟，2小时")
  private Integer timeUnit;

}
