/*
 * Carries one online-inquiry order together with its doctor, schedule, patient and payment details
 * as a plain mutable bean. Each of the 34 fields is read and written only through its own getter
 * and setter, with no checks or conversions. equals, hashCode and toString all walk the same
 * fields in declaration order through the getters, so two instances are equal only when every
 * field matches, with null matching null. canEqual lets a subclass decline equality with this
 * class so the comparison stays symmetric. Because instances are mutable and hashCode covers every
 * field, changing any field after storing an instance in a hash-based collection moves it to a
 * different bucket.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

/**
 * No rule ties fields to one another: nothing orders admStartTime before admEndTime, bounds
 * currentNum by totalNum, or links the four cost strings to payAmount, so any such rule is left to
 * the code that fills or reads the object.
 */
public class QuiryDoctorNetinquiryOrderDTO {
    /**
     * Compared first in equals and mixed in first in hashCode; a null admId still allows equality
     * with another instance whose admId is also null.
     */
    private String admId;
    private String patientName;
    /**
     * The Integer fields default to null rather than 0 when never set, so unboxing orderStatus or
     * admStatus into an int at a call site throws NullPointerException on an unset value.
     */
    private Integer orderStatus;
    private Integer admStatus;
    /**
     * Kept as a String while deptId is an Integer; equals only ever compares a field with the same
     * field of the other instance, so the two types never meet.
     */
    private String doctorId;
    /**
     * Held as a BigDecimal, unlike the string cost fields below. BigDecimal.equals is
     * scale-sensitive, so 5.0 and 5.00 make two otherwise identical instances unequal and usually
     * give them different hash codes.
     */
    private BigDecimal payAmount;
    /**
     * The three adm times and paymentTime are java.util.Date, which is mutable: setters store and
     * getters return the same reference, so editing a returned Date changes this object's state,
     * equality and hash code.
     */
    private Date admCreateTime;
    private Date admStartTime;
    private Date admEndTime;
    private String hospitalName;
    /**
     * userId and patientId are separate fields with no link enforced between them; both take part
     * in equality and hashing.
     */
    private String userId;
    /**
     * 医生头像
     */
    private String portrait;
    /**
     * 医生类型
     */
    private Integer doctorType;
    /**
     * 医院编码
     */
    private String organId;
    /**
     * 看诊时长
     */
    private Integer servTime;
    /**
     * 出诊人数上限
     */
    private Integer totalNum;
    /**
     * 已出诊人数
     */
    private Integer currentNum;
    /**
     * 签名
     */
    private String sign;
    /**
     * 性别
     */
    private Integer gender;
    /**
     * 医生简介
     */
    private String description;
    /**
     * 医生姓名
     */
    private String doctorName;
    /**
     * 出诊日期
     */
    private String scheduleDate;
    /**
     * 出诊时间范围
     */
    private Integer scheduleRange;
    /**
     * 支付方式
     */
    private String payMethod;
    /**
     * 服务类型
     */
    private Integer servType;
    /**
     * The four cost fields are Strings, not numbers, so equals compares their text: "10" and
     * "10.00" differ. No parsing or arithmetic links them to each other or to payAmount. The
     * annotations only describe the fields for Swagger model documentation.
     */
    @ApiModelProperty("账户支付金额")
    private String payCost;
    @ApiModelProperty("统筹金额")
    private String pubCost;
    @ApiModelProperty("总费用")
    private String totCost;
    @ApiModelProperty("现金支付金额")
    private String ownCost;

    private String patientId;

    /**
     * Another mutable Date like the adm times; it stays null until setPaymentTime is called.
     */
    private Date paymentTime;

    /**
     * 科室id
     */
    private Integer deptId;
    private String medicalId;
    /**
     * Last field in every generated member. A field added after it must also be added to equals,
     * hashCode and toString, or those methods will ignore it.
     */
    private Integer keepOrder;

    /**
     * Every getter returns the field as stored, with no copy and no default, so an unset field
     * reads as null.
     */
    public String getAdmId() {
        return this.admId;
    }

    public String getPatientName() {
        return this.patientName;
    }

    public Integer getOrderStatus() {
        return this.orderStatus;
    }

    public Integer getAdmStatus() {
        return this.admStatus;
    }

    public String getDoctorId() {
        return this.doctorId;
    }

    /**
     * Returns the same BigDecimal reference; BigDecimal is immutable, so sharing it cannot change
     * this object.
     */
    public BigDecimal getPayAmount() {
        return this.payAmount;
    }

    /**
     * Returns the live Date, so calling setTime on the result changes admCreateTime here too, and
     * with it this object's hash code.
     */
    public Date getAdmCreateTime() {
        return this.admCreateTime;
    }

    public Date getAdmStartTime() {
        return this.admStartTime;
    }

    public Date getAdmEndTime() {
        return this.admEndTime;
    }

    public String getHospitalName() {
        return this.hospitalName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public Integer getDoctorType() {
        return this.doctorType;
    }

    public String getOrganId() {
        return this.organId;
    }

    public Integer getServTime() {
        return this.servTime;
    }

    /**
     * Read independently of currentNum. No code here compares the two or keeps either one
     * non-negative.
     */
    public Integer getTotalNum() {
        return this.totalNum;
    }

    public Integer getCurrentNum() {
        return this.currentNum;
    }

    public String getSign() {
        return this.sign;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    /**
     * The schedule date is held as text, not as a Date, so its format is whatever the setter
     * received, and equality compares the exact characters.
     */
    public String getScheduleDate() {
        return this.scheduleDate;
    }

    /**
     * An Integer code whose meaning is not interpreted here; it is only stored, compared, hashed
     * and printed.
     */
    public Integer getScheduleRange() {
        return this.scheduleRange;
    }

    public String getPayMethod() {
        return this.payMethod;
    }

    public Integer getServType() {
        return this.servType;
    }

    public String getPayCost() {
        return this.payCost;
    }

    public String getPubCost() {
        return this.pubCost;
    }

    public String getTotCost() {
        return this.totCost;
    }

    public String getOwnCost() {
        return this.ownCost;
    }

    public String getPatientId() {
        return this.patientId;
    }

    /**
     * Same sharing rule as the adm times: the returned Date is this object's own instance.
     */
    public Date getPaymentTime() {
        return this.paymentTime;
    }

    public Integer getDeptId() {
        return this.deptId;
    }

    public String getMedicalId() {
        return this.medicalId;
    }

    public Integer getKeepOrder() {
        return this.keepOrder;
    }

    /**
     * Every setter assigns the argument as given. It accepts null and does no trimming, range
     * check or conversion.
     */
    public void setAdmId(final String admId) {
        this.admId = admId;
    }

    public void setPatientName(final String patientName) {
        this.patientName = patientName;
    }

    public void setOrderStatus(final Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setAdmStatus(final Integer admStatus) {
        this.admStatus = admStatus;
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Stores the BigDecimal with its scale intact, and that scale matters to both equals and
     * hashCode.
     */
    public void setPayAmount(final BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Keeps a reference to the caller's Date, so later changes the caller makes to that Date show
     * up in this object.
     */
    public void setAdmCreateTime(final Date admCreateTime) {
        this.admCreateTime = admCreateTime;
    }

    public void setAdmStartTime(final Date admStartTime) {
        this.admStartTime = admStartTime;
    }

    public void setAdmEndTime(final Date admEndTime) {
        this.admEndTime = admEndTime;
    }

    public void setHospitalName(final String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public void setPortrait(final String portrait) {
        this.portrait = portrait;
    }

    public void setDoctorType(final Integer doctorType) {
        this.doctorType = doctorType;
    }

    public void setOrganId(final String organId) {
        this.organId = organId;
    }

    public void setServTime(final Integer servTime) {
        this.servTime = servTime;
    }

    public void setTotalNum(final Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setCurrentNum(final Integer currentNum) {
        this.currentNum = currentNum;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setGender(final Integer gender) {
        this.gender = gender;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDoctorName(final String doctorName) {
        this.doctorName = doctorName;
    }

    public void setScheduleDate(final String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleRange(final Integer scheduleRange) {
        this.scheduleRange = scheduleRange;
    }

    public void setPayMethod(final String payMethod) {
        this.payMethod = payMethod;
    }

    public void setServType(final Integer servType) {
        this.servType = servType;
    }

    /**
     * Stored verbatim; the string form decides equality, so two amounts that differ only in
     * formatting count as different values.
     */
    public void setPayCost(final String payCost) {
        this.payCost = payCost;
    }

    public void setPubCost(final String pubCost) {
        this.pubCost = pubCost;
    }

    public void setTotCost(final String totCost) {
        this.totCost = totCost;
    }

    public void setOwnCost(final String ownCost) {
        this.ownCost = ownCost;
    }

    public void setPatientId(final String patientId) {
        this.patientId = patientId;
    }

    public void setPaymentTime(final Date paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setDeptId(final Integer deptId) {
        this.deptId = deptId;
    }

    public void setMedicalId(final String medicalId) {
        this.medicalId = medicalId;
    }

    public void setKeepOrder(final Integer keepOrder) {
        this.keepOrder = keepOrder;
    }

    /**
     * Returns true at once for the same reference and false for null or any non-instance, since
     * instanceof is false for null. It then asks the other object's canEqual, so a subclass that
     * narrows canEqual refuses equality in both directions.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof QuiryDoctorNetinquiryOrderDTO)) return false;
        final QuiryDoctorNetinquiryOrderDTO other = (QuiryDoctorNetinquiryOrderDTO) o;
        if (!other.canEqual((Object) this)) return false;
        // Each field is compared in turn with a null-safe check: both null counts as a match, one
        // null is a mismatch, and otherwise the field's own equals decides. The first mismatch
        // returns false without looking at later fields.
        final Object this$admId = this.getAdmId();
        final Object other$admId = other.getAdmId();
        if (this$admId == null ? other$admId != null : !this$admId.equals(other$admId)) return false;
        final Object this$patientName = this.getPatientName();
        final Object other$patientName = other.getPatientName();
        if (this$patientName == null ? other$patientName != null : !this$patientName.equals(other$patientName))
            return false;
        final Object this$orderStatus = this.getOrderStatus();
        final Object other$orderStatus = other.getOrderStatus();
        if (this$orderStatus == null ? other$orderStatus != null : !this$orderStatus.equals(other$orderStatus))
            return false;
        final Object this$admStatus = this.getAdmStatus();
        final Object other$admStatus = other.getAdmStatus();
        if (this$admStatus == null ? other$admStatus != null : !this$admStatus.equals(other$admStatus)) return false;
        final Object this$doctorId = this.getDoctorId();
        final Object other$doctorId = other.getDoctorId();
        if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) return false;
        // Uses BigDecimal.equals, so new BigDecimal("1.0") against new BigDecimal("1.00") returns
        // false here even though compareTo would report them equal.
        final Object this$payAmount = this.getPayAmount();
        final Object other$payAmount = other.getPayAmount();
        if (this$payAmount == null ? other$payAmount != null : !this$payAmount.equals(other$payAmount)) return false;
        // Date.equals compares millisecond instants, so two dates that print alike to the second
        // but differ in milliseconds fail this check.
        final Object this$admCreateTime = this.getAdmCreateTime();
        final Object other$admCreateTime = other.getAdmCreateTime();
        if (this$admCreateTime == null ? other$admCreateTime != null : !this$admCreateTime.equals(other$admCreateTime))
            return false;
        final Object this$admStartTime = this.getAdmStartTime();
        final Object other$admStartTime = other.getAdmStartTime();
        if (this$admStartTime == null ? other$admStartTime != null : !this$admStartTime.equals(other$admStartTime))
            return false;
        final Object this$admEndTime = this.getAdmEndTime();
        final Object other$admEndTime = other.getAdmEndTime();
        if (this$admEndTime == null ? other$admEndTime != null : !this$admEndTime.equals(other$admEndTime))
            return false;
        final Object this$hospitalName = this.getHospitalName();
        final Object other$hospitalName = other.getHospitalName();
        if (this$hospitalName == null ? other$hospitalName != null : !this$hospitalName.equals(other$hospitalName))
            return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$portrait = this.getPortrait();
        final Object other$portrait = other.getPortrait();
        if (this$portrait == null ? other$portrait != null : !this$portrait.equals(other$portrait)) return false;
        final Object this$doctorType = this.getDoctorType();
        final Object other$doctorType = other.getDoctorType();
        if (this$doctorType == null ? other$doctorType != null : !this$doctorType.equals(other$doctorType))
            return false;
        final Object this$organId = this.getOrganId();
        final Object other$organId = other.getOrganId();
        if (this$organId == null ? other$organId != null : !this$organId.equals(other$organId)) return false;
        final Object this$servTime = this.getServTime();
        final Object other$servTime = other.getServTime();
        if (this$servTime == null ? other$servTime != null : !this$servTime.equals(other$servTime)) return false;
        final Object this$totalNum = this.getTotalNum();
        final Object other$totalNum = other.getTotalNum();
        if (this$totalNum == null ? other$totalNum != null : !this$totalNum.equals(other$totalNum)) return false;
        final Object this$currentNum = this.getCurrentNum();
        final Object other$currentNum = other.getCurrentNum();
        if (this$currentNum == null ? other$currentNum != null : !this$currentNum.equals(other$currentNum))
            return false;
        final Object this$sign = this.getSign();
        final Object other$sign = other.getSign();
        if (this$sign == null ? other$sign != null : !this$sign.equals(other$sign)) return false;
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        final Object this$doctorName = this.getDoctorName();
        final Object other$doctorName = other.getDoctorName();
        if (this$doctorName == null ? other$doctorName != null : !this$doctorName.equals(other$doctorName))
            return false;
        final Object this$scheduleDate = this.getScheduleDate();
        final Object other$scheduleDate = other.getScheduleDate();
        if (this$scheduleDate == null ? other$scheduleDate != null : !this$scheduleDate.equals(other$scheduleDate))
            return false;
        final Object this$scheduleRange = this.getScheduleRange();
        final Object other$scheduleRange = other.getScheduleRange();
        if (this$scheduleRange == null ? other$scheduleRange != null : !this$scheduleRange.equals(other$scheduleRange))
            return false;
        final Object this$payMethod = this.getPayMethod();
        final Object other$payMethod = other.getPayMethod();
        if (this$payMethod == null ? other$payMethod != null : !this$payMethod.equals(other$payMethod)) return false;
        final Object this$servType = this.getServType();
        final Object other$servType = other.getServType();
        if (this$servType == null ? other$servType != null : !this$servType.equals(other$servType)) return false;
        // The cost strings are compared with String.equals, which is case- and
        // whitespace-sensitive; " 10" and "10" do not match.
        final Object this$payCost = this.getPayCost();
        final Object other$payCost = other.getPayCost();
        if (this$payCost == null ? other$payCost != null : !this$payCost.equals(other$payCost)) return false;
        final Object this$pubCost = this.getPubCost();
        final Object other$pubCost = other.getPubCost();
        if (this$pubCost == null ? other$pubCost != null : !this$pubCost.equals(other$pubCost)) return false;
        final Object this$totCost = this.getTotCost();
        final Object other$totCost = other.getTotCost();
        if (this$totCost == null ? other$totCost != null : !this$totCost.equals(other$totCost)) return false;
        final Object this$ownCost = this.getOwnCost();
        final Object other$ownCost = other.getOwnCost();
        if (this$ownCost == null ? other$ownCost != null : !this$ownCost.equals(other$ownCost)) return false;
        final Object this$patientId = this.getPatientId();
        final Object other$patientId = other.getPatientId();
        if (this$patientId == null ? other$patientId != null : !this$patientId.equals(other$patientId)) return false;
        final Object this$paymentTime = this.getPaymentTime();
        final Object other$paymentTime = other.getPaymentTime();
        if (this$paymentTime == null ? other$paymentTime != null : !this$paymentTime.equals(other$paymentTime))
            return false;
        final Object this$deptId = this.getDeptId();
        final Object other$deptId = other.getDeptId();
        if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) return false;
        final Object this$medicalId = this.getMedicalId();
        final Object other$medicalId = other.getMedicalId();
        if (this$medicalId == null ? other$medicalId != null : !this$medicalId.equals(other$medicalId)) return false;
        final Object this$keepOrder = this.getKeepOrder();
        final Object other$keepOrder = other.getKeepOrder();
        if (this$keepOrder == null ? other$keepOrder != null : !this$keepOrder.equals(other$keepOrder)) return false;
        // Reached only when all 34 field checks matched.
        return true;
    }

    /**
     * Called on the other object by equals. A subclass that adds its own state should override
     * both equals and canEqual, so that a subclass instance and a plain instance never report each
     * other equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof QuiryDoctorNetinquiryOrderDTO;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 when the
        // field is null. int overflow just wraps around, which hashing tolerates.
        int PRIME = 59;
        int result = 1;
        final Object $admId = this.getAdmId();
        // With admId null, the first step gives 1 * 59 + 43 = 102; if patientName is also null,
        // the next gives 102 * 59 + 43 = 6061.
        result = result * PRIME + ($admId == null ? 43 : $admId.hashCode());
        final Object $patientName = this.getPatientName();
        result = result * PRIME + ($patientName == null ? 43 : $patientName.hashCode());
        final Object $orderStatus = this.getOrderStatus();
        result = result * PRIME + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        final Object $admStatus = this.getAdmStatus();
        result = result * PRIME + ($admStatus == null ? 43 : $admStatus.hashCode());
        final Object $doctorId = this.getDoctorId();
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        // BigDecimal.hashCode depends on scale in the same way equals does, so equal instances
        // still get equal hash codes.
        final Object $payAmount = this.getPayAmount();
        result = result * PRIME + ($payAmount == null ? 43 : $payAmount.hashCode());
        // Date.hashCode is derived from the stored millisecond value, so mutating a shared Date
        // changes this result.
        final Object $admCreateTime = this.getAdmCreateTime();
        result = result * PRIME + ($admCreateTime == null ? 43 : $admCreateTime.hashCode());
        final Object $admStartTime = this.getAdmStartTime();
        result = result * PRIME + ($admStartTime == null ? 43 : $admStartTime.hashCode());
        final Object $admEndTime = this.getAdmEndTime();
        result = result * PRIME + ($admEndTime == null ? 43 : $admEndTime.hashCode());
        final Object $hospitalName = this.getHospitalName();
        result = result * PRIME + ($hospitalName == null ? 43 : $hospitalName.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $portrait = this.getPortrait();
        result = result * PRIME + ($portrait == null ? 43 : $portrait.hashCode());
        final Object $doctorType = this.getDoctorType();
        result = result * PRIME + ($doctorType == null ? 43 : $doctorType.hashCode());
        final Object $organId = this.getOrganId();
        result = result * PRIME + ($organId == null ? 43 : $organId.hashCode());
        final Object $servTime = this.getServTime();
        result = result * PRIME + ($servTime == null ? 43 : $servTime.hashCode());
        final Object $totalNum = this.getTotalNum();
        result = result * PRIME + ($totalNum == null ? 43 : $totalNum.hashCode());
        final Object $currentNum = this.getCurrentNum();
        result = result * PRIME + ($currentNum == null ? 43 : $currentNum.hashCode());
        final Object $sign = this.getSign();
        result = result * PRIME + ($sign == null ? 43 : $sign.hashCode());
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $description = this.getDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        final Object $doctorName = this.getDoctorName();
        result = result * PRIME + ($doctorName == null ? 43 : $doctorName.hashCode());
        final Object $scheduleDate = this.getScheduleDate();
        result = result * PRIME + ($scheduleDate == null ? 43 : $scheduleDate.hashCode());
        final Object $scheduleRange = this.getScheduleRange();
        result = result * PRIME + ($scheduleRange == null ? 43 : $scheduleRange.hashCode());
        final Object $payMethod = this.getPayMethod();
        result = result * PRIME + ($payMethod == null ? 43 : $payMethod.hashCode());
        final Object $servType = this.getServType();
        result = result * PRIME + ($servType == null ? 43 : $servType.hashCode());
        final Object $payCost = this.getPayCost();
        result = result * PRIME + ($payCost == null ? 43 : $payCost.hashCode());
        final Object $pubCost = this.getPubCost();
        result = result * PRIME + ($pubCost == null ? 43 : $pubCost.hashCode());
        final Object $totCost = this.getTotCost();
        result = result * PRIME + ($totCost == null ? 43 : $totCost.hashCode());
        final Object $ownCost = this.getOwnCost();
        result = result * PRIME + ($ownCost == null ? 43 : $ownCost.hashCode());
        final Object $patientId = this.getPatientId();
        result = result * PRIME + ($patientId == null ? 43 : $patientId.hashCode());
        final Object $paymentTime = this.getPaymentTime();
        result = result * PRIME + ($paymentTime == null ? 43 : $paymentTime.hashCode());
        final Object $deptId = this.getDeptId();
        result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
        final Object $medicalId = this.getMedicalId();
        result = result * PRIME + ($medicalId == null ? 43 : $medicalId.hashCode());
        final Object $keepOrder = this.getKeepOrder();
        // Covers the same fields as equals, which is what makes equal instances hash equally. The
        // order only changes the number produced, not that guarantee.
        result = result * PRIME + ($keepOrder == null ? 43 : $keepOrder.hashCode());
        return result;
    }

    /**
     * Builds the text by calling every getter in field order. Null fields print as "null", Date
     * fields use Date.toString in the JVM's default time zone, and BigDecimal uses its own
     * toString, which can switch to exponent notation.
     */
    @Override
    public String toString() {
        // Goes through the getters rather than the fields, as equals and hashCode do, so a
        // subclass that overrides a getter changes what is printed, compared and hashed.
        return "QuiryDoctorNetinquiryOrderDTO(admId=" + this.getAdmId() + ", patientName=" + this.getPatientName() + ", orderStatus=" + this.getOrderStatus() + ", admStatus=" + this.getAdmStatus() + ", doctorId=" + this.getDoctorId() + ", payAmount=" + this.getPayAmount() + ", admCreateTime=" + this.getAdmCreateTime() + ", admStartTime=" + this.getAdmStartTime() + ", admEndTime=" + this.getAdmEndTime() + ", hospitalName=" + this.getHospitalName() + ", userId=" + this.getUserId() + ", portrait=" + this.getPortrait() + ", doctorType=" + this.getDoctorType() + ", organId=" + this.getOrganId() + ", servTime=" + this.getServTime() + ", totalNum=" + this.getTotalNum() + ", currentNum=" + this.getCurrentNum() + ", sign=" + this.getSign() + ", gender=" + this.getGender() + ", description=" + this.getDescription() + ", doctorName=" + this.getDoctorName() + ", scheduleDate=" + this.getScheduleDate() + ", scheduleRange=" + this.getScheduleRange() + ", payMethod=" + this.getPayMethod() + ", servType=" + this.getServType() + ", payCost=" + this.getPayCost() + ", pubCost=" + this.getPubCost() + ", totCost=" + this.getTotCost() + ", ownCost=" + this.getOwnCost() + ", patientId=" + this.getPatientId() + ", paymentTime=" + this.getPaymentTime() + ", deptId=" + this.getDeptId() + ", medicalId=" + this.getMedicalId() + ", keepOrder=" + this.getKeepOrder() + ")";
    }
}
