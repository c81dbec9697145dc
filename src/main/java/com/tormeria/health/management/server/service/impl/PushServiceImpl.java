/*
 * Sends a WeChat mini-program subscribe message to every patient listed in a mass-messaging
 * entity. The template data (agenda theme and schedule description) is built once and shared by
 * all recipients. The comma-separated patient id string is split, and for each id the user's
 * WeChat openid is fetched from the account service through the Feign client. Then the push
 * configuration is read and the message is sent through PushInfoManagerUtils. A patient with no
 * openid, or a missing configuration or client code, is logged and skipped, and the loop goes on
 * to the next id.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.MassMessagingEntity;
import com.tormeria.health.management.server.fegin.NodeAccountFeignClient;
import com.tormeria.health.management.server.service.PushService;
import com.tormeria.health.management.server.util.GetUserInfoUtil;
import com.tormeria.health.management.server.util.PushInfoManagerUtils;
import com.tormeria.health.management.server.vo.PushConfigurationDetailVO;
import com.tormeria.health.management.server.vo.PushSubscribeMessageReqVo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 系统提醒服务
 */
@Service
public class PushServiceImpl implements PushService {
    private static final Logger log = LoggerFactory.getLogger(PushServiceImpl.class);
    @Autowired
    private PushInfoManagerUtils pushInfoManagerUtils;
    @Autowired
    private ProjProperties propertiesConstant;
    @Autowired
    private GetUserInfoUtil getUserInfoUtil;
    @Autowired
    private NodeAccountFeignClient nodeAccountClient;

    /**
     * Fixed filters sent with every openid lookup: status 1 and user type 0 are placed on each
     * UcWxAuthReqVo that getWxOpenid builds.
     */
    public static final short USER_STATUS = 1;
    public static final short USER_TYPE = 0;


    @Override
    public void MassMessagingMsgPush(MassMessagingEntity massMessagingEntity) {
        log.info("===========================小程序推送===================================");
        //构建数据
        Map<String, Map<String, Object>> data = getAppointmentPushTemplateData(massMessagingEntity);
        PushSubscribeMessageReqVo pushSubscribeMessageReqVO;
        // patientId holds one or more ids joined by commas, so "11,12" gives two recipients and
        // two separate push calls.
        String[] split = massMessagingEntity.getPatientId().split(",");
        for (int i = 0; i < split.length; i++) {
            // A fresh request object is made for each patient, so one recipient's openid never
            // carries over to the next. The data map, however, is the same instance in every
            // request.
            pushSubscribeMessageReqVO = new PushSubscribeMessageReqVo();
            String wxOpenid = getWxOpenid(split[i]);
            log.info("***从用户中心获取的openid {}", wxOpenid);
            if (StringUtils.isEmpty(wxOpenid)) {
                log.error("获取openid失败");
            } else {
                //获取推送配置
                PushConfigurationDetailVO pushConfig = pushInfoManagerUtils.getPushConfig(propertiesConstant.getAppCode(), "weChatApplets", "patient", "weChatApplets");
                // The configuration lookup uses fixed channel and role arguments and is repeated
                // for every patient id. A null config or an empty client code skips only this
                // recipient.
                if (null == pushConfig || StringUtils.isEmpty(pushConfig.getClientCode())) {
                    log.error("获取推送配置失败");
                } else {
                    pushSubscribeMessageReqVO.setData(data);
                    pushSubscribeMessageReqVO.setOpenId(wxOpenid);
                    // The page is set to an empty string, and every message uses the
                    // "mass_messaging" template code.
                    pushSubscribeMessageReqVO.setPage("");
                    pushSubscribeMessageReqVO.setTemplateCode("mass_messaging");
                    pushSubscribeMessageReqVO.setClientCode(pushConfig.getClientCode());
                    log.info("====调用推送服务，请求参数：{}", JSON.toJSONString(pushSubscribeMessageReqVO));
                    // The response is only logged; its success flag is not checked, so a failed
                    // send does not stop the remaining recipients.
                    BaseResponse<String> response = pushInfoManagerUtils.pushSubscribeMessage(pushSubscribeMessageReqVO);
                    log.info("====调用推送服务，返回参数：{}", response.toString());
                }
            }
        }
    }

    /**
     * 构建群发推送的消息对象
     *
     * @param massMessagingEntity
     * @return
     */
    private PushSubscribeMessageReqVo buildAppointmentPushTemplateMsgVO(MassMessagingEntity massMessagingEntity) {
        PushSubscribeMessageReqVo pushSubscribeMessageReqVO = new PushSubscribeMessageReqVo();
        //构建数据
        Map<String, Map<String, Object>> data = getAppointmentPushTemplateData(massMessagingEntity);
        //从用户中心获取openId
        String wxOpenid = getWxOpenid(massMessagingEntity.getPatientId());
        log.info("***从用户中心获取的openid {}", wxOpenid);
        // Returns null instead of a request object when no openid is found, and again below when
        // the push configuration or its client code is missing. Unlike the loop above, it treats
        // the whole patientId value as a single user id.
        if (StringUtils.isEmpty(wxOpenid)){
            return null;
        }
        //获取推送配置
        PushConfigurationDetailVO pushConfig = pushInfoManagerUtils.getPushConfig(propertiesConstant.getAppCode(), "weChatApplets", "patient", "weChatApplets");

        if (null == pushConfig || StringUtils.isEmpty(pushConfig.getClientCode())) {
            return null;
        }
        pushSubscribeMessageReqVO.setData(data);
        pushSubscribeMessageReqVO.setOpenId(wxOpenid);
        pushSubscribeMessageReqVO.setPage("");
        pushSubscribeMessageReqVO.setTemplateCode("mass_messaging");
        pushSubscribeMessageReqVO.setClientCode(pushConfig.getClientCode());
        return pushSubscribeMessageReqVO;
    }

    private Map<String, Map<String, Object>> getAppointmentPushTemplateData(MassMessagingEntity massMessagingEntity) {
        // LinkedHashMap keeps the two template fields in insertion order. A theme "Checkup" and
        // description "Bring report" become {"日程主题":{"value":"Checkup"},"日程描述":{"value":"Bring
        // report"}}, where each field's text is wrapped under a "value" key.
        Map<String, Map<String, Object>> pushTemplateDataMap = new LinkedHashMap<>();
        Map<String, Object> serviceItems = new HashMap<>();
        serviceItems.put("value", massMessagingEntity.getAgendaTheme());
        pushTemplateDataMap.put("日程主题", serviceItems);

        Map<String, Object> serviceTime = new HashMap<>();
        serviceTime.put("value", massMessagingEntity.getScheduleDescription());
        pushTemplateDataMap.put("日程描述", serviceTime);
        return pushTemplateDataMap;
    }


    /**
     * Asks the account service for the WeChat authorization record matching this user id, status
     * and user type, and returns its openid. It returns null when the response carries no data.
     */
    private String getWxOpenid(String userId) {
        log.info("userId:{}" + userId);
        //用户中心
        UcWxAuthReqVo ucWxAuthReqVo = new UcWxAuthReqVo();
        ucWxAuthReqVo.setUserId(userId);
        ucWxAuthReqVo.setStatus(USER_STATUS);
        ucWxAuthReqVo.setUserType(USER_TYPE);
        log.info("=======得到oprnId{}========" + JSON.toJSONString(ucWxAuthReqVo));
        BaseResponse<UcWxAuthRespVo> wxAuthByCondition = nodeAccountClient.getWxAuthByCondition(ucWxAuthReqVo);
        log.info("得到oprnId{}" + JSON.toJSONString(wxAuthByCondition));
        // Only the data field is tested. A present record with an empty openid is returned as is
        // and is caught by the caller's isEmpty check.
        if (wxAuthByCondition.getData() == null) {
            log.info("=================查询oprnId失败==推送失败==============");
            return null;
        } else {
            return wxAuthByCondition.getData().getWxOpenid();
        }
    }


}
