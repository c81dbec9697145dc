/*
 * Wraps one team id for a member lookup, with Lombok @Data accessors and field-based equals.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按团队id查询成员
 */
@Data
public class DoctorTeamMembersByTeamIdBo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;
}
