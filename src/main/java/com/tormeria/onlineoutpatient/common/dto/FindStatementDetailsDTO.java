/*
 * Asks for settlement details by doctor id and team id. Both are Strings, and neither is checked
 * here.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 结算明细查询
 */
@Data
public class FindStatementDetailsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("团队id")
    private String teamId;
}
