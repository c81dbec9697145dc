/*
 * Order request carrying a patient id, manageType, creation time, department and register number,
 * plus a doctor's name and ID. It also has a free text field. The doctor field is spelled
 * doctorID, so Lombok generates getDoctorID.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto;

import lombok.Data;

/**
 * OrderReqDTO
 */
@Data
public class OrderReqDTO {

    private String pid;

    private String manageType;

    private String createTime;

    private String deptCode;

    private String deptName;

    private String registerSn;

    private String doctorName;

    private String doctorID;

    private String text;
}
