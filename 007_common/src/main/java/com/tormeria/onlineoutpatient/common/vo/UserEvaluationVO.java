package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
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

}
