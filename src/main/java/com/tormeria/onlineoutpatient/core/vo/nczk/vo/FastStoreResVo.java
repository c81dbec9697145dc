/*
 * Response record describing one pharmacy store: identity, contact and opening details, fees,
 * status flags and owning pharmaceutical company, with Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class FastStoreResVo {

    @ApiModelProperty(value = "appCode")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String organId;

    /**
     * Pins the JSON key to xId; otherwise Jackson derives the name from the Lombok getter getXId
     * and writes xid.
     */
    @JsonProperty("xId")
    @ApiModelProperty(value = "药房ID")
    private String xId;

    @ApiModelProperty(value = "药房名称")
    private String storeName;

    @ApiModelProperty(value = "药房编号")
    private String storeCode;

    @ApiModelProperty(value = "药房地址")
    private String storeAddress;

    @ApiModelProperty(value = "联系电话")
    private String storeTelephone;

    @ApiModelProperty(value = "营业日期")
    private String businessDay;

    @ApiModelProperty(value = "营业时间")
    private String businessTime;

    /**
     * BigDecimal keeps fee amounts as exact decimals instead of binary floating-point
     * approximations.
     */
    @ApiModelProperty(value = "配送费")
    private BigDecimal expressFee;

    @ApiModelProperty(value = "服务费")
    private BigDecimal serviceFee;

    /**
     * Boxed Integer, so besides the 0 and 1 codes the flag may be null when unset.
     */
    @ApiModelProperty(value = "是否上线【0-下线 1-上线】")
    private Integer onlineStatus;

    @ApiModelProperty(value = "是否支持配送 【0-否 1-是】")
    private Integer distributionStatus;

    @ApiModelProperty(value = "药商ID")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;

}
