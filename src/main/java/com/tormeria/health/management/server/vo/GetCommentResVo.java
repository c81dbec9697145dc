/*
 * Holds one review row: the service package order and doctor it concerns, the doctor's and
 * patient's names, the text, the score, the tags and when it was written.
 */
package com.tormeria.health.management.server.vo;

import java.util.Date;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class GetCommentResVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "评论id")
    private String id;

    @ApiModelProperty(value = "服务包订单id")
    private String admId;

    @ApiModelProperty(value = "医生id")
    private String doctorId;

    @ApiModelProperty(value = "医生姓名")
    private String doctorName;

    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "评论内容")
    private String doctorComment;

    /**
     * The score is not range-checked here, so any Integer, including null, is accepted.
     */
    @ApiModelProperty(value = "评分")
    private Integer doctorScore;

    /**
     * Tags arrive as a single String rather than a list, so any separator is set by whoever fills
     * it.
     */
    @ApiModelProperty(value = "标签")
    private String tagsName;

    @ApiModelProperty(value = "评论时间")
    private Date createTime;
}
