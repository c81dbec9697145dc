/*
 * Holds one prescription record as 34 String properties, each with a plain getter and setter and
 * labelled for API documentation by ApiModelProperty. Only the implicit no-argument constructor
 * exists, so every property starts as null until its setter is called, and no setter validates,
 * trims or cross-checks its input. Two properties, the patient number and the name, carry a
 * DesensitizationFiled marker whose handling lies outside this class. toString renders all
 * properties in declaration order as one line of text.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.onlineoutpatient.common.annotations.DesensitionType;
import com.tormeria.onlineoutpatient.common.annotations.DesensitizationFiled;

import io.swagger.annotations.ApiModelProperty;

/**
 * @Description 处方信息
 */
public class PrescriptionInfo {
    /**
     * Every property here is a String, including amounts, times, counts and age, so callers must
     * parse values themselves; no format is enforced.
     */
    @ApiModelProperty(value = "备注")
    private String note;

    @ApiModelProperty(value = "药房代码")
    private String pharmacyCode;

    @ApiModelProperty(value = "处方审核者")
    private String presReviewer;

    @ApiModelProperty(value = "中药用法名称")
    private String herbUsageName;

    /**
     * Code and name pairs, such as departmentCode with departmentName or doctorCode with
     * doctorName, are stored separately, and nothing here keeps the two halves consistent.
     */
    @ApiModelProperty(value = "科室代码")
    private String departmentCode;

    @ApiModelProperty(value = "处方类别代码")
    private String recipeClassCode;

    @ApiModelProperty(value = "处方审核日期")
    private String presReviewDate;

    /**
     * chargeableTime, occurrenceTime, billingTime and presReviewDate are free-form text, so
     * comparing or sorting them as strings only gives time order if every producer uses one fixed,
     * zero-padded format.
     */
    @ApiModelProperty(value = "计费时间")
    private String chargeableTime;

    @ApiModelProperty(value = "医生姓名")
    private String doctorName;

    @ApiModelProperty(value = "处方类别")
    private String recipeClass;

    @ApiModelProperty(value = "配药师代码")
    private String dispenserCode;

    /**
     * discounts, actualAmount and amountReceivable are text, so arithmetic needs explicit parsing,
     * and "12.50" and "12.5" compare unequal as strings even though the amounts match.
     */
    @ApiModelProperty(value = "折扣")
    private String discounts;

    @ApiModelProperty(value = "药房名称")
    private String pharmacyName;

    @ApiModelProperty(value = "发生时间")
    private String occurrenceTime;

    /**
     * The MEDICAL_CARD marker is metadata only; getPatientNumber and toString still return the
     * value exactly as it was set.
     */
    @ApiModelProperty(value = "患者编号")
    @DesensitizationFiled(type = DesensitionType.MEDICAL_CARD)
    private String patientNumber;

    /**
     * The review result, reviewer, reviewer code, review date and review count are independent
     * strings, with no rule here tying a result to a reviewer or a date.
     */
    @ApiModelProperty(value = "处方审核结果")
    private String presReviewResult;

    @ApiModelProperty(value = "处方状态")
    private String recipeState;

    @ApiModelProperty(value = "凭证代码")
    private String voucherCode;

    @ApiModelProperty(value = "科室名称")
    private String departmentName;

    @ApiModelProperty(value = "地址")
    private String address;


    @ApiModelProperty(value = "处方类型")
    private String recipeType;


    @ApiModelProperty(value = "性别")
    private String sex;


    @ApiModelProperty(value = "实际金额")
    private String actualAmount;


    /**
     * Holds a count as text; nothing here guarantees it is numeric, so callers that parse it must
     * handle null and non-numeric values.
     */
    @ApiModelProperty(value = "处方审核次数")
    private String presReviewTimes;


    @ApiModelProperty(value = "开单时间")
    private String billingTime;


    @ApiModelProperty(value = "应收金额")
    private String amountReceivable;


    @ApiModelProperty(value = "处方类型代码")
    private String recipeTypeCode;


    @ApiModelProperty(value = "处方审核者代码")
    private String presReviewerCode;


    @ApiModelProperty(value = "诊断")
    private String diagnose;


    /**
     * As with patientNumber, the REAL_NAME marker does not change what getName or toString return.
     */
    @ApiModelProperty(value = "姓名")
    @DesensitizationFiled(type = DesensitionType.REAL_NAME)
    private String name;


    @ApiModelProperty(value = "医生代码")
    private String doctorCode;


    @ApiModelProperty(value = "参数")
    private String arguments;


    @ApiModelProperty(value = "配药师姓名")
    private String dispenserName;


    @ApiModelProperty(value = "年龄")
    private String age;

    /**
     * Getters return the stored reference directly; because String is immutable, a caller cannot
     * alter the record through a returned value.
     */
    public String getNote() {
        return note;
    }

    /**
     * Setters overwrite unconditionally, so null clears a property while an empty string is kept
     * as an empty string; toString later shows these as note='null' and note='' respectively.
     */
    public void setNote(String note) {
        this.note = note;
    }

    public String getPharmacyCode() {
        return pharmacyCode;
    }

    public void setPharmacyCode(String pharmacyCode) {
        this.pharmacyCode = pharmacyCode;
    }

    public String getPresReviewer() {
        return presReviewer;
    }

    public void setPresReviewer(String presReviewer) {
        this.presReviewer = presReviewer;
    }

    public String getHerbUsageName() {
        return herbUsageName;
    }

    public void setHerbUsageName(String herbUsageName) {
        this.herbUsageName = herbUsageName;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getRecipeClassCode() {
        return recipeClassCode;
    }

    public void setRecipeClassCode(String recipeClassCode) {
        this.recipeClassCode = recipeClassCode;
    }

    public String getPresReviewDate() {
        return presReviewDate;
    }

    public void setPresReviewDate(String presReviewDate) {
        this.presReviewDate = presReviewDate;
    }

    public String getChargeableTime() {
        return chargeableTime;
    }

    public void setChargeableTime(String chargeableTime) {
        this.chargeableTime = chargeableTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRecipeClass() {
        return recipeClass;
    }

    public void setRecipeClass(String recipeClass) {
        this.recipeClass = recipeClass;
    }

    public String getDispenserCode() {
        return dispenserCode;
    }

    public void setDispenserCode(String dispenserCode) {
        this.dispenserCode = dispenserCode;
    }

    public String getDiscounts() {
        return discounts;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getOccurrenceTime() {
        return occurrenceTime;
    }

    public void setOccurrenceTime(String occurrenceTime) {
        this.occurrenceTime = occurrenceTime;
    }

    public String getPatientNumber() {
        return patientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        this.patientNumber = patientNumber;
    }

    public String getPresReviewResult() {
        return presReviewResult;
    }

    public void setPresReviewResult(String presReviewResult) {
        this.presReviewResult = presReviewResult;
    }

    public String getRecipeState() {
        return recipeState;
    }

    public void setRecipeState(String recipeState) {
        this.recipeState = recipeState;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(String recipeType) {
        this.recipeType = recipeType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getPresReviewTimes() {
        return presReviewTimes;
    }

    public void setPresReviewTimes(String presReviewTimes) {
        this.presReviewTimes = presReviewTimes;
    }

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(String amountReceivable) {
        this.amountReceivable = amountReceivable;
    }

    public String getRecipeTypeCode() {
        return recipeTypeCode;
    }

    public void setRecipeTypeCode(String recipeTypeCode) {
        this.recipeTypeCode = recipeTypeCode;
    }

    public String getPresReviewerCode() {
        return presReviewerCode;
    }

    public void setPresReviewerCode(String presReviewerCode) {
        this.presReviewerCode = presReviewerCode;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public String getDispenserName() {
        return dispenserName;
    }

    public void setDispenserName(String dispenserName) {
        this.dispenserName = dispenserName;
    }

    public String getAge() {
        return age;
    }

    /**
     * Age is stored as given, so "35" and "35 years" are accepted alike and any age comparison
     * must first parse the text.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Only toString is overridden; equals and hashCode keep Object identity, so two records with
     * identical properties are not equal and count as separate entries in a HashSet.
     */
    @Override
    public String toString() {
        // Concatenates all 34 properties in declaration order, wrapping each in single quotes; a
        // null property and one holding the string "null" therefore print identically, both as
        // note='null'.
        return "PrescriptionInfo{" +
                "note='" + note + '\'' +
                ", pharmacyCode='" + pharmacyCode + '\'' +
                ", presReviewer='" + presReviewer + '\'' +
                ", herbUsageName='" + herbUsageName + '\'' +
                ", departmentCode='" + departmentCode + '\'' +
                ", recipeClassCode='" + recipeClassCode + '\'' +
                ", presReviewDate='" + presReviewDate + '\'' +
                ", chargeableTime='" + chargeableTime + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", recipeClass='" + recipeClass + '\'' +
                ", dispenserCode='" + dispenserCode + '\'' +
                ", discounts='" + discounts + '\'' +
                ", pharmacyName='" + pharmacyName + '\'' +
                ", occurrenceTime='" + occurrenceTime + '\'' +
                ", patientNumber='" + patientNumber + '\'' +
                ", presReviewResult='" + presReviewResult + '\'' +
                ", recipeState='" + recipeState + '\'' +
                ", voucherCode='" + voucherCode + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", address='" + address + '\'' +
                ", recipeType='" + recipeType + '\'' +
                ", sex='" + sex + '\'' +
                ", actualAmount='" + actualAmount + '\'' +
                ", presReviewTimes='" + presReviewTimes + '\'' +
                ", billingTime='" + billingTime + '\'' +
                ", amountReceivable='" + amountReceivable + '\'' +
                ", recipeTypeCode='" + recipeTypeCode + '\'' +
                ", presReviewerCode='" + presReviewerCode + '\'' +
                ", diagnose='" + diagnose + '\'' +
                ", name='" + name + '\'' +
                ", doctorCode='" + doctorCode + '\'' +
                ", arguments='" + arguments + '\'' +
                ", dispenserName='" + dispenserName + '\'' +
                ", age='" + age + '\'' +
                '}';
    }
}
