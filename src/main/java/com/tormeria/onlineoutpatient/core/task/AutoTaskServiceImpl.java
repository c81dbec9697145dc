/*
 * Implements the scheduled jobs. They expire unpaid orders and cancel their HIS revisit
 * appointments, retry failed HIS cancellations, and auto-refund and notify for admissions never
 * received. They also move overdue in-progress admissions to finish-applied, retry IM session
 * creation, and send three-minute extension reminders. Each job reads candidate rows through
 * mappers, updates status, and then calls HIS, payment, IM or push services per row. Every job
 * except toReceivedAdmission runs in a single transaction that rolls back on any exception;
 * toReceivedAdmission runs without a transaction.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.imforward.client.vo.IMSaveSessionReqVO;
import com.tormeria.onlineoutpatient.common.dto.RefundDataDTO;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.ImSessionLogEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AutoTaskMapper;
import com.tormeria.onlineoutpatient.core.dao.ImSessionLogMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.ImMqSendService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HisTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.hisVo.CancelAppointmentRevisitReqVo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AutoTaskServiceImpl implements AutoTaskService {
    private static final Logger log  = LoggerFactory.getLogger(AutoTaskServiceImpl.class);
    /**
     * Supplies the candidate queries and bulk status updates for every job except the IM session
     * retry.
     */
    @Resource
    private AutoTaskMapper autoTaskMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Resource
    private IMInformService iMInformService;
    @Resource
    private ImMqSendService imMqSendService;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private ImSessionLogMapper imSessionLogMapper;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private PayAsyncService payAsyncService;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AppPushService appPushService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private ImAccountService imAccountService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private ProjProperties projProperties;


    /**
     * 定时处理待支付订单到达支付时间的数据
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void expiredUnpaidOrder() {
        // Calendar is lenient by default, so setting the second field to its current value minus
        // 604800 (7 × 24 × 3600) moves back seven days. For example, at 10:15:30 on the 8th the
        // field becomes 30 − 604800, and getTime normalizes it to 10:15:30 on the 1st, with
        // milliseconds zeroed.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 604800);
        Date afterCreateTime = calendar.getTime();

        log.info("定时处理待支付订单的过期处理任务++++++");
        // The expired list is read before the bulk update below, which receives the same seven-day
        // cutoff, so the orders are known before their status is changed.
        List<OrderEntity> expiredOrderList = autoTaskMapper
                .getExpiredOrderList(StatusEnum.TOPAY.getValue(), ServiceTypeEnum.HOS.getValue(),
                        DateUtils.getCurrentDateTo(), afterCreateTime);
        log.info("expiredOrderList===>{}", JSON.toJSONString(expiredOrderList));
        autoTaskMapper.expiredUnpaidOrder(DateUtils.getCurrentDateTo(), afterCreateTime);

        for (OrderEntity orderEntity : expiredOrderList) {
            // Only HOS-type orders have a HIS revisit appointment to cancel.
            if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                orderService.cancelAppointmentRevisit(orderEntity.getxId());
            }
        }
    }

    /**
     * 定时处理复诊预约失败订单
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void expiredKeepOrder() {
        // Each returned order gets a fresh HIS cancellation attempt on every run.
        List<OrderEntity> listKeepOrder = autoTaskMapper.getListKeepOrder(CommonConstants.STATUS_VALID);
        log.info("定时处理取消复诊预约失败数据===>{}", JSON.toJSONString(listKeepOrder));

        for (OrderEntity orderEntity : listKeepOrder) {
            if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                // The full order is reloaded by id because the HIS request needs its clinic code
                // and patient card fields.
                OrderEntity order = orderMapper.findById(orderEntity.getxId());
                log.info("==取消复诊预约order==>{}", JSON.toJSONString(order));
                CancelAppointmentRevisitReqVo cancelAppointmentRevisitReqVo = new CancelAppointmentRevisitReqVo();
                cancelAppointmentRevisitReqVo.setRegId(order.getxId());
                cancelAppointmentRevisitReqVo.setClinicCode(order.getHisClinicCode());
                cancelAppointmentRevisitReqVo.setPatCardNo(order.getIdcard());
                cancelAppointmentRevisitReqVo.setPatCardType(order.getPatCardType());
                BaseResponse<String> stringBaseResponse = HisTemplateUtil
                        .cancelAppointmentRevisit(cancelAppointmentRevisitReqVo,
                                projProperties.getCancelAppointmentRevisitUrl());
                // Only HIS response code "1" counts as success and marks the order with
                // FAMALE_KEY. Any other code leaves the order unchanged for this run.
                if ("1".equals(stringBaseResponse.getCode())) {
                    orderMapper.updateKeepOrder(orderEntity.getxId(), CommonConstants.FAMALE_KEY);
                }
            }
        }
    }

    /**
     * 待咨询：长时间未被接待的就诊自动取消并退款
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.NOT_SUPPORTED, rollbackFor = Exception.class)
    public void toReceivedAdmission() {

        // Same seven-day cutoff as expiredUnpaidOrder, computed the same way.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - 604800);
        log.info("calendar.getTime()==>{}", JSON.toJSONString(calendar.getTime()));

        List<RefundDataDTO> refundAdmissions = autoTaskMapper
                .getToReceivedAdmission(DateUtils.getCurrentDateTo(), calendar.getTime());
        log.info("定时处理待咨询就诊长时间未被接待的过期处理任务++++++");

        if (refundAdmissions != null && refundAdmissions.size() > 0) {
            for (RefundDataDTO refundDataDTO : refundAdmissions) {
                log.info("定时处理待咨询就诊长时间未被接待的过期{}", JSON.toJSONString(refundDataDTO));
                AdmissionEntity admisson = admissionMapper.findById((refundDataDTO.getAdmissionId()));
                // Status becomes refund-applied before any refund is attempted; it runs without a
                // transaction, so a later exception leaves it committed and the refund is not repeated.
                admissionMapper.updateStatusByAdmId(admisson.getxId(), StatusEnum.REFUNDED_APPLY.getValue());

                // compareTo ignores scale, so amounts such as 0 or 0.00 skip the refund call. Any
                // non-zero amount sends a refund built from the stored pay method, order id and
                // deal sequence.
                if (0 != refundDataDTO.getPayAmout().compareTo(new BigDecimal(0.0))) {
                    PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
                    payCreateOrderVo.setPayChannel(refundDataDTO.getPayMethod());
                    payCreateOrderVo.setOutTradeNo(refundDataDTO.getOrderId());
                    payCreateOrderVo.setPayType("APP");
                    payCreateOrderVo.setDealTradeNo(refundDataDTO.getDealSeq());

                    BaseResponse baseResponse = payCallBackService.refundCalls(payCreateOrderVo);
                    if (!baseResponse.isSuccess()) {
                        // The failure message is saved in the admission's remark; the entity was
                        // read before the status change above, so that status is set on it too.
                        admisson.setxRemark(baseResponse.getMsg());
                        admisson.setStatus(StatusEnum.REFUNDED_APPLY.getValue());
                        admissionMapper.update(admisson);
                    }
                }
                // Only free HOS admissions cancel the HIS revisit appointment here. Paid HOS
                // admissions are not cancelled in this method.
                if (refundDataDTO.getServType().equals(ServiceTypeEnum.HOS.getValue())
                        && 0 == refundDataDTO.getPayAmout().compareTo(new BigDecimal(0.0))) {
                    orderService.cancelAppointmentRevisit(refundDataDTO.getOrderId());
                }
                // The IM expiry notice is sent whether or not the refund call succeeded, and it
                // includes the amount.
                iMInformService
                        .expireRefund(admisson.getxId(), refundDataDTO.getPayAmout());

                // The order supplies the patient, app code and doctor name for the mini-program
                // and app push notices, both sent for every expired admission.
                OrderEntity orderEntity = orderMapper.findById(admisson.getOrderId());
                smallProgramPushService.onlineVisitsRefusePush(orderEntity.getPatientId(), orderEntity.getAppCode(),
                        orderEntity.getDoctorName(), "timeout_processing_notification");
                appPushService.onlineVisitsRefuseAppPush(orderEntity.getPatientId(), admisson.getxId(),
                        orderEntity.getAppCode());
            }
        }

    }


    /**
     * 定时处理咨询中存在超时咨询记录
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void finishTimeOutAdmission(){
        log.info("定时处理咨询中就诊记录咨询时间到期的过期处理任务++++++");
        // Each id returned here is an admission whose consultation time has run out as of the
        // current time.
        List<String> admIdList=autoTaskMapper.queryAdmOfTimeOut(DateUtils.getCurrentDateTo());
        if(null!=admIdList && !admIdList.isEmpty()){
            // All listed admissions are moved to FINISH_APPLY in one update with the current time
            // as the change time.
            Integer count=autoTaskMapper.finishTimeOutAdmission(admIdList,StatusEnum.FINISH_APPLY.getValue(),new Date());
            if(count>0){
                // Notifications go to every id in the queried list once the update count is
                // positive, not just to the rows counted.
                for (String admId : admIdList) {
                    iMInformService.expiredFinish(admId);

                    imMqSendService.sendLogin(admId);
                }
            }
        }
    }

    /**
     * 重试im创建会话
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void reTryImSession() {
        // Pending IM session logs for HOS service are processed one at a time.
        List<ImSessionLogEntity> imSessionList = imSessionLogMapper.queryImSessionLog(ServiceTypeEnum.HOS.getValue());
        if(null != imSessionList && !imSessionList.isEmpty()){
            for (ImSessionLogEntity imSession : imSessionList) {
                try {
                    // The doctor's IM account is looked up by admission id using the "EHOS_DOCTOR"
                    // type.
                    IMQueryTargetSdkAccountRspVO imQueryTargetSdkAccountRspVO = imAccountService.queryImAccountByAdmId(imSession.getAdmId(),"EHOS_DOCTOR");
                    log.info("定时imQueryTargetSdkAccountRspVO==>{}", JSON.toJSONString(imQueryTargetSdkAccountRspVO));
                        //判断是否存在
                        if (imQueryTargetSdkAccountRspVO != null) {
                            // If an account is found, the log is only marked done (status 1), and
                            // no session is created.
                            imSession.setStatus(1);//存在更新为1
                            imSessionLogMapper.update(imSession);
                        }
                        if (imQueryTargetSdkAccountRspVO == null) {


                        log.info("重试IM创建会话 ===imSession :{}", JSON.toJSONString(imSession));
                        // The stored log content is the serialized session request, replayed
                        // as-is.
                        IMSaveSessionReqVO imSaveSessionReqVO = (IMSaveSessionReqVO) JsonUtil.convertObject(imSession.getContent(), IMSaveSessionReqVO.class);
                        // 创建IM会话
                        com.tormeria.framework.response.BaseResponse<?> imResponse = imApiFeignClient.saveIMSession(imSaveSessionReqVO);
                        log.info("重试IM创建会话 ===imResponse :{}", JSON.toJSONString(imResponse));
                        // Only a successful IM reply marks the log done and triggers the login
                        // message and push for the admission. A failed reply leaves the log as it
                        // was.
                        if (imResponse.isSuccess()) {
                            imSession.setxUpdateTime(new Date());
                            imSession.setStatus(1);
                            imSessionLogMapper.update(imSession);
                            AdmissionEntity admissionMapperById = admissionMapper.findById(imSession.getAdmId());

                            payAsyncService.sendLoginAndPush(admissionMapperById.getxId());
                        }
                    }
                } catch (AdmissionException e) {
                    // Only AdmissionException is caught per row, so the loop continues with the
                    // next log. Any other exception leaves the loop and rolls back this
                    // transaction's log updates.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the three-minute extension reminder through both IM and app push for each admission id
     * the mapper returns. An empty list sends nothing.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void timeDelay() {
        log.info("延时剩余3分钟,医生未延时过,推送消息===>");
        List<String> admId = autoTaskMapper.timeDelay();
        for (String admissionId : admId) {
            iMInformService.timeDelay(admissionId);
            appPushService.timeDelay(admissionId);
        }
    }

}
