/*
 * Holds a query for one day's doctor schedules at an institution: optional filters, the chosen
 * date, paging values and a week selector. The fields are filled through setters and read through
 * getters. Only the date carries a Bean Validation constraint, and it takes effect only when a
 * validator is run on the object. equals, hashCode and toString each cover all seven fields in the
 * same order.
 */
package com.tormeria.onlineoutpatient.core.vo;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

/**
 * 查询本机构某一天的医生排班信息
 *
 **/
public class SearchDoctorDayScheduleReqVo {

  /**
   * 机构ID
   */
  private Long hospitalId;

  /**
   * 医生姓名
   */
  private String doctorName;

  /**
   * 请求类型
   */
  private Integer servType;

  /**
   * 选择的日期
   */
  @ApiModelProperty(value = "选择的日期")
  @NotBlank(message = "选择的日期不能为空")
  private String scheduleTime;

  /**
   * pageNum and pageSize have no defaults or bounds here. null, zero or negative values are stored
   * unchanged and reach whatever code reads them.
   */
  private Integer pageNum;

  private Integer pageSize;

  //指定获取某周的某天
  private Integer week;

  public Long getHospitalId() {
    return hospitalId;
  }

  public String getDoctorName() {
    return doctorName;
  }

  /**
   * servType is a raw Integer. No set of allowed codes is checked in this class.
   */
  public Integer getServType() {
    return servType;
  }

  public String getScheduleTime() {
    return scheduleTime;
  }

  public Integer getPageNum() {
    return pageNum;
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public Integer getWeek() {
    return week;
  }

  public void setHospitalId(final Long hospitalId) {
    this.hospitalId = hospitalId;
  }

  public void setDoctorName(final String doctorName) {
    this.doctorName = doctorName;
  }

  public void setServType(final Integer servType) {
    this.servType = servType;
  }

  public void setScheduleTime(final String scheduleTime) {
    this.scheduleTime = scheduleTime;
  }

  public void setPageNum(final Integer pageNum) {
    this.pageNum = pageNum;
  }

  public void setPageSize(final Integer pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * week takes any Integer, including null, and is not checked against scheduleTime.
   */
  public void setWeek(final Integer week) {
    this.week = week;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof SearchDoctorDayScheduleReqVo)) {
      return false;
    }
    SearchDoctorDayScheduleReqVo other = (SearchDoctorDayScheduleReqVo) o;
    // Asking the other object's canEqual keeps equality symmetric if a subclass overrides canEqual
    // to reject instances of this class.
    if (!other.canEqual(this)) {
      return false;
    }
    Object thisHospitalId = getHospitalId();
    Object otherHospitalId = other.getHospitalId();
    // This is a null-safe comparison: two nulls match, and a null against a value does not.
    if (thisHospitalId == null ? otherHospitalId != null : !thisHospitalId.equals(otherHospitalId)) {
      return false;
    }
    Object thisDoctorName = getDoctorName();
    Object otherDoctorName = other.getDoctorName();
    // doctorName is compared exactly with String.equals, so differences in case or surrounding
    // spaces make two requests unequal.
    if (thisDoctorName == null ? otherDoctorName != null : !thisDoctorName.equals(otherDoctorName)) {
      return false;
    }
    Object thisServType = getServType();
    Object otherServType = other.getServType();
    if (thisServType == null ? otherServType != null : !thisServType.equals(otherServType)) {
      return false;
    }
    Object thisScheduleTime = getScheduleTime();
    Object otherScheduleTime = other.getScheduleTime();
    if (thisScheduleTime == null ? otherScheduleTime != null : !thisScheduleTime.equals(otherScheduleTime)) {
      return false;
    }
    Object thisPageNum = getPageNum();
    Object otherPageNum = other.getPageNum();
    if (thisPageNum == null ? otherPageNum != null : !thisPageNum.equals(otherPageNum)) {
      return false;
    }
    Object thisPageSize = getPageSize();
    Object otherPageSize = other.getPageSize();
    if (thisPageSize == null ? otherPageSize != null : !thisPageSize.equals(otherPageSize)) {
      return false;
    }
    Object thisWeek = getWeek();
    Object otherWeek = other.getWeek();
    if (thisWeek == null ? otherWeek != null : !thisWeek.equals(otherWeek)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof SearchDoctorDayScheduleReqVo;
  }

  @Override
  public int hashCode() {
    // This uses the same fold as equals, so equal requests always hash alike. For example, if only
    // hospitalId is 5L, the first step gives 1*59+5 = 64 and the next, with a null name, gives
    // 64*59+43 = 3819.
    int PRIME = 59;
    int result = 1;
    Object $hospitalId = getHospitalId();
    result = result * PRIME + ($hospitalId == null ? 43 : $hospitalId.hashCode());
    Object $doctorName = getDoctorName();
    result = result * PRIME + ($doctorName == null ? 43 : $doctorName.hashCode());
    Object $servType = getServType();
    result = result * PRIME + ($servType == null ? 43 : $servType.hashCode());
    Object $scheduleTime = getScheduleTime();
    result = result * PRIME + ($scheduleTime == null ? 43 : $scheduleTime.hashCode());
    Object $pageNum = getPageNum();
    result = result * PRIME + ($pageNum == null ? 43 : $pageNum.hashCode());
    Object $pageSize = getPageSize();
    result = result * PRIME + ($pageSize == null ? 43 : $pageSize.hashCode());
    Object $week = getWeek();
    result = result * PRIME + ($week == null ? 43 : $week.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Null fields appear as the text "null". The doctor name is printed as given.
    return "SearchDoctorDayScheduleReqVo(hospitalId=" + getHospitalId() + ", doctorName=" + getDoctorName() + ", servType=" + getServType() + ", scheduleTime=" + getScheduleTime() + ", pageNum=" + getPageNum() + ", pageSize=" + getPageSize() + ", week=" + getWeek() + ")";
  }
}
