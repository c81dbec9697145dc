/*
 * Carries one doctor's list entry as a plain serializable value object. It holds identity,
 * organization and department, contact and profile text, service counters, online and team flags,
 * a list of treatment type codes, and a nested ServiceConfigVo with price, limits and schedule
 * details. Getters and setters only read and write the fields, with no validation or copying, so
 * any value, null included, passes straight through. equals, hashCode and toString read every
 * field through its getter in declaration order. ServiceConfigVo repeats that pattern for its nine
 * fields, and the outer methods fold it in by calling its own equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 医生列表数据
 */
public class DoctorAliListVo implements Serializable {
    /**
     * Every field is a reference type, so an unset field reads back as null rather than zero or
     * false. equals, hashCode and toString each handle that null explicitly, and null never equals
     * a set value such as 0 or an empty string.
     */
    private String doctorId;

    private String doctorName;
    private String doctorCode;
    /**
     * titleId and title are stored independently, and no method here derives one from the other. A
     * caller that changes one must set the other too, or equals will see the pair as a different
     * value.
     */
    private Long titleId;
    private String title;
    /**
     * organId, organName and organCode are three separate fields, and none of them is filled from
     * another. organId and organCode are both Integer but are compared and hashed separately.
     */
    private Integer organId;
    private String organName;
    /**
     * deptId is an Integer while stdSecondDeptId is a Long. Each is compared with its own type's
     * equals, and deptName is kept apart from both.
     */
    private Integer deptId;
    private String deptName;
    private Long stdSecondDeptId;
    /**
     * Held as a String rather than a number, so leading zeros and punctuation survive unchanged.
     * toString prints it in full, as it does every other field.
     */
    private String phoneNum;
    private String portrait;
    /**
     * setGender accepts any Integer or null. No set of codes is enforced anywhere in this class.
     */
    private Integer gender;
    private String profession;
    private String introduction;

    /**
     * servConfig is a raw String and serviceConfigData is the structured ServiceConfigVo. Nothing
     * in this class parses one into the other, so the two can disagree unless the code filling
     * them keeps them aligned.
     */
    private String servConfig;
    private Integer organCode;
    /**
     * Only the annotation documents the 1 and 0 values. setLastSelect stores any Integer,
     * including null.
     */
    @ApiModelProperty(value = "是否是上次选择  1是，0不是")
    private Integer lastSelect;
    /**
     * servTimes and inService are plain counters with no arithmetic here. Under equals, null and 0
     * are different values, and in hashCode null contributes 43 while 0 contributes 0.
     */
    private Integer servTimes;
    /**
     * Kept as text, so equals compares it character by character. Two strings for the same figure
     * in different formats count as unequal.
     */
    private String satisfaction;
    /**
     * Nested service settings. setServiceConfigData stores the given reference, so later changes
     * made through that reference also show up in this object's equals, hashCode and toString.
     */
    private ServiceConfigVo serviceConfigData;
    @ApiModelProperty(value = "当前咨询人数")
    private Integer inService;

    private String doctorLabelName;

    /**
     * setOfficeStatus does not reject values outside those listed in the annotation. Any Integer,
     * or null, is stored as given.
     */
    @ApiModelProperty(value = "医生是否在线 1在线 -1下线")
    private Integer officeStatus;

    /**
     * The annotation names only the value 2. Every other Integer, and null, is stored without
     * checks.
     */
    @ApiModelProperty(value = "是否团队服务 2.团队")
    private Integer doctorType;
    /**
     * Stored as a String and included in equals, hashCode and toString like every other field.
     */
    @ApiModelProperty(value = "身份证号")
    private String idCard;

    /**
     * 诊疗类型
     */
    @ApiModelProperty(value = "诊疗类型")
    private List<Integer> types;
    /**
     * Each getter returns the stored reference itself. For the mutable values, types and
     * serviceConfigData, changes made through the returned object alter this object's state and
     * hash.
     */
    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public Long getTitleId() {
        return titleId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getOrganId() {
        return organId;
    }

    public String getOrganName() {
        return organName;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public Long getStdSecondDeptId() {
        return stdSecondDeptId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPortrait() {
        return portrait;
    }

    public Integer getGender() {
        return gender;
    }

    public String getProfession() {
        return profession;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getServConfig() {
        return servConfig;
    }

    public Integer getOrganCode() {
        return organCode;
    }

    public Integer getLastSelect() {
        return lastSelect;
    }

    public Integer getServTimes() {
        return servTimes;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public ServiceConfigVo getServiceConfigData() {
        return serviceConfigData;
    }

    public Integer getInService() {
        return inService;
    }

    public String getDoctorLabelName() {
        return doctorLabelName;
    }

    public Integer getOfficeStatus() {
        return officeStatus;
    }

    public Integer getDoctorType() {
        return doctorType;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Returns the stored list itself, or null if none was set. Adding to or removing from it
     * changes this object directly.
     */
    public List<Integer> getTypes() {
        return types;
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(final String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDoctorCode(final String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public void setTitleId(final Long titleId) {
        this.titleId = titleId;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setOrganId(final Integer organId) {
        this.organId = organId;
    }

    public void setOrganName(final String organName) {
        this.organName = organName;
    }

    public void setDeptId(final Integer deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(final String deptName) {
        this.deptName = deptName;
    }

    public void setStdSecondDeptId(final Long stdSecondDeptId) {
        this.stdSecondDeptId = stdSecondDeptId;
    }

    public void setPhoneNum(final String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPortrait(final String portrait) {
        this.portrait = portrait;
    }

    public void setGender(final Integer gender) {
        this.gender = gender;
    }

    public void setProfession(final String profession) {
        this.profession = profession;
    }

    public void setIntroduction(final String introduction) {
        this.introduction = introduction;
    }

    public void setServConfig(final String servConfig) {
        this.servConfig = servConfig;
    }

    public void setOrganCode(final Integer organCode) {
        this.organCode = organCode;
    }

    public void setLastSelect(final Integer lastSelect) {
        this.lastSelect = lastSelect;
    }

    public void setServTimes(final Integer servTimes) {
        this.servTimes = servTimes;
    }

    public void setSatisfaction(final String satisfaction) {
        this.satisfaction = satisfaction;
    }

    /**
     * Stores the reference, not a copy. The same ServiceConfigVo can therefore be shared by
     * several doctor entries, and a change to it affects all of them.
     */
    public void setServiceConfigData(final ServiceConfigVo serviceConfigData) {
        this.serviceConfigData = serviceConfigData;
    }

    public void setInService(final Integer inService) {
        this.inService = inService;
    }

    public void setDoctorLabelName(final String doctorLabelName) {
        this.doctorLabelName = doctorLabelName;
    }

    public void setOfficeStatus(final Integer officeStatus) {
        this.officeStatus = officeStatus;
    }

    public void setDoctorType(final Integer doctorType) {
        this.doctorType = doctorType;
    }

    public void setIdCard(final String idCard) {
        this.idCard = idCard;
    }

    /**
     * Keeps the caller's list as is. Later changes to that list, or a null argument, show up
     * directly in getTypes, equals and hashCode.
     */
    public void setTypes(final List<Integer> types) {
        this.types = types;
    }

    /**
     * Two entries are equal only when all 27 fields match pairwise, compared null-safely in
     * declaration order. The first mismatch returns false without checking the rest.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity short-circuit: an object always equals itself, even if a field holds a value
        // whose own equals is unusual.
        if (o == this) {
            return true;
        }
        // instanceof also returns false for null, so equals(null) is false without a separate null
        // check.
        if (!(o instanceof DoctorAliListVo)) {
            return false;
        }
        final DoctorAliListVo other = (DoctorAliListVo) o;
        // Asks the other object whether it accepts this class. A subclass that overrides canEqual
        // to require its own type then refuses equality in both directions, which keeps equals
        // symmetric across the class hierarchy.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Each field uses the same test. If this side is null, the other must also be null;
        // otherwise this value's equals decides. For example, null and null match, null and "D1"
        // do not, and "D1" and "D1" match.
        final Object this$doctorId = this.getDoctorId();
        final Object other$doctorId = other.getDoctorId();
        if (this$doctorId == null ? other$doctorId != null : !this$doctorId.equals(other$doctorId)) {
            return false;
        }
        final Object this$doctorName = this.getDoctorName();
        final Object other$doctorName = other.getDoctorName();
        if (this$doctorName == null ? other$doctorName != null : !this$doctorName.equals(other$doctorName)) {
            return false;
        }
        final Object this$doctorCode = this.getDoctorCode();
        final Object other$doctorCode = other.getDoctorCode();
        if (this$doctorCode == null ? other$doctorCode != null : !this$doctorCode.equals(other$doctorCode)) {
            return false;
        }
        final Object this$titleId = this.getTitleId();
        final Object other$titleId = other.getTitleId();
        if (this$titleId == null ? other$titleId != null : !this$titleId.equals(other$titleId)) {
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
            return false;
        }
        final Object this$organId = this.getOrganId();
        final Object other$organId = other.getOrganId();
        if (this$organId == null ? other$organId != null : !this$organId.equals(other$organId)) {
            return false;
        }
        final Object this$organName = this.getOrganName();
        final Object other$organName = other.getOrganName();
        if (this$organName == null ? other$organName != null : !this$organName.equals(other$organName)) {
            return false;
        }
        final Object this$deptId = this.getDeptId();
        final Object other$deptId = other.getDeptId();
        if (this$deptId == null ? other$deptId != null : !this$deptId.equals(other$deptId)) {
            return false;
        }
        final Object this$deptName = this.getDeptName();
        final Object other$deptName = other.getDeptName();
        if (this$deptName == null ? other$deptName != null : !this$deptName.equals(other$deptName)) {
            return false;
        }
        final Object this$stdSecondDeptId = this.getStdSecondDeptId();
        final Object other$stdSecondDeptId = other.getStdSecondDeptId();
        if (this$stdSecondDeptId == null ? other$stdSecondDeptId != null : !this$stdSecondDeptId.equals(other$stdSecondDeptId)) {
            return false;
        }
        final Object this$phoneNum = this.getPhoneNum();
        final Object other$phoneNum = other.getPhoneNum();
        if (this$phoneNum == null ? other$phoneNum != null : !this$phoneNum.equals(other$phoneNum)) {
            return false;
        }
        final Object this$portrait = this.getPortrait();
        final Object other$portrait = other.getPortrait();
        if (this$portrait == null ? other$portrait != null : !this$portrait.equals(other$portrait)) {
            return false;
        }
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) {
            return false;
        }
        final Object this$profession = this.getProfession();
        final Object other$profession = other.getProfession();
        if (this$profession == null ? other$profession != null : !this$profession.equals(other$profession)) {
            return false;
        }
        final Object this$introduction = this.getIntroduction();
        final Object other$introduction = other.getIntroduction();
        if (this$introduction == null ? other$introduction != null : !this$introduction.equals(other$introduction)) {
            return false;
        }
        final Object this$servConfig = this.getServConfig();
        final Object other$servConfig = other.getServConfig();
        if (this$servConfig == null ? other$servConfig != null : !this$servConfig.equals(other$servConfig)) {
            return false;
        }
        final Object this$organCode = this.getOrganCode();
        final Object other$organCode = other.getOrganCode();
        if (this$organCode == null ? other$organCode != null : !this$organCode.equals(other$organCode)) {
            return false;
        }
        final Object this$lastSelect = this.getLastSelect();
        final Object other$lastSelect = other.getLastSelect();
        if (this$lastSelect == null ? other$lastSelect != null : !this$lastSelect.equals(other$lastSelect)) {
            return false;
        }
        final Object this$servTimes = this.getServTimes();
        final Object other$servTimes = other.getServTimes();
        if (this$servTimes == null ? other$servTimes != null : !this$servTimes.equals(other$servTimes)) {
            return false;
        }
        final Object this$satisfaction = this.getSatisfaction();
        final Object other$satisfaction = other.getSatisfaction();
        if (this$satisfaction == null ? other$satisfaction != null : !this$satisfaction.equals(other$satisfaction)) {
            return false;
        }
        final Object this$serviceConfigData = this.getServiceConfigData();
        final Object other$serviceConfigData = other.getServiceConfigData();
        // Delegates to ServiceConfigVo.equals. Two entries with separate but field-for-field equal
        // config objects therefore compare equal.
        if (this$serviceConfigData == null ? other$serviceConfigData != null : !this$serviceConfigData.equals(other$serviceConfigData)) {
            return false;
        }
        final Object this$inService = this.getInService();
        final Object other$inService = other.getInService();
        if (this$inService == null ? other$inService != null : !this$inService.equals(other$inService)) {
            return false;
        }
        final Object this$doctorLabelName = this.getDoctorLabelName();
        final Object other$doctorLabelName = other.getDoctorLabelName();
        if (this$doctorLabelName == null ? other$doctorLabelName != null : !this$doctorLabelName.equals(other$doctorLabelName)) {
            return false;
        }
        final Object this$officeStatus = this.getOfficeStatus();
        final Object other$officeStatus = other.getOfficeStatus();
        if (this$officeStatus == null ? other$officeStatus != null : !this$officeStatus.equals(other$officeStatus)) {
            return false;
        }
        final Object this$doctorType = this.getDoctorType();
        final Object other$doctorType = other.getDoctorType();
        if (this$doctorType == null ? other$doctorType != null : !this$doctorType.equals(other$doctorType)) {
            return false;
        }
        final Object this$idCard = this.getIdCard();
        final Object other$idCard = other.getIdCard();
        if (this$idCard == null ? other$idCard != null : !this$idCard.equals(other$idCard)) {
            return false;
        }
        final Object this$types = this.getTypes();
        final Object other$types = other.getTypes();
        // List equality is element by element and order-sensitive. For example, [1, 2] does not
        // equal [2, 1], and an empty list does not equal null.
        if (this$types == null ? other$types != null : !this$types.equals(other$types)) {
            return false;
        }
        return true;
    }
    /**
     * Overridden by subclasses that add state. The default accepts any DoctorAliListVo, including
     * subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DoctorAliListVo;
    }

    /**
     * Combines the same 27 fields that equals compares, in the same order, so objects that are
     * equal always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash. A null
        // field adds the fixed value 43 instead of calling hashCode on null.
        final int PRIME = 59;
        int result = 1;
        final Object $doctorId = this.getDoctorId();
        // Worked example: with doctorId "A", whose String hash is 65, the result becomes 1*59+65 =
        // 124. With doctorId null it becomes 1*59+43 = 102.
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        final Object $doctorName = this.getDoctorName();
        result = result * PRIME + ($doctorName == null ? 43 : $doctorName.hashCode());
        final Object $doctorCode = this.getDoctorCode();
        result = result * PRIME + ($doctorCode == null ? 43 : $doctorCode.hashCode());
        final Object $titleId = this.getTitleId();
        result = result * PRIME + ($titleId == null ? 43 : $titleId.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $organId = this.getOrganId();
        result = result * PRIME + ($organId == null ? 43 : $organId.hashCode());
        final Object $organName = this.getOrganName();
        result = result * PRIME + ($organName == null ? 43 : $organName.hashCode());
        final Object $deptId = this.getDeptId();
        result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
        final Object $deptName = this.getDeptName();
        result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
        final Object $stdSecondDeptId = this.getStdSecondDeptId();
        result = result * PRIME + ($stdSecondDeptId == null ? 43 : $stdSecondDeptId.hashCode());
        final Object $phoneNum = this.getPhoneNum();
        result = result * PRIME + ($phoneNum == null ? 43 : $phoneNum.hashCode());
        final Object $portrait = this.getPortrait();
        result = result * PRIME + ($portrait == null ? 43 : $portrait.hashCode());
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $profession = this.getProfession();
        result = result * PRIME + ($profession == null ? 43 : $profession.hashCode());
        final Object $introduction = this.getIntroduction();
        result = result * PRIME + ($introduction == null ? 43 : $introduction.hashCode());
        final Object $servConfig = this.getServConfig();
        result = result * PRIME + ($servConfig == null ? 43 : $servConfig.hashCode());
        final Object $organCode = this.getOrganCode();
        result = result * PRIME + ($organCode == null ? 43 : $organCode.hashCode());
        final Object $lastSelect = this.getLastSelect();
        result = result * PRIME + ($lastSelect == null ? 43 : $lastSelect.hashCode());
        final Object $servTimes = this.getServTimes();
        result = result * PRIME + ($servTimes == null ? 43 : $servTimes.hashCode());
        final Object $satisfaction = this.getSatisfaction();
        result = result * PRIME + ($satisfaction == null ? 43 : $satisfaction.hashCode());
        final Object $serviceConfigData = this.getServiceConfigData();
        // Uses ServiceConfigVo.hashCode, which is consistent with its equals, so the outer
        // contract still holds when the nested object takes part.
        result = result * PRIME + ($serviceConfigData == null ? 43 : $serviceConfigData.hashCode());
        final Object $inService = this.getInService();
        result = result * PRIME + ($inService == null ? 43 : $inService.hashCode());
        final Object $doctorLabelName = this.getDoctorLabelName();
        result = result * PRIME + ($doctorLabelName == null ? 43 : $doctorLabelName.hashCode());
        final Object $officeStatus = this.getOfficeStatus();
        result = result * PRIME + ($officeStatus == null ? 43 : $officeStatus.hashCode());
        final Object $doctorType = this.getDoctorType();
        result = result * PRIME + ($doctorType == null ? 43 : $doctorType.hashCode());
        final Object $idCard = this.getIdCard();
        result = result * PRIME + ($idCard == null ? 43 : $idCard.hashCode());
        final Object $types = this.getTypes();
        // The list's hash depends on element order and values, matching the order-sensitive
        // comparison in equals.
        result = result * PRIME + ($types == null ? 43 : $types.hashCode());
        // int arithmetic wraps on overflow, and with this many fields it routinely does. Any int,
        // including a negative one, is a valid result. Because every setter changes the hash, an
        // entry should not be modified while it sits in a HashSet or is used as a HashMap key.
        return result;
    }

    @Override
    public String toString() {
        // Concatenates every field by name. Nulls print as "null", and the nested config prints
        // through its own toString.
        return "DoctorAliListVo(doctorId=" + this.getDoctorId() + ", doctorName=" + this.getDoctorName() + ", doctorCode=" + this.getDoctorCode() + ", titleId=" + this.getTitleId() + ", title=" + this.getTitle() + ", organId=" + this.getOrganId() + ", organName=" + this.getOrganName() + ", deptId=" + this.getDeptId() + ", deptName=" + this.getDeptName() + ", stdSecondDeptId=" + this.getStdSecondDeptId() + ", phoneNum=" + this.getPhoneNum() + ", portrait=" + this.getPortrait() + ", gender=" + this.getGender() + ", profession=" + this.getProfession() + ", introduction=" + this.getIntroduction() + ", servConfig=" + this.getServConfig() + ", organCode=" + this.getOrganCode() + ", lastSelect=" + this.getLastSelect() + ", servTimes=" + this.getServTimes() + ", satisfaction=" + this.getSatisfaction() + ", serviceConfigData=" + this.getServiceConfigData() + ", inService=" + this.getInService() + ", doctorLabelName=" + this.getDoctorLabelName() + ", officeStatus=" + this.getOfficeStatus() + ", doctorType=" + this.getDoctorType() + ", idCard=" + this.getIdCard() + ", types=" + this.getTypes() + ")";
    }

    /**
     * Static nested class, so instances hold no reference to an outer DoctorAliListVo and can be
     * built, compared and serialized on their own. It implements Serializable so that an outer
     * entry holding one can itself be serialized.
     */
    public static class ServiceConfigVo implements Serializable {

        /**
         * BigDecimal keeps its scale. new BigDecimal("2.0") and new BigDecimal("2.00") are unequal
         * under equals and usually hash differently.
         */
        private BigDecimal price;
        private Integer servTime;
        private Integer dailyLimit;
        private Integer numLimit;
        private String notice;

        private String serviceId;

        /**
         * Date is mutable and stored by reference, so changing the Date passed in or returned
         * alters this object afterwards.
         */
        @ApiModelProperty(value = "排班类型")
        private Date scheduleDate;

        @ApiModelProperty(value = "排班时间")
        private Integer scheduleRange;

        /**
         * setTimeUnit stores any Integer. No unit conversion is done anywhere in this class.
         */
        @ApiModelProperty(value = "服务有效时间单位：1分钟，2小时")
        private Integer timeUnit;


        public BigDecimal getPrice() {
            return price;
        }

        public Integer getServTime() {
            return servTime;
        }

        public Integer getDailyLimit() {
            return dailyLimit;
        }

        public Integer getNumLimit() {
            return numLimit;
        }

        public String getNotice() {
            return notice;
        }

        public String getServiceId() {
            return serviceId;
        }

        public Date getScheduleDate() {
            return scheduleDate;
        }

        public Integer getScheduleRange() {
            return scheduleRange;
        }

        public Integer getTimeUnit() {
            return timeUnit;
        }

        public void setPrice(final BigDecimal price) {
            this.price = price;
        }

        public void setServTime(final Integer servTime) {
            this.servTime = servTime;
        }

        public void setDailyLimit(final Integer dailyLimit) {
            this.dailyLimit = dailyLimit;
        }

        public void setNumLimit(final Integer numLimit) {
            this.numLimit = numLimit;
        }

        public void setNotice(final String notice) {
            this.notice = notice;
        }

        public void setServiceId(final String serviceId) {
            this.serviceId = serviceId;
        }

        public void setScheduleDate(final Date scheduleDate) {
            this.scheduleDate = scheduleDate;
        }

        public void setScheduleRange(final Integer scheduleRange) {
            this.scheduleRange = scheduleRange;
        }

        public void setTimeUnit(final Integer timeUnit) {
            this.timeUnit = timeUnit;
        }

        /**
         * Same null-safe, first-mismatch-returns-false comparison as the outer equals, applied to
         * all nine fields in declaration order.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof ServiceConfigVo)) {
                return false;
            }
            final ServiceConfigVo other = (ServiceConfigVo) o;
            // Mirrors the outer canEqual check, keeping equality symmetric if a subclass narrows
            // canEqual.
            if (!other.canEqual((Object) this)) {
                return false;
            }
            final Object this$price = this.getPrice();
            final Object other$price = other.getPrice();
            // Because BigDecimal.equals counts scale, prices that are numerically the same but
            // written with different scales make two configs unequal.
            if (this$price == null ? other$price != null : !this$price.equals(other$price)) {
                return false;
            }
            final Object this$servTime = this.getServTime();
            final Object other$servTime = other.getServTime();
            if (this$servTime == null ? other$servTime != null : !this$servTime.equals(other$servTime)) {
                return false;
            }
            final Object this$dailyLimit = this.getDailyLimit();
            final Object other$dailyLimit = other.getDailyLimit();
            if (this$dailyLimit == null ? other$dailyLimit != null : !this$dailyLimit.equals(other$dailyLimit)) {
                return false;
            }
            final Object this$numLimit = this.getNumLimit();
            final Object other$numLimit = other.getNumLimit();
            if (this$numLimit == null ? other$numLimit != null : !this$numLimit.equals(other$numLimit)) {
                return false;
            }
            final Object this$notice = this.getNotice();
            final Object other$notice = other.getNotice();
            if (this$notice == null ? other$notice != null : !this$notice.equals(other$notice)) {
                return false;
            }
            final Object this$serviceId = this.getServiceId();
            final Object other$serviceId = other.getServiceId();
            if (this$serviceId == null ? other$serviceId != null : !this$serviceId.equals(other$serviceId)) {
                return false;
            }
            final Object this$scheduleDate = this.getScheduleDate();
            final Object other$scheduleDate = other.getScheduleDate();
            // Date.equals compares millisecond instants, so two different Date objects for the
            // same moment match.
            if (this$scheduleDate == null ? other$scheduleDate != null : !this$scheduleDate.equals(other$scheduleDate)) {
                return false;
            }
            final Object this$scheduleRange = this.getScheduleRange();
            final Object other$scheduleRange = other.getScheduleRange();
            if (this$scheduleRange == null ? other$scheduleRange != null : !this$scheduleRange.equals(other$scheduleRange)) {
                return false;
            }
            final Object this$timeUnit = this.getTimeUnit();
            final Object other$timeUnit = other.getTimeUnit();
            if (this$timeUnit == null ? other$timeUnit != null : !this$timeUnit.equals(other$timeUnit)) {
                return false;
            }
            return true;
        }

        /**
         * Accepts any ServiceConfigVo; subclasses override it to restrict equality to their own
         * type.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof ServiceConfigVo;
        }

        /**
         * Same 59-multiplier, 43-for-null scheme as the outer class, over the nine fields equals
         * compares.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $price = this.getPrice();
            result = result * PRIME + ($price == null ? 43 : $price.hashCode());
            final Object $servTime = this.getServTime();
            // Worked example: with price null and servTime 30, the result goes 1*59+43 = 102, then
            // 102*59+30 = 6048. Integer hashes equal their value.
            result = result * PRIME + ($servTime == null ? 43 : $servTime.hashCode());
            final Object $dailyLimit = this.getDailyLimit();
            result = result * PRIME + ($dailyLimit == null ? 43 : $dailyLimit.hashCode());
            final Object $numLimit = this.getNumLimit();
            result = result * PRIME + ($numLimit == null ? 43 : $numLimit.hashCode());
            final Object $notice = this.getNotice();
            result = result * PRIME + ($notice == null ? 43 : $notice.hashCode());
            final Object $serviceId = this.getServiceId();
            result = result * PRIME + ($serviceId == null ? 43 : $serviceId.hashCode());
            final Object $scheduleDate = this.getScheduleDate();
            // Date hashes from its millisecond value, consistent with Date.equals.
            result = result * PRIME + ($scheduleDate == null ? 43 : $scheduleDate.hashCode());
            final Object $scheduleRange = this.getScheduleRange();
            result = result * PRIME + ($scheduleRange == null ? 43 : $scheduleRange.hashCode());
            final Object $timeUnit = this.getTimeUnit();
            result = result * PRIME + ($timeUnit == null ? 43 : $timeUnit.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Date prints in the JVM's default time zone format, so the same config can render
            // differently on machines with different zone settings.
            return "DoctorAliListVo.ServiceConfigVo(price=" + this.getPrice() + ", servTime=" + this.getServTime() + ", dailyLimit=" + this.getDailyLimit() + ", numLimit=" + this.getNumLimit() + ", notice=" + this.getNotice() + ", serviceId=" + this.getServiceId() + ", scheduleDate=" + this.getScheduleDate() + ", scheduleRange=" + this.getScheduleRange() + ", timeUnit=" + this.getTimeUnit() + ")";
        }
    }
}
