/*
 * Request body for extending a visit's service, carrying the visit id, non-negative time and
 * message increments, and the doctor id. Its Bean Validation constraints take effect only when a
 * caller validates it, such as with @Valid. The accessors and toString are written by hand rather
 * than generated.
 */
package com.tormeria.onlineoutpatient.common.vo;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * @描述 延长服务入参
 */
public class TimeDelayUpdateReqVO {

    @NotEmpty(message = "就诊ID不能为空")
    private String admId;

    //延长数量
    @NotNull(message = "时间延长数不可为空")
    @Min(value = 0, message = "时间延长最少为0")
    private Integer timeIncrease;

    @NotNull(message = "信息延长数不可为空")
    @Min(value = 0, message = "信息延长数最少为0")
    private Integer msgIncrease;

    /**
     * No constraint applies here, so the doctor id may arrive null even after validation.
     */
    private String doctorId;

  public String getDoctorId() {
    return doctorId;
  }

  public void setDoctorId(String doctorId) {
    this.doctorId = doctorId;
  }

  public String getAdmId() {
        return admId;
    }

    public void setAdmId(final String admId) {
        this.admId = admId;
    }

    public Integer getTimeIncrease() {
        return timeIncrease;
    }

    public void setTimeIncrease(final Integer timeIncrease) {
        this.timeIncrease = timeIncrease;
    }

    public Integer getMsgIncrease() {
        return msgIncrease;
    }

    public void setMsgIncrease(final Integer msgIncrease) {
        this.msgIncrease = msgIncrease;
    }

    @Override
    public String toString() {
        return "TimeDelayUpdateReqVO [admId=" + admId + ", timeIncrease=" + timeIncrease + ", msgIncrease=" + msgIncrease + ", doctorId=" + doctorId
            + "]";
    }

}
