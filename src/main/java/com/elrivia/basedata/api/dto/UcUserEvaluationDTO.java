/*
 * Item of the list posted to saveEvaluationMsg. It mirrors UcUserEvaluationVO without id and
 * createTime. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.elrivia.basedata.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 用户评价同步入参
 */
@Data
@ApiModel("用户评价同步入参")
public class UcUserEvaluationDTO implements Serializable {

    /**
     * A fixed value keeps Java's serialization version check stable when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("应用编码")
    private String appCode;

    @ApiModelProperty("服务编码")
    private String servCode;

    @ApiModelProperty("医院id")
    private String organId;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    /**
     * The spelling paitientId matches the getDoctorEvaluationMsg query parameter. Renaming the
     * field changes the accessor names that serialization uses.
     */
    @ApiModelProperty("患者id")
    private String paitientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("评价类型")
    private Byte evalType;

    @ApiModelProperty("医生评价")
    private String doctorComment;

    /**
     * Star ratings are held in Byte, so a value outside -128 to 127 cannot be carried, and null
     * means no rating was sent.
     */
    @ApiModelProperty("医生评价星级")
    private Byte doctorScore;

    @ApiModelProperty("app评价")
    private String appComment;

    @ApiModelProperty("app评价星级")
    private Byte appScore;

    @ApiModelProperty("评价标签，用逗号隔开")
    private String tagsName;

    @ApiModelProperty("备注")
    private String remark;

}
