/*
 * Base request that ListReportHosReq, PrescriptionListReq and ReportDetailReq extend; through
 * callSuper = true, those subclasses include these fields in their equality.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class NetReportBaseRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("渠道")
    private String channel;

    @ApiModelProperty("渠道名称")
    private String channelName;

    @ApiModelProperty("患者id")
    private String patientId;

    /**
     * An Integer, so an absent query type is null.
     */
    @ApiModelProperty("查询类型")
    private Integer queryType;

}
