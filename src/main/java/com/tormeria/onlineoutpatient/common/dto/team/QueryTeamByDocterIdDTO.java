/*
 * Request bean for finding the teams a doctor belongs to within an organisation.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按医生查团队
 */
@Data
public class QueryTeamByDocterIdDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;
}
