// Stand-in for the outside library com.tormeria.push (push-center client jar): only the members this project calls.
package com.tormeria.push.pojo.alisms;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 阿里云短信发送请求(按手机号)
 */
@Data
public class AliSmsSendAuthCodeReqPhoneVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 短信应用编码 */
    private String smsAppCode;

    /** 短信签名编码 */
    private String signCode;

    /** 短信模板编码 */
    private String templateCode;

    /** 手机号 */
    private String phone;

    /** 模板参数 */
    private Map<String, String> params;
}
