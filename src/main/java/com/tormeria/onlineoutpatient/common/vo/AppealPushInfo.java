/*
 * Carries a visit id, reply text and user id, the fields needed to push an appeal reply.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class AppealPushInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("就诊id")
    private String admissionId;

    @ApiModelProperty("回复内容")
    private String content;

    @ApiModelProperty("用户id")
    private String userId;

}
