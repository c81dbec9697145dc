/*
 * Carries one prescription line as plain String properties covering drug, dosage, usage, pricing
 * and supplier data, each with a getter, a setter and a place in toString. The class neither
 * validates nor converts anything: numbers, codes and flags are kept as the text they were given,
 * and a getter returns exactly what the last setter stored, null included. It is the element type
 * of the items lists in PrescriptionDetailRes and OutpatientPrescriptionDetailsRes.
 * DesensitizationUtils.desensitize leaves it unchanged, since no field carries
 * DesensitizationFiled and String fields count as basic types that are not walked.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * No equals or hashCode is defined, so two instances holding the same values compare unequal and
 * act as distinct keys in hash-based collections.
 */
public class PrescriptionDetailInfo {
    /**
     * factoryCode and factoryName are separate fields; setting one neither fills nor checks the
     * other.
     */
    @ApiModelProperty("厂家代码")
    private String factoryCode;

    @ApiModelProperty("备注")
    private String note;

    @ApiModelProperty("药品代码")
    private String drugCode;

    /**
     * drugUseTimeCode sits beside drugUseTime, and the class keeps the two independently, so a
     * caller changing one must update the other itself.
     */
    @ApiModelProperty("用药时间代码")
    private String drugUseTimeCode;

    /**
     * dispensingUnit, doseUnits and unitsDose are three separate unit fields; no conversion
     * between them happens here.
     */
    @ApiModelProperty("配发单位")
    private String dispensingUnit;

    /**
     * usage pairs with usageCode in the same loose way; both are free text with no lookup.
     */
    @ApiModelProperty("用法")
    private String usage;

    /**
     * dispensingAmount, totalQuantity, singleDose and singleNum are text, so values such as "1.5"
     * or "" are accepted and any arithmetic needs parsing by the caller.
     */
    @ApiModelProperty("配发数量")
    private String dispensingAmount;

    /**
     * reductionCoefficient and discounts are stored as given; nothing here applies them to
     * unitPrice or amount.
     */
    @ApiModelProperty("折扣系数")
    private String reductionCoefficient;

    @ApiModelProperty("总数量")
    private String totalQuantity;

    @ApiModelProperty("折扣")
    private String discounts;

    @ApiModelProperty("剂量单位")
    private String doseUnits;

    /**
     * Same name and label as the voucherCode field in this package's request classes; the class
     * itself never compares or copies it.
     */
    @ApiModelProperty("凭证代码")
    private String voucherCode;

    /**
     * drugSpecification and storageConditions are descriptive text that toString prints in full.
     */
    @ApiModelProperty("药品规格")
    private String drugSpecification;

    /**
     * selfPreparedDrug is a flag kept as text, and the class defines no allowed values for it.
     */
    @ApiModelProperty("自制药标志")
    private String selfPreparedDrug;

    /**
     * unitPrice, amount, actualAmount, amountReceivable, receivable and preferentialPrice are
     * independent strings. None is computed from another, so whoever fills them must keep the
     * totals consistent.
     */
    @ApiModelProperty("单价")
    private String unitPrice;

    @ApiModelProperty("金额")
    private String amount;

    /**
     * serialNumber and groupNumber are text, so sorting on them compares characters: "10" sorts
     * before "2" unless the caller parses them first.
     */
    @ApiModelProperty("序号")
    private String serialNumber;

    @ApiModelProperty("用药时间")
    private String drugUseTime;

    @ApiModelProperty("实际金额")
    private String actualAmount;

    @ApiModelProperty("应收金额")
    private String amountReceivable;

    @ApiModelProperty("单次剂量")
    private String singleDose;

    @ApiModelProperty("厂家名称")
    private String factoryName;

    @ApiModelProperty("应收")
    private String receivable;

    @ApiModelProperty("组号")
    private String groupNumber;

    @ApiModelProperty("储存条件")
    private String storageConditions;

    @ApiModelProperty("剂量单位数")
    private String unitsDose;

    @ApiModelProperty("用法代码")
    private String usageCode;

    @ApiModelProperty("单次数量")
    private String singleNum;

    /**
     * daysNumber and days carry the same Swagger label, but they are separate fields and the class
     * keeps no link between them.
     */
    @ApiModelProperty("天数")
    private String daysNumber;

    /**
     * drugName has no masking annotation, so DesensitizationUtils passes it through unchanged.
     */
    @ApiModelProperty("药品名称")
    private String drugName;

    @ApiModelProperty("天数")
    private String days;

    /**
     * arguments is free text that nothing in the class parses.
     */
    @ApiModelProperty("参数")
    private String arguments;

    @ApiModelProperty("优惠价格")
    private String preferentialPrice;

    /**
     * Every getter returns the stored reference as is, so an unset field reads back as null.
     */
    public String getFactoryCode() {
        return factoryCode;
    }

    /**
     * Setters store the argument directly with no trimming or checks, and null is accepted.
     */
    public void setFactoryCode(String factoryCode) {
        this.factoryCode = factoryCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getDrugUseTimeCode() {
        return drugUseTimeCode;
    }

    public void setDrugUseTimeCode(String drugUseTimeCode) {
        this.drugUseTimeCode = drugUseTimeCode;
    }

    public String getDispensingUnit() {
        return dispensingUnit;
    }

    public void setDispensingUnit(String dispensingUnit) {
        this.dispensingUnit = dispensingUnit;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getDispensingAmount() {
        return dispensingAmount;
    }

    public void setDispensingAmount(String dispensingAmount) {
        this.dispensingAmount = dispensingAmount;
    }

    public String getReductionCoefficient() {
        return reductionCoefficient;
    }

    public void setReductionCoefficient(String reductionCoefficient) {
        this.reductionCoefficient = reductionCoefficient;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getDoseUnits() {
        return doseUnits;
    }

    public void setDoseUnits(String doseUnits) {
        this.doseUnits = doseUnits;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getDrugSpecification() {
        return drugSpecification;
    }

    public void setDrugSpecification(String drugSpecification) {
        this.drugSpecification = drugSpecification;
    }

    public String getSelfPreparedDrug() {
        return selfPreparedDrug;
    }

    public void setSelfPreparedDrug(String selfPreparedDrug) {
        this.selfPreparedDrug = selfPreparedDrug;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getDrugUseTime() {
        return drugUseTime;
    }

    public void setDrugUseTime(String drugUseTime) {
        this.drugUseTime = drugUseTime;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(String amountReceivable) {
        this.amountReceivable = amountReceivable;
    }

    public String getSingleDose() {
        return singleDose;
    }

    public void setSingleDose(String singleDose) {
        this.singleDose = singleDose;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public String getReceivable() {
        return receivable;
    }

    public void setReceivable(String receivable) {
        this.receivable = receivable;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getStorageConditions() {
        return storageConditions;
    }

    public void setStorageConditions(String storageConditions) {
        this.storageConditions = storageConditions;
    }

    public String getUnitsDose() {
        return unitsDose;
    }

    public void setUnitsDose(String unitsDose) {
        this.unitsDose = unitsDose;
    }

    public String getUsageCode() {
        return usageCode;
    }

    public void setUsageCode(String usageCode) {
        this.usageCode = usageCode;
    }

    public String getSingleNum() {
        return singleNum;
    }

    public void setSingleNum(String singleNum) {
        this.singleNum = singleNum;
    }

    public String getDaysNumber() {
        return daysNumber;
    }

    public void setDaysNumber(String daysNumber) {
        this.daysNumber = daysNumber;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getPreferentialPrice() {
        return preferentialPrice;
    }

    public void setPreferentialPrice(String preferentialPrice) {
        this.preferentialPrice = preferentialPrice;
    }

    /**
     * Prints the fields in declaration order with each value in single quotes, so a null appears
     * as 'null'. A new field must be added here by hand to show up in log output.
     */
    @Override
    public String toString() {
        return "PrescriptionDetailInfo{" +
                "factoryCode='" + factoryCode + '\'' +
                ", note='" + note + '\'' +
                ", drugCode='" + drugCode + '\'' +
                ", drugUseTimeCode='" + drugUseTimeCode + '\'' +
                ", dispensingUnit='" + dispensingUnit + '\'' +
                ", usage='" + usage + '\'' +
                ", dispensingAmount='" + dispensingAmount + '\'' +
                ", reductionCoefficient='" + reductionCoefficient + '\'' +
                ", totalQuantity='" + totalQuantity + '\'' +
                ", discounts='" + discounts + '\'' +
                ", doseUnits='" + doseUnits + '\'' +
                ", voucherCode='" + voucherCode + '\'' +
                ", drugSpecification='" + drugSpecification + '\'' +
                ", selfPreparedDrug='" + selfPreparedDrug + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", amount='" + amount + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", drugUseTime='" + drugUseTime + '\'' +
                ", actualAmount='" + actualAmount + '\'' +
                ", amountReceivable='" + amountReceivable + '\'' +
                ", singleDose='" + singleDose + '\'' +
                ", factoryName='" + factoryName + '\'' +
                ", receivable='" + receivable + '\'' +
                ", groupNumber='" + groupNumber + '\'' +
                ", storageConditions='" + storageConditions + '\'' +
                ", unitsDose='" + unitsDose + '\'' +
                ", usageCode='" + usageCode + '\'' +
                ", singleNum='" + singleNum + '\'' +
                ", daysNumber='" + daysNumber + '\'' +
                ", drugName='" + drugName + '\'' +
                ", days='" + days + '\'' +
                ", arguments='" + arguments + '\'' +
                ", preferentialPrice='" + preferentialPrice + '\'' +
                '}';
    }
}
