package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ConsultationStatusEnum;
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
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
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
    @Autowired
    private OrderService orderService;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private AdmissionMapper admissionMapper  ;
    @Autowired
    private PayCallBackService payCallBackService;
    @Autowired
    private UmAppPushService umAppPushService;
    @Autowired
    private OrderSender orderSender;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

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
    @Autowired
    private ZkbgService zkbgService;
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;
    @Autowired
    private GoEasyPushService goEasyPushService;
    @Autowired
    private AliSmsPushService aliSmsPushService;


    private ExecutorService executor = Executors.newCachedThreadPool();


    @RabbitListener(queues = "byh-online-outpatient-delay-queue")
    public void orderDelayQueue1(@Payload OrderTaskVo orderTaskVo) {
        log.info("定时任务监听结果：{}",orderTaskVo.toString());
        try {
            String id = orderTaskVo.getId();
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
            log.info("【orderDelayQueue 监听的消息】 - 【消费时间】 - [{}]- 【订单ID】 - [{}]", new Date(),id);
            OrderEntity orderEntity = orderMapper.selectById(id);
            if (null==orderEntity){
                return;
            }
            //是否有排班信息
            Boolean flag=true;
            if (null==orderEntity.getScheduleDate()&&StringUtils.isEmpty(orderEntity.getScheduleId())){
                flag=false;
            }
            //（1、订单超时未支付，取消订单）
            if (orderTaskVo.getType()==1 && orderEntity.getStatus().equals(OrderStatusEnum.TOPAY.getValue())) {
                if (Objects.equals(orderEntity.getFundType(),"2")){
                    final String url =  projProperties.getBaseAddress()+ "/medicare/medicalPayment/ybAliUndoOrder";
                    String data = redisUtil.get("yb_" + orderEntity.getXId());
                    if (StringUtils.isNotBlank(data)){
                        try{
                            final String result = HttpKit.jsonPost(url, data);
                            log.info("医保撤销结果：{}", result);
                            redisUtil.del("yb_" + orderEntity.getXId());
                        }catch (Exception e){
                            log.info("医保撤销失败：{}", e);
                        }
                    }
                }

                log.info("【在线问诊无排班订单未支付，取消该订单】" + orderEntity.toString());
                orderService.updateStatusById(id, OrderStatusEnum.CANCEL.getValue());
                //取消支付，删除支付订单
                servicePayBillMapper.deleteById(orderEntity.getBillPayId());
                log.info("订单30分钟未支付，删除账单表中记录");
                //推送信息给前置机
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));

                if(flag) {
                    log.info("【在线问诊有排班订单未支付，取消该订单】：{}", orderEntity.toString());
                    QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
                    ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
                    scheduleRecordEntity.setId(Long.valueOf(orderEntity.getScheduleId()));
                    queryWrapper.setEntity(scheduleRecordEntity);
                    ScheduleRecordEntity scheduleOne = scheduleRecordMapper.selectOne(queryWrapper);
                    if (null != scheduleOne && WhetherEnum.ALLOW.getValue().equals(scheduleOne.getStatus())) {
                        scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
                    }
                }
                return;
            }

            //（3、到达复诊时间点，提示患者去候诊）
            if (orderTaskVo.getType()==3) {
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                log.info("到达复诊时间点，提示患者去候诊");
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            smallProgramPushService.patientWaiteRemind(admissionEntity.getXId());
                            alipaySmallProgramPushService.patientWaiteRemind(admissionEntity.getXId());
                        }
                    });
                    //APP端通知
                    umAppPushService.patientWaiteRemindAppPush(admissionEntity.getXId());
                } catch (Exception e) {
                    log.error("出现异常 推送失败");
                    return;
                }
                admissionEntity.setConvertWaitTime(new Date());
                admissionMapper.updateById(admissionEntity);
                //更新就诊状态为待接诊
                admissionMapper.updateAdmissionStatusById(admissionEntity.getXId(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue(), null);
                log.info("到达复诊时间点，提示患者去诊疗");
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        imInformService.waitingReportPushPatientCard(admissionEntity.getXId());
                        imInformService.patientAdmissionSendImMessage(admissionEntity.getXId());
                        aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderEntity.getDoctorId()
                                , orderEntity.getPatientId(), admissionEntity.getXId());
                        //发送APP消息
                        umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderEntity.getPatientId()
                                , orderEntity.getDoctorId(),orderEntity.getHospitalId(), admissionEntity.getXId(),
                                orderEntity.getAppCode());
                        goEasyPushService.newOrderToReceive(admissionEntity.getXId());
                    }
                });
            }

            //（4、候诊报道接口，问诊消息消费)
            if (orderTaskVo.getType()==4) {
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                OrderEntity byId = orderService.findById(id);

                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }

                if (null==byId){
                    log.info("订单不存在");
                    return;
                }
                if (admissionEntity.getStatus().equals(AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
                    log.info("======定时处理患者未点击'候诊报道接口'  视为过期订单=====");
                    //更新状态 为过期状态
                    AdmissionEntity admission = new AdmissionEntity();
                    admission.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                    admission.setXId(admissionEntity.getXId());
                    admission.setXRemark("患者超时未候诊");
                    admissionMapper.update(admission);
                    //订单状态变更
                    if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){
                        orderService.updateStatusById(id, OrderStatusEnum.EXPIRED.getValue());
                    }else{
                        RequestRefundVo requestRefundVo = new RequestRefundVo();
                        requestRefundVo.setOrderId(id);
                        BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                        if (null != refundResponse && refundResponse.isSuccess()) {
                            orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                        } else {
                            log.error("患者超时未候诊退款失败：{}", JSON.toJSONString(refundResponse));
                        }
                    }
                    aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));

                } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())
                        || AdmissionStatusEnum.PASSNUMBER.getValue().equals(admissionEntity.getStatus())
                        || (admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())
                        && admissionEntity.getConsultationStatus().equals(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue()))){
                    log.info("====定时处理已候诊但是未接待的 过期订单 进行中患者未确认问诊  需做退款处理====");
                    if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){
                        AdmissionEntity admission = new AdmissionEntity();
                        //更新过号未重新候诊超时 状态
                        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
                            log.info("过号患者超时0元未重新候诊进入");
                            //推送IM和前置机
                            imInformService.passNumOutTimeToPat(admissionEntity.getXId());
                            imInformService.passNumOutTimeToDoc(admissionEntity);
                            admission.setXRemark("过号超时未重新候诊退款");
                            //更新可用号
                            scheduleRecordMapper.addAvailableCount(Long.valueOf(byId.getScheduleId()));
                        }
                        //更新为问诊超时、
                        if ((admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())
                                && admissionEntity.getConsultationStatus().equals(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue()))){
                            admission.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                        }else{
                            admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                        }
                        admission.setXId(admissionEntity.getXId());
                        admissionMapper.update(admission);
                        //推送到前置机
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                    }else{
                        AdmissionEntity admissionentity = new AdmissionEntity();
                        admissionentity.setXId(admissionEntity.getXId());
                        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())){
                            admissionentity.setXRemark("超时未接诊退款");
                            admissionentity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                        }
                        //更新过号未重新候诊超时 状态
                        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())){
                            log.info("过号患者超时未重新候诊进入");
                            if("HYT".equals(byId.getAppCode()) && StringUtils.isNotEmpty(byId.getClinicCode())){
                                //调HIS 取消接诊
                                AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
                                admissionOrCancellationReqVo.setClinicCode(byId.getClinicCode());
                                admissionOrCancellationReqVo.setYnSee("0");
                                AdmissionOrCancellationResVo admissionOrCancellation = hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
                                if (null == admissionOrCancellation) {
                                    log.info("取消接诊失败");
                                    return;
                                }
                            }
                            //推送IM和前置机
                            imInformService.passNumOutTimeToPat(admissionEntity.getXId());
                            imInformService.passNumOutTimeToDoc(admissionEntity);
                            admissionentity.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                            admissionentity.setXRemark("过号超时未重新候诊退款");
                            scheduleRecordMapper.addAvailableCount(Long.valueOf(byId.getScheduleId()));
                        }
                        //更新为问诊超时、
                        if ((admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())
                                && admissionEntity.getConsultationStatus().equals(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue()))){
                            admissionentity.setXRemark("患者预约时间内未确认问诊");
                            admissionentity.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                        }
                        //请求退款
                        RequestRefundVo requestRefundVo = new RequestRefundVo();
                        requestRefundVo.setOrderId(id);
                        BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);
                        log.info("过期未接诊退款请求结果：baseResponse{}", JSON.toJSONString(baseResponse));
                        if (null == baseResponse || !baseResponse.isSuccess()) {
                            log.error("过期未接诊退款失败：{}", JSON.toJSONString(baseResponse));
                            return;
                        }
                        admissionMapper.update(admissionentity);
                        orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                        //更改账单支付状态为已退款
                        if(StringUtils.isNotEmpty(orderEntity.getBillRefundId())) {
                            ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                            servicePayBillEntity.setId(orderEntity.getBillRefundId());
                            servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                            servicePayBillMapper.updateById(servicePayBillEntity);
                        }
                        //IM系统消息推送
                        imInformService.expireRefund(admissionEntity.getXId());
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                    }
                }
            }

            //（2、待接诊超时未接诊退款处理）
            if (orderTaskVo.getType()==2) {
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                    if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){
                        admissionEntity.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                        admissionMapper.update(admissionEntity);
                        //推送IM系统
                        imInformService.expireRefund(admissionEntity.getXId());
                        //推送到前置机
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                //向患者推送小程序退款消息
                                smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(),admissionEntity.getXId(),admissionEntity.getServType());
                                alipaySmallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(),admissionEntity.getXId(),admissionEntity.getServType());
                                // app 消息发送
                                umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                            }
                        });
                    }else {
                        RequestRefundVo requestRefundVo = new RequestRefundVo();
                        requestRefundVo.setOrderId(orderEntity.getXId());
                        BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                        if (null == refundResponse || !refundResponse.isSuccess()) {
                            log.error("超时未接诊退款失败：{}", JSON.toJSONString(refundResponse));
                            return;
                        }
                        admissionEntity.setStatus(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
                        orderService.updateStatusById(id, OrderStatusEnum.REFUNDED.getValue());
                        //更改账单支付状态为已退款
                        if(StringUtils.isNotEmpty(orderEntity.getBillRefundId())) {
                            ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                            servicePayBillEntity.setId(orderEntity.getBillRefundId());
                            servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                            servicePayBillMapper.updateById(servicePayBillEntity);
                        }
                        admissionEntity.setMessage("超时未接诊退款");
                        admissionEntity.setXRemark("超时未接诊退款");
                        admissionMapper.update(admissionEntity);
                        //推送到前置机
                        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                        //推送IM系统
                        imInformService.expireRefund(admissionEntity.getXId());
                        executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                //向患者推送小程序退款消息
                                smallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(),admissionEntity.getXId(),admissionEntity.getServType());
                                alipaySmallProgramPushService.onlineVisitsTimeOutPush(admissionEntity.getPatientId(), orderEntity.getDoctorName(),admissionEntity.getXId(),admissionEntity.getServType());
                                // app 消息发送
                                umAppPushService.patientDoctorOvertimeAppPush(admissionEntity.getXId());
                            }
                        });
                    }
                }
            }

            //（5、咨询中就诊记录咨询时间到期的过期处理任务）
            if (orderTaskVo.getType()==5) {
                log.info("定时处理咨询中就诊记录咨询时间到期的过期处理任务++++++");
                Boolean flags = processConsultationOrder(id);
                if (!flags){
                    log.info("就诊记录不存在");
                    return;
                }
            }
            //（6、问诊结束前10分钟提醒）
            if (orderTaskVo.getType()==6) {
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
                    try {
                        //医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例进行推送
                        imInformService.tenMinutesBeforeEnd(admissionEntity.getXId());
                        //app推送信息
                        umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admissionEntity.getXId());
                    } catch (Exception e) {
                        log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送失败:{}", e);
                    }
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                }
                return;
            }
            // 众康订单超时结束
            if (orderTaskVo.getType()==7) {
                log.info("处理众康订单超时结束");
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderTaskVo.getId());
                if(new Date().before(admissionEntity.getEndTime())){
                    OrderTaskVo orderTaskVo1 = new OrderTaskVo();
                    orderTaskVo1.setType(7);
                    orderTaskVo1.setId(admissionEntity.getOrderId());
                    //加入延时队列
                    orderSender.sendDelay(orderTaskVo1);
                    return;
                }
                if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())){
                    MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda()
                            .eq(MedicalAdmissionRefEntity::getAdmissionId, admissionEntity.getXId()));
                    try{
                        //需要去退款
                        if (Objects.equals(1, orderEntity.getKeepOrder())){
                            ZkbgRefundVo zkbgRefundVo = new ZkbgRefundVo();
                            zkbgRefundVo.setAdmId(admissionEntity.getXId());
                            zkbgRefundVo.setStatus("2");
                            zkbgService.refund(zkbgRefundVo);
                        }
                        //预约中作废
                        medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue());
                        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);

                        admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
                        String remark = "订单超时结束";
                        admissionEntity.setXRemark(remark);
                        admissionMapper.update(admissionEntity);
                        imInformService.zkFastPreFailDoc(admissionEntity.getXId(), remark);
                    }catch (Exception e){
                        log.info("定时处理众康订单超时结束失败:{}", e);
                        return;
                    }
                }
            }
            //（8、逾期复诊推送）
            if (orderTaskVo.getType()==8) {
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(id);
                if (null == admissionEntity) {
                    log.info("就诊记录不存在");
                    return;
                }
                smallProgramPushService.OverdueFollowUp(id);
            }
        } catch (Exception e) {
            log.info("orderDelayQueue监听异常", e);
        }
    }

    /**
     * 修改订单状态处理当超时已完成
     * @param orderId
     */
    private Boolean processConsultationOrder(String orderId){

        Date nowDate = new Date();
        AdmissionEntity admissionEntity=admissionMapper.queryAdmByOrderId(orderId);
        OrderEntity orderEntity=orderService.findById(orderId);
        //根据orderId查询就诊记录
        if(null==admissionEntity)
        {
            log.info("就诊记录不存在");
            return false;
        }

        //根据orderId查询订单
        if(null==orderEntity)
        {
            log.info("订单不存在");
            return false;
        }

        log.info("超时已完成订单状态推送:{}", JSON.toJSONString(admissionEntity));
        log.info("IN_CONSULTATION:{}",AdmissionStatusEnum.IN_CONSULTATION.getValue());
        log.info("status:{}",admissionEntity.getStatus());
        log.info("consultationStatus:{}",admissionEntity.getConsultationStatus());
        log.info("CONFIRMED_CONSULTATION:{}",ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue());
        log.info("flag={}", AdmissionStatusEnum.IN_CONSULTATION.getValue()
                ==admissionEntity.getStatus()&&admissionEntity.getConsultationStatus()
                ==ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue());
        //已确认开始问诊
        if(AdmissionStatusEnum.IN_CONSULTATION.getValue()==admissionEntity.getStatus()
                &&admissionEntity.getConsultationStatus()==ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue()){
            if (admissionEntity.getEndTime().after(nowDate)) {
                log.info("定时处理咨询中  订单有延时 重新放入队列++++++");
                //创建阻塞时间队列任务
                OrderTaskVo orderTaskVo = new OrderTaskVo();
                orderTaskVo.setType(5);
                orderTaskVo.setId(orderId);
                int expireTime = DateUtils.secondsBetween(nowDate, admissionEntity.getEndTime());
                if (30 * 24 * 60 * 60 < expireTime) {
                    log.info("延迟时间过长，取消自动结束");
                    return true;
                } else {
                    // 发送延时队列
                    orderSender.sendDelay(orderTaskVo);
                }
                return true;
            }
            //退款处理
            log.info("====定时处理进行中患者未确认问诊  需做退款处理====");
            if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){
                AdmissionEntity admission = new AdmissionEntity();
                admission.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                admission.setXId(admissionEntity.getXId());
                admission.setXRemark("超时未确认候诊退款");
                admissionMapper.update(admission);
                //推送IM
                imInformService.notConfirmedManager(admissionEntity.getXId());
                //推送到前置机
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
                return true;
            }
            AdmissionEntity admissionentity = new AdmissionEntity();
            admissionentity.setXId(admissionEntity.getXId());
            admissionentity.setXRemark("患者预约时间内未确认问诊");
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderId);
            BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);
            log.info("过期确认问诊退款请求结果：baseResponse{}", JSON.toJSONString(baseResponse));
            admissionentity.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
            admissionMapper.update(admissionentity);
            orderService.updateStatusById(orderId, OrderStatusEnum.REFUNDED.getValue());
            //更改账单支付状态为已退款
            if(StringUtils.isNotEmpty(orderEntity.getBillRefundId())) {
                ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
                servicePayBillEntity.setId(orderEntity.getBillRefundId());
                servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
                servicePayBillMapper.updateById(servicePayBillEntity);
            }
            //推送IM系统
            imInformService.managerRefund(admissionEntity.getXId());
            //推送到前置机
            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
            log.info("++++++超时患者未确认问诊结束返回true++++++");
            return true;
        }

        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            if(admissionEntity.getEndTime().after(nowDate)){
                log.info("定时处理咨询中  订单有延时 重新放入队列++++++");
                //创建阻塞时间队列任务
                OrderTaskVo orderTaskVo = new OrderTaskVo();
                orderTaskVo.setType(5);
                orderTaskVo.setId(orderId);
                int expireTime = DateUtils.secondsBetween(nowDate, admissionEntity.getEndTime());
                if (30 * 24 * 60 * 60 < expireTime) {
                    log.info("延迟时间过长，取消自动结束");
                    return true;
                } else {
                    // 发送延时队列
                    orderSender.sendDelay(orderTaskVo);
                }
                return true;
            }else{
                log.info("定时处理咨询中  订单无延时  修改订单状态为 超时已完成++++++");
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
                            log.info("++++++超时结束IM系统消息推送++++++");
                            imInformService.expiredFinish(admissionEntity.getXId());
                            log.info("++++++超时结束小程序消息推送++++++");
                            OrderEntity orderEntity=getOrderById(orderId);
                            smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(),admissionEntity.getServType());
                            //支付宝小程序推送
                            alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(),admissionEntity.getServType());
                            log.info("++++++超时结束APP给患者消息推送++++++");
                            umAppPushService.onlineCompletionAppPush(admissionEntity.getXId());
                            log.info("++++++超时推送结束++++++");
                        }catch (Exception e){
                            log.error("调用异常"+ e.toString());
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
     * 根据订单ID查找订单
     * @param id
     * @return
     */
    private OrderEntity getOrderById(String id){
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if(null==orderEntity) return null;
        return orderEntity;
    }

   //消费队列消息监听，问诊结束前3分钟提示
    @RabbitListener(queues = "inquiry.end.pre")
    @RabbitHandler
    public void threeMinPre(String admId){
        log.info("----------------接收延迟队列消息--------------------");
        log.info("接收时间:{}", DateUtils.getCurrentDateToString());
        log.info("消息消费者，定时任务监听结果,{}",admId);
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        if(null==admissionEntity){
            log.info("没有查询到该订单");
            return ;
        }
        if(!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())){
            log.info("+++++++++++++不是问诊中状态+++++++++++++");
            return ;
        }
        if(AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())){
            log.info("+++++++++++++++问诊中，符合消息消费条件++++++++++++++");
            Date nowDate=new Date(); //当前时间
            int  i  = DateUtils.secondsBetween(nowDate,admissionEntity.getEndTime());
            if((i==180&&(admissionEntity.getExtendTimes()==0||admissionEntity.getExtendTimes()==1))){
                //问诊结束倒计时提醒
                imInformService.inquiryEndPre(admId);
                //app推送
                umAppPushService.inquiryEndPreAppPush(admId);
            }else if(i>180&&(admissionEntity.getExtendTimes()==0||admissionEntity.getExtendTimes()==1)){
                log.info("问诊结束时间已经被医生延迟，消息消费时间由延迟时间推迟");
            }
            else{
                log.info("问诊即将结束");
            }
        }
    }
}
