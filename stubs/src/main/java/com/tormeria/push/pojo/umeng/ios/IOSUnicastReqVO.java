// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.umeng.ios;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟iOS单播请求
 */
@Data
public class IOSUnicastReqVO implements Serializable {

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

    /** 标题 */
    private String title;

    /** 副标题 */
    private String subTitle;

    /** 内容 */
    private String body;

    /** 附加参数 */
    private Map<String, String> extra;
}
