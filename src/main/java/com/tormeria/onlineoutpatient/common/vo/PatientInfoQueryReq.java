/*
 * Query request for a patient that extends NetReportBaseRequest with card number, ID number and
 * patient ID strings. No field is marked required, so any of them may be null.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

public class PatientInfoQueryReq extends NetReportBaseRequest {
    @ApiModelProperty("就诊卡号")
    private String cardNo;

    @ApiModelProperty("身份证号")
    private String credNo;

    @ApiModelProperty("患者ID")
    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCredNo() {
        return credNo;
    }

    public void setCredNo(String credNo) {
        this.credNo = credNo;
    }

    /**
     * Only cardNo and credNo appear in the output; patientId and inherited fields are not printed.
     */
    @Override
    public String toString() {
        return "PatientInfoQueryReq{" +
                "cardNo='" + cardNo + '\'' +
                ", credNo='" + credNo + '\'' +
                '}';
    }
}
