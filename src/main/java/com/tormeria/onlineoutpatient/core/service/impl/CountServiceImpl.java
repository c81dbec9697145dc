/*
 * Builds a doctor's workbench summary: counts of admissions in two statuses, the number of
 * finished admissions, and income summed from those admissions' orders. One call issues three
 * queries, plus a batch order lookup only when the finished admissions carry order ids.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBenchVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.CountService;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 根据接单时间统计业务层实现
 */
@Service
public class CountServiceImpl implements CountService {

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private OrderMapper orderMapper;

    @Override
    public ResultData<DoctorBenchVo> doctorBench(String doctorId) {
        DoctorBenchVo vo = new DoctorBenchVo();
        // Each counter is a separate COUNT query filtered by doctor and a single status value, so
        // the figures are read at slightly different moments.
        vo.setToBeReceivedCount(admissionMapper.selectCount(new QueryWrapper<AdmissionEntity>()
                .eq("doctor_id", doctorId)
                .eq("status", AdmissionStatusEnum.TO_BE_RECEIVED.getValue())));
        vo.setInConsultationCount(admissionMapper.selectCount(new QueryWrapper<AdmissionEntity>()
                .eq("doctor_id", doctorId)
                .eq("status", AdmissionStatusEnum.IN_CONSULTATION.getValue())));
        // Only x_id and order_id are selected, which is enough for the count and the order lookup;
        // the other fields of these entities stay null.
        List<AdmissionEntity> finished = admissionMapper.selectList(new QueryWrapper<AdmissionEntity>()
                .select("x_id", "order_id")
                .eq("doctor_id", doctorId)
                .in("status", AdmissionStatusEnum.FINISHED));
        vo.setFinishedCount(finished.size());

        // 收入：已完成就诊对应订单的实付金额合计
        List<String> orderIds = finished.stream().map(AdmissionEntity::getOrderId)
                .filter(StringUtils::isNotBlank).distinct().collect(Collectors.toList());
        BigDecimal income = BigDecimal.ZERO;
        // Skips the batch lookup when no order id remains, so no query is ever sent with an empty
        // id list.
        if (!orderIds.isEmpty()) {
            List<OrderEntity> orders = orderMapper.selectBatchIds(orderIds);
            for (OrderEntity order : orders) {
                // An order with a null pay amount adds nothing. For example, amounts 30, null and
                // 20 give an income of 50. Duplicate order ids were removed above, so each order
                // is counted once.
                if (order.getPayAmount() != null) {
                    income = income.add(order.getPayAmount());
                }
            }
        }
        vo.setIncome(income);
        return new ResultData<DoctorBenchVo>().success(vo);
    }
}
