// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.umeng.android;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟安卓单播请求
 */
@Data
public class AndroidUnicastReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 客户端编码 */
    private String clientCode;

    /** 设备号 */
    private String deviceTokens;

    /** 用户id */
    private String userId;

    /** 业务编码 */
    private String busiCode;

    /** 描述 */
    private String description;

    /** 业务样式 */
    private String busiStyle;

    /** 通知栏提示文字 */
    private String ticker;

    /** 标题 */
    private String title;

    /** 内容 */
    private String text;

    /** 附加参数 */
    private Map<String, String> extra;
}
