/*
 * Carries the filters for a query of team hand-over records: a visit id, a team id and an action
 * type, each kept as a string.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队流转记录查询
 */
@Data
public class TeamProcessReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("动作类型")
    private String actionType;
}
