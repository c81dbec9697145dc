/*
 * Report-detail request that adds a report number and a visit card number to NetReportBaseRequest,
 * with hand-written accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

public class CheckReportDetailsReq extends NetReportBaseRequest {


    /**
     * 报告编号
     */
    @NotBlank
    @ApiModelProperty(value = "报告编号",required = true)
    private String reportNo;


    /**
     * 就诊卡号
     */
    @NotBlank
    @ApiModelProperty(value = "就诊卡号",required = true)
    private String cardNo;

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Prints only the two fields declared here, under the label ReportDetailReq rather than the
     * class name, and leaves out any inherited state.
     */
    @Override
	public String toString() {
		return "ReportDetailReq{" + "reportNo='" + reportNo + '\'' + ", cardNo='" + cardNo + '\'' + '}';
	}
}
