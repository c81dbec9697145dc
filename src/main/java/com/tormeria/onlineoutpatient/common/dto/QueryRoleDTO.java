/*
 * Request bean naming a team and a doctor, used to query that doctor's role in the team; Lombok
 * @Data supplies the accessors.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询团队角色
 */
@Data
public class QueryRoleDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("医生id")
    private String doctorId;
}
