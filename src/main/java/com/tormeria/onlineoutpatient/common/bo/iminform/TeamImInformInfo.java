/*
 * Describes one team member as an IM notice target: the doctor ids, display name, team role code
 * and the team's name.
 */
package com.tormeria.onlineoutpatient.common.bo.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队IM通知信息
 */
@Data
public class TeamImInformInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生用户id")
    private String doctorUserId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    /**
     * Kept as a String code. This class does not restrict which codes appear.
     */
    @ApiModelProperty("团队角色")
    private String roleCode;

    @ApiModelProperty("团队名称")
    private String teamName;
}
