/*
 * Describes one entry in an electronic report list, exposed to Swagger as a model: report number,
 * name, type, formatted date, timestamp, and the linked order names and codes. Every field is a
 * string with a plain getter and setter. toString prints them all for logging.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("电子报告列表信息")
public class ReportInfo {
    @ApiModelProperty(value = "报告编号（条码号）", required = true)
    private String reportNo;

    @ApiModelProperty(value = "报告名称", required = true)
    private String reportName;

    /**
     * The type is a string code: "1" means a lab test report and "2" an examination report. This
     * class does not validate it.
     */
    @ApiModelProperty(value = "报告类型 1:检验报告 2检查报告", required = true)
    private String reportType;

    @ApiModelProperty(value = "报告时间yyyy-MM-dd HH:mm:ss", required = true)
    private String reportDate;

    /**
     * The timestamp is stored as a string next to the formatted reportDate. Sorting on it compares
     * text unless a caller parses it first.
     */
    @ApiModelProperty(value = "时间戳", required = true)
    private String reportTime;

    /**
     * Several order names arrive joined by commas in one value, such as "A,B". This class keeps
     * the joined string and does not split it.
     */
    @ApiModelProperty(value = "报告对应医嘱名称，多个医嘱以逗号分隔", required = true)
    private String tsName;

    @ApiModelProperty(value = "报告对应医嘱编码", required = true)
    private String tsCode;

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getTsName() {
        return tsName;
    }

    public void setTsName(String tsName) {
        this.tsName = tsName;
    }

    public String getTsCode() {
        return tsCode;
    }

    public void setTsCode(String tsCode) {
        this.tsCode = tsCode;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and null fields print as null.
        return "ListReportHosRes{" +
                "reportNo='" + reportNo + '\'' +
                ", reportName='" + reportName + '\'' +
                ", reportType='" + reportType + '\'' +
                ", reportDate='" + reportDate + '\'' +
                ", reportTime='" + reportTime + '\'' +
                ", tsName='" + tsName + '\'' +
                ", tsCode='" + tsCode + '\'' +
                '}';
    }
}
