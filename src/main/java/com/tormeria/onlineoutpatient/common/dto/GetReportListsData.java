/*
 * Carries one entry of a report list as plain strings; Lombok @Data generates getters, setters,
 * equals, hashCode and toString, and Swagger marks every field required.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class GetReportListsData {

    @ApiModelProperty(value = "报告编号（条码号）",required = true)
    private String reportNo;
    @ApiModelProperty(value = "报告名称",required = true)
    private String reportName;
    @ApiModelProperty(value = "报告类型 1:检验报告 2检查报告",required = true)
    private String reportType;
    @ApiModelProperty(value = "报告时间yyyy-MM-dd HH:mm:ss",required = true)
    private String reportDate;
    @ApiModelProperty(value = "时间戳",required = true)
    private String reportTime;
    /**
     * Several orders arrive joined in one comma-separated string, so readers must split it
     * themselves.
     */
    @ApiModelProperty(value = "报告对应医嘱名称，多个医嘱以逗号分隔",required = true)
    private String tsName;
    @ApiModelProperty(value = "报告对应医嘱编码",required = true)
    private String tsCode;

}
