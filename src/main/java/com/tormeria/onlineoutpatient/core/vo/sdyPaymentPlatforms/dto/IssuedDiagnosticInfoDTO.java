/*
 * Diagnosis header for one visit: patient and visit ids, department, ward and manageType. The
 * diagnosis lines are in a nested list, and every scalar field is a String.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import java.util.List;
import lombok.Data;

/**
 * IssuedDiagnosticInfoDTO
 */
@Data
public class IssuedDiagnosticInfoDTO {

    private String ioePid;

    private String visitSerialNo;

    private String pid;

    private String registerSn;

    private String stateOfIllness;

    private String deptName;

    private String deptCode;

    private String wardName;

    private String wardCode;

    private String manageType;

    /**
     * The list may be null or empty; each entry is one diagnosis line.
     */
    private List<IssuedDiagnosticInfoNodeDTO> issuedDiagnosticInfoNodeDTOS;
}
