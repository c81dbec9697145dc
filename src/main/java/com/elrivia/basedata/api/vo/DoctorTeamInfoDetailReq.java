/*
 * Team-detail query body whose only filter is the hospital id, sent as a String.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队详情查询入参
 */
@Data
@ApiModel("团队详情查询入参")
public class DoctorTeamInfoDetailReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医院id")
    private String organId;

}
