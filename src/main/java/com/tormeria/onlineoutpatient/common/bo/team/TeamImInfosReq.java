/*
 * Asks for IM data of one team under one application code, both passed as String ids.
 */
package com.tormeria.onlineoutpatient.common.bo.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询团队IM信息
 */
@Data
public class TeamImInfosReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("应用编码")
    private String appCode;
}
