/*
 * Calls one HTTP configuration service and two HTTP push services. Each call goes through
 * HttpKit.jsonPost with a fastjson-serialised body, and the URLs come from the injected
 * ProjProperties. getPushConfig posts appCode and type, hands the reply text to parseConfigs, then
 * filters the parsed list in memory by user type and device type. Both send methods delegate to
 * push and differ only in log label and URL. Failures of the HTTP call or of parsing are logged
 * and become a null config or an error BaseResponse rather than being thrown, so callers must
 * check the result.
 */
package com.tormeria.onlineoutpatient.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.vo.PushConfigurationDetailVO;
import com.tormeria.push.pojo.miniapp.MiniappTmpMsgReqVO;
import com.tormeria.push.pojo.wechat.PushSubscribeMessageReqVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 推送配置查询（projprops.push-config-url）、微信小程序订阅消息推送（projprops.wechatpush-url）
 * 与支付宝小程序模板消息推送（projprops.alipay-push-url）
 */
@Component
public class PushUtils {

    private static final Logger log = LoggerFactory.getLogger(PushUtils.class);

    @Autowired
    private ProjProperties projProperties;

    /**
     * 查询应用的推送配置，取用户类型与设备类型都匹配的第一条
     *
     * @param appCode    应用编码
     * @param type       推送方式，如 sms、weChatApplets
     * @param userType   用户类型 patient / doctor
     * @param deviceType 设备类型，如 sms、weChatApplets
     * @return 匹配的配置，没有或查询失败时为 null
     */
    public PushConfigurationDetailVO getPushConfig(String appCode, String type, String userType, String deviceType) {
        // Only appCode and type are sent to the service; userType and deviceType are applied
        // afterwards to the list it returns.
        Map<String, String> param = new HashMap<>(4);
        param.put("appCode", appCode);
        param.put("type", type);
        String url = projProperties.getPushConfigUrl();
        String body;
        try {
            body = HttpKit.jsonPost(url, JSON.toJSONString(param));
        } catch (InterruptedException e) {
            // Restore the interrupt flag so callers further up still see the interruption, then
            // give up with null as for any other failure.
            Thread.currentThread().interrupt();
            return null;
        } catch (Exception e) {
            log.error("推送配置查询异常 url={}, appCode={}, type={}", url, appCode, type, e);
            return null;
        }
        log.info("推送配置 appCode={}, type={}, 返回: {}", appCode, type, body);
        List<PushConfigurationDetailVO> configs = parseConfigs(body);
        if (configs == null) {
            return null;
        }
        // userType must match exactly and case-sensitively, while deviceType ignores case, so
        // "WECHATAPPLETS" matches a config holding "weChatApplets". The first match in the
        // service's order wins, and no match gives null.
        return configs.stream()
                .filter(c -> StringUtils.equals(userType, c.getUserType()))
                .filter(c -> StringUtils.equalsIgnoreCase(deviceType, c.getDeviceType()))
                .findFirst()
                .orElse(null);
    }

    /**
     * 应答为 BaseResponse：data 为配置数组，或其 clientCode 为配置数组的 JSON 文本
     */
    private List<PushConfigurationDetailVO> parseConfigs(String body) {
        if (StringUtils.isBlank(body)) {
            return null;
        }
        try {
            JSONObject response = JSON.parseObject(body);
            // A body that parses to null is treated like a reply with no data field.
            Object data = response == null ? null : response.get("data");
            // Two reply shapes are accepted: data is itself the array of configs, or data is an
            // object whose clientCode string holds that array as JSON text.
            if (data instanceof JSONArray) {
                return ((JSONArray) data).toJavaList(PushConfigurationDetailVO.class);
            }
            if (data instanceof JSONObject) {
                String clientCode = ((JSONObject) data).getString("clientCode");
                // The leading '[' check, made after trimming, keeps non-array clientCode text from
                // being parsed as a list; such text falls through to null.
                if (StringUtils.isNotBlank(clientCode) && clientCode.trim().startsWith("[")) {
                    return JSON.parseArray(clientCode, PushConfigurationDetailVO.class);
                }
            }
            return null;
        } catch (RuntimeException e) {
            // Malformed JSON, or fields that cannot be mapped onto PushConfigurationDetailVO,
            // surface as fastjson runtime exceptions; they are logged together with the body and
            // reported as null.
            log.error("推送配置解析失败: {}", body, e);
            return null;
        }
    }

    /**
     * 发送微信小程序订阅消息
     *
     * @return 推送服务的返回；调用失败时为失败的 BaseResponse
     */
    public BaseResponse<String> pushSubscribeMessage(PushSubscribeMessageReqVO reqVo) {
        return push("小程序订阅消息推送", projProperties.getWechatpushUrl(), reqVo);
    }

    /**
     * 发送支付宝小程序模板消息
     *
     * @return 推送服务的返回；调用失败时为失败的 BaseResponse
     */
    public BaseResponse<String> pushAlipaySubscribeMessage(MiniappTmpMsgReqVO reqVo) {
        return push("支付宝小程序模板消息推送", projProperties.getAlipayPushUrl(), reqVo);
    }

    /**
     * Shared send path: serialise the request, post it, log the reply and read it as a
     * BaseResponse. Parsing uses the raw BaseResponse class, so the String type argument is
     * unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    private BaseResponse<String> push(String what, String url, Object reqVo) {
        try {
            String body = HttpKit.jsonPost(url, JSON.toJSONString(reqVo));
            log.info("{} url={}, 返回: {}", what, url, body);
            BaseResponse<String> response = JSON.parseObject(body, BaseResponse.class);
            // An empty reply body parses to null; that case becomes an explicit error response
            // instead of a null return.
            return response != null ? response : BaseResponse.error("推送服务无响应");
        } catch (InterruptedException e) {
            // Keep the interrupt flag set for the calling thread and report the interruption as an
            // error response.
            Thread.currentThread().interrupt();
            return BaseResponse.error("推送被中断");
        } catch (Exception e) {
            log.error("{}异常 url={}", what, url, e);
            return BaseResponse.error("推送服务调用异常");
        }
    }
}
