/*
 * Evaluation view with an overall score, comment and tags, separate doctor and platform scores and
 * comments, and the time it was made.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class UserEvaluationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("评分")
    private Integer score;

    @ApiModelProperty("评价内容")
    private String comment;

    @ApiModelProperty("标签")
    private String tagsName;

    /**
     * Doctor and platform scores are Byte, range -128 to 127, while InsertReviewInfo carries the
     * same scores as Integer, so copying from there narrows.
     */
    @ApiModelProperty("医生评分")
    private Byte doctorScore;

    @ApiModelProperty("医生评价内容")
    private String doctorComment;

    @ApiModelProperty("平台评分")
    private Byte appScore;

    @ApiModelProperty("平台评价内容")
    private String appComment;

    @ApiModelProperty("评价时间")
    private Date createTime;

}
