/*
 * Request to change the schedule status for one doctor, organ, department, service type and date.
 */
package com.tormeria.onlineoutpatient.common.vo.schedulerecord;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class UpdateScheduByDoc implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String hospitalId;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("服务类型")
    private Integer servType;

    /**
     * A java.util.Date, so it carries a time of day as well as the calendar date.
     */
    @ApiModelProperty("排班日期")
    private Date scheduleDate;

    @ApiModelProperty("状态")
    private Integer status;

}
