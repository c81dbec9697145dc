/*
 * Carries the query for one check report's details: a report number that must not be blank and a
 * card number, added on top of the base request type.
 */
package com.tormeria.onlineoutpatient.common.report;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

public class CheckReportDetailsReq extends NetReportBaseRequest{


    /**
     * When the object goes through Bean Validation, a null, empty or whitespace-only reportNo is
     * rejected.
     */
    @NotBlank
    @ApiModelProperty(value = "报告编号",required = true)
    private String reportNo;
    /**
     * required = true only affects the Swagger docs; no constraint checks it, so a null cardNo
     * passes validation.
     */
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
     * The output is labelled ReportDetailReq, so search logs for that prefix.
     */
    @Override
    public String toString() {
        return "ReportDetailReq{" +
                "reportNo='" + reportNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
