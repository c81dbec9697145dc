/*
 * Prescription drug cost row, used both as an API model and as an EasyPOI Excel export row.
 * Setters return this, so calls can be chained.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelTarget;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Description 处方药品费用
 */
@Data
@ExcelTarget("ManagerOrderVo")
@Accessors(chain = true)
public class DrugCostVo {

    /**
     * The orderNum values 0 through 4 fix the export column order: order id, pay time, western,
     * patent and herbal fees.
     */
    @Excel(name = "处方订单号", orderNum = "0")
    @ApiModelProperty(value = "处方订单号")
    private String presId;

    @ApiModelProperty(value = "处方支付时间")
    private Date payTime;

    @Excel(name = "处方支付时间", orderNum = "1")
    @ApiModelProperty(value = "处方支付时间")
    private String payTimeStr;
    @Excel(name = "西药费", orderNum = "2")
    @ApiModelProperty(value = "西药费")
    private BigDecimal westernMedicinePrice;
    @Excel(name = "成药费", orderNum = "3")
    @ApiModelProperty(value = "成药费")
    private BigDecimal chinesePatentMedicinePrice;
    /**
     * Unlike the other two fees, this is a String, so it is written to the sheet as text.
     */
    @Excel(name = "草药费", orderNum = "4")
    @ApiModelProperty(value = "草药费")
    private String herbalMedicinePrice;
    /**
     * This field is not exported.
     */
    @ApiModelProperty(value = "就诊记录id")
    private String admissionId;
}
