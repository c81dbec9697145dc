/*
 * Handles refunds for online consultation orders along two paths, each running in a transaction
 * that rolls back on any Exception. The doctor path verifies the doctor's account over HTTP. It
 * then loads the admission and its order, and asks the payment callback service to refund any
 * non-zero amount. Free HOS orders get their revisit appointment cancelled instead. Finally it
 * marks the admission as refund-applied and notifies the patient by mini-program, app and IM. The
 * patient path finds the order by its trade number, refunds any non-zero amount and updates only
 * the admission status.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.PasswordVo;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

/**
 * 付款处理类
 */
@Service
public class PaymentServiceImpl implements PaymentService {

    /**
     * This is the logger that every log statement below writes to.
     */
    private static final Logger log = LoggerFactory.getLogger(PaymentServiceImpl.class);

    private static final Logger logger = LoggerFactory.getLogger(PaymentServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMInformService iMInformService;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AppPushService appPushService;

    @Autowired
    private OrderService orderService;

    /**
     * @Description: 医生申请作废问诊订单
     * @param param
     * @return: ResultData<String>
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @Override
    public ResultData<String> doctorAllRefund(DoctorRequestRefundDTO param) {

        ResultData<String> result = new ResultData<>();

        // A null result means the account check passed. Any other value is the error text,
        // returned before any database read.
        String msg = this.checkDoctorAccount(param);
        if (msg != null) {
            return result.error(msg);
        }

        AdmissionEntity admission = admissionMapper.findById(param.getAdmissionId());

        if (admission == null) {
            return result.error(MessageUtils.get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }

        // The order is reached through the admission, so the admission must exist first.
        OrderEntity order = orderMapper.findById(admission.getOrderId());

        if (order == null) {
            return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }

        log.info("退款===>{}", JSON.toJSONString(order));
        // 支付金额不为0时退款
        if (0 != order.getPayAmount().compareTo(new BigDecimal(0.00))) {
            // 第三方前置机 那边申请退款接口接口
            PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
            // Builds the refund request from the stored order. The order's xId serves as the
            // out-trade number and the pay type is fixed to APP.
            payCreateOrderVo.setPayChannel(order.getPayMethod());
            payCreateOrderVo.setOutTradeNo(order.getxId());
            payCreateOrderVo.setPayType("APP");
            payCreateOrderVo.setDealTradeNo(order.getDealSeq());

            BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);

            // A failed refund returns before the admission is touched, so its status stays as it
            // was.
            if (!baseResponse.isSuccess()) {
                return result.error(baseResponse.getMsg());
            }
        }

        // 挂号服务且支付金额为0时，取消预约复诊
        if (order.getServType().equals(ServiceTypeEnum.HOS.getValue()) && 0 == order.getPayAmount().compareTo(new BigDecimal(0.00))) {
            // Only the zero-amount HOS case cancels the revisit. A paid HOS order relies on the
            // refund above and skips this call.
            orderService.cancelAppointmentRevisit(order.getxId());
        }

        // 系统把线上问诊表状态修改为已退款（已申请）
        admission.setStatus(StatusEnum.REFUNDED_APPLY.getValue());
        // The doctor's reason is stored as the admission remark together with the refund-applied
        // status.
        admission.setxRemark(param.getReason());
        admissionMapper.update(admission);

        /***
         * 推送消息
         */
        // 小程序推送退款信息
        smallProgramPushService.onlineVisitsProgramRefundPush(order.getDoctorName(), order.getPatientId(), order.getAppCode(), order.getServType());

        // app推送退款信息
        appPushService.onlineVisitsProgramRefundAppPush(order.getPatientId(), param.getAdmissionId(), order.getAppCode());

        // IM侧发送退款信息
        iMInformService.applyRefundSuccess(admission.getxId());

        // Success is reported only after the status update and all three notifications have run
        // without throwing.
        return result.success(MessageUtils.get(PermissionEnum.REFUND_SUCCESSFUL.name()));
    }

    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @Override
    public BaseResponse<String> patientRefund(PayCreateOrderVo payCreateOrderVo) {

        // The caller's out-trade number is used directly as the order id, the same mapping the
        // doctor path uses when it builds its request. A missing order throws on the next line.
        OrderEntity order = orderMapper.findById(payCreateOrderVo.getOutTradeNo());

        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getxId());

        // 支付金额不为0时退款
        if (0 != order.getPayAmount().compareTo(new BigDecimal(0.00))) {
            // 第三方前置机 那边申请退款接口接口
            BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);

            log.info("==患者退款返回==>{}", JSON.toJSONString(baseResponse));

            // In this path a response code of "0" counts as failure. Any other code falls through
            // to the status update.
            if ("0".equals(baseResponse.getCode())) {
                log.info("==baseResponse==>{}", JSON.toJSONString(baseResponse.getCode()));
                return BaseResponse.error(baseResponse.getMsg());
            }
        }

        // Unlike the doctor path, this sets only the status, by admission id. It stores no remark
        // and sends no notifications.
        admissionMapper.updateStatusByAdmId(admissionEntity.getxId(), StatusEnum.REFUNDED_APPLY.getValue());

        return BaseResponse.success(MessageUtils.get(PermissionEnum.REFUND_SUCCESSFUL.name()));
    }

    /**
     * 校验医生账户密码
     *
     * @param param
     * @return
     */
    private String checkDoctorAccount(DoctorRequestRefundDTO param) {

        PasswordVo passwordVo = new PasswordVo();

        // Copies the same-named properties of the refund request, such as the credentials, into
        // the verification payload.
        BeanUtils.copyProperties(param, passwordVo);

        String url = projProperties.getVerifyAccount();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<PasswordVo> request = new HttpEntity<>(passwordVo, headers);

        // A fresh RestTemplate with default settings is built for each check.
        RestTemplate restTemplate = new RestTemplate();

        log.info("==url==>{}", JSON.toJSONString(url));

        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);

        log.info("==response==>{}", JSON.toJSONString(response));

        // The check passes whenever the response carries any data, whatever its code. With empty
        // data the caller gets the wrong-password message.
        if (response.getData() != null) {
            return null;
        }
        return MessageUtils.get(PermissionEnum.WRONG_LOGIN_PASSWORD.name());


    }

}
