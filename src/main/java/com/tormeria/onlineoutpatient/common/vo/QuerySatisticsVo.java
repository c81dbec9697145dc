/*
 * Query filter with an organisation id and start and end times as Strings, so their format and
 * order are left to the caller.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class QuerySatisticsVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

}
