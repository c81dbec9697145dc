/*
 * One diagnosis line holding codes, ICD names, the definite-diagnosis fields and audit fields.
 * Every field is a String, times included, so no field is parsed here.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import lombok.Data;

/**
 * IssuedDiagnosticInfoNodeDTO
 */
@Data
public class IssuedDiagnosticInfoNodeDTO {

    private String diagSn;

    /**
     * ordinal is a String, so sorting it as text puts "10" before "9".
     */
    private String ordinal;

    private String diagCode;

    private String diagName;

    private String icdCode;

    private String icdName;

    private String outCome;

    private String diagTypeCode;

    private String definiteFlag;

    private String definiteTime;

    private String definiteId;

    private String definiteName;

    /**
     * createTime and modifyTime are strings, and creator and modifier each carry a separate id.
     */
    private String createTime;

    private String creatorId;

    private String creator;

    private String modifyTime;

    private String modifierId;

    private String modifier;
}
