package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderFzResVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderZxResVo;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Computes per-day order statistics for the management side. The export below builds one row per
 * day from them, with one row for each of the NOS and HOS service types.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    @Autowired
    private OrderMapper orderMapper;
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    /**
     * Counts one date range of NOS orders into ten result entries. Each entry is tagged with the
     * range, the service type, a status code naming the metric and a unit flag. When both queries
     * return nothing, counts come back as 0 and amounts as "0.00".
     */
    private List<OrderListForCountResVo> getOrderListFZ(OrderListForCountReqVo orderListForCountReqVo) {
        List<OrderListForCountResVo> orderResList = new ArrayList<>();
        // Keeps only the first ten characters, the yyyy-MM-dd part, so a value carrying a time of
        // day is cut to its date before the day bounds are appended below. A null stays null.
        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(), 0, 10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(), 0, 10));
        OrderListForCountResVo undoneFZ = new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ = new OrderListForCountResVo();//失效订单
        OrderListForCountResVo completedFZ = new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ = new OrderListForCountResVo();
        OrderListForCountResVo timeOutOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo refundOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ = new OrderListForCountResVo();

        // These entries take the dates as truncated above but before the yesterday default below.
        // An empty or null input range therefore leaves their start and end times empty or null,
        // while the query itself runs on yesterday.
        expiredFZ.setStartTime(orderListForCountReqVo.getStartTime());
        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //未完成订单
        undoneFZ.setStartTime(orderListForCountReqVo.getStartTime());
        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //开出处方
        completedFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //获取订单数
        newOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //新增患者数据
        newPatientFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        // This is the only entry with the FORBID unit flag; all others use ALLOW.
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        //执行超时订单
        timeOutOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        timeOutOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        timeOutOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        timeOutOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue());
        timeOutOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //退款订单
        refundOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refundOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refundOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refundOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue());
        refundOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());
        //复诊-新增预计收入
        newAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //复诊-完成预计收入
        completedAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        //复诊-失效预计收入
        refunAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        // If either bound is missing, both bounds become yesterday. A half-filled range is not
        // honoured, and the statistics cover the single previous day.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime())
                || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            //开始时间
            orderListForCountReqVo.setStartTime(yestarDayStr);
            //结束时间
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        // Turns each date into a whole-day bound, so a start and end on the same day cover
        // 00:00:00 through 23:59:59 of that day. This changes the caller's request object,
        // including the service type set next.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        // This result is logged as the update-time data and drives every count and amount below.
        List<OrderCountForMangVo> admissionFzList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        List<OrderCountForMangVo> admissionFzListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The create-time list is only used for this emptiness check; every count and amount below
        // comes from the update-time list. If that list is empty while the other is not, the else
        // branch still yields zero counts and 0.00 amounts.
        if (CollectionUtils.isEmpty(admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList)) {
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);
            timeOutOrderFZ.setCount(0);
            refundOrderFZ.setCount(0);
            //new预计收入
            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            //old预计收入
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));
        } else {
            List<OrderCountForMangVo> admCompleteList = new ArrayList<>();
            List<OrderCountForMangVo> admUndoneList = new ArrayList<>();
            List<OrderCountForMangVo> admExpiredList = new ArrayList<>();
            List<OrderCountForMangVo> admTimeOutList = new ArrayList<>();
            List<OrderCountForMangVo> admRefundList = new ArrayList<>();
            // The refund check reads the order status rather than the admission status. A row can
            // therefore land in the refund list as well as in one of the admission-status lists.
            // Every row also counts as a new order.
            for (OrderCountForMangVo adm : admissionFzList) {
                //包含入院待接诊 待准入 进行中
                if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {
                    admUndoneList.add(adm);
                }
                //包含已结束（未开具处方）+已结束（已开具处方+处方已审核）
                if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus())
                        || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {
                    admCompleteList.add(adm);
                }
                //未接诊超时与退款已拒绝支付0元也算入执行超时里
                if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {
                    admTimeOutList.add(adm);
                }

                //退款订单+排除0元订单
                if ("3".equals(adm.getStatusOrder()) || "6".equals(adm.getStatusOrder())) {
                    admRefundList.add(adm);

                    // BigDecimal.equals also compares scale, so only a pay amount of 0.00 with two
                    // decimal places is dropped. A zero held as 0 or 0.0 stays in the refund
                    // count. Refiltering the whole list on every added row gives the same result
                    // as filtering once after the loop.
                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    admRefundList = admRefundList.stream()
                            .filter(item -> !bigDecimal.equals(item.getPayAmount()))
                            .collect(Collectors.toList());
                }

                //失效订单
                if (this.orderInvalidStatus(adm.getStatus())) {
                    admExpiredList.add(adm);
                }

            }
            expiredFZ.setCount(admExpiredList.size());
            undoneFZ.setCount(admUndoneList.size());
            completedFZ.setCount(admCompleteList.size());
            newOrderFZ.setCount(admissionFzList.size());
            refundOrderFZ.setCount(admRefundList.size());
            timeOutOrderFZ.setCount(admTimeOutList.size());
            //预计收入
            completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));
            //失效预计收入 已失效的订单
            refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));
            //新订单的预计收入
            newAmountFZ.setOrderMoney(decimalFormat.format(admissionFzList.stream()
                    .filter(x -> x.getOwnCost() != null)//过滤Null值
                    .map(x -> new BigDecimal(x.getOwnCost()))
                    .reduce(BigDecimal.ZERO, BigDecimal::add)));

            //获取不重复患者
            ArrayList<OrderCountForMangVo> collect = admissionFzList.stream().collect(Collectors.collectingAndThen(
                    Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new)
            );
            newPatientFZ.setCount(collect.size());

        }
        // Entries are identified by service type and order status, not by position.
        // exportOrderList matches them that way, so the order here only affects how they are
        // listed.
        orderResList.add(completedFZ);
        orderResList.add(newOrderFZ);
        orderResList.add(undoneFZ);
        orderResList.add(expiredFZ);
        orderResList.add(newPatientFZ);
        orderResList.add(timeOutOrderFZ);
        orderResList.add(refundOrderFZ);
        orderResList.add(refunAmountFZ);
        orderResList.add(newAmountFZ);
        orderResList.add(completedAmountFZ);
        return orderResList;
    }

    /**
     * Builds one export row per day in the requested range for each of the NOS and HOS service
     * types, calling getOrderList once per day. Start and end must be given as yyyy-MM-dd.
     */
    @Override
    public BaseResponse<ExportOrderResDto> exportOrderList(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = DateUtils.strToDate(orderListForCountReqVo.getStartTime(), "yyyy-MM-dd");
            endTime = DateUtils.strToDate(orderListForCountReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
        List<ExportOrderZxResVo> exportOrderZxResVoList = new ArrayList<>();
        //创建日期
        List<String> dateRange = DateUtils.getDateRange(startTime, endTime);
        log.info("dateRange{}", JSON.toJSONString(dateRange));

        for (String dateStr : dateRange) {
            ExportOrderZxResVo exportOrderForZX = new ExportOrderZxResVo();
            ExportOrderFzResVo exportOrderForFZ = new ExportOrderFzResVo();
            exportOrderForZX.setCreateTime(dateStr);
            exportOrderForFZ.setCreateTime(dateStr);
            //开始时间
            orderListForCountReqVo.setStartTime(dateStr);
            //结束时间
            orderListForCountReqVo.setEndTime(dateStr);
            //返回每个订单的数据
            BaseResponse<List<OrderListForCountResVo>> orderList = getOrderList(orderListForCountReqVo);
            // One failing day aborts the whole export and discards the rows already built for
            // earlier days.
            if (!orderList.isSuccess()) {
                return BaseResponse.error("订单查询失败");
            }
            List<OrderListForCountResVo> data = orderList.getData();
            // NOS entries fill the FZ row and HOS entries fill the ZX row. Entries with other
            // statuses, such as the income amounts, are not exported.
            for (OrderListForCountResVo orderData : data) {
                if (ServiceTypeEnum.NOS.getValue().equals(orderData.getServType())){
                    //封装复诊的数据参数
                    //新增订单数
                    if (ImmediateConsultationVoTypeEnum.OK.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setNewOrder(orderData.getCount());
                    }
                    //完成处方
                    if (ImmediateConsultationVoTypeEnum.TOPAY.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setCompleted(orderData.getCount());
                    }
                    //进行中
                    if (ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForFZ.setUndone(orderData.getCount());
                    }
                    //新增患者
                    if (ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setNewPatient(0);
                        } else {
                            exportOrderForFZ.setNewPatient(orderData.getCount());
                        }
                    }
                    //执行超时订单
                    if (ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setTimeOut(0);
                        } else {
                            exportOrderForFZ.setTimeOut(orderData.getCount());
                        }
                    }
                    //退款订单
                    if (ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setRefund(0);
                        } else {
                            exportOrderForFZ.setRefund(orderData.getCount());
                        }
                    }
                    if (ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForFZ.setExpired(0);//失效数据
                        } else {
                            exportOrderForFZ.setExpired(orderData.getCount());//失效数据
                        }
                    }
                }
                if (ServiceTypeEnum.HOS.getValue().equals(orderData.getServType())){
                    //新增订单数
                    if (ImmediateConsultationVoTypeEnum.OK.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setNewOrder(orderData.getCount());
                    }
                    //完成处方
                    if (ImmediateConsultationVoTypeEnum.TOPAY.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setCompleted(orderData.getCount());
                    }
                    //进行中
                    if (ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setUndone(orderData.getCount());
                    }
                    //失效订单
                    if (ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue().equals(orderData.getOrderStatus())) {
                        exportOrderForZX.setExpired(orderData.getCount());//失效数据
                    }
                    //新增患者
                    if (ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setNewPatient(0);
                        } else {
                            exportOrderForZX.setNewPatient(orderData.getCount());
                        }
                    }
                    //执行超时订单
                    if (ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setTimeOut(0);
                        } else {
                            exportOrderForZX.setTimeOut(orderData.getCount());
                        }
                    }
                    //退款订单
                    if (ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue().equals(orderData.getOrderStatus())) {
                        if (Objects.isNull(orderData.getCount())){
                            exportOrderForZX.setRefund(0);
                        } else {
                            exportOrderForZX.setRefund(orderData.getCount());
                        }
                    }
                }

            }
            exportOrderFzResVoList.add(exportOrderForFZ);
            log.info("exportOrderFzResVoList{}", exportOrderFzResVoList.toString());
            exportOrderZxResVoList.add(exportOrderForZX);
            log.info("exportOrderZxResVoList{}", exportOrderZxResVoList.toString());
        }
        exportOrderResDto.setExportOrderFzResVoList(exportOrderFzResVoList);
        exportOrderResDto.setExportOrderZxResVoList(exportOrderZxResVoList);
        log.info("exportOrderResDto{}", exportOrderResDto.toString());
        return BaseResponse.success(exportOrderResDto);
    }
}
