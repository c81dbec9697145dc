package com.tormeria.onlineoutpatient.common.vo.his;

import lombok.Data;

/**
 * @Description: 电子诊断出具 请求
 */
@Data
public class IssuingDiagnosticReq {


    /**
     * Patient identifier sent with the diagnosis; unlike the other fields it carries no
     * description, and Lombok generates its accessors like the rest.
     */
    private String patientId;

    // 就诊医生姓名
    private String doctor;

    // 挂号流水号
    private String clinicNo;


    // 就诊科室编码
    private String deptCode;

    // 就诊科室名称
    private String  deptName;

    // 就诊医生编码
    private String doctorNo;

    // 	诊断结果
    private String diagnose;

    // 	主诉
    private String mainSuit;

    //挂号/就诊日期
    private String regDate;

    //ICD10疾病诊断编码
    private String icdCode;

    //现病史描述
    private String currentHistory;

    //既往史描述
    private String pastHistory;

    //	医生建议
    private String advice;

    //疾病诊断编码
    private String symptomCode;

    //疾病诊断描述
    private String symptomDesc;
}
