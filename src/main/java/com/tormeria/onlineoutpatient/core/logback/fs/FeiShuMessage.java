/*
 * Feishu robot payload: msg_type selects the message kind and content holds the kind-specific JSON
 * object.
 */
package com.tormeria.onlineoutpatient.core.logback.fs;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * 飞书自定义机器人消息，字段名即发送的 JSON 键
 */
@Data
public class FeiShuMessage {

    private String msg_type;
    private JSONObject content;

}
