/*
 * Bookable schedule slot for a patient: record id, doctor, department and organ ids, date, range
 * type, remaining slots, start and end times as strings, and registration fee.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class PaientBookVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("排班记录id")
    private Long id;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("科室id")
    private String deptId;

    /**
     * The organ id here is a String, while RequestScheduleTimeIntervalVo holds hospitalId as a
     * Long, so passing it between them needs a conversion.
     */
    @ApiModelProperty("机构id")
    private String hospitalId;

    @ApiModelProperty("排班日期")
    private Date scheduleDate;

    @ApiModelProperty("排班类型")
    private Integer scheduleRange;

    @ApiModelProperty("剩余号源")
    private Integer availableCount;

    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    @ApiModelProperty("挂号费")
    private BigDecimal regFee;

}
