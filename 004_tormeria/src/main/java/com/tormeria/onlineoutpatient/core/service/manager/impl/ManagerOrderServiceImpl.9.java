package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.AnomalousEventMapper;
import com.tormeria.onlineoutpatient.core.model.AnomalousEventEntity;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderFzResVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderZxResVo;
import com.tormeria.onlineoutpatient.core.vo.GetAnomalousByIdReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartResVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionYdataVO;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Builds the dashboard data for orders: weekly and daily chart series, percentage indicators, and
 * storage and lookup of reported anomalous events.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private AnomalousEventMapper anomalousEventMapper;

    /**
     * Splits the request range into weeks and totals new, completed, expired and undone orders in
     * each one. One value is produced per week, in the order DateUtils returns the weeks.
     */
    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartWeek(OrderChartReqVo orderChartReqVo) {

        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO newOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO completionOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO invalidOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO hangAirOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();
        List<Map<String, String>> betweenWeeks = null;
        try {
            betweenWeeks = DateUtils.getBetweenWeeks(orderChartReqVo.getStartTime(), orderChartReqVo.getEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the range could not be parsed, betweenWeeks is still null here. The response is then
        // a success with no xdata or ydata, not an error.
        if (CollectionUtils.isEmpty(betweenWeeks)) {
            return BaseResponse.success(receptionCompletionVO);
        }
        OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
        BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
        // These are set again after the bean copy, so start, end and date type always carry the
        // request's values whatever the copy did.
        orderListForCountReqVo.setStartTime(orderChartReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderChartReqVo.getEndTime());
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        BaseResponse<ExportOrderResDto> orderDocRateLists = this.getOrderDocRateLists(orderListForCountReqVo);
        for (int i = 0; i < betweenWeeks.size(); i++) {
            OrderChartResVo orderChartResVo = new OrderChartResVo();
            // Each week map holds its first day under "mon" and its last day under "week".
            String endTime = betweenWeeks.get(i).get("week");
            String startTime = betweenWeeks.get(i).get("mon");
            orderChartResVo.setTimeInterval(startTime + " " + endTime);
            long endMillis = DateUtils.strToDateLong(endTime);
            long startMillis = DateUtils.strToDateLong(startTime);
            // Type 2 reads the Zx list and every other value reads the Fz list.
            if (orderChartReqVo.getServType() == 2) {
                List<ExportOrderZxResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderZxResVoList() != null) {
                    // Both ends are inclusive. An order created exactly at the "mon" or "week"
                    // boundary counts in that week, and it also counts in the next week if the two
                    // ranges share that instant.
                    collect = orderDocRateLists.getData().getExportOrderZxResVoList().stream().filter(x
                            -> DateUtils.strToDateLong(x.getCreateTime()) >= startMillis
                            && DateUtils.strToDateLong(x.getCreateTime()) <= endMillis).collect(Collectors.toList());
                }
                // A period with no matching rows still adds a 0 to every series. Each series then
                // keeps one value per xdata label, and the values line up by index.
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                // The label is "start~end". For example, "mon"="A" and "week"="B" give the label
                // "A~B".
                xdata.add(startTime + "~" + endTime);
            } else {
                List<ExportOrderFzResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderFzResVoList() != null) {
                    collect = orderDocRateLists.getData().getExportOrderFzResVoList().stream().filter(x
                            -> DateUtils.strToDateLong(x.getCreateTime()) >= startMillis
                            && DateUtils.strToDateLong(x.getCreateTime()) <= endMillis).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(startTime + "~" + endTime);
            }

        }
        // The series names are the keys shown on the chart. ydata keeps the order new, completed,
        // expired, undone.
        newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
        completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
        invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
        hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

        ydata.add(newOrderreceptionCompletionYdataVO);
        ydata.add(completionOrderreceptionCompletionYdataVO);
        ydata.add(invalidOrderreceptionCompletionYdataVO);
        ydata.add(hangAirOrderreceptionCompletionYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * Same as the weekly chart, but with one bucket per day between start and end.
     */
    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartDay(OrderChartReqVo orderChartReqVo) {

        ReceptionCompletionVO receptionCompletionVO = new ReceptionCompletionVO();
        List<String> xdata = new ArrayList<>();
        List<ReceptionCompletionYdataVO> ydata = new ArrayList<>();
        ReceptionCompletionYdataVO newOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO completionOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO invalidOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        ReceptionCompletionYdataVO hangAirOrderreceptionCompletionYdataVO = new ReceptionCompletionYdataVO();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();
        Date start = null;
        Date end = null;
        try {
            start = DateUtils.strToDate(orderChartReqVo.getStartTime(), "yyyy-MM-dd");
            end = DateUtils.strToDate(orderChartReqVo.getEndTime(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<String> dateRange = DateUtils.getDateRange(start, end);
        OrderListForCountReqVo orderListForCountReqVo = new OrderListForCountReqVo();
        BeanUtils.copyProperties(orderChartReqVo, orderListForCountReqVo);
        orderListForCountReqVo.setStartTime(orderChartReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderChartReqVo.getEndTime());
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        BaseResponse<ExportOrderResDto> orderDocRateLists = this.getOrderDocRateLists(orderListForCountReqVo);
        // Each day has to match a createTime string exactly. Records whose createTime has a
        // different format from the getDateRange entries, such as one with a time part, match no
        // day and count as 0.
        for (String s : dateRange) {
            if (orderChartReqVo.getServType() == 2) {
                List<ExportOrderZxResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderZxResVoList() != null){
                    collect = orderDocRateLists.getData().getExportOrderZxResVoList().stream().filter(x
                            -> x.getCreateTime().equals(s)).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(s);
            } else {
                List<ExportOrderFzResVo> collect = null;
                if (orderDocRateLists.getData().getExportOrderFzResVoList() != null){
                    collect = orderDocRateLists.getData().getExportOrderFzResVoList().stream().filter(x
                            -> x.getCreateTime().equals(s)).collect(Collectors.toList());
                }
                if (collect != null && collect.size() > 0) {
                    newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                    completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                    invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                    hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                } else {
                    newOrder.add(0);
                    completionOrder.add(0);
                    invalidOrder.add(0);
                    hangAirOrder.add(0);
                }
                xdata.add(s);
            }
        }

        newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
        completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
        invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
        hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

        ydata.add(newOrderreceptionCompletionYdataVO);
        ydata.add(completionOrderreceptionCompletionYdataVO);
        ydata.add(invalidOrderreceptionCompletionYdataVO);
        ydata.add(hangAirOrderreceptionCompletionYdataVO);
        receptionCompletionVO.setXdata(xdata).setYdata(ydata);
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * Both order lists are always fetched, whatever the service type. The first result is kept,
     * and only its Zx list is replaced by the one from the second call, so one DTO carries both
     * lists for the chart loops.
     */
    private BaseResponse<ExportOrderResDto> getOrderDocRateLists(OrderListForCountReqVo orderListForCountReqVo) {
        ExportOrderResDto orderListDocFZ = getOrderListDocRateFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}", JSON.toJSONString(orderListDocFZ));

        ExportOrderResDto orderListRateDocZX = getOrderListRateDocZX(orderListForCountReqVo);
        orderListDocFZ.setExportOrderZxResVoList(orderListRateDocZX.getExportOrderZxResVoList());
        return BaseResponse.success(orderListDocFZ);
    }

    @Override
    public BaseResponse<String> saveAnomalousEvent(AnomalousEventEntity anomalousEventEntity) {

        // Both the order number and the admission id are required. An empty or null value for
        // either returns an error before anything is written.
        if (org.apache.commons.lang.StringUtils.isEmpty(anomalousEventEntity.getOrderSeq())
                || org.apache.commons.lang.StringUtils.isEmpty(anomalousEventEntity.getAdmId())) {
            return BaseResponse.error("单号不能为空");
        }

        // event id: current date followed by a zero-padded five-digit random number
        Random ran = new Random();
        // nextInt(99999) gives 0 to 99998. "%05d" pads the number to five digits, so 42 becomes
        // "00042" and every id has the same length after the date.
        int num = ran.nextInt(99999);
        String formattedNum = String.format("%05d", num);
        String currentDate = DateUtils.getCurrentDateSimpleNoSpeToString();
        anomalousEventEntity.setXId(currentDate + formattedNum);
        int insert = anomalousEventMapper.insert(anomalousEventEntity);
        // The id is returned only when exactly one row was inserted. Any other count is reported
        // as a failure.
        if (insert == 1){
            return BaseResponse.success(anomalousEventEntity.getXId());
        }
            return BaseResponse.error("异常事件上报失败");
    }

    @Override
    public BaseResponse<AnomalousEventEntity> getAnomalousById(GetAnomalousByIdReqVo getAnomalousByIdReqVo) {

        QueryWrapper<AnomalousEventEntity> wrapper = new QueryWrapper<>();

        AnomalousEventEntity anomalousEventEntity = new AnomalousEventEntity();
        anomalousEventEntity.setXId(getAnomalousByIdReqVo.getXId());
        // With MyBatis-Plus, an entity condition matches on its non-null fields. Only xId is set,
        // so the query is an equality match on xId.
        wrapper.setEntity(anomalousEventEntity);

        // selectOne expects at most one row. It returns null when nothing matches, and that case
        // is turned into the not-found error below.
        AnomalousEventEntity anomalousEvent = anomalousEventMapper.selectOne(wrapper);

        if (null == anomalousEvent) {
            return BaseResponse.error("异常事件上报记录不存在");
        }

        return BaseResponse.success(anomalousEvent);
    }

    @Override
    public BaseResponse<List<OrderListForPercentageResVo>> midOrderMapInfo(OrderListForCountReqVo orderListForCountReqVo) {
        // This changes the caller's request object in place. A date-only start and end become a
        // full-day range, from 00:00:00 on the first day to 23:59:59 on the last, so the last day
        // is included.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");

        List<OrderListForPercentageResVo> orderListForPercentageResVoArrayList = new ArrayList<>();
        //订单完成率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderCompletionRate = this.calculateCompleteOrderRate(orderListForCountReqVo);
        //订单失效率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderInvalidRate = this.calculateInvalidOrderRate(orderListForCountReqVo);
        //订单接诊率
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> orderAdmissionRate = this.calculateAdmissionOrderRate(orderListForCountReqVo);
        //患者平均候诊时间
        orderListForCountReqVo.setStatusList(null);
        BaseResponse<OrderListForPercentageResVo> patientAverageWaitTime = this.patientAverageWaitTime(orderListForCountReqVo);
        orderListForCountReqVo.setStatusList(null);

        // The order of the result is fixed: completion rate, invalid rate, admission rate, then
        // average wait time. Readers of the list depend on the position.
        orderListForPercentageResVoArrayList.add(orderCompletionRate.getData());
        orderListForPercentageResVoArrayList.add(orderInvalidRate.getData());
        orderListForPercentageResVoArrayList.add(orderAdmissionRate.getData());
        orderListForPercentageResVoArrayList.add(patientAverageWaitTime.getData());
        return BaseResponse.success(orderListForPercentageResVoArrayList);
    }

}
