/*
 * Asks for the names of several teams in one call.
 */
package com.tormeria.onlineoutpatient.common.bo.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 查询团队名称
 */
@Data
public class TeamNameReq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null or empty lists pass through unchecked.
     */
    @ApiModelProperty("团队id集合")
    private List<String> teamIds;
}
