// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.sms;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 按用户id发送短信请求
 */
@Data
public class SmsSendWithUserIdReqVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户id */
    private String userId;

    /** 用户类型 */
    private Short userType;

    /** 短信模板编码 */
    private String templateCode;

    /** 模板参数, 顺序与模板占位符一致 */
    private List<String> params;
}
