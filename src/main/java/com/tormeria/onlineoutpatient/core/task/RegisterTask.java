/*
 * Every night shortly before midnight, finds the paid follow-up orders of patients with card type
 * MEDICARE whose admission is still waiting to be received. It asks PayCallBackService to refund
 * each one and marks those admissions refunded. Matches are collected across every patient first
 * and only then refunded, so nothing is refunded until the scan completes. There is no exception
 * handling, so a failure in a query or refund stops the run and leaves the remaining admissions
 * untouched.
 */
package com.tormeria.onlineoutpatient.core.task;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 号源定时任务
 *
 */
@Component
public class RegisterTask {

    private static final Logger log = LoggerFactory.getLogger(RegisterTask.class);

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private AdmissionMapper admissionMapper;


    @Autowired
    private PayCallBackService payCallBackService;

    private static final Integer MEDICARE = 1;

    /**
     * 每日23点50分查询医保用户预约的复诊并退号
     */
    @Scheduled(cron = "0 50 23 * * ?")
    public void regularTimeExport() {
        List<PatientEntity> patientEntities = patientMapper.selectByCardType(MEDICARE);
        if(CollectionUtils.isEmpty(patientEntities)){
            log.info("不存在医保患者");
            return;
        }
        ArrayList<AdmissionEntity> admissionList = new ArrayList<>();
        for (PatientEntity patient : patientEntities) {
            QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setServType(ServiceTypeEnum.NOS.getValue());
            orderEntity.setAppCode("HYT");
            orderEntity.setPatientId(patient.getXId());
            // setEntity turns the non-null fields of orderEntity into equality conditions, so this
            // selects this patient's orders with service type NOS and app code HYT.
            queryWrapper.setEntity(orderEntity);

            List<OrderEntity> orderEntities = orderMapper.selectList(queryWrapper);
            if (CollectionUtils.isEmpty(orderEntities)) {
                log.info("此患者无订单");
                continue;
            }
            List<OrderEntity> orders = orderEntities.stream().filter(order -> {
                // Keeps orders with a non-empty clinic code and PAID status; getStatus() is called
                // on the order itself, so an order with a null status throws here.
                if (!StringUtils.isEmpty(order.getClinicCode()) && order.getStatus().equals(OrderStatusEnum.PAID.getValue())) {
                    return true;
                }
                return false;
            }).collect(Collectors.toList());
            log.info("某患者符合条件订单:"+ JSON.toJSONString(orders));
            for (OrderEntity orderE : orders) {
                QueryWrapper<AdmissionEntity> query = new QueryWrapper<>();
                AdmissionEntity admissionEntity = new AdmissionEntity();
                admissionEntity.setOrderId(orderE.getXId());
                query.setEntity(admissionEntity);
                // Looks up the single admission for the order; an order without one yields null
                // and is skipped by the check below.
                AdmissionEntity admission = admissionMapper.selectOne(query);
                // Only admissions still in TO_BE_RECEIVED are refunded; e.g. two paid orders, one
                // admission TO_BE_RECEIVED and one in another status, add one entry.
                if (null != admission && admission.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                    log.info("某订单的就诊记录:"+ JSON.toJSONString(admission));
                    admissionList.add(admission);
                }
            }
        }
        log.info("过滤后的就诊记录:"+JSON.toJSONString(admissionList));
        if (CollectionUtils.isEmpty(admissionList)) {
            log.info("医保患者无可退号订单");
            return;
        }
        admissionList.stream().forEach(admissionE -> {
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(admissionE.getOrderId());
            // The refund is requested before the status update, so if refundCalls throws, this
            // admission keeps its status and forEach stops before the rest.
            payCallBackService.refundCalls(requestRefundVo);
            // A fresh entity carrying only the new status and the admission id is passed to
            // update, so those are the only values supplied for the change.
            AdmissionEntity admEntity = new AdmissionEntity();
            admEntity.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admEntity.setXId(admissionE.getXId());
            admissionMapper.update(admEntity);
            log.info("admEntity更新后:"+ JSON.toJSONString(admEntity));
        });
    }

}
