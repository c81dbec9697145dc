/*
 * One instant-messaging message as returned to callers: message id, sender and receiver accounts,
 * type and content, its times, the visit it belongs to and an edit flag.
 */
package com.tormeria.onlineoutpatient.common.vo.inform;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

@Data
public class IMMsgResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("消息id")
    private String msgId;

    @ApiModelProperty("发送方")
    private String fromAccount;

    @ApiModelProperty("接收方")
    private String toAccount;

    @ApiModelProperty("消息类型")
    private String msgType;

    @ApiModelProperty("消息内容")
    private String msgContent;

    @ApiModelProperty("消息时间")
    private Long msgTime;

    @ApiModelProperty("消息时间戳")
    private Long timeStamp;

    @ApiModelProperty("发送者账号")
    private String sender;

    @ApiModelProperty("发送时间")
    private String sendTime;

    @ApiModelProperty("就诊id")
    private String appointmentId;

    /**
     * Only 1 for editable and 2 for not editable are documented; being a boxed Integer, the flag
     * is null when never set.
     */
    @ApiModelProperty("是否可编辑 1 可编辑 2 不可编辑")
    private Integer canEdit;

}
