/*
 * Holds a team's public profile, including its portrait and introduction text, with the owning
 * institution's id and name.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队基本信息
 */
@Data
public class TeamBaseInfoRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("团队名称")
    private String teamName;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    /**
     * Free text of any length. Nothing here limits or trims it.
     */
    @ApiModelProperty("简介")
    private String introduction;
}
