// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.umeng;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 友盟按用户id推送的请求
 */
@Data
public class UmPushMsgWithUserIdReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户类型 */
    private Short userType;

    /** 用户id */
    private String userId;

    /** 业务编码 */
    private String busiCode;

    /** 标题 */
    private String title;

    /** 副标题 */
    private String subTitle;

    /** 业务样式 */
    private String busiStyle;

    /** 内容 */
    private String body;

    /** 附加参数 */
    private Map<String, String> extra;
}
