/*
 * Review content sent as an IM message: the visit's admission id, the doctor score, comment and
 * tag, plus the patient-side score and comment.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * IM评价消息
 */
@Data
public class ImCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("评价")
    private String doctorComment;

    @ApiModelProperty("标签")
    private String commentTag;

    @ApiModelProperty("患者端评分")
    private Integer appScore;

    @ApiModelProperty("患者端评价")
    private String appComment;
}
