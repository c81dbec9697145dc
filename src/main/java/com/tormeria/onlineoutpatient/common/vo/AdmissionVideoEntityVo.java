/*
 * Holds one video record linked to a visit through admId; Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * @desc: 视频Entity
 */
@Data
public class AdmissionVideoEntityVo {

    @ApiModelProperty(value = "视频id")
    private String xId;

    private Date xCreateTime;

    private Date xUpdateTime;

    private Long xVersion;

    private String xRemark;

    @ApiModelProperty(value = "就诊id")
    private String admId;

    @ApiModelProperty(value = "视频URL")
    private String videoUrl;

    @ApiModelProperty(value = "状态")
    private Integer status;

    @ApiModelProperty(value = "视频时长")
    private String videoLength;

    /**
     * Kept as a String, unlike the Date-typed create and update times, so this object does no date
     * parsing or checking of its own.
     */
    @ApiModelProperty(value = "视频开始时间")
    private String startTime;

    @ApiModelProperty(value = "视频结束时间")
    private String endTime;
}
