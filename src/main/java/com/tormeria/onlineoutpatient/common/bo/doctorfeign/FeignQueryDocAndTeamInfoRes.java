/*
 * Returns a doctor, a team and their institution in one flat serializable object, with each as an
 * id paired with a name.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生及团队信息
 */
@Data
public class FeignQueryDocAndTeamInfoRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    /**
     * Lombok equals compares all six fields, so two results match only if ids and names both
     * agree.
     */
    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("团队名称")
    private String teamName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;
}
