/*
 * Lists the teams for one doctor id within an institution id, both passed as Strings. Lombok @Data
 * supplies the accessors.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按医生id查询团队
 */
@Data
public class QueryTeamsBydocIdReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;
}
