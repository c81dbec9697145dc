/*
 * Holds one row of the inquiry_mch_code table: per-hospital settings such as the app code,
 * hospital id and name, the internal code, a HIS interface string, an on/off switch, doctor-side
 * intake and push counts, and a whitelist flag. The getters and setters read and write the fields
 * exactly as given, with no checks or conversion. equals, hashCode and toString are written out
 * field by field over all fourteen instance fields. As a result, two instances count as equal only
 * when every field matches, including id, both timestamps and the version.
 */
package com.tormeria.onlineoutpatient.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * MyBatis-Plus maps this class to the inquiry_mch_code table by this annotation. Renaming the
 * table means changing this string, since no other mapping is declared here.
 */
@TableName("inquiry_mch_code")
public class InquiryMchCodeEntity {

    private static final long serialVersionUID = 1L;


    //id
    @TableId(type = IdType.ID_WORKER_STR)
    private Long id;

    /**
     * 创建时间
     */
    private java.util.Date xCreateTime;

    /**
     * 更新时间
     */
    private java.util.Date xUpdateTime;

    /**
     * 乐观锁
     */
    private Long xVersion;

    /**
     * 备用字段
     */
    private String xRemark;
    /**
     * appCode
     */
    private String appCode;

    /**
     * 医院ID
     */
    private String hospitalId;

    /**
     * 医院名称
     */
    private String hospitalName;

    /**
     * 医院内部编码 根据医院HIS规则生成
     */
    private String mchCode;

    /**
     * HIS接口
     */
    private String hisUrl;

    /**
     * 是否开启 功能上下线(1开启2关闭)
     */
    private String isStartActivity;

    /**
     * 医生端单次最多接诊数
     */
    private Integer doctorReceiveMaxNumber;

    /**
     * 医生端推送订单单次推送数
     */
    private Integer doctorPushNumber;

    /**
     * 是否开启分时预约白名单功能 0关闭1开启
     */
    private Integer whiteFlag;


    /**
     * The id field is marked as the table's primary key with the ID_WORKER_STR id type. Because id
     * takes part in equals and hashCode, a null id on a new object and the value set later give
     * different hashes.
     */
    public Long getId() {
        return id;
    }

    public Date getXCreateTime() {
        return xCreateTime;
    }

    public Date getXUpdateTime() {
        return xUpdateTime;
    }

    public Long getXVersion() {
        return xVersion;
    }

    public String getXRemark() {
        return xRemark;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getMchCode() {
        return mchCode;
    }

    public String getHisUrl() {
        return hisUrl;
    }

    /**
     * Returns the raw String with no parsing. Callers that test the on/off state must compare
     * against the string form, so "1" and the Integer 1 are not the same value here.
     */
    public String getIsStartActivity() {
        return isStartActivity;
    }

    /**
     * The Integer wrapper can be null. Callers that unbox it straight into an int arithmetic limit
     * will throw NullPointerException when the column is empty.
     */
    public Integer getDoctorReceiveMaxNumber() {
        return doctorReceiveMaxNumber;
    }

    public Integer getDoctorPushNumber() {
        return doctorPushNumber;
    }

    /**
     * Unlike isStartActivity, this flag is an Integer, so the two on/off fields need different
     * comparisons.
     */
    public Integer getWhiteFlag() {
        return whiteFlag;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setXCreateTime(final Date xCreateTime) {
        this.xCreateTime = xCreateTime;
    }

    public void setXUpdateTime(final Date xUpdateTime) {
        this.xUpdateTime = xUpdateTime;
    }

    public void setXVersion(final Long xVersion) {
        this.xVersion = xVersion;
    }

    public void setXRemark(final String xRemark) {
        this.xRemark = xRemark;
    }

    public void setAppCode(final String appCode) {
        this.appCode = appCode;
    }

    public void setHospitalId(final String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(final String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setMchCode(final String mchCode) {
        this.mchCode = mchCode;
    }

    public void setHisUrl(final String hisUrl) {
        this.hisUrl = hisUrl;
    }

    /**
     * Stores any string unchanged. Nothing here limits the value to the documented codes.
     */
    public void setIsStartActivity(final String isStartActivity) {
        this.isStartActivity = isStartActivity;
    }

    /**
     * No range check: zero, negative or null values are stored as given.
     */
    public void setDoctorReceiveMaxNumber(final Integer doctorReceiveMaxNumber) {
        this.doctorReceiveMaxNumber = doctorReceiveMaxNumber;
    }

    public void setDoctorPushNumber(final Integer doctorPushNumber) {
        this.doctorPushNumber = doctorPushNumber;
    }

    public void setWhiteFlag(final Integer whiteFlag) {
        this.whiteFlag = whiteFlag;
    }

    /**
     * Compares field by field in declaration order and returns false at the first mismatch. Two
     * rows with the same business data but different id, timestamps, version or remark are
     * therefore unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof InquiryMchCodeEntity)) return false;
        final InquiryMchCodeEntity other = (InquiryMchCodeEntity) o;
        // The canEqual call lets a subclass that overrides canEqual refuse equality with a plain
        // instance. Without it, a.equals(b) and b.equals(a) could disagree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // This null-safe pattern treats two nulls as equal and a null paired with a non-null as
        // unequal, without calling equals on null. The same pattern repeats for each field below.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$xCreateTime = this.getXCreateTime();
        final Object other$xCreateTime = other.getXCreateTime();
        // Date.equals compares the millisecond value. Two timestamps that print the same but
        // differ in milliseconds compare unequal.
        if (this$xCreateTime == null ? other$xCreateTime != null : !this$xCreateTime.equals(other$xCreateTime))
            return false;
        final Object this$xUpdateTime = this.getXUpdateTime();
        final Object other$xUpdateTime = other.getXUpdateTime();
        if (this$xUpdateTime == null ? other$xUpdateTime != null : !this$xUpdateTime.equals(other$xUpdateTime))
            return false;
        final Object this$xVersion = this.getXVersion();
        final Object other$xVersion = other.getXVersion();
        // The version is compared as well, so the same record before and after a versioned update
        // is no longer equal.
        if (this$xVersion == null ? other$xVersion != null : !this$xVersion.equals(other$xVersion)) return false;
        final Object this$xRemark = this.getXRemark();
        final Object other$xRemark = other.getXRemark();
        if (this$xRemark == null ? other$xRemark != null : !this$xRemark.equals(other$xRemark)) return false;
        final Object this$appCode = this.getAppCode();
        final Object other$appCode = other.getAppCode();
        if (this$appCode == null ? other$appCode != null : !this$appCode.equals(other$appCode)) return false;
        final Object this$hospitalId = this.getHospitalId();
        final Object other$hospitalId = other.getHospitalId();
        if (this$hospitalId == null ? other$hospitalId != null : !this$hospitalId.equals(other$hospitalId))
            return false;
        final Object this$hospitalName = this.getHospitalName();
        final Object other$hospitalName = other.getHospitalName();
        if (this$hospitalName == null ? other$hospitalName != null : !this$hospitalName.equals(other$hospitalName))
            return false;
        final Object this$mchCode = this.getMchCode();
        final Object other$mchCode = other.getMchCode();
        if (this$mchCode == null ? other$mchCode != null : !this$mchCode.equals(other$mchCode)) return false;
        final Object this$hisUrl = this.getHisUrl();
        final Object other$hisUrl = other.getHisUrl();
        if (this$hisUrl == null ? other$hisUrl != null : !this$hisUrl.equals(other$hisUrl)) return false;
        final Object this$isStartActivity = this.getIsStartActivity();
        final Object other$isStartActivity = other.getIsStartActivity();
        if (this$isStartActivity == null ? other$isStartActivity != null : !this$isStartActivity.equals(other$isStartActivity))
            return false;
        final Object this$doctorReceiveMaxNumber = this.getDoctorReceiveMaxNumber();
        final Object other$doctorReceiveMaxNumber = other.getDoctorReceiveMaxNumber();
        if (this$doctorReceiveMaxNumber == null ? other$doctorReceiveMaxNumber != null : !this$doctorReceiveMaxNumber.equals(other$doctorReceiveMaxNumber))
            return false;
        final Object this$doctorPushNumber = this.getDoctorPushNumber();
        final Object other$doctorPushNumber = other.getDoctorPushNumber();
        if (this$doctorPushNumber == null ? other$doctorPushNumber != null : !this$doctorPushNumber.equals(other$doctorPushNumber))
            return false;
        final Object this$whiteFlag = this.getWhiteFlag();
        final Object other$whiteFlag = other.getWhiteFlag();
        if (this$whiteFlag == null ? other$whiteFlag != null : !this$whiteFlag.equals(other$whiteFlag)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InquiryMchCodeEntity;
    }

    /**
     * Uses the same fourteen fields as equals, so equal objects always hash alike. Changing any
     * field of an object already stored in a HashSet or a HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field contributes the constant 43. For example, with id and xCreateTime both
        // null, result goes 1*59+43 = 102, then 102*59+43 = 6061. The int arithmetic wraps
        // silently on overflow.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $xCreateTime = this.getXCreateTime();
        result = result * PRIME + ($xCreateTime == null ? 43 : $xCreateTime.hashCode());
        final Object $xUpdateTime = this.getXUpdateTime();
        result = result * PRIME + ($xUpdateTime == null ? 43 : $xUpdateTime.hashCode());
        final Object $xVersion = this.getXVersion();
        result = result * PRIME + ($xVersion == null ? 43 : $xVersion.hashCode());
        final Object $xRemark = this.getXRemark();
        result = result * PRIME + ($xRemark == null ? 43 : $xRemark.hashCode());
        final Object $appCode = this.getAppCode();
        result = result * PRIME + ($appCode == null ? 43 : $appCode.hashCode());
        final Object $hospitalId = this.getHospitalId();
        result = result * PRIME + ($hospitalId == null ? 43 : $hospitalId.hashCode());
        final Object $hospitalName = this.getHospitalName();
        result = result * PRIME + ($hospitalName == null ? 43 : $hospitalName.hashCode());
        final Object $mchCode = this.getMchCode();
        result = result * PRIME + ($mchCode == null ? 43 : $mchCode.hashCode());
        final Object $hisUrl = this.getHisUrl();
        result = result * PRIME + ($hisUrl == null ? 43 : $hisUrl.hashCode());
        final Object $isStartActivity = this.getIsStartActivity();
        result = result * PRIME + ($isStartActivity == null ? 43 : $isStartActivity.hashCode());
        final Object $doctorReceiveMaxNumber = this.getDoctorReceiveMaxNumber();
        result = result * PRIME + ($doctorReceiveMaxNumber == null ? 43 : $doctorReceiveMaxNumber.hashCode());
        final Object $doctorPushNumber = this.getDoctorPushNumber();
        result = result * PRIME + ($doctorPushNumber == null ? 43 : $doctorPushNumber.hashCode());
        final Object $whiteFlag = this.getWhiteFlag();
        result = result * PRIME + ($whiteFlag == null ? 43 : $whiteFlag.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenates every field. Null fields print as "null" and dates use Date.toString, so
        // the hisUrl and hospital details appear wherever this string is logged.
        return "InquiryMchCodeEntity(id=" + this.getId() + ", xCreateTime=" + this.getXCreateTime() + ", xUpdateTime=" + this.getXUpdateTime() + ", xVersion=" + this.getXVersion() + ", xRemark=" + this.getXRemark() + ", appCode=" + this.getAppCode() + ", hospitalId=" + this.getHospitalId() + ", hospitalName=" + this.getHospitalName() + ", mchCode=" + this.getMchCode() + ", hisUrl=" + this.getHisUrl() + ", isStartActivity=" + this.getIsStartActivity() + ", doctorReceiveMaxNumber=" + this.getDoctorReceiveMaxNumber() + ", doctorPushNumber=" + this.getDoctorPushNumber() + ", whiteFlag=" + this.getWhiteFlag() + ")";
    }
}
