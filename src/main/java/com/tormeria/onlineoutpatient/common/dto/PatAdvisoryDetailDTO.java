/*
 * Holds identifiers for an advisory detail lookup; because toString is written by hand, Lombok
 * skips its own, and clinicCode is left out.
 */
package com.tormeria.onlineoutpatient.common.dto;

import lombok.Data;

@Data
public class PatAdvisoryDetailDTO {

    private String orderId;// 检验单/检查单号

    private String admissionId;// 检验对应病例号

    private String clinicCode;//对应医院挂号号源编号

    @Override
    public String toString() {
        return "PatAdvisoryDetailDTO [orderId=" + orderId + ", admissionId=" + admissionId + "]";
    }

}
