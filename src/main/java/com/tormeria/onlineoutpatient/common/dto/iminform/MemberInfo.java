/*
 * One IM recipient in a team, identified by a single IM account string.
 */
package com.tormeria.onlineoutpatient.common.dto.iminform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队成员（IM接收人）
 */
@Data
public class MemberInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("IM账号")
    private String account;
}
