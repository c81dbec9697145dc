/*
 * Flat record of a hospital, by appCode and organ id, with one supplier and one of its stores,
 * plus an order flag.
 */
package com.tormeria.onlineoutpatient.core.vo.nczk.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class OnlinePharmaceOrStoreResVo {

    @ApiModelProperty(value = "appCode")
    private String appCode;

    @ApiModelProperty(value = "医院id")
    private String organId;

    /**
     * Boxed Integer, so null is possible besides any flag value.
     */
    @ApiModelProperty(value = " 订单判断标识")
    private Integer keepOrder;

    @ApiModelProperty(value = "药商ID")
    private String pharmaceuticalCompanyId;

    @ApiModelProperty(value = "药商名称")
    private String pharmaceuticalCompanyName;

    @ApiModelProperty(value = "药房编号")
    private String storeCode;

    @ApiModelProperty(value = "药房名称")
    private String storeName;

}
