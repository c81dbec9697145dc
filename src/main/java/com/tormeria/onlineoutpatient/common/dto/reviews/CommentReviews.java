/*
 * Minimal review record: the admission id of the reviewed visit, the doctor score and the comment
 * text.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 评价信息
 */
@Data
public class CommentReviews implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("评价")
    private String doctorComment;
}
