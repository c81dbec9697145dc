/*
 * Carries out an administrator refund of a consultation admission, and computes day differences
 * between dates. managerRefund loads the admission and then its order, and returns an error result
 * if either is missing. It then looks up the merchant configuration for the order's app code and
 * hospital, expires free orders or passes paid ones to the refund service, and sets the
 * admission's status and remark. After that it returns the schedule slot, sends an IM notice, and
 * finally pushes the order to aliMedicalInformationSender.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ManagerAdvisoryService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagerAdvisoryServiceImpl implements ManagerAdvisoryService {
    private static final Logger log = LoggerFactory.getLogger(ManagerAdvisoryServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private InquiryMchCodeMapper  inquiryMchCodeMapper;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    /**
     * Returns result.success once every step has run. The outcome of refundCalls is not read here,
     * so after the order check only an exception from a collaborator ends the call another way.
     */
    @Override
    public ResultData<Object> managerRefund(MangerRefundReq param) {
        ResultData<Object> result = new ResultData<>();
        // 获取就诊单
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmissionId());
        if (admissionEntity == null) {
            return result.error("就诊信息为空");
        }
        log.info("admissionEntity:{}" + JSON.toJSONString(admissionEntity));

        // 获取订单
        OrderEntity order = orderMapper.findById(admissionEntity.getOrderId());
        if (order == null) {
            return result.error("订单不存在");
        }
        log.info("order:{}" + JSON.toJSONString(order));
        // The entity works as an equality template: MyBatis-Plus turns its non-null fields, here
        // appCode and hospitalId, into WHERE conditions, and selectOne throws if more than one row
        // matches.
        QueryWrapper wrapper=new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity=new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        // A missing configuration is only logged, and the refund continues either way.
        if(null==entity){
            log.info("没有配置商户号或his");
        }

        // 0为免费 退款
        if (0==(order.getPayAmount().compareTo(new BigDecimal(0)))) {

            // 订单置为无效
            orderMapper.updateStatusById(admissionEntity.getOrderId(), OrderStatusEnum.EXPIRED.getValue());
        } else {


            // 金额需退款
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            // Reached only when payAmount is not zero by compareTo, which ignores scale, so an
            // amount of 0.00 counts as free and is expired instead. The refund request carries
            // only the order's XId.
            requestRefundVo.setOrderId(order.getXId());

            payCallBackService.refundCalls(requestRefundVo);
        }
        // 更新就诊单状态
        //这里判断下   如是待接诊在更新 取消就诊
        if (Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
            // Only an admission still waiting to be seen gets the refunded-before-admission
            // status. Every other current status becomes the general admin-refunded status.
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
        } else {
            // 管理加退款
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
        }
        admissionEntity.setXRemark(param.getReason());

        // Persists the new status and the reason in one update, before the schedule quota and the
        // notices are touched.
        admissionMapper.update(admissionEntity);
        //退款要增加排班可预约额度
        if(StringUtils.isNotEmpty(order.getScheduleId())){
            log.info("预约订单增加排班:{}",order.getScheduleId());
            // scheduleId is stored as a string, so a non-numeric value throws
            // NumberFormatException here, after the refund call and the admission update have
            // already been issued.
            scheduleRecordMapper.addAvailableCount(Long.parseLong(order.getScheduleId()));
        }
        // 管理加退款通知
        if ( null!=param.getIsRefund() && param.getIsRefund().equals(1) ) {
            // Only isRefund equal to 1 sends the manager-refund notice. Null or any other value
            // takes the appeal branch, which also passes the admission's doctor id.
            log.info("管理端退款");
            imInformService.managerRefund(admissionEntity.getXId());
        } else {
            log.info("申诉退款");
            // 申诉退款通知
            imInformService.doctorRefundAppeal(admissionEntity.getXId(), admissionEntity.getDoctorId());
        }

        //阿里云医疗信息请求参原信息
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(order.getXId()));
        return result.success("退款成功");
    }

    /**
     * @Description:根据查询时间获取两个时间之间的时间差
     */
    private int differentDays(Date startDate,Date endDate){
        // Compares day-of-year and year in the default time zone, so the time of day is ignored.
        // Across years it adds a full year length for each year from startYear up to but not
        // including endYear, then adds the day-of-year difference. For example, starting on day
        // 364 of a non-leap year and ending on day 2 of the next gives 365 + (2 - 364) = 3. If
        // endYear is earlier than startYear, the loop adds nothing and only the day-of-year
        // difference is returned.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);//当前日期是这一年的第几天
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR); //获取年份
        if(startYear!=endYear){   //跨年
            int timeDistance = 0 ;
            for(int i = startYear ; i < endYear ; i ++) {
                // A year divisible by 400 adds 366, one divisible by 100 but not by 400 adds 365,
                // and any other year divisible by 4 adds 366.
                if(i%4==0&&i%100!=0||i%400==0) {  //闰年
                    timeDistance += 366;
                } else {//不是闰年
                    timeDistance += 365;
                }
            }
            return timeDistance + (endDay-startDay) ;
        } else {   //不跨年
            return endDay-startDay;
        }
    }
}
