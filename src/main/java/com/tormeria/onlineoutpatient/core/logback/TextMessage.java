package com.tormeria.onlineoutpatient.core.logback;

import lombok.Data;

/**
 * 报警文本：企业微信机器人取 content，飞书机器人取 text
 */
@Data
public class TextMessage {

    /**
     * 企业微信文本内容
     */
    private String content;

    /**
     * 飞书文本内容
     */
    private String text;
}
