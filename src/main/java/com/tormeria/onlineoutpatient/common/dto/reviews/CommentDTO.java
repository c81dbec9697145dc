/*
 * A patient's review of a visit: separate scores and comments for the doctor and for the platform,
 * tag names, and the business type.
 */
package com.tormeria.onlineoutpatient.common.dto.reviews;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 评价
 */
@Data
public class CommentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Spelled admid, unlike admId in the other requests, so Lombok's accessors are getAdmid and
     * setAdmid.
     */
    @ApiModelProperty("就诊id")
    private String admid;

    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("平台评分")
    private Integer appScore;

    @ApiModelProperty("医生评价")
    private String doctorComment;

    @ApiModelProperty("平台评价")
    private String appComment;

    @ApiModelProperty("标签")
    private String tagsName;

    @ApiModelProperty("业务类型")
    private Integer servType;
}
