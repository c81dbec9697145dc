package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.service.GoeasyService;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.util.HttpKit;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * goeasy 实时推送：把服务包订单状态变化推送到服务医生的 web 工作台
 */
@Service
public class GoeasyServiceImpl implements GoeasyService {

    private static final Logger log = LoggerFactory.getLogger(GoeasyServiceImpl.class);

    private static final String BUSI_CODE = "jkgl";

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private RemoteCallService remoteCallService;

    @Autowired
    private ProjProperties projProperties;

    @Override
    public void paidGoeasyPush(Long appointmentNum) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(appointmentNum);
        if (order == null) {
            log.info("goeasy推送: 没有查询到订单 {}", appointmentNum);
            return;
        }
        push(order, "health_manage_paid", "院后随访订单待审核",
                MessageFormat.format("您有一个{0}订单已支付，请及时审核。", order.getServicepkgName()));
    }

    @Override
    public void reviewPassedGoeasyPush(Long appointmentNum, String serviceName) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(appointmentNum);
        if (order == null) {
            log.info("goeasy推送: 没有查询到订单 {}", appointmentNum);
            return;
        }
        String name = StringUtils.isNotBlank(serviceName) ? serviceName : order.getServicepkgName();
        push(order, "health_manage_review_passed", "院后随访审核通过",
                MessageFormat.format("您已审核通过{0}订单，服务进行中，请查看订单详情。", name));
    }

    @Override
    public void doctorRefundGoeasyPush(Long appointmentNum) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(appointmentNum);
        if (order == null) {
            log.info("goeasy推送: 没有查询到订单 {}", appointmentNum);
            return;
        }
        push(order, "health_manage_review_refused", "院后随访审核不通过",
                MessageFormat.format("您已拒绝{0}订单的申请，系统将为患者退款。", order.getServicepkgName()));
    }

    @Override
    public void patientRefundGoeasyPush(Long appointmentNum) {
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(appointmentNum);
        if (order == null) {
            log.info("goeasy推送: 没有查询到订单 {}", appointmentNum);
            return;
        }
        push(order, "health_manage_refunded", "院后随访退款完成",
                MessageFormat.format("{0}订单已完成退款，请查看订单详情。", order.getServicepkgName()));
    }

    /**
     * 查出服务医生的用户id，按 goeasy 推送接口的格式（busiCode/userId/body）发送
     */
    private void push(ServicepkgOrderEntity order, String type, String title, String text) {
        UserLastLoginDeviceRespVo doctor = remoteCallService.getDoctorDeviceToken(order.getServicerId(), order.getHospitalId());
        if (doctor == null || StringUtils.isBlank(doctor.getUserId())) {
            log.info("goeasy推送: 未查询到医生账号 servicerId={}", order.getServicerId());
            return;
        }
        Map<String, String> body = new HashMap<>(8);
        body.put("id", String.valueOf(order.getId()));
        body.put("orderSeq", order.getOrderSeq());
        body.put("type", type);
        body.put("title", title);
        body.put("subTitle", title);
        body.put("body", text);
        body.put("pushCode", "1");
        Map<String, String> req = new HashMap<>(4);
        req.put("busiCode", BUSI_CODE);
        req.put("userId", doctor.getUserId());
        req.put("body", JSON.toJSONString(body));
        try {
            log.info("goeasy推送 url={}, 入参={}", projProperties.getGoeasyPushUrl(), JSON.toJSONString(req));
            String result = HttpKit.jsonPost(projProperties.getGoeasyPushUrl(), JSON.toJSONString(req));
            log.info("goeasy推送返回: {}", result);
        } catch (Exception e) {
            log.error("goeasy推送异常, 订单 {}", order.getId(), e);
        }
    }
}
