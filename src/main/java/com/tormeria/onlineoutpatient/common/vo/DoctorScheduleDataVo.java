/*
 * Carries one schedule date and an Integer per period (morning, afternoon, night), with accessors
 * generated by Lombok @Data.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 医生排班信息Vo
 */
@Data
public class DoctorScheduleDataVo {

    /**
     * The date is kept as a String, so its format is not checked here.
     */
    @ApiModelProperty("号源日期")
    private String scheduleDate;

    @ApiModelProperty("上午")
    private Integer amNum;

    @ApiModelProperty("下午")
    private Integer pmNum;

    @ApiModelProperty("夜间")
    private Integer nightNum;

}
