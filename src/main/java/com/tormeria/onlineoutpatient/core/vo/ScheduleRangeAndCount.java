/*
 * Carries one schedule slot's booking figures and times back to the caller as a mutable bean.
 * Values go in through the setters and come out through the getters, and nothing here computes,
 * converts or checks them. equals, hashCode and toString all read the same eight fields through
 * the getters. Two instances are therefore equal exactly when every field matches, with null
 * matching only null.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

/**
 * 可用号源返回给用户格式
 **/
public class ScheduleRangeAndCount {
  @ApiModelProperty(value = "排班id")
  private Long id;
  /**
   * Nothing here ties availableCount to totalCount. The setters accept a count above the total, a
   * negative count or null, so any such bound must be kept by the code that fills the bean.
   */
  @ApiModelProperty(value = "可用号源数")
  private Integer availableCount;
  @ApiModelProperty(value = "总号源数")
  private Integer totalCount;
  @ApiModelProperty(value = "排班类型 1 上午 2下午 3夜间门诊")
  private Integer scheduleRange;
  /**
   * The start and end times are plain strings and are never parsed. equals compares them character
   * by character, so "8:00" and "08:00" count as different.
   */
  @ApiModelProperty(value = "开始时间")
  private String startTime;
  @ApiModelProperty(value = "结束时间")
  private String endTime;
  /**
   * tenMinute and isCycleSchedule use 1 and -1 rather than a boolean. null is a third state, and
   * equals and hashCode treat it as a value of its own.
   */
  @ApiModelProperty(value = "前十分钟不可预约 结束时间 1 可预约 -1 不可预约")
  private Integer tenMinute;
  @ApiModelProperty(value = "是否开通循环排班 1 开通 -1不开通")
  private Integer isCycleSchedule;

  public Long getId() {
    return id;
  }

  public Integer getAvailableCount() {
    return availableCount;
  }

  public Integer getTotalCount() {
    return totalCount;
  }

  public Integer getScheduleRange() {
    return scheduleRange;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public Integer getTenMinute() {
    return tenMinute;
  }

  public Integer getIsCycleSchedule() {
    return isCycleSchedule;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public void setAvailableCount(final Integer availableCount) {
    this.availableCount = availableCount;
  }

  public void setTotalCount(final Integer totalCount) {
    this.totalCount = totalCount;
  }

  public void setScheduleRange(final Integer scheduleRange) {
    this.scheduleRange = scheduleRange;
  }

  public void setStartTime(final String startTime) {
    this.startTime = startTime;
  }

  public void setEndTime(final String endTime) {
    this.endTime = endTime;
  }

  public void setTenMinute(final Integer tenMinute) {
    this.tenMinute = tenMinute;
  }

  public void setIsCycleSchedule(final Integer isCycleSchedule) {
    this.isCycleSchedule = isCycleSchedule;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test rejects null and unrelated types before the cast, so the cast below
    // cannot fail.
    if (!(o instanceof ScheduleRangeAndCount)) {
      return false;
    }
    ScheduleRangeAndCount other = (ScheduleRangeAndCount) o;
    // Asking the other object's canEqual keeps equality symmetric. If a subclass overrides
    // canEqual to refuse plain instances, both directions of the comparison then return false.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisId = getId();
    Object otherId = other.getId();
    // Each field uses the same null-safe test: two nulls match, while null against a value, or two
    // unequal values, end the comparison with false.
    if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
      return false;
    }
    Object thisAvailableCount = getAvailableCount();
    Object otherAvailableCount = other.getAvailableCount();
    if (thisAvailableCount == null ? otherAvailableCount != null : !thisAvailableCount.equals(otherAvailableCount)) {
      return false;
    }
    Object thisTotalCount = getTotalCount();
    Object otherTotalCount = other.getTotalCount();
    if (thisTotalCount == null ? otherTotalCount != null : !thisTotalCount.equals(otherTotalCount)) {
      return false;
    }
    Object thisScheduleRange = getScheduleRange();
    Object otherScheduleRange = other.getScheduleRange();
    if (thisScheduleRange == null ? otherScheduleRange != null : !thisScheduleRange.equals(otherScheduleRange)) {
      return false;
    }
    Object thisStartTime = getStartTime();
    Object otherStartTime = other.getStartTime();
    if (thisStartTime == null ? otherStartTime != null : !thisStartTime.equals(otherStartTime)) {
      return false;
    }
    Object thisEndTime = getEndTime();
    Object otherEndTime = other.getEndTime();
    if (thisEndTime == null ? otherEndTime != null : !thisEndTime.equals(otherEndTime)) {
      return false;
    }
    Object thisTenMinute = getTenMinute();
    Object otherTenMinute = other.getTenMinute();
    if (thisTenMinute == null ? otherTenMinute != null : !thisTenMinute.equals(otherTenMinute)) {
      return false;
    }
    Object thisIsCycleSchedule = getIsCycleSchedule();
    Object otherIsCycleSchedule = other.getIsCycleSchedule();
    if (thisIsCycleSchedule == null ? otherIsCycleSchedule != null : !thisIsCycleSchedule.equals(otherIsCycleSchedule)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof ScheduleRangeAndCount;
  }

  /**
   * The hash depends on every mutable field. Calling a setter after the object is placed in a
   * HashSet, or used as a HashMap key, leaves it filed under its old hash, and lookups may then
   * miss it.
   */
  @Override
  public int hashCode() {
    int PRIME = 59;
    int result = 1;
    Object $id = getId();
    // Each field folds in as result * 59 plus its hash, with 43 used for null. With all fields
    // null, the first step gives 1*59+43 = 102 and the second 102*59+43 = 6061. Later steps
    // overflow int and wrap silently, which does not affect hashing.
    result = result * PRIME + ($id == null ? 43 : $id.hashCode());
    Object $availableCount = getAvailableCount();
    result = result * PRIME + ($availableCount == null ? 43 : $availableCount.hashCode());
    Object $totalCount = getTotalCount();
    result = result * PRIME + ($totalCount == null ? 43 : $totalCount.hashCode());
    Object $scheduleRange = getScheduleRange();
    result = result * PRIME + ($scheduleRange == null ? 43 : $scheduleRange.hashCode());
    Object $startTime = getStartTime();
    result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
    Object $endTime = getEndTime();
    result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
    Object $tenMinute = getTenMinute();
    result = result * PRIME + ($tenMinute == null ? 43 : $tenMinute.hashCode());
    Object $isCycleSchedule = getIsCycleSchedule();
    result = result * PRIME + ($isCycleSchedule == null ? 43 : $isCycleSchedule.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // String concatenation prints any null field as the text "null" rather than throwing.
    return "ScheduleRangeAndCount(id=" + getId() + ", availableCount=" + getAvailableCount() + ", totalCount=" + getTotalCount() + ", scheduleRange=" + getScheduleRange() + ", startTime=" + getStartTime() + ", endTime=" + getEndTime() + ", tenMinute=" + getTenMinute() + ", isCycleSchedule=" + getIsCycleSchedule() + ")";
  }
}
