/*
 * One review as shown for a doctor: the patient name, doctor score, comment text, tags, and the
 * review time both as a Date and as a ready-made date string.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

/**
 * 医生评价
 */
@Data
public class CommentOfDoctorRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("评价")
    private String doctorComment;

    @ApiModelProperty("标签")
    private String tagsName;

    @ApiModelProperty("评价时间")
    private Date commentTime;

    @ApiModelProperty("评价日期")
    private String commentDateStr;
}
