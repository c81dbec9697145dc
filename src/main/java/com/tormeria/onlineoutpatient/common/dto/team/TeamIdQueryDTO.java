/*
 * Request bean carrying a team id under the field name teamId.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队id查询
 */
@Data
public class TeamIdQueryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;
}
