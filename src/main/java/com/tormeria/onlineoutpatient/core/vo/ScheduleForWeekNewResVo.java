/*
 * Pairs a schedule time string with the list of per-doctor ScheduleInfo entries for that time.
 * Both fields feed the hand-written equals, hashCode and toString. Equality of the list goes
 * element by element, so it rests on ScheduleInfo.equals and, through it, on every field of each
 * entry.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;

public class ScheduleForWeekNewResVo {
    private String scheduleTime;
    /**
     * The getter hands out this list itself, so edits made through it show up here and change the
     * hash.
     */
    private List<ScheduleInfo> scheduleInfos;

    public String getScheduleTime() {
        return scheduleTime;
    }

    public List<ScheduleInfo> getScheduleInfos() {
        return scheduleInfos;
    }

    public void setScheduleTime(final String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setScheduleInfos(final List<ScheduleInfo> scheduleInfos) {
        this.scheduleInfos = scheduleInfos;
    }

    /**
     * Matches scheduleTime first, then scheduleInfos; a null field matches only another null, and
     * the canEqual call keeps equals symmetric against subclasses.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScheduleForWeekNewResVo)) {
            return false;
        }
        final ScheduleForWeekNewResVo other = (ScheduleForWeekNewResVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$scheduleTime = this.getScheduleTime();
        final Object other$scheduleTime = other.getScheduleTime();
        if (this$scheduleTime == null ? other$scheduleTime != null : !this$scheduleTime.equals(other$scheduleTime)) {
            return false;
        }
        final Object this$scheduleInfos = this.getScheduleInfos();
        final Object other$scheduleInfos = other.getScheduleInfos();
        if (this$scheduleInfos == null ? other$scheduleInfos != null : !this$scheduleInfos.equals(other$scheduleInfos)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ScheduleForWeekNewResVo;
    }

    /**
     * Two fields are folded in with multiplier 59 and 43 for null, so both null gives
     * (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $scheduleTime = this.getScheduleTime();
        result = result * PRIME + ($scheduleTime == null ? 43 : $scheduleTime.hashCode());
        final Object $scheduleInfos = this.getScheduleInfos();
        result = result * PRIME + ($scheduleInfos == null ? 43 : $scheduleInfos.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ScheduleForWeekNewResVo(scheduleTime=" + this.getScheduleTime() + ", scheduleInfos="
                + this.getScheduleInfos() + ")";
    }
}
