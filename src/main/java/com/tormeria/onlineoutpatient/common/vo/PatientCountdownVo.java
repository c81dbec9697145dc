/*
 * Joins patient and doctor identity, organisation and payment method with a set of timing fields
 * for one visit.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class PatientCountdownVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("患者头像")
    private String patientImageUrl;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("医生头像")
    private String doctorPortrait;

    /**
     * An Integer code, null when unset.
     */
    @ApiModelProperty("医生类型")
    private Integer docType;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("支付方式")
    private String payMethod;

    /**
     * Start, end, expiry and current time are Dates while pauseTime is a Long, so any
     * remaining-time calculation happens outside this class.
     */
    @ApiModelProperty("开始时间")
    private Date startTime;

    @ApiModelProperty("结束时间")
    private Date endTime;

    @ApiModelProperty("暂停时长")
    private Long pauseTime;

    @ApiModelProperty("过期时间")
    private Date expiredTime;

    /**
     * Carrying nowTime in the payload means expiredTime can be compared against the same clock
     * reading on both sides.
     */
    @ApiModelProperty("当前时间")
    private Date nowTime;

}
