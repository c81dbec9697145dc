/*
 * Team counterpart of QueryInfoParamsReq: one team, one institution and one service type, with the
 * type as a boxed Integer.
 */
package com.tormeria.onlineoutpatient.common.bo.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询团队通知参数
 */
@Data
public class TeamInfoParamsReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("服务类型")
    private Integer serviceType;
}
