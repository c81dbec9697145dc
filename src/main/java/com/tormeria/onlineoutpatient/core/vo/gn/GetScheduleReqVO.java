/*
 * Schedule query input: the date range is marked required, while the doctor and department codes
 * are optional.
 */
package com.tormeria.onlineoutpatient.core.vo.gn;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 排班查询请求参数
 */
@Data
public class GetScheduleReqVO {

    @ApiModelProperty(value = "医生编码",required = false)
    private String docCode;

    @ApiModelProperty(value = "科室编码",required = false)
    private String locCode;

    /**
     * The date format is documented only; nothing here parses or checks it.
     */
    @ApiModelProperty(value = "就诊开始日期yyyy-MM-dd",required = true)
    private String bgDate;

    @ApiModelProperty(value = "就诊结束日期yyyy-MM-dd",required = true)
    private String edDate;

}
