/*
 * Sends template SMS messages through the push-center client, addressed by user id, for
 * service-package order events and follow-up events. Each public method first resolves a
 * service-package order, either directly by order id or from a follow-up order id through the
 * service-info link. It then picks a recipient: the order's patient user id, or a doctor user id
 * fetched remotely from a doctor id and hospital id. It hands `send` a template code and one
 * parameter. A missing record is logged and ends the call without sending, and `send` itself skips
 * blank user ids and swallows exceptions from the SMS request.
 */
package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.server.entity.FollowupPlanOrderDetailEntity;
import com.tormeria.health.management.server.entity.FollowupPlanOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderDetailMapper;
import com.tormeria.health.management.server.mapper.FollowupPlanOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.service.ShortMessageService;
import com.tormeria.push.SmsApiClient;
import com.tormeria.push.pojo.sms.SmsSendWithUserIdReqVO;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 短信推送：经推送中心按用户id发送模板短信（患者用户类型0，医生用户类型1）
 */
@Service
public class ShortMessageServiceImpl implements ShortMessageService {

    private static final Logger log = LoggerFactory.getLogger(ShortMessageServiceImpl.class);

    private static final short PATIENT_USER_TYPE = 0;
    private static final short DOCTOR_USER_TYPE = 1;

    @Autowired
    private SmsApiClient smsApiClient;

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    @Autowired
    private FollowupPlanOrderMapper followupPlanOrderMapper;

    @Autowired
    private FollowupPlanOrderDetailMapper followupPlanOrderDetailMapper;

    @Autowired
    private RemoteCallService remoteCallService;

    @Override
    public void paidPatientSMSPush(Long orderId) {
        // `getOrder` has already logged a miss, so a null order only needs to stop the send here;
        // the same pattern repeats in every order-based method below.
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_paid_patient", order.getServicepkgName());
        }
    }

    @Override
    public void paidDoctorSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            // The doctor is addressed by the user id returned from the remote device-token lookup,
            // not by the order's servicer id; if that lookup returns null, `send` receives null
            // and skips.
            send(getDoctorUserId(order.getServicerId(), order.getHospitalId()), DOCTOR_USER_TYPE,
                    "health_manage_paid_doctor", order.getServicepkgName());
        }
    }

    @Override
    public void reviewPassedPatientSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_review_passed", order.getServicepkgName());
        }
    }

    @Override
    public void refundPatientSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_refunded", order.getServicepkgName());
        }
    }

    @Override
    public void applicationRefundDoctorSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(getDoctorUserId(order.getServicerId(), order.getHospitalId()), DOCTOR_USER_TYPE,
                    "health_manage_apply_refund_doctor", order.getServicepkgName());
        }
    }

    @Override
    public void applicationRefundPatientSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_apply_refund_patient", order.getServicepkgName());
        }
    }

    @Override
    public void cancelPatientPatientSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_cancel", order.getServicepkgName());
        }
    }

    @Override
    public void expiredPatientPatientSMSPush(Long orderId) {
        ServicepkgOrderEntity order = getOrder(orderId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "health_manage_expired", order.getServicepkgName());
        }
    }

    @Override
    public void doctorStartFollowupForPatient(String followupId) {
        // The argument is treated as a follow-up order id and mapped to its service-package order
        // through the service-info table before the patient is known.
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(followupId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "followup_start", order.getServicepkgName());
        }
    }

    @Override
    public void endFollowupForPatient(String followupId) {
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(followupId);
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "followup_end", order.getServicepkgName());
        }
    }

    @Override
    public void form(String formId) {
        // `formId` is a follow-up order detail id; its `followupOrderId` leads to the
        // service-package order, and the SMS parameter is the detail's form name rather than the
        // package name.
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(formId);
        if (detail == null) {
            log.info("短信推送: 没有查询到随访明细 {}", formId);
            return;
        }
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(detail.getFollowupOrderId());
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "followup_form", detail.getFormName());
        }
    }

    @Override
    public void healthEducation(String educationId) {
        // Health education content lives in the same detail table, so it is resolved exactly like
        // a form and also sends `formName` as its parameter.
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(educationId);
        if (detail == null) {
            log.info("短信推送: 没有查询到随访明细 {}", educationId);
            return;
        }
        ServicepkgOrderEntity order = getOrderByFollowupOrderId(detail.getFollowupOrderId());
        if (order != null) {
            send(order.getUserId(), PATIENT_USER_TYPE, "followup_health_education", detail.getFormName());
        }
    }

    @Override
    public void formSubmit(String formId) {
        FollowupPlanOrderDetailEntity detail = followupPlanOrderDetailMapper.selectById(formId);
        if (detail == null) {
            log.info("短信推送: 没有查询到随访明细 {}", formId);
            return;
        }
        // The submit notice goes to the doctor, so the follow-up order itself is read for its
        // doctor and hospital ids instead of going through the service-package order.
        FollowupPlanOrderEntity followupOrder = followupPlanOrderMapper.selectById(detail.getFollowupOrderId());
        if (followupOrder == null) {
            log.info("短信推送: 没有查询到随访订单 {}", detail.getFollowupOrderId());
            return;
        }
        send(getDoctorUserId(followupOrder.getDoctorId(), followupOrder.getHospitalId()), DOCTOR_USER_TYPE,
                "followup_form_submit", detail.getFormName());
    }

    private ServicepkgOrderEntity getOrder(Long orderId) {
        // Returns the order or null; a null id or a missing row both end up logged here with the
        // requested id.
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (order == null) {
            log.info("短信推送: 没有查询到订单 {}", orderId);
        }
        return order;
    }

    /**
     * 随访订单 -> 服务包订单服务项 -> 服务包订单
     */
    private ServicepkgOrderEntity getOrderByFollowupOrderId(String followupOrderId) {
        // Two lookups: the service-info row maps the follow-up order id to a service-package order
        // id, which `getOrder` then loads. A miss at either step returns null after a log.
        ServicepkgOrderServiceInfoEntity serviceInfo = servicepkgOrderServiceInfoMapper.selectServicepkgOrderId(followupOrderId);
        if (serviceInfo == null) {
            log.info("短信推送: 随访订单 {} 没有对应的服务包订单", followupOrderId);
            return null;
        }
        return getOrder(serviceInfo.getServicepkgOrderId());
    }

    private String getDoctorUserId(String doctorId, String hospitalId) {
        // A null result becomes a null user id; a result with a blank user id is passed on as is
        // and caught by the blank check in `send`.
        UserLastLoginDeviceRespVo doctor = remoteCallService.getDoctorDeviceToken(doctorId, hospitalId);
        return doctor == null ? null : doctor.getUserId();
    }

    /**
     * The varargs become the template's ordered parameter list; every caller in this class passes
     * exactly one value.
     */
    private void send(String userId, short userType, String templateCode, String... params) {
        // Null, empty or whitespace-only ids stop before a request is built, so an unresolved
        // recipient never reaches the SMS client.
        if (StringUtils.isBlank(userId)) {
            log.info("短信推送: 用户id为空, 模板 {} 不发送", templateCode);
            return;
        }
        SmsSendWithUserIdReqVO reqVO = new SmsSendWithUserIdReqVO();
        reqVO.setUserId(userId);
        reqVO.setUserType(userType);
        reqVO.setTemplateCode(templateCode);
        List<String> paramList = Arrays.asList(params);
        reqVO.setParams(paramList);
        // Serialization and the client call are both inside the try, so any exception is logged
        // with the template code and swallowed. The response is only logged, so a non-success
        // result is not reported to the caller. The order and doctor lookups done before `send`
        // are not covered by this catch.
        try {
            log.info("短信推送入参: {}", JSON.toJSONString(reqVO));
            BaseResponse<?> response = smsApiClient.sendSmsWithUserId(reqVO);
            log.info("短信推送返回: {}", JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("短信推送异常, 模板 {}", templateCode, e);
        }
    }
}
