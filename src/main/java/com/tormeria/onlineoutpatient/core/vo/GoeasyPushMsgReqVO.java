/*
 * Push message request of a business code, a message body and a target user id, all strings.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * GoeasyPushMsgReqVO
 */
@Data
public class GoeasyPushMsgReqVO {

    private String busiCode;

    private String body;

    private String userId;
}
