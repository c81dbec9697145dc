/*
 * Holds the content, type and session id of one IM chat message, all as strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * ImChatVo
 */
@Data
public class ImChatVo {

    private String msgContent;

    private String msgType;

    private String sessionId;
}
