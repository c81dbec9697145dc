/*
 * Pairs a team id with a role code, both strings; the equals and hashCode Lombok generates compare
 * both fields together.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class TeamIdAndRoleCodeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("角色编码")
    private String roleCode;

}
