/*
 * Describes one service a team offers, for the doctor-side app, with its service type code, price
 * and status code.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.math.BigDecimal;
import lombok.Data;

/**
 * 医生端团队服务信息
 */
@Data
public class TeamServiceInfoForDoctorApp implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("业务类型")
    private Integer servType;

    /**
     * BigDecimal keeps the price exact, with no binary rounding.
     */
    @ApiModelProperty("价格")
    private BigDecimal price;

    @ApiModelProperty("状态")
    private Integer status;
}
