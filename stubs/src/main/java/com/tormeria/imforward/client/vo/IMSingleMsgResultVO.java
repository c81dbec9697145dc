// Stand-in for the outside library com.tormeria.imforward (IM forward client jar): only the members this project calls.
package com.tormeria.imforward.client.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 一条IM历史消息
 */
@Data
public class IMSingleMsgResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 消息id */
    private String msgId;

    /** 发送者账号 */
    private String sender;

    /** 消息内容 */
    private String msgContent;

    /** 发送时间 yyyy-MM-dd HH:mm:ss */
    private String sendTime;

    /** 发送时间戳 (ms) */
    private Long timeStamp;

    /** 消息类型 */
    private String msgType;

    /** 就诊id */
    private String appointmentId;
}
