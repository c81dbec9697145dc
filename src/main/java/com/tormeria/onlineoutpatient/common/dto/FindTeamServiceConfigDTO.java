/*
 * Selects one team's service configuration within one institution, passing both as String ids with
 * Lombok-generated accessors.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队服务配置查询
 */
@Data
public class FindTeamServiceConfigDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("机构id")
    private String organId;
}
