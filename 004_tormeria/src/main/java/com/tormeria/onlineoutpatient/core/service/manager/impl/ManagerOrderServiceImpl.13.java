package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderZxResVo;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Order statistics for the management side.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private OrderMapper orderMapper;


    /**
     * 判断订单状态是否为无效状态
     */
    private boolean orderInvalidStatus(Integer status) {
        return AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(status)
                || AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(status)
                || AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(status)
                || AdmissionStatusEnum.RETIRED.getValue().equals(status)
                || AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(status)
                || AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(status)
                || AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(status)
                || AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(status)
                || AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(status)
                || AdmissionStatusEnum.CANCEL.getValue().equals(status)
                || AdmissionStatusEnum.EXPIRED.getValue().equals(status)
                || AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(status)
                || AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(status)
                || AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(status);
    }

    /**
     * 按创建日期统计咨询服务的订单数量和金额
     */

    private ExportOrderResDto getOrderListRateDocZX(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        OrderListForCountResVo newPatientZX = new OrderListForCountResVo();
        OrderListForCountResVo completedZX = new OrderListForCountResVo();
        OrderListForCountResVo expiredZX = new OrderListForCountResVo();
        OrderListForCountResVo undoneZX = new OrderListForCountResVo();
        OrderListForCountResVo newOrderZX = new OrderListForCountResVo();
        OrderListForCountResVo newAmountZX = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountZX = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountZX = new OrderListForCountResVo();
        // The scratch objects copy the request bounds before any defaulting. Only their count and
        // money values reach the output.
        expiredZX.setStartTime(orderListForCountReqVo.getStartTime());
        expiredZX.setEndTime(orderListForCountReqVo.getEndTime());
        expiredZX.setServType(ServiceTypeEnum.HOS.getValue());
        expiredZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredZX.setUnit(WhetherEnum.ALLOW.getValue());


        undoneZX.setStartTime(orderListForCountReqVo.getStartTime());
        undoneZX.setEndTime(orderListForCountReqVo.getEndTime());
        undoneZX.setServType(ServiceTypeEnum.HOS.getValue());
        undoneZX.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneZX.setUnit(WhetherEnum.ALLOW.getValue());

        completedZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedZX.setUnit(WhetherEnum.ALLOW.getValue());


        newOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        newOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderZX.setUnit(WhetherEnum.ALLOW.getValue());


        newPatientZX.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientZX.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientZX.setServType(ServiceTypeEnum.HOS.getValue());
        newPatientZX.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientZX.setUnit(WhetherEnum.FORBID.getValue());

        newAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        newAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        refunAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        // If either bound is missing, both default to yesterday, so a half-filled range becomes a
        // single day.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        // Widens the date-only bounds to cover whole days. This overwrites the caller's request
        // object, so the caller sees the suffixed values afterwards.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.HOS.getValue());
        log.info("咨询入参{}", orderListForCountReqVo.toString());
        // Two queries over the same range. Per the log labels, the first is keyed by update time
        // and the second by create time.
        List<OrderCountForMangVo> admissionZxList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("咨询更新时间数据{}", JSON.toJSONString(admissionZxList));
        List<OrderCountForMangVo> admissionZxListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("咨询创建时间数据{}", JSON.toJSONString(admissionZxListCreateTime));
        // The "0.00" pattern always prints two decimals and at least one integer digit.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // When both queries return nothing, only the scratch objects get zeros. The returned DTO
        // then has no row list set.
        if (CollectionUtils.isEmpty(admissionZxListCreateTime) && CollectionUtils.isEmpty(admissionZxList)) {
            expiredZX.setCount(0);
            undoneZX.setCount(0);
            completedZX.setCount(0);
            newOrderZX.setCount(0);
            newPatientZX.setCount(0);
            newAmountZX.setOrderMoney(decimalFormat.format(0.00));
            completedAmountZX.setOrderMoney(decimalFormat.format(0.00));
            refunAmountZX.setOrderMoney(decimalFormat.format(0.00));
        } else {
            // Group the create-time rows by calendar day; each day key yields one output row.
            // Expired orders and new orders per day come instead from the update-time rows whose
            // create day matches the key.
            Map<String, List<OrderCountForMangVo>> collect = admissionZxListCreateTime.stream().collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
            List<ExportOrderZxResVo> exportOrderZxResVoList = new ArrayList<>();
            for (String s : collect.keySet()) {
                ExportOrderZxResVo exportOrderForZX = new ExportOrderZxResVo();
                List<OrderCountForMangVo> orderCountForMangVos = collect.get(s);
                exportOrderForZX.setCreateTime(s);
                ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().
                        filter(x -> AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus())
                        ).collect(Collectors.toCollection(ArrayList::new));
                ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().
                        filter(x -> AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus())
                                || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus())
                        ).collect(Collectors.toCollection(ArrayList::new));
                // Refund/expired rows are the update-time rows created on this day whose status
                // counts as invalid; their own-cost sum becomes the refund amount.
                ArrayList<OrderCountForMangVo> admExpiredList = admissionZxList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s))
                        .collect(Collectors.toList()).stream().filter(x -> orderInvalidStatus(x.getStatus())).collect(Collectors.toCollection(ArrayList::new));
                List<OrderCountForMangVo> collect1 = admissionZxList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList());
                expiredZX.setCount(admExpiredList.size());
                undoneZX.setCount(admUndoneList.size());
                completedZX.setCount(admCompleteList.size());
                // These scratch objects are shared by every day and overwritten on each pass.
                // Their values must be copied into this day's row before the next iteration.
                newOrderZX.setCount(collect1.size());
                // Rows with a null own cost are skipped. The rest are summed exactly and formatted
                // to two decimals, e.g. 12.5 + 3 gives "15.50"; an empty list gives "0.00".
                completedAmountZX.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                refunAmountZX.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                newAmountZX.setOrderMoney(decimalFormat.format(collect1.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                // 按患者去重，统计新增患者数
                admissionZxListCreateTime = collect1.stream().collect(
                        Collectors.collectingAndThen(
                                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new)
                );
                newPatientZX.setCount(admissionZxListCreateTime.size());
                exportOrderForZX.setNewOrder(newOrderZX.getCount());
                exportOrderForZX.setCompleted(completedZX.getCount());
                exportOrderForZX.setUndone(undoneZX.getCount());
                exportOrderForZX.setExpired(expiredZX.getCount());
                exportOrderForZX.setNewPatient(newPatientZX.getCount());
                // Parses the two-decimal string back into a double for the export row, e.g.
                // "15.50" becomes 15.5.
                exportOrderForZX.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForZX.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForZX.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountZX.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderZxResVoList.add(exportOrderForZX);
            }
            // Rows whose day key is empty are dropped before sorting.
            List<ExportOrderZxResVo> collect1 = exportOrderZxResVoList.stream().filter(x -> x.getCreateTime() != null && !x.getCreateTime().equals("")).collect(Collectors.toList());
            // The grouping map gives no key order, so rows are sorted here by ascending day.
            exportOrderResDto.setExportOrderZxResVoList(collect1.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate(d.getCreateTime()))).collect(Collectors.toList()));
        }
        return exportOrderResDto;
    }

}
