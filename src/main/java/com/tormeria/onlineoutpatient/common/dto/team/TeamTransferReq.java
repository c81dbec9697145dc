/*
 * Request to hand a visit over within a team, naming the operating doctor, the receiving doctor
 * and a message.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队移交
 */
@Data
public class TeamTransferReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admId;

    @ApiModelProperty("团队id")
    private String teamId;

    @ApiModelProperty("操作医生id")
    private String opreateDoctorid;

    @ApiModelProperty("操作医生姓名")
    private String opreateDoctorName;

    @ApiModelProperty("接收医生id")
    private String toDoctorId;

    @ApiModelProperty("接收医生姓名")
    private String toDoctorName;

    @ApiModelProperty("留言")
    private String message;
}
