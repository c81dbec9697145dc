/*
 * Describes one doctor team with its institution and leader as a serializable response bean.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生团队信息
 */
@Data
public class DoctorTeamEntityRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("团队名称")
    private String teamName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    /**
     * Holds a doctor id, so it can be matched against doctorId values in the doctor response
     * types.
     */
    @ApiModelProperty("团队长医生id")
    private String leaderId;

    @ApiModelProperty("团队头像")
    private String portrait;
}
