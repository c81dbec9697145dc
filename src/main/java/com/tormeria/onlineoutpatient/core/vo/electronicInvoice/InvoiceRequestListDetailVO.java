/*
 * Describes one line of the itemized charge list in an electronic invoice request, covering the
 * charge item, drug category, product description, price, quantity, amounts and medical-insurance
 * classification. Every field is a String with a plain getter and setter, so values pass through
 * exactly as they were set, with no parsing, rounding or range checks. The Swagger annotations
 * only feed generated API docs, and most fields are marked optional there (选填). Nothing in the
 * class ties fields together, so checking that amt agrees with std times number, or that selfAmt
 * fits within amt, is left to the code that fills it.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * @description: 清单项目明细
 */
@ApiModel("清单项目明细")
public class InvoiceRequestListDetailVO {

    /**
     * The annotation says a filled code must appear in the platform's charge-item list, but
     * nothing here enforces that, so an unknown code is held and passed on unchanged.
     */
    @ApiModelProperty("收费项目代码 填写业务系统内部编码值，由医疗平台配置对照,如：床位费、检查费 如填写，值必须在收费项目列表中存在 选填")
    private String chargeCode;

    @ApiModelProperty("收费项目名称 选填")
    private String chargeName;

    @ApiModelProperty("处方编码 选填")
    private String prescribeCode;

    @ApiModelProperty("药品类别编码 如药品分类编码01，有则填写 选填")
    private String listTypeCode;

    @ApiModelProperty("药品类别名称 如药品分类名称，抗生素类抗感染药物 选填")
    private String listTypeName;

    @ApiModelProperty("明细流水号 选填")
    private String listDetailNo;

    @ApiModelProperty("费用类型 选填")
    private String chrgtype;

    /**
     * The annotation text is empty, so the generated docs show no description for this field,
     * unlike its neighbour chrgtype.
     */
    @ApiModelProperty("")
    private String chrgtypeCode;

    @ApiModelProperty("编码 如药品编码，有则填写 选填")
    private String code;

    @ApiModelProperty("药品名称 如药品名称，器材名称等")
    private String name;

    @ApiModelProperty("剂型 选填")
    private String form;

    @ApiModelProperty("规格 选填")
    private String specification;

    @ApiModelProperty("计量单位 选填")
    private String unit;

    /**
     * Prices, quantities and amounts are kept as text, so callers choose the number format (for
     * example "12.50" versus "12.5"), and a malformed number is only caught by whatever later
     * reads it.
     */
    @ApiModelProperty("单价 ")
    private String std;

    @ApiModelProperty("数量")
    private String number;

    @ApiModelProperty("金额")
    private String amt;

    @ApiModelProperty("自费金额")
    private String selfAmt;

    @ApiModelProperty("备注  选填")
    private String remark;

    @ApiModelProperty("应收费用 选填")
    private String receivableAmt;

    /**
     * The annotation joins its text with newline characters, so the docs list the accepted codes
     * 1, 2 and 3 on separate lines; the setter still accepts any string.
     */
    @ApiModelProperty("医保药品分类 1：无自负/甲\n" +
            "2：有自负/乙\n" +
            "3：全自负/丙\n" +
            " 选填")
    private String medicalCareType;

    @ApiModelProperty("医保项目类型 选填")
    private String medCareItemType;

    /**
     * Stored as free text, so whether a rate is written as a fraction or a percentage depends
     * entirely on the caller.
     */
    @ApiModelProperty("医保报销比例 选填")
    private String medCareReimburseRate;

    /**
     * Being a String, if this is ever compared as text then "10" sorts before "2", so zero-padding
     * or numeric parsing would be needed to get numeric order.
     */
    @ApiModelProperty("序号 选填")
    private String sortNo;

    /**
     * No constructor is declared, so Java's implicit no-argument one leaves every field null until
     * its setter runs; each getter returns the stored reference directly.
     */
    public String getChargeCode() {
        return chargeCode;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getPrescribeCode() {
        return prescribeCode;
    }

    public String getListTypeCode() {
        return listTypeCode;
    }

    public String getListTypeName() {
        return listTypeName;
    }

    public String getListDetailNo() {
        return listDetailNo;
    }

    public String getChrgtype() {
        return chrgtype;
    }

    public String getChrgtypeCode() {
        return chrgtypeCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getForm() {
        return form;
    }

    public String getSpecification() {
        return specification;
    }

    public String getUnit() {
        return unit;
    }

    public String getStd() {
        return std;
    }

    public String getNumber() {
        return number;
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

    public String getReceivableAmt() {
        return receivableAmt;
    }

    public String getMedicalCareType() {
        return medicalCareType;
    }

    public String getMedCareItemType() {
        return medCareItemType;
    }

    public String getMedCareReimburseRate() {
        return medCareReimburseRate;
    }

    public String getSortNo() {
        return sortNo;
    }

    /**
     * Each setter stores the argument as given, including null or an empty string; final only
     * stops the parameter from being reassigned inside the method.
     */
    public void setChargeCode(final String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public void setChargeName(final String chargeName) {
        this.chargeName = chargeName;
    }

    public void setPrescribeCode(final String prescribeCode) {
        this.prescribeCode = prescribeCode;
    }

    public void setListTypeCode(final String listTypeCode) {
        this.listTypeCode = listTypeCode;
    }

    public void setListTypeName(final String listTypeName) {
        this.listTypeName = listTypeName;
    }

    public void setListDetailNo(final String listDetailNo) {
        this.listDetailNo = listDetailNo;
    }

    public void setChrgtype(final String chrgtype) {
        this.chrgtype = chrgtype;
    }

    public void setChrgtypeCode(final String chrgtypeCode) {
        this.chrgtypeCode = chrgtypeCode;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setForm(final String form) {
        this.form = form;
    }

    public void setSpecification(final String specification) {
        this.specification = specification;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public void setStd(final String std) {
        this.std = std;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public void setAmt(final String amt) {
        this.amt = amt;
    }

    public void setSelfAmt(final String selfAmt) {
        this.selfAmt = selfAmt;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setReceivableAmt(final String receivableAmt) {
        this.receivableAmt = receivableAmt;
    }

    public void setMedicalCareType(final String medicalCareType) {
        this.medicalCareType = medicalCareType;
    }

    public void setMedCareItemType(final String medCareItemType) {
        this.medCareItemType = medCareItemType;
    }

    public void setMedCareReimburseRate(final String medCareReimburseRate) {
        this.medCareReimburseRate = medCareReimburseRate;
    }

    public void setSortNo(final String sortNo) {
        this.sortNo = sortNo;
    }
}
