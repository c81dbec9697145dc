/*
 * Describes one drug inside a classic prescription. Its xId ties it to the prescription, and
 * drugItemId ties it to a drug item. Lombok generates getters and setters.
 */
package com.tormeria.onlineoutpatient.core.vo.yc;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;

@Getter
@Setter
@ApiModel(value = "MosClassicPrescriptionDrugVo对象", description = "经典处方药品vo")
public class MosClassicPrescriptionDrugVo implements Serializable {
    /**
     * A fixed version id stops Java serialization from computing a new one whenever the fields
     * change.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键id")
    private Integer id;

    @ApiModelProperty("经典处方id")
    private String  xId;

    /**
     * Creation and update times are stored as strings rather than date types.
     */
    private String xCreateTime;

    private String xUpdateTime;

    private Long xVersion;

    @ApiModelProperty("关联药品id")
    private String drugItemId;

    @ApiModelProperty("药品名称")
    private String drugItemName;

    @ApiModelProperty("药品通用code")
    private String drugItemCommonCode;

    @ApiModelProperty("药品剂量")
    private String dose;

    @ApiModelProperty("药品规格")
    private String drugSpec;

    @ApiModelProperty("生产厂商")
    private String manufacturer;

    /**
     * BigDecimal keeps the unit price an exact decimal amount.
     */
    @ApiModelProperty("药品单价")
    private BigDecimal price;



}
