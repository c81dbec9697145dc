package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderFzResVo;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderResDto;
import com.tormeria.onlineoutpatient.core.vo.ExportOrderZxResVo;
import com.tormeria.onlineoutpatient.core.vo.OrderChartReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ReceptionCompletionYdataVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Builds order-count chart data for management views: x-axis labels for periods and four y series
 * of summed order counts per period.
 */
@Service
public class ManagerOrderServiceImpl  implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    /**
     * 基于时间段的画图
     * @param orderChartReqVo
     * @return
     */
    @Override
    public BaseResponse<ReceptionCompletionVO> getOrderChartMonth(OrderChartReqVo orderChartReqVo) {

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

        List<Integer> months = DateUtils.getMonth(orderChartReqVo.getStartTime(),orderChartReqVo.getEndTime());
        // If the range yields no months, the call still succeeds but returns null data instead of
        // an empty chart.
        if (CollectionUtils.isEmpty(months)) {
            return BaseResponse.success(null);
        }
        OrderListForCountReqVo orderListForCountReqVo=new OrderListForCountReqVo();
        //按类型统计的dto
        BeanUtils.copyProperties(orderChartReqVo,orderListForCountReqVo);
        // dateType is set after the bulk copy so this value is the one the query sees.
        orderListForCountReqVo.setDateType(orderChartReqVo.getDateType());
        //按类型统计的dto封装
        BaseResponse<ExportOrderResDto> orderDocRateLists= new BaseResponse<>();
        // For a single month, the whole month is queried once and then filtered by creation time.
        // For several months, each month is queried separately.
        if(months.size()==1){
            //起始月份和结束月份一样的处理
            List<String> monthBeginAndEnd = DateUtils.getMonthBeginAndEnd(orderChartReqVo.getStartTime());
            if (Objects.nonNull(monthBeginAndEnd) && monthBeginAndEnd.size() > 0) {
                orderListForCountReqVo.setStartTime(monthBeginAndEnd.get(0));
                orderListForCountReqVo.setEndTime(monthBeginAndEnd.get(1));
                orderDocRateLists=this.getOrderDocRateLists(orderListForCountReqVo);
                for (Integer month : months) {
                    // The year comes from the end time and the month from the list, e.g.
                    // "2023-05-20".substring(0,5) + 3 gives "2023-3".
                    String endTime = DateUtils.getLastDayOfMonth(orderChartReqVo.getEndTime().substring(0,5) + month);
                    String startTime = DateUtils.getStartDayOfMonth(orderChartReqVo.getEndTime().substring(0,5) + month);
                    long l = DateUtils.strToDateLong(endTime);
                    long l1 = DateUtils.strToDateLong(startTime);
                    log.info("月粒度查订单入参{}", orderListForCountReqVo.toString());
                    // servType 2 reads the Zx list, and any other value reads the Fz list. The
                    // comparison unboxes the value, so a null servType throws here.
                    if(orderChartReqVo.getServType()==2){
                        List<ExportOrderZxResVo> collect = null;
                        if(orderDocRateLists.getData().getExportOrderZxResVoList()!=null){
                            // Both bounds are inclusive: a row counts if its creation time falls
                            // from the first day's timestamp through the last day's timestamp.
                            collect = orderDocRateLists.getData().getExportOrderZxResVoList().
                                    stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                        }
                        // Every month adds exactly one value to each of the four series and one
                        // label to xdata, so an empty or missing list still adds zeros to keep the
                        // indexes aligned.
                        if (collect != null && collect.size() > 0) {
                            newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                            completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                            invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                            hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                        }else{
                            newOrder.add(0);
                            completionOrder.add(0);
                            invalidOrder.add(0);
                            hangAirOrder.add(0);
                        }
                        // The label is the month's first and last day joined by "~", matching the
                        // bounds used in the filter above.
                        xdata.add(startTime+"~"+endTime);
                    }else{
                        List<ExportOrderFzResVo> collect = null;
                        if(orderDocRateLists.getData().getExportOrderFzResVoList()!=null){
                            collect = orderDocRateLists.getData().getExportOrderFzResVoList().
                                    stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                        }
                        if (collect != null && collect.size() > 0) {
                            newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                            completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                            invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                            hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                        }else{
                            newOrder.add(0);
                            completionOrder.add(0);
                            invalidOrder.add(0);
                            hangAirOrder.add(0);
                        }
                        xdata.add(startTime+"~"+endTime);
                    }
                }

                // The series are added in a fixed order: new, completed, expired, undone. Each
                // series has one value per xdata label.
                newOrderreceptionCompletionYdataVO.setName("新增订单").setData(newOrder);
                completionOrderreceptionCompletionYdataVO.setName("完成订单").setData(completionOrder);
                invalidOrderreceptionCompletionYdataVO.setName("已失效订单").setData(invalidOrder);
                hangAirOrderreceptionCompletionYdataVO.setName("未完成订单").setData(hangAirOrder);

                ydata.add(newOrderreceptionCompletionYdataVO);
                ydata.add(completionOrderreceptionCompletionYdataVO);
                ydata.add(invalidOrderreceptionCompletionYdataVO);
                ydata.add(hangAirOrderreceptionCompletionYdataVO);
                receptionCompletionVO.setXdata(xdata).setYdata(ydata);
            }
        }
        else {
            // The same request object is reused. Start and end are overwritten for each month
            // before its query runs, so each query sees only its own month.
            for (Integer month : months) {
                String endTime = DateUtils.getLastDayOfMonth(orderChartReqVo.getEndTime().substring(0,5) + month);
                String startTime = DateUtils.getStartDayOfMonth(orderChartReqVo.getEndTime().substring(0,5) + month);
                long l = DateUtils.strToDateLong(endTime);
                long l1 = DateUtils.strToDateLong(startTime);
                orderListForCountReqVo.setStartTime(startTime);
                orderListForCountReqVo.setEndTime(endTime);
                orderDocRateLists=this.getOrderDocRateLists(orderListForCountReqVo);
                log.info("月粒度查订单入参{}", orderListForCountReqVo.toString());
                if(orderChartReqVo.getServType()==2){
                    List<ExportOrderZxResVo> collect = null;
                    if(orderDocRateLists.getData().getExportOrderZxResVoList()!=null){
                        collect = orderDocRateLists.getData().getExportOrderZxResVoList().
                                stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                    }
                    if (collect != null && collect.size() > 0) {
                        newOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                        completionOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                        invalidOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                        hangAirOrder.add(collect.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                    xdata.add(startTime+"~"+endTime);
                }else{
                    List<ExportOrderFzResVo> collect = null;
                    if(orderDocRateLists.getData().getExportOrderFzResVoList()!=null){
                        collect = orderDocRateLists.getData().getExportOrderFzResVoList().
                                stream().filter(x -> DateUtils.strToDateLong(x.getCreateTime())>=l1&&DateUtils.strToDateLong(x.getCreateTime())<=l).collect(Collectors.toList());
                    }
                    if (collect != null && collect.size() > 0) {
                        newOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                        completionOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                        invalidOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                        hangAirOrder.add(collect.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                    xdata.add(startTime+"~"+endTime);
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
        }
        return BaseResponse.success(receptionCompletionVO);
    }

    /**
     * 按年真实内容处理数据
     *
     * @param vo
     * @return
     */
    private ReceptionCompletionVO getYearDateByCondition(OrderChartReqVo vo) {
        ReceptionCompletionVO result;
        result = new ReceptionCompletionVO();
        List<ReceptionCompletionYdataVO> yData = new ArrayList<>();
        List<Integer> newOrder = new ArrayList<>();
        List<Integer> completionOrder = new ArrayList<>();
        List<Integer> invalidOrder = new ArrayList<>();
        List<Integer> hangAirOrder = new ArrayList<>();

        // 获取开始时间和结束时间所在月数,
        String[] splitStart = vo.getStartTime().split("-");
        String[] splitEnd = vo.getEndTime().split("-");

        String startTime = DateUtils.getLastDayOfMonth(vo.getStartTime().substring(0, 5) + Integer.parseInt(splitStart[1]));
        String endTime = DateUtils.getLastDayOfMonth(vo.getEndTime().substring(0, 5) + Integer.parseInt(splitEnd[1]));
        startTime = startTime + startTime + " 00:00:00";
        endTime = endTime + endTime + " 23:59:59";
        int difference = 0;
        difference = Integer.parseInt(splitEnd[0]) - Integer.parseInt(splitStart[0]);
        // Only a span of exactly one year with equal month and day, such as 2022-06-15 to
        // 2023-06-15, is charted; any other span returns an empty result with no x or y data.
        if (Objects.equals(difference, 1) && Objects.equals(splitStart[1], splitEnd[1]) && Objects.equals(splitStart[2], splitEnd[2])) {
            // This writes the computed bounds back into the caller's vo before it is copied into
            // the request.
            vo.setStartTime(startTime);
            vo.setEndTime(endTime);
            OrderListForCountReqVo requestVo = new OrderListForCountReqVo();
            BeanUtils.copyProperties(vo,requestVo);
            requestVo.setDateType(vo.getDateType());
            BaseResponse<ExportOrderResDto> orderList=this.getOrderDocRateLists(requestVo);

            // 处理查询结果数据
            orderList.getData().getExportOrderZxResVoList().stream().forEach(item -> {
                String createTime = item.getCreateTime();
                String[] splitTime = createTime.split(" ");
                String date = splitTime[0].substring(0, 7);
                item.setCreateTime(date);
            });
            orderList.getData().getExportOrderFzResVoList().stream().forEach(item -> {
                String createTime = item.getCreateTime();
                String[] splitTime = createTime.split(" ");
                String date = splitTime[0].substring(0, 7);
                item.setCreateTime(date);
            });

            // 进行分组
            LinkedHashMap<String, List<ExportOrderZxResVo>> collectZx = orderList.getData().getExportOrderZxResVoList().stream().collect(Collectors.groupingBy(ExportOrderZxResVo::getCreateTime, LinkedHashMap::new, Collectors.toList()));
            LinkedHashMap<String, List<ExportOrderFzResVo>> collectFz = orderList.getData().getExportOrderFzResVoList().stream().collect(Collectors.groupingBy(ExportOrderFzResVo::getCreateTime, LinkedHashMap::new, Collectors.toList()));
            // 处理数据
            Map<String, String> mapZx = new HashMap<>(100);
            Map<String, String> mapFz = new HashMap<>(100);
            List<String> xData = new ArrayList<>();
            // The x-axis months come only from the Zx groups. The Fz branch looks up these same
            // keys and adds zeros for a month that has no Fz rows.
            for (Map.Entry<String, List<ExportOrderZxResVo>> entry : collectZx.entrySet()) {
                xData.add(entry.getKey());
                mapZx.put(entry.getKey(), String.valueOf(entry.getValue().size()));

            }
            for (Map.Entry<String, List<ExportOrderFzResVo>> entry : collectFz.entrySet()) {
                mapFz.put(entry.getKey(), String.valueOf(entry.getValue().size()));
            }

            // 处理Y轴数据
            ReceptionCompletionYdataVO newData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO completData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO invalidData = new ReceptionCompletionYdataVO();
            ReceptionCompletionYdataVO undoneData = new ReceptionCompletionYdataVO();

            // Objects.equals treats a null servType as not 2, so it falls into the Fz branch
            // instead of throwing.
            if (Objects.equals(vo.getServType(), 2)) {
                xData.stream().forEach(item -> {
                    List<ExportOrderZxResVo> listZx = collectZx.get(item);
                    if (Objects.nonNull(listZx) && listZx.size() > 0) {
                        newOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getNewOrder).sum());
                        completionOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getCompleted).sum());
                        invalidOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getExpired).sum());
                        hangAirOrder.add(listZx.stream().mapToInt(ExportOrderZxResVo::getUndone).sum());
                    }else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                });
            } else {
                xData.stream().forEach(item -> {
                    List<ExportOrderFzResVo> listFz = collectFz.get(item);
                    if (Objects.nonNull(listFz) && listFz.size() > 0) {
                        newOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getNewOrder).sum());
                        completionOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getCompleted).sum());
                        invalidOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getExpired).sum());
                        hangAirOrder.add(listFz.stream().mapToInt(ExportOrderFzResVo::getUndone).sum());
                    } else{
                        newOrder.add(0);
                        completionOrder.add(0);
                        invalidOrder.add(0);
                        hangAirOrder.add(0);
                    }
                });
            }
            newData.setName("新增订单").setData(newOrder);
            completData.setName("完成订单").setData(completionOrder);
            invalidData.setName("已失效订单").setData(invalidOrder);
            undoneData.setName("未完成订单").setData(hangAirOrder);


            yData.add(newData);
            yData.add(completData);
            yData.add(invalidData);
            yData.add(undoneData);
            result.setXdata(xData).setYdata(yData);
        }
        return result;
    }

}
