/*
 * Request for issuing diagnoses for one outpatient visit. It carries the visit's registration
 * number and patient id, the coded diagnoses, the chief complaint and visit date, and optional
 * history and advice. Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class IssuingDiagnosticReqVO {
    @ApiModelProperty("方法名")
    private String method;
    /**
     * required = true only marks the field in the generated Swagger docs; nothing here rejects a
     * null value.
     */
    @ApiModelProperty(value = "挂号流水号", required = true)
    private String clinicNo;
    @ApiModelProperty(value = "患者id", required = true)
    private String patientId;
    @ApiModelProperty(value = "诊断编码集合", required = true)
    private List<DiagnoseDTO> diagnoseList;
    @ApiModelProperty(value = "主诉", required = true)
    private String mainSuit;
    @ApiModelProperty(value = "就诊日期", required = true)
    private String regDate;
    @ApiModelProperty("现病史")
    private String currentHistory;
    @ApiModelProperty("既往病史")
    private String pastHistory;
    @ApiModelProperty("诊疗建议")
    private String advice;



    @Data
    public static class DiagnoseDTO {
        @ApiModelProperty(value = "诊断编码", required = true)
        private String diagnose;
        /**
         * A string code: "0" marks the main diagnosis and "1" a secondary one.
         */
        @ApiModelProperty(value = "诊断类别0主诊断/1副诊断", required = true)
        private String diagnoseType;
    }

}
