/*
 * Holds the shared envelope of a payment-platform message as plain strings: request ID, body,
 * serial number, timestamps, signature, a per-request key with its cipher settings, and a result
 * code and message. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * @Description 支付平台接口报文公共部分VO
 */
@Data
public class PaymentPlatformsFoundationVO {


    @ApiModelProperty(value = "请求接口ID（STR）")
    private String apiId;

    @ApiModelProperty(value = "消息体（STR）")
    private String body;

    @ApiModelProperty(value = "请求流水（STR）每次请求唯一")
    private String reqJnl;

    /**
     * Both timestamps are plain strings, and nothing here checks the yyyyMMddHHmmss pattern.
     */
    @ApiModelProperty(value = "请求时间 yyyyMMddHHmmss(STR)")
    private String reqTm;

    @ApiModelProperty(value = "返回时间 yyyyMMddHHmmss(STR)")
    private String respTm;

    @ApiModelProperty(value = "签名值(STR)")
    private String signVal;

    @ApiModelProperty(value = "3des/aes秘钥(STR) 每次请求随机生成")
    private String threeDesKey;

    /**
     * No 3DES default is applied in code, so this stays null until set.
     */
    @ApiModelProperty(value = "加密类型\n" +
            "3DES  3des加密\n" +
            "AES   aes加密\n" +
            "默认为3DES")
    private String encryType;

    /**
     * None of the AES-only requirements on this field or the two below are enforced here, and any
     * string is accepted.
     */
    @ApiModelProperty(value = "aes算法工作模式, 加密类型为AES时必填\n" +
            "NONE\n" +
            "CBC\n" +
            "CFB\n" +
            "CTR\n" +
            "CTS\n" +
            "ECB\n" +
            "OFB\n" +
            "PCBC")
    private String aesMode;

    @ApiModelProperty(value = "aes算法填充方式, 加密类型为AES时必填\n" +
            "NoPadding\n" +
            "ZeroPadding\n" +
            "ISO10126Padding\n" +
            "OAEPPadding\n" +
            "PKCS1Padding\n" +
            "PKCS5Padding\n" +
            "SSL3Padding")
    private String aesPadding;

    @ApiModelProperty(value = "aes算法初始向量, 加密类型为AES且工作模式为CBC等时必填")
    private String aesIv;

    @ApiModelProperty(value = "code")
    private String code;

    @ApiModelProperty(value = "msg")
    private String msg;
}
