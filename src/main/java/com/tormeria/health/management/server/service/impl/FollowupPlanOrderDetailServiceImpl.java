/*
 * Serves one follow-up order and its detail items. It loads the order with its items sorted by
 * interval day, and it saves a patient's form answers on an item before notifying the doctor. For
 * the notification, pushDoctor resolves the item's order and asks the remote service for the
 * doctor's last login device. It then picks the iOS or Android push service, and an SMS follows.
 * testPush runs the same push path directly for a list of item ids.
 */
package com.tormeria.health.management.server.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.utils.IdCardUtil;
import com.tormeria.health.management.server.common.enums.ChannelEnum;
import com.tormeria.health.management.server.entity.FollowupPlanDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderMapper;
import com.tormeria.health.management.server.service.FollowupPlanOrderDetailService;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.service.ShortMessageService;
import com.tormeria.health.management.server.service.UmAndroidPushService;
import com.tormeria.health.management.server.service.UmIosPushService;
import com.tormeria.health.management.server.vo.FollowupPlanContentVo;
import com.tormeria.health.management.server.vo.GetFollowupContentReqVo;
import com.tormeria.health.management.server.vo.GetFollowupPlanOrderDetailResVo;
import com.tormeria.health.management.server.vo.UpdateContentValueReqVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

/**
 * 任务订单随访计划详情（随访订单明细：表单 / 健康宣教）服务
 */
@Service
public class FollowupPlanOrderDetailServiceImpl implements FollowupPlanOrderDetailService {

    private static final Logger log = LoggerFactory.getLogger(FollowupPlanOrderDetailServiceImpl.class);

    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;
    @Autowired
    private FollowupPlanOrderMapper followupPlanOrderMapper;
    @Autowired
    private FollowupPlanDetailMapper followupPlanDetailMapper;
    @Autowired
    private RemoteCallService remoteCallService;
    @Autowired
    private ShortMessageService shortMessageService;
    /**
     * Notification is handed to this executor. With an asynchronous executor, the caller returns
     * once the answers are saved, and push or SMS errors do not reach it.
     */
    @Autowired
    private TaskExecutor taskExecutor;
    /** 两个 App 推送服务都注入本服务，延迟注入以免循环依赖 */
    @Lazy
    @Autowired
    private UmAndroidPushService umAndroidPushService;
    @Lazy
    @Autowired
    private UmIosPushService umIosPushService;

    @Override
    public GetFollowupPlanOrderDetailResVo getFollowupPlanOrderListDetail(String followupPlanOrderId) {
        GetFollowupPlanOrderDetailResVo resVo = new GetFollowupPlanOrderDetailResVo();
        FollowupPlanOrderEntity order = followupPlanOrderMapper.selectById(followupPlanOrderId);
        // A missing order yields an empty result object, not null.
        if (order == null) {
            log.info("没有查到随访订单 {}", followupPlanOrderId);
            return resVo;
        }
        BeanUtils.copyProperties(order, resVo);
        // Gender and age are derived from the patient's ID card number rather than read from
        // stored columns.
        resVo.setGender(IdCardUtil.getGenderByIdCard(order.getPatientIdCard()));
        resVo.setPatientAge(IdCardUtil.getAgeByIdCard(order.getPatientIdCard()));
        List<FollowupPlanContentVo> contentList = new ArrayList<>();
        for (FollowupPlanOrderDetailEntity detail : getOrderListFollowupDetail(followupPlanOrderId)) {
            FollowupPlanContentVo contentVo = new FollowupPlanContentVo();
            BeanUtils.copyProperties(detail, contentVo);
            contentVo.setFollowupPushStatus(detail.getSendStatus());
            // One extra select per item fetches the template's interval day. Items without a
            // template link, or whose template row is gone, keep a null interval.
            if (detail.getFollowupPlanDetailId() != null) {
                FollowupPlanDetailEntity planDetail = followupPlanDetailMapper.selectById(detail.getFollowupPlanDetailId());
                if (planDetail != null) {
                    contentVo.setIntervalDay(planDetail.getIntervalDay());
                }
            }
            contentList.add(contentVo);
        }
        // Sorts by interval day with nulls last. List.sort is stable, so items with equal
        // intervals keep their send-time order; for example, intervals 3, null, 1 become 1, 3,
        // null.
        contentList.sort(Comparator.comparing(FollowupPlanContentVo::getIntervalDay, Comparator.nullsLast(Comparator.naturalOrder())));
        resVo.setFollowupPlanContentVoList(contentList);
        return resVo;
    }

    @Override
    public List<FollowupPlanOrderDetailEntity> getOrderListFollowupDetail(String planOrderId) {
        // Returns the items of one order with the earliest send time first; an unknown order id
        // gives an empty list.
        return followupPlanOrderDetailMapper.selectList(new LambdaQueryWrapper<FollowupPlanOrderDetailEntity>()
                .eq(FollowupPlanOrderDetailEntity::getFollowupOrderId, planOrderId)
                .orderByAsc(FollowupPlanOrderDetailEntity::getSendDateTime));
    }

    @Override
    public void updateContentValue(UpdateContentValueReqVo reqVo) {
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(reqVo.getId());
        // An unknown item id returns quietly, so there is no update and no notification.
        if (detail == null) {
            log.info("没有查到随访明细 {}", reqVo.getId());
            return;
        }
        // A null entity with set clauses writes only these two columns, and null values in the
        // request are written as NULL.
        followupPlanOrderDetailMapper.update(null, new LambdaUpdateWrapper<FollowupPlanOrderDetailEntity>()
                .set(FollowupPlanOrderDetailEntity::getContentValue, reqVo.getContentValue())
                .set(FollowupPlanOrderDetailEntity::getContentValueWeb, reqVo.getContentValueWeb())
                .eq(FollowupPlanOrderDetailEntity::getId, reqVo.getId()));
        // 患者提交表单后通知医生（App 推送 + 短信）
        taskExecutor.execute(() -> {
            // The push runs before the SMS in the same task, so if pushDoctor throws, the SMS for
            // this item is not sent.
            pushDoctor(reqVo.getId());
            shortMessageService.formSubmit(reqVo.getId());
        });
    }

    @Override
    public FollowupPlanOrderDetailEntity getFollowupContent(GetFollowupContentReqVo voList) {
        // Returns the item row itself, or null when the id is unknown.
        return followupPlanOrderDetailMapper.selectById(voList.getId());
    }

    @Override
    public FollowupPlanOrderEntity getFollowupPlanOrderByDetailId(String followupPlanOrderId) {
        // The argument is looked up as an item id. Null comes back when the item is missing, and
        // also when the item's order row is missing.
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(followupPlanOrderId);
        if (detail == null) {
            return null;
        }
        return followupPlanOrderMapper.selectById(detail.getFollowupOrderId());
    }

    @Override
    public void testPush(String ids) {
        // Takes comma-separated item ids; for example, "a, ,b" pushes for a and b. It runs on the
        // caller's thread and sends no SMS.
        if (StringUtils.isBlank(ids)) {
            return;
        }
        for (String id : ids.split(",")) {
            if (StringUtils.isNotBlank(id)) {
                pushDoctor(id.trim());
            }
        }
    }

    /**
     * 按医生最近登录设备选择安卓或 IOS 推送“患者已提交随访表单”
     */
    private void pushDoctor(String followupPlanOrderDetailId) {
        FollowupPlanOrderEntity order = getFollowupPlanOrderByDetailId(followupPlanOrderDetailId);
        // Without an order there is no doctor or hospital id to look up a device for.
        if (order == null) {
            log.info("随访明细 {} 没有对应的随访订单, 不推送", followupPlanOrderDetailId);
            return;
        }
        UserLastLoginDeviceRespVo device = remoteCallService.getDoctorDeviceToken(order.getDoctorId(), order.getHospitalId());
        String deviceType = device == null ? null : device.getDeviceType();
        // defaultString turns a null device type into an empty string, so the comparison gets a
        // non-null argument. Matching ignores case, and any type that matches neither channel only
        // logs.
        if (ChannelEnum.DOCTOR_IOS.getValue().equalsIgnoreCase(StringUtils.defaultString(deviceType))) {
            umIosPushService.formSubmitIosPush(followupPlanOrderDetailId);
        } else if (ChannelEnum.DOCTOR_ANDROID.getValue().equalsIgnoreCase(StringUtils.defaultString(deviceType))) {
            umAndroidPushService.formSubmitAndroidPush(followupPlanOrderDetailId);
        } else {
            log.info("医生 {} 没有可推送的App设备: {}", order.getDoctorId(), deviceType);
        }
    }
}
