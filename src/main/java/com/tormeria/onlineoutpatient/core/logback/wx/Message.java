/*
 * Message body that WechatAlarm fills and MessageManager.sendMessage posts; Lombok @Data generates
 * its accessors.
 */
package com.tormeria.onlineoutpatient.core.logback.wx;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class Message {

    private MessageTypeEnum msgtype;
    private JSONObject text;
    private JSONObject image;
    private Integer safe;

}
