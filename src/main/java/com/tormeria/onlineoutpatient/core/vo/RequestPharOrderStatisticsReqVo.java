/*
 * Carries a paged order-statistics request made of a time range and pharmaceutical company
 * filters, with paging fields from PageDTO and accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo;

import com.tormeria.onlineoutpatient.common.dto.PageDTO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 订单统计请求对象
 */
@Data
public class RequestPharOrderStatisticsReqVo extends PageDTO {

    @ApiModelProperty("开始时间")
    private String timeStart;

    @ApiModelProperty("结束时间")
    private String timeEnd;

    @ApiModelProperty("药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty("药商名称")
    private String pharmaceuticalCompanyName;
}
