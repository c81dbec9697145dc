/*
 * Sends WeChat mini-program subscribe messages to patients for service-package order events and
 * follow-up events. Each public method loads the order, and where needed the follow-up order or
 * detail. It fills an ordered map of field label to a `{"value": ...}` entry, chooses the page the
 * message opens, and passes everything to `push`. `push` resolves the patient's openId through the
 * account service and the client code from the push configuration, and only calls the push utility
 * when both are present. A missing record or lookup result at any step is logged, or returned as
 * null, and the message is silently dropped.
 */
package com.tormeria.health.management.server.service.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.fegin.NodeAccountFeignClient;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.SmallProgramPushService;
import com.tormeria.health.management.server.util.PushInfoManagerUtils;
import com.tormeria.health.management.server.vo.PushConfigurationDetailVO;
import com.tormeria.health.management.server.vo.PushSubscribeMessageReqVo;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 健康管理微信小程序订阅消息推送（患者端）。核心模块已有同名类，故显式指定 bean 名。
 */
@Service("healthSmallProgramPushServiceImpl")
public class SmallProgramPushServiceImpl implements SmallProgramPushService {

    private static final Logger log = LoggerFactory.getLogger(SmallProgramPushServiceImpl.class);

    /**
     * Filter values sent with the WeChat auth lookup in `getWxOpenid`: status 1 and user type 0.
     */
    private static final short USER_STATUS = 1;
    private static final short USER_TYPE = 0;
    /**
     * Used by `format`, so a date renders like "2024-03-05 14:07:09".
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;
    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;
    @Autowired
    private FollowupPlanOrderMapper followupPlanOrderMapper;
    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;
    @Autowired
    private NodeAccountFeignClient nodeAccountFeignClient;
    @Autowired
    private PushInfoManagerUtils pushInfoManagerUtils;
    @Autowired
    private ProjProperties projProperties;

    @Override
    public void paidPush(Long orderId) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (order == null) {
            log.info("小程序推送: 没有查询到订单 {}", orderId);
            return;
        }
        // `LinkedHashMap` keeps insertion order, so the serialized data lists fields in the order
        // they are put; the keys are the display labels used as field names.
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        put(data, "订单编号", order.getOrderSeq());
        // Falls back to the current time when the order has no recorded pay time, so the field is
        // never empty.
        put(data, "支付时间", format(order.getPayTime() != null ? order.getPayTime() : new Date()));
        put(data, "温馨提示", "您已支付成功，请等待医生审核");
        push(order.getUserId(), "health_manage_paid", orderPage(order), data);
    }

    @Override
    public void approvedPush(Long orderId, Date currentTime) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (order == null) {
            log.info("小程序推送: 没有查询到订单 {}", orderId);
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        put(data, "审核结果", "审核通过");
        // The review time is the caller-supplied `currentTime`, not a value stored on the order; a
        // null here becomes an empty string.
        put(data, "审核时间", format(currentTime));
        put(data, "温馨提示", "请在服务有效期内完成使用");
        push(order.getUserId(), "health_manage_approved", orderPage(order), data);
    }

    @Override
    public void refundPush(Long orderId) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (order == null) {
            log.info("小程序推送: 没有查询到订单 {}", orderId);
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        put(data, "订单编号", order.getOrderSeq());
        put(data, "退款状态", "退款成功");
        put(data, "温馨提示", "退款将原路返回您的支付账户");
        push(order.getUserId(), "health_manage_refund", orderPage(order), data);
    }

    @Override
    public void completedPush(Long orderId, Date currentTime) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (order == null) {
            log.info("小程序推送: 没有查询到订单 {}", orderId);
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        put(data, "订单状态", "已完成");
        put(data, "完成时间", format(currentTime));
        push(order.getUserId(), "health_manage_completed", orderPage(order), data);
    }

    @Override
    public void doctorStartFollowup(String followupId) {
        // Both lookups run before either result is checked. The follow-up order supplies the start
        // and end times, and the service-package order supplies the name and the recipient user
        // id.
        FollowupPlanOrderEntity followupOrder = followupPlanOrderMapper.selectById(followupId);
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(followupId);
        if (followupOrder == null || order == null) {
            log.info("小程序推送: 随访订单 {} 或其服务包订单不存在", followupId);
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        // The start and end times are put as whatever type the entity holds; only null is
        // replaced, by an empty string.
        put(data, "开始时间", followupOrder.getStartTime());
        put(data, "结束时间", followupOrder.getEndTime());
        put(data, "温馨提示", "医生已为您开始随访，请留意随访消息");
        push(order.getUserId(), "followup_start", followupPage(followupId), data);
    }

    @Override
    public void followupEnd(String followupId) {
        FollowupPlanOrderEntity followupOrder = followupPlanOrderMapper.selectById(followupId);
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(followupId);
        if (followupOrder == null || order == null) {
            log.info("小程序推送: 随访订单 {} 或其服务包订单不存在", followupId);
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "服务名称", order.getServicepkgName());
        put(data, "结束时间", followupOrder.getEndTime());
        put(data, "温馨提示", "您的随访计划已结束");
        push(order.getUserId(), "followup_end", followupPage(followupId), data);
    }

    @Override
    public void formContentSend(String contentId) {
        // Form and health-education notices share `contentSend` and differ only in template code
        // and tip text.
        contentSend(contentId, "followup_form", "随访表单已发送，请及时填写");
    }

    @Override
    public void healthEducationSend(String contentId) {
        contentSend(contentId, "followup_health_education", "医生给您发送了健康宣教内容，请查看");
    }

    /**
     * 随访订单明细（表单 / 健康宣教）发送通知
     */
    private void contentSend(String contentId, String templateCode, String tip) {
        // `contentId` is a follow-up order detail id; the same id is used in the page link below.
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(contentId);
        if (detail == null) {
            log.info("小程序推送: 没有查询到随访明细 {}", contentId);
            return;
        }
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(detail.getFollowupOrderId());
        if (order == null) {
            log.info("小程序推送: 随访订单 {} 没有对应的服务包订单", detail.getFollowupOrderId());
            return;
        }
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        put(data, "内容名称", detail.getFormName());
        // A blank send time falls back to the current time. `format(new Date())` is evaluated on
        // every call, even when the stored value is used.
        put(data, "发送时间", StringUtils.defaultIfBlank(detail.getSendDateTime(), format(new Date())));
        put(data, "温馨提示", tip);
        push(order.getUserId(), templateCode, "/pages/followup/content/index?id=" + contentId, data);
    }

    private ServicepkgOrderEntity getOrderByFollowupOrderId(String followupOrderId) {
        // Returns null without logging; callers log the miss themselves.
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectServicepkgOrderId(followupOrderId);
        if (serviceInfo == null) {
            return null;
        }
        return servicepkgOrderMapper.selectByPrimaryKey(serviceInfo.getServicepkgOrderId());
    }

    private static String orderPage(ServicepkgOrderEntity order) {
        // Builds the mini-program page path with the order id as the `id` query parameter, for
        // example "/pages/servicepkg/orderDetail/index?id=42".
        return "/pages/servicepkg/orderDetail/index?id=" + order.getId();
    }

    private static String followupPage(String followupId) {
        return "/pages/followup/detail/index?id=" + followupId;
    }

    private static String format(Date date) {
        // A null date becomes an empty string, so the field is still sent, with a blank value.
        return date == null ? "" : DateUtil.format(date, DATE_PATTERN);
    }

    private static void put(Map<String, Map<String, Object>> data, String key, Object value) {
        // Each field is wrapped as a one-entry map `{"value": v}`. Null becomes "" so no field
        // carries a null value, and a repeated key replaces the earlier entry in place.
        Map<String, Object> item = new HashMap<>(2);
        item.put("value", value == null ? "" : value);
        data.put(key, item);
    }

    /**
     * 查 openId 与推送配置后，调用推送服务发送订阅消息
     */
    private void push(String userId, String templateCode, String page, Map<String, Map<String, Object>> data) {
        // The openId is looked up first; a blank user id, an empty response or a lookup exception
        // all yield null and stop the push.
        String openId = getWxOpenid(userId);
        if (StringUtils.isBlank(openId)) {
            log.info("小程序推送: 用户 {} 没有openId, 模板 {} 不发送", userId, templateCode);
            return;
        }
        // The configuration is fetched on every push using the project's app code; without a
        // non-blank client code nothing is sent.
        PushConfigurationDetailVO pushConfig = pushInfoManagerUtils.getPushConfig(projProperties.getAppCode(), "weChatApplets", "patient", "weChatApplets");
        if (pushConfig == null || StringUtils.isBlank(pushConfig.getClientCode())) {
            log.info("小程序推送: 获取推送配置失败");
            return;
        }
        PushSubscribeMessageReqVo reqVo = new PushSubscribeMessageReqVo();
        reqVo.setOpenId(openId);
        reqVo.setTemplateCode(templateCode);
        reqVo.setPage(page);
        reqVo.setData(data);
        reqVo.setClientCode(pushConfig.getClientCode());
        log.info("小程序推送入参: {}", JSON.toJSONString(reqVo));
        // The response is only logged. Unlike the openId lookup, exceptions from this call and
        // from the config fetch are not caught here, so they reach the caller.
        BaseResponse<String> response = pushInfoManagerUtils.pushSubscribeMessage(reqVo);
        log.info("小程序推送返回: {}", response);
    }

    private String getWxOpenid(String userId) {
        // A blank user id returns null before any remote call.
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        UcWxAuthReqVo reqVo = new UcWxAuthReqVo();
        reqVo.setUserId(userId);
        reqVo.setStatus(USER_STATUS);
        reqVo.setUserType(USER_TYPE);
        try {
            BaseResponse<UcWxAuthRespVo> response = nodeAccountFeignClient.getWxAuthByCondition(reqVo);
            // A null response or null data means no openId; a present record may still carry a
            // blank openId, which `push` checks.
            if (response == null || response.getData() == null) {
                return null;
            }
            return response.getData().getWxOpenid();
        } catch (Exception e) {
            log.error("查询openId异常 userId={}", userId, e);
            return null;
        }
    }
}
