/*
 * Carries one patient review of a doctor for the "my reviews" query as a plain bean, with each
 * private field exposed through a matching getter and setter and described for Swagger's API
 * documentation. No validation or defaults are applied, so every field stays null until set.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * 查询我的评价
 */
public class DoctorWorkReviewDTO {


    @ApiModelProperty(value = "患者姓名")
    private String patientName;

    @ApiModelProperty(value = "评论id")
    private String reviewId;

    @ApiModelProperty(value = "对医生评分")
    private Integer doctorScore;

    @ApiModelProperty(value = "评论时间")
    private Date commentTime;

    /**
     * Only 1 (shown) and 0 (hidden) are described, but the setter stores any Integer, including
     * null.
     */
    @ApiModelProperty(value = "是否显示:1-显示，0-隐藏")
    private Integer display;

    @ApiModelProperty(value = "对医生评论")
    private String doctorComment;


    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }


    /**
     * Returns the stored Date reference itself, so a caller that mutates it changes this object.
     */
    public Date getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Date commentTime) {
        this.commentTime = commentTime;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }


    public String getDoctorComment() {
        return doctorComment;
    }

    public void setDoctorComment(String doctorComment) {
        this.doctorComment = doctorComment;
    }

    public Integer getDoctorScore() {
        return doctorScore;
    }

    public void setDoctorScore(Integer doctorScore) {
        this.doctorScore = doctorScore;
    }

    @Override
    public String toString() {
        // Reads through the getters, so any unset field is written as the text "null".
        return "DoctorWorkReviewDTO(patientName=" + getPatientName() + ", reviewId=" + getReviewId() + ", doctorScore="
                + getDoctorScore() + ", commentTime=" + getCommentTime() + ", display=" + getDisplay()
                + ", doctorComment=" + getDoctorComment() + ")";
    }
}
