/*
 * Holds the query for a list of lab reports: card number, patient type, a begin and end date pair,
 * plus report number and report date. Lombok generates the accessors and toString, and equals is
 * hand-written.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.Objects;

@Getter
@Setter
@ToString
public class LisReportListReq {

    @ApiModelProperty("报告编号 暂时不需要")
    private String reportNo;

    /**
     * Per its annotation, inpatients put their inpatient number here and outpatients their card
     * number.
     */
    @ApiModelProperty("就诊卡（住院传入住院号，门诊传入卡号））")
    private String cardNO;

    @ApiModelProperty("1：门诊 2：住院 0：其他")
    private String patientType;

    @ApiModelProperty("2019-07-23")
    private String dtBegin;

    @ApiModelProperty("2019-07-24")
    private String dtEnd;

    @ApiModelProperty("报告日期")
    private String reportDate;

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LisReportListReq)) {
            return false;
        }
        final LisReportListReq other = (LisReportListReq) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Equality covers only reportNo, cardNO, patientType, dtBegin and dtEnd, so two requests
        // that differ only in reportDate compare equal.
        return Objects.equals(getReportNo(), other.getReportNo())
                && Objects.equals(getCardNO(), other.getCardNO())
                && Objects.equals(getPatientType(), other.getPatientType())
                && Objects.equals(getDtBegin(), other.getDtBegin())
                && Objects.equals(getDtEnd(), other.getDtEnd());
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LisReportListReq;
    }

}
