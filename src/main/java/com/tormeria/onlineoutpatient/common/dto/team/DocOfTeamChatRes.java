/*
 * Doctor entry for a team chat: the doctor id, the display name and the doctor's IM account.
 */
package com.tormeria.onlineoutpatient.common.dto.team;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队聊天医生
 */
@Data
public class DocOfTeamChatRes implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("IM账号")
    private String imAccount;
}
