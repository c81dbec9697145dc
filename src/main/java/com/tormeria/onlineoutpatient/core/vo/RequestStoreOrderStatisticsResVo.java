/*
 * Carries one row of order statistics for a supplier and one of its stores, serving as both an API
 * response body and a spreadsheet export row. Each field has two annotations: ApiModelProperty
 * gives its description in the Swagger API docs, and Excel, from easypoi, names the column it
 * lands in on export. Lombok generates toString, equals and hashCode over all twelve fields, while
 * the getters and setters are written out by hand.
 */
package com.tormeria.onlineoutpatient.core.vo;

import cn.afterturn.easypoi.excel.annotation.Excel;
import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * 描述: 接方订单统计图表 返回参数
 */
@ToString
@EqualsAndHashCode
public class RequestStoreOrderStatisticsResVo {

    /**
     * The Excel name is the column header easypoi writes for this field, so renaming it changes
     * exported sheets but not the JSON property name, which comes from the field itself.
     */
    @ApiModelProperty(value = "药商id")
    @Excel(name = "药商id")
    private String pharmaceuticalCompanyId;
    @ApiModelProperty(value = "药商名称")
    @Excel(name = "药商名称")
    private String pharmaceuticalCompanyName;
    /**
     * Documented and exported as the store id, while the field and its JSON property are named
     * storeCode.
     */
    @ApiModelProperty(value = "药店id")
    @Excel(name = "药店id")
    private String storeCode;
    @ApiModelProperty(value = "药店名称")
    @Excel(name = "药店名称")
    private String storeName;
    /**
     * Every count is held as a String, so sorting or summing these values as numbers requires
     * parsing them first.
     */
    @ApiModelProperty(value = "申请开方量")
    @Excel(name = "申请开方量")
    private String totalCount;
    @ApiModelProperty(value = "医保处方")
    @Excel(name = "医保处方")
    private String medicalCount;
    @ApiModelProperty(value = "西药处方")
    @Excel(name = "西药处方")
    private String westernMedicineCount;
    @ApiModelProperty(value = "中药处方")
    @Excel(name = "中药处方")
    private String chineseMedicineCount;
    @ApiModelProperty(value = "审核通过处方量")
    @Excel(name = "审核通过处方量")
    private String auditSuccCount;
    @ApiModelProperty(value = "医生拒方量")
    @Excel(name = "医生拒方量")
    private String rejectCount;
    @ApiModelProperty(value = "药师拒方量")
    @Excel(name = "药师拒方量")
    private String auditFailCount;
    /**
     * Nothing in this class derives the total from rejectCount and auditFailCount; each value is
     * set on its own, so the three agree only if the caller keeps them in step.
     */
    @ApiModelProperty(value = "总拒方量")
    @Excel(name = "总拒方量")
    private String totalRejectCount;

    /**
     * Lombok's generated equals and hashCode call these getters by default, so changing what a
     * getter returns also changes equality and hashing.
     */
    public String getPharmaceuticalCompanyId() {
        return pharmaceuticalCompanyId;
    }

    public String getPharmaceuticalCompanyName() {
        return pharmaceuticalCompanyName;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getMedicalCount() {
        return medicalCount;
    }

    public String getWesternMedicineCount() {
        return westernMedicineCount;
    }

    public String getChineseMedicineCount() {
        return chineseMedicineCount;
    }

    public String getAuditSuccCount() {
        return auditSuccCount;
    }

    public String getRejectCount() {
        return rejectCount;
    }

    public String getAuditFailCount() {
        return auditFailCount;
    }

    public String getTotalRejectCount() {
        return totalRejectCount;
    }

    /**
     * Each setter stores the argument as given, with no check, so null and non-numeric strings are
     * accepted.
     */
    public void setPharmaceuticalCompanyId(final String pharmaceuticalCompanyId) {
        this.pharmaceuticalCompanyId = pharmaceuticalCompanyId;
    }

    public void setPharmaceuticalCompanyName(final String pharmaceuticalCompanyName) {
        this.pharmaceuticalCompanyName = pharmaceuticalCompanyName;
    }

    public void setStoreCode(final String storeCode) {
        this.storeCode = storeCode;
    }

    public void setStoreName(final String storeName) {
        this.storeName = storeName;
    }

    public void setTotalCount(final String totalCount) {
        this.totalCount = totalCount;
    }

    public void setMedicalCount(final String medicalCount) {
        this.medicalCount = medicalCount;
    }

    public void setWesternMedicineCount(final String westernMedicineCount) {
        this.westernMedicineCount = westernMedicineCount;
    }

    public void setChineseMedicineCount(final String chineseMedicineCount) {
        this.chineseMedicineCount = chineseMedicineCount;
    }

    public void setAuditSuccCount(final String auditSuccCount) {
        this.auditSuccCount = auditSuccCount;
    }

    public void setRejectCount(final String rejectCount) {
        this.rejectCount = rejectCount;
    }

    public void setAuditFailCount(final String auditFailCount) {
        this.auditFailCount = auditFailCount;
    }

    public void setTotalRejectCount(final String totalRejectCount) {
        this.totalRejectCount = totalRejectCount;
    }
}
