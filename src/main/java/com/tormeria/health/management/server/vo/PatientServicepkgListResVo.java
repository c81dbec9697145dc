/*
 * One row in the patient-facing package list. It is a trimmed form of the package detail, without
 * the introduction, hospital id, status or service items.
 */
package com.tormeria.health.management.server.vo;

import java.math.BigDecimal;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class PatientServicepkgListResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "服务包id")
    private Long servicepkgId;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    /**
     * The price is an exact BigDecimal, as in the detail view.
     */
    @ApiModelProperty(value = "服务包价格")
    private BigDecimal servicepkgPrice;

    @ApiModelProperty(value = "医生id")
    private String servicerId;

    @ApiModelProperty(value = "医生姓名")
    private String servicerName;

    @ApiModelProperty(value = "医院名称")
    private String hospitalName;

    /**
     * validPeriod is read together with validPeriodUnit, since neither means much on its own.
     */
    @ApiModelProperty(value = "有效期")
    private Integer validPeriod;

    @ApiModelProperty(value = "有效期单位")
    private String validPeriodUnit;

    @ApiModelProperty(value = "封面图")
    private String coverImage;

    /**
     * Sales count as an Integer, which is null when not filled.
     */
    @ApiModelProperty(value = "已售数量")
    private Integer saleCount;
}
