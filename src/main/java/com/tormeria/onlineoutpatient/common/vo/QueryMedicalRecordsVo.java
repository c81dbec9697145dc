/*
 * Holds one diagnosis record returned by a query. It adds prescribing-doctor, patient, order and
 * drug-purchase fields to the inherited InsertPatientMedicalRecordDTO fields. Lombok generates
 * accessors and toString, and equals and hashCode that also compare the inherited fields.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 查询诊断单对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryMedicalRecordsVo extends InsertPatientMedicalRecordDTO {

    //处方医生信息
    private String presDoctorId;

    private String presDoctorCode;

    private String presDoctorName;

    private String presDoctorPhone;

    private String presDeptCode;

    private String presDeptName;

    //患者信息
    private String patientId;

    private String patientUserId;

    private String patientName;

    private String patientNo;

    private String patientGender;

    /**
     * Age and birth dates are plain text, so nothing parses or range-checks them here.
     */
    private String patientAge;

    private String patientPhone;

    private String birthDates;

    /**
     * BigDecimal keeps the price exact, and nothing here sets a default, so it can be null.
     */
    private BigDecimal orderPrice;

    @ApiModelProperty("支付时间")
    private Date registerTime;


    private String hisDoctorId;

    private String hisDeptId;

    private String hisDeptName;

    private String orderSeq;


    @ApiModelProperty("订单类型(1.单聊 2.团队群聊")
    private String doctorType;

    @ApiModelProperty("团队医生编号")
    private List<String> teamDoctorIds;

    @ApiModelProperty("电商订单号")
    private String elecOrder;

    @ApiModelProperty("药品详情(电商传入药品详情)")
    private String drugList;

    @ApiModelProperty("订单类型 1保供 2极速购药 ")
    private String orderType;

    @ApiModelProperty("极速购药业务，店铺编码")
    private String storeCode;

    @ApiModelProperty("极速购药业务，店铺名称")
    private String storeName;

    @ApiModelProperty("药商id")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty("药商名称")
    private String pharmaceuticalCompanyName;

    /**
     * Integer wrappers let an unset dosage, method or flag stay null instead of becoming zero.
     */
    @ApiModelProperty("处方剂数")
    private Integer dosage;

    @ApiModelProperty("处方用法")
    private String prescriptionUsage;

    @ApiModelProperty("频次")
    private String frequency;

    @ApiModelProperty("煎药方式")
    private Integer useMethod;

    @ApiModelProperty("是否医保标签")
    private Integer isMedicalInsLabel;

    @ApiModelProperty("电商来源")
    private Integer elecSource;

    @ApiModelProperty("HIS挂号流水号")
    private String patientNumber;


}
