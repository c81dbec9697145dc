// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.wechat;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 微信小程序订阅消息推送请求
 */
@Data
public class PushSubscribeMessageReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 客户端编码 */
    private String clientCode;

    /** 用户openId */
    private String openId;

    /** 模板编码 */
    private String templateCode;

    /** 跳转页面 */
    private String page;

    /** 模板数据: 字段名 -> {value: ...} */
    private Map<String, Map<String, Object>> data;
}
