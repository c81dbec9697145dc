/*
 * Resolves orders and patients from the database and turns them into calls on HcEntranceOptClient
 * or UserClient, wrapping each outcome in a BaseResponse. buildUrl accepts a plain order id, a
 * quoted id or a JSON object and normalises it through parseOrderId. It then loads the order and
 * sends the order's identifiers, together with the fixed CHANNEL value, to fetch a service-record
 * URL. getPtDeviceToken maps a patient id to its userId and asks UserClient for the last login
 * device. sendvideoCall fills doctor, patient and identity number from its arguments or the stored
 * records and pushes a message-center notice; SDK system and business exceptions are logged and
 * returned as error responses.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvofen.hc.sdk.client.HcEntranceOptClient;
import com.cyvofen.hc.sdk.client.impl.HcEntranceOptClientImpl;
import com.cyvofen.hc.sdk.common.exception.HcBizException;
import com.cyvofen.hc.sdk.common.exception.HcSysException;
import com.cyvofen.hc.sdk.cond.HcOnlineServiceRecordCond;
import com.cyvofen.hc.sdk.cond.PushMessageCenterDto;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.XzrcBusinessService;
import com.tormeria.usercenter.client.UserClient;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 监管平台健康通相关服务
 */
@Slf4j
@Service
public class XzrcBusinessServiceImpl implements XzrcBusinessService {

    /**
     * 健康通渠道编码（与控制器中查询医生详情所用一致）
     */
    private static final String CHANNEL = "09";

    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private UserClient userClient;

    /**
     * 第三方按订单号获取服务记录页面地址；入参可为订单号或含 orderId 的 JSON
     */
    @Override
    public BaseResponse buildUrl(String orderId) {
        // parseOrderId accepts plain, quoted or JSON input, so both {"orderId":"A1"} and "A1"
        // yield A1; blank input, or JSON without an orderId field, gives null and is rejected by
        // the blank check below.
        String id = parseOrderId(orderId);
        if (StringUtils.isBlank(id)) {
            return BaseResponse.error("订单号不能为空");
        }
        OrderEntity order = orderMapper.selectById(id);
        if (order == null) {
            return BaseResponse.error("未查询到订单信息");
        }
        // Every identifier comes from the stored order rather than the caller, so the URL reflects
        // the persisted doctor, patient and ID card number.
        HcOnlineServiceRecordCond cond = new HcOnlineServiceRecordCond();
        cond.putOtherParam("channel", CHANNEL);
        cond.putOtherParam("orderId", order.getXId());
        cond.putOtherParam("hospitalId", order.getHospitalId());
        cond.putOtherParam("doctorId", order.getDoctorId());
        cond.putOtherParam("patientId", order.getPatientId());
        cond.putOtherParam("proofNum", order.getIdCard());
        try {
            // A new client is created on each call; only HcSysException and HcBizException are
            // caught, and their message becomes the error text.
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            return BaseResponse.success(client.getOnlineServiceRecordUrl(cond));
        } catch (HcSysException | HcBizException e) {
            log.error("获取服务记录url异常,orderId:{}", id, e);
            return BaseResponse.error(e.getMessage());
        }
    }

    /**
     * 医生端获取患者最后登录设备（DeviceToken）
     */
    @Override
    public BaseResponse getPtDeviceToken(String patientId) {
        if (StringUtils.isBlank(patientId)) {
            return BaseResponse.error("患者id不能为空");
        }
        // A patient without a userId is treated like a missing patient, because the device lookup
        // below is keyed only by userId.
        PatientEntity patient = patientMapper.findOneByPatientId(patientId);
        if (patient == null || StringUtils.isBlank(patient.getUserId())) {
            return BaseResponse.error("未查询到患者信息");
        }
        UserLastLoginDeviceReqVo reqVo = new UserLastLoginDeviceReqVo();
        reqVo.setUserId(patient.getUserId());
        reqVo.setUserType((short) 0);
        BaseResponse<UserLastLoginDeviceRespVo> device = userClient.getUserLastLoginDevice(reqVo);
        // A null response and a response without data both count as missing device info; nothing
        // else about the remote response is checked.
        if (device == null || device.getData() == null) {
            return BaseResponse.error("未获取到患者设备信息");
        }
        return BaseResponse.success(device.getData());
    }

    /**
     * 医生端给患者发送视频消息（消息中心），引导患者上线接视频；参数按控制器的传入顺序：订单号、医生、患者
     */
    @Override
    public BaseResponse sendvideoCall(String orderId, String doctorId, String patientId) {
        if (StringUtils.isBlank(orderId)) {
            return BaseResponse.error("订单号不能为空");
        }
        OrderEntity order = orderMapper.selectById(orderId);
        if (order == null) {
            return BaseResponse.error("未查询到订单信息");
        }
        // Caller-supplied ids take precedence; a blank patientId or doctorId falls back to the
        // value stored on the order.
        String pid = StringUtils.isNotBlank(patientId) ? patientId : order.getPatientId();
        // With no patient id from either source, the patient lookup is skipped and patient stays
        // null.
        PatientEntity patient = StringUtils.isBlank(pid) ? null : patientMapper.findOneByPatientId(pid);
        PushMessageCenterDto dto = new PushMessageCenterDto();
        dto.putOtherParam("channel", CHANNEL);
        dto.putOtherParam("orderId", orderId);
        dto.putOtherParam("doctorId", StringUtils.isNotBlank(doctorId) ? doctorId : order.getDoctorId());
        dto.putOtherParam("patientId", pid);
        // proofNum prefers the patient record's idcard and falls back to the order's ID card when
        // the patient is missing or has none.
        dto.putOtherParam("proofNum", patient != null && StringUtils.isNotBlank(patient.getIdcard()) ? patient.getIdcard() : order.getIdCard());
        dto.putOtherParam("title", "视频问诊提醒");
        // A blank doctor name gives the text starting with 医生; a name X gives X医生 followed by the
        // same invitation.
        dto.putOtherParam("content", (StringUtils.isBlank(order.getDoctorName()) ? "医生" : order.getDoctorName() + "医生")
                + "邀请您进行视频问诊，请尽快上线接听。");
        try {
            HcEntranceOptClient client = new HcEntranceOptClientImpl();
            client.sendMessageCenter(dto);
            log.info("视频消息发送成功:{}", JSON.toJSONString(dto.getOtherParams()));
            // Success returns the order id itself; sendMessageCenter's return value is not used.
            return BaseResponse.success(orderId);
        } catch (HcSysException | HcBizException e) {
            log.error("发送视频消息异常,orderId:{}", orderId, e);
            return BaseResponse.error(e.getMessage());
        }
    }

    /**
     * Trims the input, then reads orderId from a JSON object, strips one pair of surrounding
     * double quotes, or returns the trimmed text as is. The length check keeps a lone quote
     * character, which both starts and ends with a quote, from reaching substring(1, 0).
     */
    private String parseOrderId(String param) {
        if (StringUtils.isBlank(param)) {
            return null;
        }
        String text = param.trim();
        if (text.startsWith("{")) {
            JSONObject json = JSON.parseObject(text);
            return json.getString("orderId");
        }
        if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }
}
