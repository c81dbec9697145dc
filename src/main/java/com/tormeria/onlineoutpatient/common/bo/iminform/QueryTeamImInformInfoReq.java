/*
 * Requests the IM notice recipients of one team within one institution, both given as String ids.
 */
package com.tormeria.onlineoutpatient.common.bo.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询团队IM通知信息
 */
@Data
public class QueryTeamImInformInfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("机构id")
    private String organId;
}
