/*
 * Identifies a visit and a doctor for viewing appeal details; neither field has validation
 * constraints.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 查看申诉详情入参
 */
@Data
public class AppealDetailReqVo {

    private  String  admissionId;//就诊id
    private String  doctorId;  //医生id

}
