/*
 * Performs an administrator refund of an online consultation. It loads the admission and its
 * order, then asks the payment callback service to refund the order. It then marks the admission
 * as refunded with the given reason, returns one slot to the order's schedule, sends either a
 * manager-refund or a doctor-appeal notice, and publishes the order to the medical information
 * sender. The payment refund runs before any local write. A private helper counts the calendar
 * days between two dates from their day-of-year and year fields.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.manager.MangerRefundReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;
    @Autowired
    SdyPaymentPlatformsServiceImpl sdyPaymentPlatformsService;

    /**
     * Filled once at class load by the static block from the four status constants, in the order
     * 2, 7, 8, 9, and shared by every instance.
     */
    private static List<Integer>  statusList;

    private final static Integer STATUS_ONE = 7;
    private final static Integer STATUS_TWO = 8;
    private final static Integer STATUS_THREE = 9;

    private final static Integer STATUS_FOUR = 2;

   static {
        statusList = new ArrayList<>();
       statusList.add(STATUS_FOUR);
       statusList.add(STATUS_ONE);
       statusList.add(STATUS_TWO);
       statusList.add(STATUS_THREE);
    }



    /**
     * Returns an error result as soon as the admission or its order is missing, or when the
     * payment refund fails; otherwise every later step runs in order.
     */
    @Override
    public ResultData<Object> managerRefund(MangerRefundReq param) {

        ResultData<Object> result = new ResultData<>();
        //根据问询唯一id得到 问询订单
        AdmissionEntity admissionEntity =  admissionMapper.findById(param.getAdmissionId());
        if(admissionEntity== null){
            return result.error("就诊信息为空");
        }
        log.info("admissionEntity:{}"+ JSON.toJSONString(admissionEntity));
        //根据admissionEntity得到order
        OrderEntity order =  orderMapper.findById(admissionEntity.getOrderId());
        if(order == null){
            return result.error("订单不存在");
        }
        log.info("order:{}"+ JSON.toJSONString(order));

        //根据order对象 查询商户号配置
        QueryWrapper wrapper = new QueryWrapper<>();
        // The merchant-number configuration is matched on the order's app code and hospital id,
        // which become the equality conditions of the query.
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);

        // A missing configuration is only logged, and the refund still goes ahead.
        if(null == entity){
            log.info("没有配置商户号或his");
        }

        //退款  调用支付退款
        RequestRefundVo requestRefundVo = new RequestRefundVo();
        // The refund request carries only the order's own id, not the admission id.
        requestRefundVo.setOrderId(order.getXId());


        BaseResponse baseResponse =  payCallBackService.refundCalls(requestRefundVo);

        // Stops with the payment service's message; no local data has been written yet, so the
        // admission and schedule stay as they were.
        if (!baseResponse.isSuccess()){
            return result.error(baseResponse.getMsg());
        }



        // 修改admission对象状态：待就诊与其他状态分别处理
        if (Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
            // An admission still waiting for its visit gets the refunded-before-visit status; any
            // other current status, including null, gets the plain admin-refunded status.
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
        } else {
            admissionEntity.setStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
        }
        //退款原因
        admissionEntity.setXRemark(param.getReason());
        // The new status and the refund reason from the request are written in one update.
        admissionMapper.update(admissionEntity);

        // 排班可用数重新加1
        if (StringUtils.isNotEmpty(order.getScheduleId())) {
            log.info("预约订单增加排班:{}", order.getScheduleId());
            // The schedule id is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException after the refund and admission update have already happened.
            scheduleRecordMapper.addAvailableCount(Integer.parseInt(order.getScheduleId()));
        }


        // Only an isRefund of exactly 1 sends the manager-refund notice; null or any other value
        // is handled as an appeal refund, which also passes the doctor id.
        if (null != param.getIsRefund() && param.getIsRefund().equals(1)) { //管理端退款

            log.info("管理端退款");

            imInformService.managerRefund(admissionEntity.getXId());

        } else {
            log.info("申诉退款");
            //申诉退款
            imInformService.doctorRefundAppeal(admissionEntity.getXId(),admissionEntity.getDoctorId());

        }

        //统一调用 入参 订单id
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(order.getXId()));



        return result.success("退款成功");
    }


    // 计算两个日期相差的天数
    private int differentDays(Date startDate, Date endDate) {
        // Works on whole days from Calendar's day-of-year field in the default time zone, so the
        // time of day is ignored.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        int startDay = startCalendar.get(Calendar.DAY_OF_YEAR);
        int endDay = endCalendar.get(Calendar.DAY_OF_YEAR);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);

        // Across years, each year from the start year up to but excluding the end year adds 365
        // days, or 366 for a leap year (divisible by 4 but not by 100, or divisible by 400), and
        // then the possibly negative day-of-year difference is added.
        if (startYear != endYear) {

            int timeDistance = 0;
            for (int i = startYear; i < endYear; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timeDistance += 366;
                } else {
                    timeDistance += 365;
                }
            }
            // Example: starting on day 365 of a common year and ending on day 1 of the next, the
            // loop adds 365, and 365 + (1 − 365) = 1 day.
            return timeDistance + (endDay - startDay);
        } else {
            return endDay - startDay;
        }

    }
}
