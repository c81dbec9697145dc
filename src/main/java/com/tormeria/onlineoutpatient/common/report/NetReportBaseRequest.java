/*
 * A base type with only organization and channel fields; unlike the other DTOs shown, it does not
 * implement Serializable.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 报告查询请求的公共部分：机构与渠道，转给 HIS 网关
 */
@Data
public class NetReportBaseRequest {

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("渠道")
    private String channel;

    @ApiModelProperty("渠道名称")
    private String channelName;
}
