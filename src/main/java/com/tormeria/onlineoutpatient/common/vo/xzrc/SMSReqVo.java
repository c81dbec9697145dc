package com.tormeria.onlineoutpatient.common.vo.xzrc;

import lombok.Data;

/**
 * Extport, smsid and sendtime default to empty strings rather than null, so an empty sendtime
 * means immediate sending. The sign must be recomputed whenever timestamp changes.
 */
@Data
public class SMSReqVo {

    /**
     * 分配给三方厂商的接口认证码
     */
    private String auth_code;
    /**
     * spid	   分配的接入号
     */
    private String spid;
    /**
     * Extport  选填
     */
    private String extport = "";
    /**
     * smsid	选填
     */
    private String smsid = "";
    /**
     * 要发送的手机号码，多个以逗号分隔
     */
    private String mobiles;
    /**
     * 要发送的短信内容
     */
    private String content;
    /**
     * 短信发送时间	空则为立即发送
     */
    private String sendtime = "";
    /**
     * 时间戳	非必填项
     */
    private String timestamp;
    /**
     * auth_code+spid+timestamp md5加密后32位
     */
    private String sign;
}
