/*
 * Describes one doctor's schedule in one department: ids and names for doctor and department,
 * portrait and professional title, the list of time ranges with their counts, and the earliest
 * creation time recorded for that doctor, department and period. It is the element type that
 * ScheduleForWeekNewResVo lists under a schedule time. equals and hashCode cover all eight fields
 * in declaration order, so two entries for the same doctor and department still differ if the
 * portrait, any range entry or the creation time differs. Only three fields carry Swagger
 * descriptions; the rest appear in the API docs without one.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class ScheduleInfo {
    /**
     * These four identifying fields carry no API description, yet all four take part in equals and
     * hashCode.
     */
    private String doctorId;
    private String doctorName;
    private String deptId;
    private String deptName;

    @ApiModelProperty("医生头像")
    private String doctorPortrait;
    @ApiModelProperty("医生职称")
    private String doctorProfession;

    /**
     * Holds ScheduleRangeAndCount items, a different element type from the
     * ScheduleRangeAndCountNewVo list in ScheduleDateAndRangeVo, so a list from one cannot be
     * assigned to the other.
     */
    private List<ScheduleRangeAndCount> scheduleRangeAndCountList;

    /**
     * java.util.Date is mutable, and the getter and setter pass the same object in and out, so
     * changing it through any held reference changes this entry's equality and hash.
     */
    @ApiModelProperty("某医生某科室某时段创建的最早时间")
    private Date createEarliestTime;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorPortrait() {
        return doctorPortrait;
    }

    public String getDoctorProfession() {
        return doctorProfession;
    }

    public List<ScheduleRangeAndCount> getScheduleRangeAndCountList() {
        return scheduleRangeAndCountList;
    }

    public Date getCreateEarliestTime() {
        return this.createEarliestTime;
    }

    public void setDoctorId(final String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(final String doctorName) {
        this.doctorName = doctorName;
    }

    public void setDeptId(final String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(final String deptName) {
        this.deptName = deptName;
    }

    public void setDoctorPortrait(final String doctorPortrait) {
        this.doctorPortrait = doctorPortrait;
    }

    public void setDoctorProfession(final String doctorProfession) {
        this.doctorProfession = doctorProfession;
    }

    /**
     * Stores the given list as is; null is accepted and equals treats it as matching only another
     * null list.
     */
    public void setScheduleRangeAndCountList(final List<ScheduleRangeAndCount> scheduleRangeAndCountList) {
        this.scheduleRangeAndCountList = scheduleRangeAndCountList;
    }

    public void setCreateEarliestTime(final Date createEarliestTime) {
        this.createEarliestTime = createEarliestTime;
    }

    /**
     * Checks identity, then type, then lets the other object's canEqual veto, then compares fields
     * in declaration order and stops at the first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScheduleInfo)) {
            return false;
        }
        final ScheduleInfo other = (ScheduleInfo) o;
        if (!other.canEqual(this)) {
            return false;
        }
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
        final Object this$doctorPortrait = this.getDoctorPortrait();
        final Object other$doctorPortrait = other.getDoctorPortrait();
        if (this$doctorPortrait == null ? other$doctorPortrait != null : !this$doctorPortrait.equals(other$doctorPortrait)) {
            return false;
        }
        final Object this$doctorProfession = this.getDoctorProfession();
        final Object other$doctorProfession = other.getDoctorProfession();
        if (this$doctorProfession == null ? other$doctorProfession != null : !this$doctorProfession.equals(other$doctorProfession)) {
            return false;
        }
        final Object this$scheduleRangeAndCountList = this.getScheduleRangeAndCountList();
        final Object other$scheduleRangeAndCountList = other.getScheduleRangeAndCountList();
        if (this$scheduleRangeAndCountList == null ? other$scheduleRangeAndCountList != null : !this$scheduleRangeAndCountList.equals(other$scheduleRangeAndCountList)) {
            return false;
        }
        // Date.equals compares millisecond values, so creation times one millisecond apart make
        // two entries unequal.
        final Object this$createEarliestTime = this.getCreateEarliestTime();
        final Object other$createEarliestTime = other.getCreateEarliestTime();
        if (this$createEarliestTime == null ? other$createEarliestTime != null : !this$createEarliestTime.equals(other$createEarliestTime)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ScheduleInfo;
    }

    /**
     * Folds the eight fields as result*59 plus each hash, with 43 for null; an all-null entry
     * reaches 102 after doctorId and 6061 after doctorName, and int overflow in later steps simply
     * wraps around, which still yields a consistent hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $doctorId = this.getDoctorId();
        result = result * PRIME + ($doctorId == null ? 43 : $doctorId.hashCode());
        final Object $doctorName = this.getDoctorName();
        result = result * PRIME + ($doctorName == null ? 43 : $doctorName.hashCode());
        final Object $deptId = this.getDeptId();
        result = result * PRIME + ($deptId == null ? 43 : $deptId.hashCode());
        final Object $deptName = this.getDeptName();
        result = result * PRIME + ($deptName == null ? 43 : $deptName.hashCode());
        final Object $doctorPortrait = this.getDoctorPortrait();
        result = result * PRIME + ($doctorPortrait == null ? 43 : $doctorPortrait.hashCode());
        final Object $doctorProfession = this.getDoctorProfession();
        result = result * PRIME + ($doctorProfession == null ? 43 : $doctorProfession.hashCode());
        final Object $scheduleRangeAndCountList = this.getScheduleRangeAndCountList();
        result = result * PRIME + ($scheduleRangeAndCountList == null ? 43 : $scheduleRangeAndCountList.hashCode());
        final Object $createEarliestTime = this.getCreateEarliestTime();
        result = result * PRIME + ($createEarliestTime == null ? 43 : $createEarliestTime.hashCode());
        return result;
    }

    /**
     * Prints every field, including the whole range list and the Date's default rendering, which
     * follows the JVM's default time zone.
     */
    @Override
    public String toString() {
        return "ScheduleInfo(doctorId=" + this.getDoctorId() + ", doctorName=" + this.getDoctorName() + ", deptId="
                + this.getDeptId() + ", deptName=" + this.getDeptName() + ", doctorPortrait="
                + this.getDoctorPortrait() + ", doctorProfession=" + this.getDoctorProfession()
                + ", scheduleRangeAndCountList=" + this.getScheduleRangeAndCountList() + ", createEarliestTime="
                + this.getCreateEarliestTime() + ")";
    }
}
