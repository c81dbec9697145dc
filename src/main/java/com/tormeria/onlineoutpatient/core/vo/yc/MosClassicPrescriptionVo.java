/*
 * Represents a classic prescription as the API shows it: its text, status, category, dose limits,
 * usage, frequency, diagnosis, single-dose price and its drugs. Each drug is a
 * MosClassicPrescriptionDrugVo whose xId names this prescription. Lombok generates getters and
 * setters. The class is Serializable, and so is each drug in its nested list.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Getter
@Setter
@ApiModel(value = "MosClassicPrescriptionVo对象", description = "经典处方vo")
public class MosClassicPrescriptionVo implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("经典处方id")
    private String xId;

    private String xCreateTime;

    private String xUpdateTime;

    private Long xVersion;

    /**
     * Only 0 and 1 have a meaning here, so a null or any other value is neither enabled nor
     * disabled.
     */
    @ApiModelProperty("0-启用 1-禁用")
    private Integer status;

    @ApiModelProperty("名方类别id")
    private Integer category;

    @ApiModelProperty("名方类别名称")
    private String categoryName;

    @ApiModelProperty("名方类别编码")
    private String categoryCode;

    @ApiModelProperty("经典处方名称")
    private String name;

    @ApiModelProperty("经典处方图片")
    private String icon;

    @ApiModelProperty("适应症")
    private String indication;

    @ApiModelProperty("功效描述")
    private String efficacy;

    @ApiModelProperty("注意事项")
    private String attention;

    /**
     * This field and minDosage are whole counts of doses, held as Long and so possibly null.
     */
    @ApiModelProperty("最大限购剂数")
    private Long maxDosage;

    @ApiModelProperty("最少限购剂数")
    private Long minDosage;

    @ApiModelProperty("处方用法Id")
    private String prescriptionUsageId;

    @ApiModelProperty("处方用法")
    private String prescriptionUsage;

    /**
     * A reader must split this value on commas to get the separate diagnosis names.
     */
    @ApiModelProperty("诊断名称 多个用逗号拼接")
    private String icdName;

    @ApiModelProperty("证型")
    private String tcmSyndrome;

    @ApiModelProperty("频次id")
    private String frequencyId;

    @ApiModelProperty("频次")
    private String frequency;

    @ApiModelProperty("处方规格")
    private String specifications;

    @ApiModelProperty("处方单剂价格")
    private BigDecimal price;

    @ApiModelProperty("问题题目")
    private String question;

    @ApiModelProperty("药品集合")
    List<MosClassicPrescriptionDrugVo> drugVoList;

}
