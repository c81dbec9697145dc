/*
 * Records a successful payment against an order, its pay bill and its visit (admission) record,
 * then schedules follow-up work. The notification DTO supplies the gateway trade number,
 * payment-centre trade number, pay time and channel, and these are copied onto both the order and
 * the bill. The visit record then gets its timing and status from whether the order has a schedule
 * date. The status just chosen decides which follow-up runs: the async payment task for visits
 * that can be received now, or the appointment notice for scheduled ones. Finally, one or two
 * delayed order tasks are sent, keyed by the order id.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description:更新订单记录
 */
@Component
public class UpdateOrderRecordService {

    private static final Logger log = LoggerFactory.getLogger(UpdateOrderRecordService.class);

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private IMInformService imInformService;

    /**
     * 更新订单记录
     */
    public BaseResponse<AdmissionEntity> updateOrderRecord(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        //将订单状态修改为已支付
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        //支付网关交易号
        orderInfo.setBankTradeNo(dto.getTradeNo());
        //支付时间
        orderInfo.setPaymentTime(dto.getPayTime());
        //支付渠道
        orderInfo.setPayMethod(dto.getPayChannel());
        //支付中心交易号
        orderInfo.setDealSeq(dto.getDealTradeNo());
        //修改订单支付状态
        log.info("支付回调更新订单信息:{}", orderInfo.toString());
        // The order is saved before the bill is read, and the bill is found through the order's
        // billPayId.
        baseInquiryOrderService.updateById(orderInfo);
        //查询用户订单的账单信息
        ServicePayBillEntity servicePayBillEntity = servicePayBillMapper.selectById(orderInfo.getBillPayId());
        log.info("账单信息为:{}" + servicePayBillEntity.toString());
        //支付中心交易号
        servicePayBillEntity.setDealTradeNo(dto.getDealTradeNo());
        //支付时间
        servicePayBillEntity.setTradeTime(dto.getPayTime());
        //支付网关交易号
        servicePayBillEntity.setTradeNo(dto.getTradeNo());
        //交易状态
        servicePayBillEntity.setTradeStatus("SUCCESS");
        //账单已支付
        servicePayBillEntity.setStatus(PayBillStatusEnum.PAID.getValue());
        //支付渠道
        servicePayBillEntity.setPayChannel(dto.getPayChannel());
        //修改账单支付状态
        servicePayBillMapper.updateById(servicePayBillEntity);
        //修改就诊表 获取订单关联就诊表的信息
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        //设置就诊表
        admissionEntity.setServTime(orderInfo.getServTime());
        // The visit start is the payment time from the notification, not the time this method
        // runs.
        admissionEntity.setStartTime(dto.getPayTime());
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        // The current count starts equal to the total count, so no units are used yet when payment
        // completes.
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        // A schedule date picks the booked path: the visit waits for admission until the
        // schedule's end time. Without one, the visit can be received at once and ends one day
        // after now.
        if (null != orderInfo.getScheduleDate()) {
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
            //获取预约时间
            Date scheduleDate = orderInfo.getScheduleDate();
            // The end time string gets ":00" appended after the formatted date, so an end time of
            // 17:30 becomes 17:30:00 before it is parsed back into a Date.
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            //获取结束时间
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            //日期加结束时间
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            //转成时间
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            admissionEntity.setEndTime(expirationDateTime);
        } else {
            //未预约设置就诊结束时间为一天
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            //可接诊时间
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }
        // The pause time is reset to zero whenever payment completes.
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());
        log.info("支付回调添加就诊记录:{}", admissionEntity.toString());
        //修改就诊记录表
        admissionMapper.updateById(admissionEntity);
        // The status was set in the branch above, so exactly one of these two follow-ups runs for
        // a given visit.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
            //处理支付回调异步任务
            payAsyncService.asyncTask(orderInfo, admissionEntity);
        } else if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
            imInformService.makeAnAppiontment(admissionEntity.getXId());
        }
        //有排班
        if (null != orderInfo.getScheduleDate()) {
            //提示患者候诊报到
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            // Type 3 is the delayed reminder for a patient who has not yet checked in for a
            // scheduled visit.
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);
            //预约排班结束时间订单处理
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            // Type 4 handles the order when the booked schedule's end time is reached; scheduled
            // orders get both type 3 and type 4 tasks.
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderInfo.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}", orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        } else {
            //无排班订单预约结束时间订单处理
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            // Orders without a schedule get only the type 2 task, for handling at their end time.
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        log.info("支付回调成功");
        // The response carries the visit record with the fields set above.
        return BaseResponse.success(admissionEntity);
    }

}
