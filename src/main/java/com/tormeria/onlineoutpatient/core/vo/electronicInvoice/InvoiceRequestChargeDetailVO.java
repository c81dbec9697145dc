/*
 * Describes one charge line of an electronic invoice: sequence number, charge code and name, unit,
 * charge standard, amount, self-paid amount and remark. InvoiceRequestBodyVO holds a list of
 * these. All fields are Strings with plain getters and setters, and nothing checks their values.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(" 收费项目明细")
public class InvoiceRequestChargeDetailVO {
    /**
     * Within one request the items must be numbered 1, 2, 3 and so on with no repeats. This class
     * keeps only its own number, so the code that builds the list must assign the numbers.
     */
    @ApiModelProperty(" 序号 默认从1开始，每个收费项目序号值递增1，本次不允许重复")
    private String sortNo;

    /**
     * Takes the business system's internal code, which the medical platform maps; the annotation
     * lists the accepted codes with their names, such as 44702 for consultation fees.
     */
    @ApiModelProperty(" 收费项目代码 填写业务系统内部编码值，由医疗平台配置对照44702 诊查费\n" +
            "44705 检查费\n" +
            "44703 治疗费\n" +
            "44704 化验费\n" +
            "44709 卫生材料费\n" +
            "44903 西药费\n" +
            "44901 中药饮片\n" +
            "44902 中成药费\n" +
            "44710 一般诊疗费\n" +
            "44701 挂号费\n" +
            "4479901 床位费\n" +
            "4470601 手术费\n" +
            "4479903 护理费\n" +
            "44711 其他门急诊费\n" +
            "44905 其他住院收费")
    private String chargeCode;

    @ApiModelProperty("收费项目名称 填写业务系统内部项目名称")
    private String chargeName;

    @ApiModelProperty("计量单位 ")
    private String unit;

    @ApiModelProperty("收费标准")
    private String number;

    @ApiModelProperty("收费标准")
    private String std;

    @ApiModelProperty("金额")
    private String amt;

    /**
     * The self-paid part of this item's amount, held as a separate String; nothing here checks it
     * against amt.
     */
    @ApiModelProperty("自费金额")
    private String selfAmt;

    @ApiModelProperty("备注 选填")
    private String remark;

    public String getSortNo() {
        return sortNo;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getUnit() {
        return unit;
    }

    public String getNumber() {
        return number;
    }

    public String getStd() {
        return std;
    }

    public String getAmt() {
        return amt;
    }

    public String getSelfAmt() {
        return selfAmt;
    }

    public String getRemark() {
        return remark;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setSelfAmt(String selfAmt) {
        this.selfAmt = selfAmt;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
