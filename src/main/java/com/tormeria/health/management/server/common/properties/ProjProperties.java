package com.tormeria.health.management.server.common.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 健康管理模块的远程接口地址（配置前缀 projprops，与核心模块共用前缀）。
 * Bean 名称单独指定，避免与核心模块的 ProjProperties 重名。
 */
@Data
@Component("healthProjProperties")
@ConfigurationProperties(prefix = "projprops")
public class ProjProperties {

    /**
     * 根据医生查询患者接口
     */
    private String selectPatientByDoctorId;

    /**
     * 根据患者查询医生接口
     */
    private String selectDoctorByPatientId;

    /**
     * 查询就诊人关系接口
     */
    private String getPatientRelationUrl;

    /**
     * 互联网医院信息接口
     */
    private String internetHospitalUrl;

    /**
     * 支付新接口
     */
    private String payCallsNew;

    /** 支付中心退款接口 */ private String payRefundCalls;

    /**
     * 推送配置查询接口
     */
    private String pushConfiguration;

    /**
     * 评价列表接口
     */
    private String commentList;

    /**
     * 用户最近登录设备接口
     */
    private String lastLoginDeviceUrl;

    /**
     * 根据医生id和医院id查询用户id接口
     */
    private String userIdByDoctorIdAndHospitalId;

    /**
     * 友盟安卓推送接口
     */
    private String UMAndroidPushCalls;

    /**
     * 友盟IOS推送接口
     */
    private String UMIOSPullCalls;

    /**
     * 应用编码（小程序推送配置按它查询）
     */
    private String appCode;

    /**
     * 微信小程序订阅消息推送接口
     */
    private String wechatpushUrl;
    /** goeasy 实时推送接口 */ private String goeasyPushUrl;
}
