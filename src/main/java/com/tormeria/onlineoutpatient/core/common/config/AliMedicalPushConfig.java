/*
 * Spring configuration bean holding the signing parameters for online medical-insurance payment
 * through Alipay. Five values are injected from ali.medicalPush properties, three have fixed
 * defaults, and two static strings hold an order-page link and a cache key prefix. Lombok @Data
 * generates accessors for the instance fields only.
 */
package com.tormeria.onlineoutpatient.core.common.config;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * @ Description   : 医保在线支付加签需要的参数
 */
@Configuration
@Data
public class AliMedicalPushConfig {
    @ApiModelProperty("应用ID【支付宝分配给开发者的应用ID】")
    @Value("${ali.medicalPush.appId}")
    private String appId;


    @ApiModelProperty("请求地址")
    @Value("${ali.medicalPush.serverUrl}")
    private String serverUrl;


    @ApiModelProperty("外部平台编号【支付宝给出的固定值】")
    @Value("${ali.medicalPush.platformCode}")
    private String platformCode;

    @ApiModelProperty("开发者私钥，由开发者自己生成")
    @Value("${ali.medicalPush.appPrivateKey}")
    private String appPrivateKey;

    @ApiModelProperty("支付宝公钥，由支付宝生成")
    @Value("${ali.medicalPush.alipayPublicKey}")
    private String alipayPublicKey;

    /**
     * This field, charset and signType are not injected from configuration. They keep these
     * literals unless a generated setter changes them.
     */
    @ApiModelProperty("格式[仅支持JSON]")
    private String format = "json";

    @ApiModelProperty("参数编码字符集[请求使用的编码格式，如utf-8、gbk、gb2312等。]")
    private String charset = "utf-8";

    @ApiModelProperty("加密方式")
    private String signType = "RSA2";

    /**
     * 订单详情页链接
     */
    @ApiModelProperty("订单详情页链接")
    public static final String MERCHANT_ORDER_LINK_PAGE = "alipays://platformapi/startapp?appId=YOUR_APP_ID&page=pages/message/list/index";

    /**
     * 缓存前缀
     */
    @ApiModelProperty("缓存前缀")
    public static final String CACHE_PROJECT_NAME_PREFIX = "online:cache:";
}
