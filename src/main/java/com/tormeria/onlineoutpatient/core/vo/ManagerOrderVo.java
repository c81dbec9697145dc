/*
 * A Lombok data holder for one order in a manager's order list that serves both as a Swagger API
 * model and as an EasyPOI Excel export row. Fields marked with Excel become columns placed by
 * their orderNum, from 0 to 19. The drugCostVos collection can spread one order over several rows,
 * and needMerge joins the single-valued cells across those rows. Fields without Excel travel only
 * through the API.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelCollection;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Data generates the getters, setters, equals, hashCode and toString; chain = true makes each
 * setter return this, so values can be set in one chained expression.
 */
@Data
@Accessors(chain = true)
public class ManagerOrderVo {

    @ApiModelProperty(value = "患者id")
    private String patientId;

    @ApiModelProperty(value = "就诊记录id")
    private String admId;

    @ApiModelProperty(value = "订单id")
    private String orderId;


    /**
     * Exported as the first column; the Excel header names it the order number while the API
     * describes it differently, so the sheet and the API label the same value in different ways.
     */
    @ApiModelProperty(value = "诊疗编号")
    @Excel(name = "订单编号", orderNum = "0", needMerge = true)
    private String dealSeq;

    @ApiModelProperty(value = "对接编号")
    @Excel(name = "对接编号" , orderNum = "1", needMerge = true)
    private String orderSeq;

    @ApiModelProperty(value = "订单创建日期")
    @Excel(name = "订单创建日期", orderNum = "2", needMerge = true)
    private String createTimeStr;

    /**
     * Raw timestamp with no Excel annotation; only createTimeStr reaches the sheet, so that string
     * must be filled for the column to show a date.
     */
    private Date xCreateTime;

    @ApiModelProperty(value = "订单完成日期")
    @Excel(name = "订单完成日期", orderNum = "3", needMerge = true)
    private String updateTimeStr;

    private Date xUpdateTime;

    @ApiModelProperty(value = "医院名称")
    @Excel(name = "医院名称" , orderNum = "4", needMerge = true)
    private String hospitalName;


    @Excel(name = "医生名称" , orderNum = "5", needMerge = true)
    @ApiModelProperty(value = "医生姓名")
    private String doctorName;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @Excel(name = "科室名称" , orderNum = "6", needMerge = true)
    @ApiModelProperty(value = "科室名称")
    private String deptName;

    @Excel(name = "患者名称" , orderNum = "7", needMerge = true)
    @ApiModelProperty(value = "病人姓名")
    private String patientName;

    @ApiModelProperty(value = "就诊卡类型")
    private String patCardType;

    /**
     * The readable type name is exported, while the patCardType code above stays out of the sheet.
     */
    @Excel(name = "患者费用类别" , orderNum = "8", needMerge = true)
    @ApiModelProperty(value = "患者费用类别名称")
    private String patCardTypeName;

    @ApiModelProperty(value = "患病时间")
    private String illnessTime;

    @ApiModelProperty(value = "是否就诊过 0代表未就诊 1代表曾就诊")
    private String visited;

    @Excel(name = "描述" , orderNum = "9", needMerge = true)
    @ApiModelProperty(value = "描述")
    private String description;


    @Excel(name = "问题" , orderNum = "10", needMerge = true)
    @ApiModelProperty(value = "问题")
    private String question;

    @Excel(name = "标签" , orderNum = "11", needMerge = true)
    @ApiModelProperty(value = "标签")
    private String tags;

    @ApiModelProperty(value = "支付方式")
    private String payMethod;

    @ApiModelProperty(value = "支付时间")
    private String payTimeStr;

    /**
     * The text form is exported; the integer status below is carried only in the API model.
     */
    @Excel(name = "订单状态" , orderNum = "12", needMerge = true)
    @ApiModelProperty(value = "订单状态")
    private String statusStr;

    @ApiModelProperty(value = "订单状态")
    private Integer status;

    private Date payTime;

    @ApiModelProperty(value = "诊疗意见")
    private String medicalOpinion;



    /**
     * A BigDecimal column whose Excel header says registration fee, although the API describes it
     * as the paid amount.
     */
    @Excel(name = "挂号费" , orderNum = "13", needMerge = true)
    @ApiModelProperty(value = "支付金额")
    private BigDecimal payAmount;
    /**
     * Each DrugCostVo becomes its own row under the column group at position 14, so an order with
     * three drug entries fills three rows, and every needMerge column merges its cell over those
     * three rows.
     */
    @ExcelCollection(name = "处方信息" , orderNum = "14")
    private List<DrugCostVo> drugCostVos;

    @Excel(name = "配送距离(km)" , orderNum = "15", needMerge = true)
    @ApiModelProperty(value = "配送距离")
    private String deliveryDistance;

    @Excel(name = "省(直辖市)" , orderNum = "16", needMerge = true)
    @ApiModelProperty(value = "省(直辖市)")
    private String province;

    @Excel(name = "区(县)" , orderNum = "17", needMerge = true)
    @ApiModelProperty(value = "区(县)")
    private String county;

    /**
     * Numeric flag kept out of the export; the testData string below is what the sheet shows as
     * column 18.
     */
    @ApiModelProperty(value = "是否为测试数据")
    private Long noTestPatiact;

    @Excel(name = "是否为测试数据" , orderNum = "18", needMerge = true)
    @ApiModelProperty(value = "是否为测试数据")
    private String  testData;

    @ApiModelProperty(value = "his预约号")
    @Excel(name = "his预约号" , orderNum = "19", needMerge = true)
    private String hisClinicCode;

    /**
     * No Swagger or Excel annotation, so this value is neither documented in the API model nor
     * exported.
     */
    private Integer servType;



}
