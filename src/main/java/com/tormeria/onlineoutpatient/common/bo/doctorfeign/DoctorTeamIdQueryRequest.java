/*
 * Wraps one team id as a serializable request. Lombok @Data generates its accessors, equals and
 * hashCode.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 按团队id查询
 */
@Data
public class DoctorTeamIdQueryRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;
}
