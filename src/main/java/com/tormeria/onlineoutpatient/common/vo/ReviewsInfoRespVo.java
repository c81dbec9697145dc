/*
 * One review row with separate doctor and platform comments and scores, plus the visit id, names,
 * tags and creation time.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class ReviewsInfoRespVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The field is spelled admid, so Lombok generates getAdmid and setAdmid, unlike the getAdmId
     * of the other classes.
     */
    @ApiModelProperty("就诊id")
    private String admid;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("医生评价")
    private String doctorComment;

    /**
     * Scores are Integers, so a missing score is null, not 0.
     */
    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("平台评价")
    private String appComment;

    @ApiModelProperty("平台评分")
    private Integer appScore;

    @ApiModelProperty("标签")
    private String tagsName;

    @ApiModelProperty("评价时间")
    private Date createTime;

}
