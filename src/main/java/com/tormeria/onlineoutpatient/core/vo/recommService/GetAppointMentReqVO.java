/*
 * Asks for appointment data over a date range, optionally narrowed by doctor code or department
 * code.
 */
package com.tormeria.onlineoutpatient.core.vo.recommService;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetAppointMentReqVO {
    @ApiModelProperty(value = "医生编码",required = false)
    private String docCode;
    @ApiModelProperty(value = "科室编码",required = false)
    private String locCode;
    /**
     * Both dates are marked required and written as yyyy-MM-dd, but as plain Strings nothing here
     * enforces that format.
     */
    @ApiModelProperty(value = "就诊开始日期yyyy-MM-dd",required = true)
    private String bgDate;
    @ApiModelProperty(value = "就诊结束日期yyyy-MM-dd",required = true)
    private String edDate;
}
