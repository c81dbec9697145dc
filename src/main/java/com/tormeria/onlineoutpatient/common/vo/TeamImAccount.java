/*
 * Describes one team doctor for display: portrait, name, title and the IM account used to reach
 * them, with Lombok supplying the accessors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 团队医生信息及IM账号
 */
@Data
public class TeamImAccount {

    @ApiModelProperty(value = "医生头像")
    private String portrait;
    @ApiModelProperty(value = "医生姓名")
    private String doctorName;
    @ApiModelProperty(value = "职称")
    private String title;
    @ApiModelProperty(value = "IM账号")
    private String imAccount;
}
