/*
 * Item of the batch average-score response. Both the id and the score are Strings, as in the
 * single-doctor endpoint.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生平均评分
 */
@Data
@ApiModel("医生平均评分")
public class DoctorAverageScoreRespVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("平均评分")
    private String averageScore;

}
