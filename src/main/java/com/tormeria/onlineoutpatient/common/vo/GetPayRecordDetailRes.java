/*
 * Holds a payment record's visit and receipt header with its charged item lines; Lombok generates
 * the accessors, and the dates stay plain strings.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class GetPayRecordDetailRes {

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "收据号")
    private String receiptId;

    @ApiModelProperty(value = "就诊日期")
    private String admDate;

    @ApiModelProperty(value = "部门名称")
    private String deptName;

    @ApiModelProperty(value = "部门编码")
    private String deptCode;

    @ApiModelProperty(value = "收费日期")
    private String chargeDate;

    /**
     * One entry per charged item; stays null unless a caller sets it.
     */
    @ApiModelProperty(value = "收费项明细")
    private List<GetPayRecordDetailItemsRes> getPayRecordDetailItemsResList;
}
