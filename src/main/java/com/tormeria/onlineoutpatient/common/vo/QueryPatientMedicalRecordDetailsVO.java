/*
 * Holds the detail view of a patient's medical record; Lombok @Data generates accessors, equals,
 * hashCode and toString, so every field stays null until it is set.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description: 病案详细信息
 */
@Data
public class QueryPatientMedicalRecordDetailsVO {
    /**
     * 患病时间
     */
    private String  illnessTime       ;
    /**
     * Integer rather than int, so an unset value stays null instead of becoming zero.
     */
    private Integer visited           ;
    /**
     * 描述
     */
    private String description        ;
    /**
     * 问题
     */
    private String question           ;
    /**
     * 标签
     */
    private String  tags              ;
    /**
     * 图片地址列表
     */
    private List<String>  medicalPictureList ;
    /**
     * 问诊类型
     */
    private Integer servType          ;

    @ApiModelProperty(value = "病案号")
    private String  medicalRecordNo   ;

    @ApiModelProperty(value = "医生名称")
    private String  lastDoctorName    ;

    @ApiModelProperty(value = "部门名称")
    private String lastDeptName       ;
}
