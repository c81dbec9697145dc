/*
 * Holds one message in a session: its type, its direction and its content.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ImChatVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "会话id")
    private String sessionId;

    @ApiModelProperty(value = "消息类型")
    private String msgType;

    /**
     * A value of 1 means the patient wrote to the doctor. Any other value, for example 2, is read
     * as doctor to patient.
     */
    @ApiModelProperty(value = "发送方向 1患者发给医生 其他医生发给患者")
    private Integer type;

    @ApiModelProperty(value = "消息内容")
    private String msgContent;
}
