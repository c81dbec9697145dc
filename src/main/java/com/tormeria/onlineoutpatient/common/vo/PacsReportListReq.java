/*
 * Holds the query for a list of imaging reports: report number, card number, inpatient number,
 * patient id, a begin and end date range and a query type. Lombok generates the accessors, and
 * toString is written by hand.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PacsReportListReq {

    @ApiModelProperty(value = "报告编号", required = true)
    private String reportNo;

    @ApiModelProperty(value = "就诊卡号")
    private String cardNo;

    @ApiModelProperty(value = "住院号")
    private String inhosNo;

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "开始日期")
    private String beginTime;

    /**
     * The end date is expected as YYYY-MM-DD text; nothing here parses it.
     */
    @ApiModelProperty(value = "结束日期 格式为YYYY-MM-DD")
    private String endTime;

    /**
     * 0 means outpatient and 1 inpatient; being an Integer, it is null when unset.
     */
    @ApiModelProperty(value = "查询类型 0-门诊 1-住院")
    private Integer queryType;

    @Override
    public String toString() {
        // patientId is not part of this text.
        final StringBuilder sb = new StringBuilder("PacsReportListReq{");
        sb.append("reportNo='").append(reportNo).append('\'');
        sb.append("cardNo='").append(cardNo).append('\'');
        sb.append(", inhosNo='").append(inhosNo).append('\'');
        sb.append(", beginTime").append(beginTime).append('\'');
        sb.append(", endTime").append(endTime).append('\'');
        sb.append(", queryType").append(queryType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
