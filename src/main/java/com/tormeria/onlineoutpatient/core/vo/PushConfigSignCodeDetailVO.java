/*
 * Holds a doctor code and patient code, with Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class PushConfigSignCodeDetailVO {

    /**
     * 医生统一编码
     */
    private String doctorCode;

    /**
     * 病人统一编码
     */
    private String patientCode;
}
