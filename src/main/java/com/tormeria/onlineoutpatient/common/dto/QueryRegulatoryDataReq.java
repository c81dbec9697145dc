/*
 * Request bean for querying regulatory data by a time window and an organisation id.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 监管数据查询
 */
@Data
public class QueryRegulatoryDataReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The start and end times are raw strings, and this class checks no date format.
     */
    @ApiModelProperty("开始时间")
    private String startTime;

    @ApiModelProperty("结束时间")
    private String endTime;

    @ApiModelProperty("机构id")
    private String organId;
}
