/*
 * Holds one electronic medical record as plain data: patient identity and card, illness account
 * and question with picture links, filled case forms, and prescription details.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class QueryRecordByOrderIdVo {

    /**
     *
     * 电子病历ID
     *
     */
    private String recordId;


    /**
     *
     * 就诊人姓名
     *
     */
    private String patientName;


    /**
     *
     * 就诊卡号
     *
     */
    private String cardNo;


    /**
     *
     * 发病时间
     *
     */
    private String illnessTime;


    /**
     *
     * 是否看过门诊
     *
     */
    private Integer visited;


    /**
     *
     * 疾病标签
     *
     */
    private String tags;


    /**
     *
     * 病情描述
     *
     */
    private String description;


    /**
     *
     * 想问医生的问题
     *
     */
    private String question;


    /**
     *
     * 图片链接
     *
     */
    private List<String> picUrls;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 就诊人身份证号
     */
    private String idCard;

    /**
     * Both case lists use the same element type; the second is labelled for follow-up visits.
     */
    @ApiModelProperty("病例")
    private List<MedicalSortVo> medicalUserFills;
    @ApiModelProperty("复诊病例")
    private List<MedicalSortVo> medicalUserFillsNew;
    /**
     * Drug information is held as one string, not a list.
     */
    @ApiModelProperty("药品信息")
    private String drugReqDtos;
    @ApiModelProperty("处方剂数")
    private Integer dosage;
    @ApiModelProperty("频次")
    private String frequency;
    @ApiModelProperty("用药方法")
    private Integer useMethod;
    @ApiModelProperty("煎煮法")
    private String decoction;

}
