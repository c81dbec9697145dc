/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for these string fields,
 * which carry one patient order's doctor, patient, diagnosis, drug and status details.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.dto;

import lombok.Data;

@Data
public class QueryPatOrderListDto {




    private   String admId   ;
    /**
     * orderDate is held as a plain String, so no date parsing or format check happens here.
     */
    private   String orderDate ;
    private   String doctorName;
    private   String doctorId;
    private   String patientName   ;
    private   String patientIdCard   ;
    private   String diagnosis ;
    private   String drug ;
    private   String preStatus;
    private   String userId;
    private   String mainId ;
    private   String remark ;                  //具体信息

}
