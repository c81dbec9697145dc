/*
 * Maps one row of the inquiry_drugstore table to a MyBatis-Plus entity. Each row holds a
 * pharmacy's contact details, opening days and hours, delivery and service fees, its online,
 * delivery and enabled flags, its delivery-service shop and developer identifiers, and its
 * supplier link. Lombok generates the accessors, plus equals, hashCode and toString over every
 * field.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 实体模型:inquiry_drugstore
 */
@TableName("inquiry_drugstore")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class InquiryDrugstoreEntity {

    private static final long serialVersionUID = 1L;

    /**
     * With ID_WORKER, MyBatis-Plus generates a 64-bit id on insert when xId is null, so new rows
     * leave it unset.
     */
    @TableId(type= IdType.ID_WORKER)
    private Long xId;

    private Date xCreateTime;

    private Date xUpdateTime;

    private Long  xVersion;

    private String xRemark;

    @ApiModelProperty(value = "appCode")
    private  String appCode;

    @ApiModelProperty(value = "医院id")
    private  String organId;

    @ApiModelProperty(value = "药房名称")
    private  String storeName;

    @ApiModelProperty(value = "药房编号")
    private  String storeCode;

    @ApiModelProperty(value = "药房地址")
    private  String storeAddress;

    @ApiModelProperty(value = "联系电话")
    private  String storeTelephone;

    /**
     * Opening days and hours are free-form strings, and nothing here checks their format.
     */
    @ApiModelProperty(value = "营业日期")
    private  String businessDay;

    @ApiModelProperty(value = "营业时间")
    private  String businessTime;

    /**
     * The Lombok equals compares this field with BigDecimal.equals, which also compares scale, so
     * fees of 5.0 and 5.00 make two otherwise identical entities unequal.
     */
    @ApiModelProperty(value = "配送费")
    private BigDecimal expressFee;

    @ApiModelProperty(value = "服务费")
    private BigDecimal serviceFee;

    @ApiModelProperty(value = "是否上线【0-下线 1-上线】")
    private  Integer onlineStatus;

    @ApiModelProperty(value = "是否支持配送【0-否 1-是】")
    private  Integer distributionStatus;

    @ApiModelProperty(value = "状态【0-禁用 1-启用】")
    private Integer status;

    @ApiModelProperty(value = "顺丰同城shopId")
    private  String shopId;

    @ApiModelProperty(value = "顺丰同城串点模式shopId")
    private  String crossShopId;

    @ApiModelProperty(value = "顺丰同城devId")
    private  String devId;

    @ApiModelProperty(value = "药商ID")
    private  String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private  String pharmaceuticalCompanyName;
    
}
