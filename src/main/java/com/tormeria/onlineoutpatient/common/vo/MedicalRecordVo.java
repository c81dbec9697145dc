/*
 * Summarises one medical record within a visit: status code and description, service type, doctor
 * name, creation time and an attached CommentReviews object.
 */
package com.tormeria.onlineoutpatient.common.vo;

import com.tormeria.onlineoutpatient.common.dto.reviews.CommentReviews;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.Date;
import lombok.Data;

@Data
public class MedicalRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("病历id")
    private String medicalRecordId;

    @ApiModelProperty("名称")
    private String name;

    @ApiModelProperty("诊断")
    private String tagName;

    @ApiModelProperty("主诉")
    private String description;

    /**
     * status and statusDesc are set separately, so nothing here keeps the text in step with the
     * code.
     */
    @ApiModelProperty("状态")
    private Integer status;

    @ApiModelProperty("状态描述")
    private String statusDesc;

    @ApiModelProperty("服务类型")
    private Integer servType;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * A nested review object from the dto package; null until set.
     */
    @ApiModelProperty("评价")
    private CommentReviews comment;

}
