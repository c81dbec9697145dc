/*
 * Parameters for the notice sent when a visit is handed over within a team: the admission id, the
 * id and name of the handing-over doctor and of the receiving doctor, and a message.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队移交通知参数
 */
@Data
public class TeamTurnOverParams implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("移交医生id")
    private String fromDoctorId;

    @ApiModelProperty("移交医生姓名")
    private String fromDoctorName;

    @ApiModelProperty("接收医生id")
    private String toDoctorId;

    @ApiModelProperty("接收医生姓名")
    private String toDoctorName;

    /**
     * Free-text note that travels with the hand-over.
     */
    @ApiModelProperty("留言")
    private String message;
}
