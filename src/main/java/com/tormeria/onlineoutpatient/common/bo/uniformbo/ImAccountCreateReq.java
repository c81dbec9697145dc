/*
 * Value holder for six string identifiers, with Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.common.bo.uniformbo;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ImAccountCreateReq {

    /**
     * The all-fields constructor takes arguments in this field order, so reordering fields changes
     * their meaning.
     */
    private String admId;
    private String docId;
    private String patientId;
    private String doctorUserId;
    private String patientUserId;
    private String appCode;

}
