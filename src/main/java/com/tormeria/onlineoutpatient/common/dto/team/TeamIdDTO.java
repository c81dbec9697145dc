/*
 * Carries a team id in a field named doctorId, since its property label says the team acts as a
 * doctor id.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队id
 */
@Data
public class TeamIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id(团队作为医生id)")
    private String doctorId;
}
