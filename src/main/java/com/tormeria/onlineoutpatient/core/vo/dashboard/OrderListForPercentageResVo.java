/*
 * Carries a dashboard chart request and its result: the service type, a metric code and a time
 * range pick the data, and dataInfo holds the chart data as one string.
 */
package com.tormeria.onlineoutpatient.core.vo.dashboard;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class OrderListForPercentageResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("1:复诊页面 2:咨询页面")
    private Integer servType;

    /**
     * The metric code is a String, so callers must compare it as text.
     */
    @ApiModelProperty("1:医生平均接诊时长 2:总接诊率 3:订单完成率 4:患者平均等待时长 5:接诊率 6:失效率 7:患者平均等待时长")
    private String dataType;

    private String startTime;

    private String endTime;

    @ApiModelProperty("echars填充的数据")
    private String dataInfo;
}
