/*
 * Pairs one admission record with one order record in a single Lombok data holder.
 */
package com.tormeria.onlineoutpatient.common.dto.admission;

import lombok.Data;

@Data
public class AdmAndOrderInfo {
    /** 就诊信息 **/
    private AdmissionDTO  admissionDTO;
    /** 订单信息 **/
    private OrderInfoDTO orderInfoDTO;
}
