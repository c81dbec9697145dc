/*
 * Runs once a day at 23:59 and settles every paid admission for the current date that a doctor
 * never took. Admissions come from queryListByTime, and each one still marked TO_BE_RECEIVED takes
 * one of two paths. A zero own cost only changes the admission status. Any other amount is
 * refunded through payCallBackService before the order, the bill and the admission are updated.
 * Both paths then send the IM notice and the order data, and hand the patient pushes to a shared
 * cached thread pool so the loop does not wait on them.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class TopicCustomerTask {
    private static final Logger log = LoggerFactory.getLogger(TopicCustomerTask.class);

    @Autowired
    private UmAppPushService umAppPushService;
    @Autowired
    private OrderService orderService;
    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    @Autowired
    private SmallProgramPushService smallProgramPushService;
    @Autowired
    private PayCallBackService payCallBackService;

    @Resource
    private IMInformService imInformService;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    // 创建线程池
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    /**
     * 每天23:59定时处理未接诊记录
     */
    @Scheduled(cron = "0 59 23 * * ?")
    public void topicCustomerTask(){
        log.info("24点未接诊定时任务");

        //获取当天时间
        //查询就诊状态为待接诊的已付款的数据
        List<AdmissionEntity> admissionEntityList = admissionMapper.queryListByTime(DateUtils.getDateStr());

        // A null or empty result skips the loop and only logs that no record exists.
        if(null!=admissionEntityList && admissionEntityList.size()>0){
            log.info("查询出来的admissionEntityList===》{}",JSON.toJSONString(admissionEntityList));
            for (AdmissionEntity admissionEntity:admissionEntityList) {
                //根据就诊状态id，查询就诊表数据
                admissionMapper.selectById(admissionEntity.getXId());
                // The order supplies the own cost, the doctor name for the push and the bill id to
                // mark refunded, so it is read before any branch.
                OrderEntity orderEntity = orderMapper.selectById(admissionEntity.getOrderId());
                // Admissions in any other status are skipped silently. The zero test below uses
                // BigDecimal.compareTo, so an own cost of "0.00" counts as zero like "0", while
                // "0.01" goes to the refund path.
                if(admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())){
                    //如果自费金额等于0，直接订单过期，不走退款
                    if (new BigDecimal(orderEntity.getOwnCost()).compareTo(BigDecimal.ZERO)==0) {
                        // 就诊状态为未接诊
                        admissionEntity.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                        // This path sets REFUNDED_REFUSE_ZERO on the admission but never calls
                        // orderService.updateStatusById, so the order status is left as it was.
                        admissionMapper.update(admissionEntity);
                        //不接诊通知（专门为过期单子写的)
                        imInformService.expireRefund(admissionEntity.getXId());
                        //推送订单信息
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        // The pushes run on the executor so a slow push service does not hold up
                        // the remaining admissions; the task captures this iteration's admission
                        // and order.
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(),orderEntity.getDoctorName(),
                                        admissionEntity.getXId(), admissionEntity.getServType());
                                umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                            }
                        });
                        // Skips the refund, bill and order updates below, which apply only to a
                        // non-zero own cost.
                        continue;
                    }
                    //调用退款接口,自动退款
                    RequestRefundVo requestRefundVo = new RequestRefundVo();
                    // The refund request carries only the order id; the amount is worked out by
                    // the refund service.
                    requestRefundVo.setOrderId(orderEntity.getXId());
                    try {
                        BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                        // A null or unsuccessful response leaves the admission, order and bill
                        // unchanged and moves on to the next admission.
                        if (null == refundResponse || !refundResponse.isSuccess()) {
                            log.error("超时未接诊退款失败, orderId={}, 结果:{}", orderEntity.getXId(), JSON.toJSONString(refundResponse));
                            continue;
                        }
                    } catch (Exception e) {
                        // Exceptions are caught per admission, so one failing refund does not stop
                        // the rest of the nightly batch.
                        log.error("超时未接诊退款失败, orderId={}", orderEntity.getXId(), e);
                        continue;
                    }
                    // 就状态为未接诊超时退款
                    admissionEntity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                    // The order is marked refunded only after the refund call above has succeeded.
                    orderService.updateStatusById(admissionEntity.getOrderId(), OrderStatusEnum.REFUNDED.getValue());
                    //退款需要修改账单的状态
                    if(StringUtils.isNotEmpty(orderEntity.getBillRefundId())){
                        // 更改账单状态
                        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                        // The bill row is found through the order's billRefundId, and the entity
                        // carries only that id and the REFUNDED status. Orders with an empty id
                        // skip the bill update.
                        servicePayBillEntity.setId(orderEntity.getBillRefundId());
                        servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                        // 更新数据库账单状态
                        servicePayBillMapper.updateById(servicePayBillEntity);
                    }

                    // Message and remark are set to the same text so both fields show why the
                    // admission closed.
                    admissionEntity.setMessage("超时未接诊退款");
                    admissionEntity.setXRemark("超时未接诊退款");
                    // The admission status, message and remark are saved together in one update,
                    // after the refund is requested.
                    admissionMapper.update(admissionEntity);
                    // 推送订单信息
                    aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));

                    //不接诊通知（专门为过期订单写的）
                    imInformService.expireRefund(admissionEntity.getXId());

                    // 推送患者订单过期的提醒信息
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // These are the same two pushes as on the zero-cost path, sent after
                            // the database updates and notifications.
                            smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(),
                                    admissionEntity.getXId(), admissionEntity.getServType());
                            umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                        }
                    });

                }
            }
        }else {
            // Reached only when the query returns nothing; admissions that are skipped inside the
            // loop are not logged here.
            log.info("就诊记录不存在");
        }
    }

}
