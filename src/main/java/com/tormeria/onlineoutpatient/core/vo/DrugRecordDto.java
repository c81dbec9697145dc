/*
 * Carries one prescribed drug line between the outpatient service and its API callers: dose,
 * frequency, route, packing units, price, amounts taken and free-text reason. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString over every field, so two records with
 * equal field values compare equal and adding a field changes that equality. The Swagger
 * annotations only describe fields in the API documentation, and "required = true" there enforces
 * nothing, so any field, including the BigDecimal amounts, may arrive null. The combined display
 * strings priceDrugDosage and usageDesc are stored as given; nothing in this class derives them
 * from price, drugDosage, frequencyDesc, singleDoes, minBillPackingUnit or drugUsageDesc, so a
 * caller that changes those parts must rebuild the combined text itself. The same goes for
 * totalPrice, which is not computed here from itemPrice or drugQuantity.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>
 * 药品开药记录 DTO
 * </p>
 */
@Data
public class DrugRecordDto {
    /**
     * 单次剂量
     */
    @ApiModelProperty(name = "singleDoes", value = "单次剂量", required = true, dataType = "BigDecimal")
    private BigDecimal singleDoes;
    /**
     * 药品编码
     */
    @ApiModelProperty(name = "drugCode", value = "药品编码", required = true, dataType = "String")
    private String drugCode;
    /**
     * 最小计费包装单位
     */
    @ApiModelProperty(name = "minBillPackingUnit", value = "最小计费包装单位", required = true, dataType = "String")
    private String minBillPackingUnit;
    /**
     * 药品名称
     */
    @ApiModelProperty(name = "commonName", value = "药品名称", required = true, dataType = "String")
    private String commonName;
    /**
     * 规格说明
     */
    @ApiModelProperty(name = "drugSpec", value = "规格说明", required = true, dataType = "String")
    private String drugSpec;
    /**
     * 药品价格
     */
    @ApiModelProperty(name = "price", value = "药品价格", required = true, dataType = "BigDecimal")
    private BigDecimal price;
    /**
     * 整包装单位
     */
    @ApiModelProperty(name = "wholePackingUnit", value = "整包装单位", required = true, dataType = "String")
    private String wholePackingUnit;
    /**
     * 频次
     */
    @ApiModelProperty(name = "frequencyDesc", value = "频次", required = true, dataType = "String")
    private String frequencyDesc;
    /**
     * 给药途径
     */
    @ApiModelProperty(name = "drugUsageDesc", value = "给药途径", required = true, dataType = "String")
    private String drugUsageDesc;
    /**
     * 备注
     */
    @ApiModelProperty(name = "remark", value = "备注", required = false, dataType = "String")
    private String remark;
    /**
     * 取药量
     */
    @ApiModelProperty(name = "drugDosage", value = "取药量", required = true, dataType = "Integer")
    private BigDecimal drugDosage;
    /**
     * 价格+取药量
     */
    @ApiModelProperty(name = "priceDrugDosage", value = "价格+取药量", required = false, dataType = "String")
    private String priceDrugDosage;
    /**
     * 频次+单次剂量+最小计费包装单位+给药途径
     */
    @ApiModelProperty(name = "usageDesc", value = "频次+单次剂量+最小计费包装单位+给药途径", required = false, dataType = "String")
    private String usageDesc;
    /**
     * 周期
     */
    @ApiModelProperty(name = "cycle", value = "周期", required = true, dataType = "Integer")
    private Integer cycle;
    /**
     * 药品名称
     */
    @ApiModelProperty(name = "productName", value = "药品名称", required = false, dataType = "String")
    private String productName;
    /**
     * 理由
     */
    @ApiModelProperty(name = "reason", value = "理由", required = false, dataType = "String")
    private String reason;
    /**
     * 最小包装剂量
     */
    @ApiModelProperty(name = "measureNum", value = "最小包装剂量", required = true, dataType = "BigDecimal")
    private BigDecimal measureNum;
    /**
     * 最小计费包装数量
     */
    @ApiModelProperty(name = "minBillPackingNum", value = "最小计费包装数量", required = true, dataType = "Integer")
    private BigDecimal minBillPackingNum;
    /**
     * 用药途径id
     */
    @ApiModelProperty(name = "usageId", value = "用药途径id", required = false, dataType = "String")
    private String usageId;
    /**
     * 频次id
     */
    @ApiModelProperty(name = "frequencyId", value = "频次id ", required = false, dataType = "String")
    private String frequencyId;
    /**
     * 理由id
     */
    @ApiModelProperty(name = "reasonId", value = "理由id", required = false, dataType = "String")
    private String reasonId;
    /**
     * 药品ID
     */
    @ApiModelProperty(name = "xId", value = "药品ID", required = false, dataType = "String")
    private String xId;
    /**
     * 计量单位
     */
    @ApiModelProperty(name = "measureUnit", value = "计量单位", required = true, dataType = "String")
    private String measureUnit;

    /**
     * 药品类型
     */
    @ApiModelProperty(name = "type", value = "药品类型", required = false, dataType = "Integer")
    private Integer type;

    /**
     * Unlike its neighbours this annotation has no name attribute, so the documented property name
     * falls back to the field name drugType; the field is kept apart from the more general type
     * field above. The codes 1, 2 and 3 listed in the description are documentation only: the
     * Integer can be null or hold any other value, and nothing in this class checks it, so code
     * that branches on drug kind must handle unknown or missing values.
     */
    @ApiModelProperty(value = "药品类型 【1-西药 2-中成药 3-中药】", required = false, dataType = "Integer")
    private Integer drugType;

    /**
     * 药品项目价格 药品单价
     */
    private BigDecimal itemPrice;

    /**
     * 药品项总价格
     */
    @ApiModelProperty(name = "totalPrice", value = "药品项总价格", required = true, dataType = "BigDecimal")
    private BigDecimal totalPrice;

    /**
     * 患者选择的取药量
     */
    @ApiModelProperty(name = "drugQuantity", value = "患者选择的取药量", required = true, dataType = "BigDecimal")
    private BigDecimal drugQuantity;

}
