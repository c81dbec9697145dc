/*
 * Lists a doctor's paid orders as bill rows, newest payment first, and adds each row's patient
 * name. The orders come from one query. Patient names are looked up per distinct patient id
 * through a map local to the call, so a patient who repeats normally costs one lookup.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.FindDoctorBillDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.DoctorBillVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorBillService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 提现账单明细服务实现：医生已支付订单的账单明细
 */
@Service
public class DoctorBillServiceImpl implements DoctorBillService {

    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private PatientMapper patientMapper;

    @Override
    public ResultData<List<DoctorBillVo>> findByIdDoctorBill(FindDoctorBillDTO findDoctorBillDto) {
        ResultData<List<DoctorBillVo>> result = new ResultData<>();
        // A null request or a blank doctor id returns an error result before any query runs.
        if (findDoctorBillDto == null || StringUtils.isBlank(findDoctorBillDto.getDoctorId())) {
            return result.error("医生id不能为空");
        }
        // Only orders whose status is the PAID value appear, sorted by payment_time in descending
        // order.
        List<OrderEntity> orders = orderMapper.selectList(new QueryWrapper<OrderEntity>()
                .eq("doctor_id", findDoctorBillDto.getDoctorId())
                .eq("status", OrderStatusEnum.PAID.getValue())
                .orderByDesc("payment_time"));
        Map<String, String> patientNames = new HashMap<>();
        List<DoctorBillVo> bills = new ArrayList<>();
        for (OrderEntity order : orders) {
            DoctorBillVo vo = new DoctorBillVo();
            vo.setOrderId(order.getXId());
            vo.setServType(order.getServType());
            vo.setPayAmount(order.getPayAmount());
            vo.setPayTime(order.getPaymentTime());
            vo.setStatus(order.getStatus());
            // An order with a blank patient id keeps a null patient name and triggers no lookup.
            if (StringUtils.isNotBlank(order.getPatientId())) {
                // computeIfAbsent stores nothing when the function returns null. So a patient id
                // with no record, or with a record that has no name, is looked up again on every
                // one of its orders. For example, three orders of a known patient cost one lookup,
                // while three orders of an unknown patient cost three.
                vo.setPatientName(patientNames.computeIfAbsent(order.getPatientId(), id -> {
                    PatientEntity patient = patientMapper.findOneByPatientId(id);
                    return patient == null ? null : patient.getPatientName();
                }));
            }
            bills.add(vo);
        }
        return result.success(bills);
    }
}
