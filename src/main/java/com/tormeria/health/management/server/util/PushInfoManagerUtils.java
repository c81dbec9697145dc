/*
 * Fetches push settings as JSON from a remote service and sends mini-program subscribe messages
 * over HTTP. getPushConfig parses the remote JSON array and picks the first config whose user type
 * matches exactly and whose device type matches ignoring case. It returns null on a blank,
 * unparseable or unmatched result. pushSubscribeMessage posts the request as JSON to the URL from
 * project properties. It turns a null parse result or any exception into an error response instead
 * of throwing.
 */
package com.tormeria.health.management.server.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.vo.PushConfigurationDetailVO;
import com.tormeria.health.management.server.vo.PushSubscribeMessageReqVo;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 推送配置查询与小程序订阅消息推送
 */
@Component
public class PushInfoManagerUtils {

    private static final Logger log = LoggerFactory.getLogger(PushInfoManagerUtils.class);

    @Autowired
    private RemoteCallService remoteCallService;

    @Autowired
    private ProjProperties projProperties;

    /**
     * 查询应用的推送配置，取用户类型和设备类型都匹配的第一条
     *
     * @param appCode    应用编码
     * @param type       推送方式，如 weChatApplets、youmengPush
     * @param userType   用户类型 patient/doctor
     * @param deviceType 设备类型，如 weChatApplets、Android、IOS
     * @return 匹配的配置，没有时返回 null
     */
    public PushConfigurationDetailVO getPushConfig(String appCode, String type, String userType, String deviceType) {
        String configJson = remoteCallService.getPushConfiguration(appCode, type);
        log.info("推送配置 appCode={}, type={}, 返回: {}", appCode, type, configJson);
        if (StringUtils.isBlank(configJson)) {
            return null;
        }
        List<PushConfigurationDetailVO> configList;
        try {
            configList = JSON.parseArray(configJson, PushConfigurationDetailVO.class);
        } catch (JSONException e) {
            log.error("推送配置解析失败: {}", configJson, e);
            return null;
        }
        if (configList == null) {
            return null;
        }
        // The user type comparison is case-sensitive, but the device type comparison is not.
        // Device type "ios" matches a config with "IOS", while user type "Patient" does not match
        // "patient". When several configs match, the order of the remote list decides which one is
        // returned.
        return configList.stream()
                .filter(config -> StringUtils.equals(userType, config.getUserType()))
                .filter(config -> StringUtils.equalsIgnoreCase(deviceType, config.getDeviceType()))
                .findFirst()
                .orElse(null);
    }

    /**
     * 调用推送服务发送微信小程序订阅消息
     *
     * @return 推送服务的返回；请求异常时返回失败的 BaseResponse
     */
    @SuppressWarnings("unchecked")
    public BaseResponse<String> pushSubscribeMessage(PushSubscribeMessageReqVo reqVo) {
        String url = projProperties.getWechatpushUrl();
        try {
            String body = HttpKit.jsonPost(url, JSON.toJSONString(reqVo));
            log.info("小程序订阅消息推送 url={}, 返回: {}", url, body);
            // Parsing into the raw BaseResponse class is what the unchecked suppression covers. A
            // null parse result becomes an error response below.
            BaseResponse<String> response = JSON.parseObject(body, BaseResponse.class);
            if (response == null) {
                return BaseResponse.error("推送服务无响应");
            }
            return response;
        } catch (Exception e) {
            log.error("小程序订阅消息推送异常 url={}", url, e);
            return BaseResponse.error("推送服务调用异常");
        }
    }
}
