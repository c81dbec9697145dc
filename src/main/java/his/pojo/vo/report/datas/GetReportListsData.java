/*
 * Carries one row of an inspection or examination report list as a plain bean: seven string
 * fields, each with a getter and setter, plus a toString that prints them all. Nothing here
 * parses, validates or converts values, so dates, timestamps and type codes stay exactly as the
 * text they were set with.
 */
package his.pojo.vo.report.datas;

import io.swagger.annotations.ApiModelProperty;

/**
 * 检验检查报告列表数据
 *
 */
public class GetReportListsData {
    /**
     * The required flags on these annotations feed the generated API description only; no code in
     * this class checks them, so any field may still be null.
     */
    @ApiModelProperty(value = "报告编号（条码号）", required = true)
    private String reportNo;

    @ApiModelProperty(value = "报告名称", required = true)
    private String reportName;

    @ApiModelProperty(value = "报告类型 1:检验报告 2检查报告", required = true)
    private String reportType;

    @ApiModelProperty(value = "报告时间yyyy-MM-dd HH:mm:ss", required = true)
    private String reportDate;

    /**
     * Kept apart from reportDate and never derived from it; setting one leaves the other
     * unchanged, so a caller that fills both must keep them in step itself.
     */
    @ApiModelProperty(value = "时间戳", required = true)
    private String reportTime;

    @ApiModelProperty(value = "报告对应医嘱名称，多个医嘱以逗号分隔", required = true)
    private String tsName;

    @ApiModelProperty(value = "报告对应医嘱编码", required = true)
    private String tsCode;

    public GetReportListsData() {
    }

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

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * Fields print in declaration order, with reportDate before reportTime. An unset field prints
     * as 'null' inside the quotes, so it looks the same as a stored string reading null.
     */
    @Override
    public String toString() {
        return "GetReportListsData{" +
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
