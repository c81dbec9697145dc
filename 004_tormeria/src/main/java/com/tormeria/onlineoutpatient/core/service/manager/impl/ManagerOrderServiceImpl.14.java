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
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionYdataVO;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService
{
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);
    @Autowired
    private OrderMapper orderMapper;


    /**
     * Builds per-day revisit (复诊) statistics for the requested date range. It returns a DTO whose
     * row list is set only when at least one of the two queries returns data.
     */
    private ExportOrderResDto getOrderListDocRateFZ(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
        // Keeps only the first 10 characters (the yyyy-MM-dd part), so a full timestamp in the
        // request does not end up with a second time appended below.
        orderListForCountReqVo.setStartTime(StringUtils.substring(orderListForCountReqVo.getStartTime(),0,10));
        orderListForCountReqVo.setEndTime(StringUtils.substring(orderListForCountReqVo.getEndTime(),0,10));
        OrderListForCountResVo undoneFZ=new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ=new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ=new OrderListForCountResVo();
        OrderListForCountResVo completedFZ=new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ=new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ=new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ=new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ=new OrderListForCountResVo();
        // These holders copy the request dates as trimmed above, before the yesterday default is
        // applied.
        expiredFZ.setStartTime(orderListForCountReqVo.getStartTime());
        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());

        undoneFZ.setStartTime(orderListForCountReqVo.getStartTime());
        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newOrderFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newPatientFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        newAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountFZ.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());


        if (StringUtils.isEmpty(orderListForCountReqVo.getStartTime())
                || StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            // 如果时间为空查询昨天的数据
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        // Widens the date bounds to cover whole days: "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00"
        // to "yyyy-MM-dd 23:59:59".
        orderListForCountReqVo.setStartTime(
                orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        //复诊更新时间的列表
        List<OrderCountForMangVo>  admissionFzList=orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        //复诊创建时间的列表
        List<OrderCountForMangVo>  admissionFzListCreateTime=orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));
        DecimalFormat decimalFormat =  new   DecimalFormat( "0.00");
        // Only when both lists are empty are the totals zeroed. In that case no row list is set on
        // the DTO.
        if (CollectionUtils.isEmpty (admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList))
        {
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);
            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));

        }else {
            // Only days that occur in the create-time list get a row. Orders in the update-time
            // list on other days are never counted.
            Map<String,List<OrderCountForMangVo>>  collect = admissionFzListCreateTime.stream().collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
            List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
            // The FZ holders are reused for every day and overwritten on each pass. Each row
            // copies their values straight away, so after the loop they hold the last day
            // processed.
            for (String s : collect.keySet()) {
                // 根据日期查询的数据

                ExportOrderFzResVo exportOrderForFZ=new ExportOrderFzResVo();
                List<OrderCountForMangVo> orderCountForMangVos = collect.get(s);
                exportOrderForFZ.setCreateTime(s);
                //复诊列表 待完成
                ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().filter(x -> s.equals(DateUtils.dateToSimpleString(x.getCreateTime())) && (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus()) || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus()) || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus()))).collect(Collectors.toCollection(ArrayList::new));
                //复诊列表 已完成
                ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().filter(x -> s.equals(DateUtils.dateToSimpleString(x.getCreateTime())) && (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus()) || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus()))).collect(Collectors.toCollection(ArrayList::new));
                // 已过期
                ArrayList<OrderCountForMangVo> admExpiredList = admissionFzList.stream()
                        .filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList())
                        .stream().filter(x -> orderInvalidStatus(x.getStatus()))
                        .collect(Collectors.toCollection(ArrayList::new));
               //当日订单
                List<OrderCountForMangVo> collect1 = admissionFzList.stream().filter(x -> DateUtils.dateToSimpleString(x.getCreateTime()).equals(s)).collect(Collectors.toList());
                expiredFZ.setCount(admExpiredList.size());
                undoneFZ.setCount(admUndoneList.size());
                completedFZ.setCount(admCompleteList.size());
                newOrderFZ.setCount(collect1.size());
                // Orders with a null ownCost are skipped rather than counted as zero. An empty
                // list formats as "0.00".
                completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                newAmountFZ.setOrderMoney(decimalFormat.format(collect1.stream().filter(x -> x.getOwnCost() != null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                // 根据patientId 去重
                admissionFzListCreateTime = collect1.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<OrderCountForMangVo>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));
                newPatientFZ.setCount(admissionFzListCreateTime.size());
                exportOrderForFZ.setNewOrder(newOrderFZ.getCount());
                exportOrderForFZ.setCompleted(completedFZ.getCount());
                exportOrderForFZ.setUndone(undoneFZ.getCount());
                exportOrderForFZ.setExpired(expiredFZ.getCount());
                exportOrderForFZ.setNewPatient(newPatientFZ.getCount());
                // Parses the "0.00"-formatted string back and rounds HALF_UP to 2 places. For
                // example, a sum of 12.5 becomes "12.50" and then 12.5.
                exportOrderForFZ.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForFZ.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderForFZ.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                exportOrderFzResVoList.add(exportOrderForFZ);
            }
            // Drops rows without a day key, then sorts the rest by date ascending.
            List<ExportOrderFzResVo> collect1 = exportOrderFzResVoList.stream().filter(x -> x.getCreateTime() != null && x.getCreateTime() != "").collect(Collectors.toList());
            exportOrderResDto.setExportOrderFzResVoList(collect1.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate(d.getCreateTime()))).collect(Collectors.toList()));
        }
        return exportOrderResDto;
    }

    @Override
    public BaseResponse<ReceptionCompletionVO> receptionAndCompletionRate(OrderListForCountReqVo orderChartReqVo) {
        BaseResponse<ReceptionCompletionVO> receptionAndCompletionRateDay = null;
        // Dispatches on timeType: "1" for per day, "2" for per week, "3" for per month.
        if ("1".equals(orderChartReqVo.getTimeType())) {//按日去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateDay(orderChartReqVo);
        } else if ("2".equals(orderChartReqVo.getTimeType())) {//按周去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateWeek(orderChartReqVo);
        } else if ("3".equals(orderChartReqVo.getTimeType())) {//按月去做
            receptionAndCompletionRateDay = getReceptionAndCompletionRateMonth(orderChartReqVo);
        }
        //判断xdata,ydata是否为空
        if (Objects.isNull(receptionAndCompletionRateDay.getData().getXdata()) || Objects.isNull(receptionAndCompletionRateDay.getData().getYdata())) {
            // The week variant returns a VO without lists when no weeks are found. This replaces
            // the lists with empty ones so the caller gets [] instead of null.
            receptionAndCompletionRateDay.getData().setYdata(new ArrayList<>());
            receptionAndCompletionRateDay.getData().setXdata(new ArrayList<>());
        }

        return receptionAndCompletionRateDay;
    }

    /**
     * 按日
     */
    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateDay(OrderListForCountReqVo orderChartReqVo) {
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<String>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<ReceptionCompletionYdataVO>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();//接诊率
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();//完成率
        List<Integer> receptionRate = new ArrayList<Integer>();//完成率
        List<Integer> completionRate = new ArrayList<Integer>();//接诊率
        Date start = null;
        Date end = null;
        try {
            // Both bounds must be in yyyy-MM-dd format. If parsing fails, the exception is printed
            // and start/end stay null.
            start = DateUtils.strToDate(orderChartReqVo.getStartTime(), "yyyy-MM-dd");
            end = DateUtils.strToDate(orderChartReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> dateRange = DateUtils.getDateRange(start, end);
        for (String day : dateRange) {
            // The shared request is overwritten for each day and then copied, so each rate query
            // gets its own object holding that day's full range.
            orderChartReqVo.setStartTime(day + " 00:00:00");
            orderChartReqVo.setEndTime(day + " 23:59:59");
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());
            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
            //完诊率
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
           //接诊率
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);
            //完诊率处理
            Integer perFloat = (int) ((Float.valueOf(orderCompletionRate.getData().getDataInfo())) * 100);

            //接诊率处理
            Integer completFloat = (int) ((Float.valueOf(OrderListForPercentage.getData().getDataInfo())) * 100);

            // receptionRate collects the completion rate and completionRate collects the admission
            // rate. Lines 248–249 label each list to match its actual content.
            receptionRate.add(perFloat);

            completionRate.add(completFloat);
            xdata.add(day);

        }
        // Series order is admission rate (接诊率) first, then completion rate (完成率). Each series has
        // one entry per x label.
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * 按周
     */
    public BaseResponse<ReceptionCompletionVO> getReceptionAndCompletionRateWeek(OrderListForCountReqVo orderChartReqVo) {
        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<String>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<ReceptionCompletionYdataVO>();
        ReceptionCompletionYdataVO orderCompletionRateYdataVO = new ReceptionCompletionYdataVO();//接诊率
        ReceptionCompletionYdataVO OrderListForPercentageYdataVO = new ReceptionCompletionYdataVO();//完成率
        List<Integer> receptionRate = new ArrayList<Integer>();//完成率
        List<Integer> completionRate = new ArrayList<Integer>();//接诊率
        List<Map<String, String>> betweenWeeks = null;
        try {
            betweenWeeks = DateUtils.getBetweenWeeks(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (CollectionUtils.isEmpty(betweenWeeks)) {
            return BaseResponse.success(receptionCompletionVO);
        }
        for (int i = 0; i < betweenWeeks.size(); i++) {
            // In each week map, "mon" holds the start date and "week" holds the end date. Both are
            // date-only, and the times are added after the copy.
            String endTime = betweenWeeks.get(i).get("week");
            String startTime = betweenWeeks.get(i).get("mon");
            orderChartReqVo.setStartTime(startTime);
            orderChartReqVo.setEndTime(endTime);
            orderChartReqVo.setDateType(orderChartReqVo.getDateType());
            OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
            // Unlike the per-day variant, the times are appended to the copy. The shared request
            // therefore keeps plain dates, which are reused in the label.
            orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
            orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
            //完诊率
            BaseResponse<OrderListForPercentageResVo> orderCompletionRate = calculateCompleteOrderRate(orderListForCountReqVo);
           //接诊率
            BaseResponse<OrderListForPercentageResVo> OrderListForPercentage = calculateAdmissionOrderRate(orderListForCountReqVo);
            //完诊率处理
            Integer perFloat = (int) ((Float.valueOf(orderCompletionRate.getData().getDataInfo())) * 100);
            //接诊率处理
            Integer completFloat = (int) ((Float.valueOf(OrderListForPercentage.getData().getDataInfo())) * 100);
            receptionRate.add(perFloat);
            completionRate.add(completFloat);
            xdata.add(startTime + "~" + endTime);

        }
        orderCompletionRateYdataVO.setName("接诊率").setData(completionRate);
        OrderListForPercentageYdataVO.setName("完成率").setData(receptionRate);
        ydata.add(orderCompletionRateYdataVO);
        ydata.add(OrderListForPercentageYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

}
