package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * 就诊信息
 */
@Data
public class AdmissionInfoVo {

    /**
     * Identifiers here are plain strings with no format checks; servType and doctorType are
     * Integer, so they may be null.
     */
    private String organId; //机构id
    private String doctorId; //医生id
    private String doctorName;//医生姓名
    private String patientId;  // 患者id
    private String patientName; //患者姓名
    private Integer servType;     //服务类型

    private String admId;//就诊id
    private String orderId; //订单id
    private Integer doctorType; //医生类型
    private String appCode;            //appcode

}
