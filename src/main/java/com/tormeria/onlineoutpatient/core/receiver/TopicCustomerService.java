/*
 * Consumes delayed order tasks from a RabbitMQ queue and branches on the task type to run
 * outpatient order and admission timeouts. Depending on the type, it cancels unpaid orders and
 * releases schedule slots, moves admissions to waiting, and expires or refunds admissions that
 * were never reported or received. It also ends consultations whose end time has passed and sends
 * SMS, IM, mini-program and app reminders. Types 5, 7, 9 and 11 send the same task again through
 * orderSender, with the admission end time or a times counter deciding when they stop; type 11
 * keeps per-order reminder flags in Redis. Pushes that change no status go to a shared cached
 * thread pool, and a second listener warns when exactly 180 seconds of a consultation remain.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkPatPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.impl.AliSmsPushServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.stereotype.Component;

@Component
public class TopicCustomerService {



    private static final Logger log = LoggerFactory.getLogger(TopicCustomerService.class);

    /**
     * Used for order status changes and for the second order read in type 4.
     */
    @Autowired
    private OrderService orderService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private AdmissionMapper admissionMapper;


    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private UmAppPushService umAppPushService;

    /**
     * Re-queues tasks of types 5, 7, 9 and 11 so the same handler runs again later.
     */
    @Autowired
    private OrderSender orderSender;


    /**
     * Fetches IM conversation history for the doctor-reply checks of types 9 and 11.
     */
    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;


    /**
     * Used only by getOrderById, which reads the order again inside the type 5 pool task.
     */
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private IMInformService imInformService;

    @Autowired
    private HisTemplateService hisTemplateService;


    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Used only for the type 7 refund when the order's keepOrder is 1.
     */
    @Autowired
    private ZkbgService zkbgService;

    /**
     * Used only by type 7 to mark the admission's reference row.
     */
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    /**
     * Holds the "yb_" plus order id payload that type 1 posts back, and the type 11 reminder
     * flags.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * Supplies the base address, the user-service URLs and the SMS template codes passed to the
     * push services.
     */
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;
    @Resource
    AliSmsPushServiceImpl aliSmsPushService;

    /**
     * Unbounded cached pool shared by every asynchronous push here. Submitted tasks may still be
     * running after the listener returns, and an exception inside one is kept in the discarded
     * Future, so it is not logged unless the task catches it itself.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * 订单延迟队列任务处理，按任务类型分别处理
     *
     * @param orderTaskVo
     */
    @RabbitListener(queues = "byh-online-outpatient-delay-queue")
    public void orderDelayQueue1(@Payload OrderTaskVo orderTaskVo) {
        // Any exception in a branch is logged here and the method returns normally, so the
        // message is treated as consumed and is not redelivered.
        try{
            log.info("定时任务监听结果：{}", orderTaskVo.toString());
            String id = orderTaskVo.getId();
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            log.info("【orderDelayQueue 监听的消息】 - 【消费时间】 - [{}]- 【订单ID】 - [{}]", new Date(), id);
            // The order row is loaded once and reused by the type 1, 2, 4, 7 and 3 branches; a
            // missing order ends the task with nothing logged.
            OrderEntity orderEntity = orderMapper.selectById(id);
            if (null == orderEntity) {
                return;
            }
            // flag stays true when the order has a schedule date or a schedule id, and becomes
            // false only when both are absent. Only type 1 reads it, to decide whether a schedule
            // slot is released.
            Boolean flag = true;
            if (null == orderEntity.getScheduleDate() && StringUtils.isEmpty(orderEntity.getScheduleId())) {
                flag = false;
            }
            // Type 1 is the payment timeout and acts only while the order is still TOPAY. A type 1
            // task for an order in any other status matches none of the branches below and does
            // nothing.
            if ((orderTaskVo.getType() == 1) && (orderEntity.getStatus().equals(OrderStatusEnum.TOPAY.getValue()))) {
                // For fund type "2", a payload stored in Redis under "yb_" plus the order id is
                // posted to the medicare undo endpoint. The key is deleted only when that post
                // does not throw.
                if (Objects.equals(orderEntity.getFundType(), "2")) {
                    String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/ybAliUndoOrder";
                    String data = redisUtil.get("yb_" + orderEntity.getXId());
                    // No stored payload means there is nothing to undo, so the cancellation goes
                    // ahead without a remote call.
                    if (StringUtils.isNotBlank(data)) {
                        try {
                            String result = HttpKit.jsonPost(url, data);
                            log.info("医保撤销结果：{}", result);
                            redisUtil.del("yb_" + orderEntity.getXId());
                        } catch (Exception exception) {
                            // A failed undo is only logged; the Redis key stays and the order is
                            // still cancelled below.
                            log.info("医保撤销失败：{}", exception);
                        }
                    }
                }

                log.info("【在线问诊无排班订单未支付，取消该订单】" + orderEntity.toString());
                // The order is cancelled first, then its pending pay bill is removed, then the
                // event is published. The schedule slot is released last.
                this.orderService.updateStatusById(id, OrderStatusEnum.CANCEL.getValue());
                // The bill referenced by the order's billPayId is deleted outright rather than
                // given a status.
                this.servicePayBillMapper.deleteById(orderEntity.getBillPayId());
                log.info("订单30分钟未支付，删除账单表中记录");
                // Sends an event carrying the order id; several branches below end with the same
                // call after changing status.
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));
                //有排班订单支付超时后释放号源
                if (flag) {
                    log.info("【在线问诊有排班订单未支付，取消该订单】：{}", orderEntity.toString());
                    QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
                    ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
                    scheduleRecordEntity.setId(Integer.valueOf(orderEntity.getScheduleId()));
                    queryWrapper.setEntity(scheduleRecordEntity);
                    ScheduleRecordEntity scheduleOne = this.scheduleRecordMapper.selectOne(queryWrapper);
                    // The available count goes back up only when the schedule record exists and
                    // its status equals WhetherEnum.ALLOW. Otherwise the count is left unchanged.
                    if (null != scheduleOne && WhetherEnum.ALLOW.getValue().equals(scheduleOne.getStatus())) {
                        this.scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
                    }
                }
            } else if ((orderTaskVo.getType() == 3)) {
//                查询就诊记录是否存在
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                // Type 3 moves an admission from WAIT_ADMISSION to TO_BE_RECEIVED. Any other
                // status makes the task stale, and it is dropped with the same log as a missing
                // admission.
                if (null == admissionEntity || admissionEntity.getStatus() != AdmissionStatusEnum.WAIT_ADMISSION.getValue()) {
                    log.info("就诊记录不存在");
                    return;
                }
                // convertWaitTime records the moment the admission entered the waiting state, and
                // the whole loaded entity is then written back.
                admissionEntity.setConvertWaitTime(new Date());
                admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
//              修改为待接诊状态
                admissionMapper.updateById(admissionEntity);

                //异步推送候诊通知
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the pool after the status update is written, so these four
                        // notices go out only for admissions that actually moved to
                        // TO_BE_RECEIVED. They run in order, and a throw stops the rest silently.
                        imInformService.waitingReportPushPatientCard(admissionEntity.getXId());
                        //发送候诊消息
                        imInformService.patientAdmissionSendImMessage(admissionEntity.getXId());

                        aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderEntity.getDoctorId(), orderEntity.getPatientId(), admissionEntity.getXId());

                        //小程序推送 医生新订单
                        smallProgramPushService.toNewOrderToDoctor(admissionEntity.getXId());
                    }
                });


            } else if ((orderTaskVo.getType() == 4)) {
//                查询就诊记录是否存在
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                //查询订单信息
                OrderEntity byId = orderService.findById(id);
                // Type 4 needs both the admission and a second read of the order. byId is used
                // only for its schedule id when a passed-over slot is given back.
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                if (null == byId) {
                    log.info("订单不存在");
                    return;
                }
                // WAIT_ADMISSION here means the patient never reported for the queue. The
                // admission becomes EXPIRED whatever the cost, before any refund is tried.
                if (admissionEntity.getStatus().equals(AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
                    log.info("======定时处理患者未点击'候诊报道接口'  视为过期订单=====");
                    AdmissionEntity admission = new AdmissionEntity();
                    admission.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                    admission.setXId(admissionEntity.getXId());
                    admission.setXRemark("患者超时未候诊");
                    admissionMapper.update(admission);
//                 退款处理
                    BigDecimal ownCost = new BigDecimal(orderEntity.getOwnCost());
                    // Free orders are only marked EXPIRED. Paid ones call the refund service first
                    // and are marked REFUNDED only when the refund succeeds.
                    if (ownCost.compareTo(BigDecimal.ZERO) == 0) {
                        this.orderService.updateStatusById(id, OrderStatusEnum.EXPIRED.getValue());
                    } else {
                        RequestRefundVo requestRefundVo = new RequestRefundVo();
                        requestRefundVo.setOrderId(id);
                        // The refund request carries only the order id from the task.
                        BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                        if (null != refundResponse && refundResponse.isSuccess()) {
                            this.orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                        } else {
                            // On failure the admission has already been saved as EXPIRED, while
                            // the order keeps its previous status.
                            log.error("患者超时未候诊退款失败：{}", JSON.toJSONString(refundResponse));
                        }
                    }
                    // Sent after both the free and the paid path, whether or not the refund
                    // succeeded.
                    aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));
                } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue()) || AdmissionStatusEnum.PASSNUMBER.getValue().equals(admissionEntity.getStatus())) {
                    // TO_BE_RECEIVED or PASSNUMBER means the patient was waiting or had been
                    // passed over, and the doctor never received them before this task fired.
                    log.info("====定时处理已候诊但是未接待的 过期订单  需做退款处理====");
//                  判断是否是免费问诊订单  自付金额是否为零
                    BigDecimal ownCost = new BigDecimal(orderEntity.getOwnCost());
                    // With zero own cost there is nothing to refund, so the admission goes
                    // straight to REFUNDED_REFUSE_ZERO. The order status is not touched in this
                    // branch.
                    if (ownCost.compareTo(BigDecimal.ZERO) == 0) {
                        AdmissionEntity admission = new AdmissionEntity();
                        // Only a passed-over admission notifies both sides, gets the remark and
                        // has its schedule slot given back; a plain waiting one is saved with no
                        // remark.
                        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
                            log.info("过号患者超时0元未重新候诊进入");
                            imInformService.passNumOutTimeToPat(admissionEntity.getXId());//过号超时0元提醒患者进入
                            imInformService.passNumOutTimeToDoc(admissionEntity);//提醒医生过号超时0元进入
                            admission.setXRemark("过号超时未重新候诊退款");
                            // Unlike type 1, the count is added here without first checking the
                            // schedule's status.
                            scheduleRecordMapper.addAvailableCount(Integer.valueOf(byId.getScheduleId()));
                        }
                        admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                        admission.setXId(admissionEntity.getXId());
                        admissionMapper.update(admission);
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                    } else {
                        // For organ id "130134" with fund type "3", no refund is requested and no
                        // event is sent. Only the admission is marked NOT_RECEIVED_TIME_OUT, and
                        // the order and pay bill stay as they are.
                        if ((orderEntity.getOrganId().equals("130134") && "3".equals(orderEntity.getFundType()))) {
                            //该机构此类订单不发起退款，仅标记为超时未接诊
                            AdmissionEntity admissionentity = new AdmissionEntity();
                            admissionentity.setXId(admissionEntity.getXId());
                            if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                                admissionentity.setXRemark("超时未接诊退款");
                            }
                            admissionentity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                            // This replaces the remark set just above, so the enum description is
                            // the remark that gets saved.
                            admissionentity.setXRemark(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getDesc());
                            admissionentity.setLastStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                            admissionMapper.update(admissionentity);

                        } else {
                            // All other paid orders: the remark is prepared on a fresh entity, but
                            // that entity is saved only after the refund succeeds.
                            AdmissionEntity admissionentity = new AdmissionEntity();
                            admissionentity.setXId(admissionEntity.getXId());
                            if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                                admissionentity.setXRemark("超时未接诊退款");
                            }
                            // The passed-over notices and slot release happen before the refund
                            // call, so they are not undone when the refund fails and the method
                            // returns.
                            if (admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
                                log.info("过号患者超时未重新候诊进入");
                                imInformService.passNumOutTimeToPat(admissionEntity.getXId());//过号超时未重新候诊进入提醒患者
                                imInformService.passNumOutTimeToDoc(admissionEntity);//提醒医生过号超时未重新候诊进入
                                admissionentity.setXRemark("过号超时未重新候诊退款");
                                scheduleRecordMapper.addAvailableCount(Integer.valueOf(byId.getScheduleId()));
                            }

//                    发起退款
                            RequestRefundVo requestRefundVo = new RequestRefundVo();
                            requestRefundVo.setOrderId(id);
                            // The refund response is logged. The admission and order statuses
                            // below are updated only when the refund succeeds.
                            BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);

                            log.info("过期未接诊退款请求结果：baseResponse{}", JSON.toJSONString(baseResponse));
                            // Returning here leaves the admission in its waiting or passed-over
                            // status and the order unchanged.
                            if (null == baseResponse || !baseResponse.isSuccess()) {
                                log.error("过期未接诊退款失败：{}", JSON.toJSONString(baseResponse));
                                return;
                            }
                            // Once the refund is confirmed, the admission becomes
                            // NOT_RECEIVED_TIME_OUT, the order REFUNDED, and the refund bill, if
                            // the order has one, REFUNDED.
                            admissionentity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                            admissionMapper.update(admissionentity);
                            this.orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                            // The check uses billRefundId from the order object loaded at the
                            // start of the task; orders without one skip the bill update.
                            if (StringUtils.isNotEmpty(orderEntity.getBillRefundId())) {
                                ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                                servicePayBillEntity.setId(orderEntity.getBillRefundId());
                                servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                                servicePayBillMapper.updateById(servicePayBillEntity);
                            }
                            imInformService.expireRefund(admissionEntity.getXId());
                            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        }
                    }
                }
            } else if (orderTaskVo.getType() == 2) {
//                查询就诊记录是否存在
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                // Type 2 is the receive timeout for admissions already waiting. It acts only on
                // TO_BE_RECEIVED, and any other status leaves the task without effect.
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                    //  判断是否是免费问诊订单  自付金额是否为零
                    BigDecimal ownCost = new BigDecimal(orderEntity.getOwnCost());
                    // For a free consultation, the full loaded admission is saved as
                    // REFUNDED_REFUSE_ZERO and the patient is told. There is no refund call and no
                    // order status change.
                    if (ownCost.compareTo(BigDecimal.ZERO) == 0) {
                        admissionEntity.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                        admissionMapper.update(admissionEntity);
                        imInformService.expireRefund(admissionEntity.getXId());
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(), admissionEntity.getXId(), admissionEntity.getServType());
                                alipaySmallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(), admissionEntity.getXId(), admissionEntity.getServType());


                                umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                            }
                        });
                    } else {
                        //  定时处理待接诊超时的 过期订单  需做退款处理
                        //发起退款
                        RequestRefundVo requestRefundVo = new RequestRefundVo();
                        requestRefundVo.setOrderId(orderEntity.getXId());
                        BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                        // On refund failure the method returns before any write, so the admission
                        // stays TO_BE_RECEIVED and the order keeps its status.
                        if (null == refundResponse || !refundResponse.isSuccess()) {
                            log.error("超时未接诊退款失败：{}", JSON.toJSONString(refundResponse));
                            return;
                        }
                        // The new status is set on the loaded admission but written only by the
                        // update below, after the order and bill updates and the message fields.
                        admissionEntity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                        this.orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                        if (StringUtils.isNotEmpty(orderEntity.getBillRefundId())) {
                            ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                            servicePayBillEntity.setId(orderEntity.getBillRefundId());
                            servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                            servicePayBillMapper.updateById(servicePayBillEntity);
                        }
                        admissionEntity.setMessage("超时未接诊退款");
                        admissionEntity.setXRemark("超时未接诊退款");
                        admissionMapper.update(admissionEntity);
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        imInformService.expireRefund(admissionEntity.getXId());
                        // These are the same three pushes as the free branch, run on the pool
                        // after every status write.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(), admissionEntity.getXId(), admissionEntity.getServType());
                                alipaySmallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(), admissionEntity.getXId(), admissionEntity.getServType());

                                umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                            }
                        });

                    }
                }
            } else if (orderTaskVo.getType() == 5) {
                // Type 5 hands off to processConsultationOrder, which either re-queues the task or
                // closes the consultation. false means no admission, or one not IN_CONSULTATION,
                // and just ends the task.
                log.info("定时处理咨询中就诊记录咨询时间到期的过期处理任务++++++");
                Boolean flags = processConsultationOrder(id);
                if (!flags) {
                    log.info("就诊记录不存在");
                    return;
                }
            } else if (orderTaskVo.getType() == 6) {
                // Type 6 sends the warning to write the medical record only while the consultation
                // is still IN_CONSULTATION.
                log.info("===医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例进行推送====");
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                if (null == admissionEntity) {
                    log.info("没有查询到该订单");
                    return;
                }
                if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                    log.info("+++++++++++++不是问诊中状态+++++++++++++");
                    return;
                }
                if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                    log.info("+++++++++++++++问诊中，符合消息消费条件++++++++++++++");
                    // The four notices run in order inside one try, so a failure stops the rest.
                    // The success log below is written either way.
                    try {
                        //向医生发短信提醒
                        BaseResponse<PersonnelInfo> baseResponse = aliSmsPushService.queryDoctorByDoctorId(admissionEntity.getDoctorId());
                        // The doctor's phone comes from the personnel lookup; a missing response
                        // or missing data throws and lands in the catch.
                        String doctorPhone = baseResponse.getData().getPhoneNum();
                        aliSmsPushService.toWriteMedicalRecord(admissionEntity.getXId(), doctorPhone);
                        smallProgramPushService.toNoticeMedicalcloudToDoctor(admissionEntity.getXId());
                        imInformService.tenMinutesBeforeEnd(admissionEntity.getXId());
                        umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admissionEntity.getXId());
                    } catch (Exception e) {
                        log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送失败:{}", e);
                    }
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                }
            } else if (orderTaskVo.getType() == 7) {
                log.info("处理众康订单超时结束");
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                // While the end time is still ahead, a fresh type 7 task is queued and this
                // message stops there. A missing admission throws and is swallowed by
                // the outer catch.
                if ((new Date()).before(admissionEntity.getEndTime())) {
                    OrderTaskVo orderTaskVo1 = new OrderTaskVo();
                    orderTaskVo1.setType(7);
                    orderTaskVo1.setId(admissionEntity.getOrderId());
                    orderSender.sendDelay(orderTaskVo1);
                    return;
                }
                // Only an admission still IN_CONSULTATION after its end time is closed; any other
                // status ends the task with nothing written.
                if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                    MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.
                            selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().
                                    eq(MedicalAdmissionRefEntity::getAdmissionId, admissionEntity.getXId()));
                    //处理问诊过程退款处理
                    try {
                        // When keepOrder is 1, a refund with status "2" goes through zkbgService
                        // before the local records change.
                        if (Objects.equals(1, orderEntity.getKeepOrder())) {
                            ZkbgRefundVo zkbgRefundVo = new ZkbgRefundVo();
                            zkbgRefundVo.setAdmId(admissionEntity.getXId());
                            zkbgRefundVo.setStatus("2");
                            zkbgService.refund(zkbgRefundVo);
                        }
                        // If no reference row was found, this throws before the admission update
                        // and the catch only logs. Any zkbg refund already made stays in place.
                        medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue());
                        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
                        // The admission becomes FINISH_APPLY with the remark that is also sent to
                        // the doctor through IM.
                        admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
                        String remark = "订单超时结束";
                        admissionEntity.setXRemark(remark);
                        admissionMapper.update(admissionEntity);
                        //通知医生订单超时结束
                        imInformService.zkFastPreFailDoc(admissionEntity.getXId(), remark);
                    } catch (Exception e) {
                        log.info("定时处理众康订单超时结束失败:{}", e);
                    }
                }
            } else if (orderTaskVo.getType() == 8) {

                // Type 8 sends the overdue follow-up reminder whenever an admission exists for the
                // order; its status is not checked.
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                //复诊逾期提醒
                smallProgramPushService.OverdueFollowUp(id);
            } else if (orderTaskVo.getType() == 9) {
                // On each firing, type 9 checks whether the doctor has sent any message in this
                // consultation. If not, it texts a reply reminder and re-queues itself.
                try {
                    AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);

                    if (null == admissionEntity || admissionEntity.getStatus() != AdmissionStatusEnum.IN_CONSULTATION.getValue()) {
                        log.info("就诊记录不存在或该订单不在进行中");
                        return;
                    }

                    // The IM query covers this admission's conversation, seen as the doctor's IM
                    // user, with message type "1", page 0 and up to 99 messages.
                    IMQueryMsgReqVO reqVO = new IMQueryMsgReqVO();
                    reqVO.setAppCode("EHOS_DOCTOR");
                    reqVO.setBusinessCode("zxzx");
                    List<String> appointmentId = new ArrayList<>();
                    // Without the doctor's IM user id the query can't be built, so the task stops
                    // and is not re-queued.
                    UserInfoByUserIdRespVO userInfoByUserIdRespVO = queryDocAccountInfo(admissionEntity.getDoctorId());
                    if (userInfoByUserIdRespVO == null) {
                        log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionEntity.getDoctorId());
                        return;
                    }
                    appointmentId.add(admissionEntity.getXId());
                    reqVO.setAppointmentId(appointmentId);
                    reqVO.setUserId(userInfoByUserIdRespVO.getUserId());
                    reqVO.setMsgType("1");
                    reqVO.setPage(0);
                    reqVO.setPageSize(99);
                    //消费到延迟队列，查询此问诊订单医生是否回复患者信息，未回复则执行每间隔2小时发短信提醒，回复了不进行下次延迟
                    log.info("每间隔2小时发短信提醒==同步会话消息入参" + JSON.toJSONString(reqVO));
                    BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
                    log.info("每间隔2小时发短信提醒==同步会话消息出参" + JSON.toJSONString(listBaseResponse));
                    if (listBaseResponse.isSuccess()) {
                        List<IMSingleMsgResultVO> data = new ArrayList<>();
                        if (listBaseResponse.getData() != null) {
                            data = listBaseResponse.getData();
                            // Only messages whose sender contains "EHOS_DOCTOR" are kept. A single
                            // one means the doctor has replied, and the reminder chain ends.
                            data.removeIf(o -> !o.getSender().contains("EHOS_DOCTOR"));
                        }
                        log.info("每间隔2小时发短信提醒==同步会话消息出参==过滤后" + JSON.toJSONString(data));
                        if (data.size() > 0) {
                            //说明医生回复了患者信息
                            return;
                        }
                        //异步发送短信
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                aliSmsPushService.AliSmsPush(admissionEntity.getXId(), projProperties.getReplyPatient());
                            }
                        });
                        // A null times sends the reminder once and never re-queues. The chain
                        // stops once times reaches 13: a task first sent with times 1 fires at
                        // most 13 times, for times 1 through 13.
                        if (null != orderTaskVo.getTimes() && orderTaskVo.getTimes() < 13) {
                            Integer times = orderTaskVo.getTimes();
                            orderTaskVo.setTimes(times + 1);
                            log.info("每间隔2小时发短信提醒医生回复患者订单处理orderTaskVo9：{}", orderTaskVo.toString());
                            orderSender.sendDelay(orderTaskVo);
                        }
                    } else {
                        log.info("每间隔2小时发短信提醒==imSyncMsgClient.queryImMsg: " + listBaseResponse.toString());
                        return;
                    }
                } catch (Exception ex) {
                    // Any failure here, including a null IM response, ends the task without
                    // logging and without re-queuing.
                    return;
                }
            } else if (orderTaskVo.getType() == 10) {
                try {
                    // Type 10 sends the medical record reminder unless caseType is "1" or the
                    // consultation has left IN_CONSULTATION. A missing admission throws and is
                    // swallowed below.
                    AdmissionEntity admission = admissionMapper.queryAdmByOrderId(id);
                    if ("1".equals(admission.getCaseType())) {
                        //病例类型为1时不提醒
                        return;
                    }
                    if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
                        return;
                    }

                    //异步发送提醒
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            aliSmsPushService.writeMedicalRecordRemind(admission.getXId(), projProperties.getRemindMedical());
                        }
                    });
                } catch (Exception ex) {
                    return;
                }
            }else if(orderTaskVo.getType() == 11){
                // On each firing, type 11 texts whichever side has left the other's latest message
                // unanswered for 29 minutes or more. Each side is texted at most once while its
                // flag is "1".
                try {
                    //查询此问诊是否有新消息产生，没有则进行重新延时
                    //保存在redis的时间
                    Long exprieTime = 24*60*60L;
                    //通过订单id区分
                    String patientKey = "isPatientSend_" + id; //患者提醒标记
                    String doctorKey = "isDoctorSend_" + id;//医生提醒标记
                    String isPatientSend = redisUtil.get(patientKey); //是否已提醒患者
                    String isDoctorSend = redisUtil.get(doctorKey);//是否已提醒医生
                    // Both flags are reset to "0" only when the doctor flag is absent, as on the
                    // first firing or after expiry. isPatientSend read above still holds its old
                    // value, which is null on a first run.
                    if(Objects.isNull(isDoctorSend)) {
                        redisUtil.set(patientKey,"0",exprieTime);
                        redisUtil.set(doctorKey,"0",exprieTime);
                    }
                    // Once both sides have been reminded, the chain stops here without querying IM
                    // or re-queuing.
                    if ("1".equals(isPatientSend) && "1".equals(isDoctorSend)) {return;}
                    AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                    if (null == admissionEntity || admissionEntity.getStatus() != AdmissionStatusEnum.IN_CONSULTATION.getValue()) {
                        log.info("就诊记录不存在或该订单不在进行中");
                        return;
                    }

                    IMQueryMsgReqVO reqVO = new IMQueryMsgReqVO();
                    reqVO.setAppCode("EHOS_DOCTOR");
                    reqVO.setBusinessCode("zxzx");
                    List<String> appointmentId = new ArrayList<>();
                    UserInfoByUserIdRespVO userInfoByUserIdRespVO = queryDocAccountInfo(admissionEntity.getDoctorId());
                    if (userInfoByUserIdRespVO == null) {
                        log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionEntity.getDoctorId());
                        return;
                    }
                    appointmentId.add(admissionEntity.getXId());
                    reqVO.setAppointmentId(appointmentId);
                    reqVO.setUserId(userInfoByUserIdRespVO.getUserId());
                    reqVO.setMsgType("1");
                    reqVO.setPage(0);
                    // Up to 999 messages are fetched so that the sort below sees the
                    // conversation's latest message.
                    reqVO.setPageSize(999);
                    //消费到延迟队列，查询此问诊订单最后一条消息，超过半小时未回复则发短信提醒
                    log.info("每间隔半个小时发短信提醒==同步会话消息入参" + JSON.toJSONString(reqVO));
                    BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
                    log.info("每间隔半个小时发短信提醒==同步会话消息出参" + JSON.toJSONString(listBaseResponse));
//                    比较现在当前时间与挑选出的最新时间的大小
//                  判断最后一条数据的有无以及是谁发的 进行对应操作
                    if (listBaseResponse.isSuccess() && null != listBaseResponse.getData() && !listBaseResponse.getData().isEmpty()){
                        List<IMSingleMsgResultVO> data = listBaseResponse.getData();
                        // Messages are sorted newest first by timestamp. An empty or null list
                        // skips the reminder and only re-queues the task.
                        Collections.sort(data, Comparator.comparingLong(IMSingleMsgResultVO::getTimeStamp).reversed());
                        // After the descending sort, index 0 is the latest message.
                        IMSingleMsgResultVO imSingleMsgResultVO = data.get(0);

                        //异步计算时间差并发送提醒
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                // The age is measured in whole minutes by integer division. For
                                // example, 29 min 59 s gives 29 and qualifies, while 28 min 59 s
                                // gives 28 and does not.
                                Date sendDateTime = DateUtils.stringToFullDate(imSingleMsgResultVO.getSendTime());
                                Date now = new Date();
                                long diffInMillis = now.getTime() - sendDateTime.getTime();
                                long diffInMinutes = diffInMillis / (60 * 1000);
                                // A doctor-side sender, one containing "EHOS_DOCTOR" that is not
                                // "administrator", means the patient owes a reply. servType 2 and
                                // 3 pick different templates, and other servTypes send nothing.
                                if(diffInMinutes >= 29 && imSingleMsgResultVO.getSender().contains("EHOS_DOCTOR") &&!"administrator".equals(imSingleMsgResultVO.getSender())){
                                    //最后一条是医生发送且距离当前时间大于0.5小时，提醒患者回复
                                    //提醒类型(0医生、1患者)
                                    if(2==admissionEntity.getServType()){
                                        // isPatientSend is the value read before the reset, so
                                        // null counts as not yet reminded.
                                        if("0".equals(isPatientSend)||null==isPatientSend){//判断是否需要再次提醒消息
                                            aliSmsPushService.remindReplaySms(admissionEntity.getXId(), projProperties.getZxReplyPatientRemind(),"1");
                                            redisUtil.set(patientKey,"1",exprieTime);
                                        }
                                    }else if(3==admissionEntity.getServType()){
                                        if("0".equals(isPatientSend)||null==isPatientSend){//判断是否需要再次提醒消息
                                            aliSmsPushService.remindReplaySms(admissionEntity.getXId(), projProperties.getReplyPatientRemind(),"1");
                                            redisUtil.set(patientKey,"1",exprieTime);
                                        }
                                    }
                                }else if(diffInMinutes >= 29 && !"administrator".equals(imSingleMsgResultVO.getSender()) && imSingleMsgResultVO.getSender().contains("EHOS_PATIENT")){
                                    //最后一条是患者发送且距离当前时间大于0.5小时，提醒医生回复
                                    //提醒类型(0医生、1患者)
                                    if(2==admissionEntity.getServType()){
                                        // For a patient-side sender, the doctor gets the template
                                        // for the servType and the doctor flag is set to "1".
                                        if("0".equals(isDoctorSend)||null==isDoctorSend) {
                                            aliSmsPushService.remindReplaySms(admissionEntity.getXId(), projProperties.getZxReplyDoctorRemind(), "0");
                                            redisUtil.set(doctorKey, "1", exprieTime);
                                        }
                                    }else if(3==admissionEntity.getServType()){
                                        if("0".equals(isDoctorSend)|null==isDoctorSend) {
                                            aliSmsPushService.remindReplaySms(admissionEntity.getXId(), projProperties.getReplyDoctorRemind(), "0");
                                            redisUtil.set(doctorKey, "1", exprieTime);
                                        }
                                    }
                                    // This mini-program push sits outside the servType and flag
                                    // checks, so it is sent on every qualifying firing, even after
                                    // the doctor flag is "1".
                                    smallProgramPushService.toNewMsgToDoctor(admissionEntity.getXId());
                                }
                            }
                        });
                    }else if (!listBaseResponse.isSuccess()){
                        // A failed IM query ends the chain. A successful but empty result skips
                        // the reminder and falls through to the re-queue below.
                        log.info("每间隔半个小时发短信提醒==imSyncMsgClient.queryImMsg: " + listBaseResponse.toString());
                        return;
                    }
                    //未达到48次且双方未都已提醒时重新放入延迟队列
                    if (null != orderTaskVo.getTimes() && orderTaskVo.getTimes() < 48) {
                        // The flags are read again here, but the pool task above may not have run
                        // yet, so a flag it sets may be seen only on a later firing. A chain first
                        // sent with times 1 fires at most 48 times.
                        if("1".equals(redisUtil.get(patientKey))&&"1".equals(redisUtil.get(doctorKey)))return;
                        Integer times = orderTaskVo.getTimes();
                        orderTaskVo.setTimes(times + 1);
                        log.info("每间隔半个小时发短信提醒医生回复患者订单处理orderTaskVo11：{}", orderTaskVo.toString());
                        orderSender.sendDelay(orderTaskVo);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    log.info("半小时发送提醒短信通知异常");
                }
            }
        }catch (Exception ex){
            log.error("orderDelayQueue监听异常", ex);
        }
    }


    /**
     * 查询医生账户信息
     */
    private UserInfoByUserIdRespVO queryDocAccountInfo(String docId) {
        // Two-step lookup: the doctor id, with user type 1, is mapped to a user id through the
        // user service, then that user's basic profile is fetched; both URLs come from
        // projProperties.
        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        findUserIdReqVO.setReqId(docId);
        findUserIdReqVO.setUserType((short) 1);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>(1);
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        log.info("findUserIdListReq:{}", JSON.toJSONString(findUserIdListReq));
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq, projProperties.getUserFindUserId());
        log.info("00001查询用户Id请求对象:{}", JSON.toJSONString(findUserIdRespVOS));
        // Only null is handled; an empty list makes get(0) throw, and both callers, types 9 and
        // 11, wrap the call in a try.
        if (null == findUserIdRespVOS) {
            return null;
        }
        // When several user ids come back, only the first is used.
        FindUserIdRespVO findUserIdRespVO = findUserIdRespVOS.get(0);
        log.info("000========:{}", JSON.toJSONString(findUserIdRespVO));
        GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO = new GetUserInfoByUserIdReqVO();
        getUserInfoByUserIdReqVO.setUserId(findUserIdRespVO.getUserId());
        log.info("0002获取用户基础资料请求对象入参:{}", JSON.toJSONString(getUserInfoByUserIdReqVO));

        UserInfoByUserIdRespVO userInfo = UserRestTemplateUtil.getUserInfo(getUserInfoByUserIdReqVO, projProperties.getUserInfo());
        log.info("0002获取用户基础资料请求对象出参:{}", JSON.toJSONString(userInfo));
        if (null != userInfo) {
            return userInfo;
        }
        return null;
    }


    /**
     * Closes or reschedules one consultation. It returns true when it re-queued or finished the
     * admission, and false when the admission is missing or not IN_CONSULTATION.
     */
    private Boolean processConsultationOrder(String orderId) {
        Date nowDate = new Date();
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderId);
        if (null == admissionEntity) {
            return false;
        }
        log.info("超时已完成订单状态推送:{}", JSON.toJSONString(admissionEntity));
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            //结束时间未到，则将消息重新放入延迟队列
            if (admissionEntity.getEndTime().after(nowDate)) {
                // The task is rebuilt with only type 5 and the order id; no delay value is set on
                // it here.
                log.info("定时处理咨询中  订单有延时 重新放入队列++++++");
                OrderTaskVo orderTaskVo = new OrderTaskVo();
                orderTaskVo.setType(5);
                orderTaskVo.setId(orderId);
                int expireTime = DateUtils.secondsBetween(nowDate, admissionEntity.getEndTime());
                // More than 2592000 seconds (30 days) remaining drops automatic ending altogether
                // but still returns true, so the caller logs nothing.
                if (2592000 < expireTime) {
                    log.info("延迟时间过长，取消自动结束");
                    return true;
                }
                orderSender.sendDelay(orderTaskVo);
                return true;
            } else {
                //咨询结束时间小于当前时间
                log.info("定时处理咨询中  订单无延时  修改订单状态为 超时已完成++++++");
                // Past the end time, the status becomes FINISH_TIME_OUT, currentNum is reset to 0
                // and the update time is stamped. The event is then published before any
                // notification.
                admissionEntity.setStatus(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
                admissionEntity.setCurrentNum(0);
                admissionEntity.setXUpdateTime(new Date());
                admissionMapper.update(admissionEntity);
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                log.info("++++++超时结束异步推送++++++");
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //短信通知 超时结束
                            aliSmsPushService.AliSmsPush(admissionEntity.getXId(), projProperties.getMedicalOpinion());
                            //系统通知 超时结束

                            log.info("++++++超时结束IM系统消息推送++++++");
                            imInformService.expiredFinish(admissionEntity.getXId());
                            //小程序消息推送 超时结束
                            log.info("++++++超时结束小程序消息推送++++++");
                            // The order is read again inside the pool task. A null result throws
                            // at the next line, which skips the remaining pushes, and the catch
                            // logs it.
                            OrderEntity orderEntity = getOrderById(orderId);
                            smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admissionEntity.getXId(), admissionEntity.getServType());


                            alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admissionEntity.getXId(), admissionEntity.getServType());

                            //APP通知患者  超时结束
                            log.info("++++++超时结束APP给患者消息推送++++++");
                            umAppPushService.onlineCompletionAppPush(admissionEntity.getXId());

                            log.info("++++++超时推送结束++++++");
                        } catch (Exception e) {
                            log.error("调用异常" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
                log.info("++++++超时结束返回true++++++");
                return true;
            }
        }
        log.info("++++++超时结束返回false++++++");
        return false;

    }

    /**
     * Finds the order by xId through a QueryWrapper built from an entity with only xId set, and
     * returns null when no row matches.
     */
    private OrderEntity getOrderById(String id) {
        //查询需要的信息
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }


    /**
     * Listens on inquiry.end.pre for a plain admission id string and warns both sides when exactly
     * 180 seconds remain before the end time.
     */
    @RabbitListener(queues = "inquiry.end.pre")
    @RabbitHandler
    public void threeMinPre(String admId) {
        log.info("----------------接收延迟队列消息--------------------");
        log.info("接收时间:{}", DateUtils.getCurrentDateToString());
        log.info("消息消费者，定时任务监听结果,{}", admId);
        // Unlike the order task listener, this looks the admission up by its own id and has no
        // try/catch, so an exception leaves the method.
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if (null == admissionEntity) {
            log.info("没有查询到该订单");
            return;
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("+++++++++++++不是问诊中状态+++++++++++++");
            return;
        }
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("+++++++++++++++问诊中，符合消息消费条件++++++++++++++");
            Date nowDate = new Date();
            // i is the whole seconds from now to the end time. For example, 180 sends the IM and
            // app pushes, 240 means the end time was pushed back and nothing is sent, and anything
            // below 180, or an extendTimes other than 0 or 1, only logs.
            int i = DateUtils.secondsBetween(nowDate, admissionEntity.getEndTime());
            if (i == 180 && (admissionEntity.getExtendTimes() == 0 || admissionEntity.getExtendTimes() == 1)) {
                //推送im消息。
                imInformService.inquiryEndPre(admId);
                //推送APP消息。
                umAppPushService.inquiryEndPreAppPush(admId);
            } else if (i > 180 && (admissionEntity.getExtendTimes() == 0 || admissionEntity.getExtendTimes() == 1)) {
                log.info("问诊结束时间已经被医生延迟，消息消费时间由延迟时间推迟");

            } else {
                log.info("问诊即将结束");

            }

        }
    }


}
