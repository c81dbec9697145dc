/*
 * Review to insert for a visit: visit and record ids, organ code, doctor and patient ids, patient
 * name, doctor and platform comments with their scores, and tags.
 */
package com.tormeria.onlineoutpatient.common.vo.servpkg;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class InsertReviewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("病历id")
    private String recordId;

    @ApiModelProperty("机构编码")
    private String organCode;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("患者id")
    private String patientId;

    @ApiModelProperty("患者姓名")
    private String patientName;

    @ApiModelProperty("医生评价")
    private String doctorComment;

    /**
     * Integer scores here meet Byte scores in UserEvaluationVO, which only hold -128 to 127.
     */
    @ApiModelProperty("医生评分")
    private Integer doctorScore;

    @ApiModelProperty("平台评价")
    private String appComment;

    @ApiModelProperty("平台评分")
    private Integer appScore;

    @ApiModelProperty("标签")
    private String tagsName;

}
