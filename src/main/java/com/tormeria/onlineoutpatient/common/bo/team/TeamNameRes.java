/*
 * One id-to-name pair. A list of these can be turned into a team-name lookup keyed by teamId.
 */
package com.tormeria.onlineoutpatient.common.bo.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队名称
 */
@Data
public class TeamNameRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("团队名称")
    private String teamName;
}
