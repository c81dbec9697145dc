/*
 * Requests doctor or team details for one institution, selected by a type code.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 查询医生及团队信息
 */
@Data
public class FeignQueryDocAndTeamInfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("机构id")
    private String organId;

    /**
     * This is a boxed Integer, so it stays null when the caller omits it. Nothing here rejects
     * codes outside the two listed.
     */
    @ApiModelProperty("医生类型 1个人 2团队")
    private Integer doctorType;
}
