/*
 * One team a doctor belongs to, given by team id and team name.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生所在团队
 */
@Data
public class QueryTeamByDocterIdRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("团队名称")
    private String teamName;
}
