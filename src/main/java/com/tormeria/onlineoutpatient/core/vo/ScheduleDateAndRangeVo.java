/*
 * Groups one scheduling day's data: a date string, a timestamp form of that date, and the list of
 * range-and-count entries for it. Equality, hashing and toString are written out by hand over all
 * three fields in the same order. The list takes part element by element through List.equals and
 * List.hashCode, which in turn use ScheduleRangeAndCountNewVo's own equals and hashCode.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ScheduleDateAndRangeVo {

    @ApiModelProperty("排班日期")
    private String scheduleDate;
    /**
     * Held as a String, not a number, so equals compares it as text, and the same instant written
     * with different digits makes two objects unequal.
     */
    @ApiModelProperty("排班日期-时间戳")
    private String scheduleDateTemp;
    @ApiModelProperty("排班信息")
    private List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountList;

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleDateTemp() {
        return scheduleDateTemp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it alter this
     * object's equality and hash; mutating it while the object is a HashMap key or HashSet member
     * would strand the entry.
     */
    public List<ScheduleRangeAndCountNewVo> getScheduleRangeAndCountList() {
        return scheduleRangeAndCountList;
    }

    public void setScheduleDate(final String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleDateTemp(final String scheduleDateTemp) {
        this.scheduleDateTemp = scheduleDateTemp;
    }

    public void setScheduleRangeAndCountList(final List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountList) {
        this.scheduleRangeAndCountList = scheduleRangeAndCountList;
    }

    /**
     * Compares scheduleDate, then scheduleDateTemp, then the list, returning false at the first
     * mismatch; two nulls in the same field count as equal, while a null against a value does not.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScheduleDateAndRangeVo)) {
            return false;
        }
        final ScheduleDateAndRangeVo other = (ScheduleDateAndRangeVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$scheduleDate = this.getScheduleDate();
        final Object other$scheduleDate = other.getScheduleDate();
        if (this$scheduleDate == null ? other$scheduleDate != null : !this$scheduleDate.equals(other$scheduleDate)) {
            return false;
        }
        final Object this$scheduleDateTemp = this.getScheduleDateTemp();
        final Object other$scheduleDateTemp = other.getScheduleDateTemp();
        if (this$scheduleDateTemp == null ? other$scheduleDateTemp != null
                : !this$scheduleDateTemp.equals(other$scheduleDateTemp)) {
            return false;
        }
        final Object this$scheduleRangeAndCountList = this.getScheduleRangeAndCountList();
        final Object other$scheduleRangeAndCountList = other.getScheduleRangeAndCountList();
        if (this$scheduleRangeAndCountList == null ? other$scheduleRangeAndCountList != null
                : !this$scheduleRangeAndCountList.equals(other$scheduleRangeAndCountList)) {
            return false;
        }
        return true;
    }

    /**
     * Overriding this in a subclass is what lets that subclass refuse equality with plain
     * instances; equals asks the other object, not this one.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ScheduleDateAndRangeVo;
    }

    /**
     * Each field is folded in as result*59 plus its hash, with 43 for null; with all three null
     * that gives 102, then 102*59+43 = 6061, then 6061*59+43 = 357642.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $scheduleDate = this.getScheduleDate();
        result = result * PRIME + ($scheduleDate == null ? 43 : $scheduleDate.hashCode());
        final Object $scheduleDateTemp = this.getScheduleDateTemp();
        result = result * PRIME + ($scheduleDateTemp == null ? 43 : $scheduleDateTemp.hashCode());
        final Object $scheduleRangeAndCountList = this.getScheduleRangeAndCountList();
        result = result * PRIME + ($scheduleRangeAndCountList == null ? 43 : $scheduleRangeAndCountList.hashCode());
        return result;
    }

    /**
     * Embeds the list's own toString, so the output grows with the number of entries.
     */
    @Override
    public String toString() {
        return "ScheduleDateAndRangeVo(scheduleDate=" + this.getScheduleDate() + ", scheduleDateTemp="
                + this.getScheduleDateTemp() + ", scheduleRangeAndCountList=" + this.getScheduleRangeAndCountList()
                + ")";
    }
}
