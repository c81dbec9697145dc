/*
 * Request bean for following or unfollowing a doctor; a single status value on a user and doctor
 * pair covers both actions.
 */
package com.tormeria.onlineoutpatient.common.dto;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 关注/取消关注
 */
@Data
public class SaveAndUpdateFollowDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("用户id")
    private String userId;

    @ApiModelProperty("状态")
    private Integer status;
}
