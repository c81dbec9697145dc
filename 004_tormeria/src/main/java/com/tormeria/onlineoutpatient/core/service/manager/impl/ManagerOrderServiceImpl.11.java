package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingResVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.DocDeptDateRankingVO;
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportDeptReceiveRanking;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Ranks departments over whole days. The request is changed in place: deptId is cleared and
     * the time bounds get clock suffixes. Callers that reuse the request see those changes.
     */
    @Override
    public BaseResponse<DocDeptDateRankingResVO> deptReceiveRanking(OrderListForCountReqVo orderListForCountReqVo) {
        //如果为空，即输出所有科室的信息
        orderListForCountReqVo.setDeptId(null);

        //开始时间为当日开始时间00:00:00
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        //截止时间为当日结束时间23:59:59
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");

        DocDeptDateRankingResVO docDeptDateRankingResVO = new DocDeptDateRankingResVO();

        List<DocDeptDateRankingVO> docDeptDateRankingVOList = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOLists = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOListsort = new ArrayList<>();

        //查询条件内所有订单信息列表
        List<OrderCountForMangVo> list = orderMapper.selectOrderDocCount(orderListForCountReqVo);

        //更改科室名称
        List<OrderCountForMangVo> orderCount = replaceNewDeptName(list);
        // Keeps one order per hospitalId + deptId string. TreeSet drops later duplicates, so the
        // first order seen for each key becomes the department's representative, and the list is
        // ordered by that string.
        ArrayList<OrderCountForMangVo> orderCountForMangVos = orderCount.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getHospitalId() + o.getDeptId()))),
                ArrayList::new));


        for (OrderCountForMangVo doctor : orderCountForMangVos) {

            //该科室的所有订单
            List<OrderCountForMangVo> newOrderCount = orderCount.stream()
                    .filter(x -> x.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            //该科室有开始接诊时间的订单
            List<OrderCountForMangVo> newOrderDateCount = orderCount.stream()
                    .filter(x -> x.getDeptId().equals(doctor.getDeptId()) && x.getStartTime() != null)
                    .collect(Collectors.toList());

            //该科室有医生且状态不为65的订单
            List<OrderCountForMangVo> orderCountForMang = orderCount.stream()
                    .filter(x -> x.getDoctorName() != null && x.getStatus() != 65
                            && x.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            //该科室有开始接诊时间和通话时长的订单
            List<OrderCountForMangVo> completeNewOrdersList = orderCount.stream()
                    .filter(x -> x.getStartTime() != null && x.getDeptId().equals(doctor.getDeptId())
                            && x.getSecondsCount() != null)
                    .collect(Collectors.toList());

            //得到历史记录中的所有完成记录
            List<OrderCountForMangVo> completeOrdersList = orderCount.stream()
                    .filter(x -> (x.getStatus() == 7 || x.getStatus() == 8 || x.getStatus() == 9)
                            && x.getStartTime() != null
                            && x.getEndTime() != null
                            && x.getDeptId().equals(doctor.getDeptId())
                            && x.getTestOrder() == null
                            && x.getTestPatient() == null)
                    .collect(Collectors.toList());

            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();


            // docName comes from the representative order, so processingOrder and admissionOrder
            // below count only that one doctor. The department-wide counts use deptId only.
            docDeptDateRankingVO
                    .setDeptName(doctor.getDeptName()).setDeptId(doctor.getDeptId())
                    .setDocName(doctor.getDoctorName())
                    .setOrdersReceived(orderCount.stream()
                            .filter(x -> Objects.nonNull(x.getReceptionTime()) && x.getStartTime()!= null
                                    && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size())
                    .setNewOrderCount(newOrderCount.size());
            
            //当前科室当前医生有接诊时间的订单
            List<OrderCountForMangVo> processingOrder = orderCount.stream()
                    .filter(order -> Objects.nonNull(order.getReceptionTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());
            
            //当前科室当前医生有转人工时间的订单
            List<OrderCountForMangVo> admissionOrder = orderCount.stream()
                    .filter(order -> Objects.nonNull(order.getConvertWaitTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId()))
                    .collect(Collectors.toList());

            if (processingOrder.size() == 0) {
                docDeptDateRankingVO.setAvgReceiveTime(0);

            } else {
                int sumWaitTime = 0;
                for (int i = 0; i < processingOrder.size(); i++) {
                    if (Objects.nonNull(processingOrder.get(i).getStartTime()) &&Objects.nonNull(processingOrder.get(i).getConvertWaitTime())) {
                        int differTime = DateUtils.secondBetween(processingOrder.get(i).getConvertWaitTime(), processingOrder.get(i).getStartTime());//转人工到开始接诊的秒数
                        sumWaitTime += differTime;
                    }

                }
                // The divisor counts every processingOrder, including those skipped above for
                // missing times. Integer division happens twice: a sum of 1500 s over 4 orders
                // gives 1500 / 60 = 25, then 25 / 4 = 6 minutes.
                int ave = (sumWaitTime / 60) / processingOrder.size();
                docDeptDateRankingVO.setAvgReceiveTime(ave);
            }

            if (processingOrder.size() == 0 || admissionOrder.size() == 0) {
                docDeptDateRankingVO.setOrdersReceivedRate(0.00);
            } else {
                // Example: 3 received out of 4 converted gives 0.75, which line 217 turns into
                // 75.0.
                docDeptDateRankingVO.setOrdersReceivedRate((double)processingOrder.size() / admissionOrder.size());
            }
            if (completeNewOrdersList.size() == 0) {
                docDeptDateRankingVO.setCompletionRate(0.00);
            } else {
                // The numerator keeps only statuses 7, 8 and 9 with both times set and no test
                // marks. Example: 2 of 5 gives 0.4, shown later as 40.0.
                docDeptDateRankingVO.setCompletionRate((double) completeOrdersList.size() / completeNewOrdersList.size());
            }
            docDeptDateRankingVOList.add(docDeptDateRankingVO);

        }
        // Groups by deptId alone. A group holds more than one entry only when the same deptId
        // appears under several hospitals.
        Map<String, List<DocDeptDateRankingVO>> collect = docDeptDateRankingVOList.stream().collect(Collectors.groupingBy(DocDeptDateRankingVO::getDeptId));

        for (String s : collect.keySet()) {
            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();
            // At least one entry in the group must carry a non-null deptName, otherwise get(0)
            // throws IndexOutOfBoundsException.
            docDeptDateRankingVO.setDeptName(collect.get(s).stream()
                    .filter(x -> x.getDeptName() != null)
                    .collect(Collectors.toList()).get(0).getDeptName());

            if (collect.get(s).size() != 0) {
                // Each field is averaged over the group's entries. Int fields use integer
                // division: ordersReceived 5 and 6 give 11 / 2 = 5.
                docDeptDateRankingVO.setAvgReceiveTime(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getAvgReceiveTime).sum() / collect.get(s).size())
                        .setOrdersReceived(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getOrdersReceived).sum() / collect.get(s).size())
                        .setCompletionRate(collect.get(s).stream().mapToDouble(DocDeptDateRankingVO::getCompletionRate).sum() / collect.get(s).size())
                        .setOrdersReceivedRate(collect.get(s).stream().mapToDouble(DocDeptDateRankingVO::getOrdersReceivedRate).sum() / collect.get(s).size())
                        .setNewOrderCount(collect.get(s).stream().mapToInt(DocDeptDateRankingVO::getNewOrderCount).sum() / collect.get(s).size());
            } else {
                docDeptDateRankingVO.setAvgReceiveTime(0)
                        .setOrdersReceived(0)
                        .setCompletionRate(0.00)
                        .setOrdersReceivedRate(0.00)
                        .setNewOrderCount(0);
            }
            docDeptDateRankingVOLists.add(docDeptDateRankingVO);

        }
        //如果前端没有传入排序标准  则默认为平均接诊时长   降序
        if (Objects.isNull(orderListForCountReqVo.getSortType())) {
            // With no sortType, the default is descending by average receive minutes.
            docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed()).collect(Collectors.toList());
        } else {
            //升序或倒序

            if ("1".equals(orderListForCountReqVo.getSortType())) {
                //排序规则为 排序标准  倒叙
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount).reversed()).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate).reversed()).collect(Collectors.toList());
                }
            } else if ("2".equals(orderListForCountReqVo.getSortType())) {
                //排序规则为升序
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount)).collect(Collectors.toList());
                }
                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    docDeptDateRankingVOListsort = docDeptDateRankingVOLists.stream().sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate)).collect(Collectors.toList());
                }
            }
        }

        // These objects are the same ones held in the sorted list, so the scaling also shows in
        // the response. Sorting already ran on the raw fractions, and multiplying by 100 keeps
        // that order. Example: 0.4567 becomes "45.7", then 45.7.
        docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", x.getCompletionRate() * 100))));
        docDeptDateRankingVOLists.forEach(x -> x.setOrdersReceivedRate(Double.parseDouble(String.format("%.1f", x.getOrdersReceivedRate() * 100))));
        docDeptDateRankingResVO.setDataType(2)
                .setDocDeptDateRankingVOList(docDeptDateRankingVOListsort);

        return BaseResponse.success(docDeptDateRankingResVO);
    }

    /**
     * Builds the ranking first and writes the Excel file only when that succeeded. Otherwise the
     * failed response is returned unchanged.
     */
    @Override
    public BaseResponse deptReceiveRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {

        BaseResponse<DocDeptDateRankingResVO> docDeptDateRankingResVOBaseResponse = this.deptReceiveRanking(orderListForCountReqVo);

        if (docDeptDateRankingResVOBaseResponse.isSuccess()) {
            DocDeptDateRankingResVO docDeptDateRankingResVO = docDeptDateRankingResVOBaseResponse.getData();

            List<DocDeptDateRankingVO> docDeptDateRankingVOList = docDeptDateRankingResVO.getDocDeptDateRankingVOList();
            List<ExportDeptReceiveRanking> exportDeptReceiveRankingList = new ArrayList<>();
            int i = 0;
            while (i < docDeptDateRankingVOList.size()) {

                DocDeptDateRankingVO docDeptDateRankingVO = docDeptDateRankingVOList.get(i);

                ExportDeptReceiveRanking exportDeptReceiveRanking = new ExportDeptReceiveRanking();
                BeanUtils.copyProperties(docDeptDateRankingVO, exportDeptReceiveRanking);
                // Average minutes become text, for example 125 gives "2小时5分钟".
                exportDeptReceiveRanking.setAvgReceiveTime(this.toHourMinute(docDeptDateRankingVO.getAvgReceiveTime()));
                // The rate is already multiplied by 100 in deptReceiveRanking, so 75.0 becomes
                // "75.0%".
                exportDeptReceiveRanking.setOrdersReceivedRate(docDeptDateRankingVO.getOrdersReceivedRate() + "%");
                // Ranks start at 1. The pre-increment also advances the loop index, so it must
                // stay the only increment.
                exportDeptReceiveRanking.setRanking(++i);
                exportDeptReceiveRankingList.add(exportDeptReceiveRanking);

            }
            log.info("科室接诊量排行的导出excel为:{}", JSON.toJSONString(exportDeptReceiveRankingList));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = simpleDateFormat.format(new Date());
            String fileName = "科室接诊量排行" + dateTime;
            ExcelUtils.exportExcel(exportDeptReceiveRankingList, null, null, ExportDeptReceiveRanking.class, fileName, true, response);
            return BaseResponse.success();


        } else {
            return  docDeptDateRankingResVOBaseResponse;
        }
    }


    /**
     * 分钟换转化为，xx小时xx分钟
     *
     * @param minute 分钟
     * @return xx小时xx分钟
     */
    private String toHourMinute(Integer minute) {
        // Averages are truncated whole minutes, so 0 or null stands for under one minute.
        if (Objects.isNull(minute) || minute == 0) {
            return "<1分钟";
        } else {

            int h, m;
            h = minute / 60;
            m = minute % 60;

            // Zero parts are left out: 60 gives "1小时" and 45 gives "45分钟".
            return (h == 0 ? "" : h + "小时") + (m == 0 ? "" : m + "分钟");
        }

    }

    /**
     * Returns, as dataType "1", the average minutes from creation to start over admitted orders.
     */
    private BaseResponse<OrderListForPercentageResVo> avgLengthTreatment(OrderListForCountReqVo orderListForCountReqVo) {

        //开始时间
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        //截止时间
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        int waitingInquiryTimeCount = 0;
        //已接诊
        List<OrderCountForMangVo> inquiryAdmissionEntities = orderMapper.selectOrderStatusPatientCount(orderListForCountReqVo);
        for (OrderCountForMangVo inquiryAdmissionEntity : inquiryAdmissionEntities) {
            // These are the seconds from creation to consultation start for one order.
            int i = DateUtils.secondBetween(inquiryAdmissionEntity.getCreateTime(), inquiryAdmissionEntity.getStartTime());
            //一条已接诊的开始时间减去创建时间
            waitingInquiryTimeCount += i;

        }
        orderListForPercentageResVo.setStartTime(orderListForCountReqVo.getStartTime()).setEndTime(orderListForCountReqVo.getEndTime()).setDataType("1").setServType(orderListForCountReqVo.getServType());
        // A zero sum also covers an empty list, which prevents division by zero below.
        if (waitingInquiryTimeCount == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            // Integer minutes with no decimals, for example 900 s over 3 orders gives 15 / 3 = 5.
            // Only the zero case is written as "0.0".
            orderListForPercentageResVo.setDataInfo(String.valueOf((waitingInquiryTimeCount / 60) / inquiryAdmissionEntities.size()));
        }
        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**
     * Returns, as dataType "2", the percentage of admitted orders among new orders that are no
     * longer waiting.
     */
    private BaseResponse<OrderListForPercentageResVo> totalReceptionRate(OrderListForCountReqVo orderListForCountReqVo) {

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        //开始时间
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        //截止时间
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());

        //新机会-订单
        List<OrderCountForMangVo> newAdmissionEntities = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);

        //转人工接诊（已接诊）+新机会订单（已完成）
        List<Integer> orderType = new ArrayList<>();
        orderType.add(2);
        orderType.add(7);
        orderType.add(8);
        orderType.add(9);
        // The status filter is stored on the shared request. It has to be set before
        // selectOrderStatusCount, which reads it.
        orderListForCountReqVo.setStatusList(orderType);

        //已接诊
        List<OrderCountForMangVo> inquiryAdmissionEntities = orderMapper.selectOrderStatusCount(orderListForCountReqVo);

        //新机会（待接诊）
        List<Integer> newOrderTypes = new ArrayList<>();
        newOrderTypes.add(20);
        newOrderTypes.add(40);
        newOrderTypes.add(41);
        newOrderTypes.add(42);
        // This overwrites the previous filter, so it must come after the admitted query.
        orderListForCountReqVo.setStatusList(newOrderTypes);
        //新机会（待接诊）状态订单
        List<OrderCountForMangVo> inquiryAdmissionEntitiesOrder = orderMapper.selectOrderStatusWaitingCount(orderListForCountReqVo);


        orderListForPercentageResVo.setStartTime(orderListForCountReqVo.getStartTime()).setEndTime(orderListForCountReqVo.getEndTime()).setDataType("2").setServType(orderListForCountReqVo.getServType());
        // Guards the denominator, new minus waiting, against zero.
        if (inquiryAdmissionEntities.isEmpty() || newAdmissionEntities.size() - inquiryAdmissionEntitiesOrder.size() == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            // One decimal as a percentage, for example 8 / (20 - 4) * 100 gives "50.0".
            orderListForPercentageResVo.setDataInfo(String.format("%.1f", ((double) inquiryAdmissionEntities.size() / (newAdmissionEntities.size() - inquiryAdmissionEntitiesOrder.size()) * 100)));
        }
        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**
     * Returns, as dataType "3", completed orders divided by orders that have a convert-to-manual
     * time.
     */
    private BaseResponse<OrderListForPercentageResVo> calculateCompleteOrderRate(OrderListForCountReqVo vo){
        //该时间内所有订单
        vo.setStatusList(null);
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderStatusCount(vo);
        //该时间内有转人工时间的订单
        List<OrderCountForMangVo> admissionOrder = allOrderList.stream().filter(order -> Objects.nonNull(order.getConvertWaitTime())).collect(Collectors.toList());
        // 该时间内已完成订单
        List<Integer> completeOrderType = new ArrayList<>();
        completeOrderType.add(7);
        completeOrderType.add(8);
        completeOrderType.add(9);
        // Set only after the first query. The request keeps statuses 7, 8 and 9 when the method
        // returns.
        vo.setStatusList(completeOrderType);
        List<OrderCountForMangVo> completeOrder = orderMapper.selectOrderStatusCount(vo);

        orderListForPercentageResVo.setStartTime(vo.getStartTime()).setEndTime(vo.getEndTime()).setDataType("3").setServType(vo.getServType());
        if (Objects.isNull(admissionOrder) || Objects.isNull(completeOrder) || admissionOrder.size() == 0 || completeOrder.size() == 0) {
            orderListForPercentageResVo.setDataInfo("0.0");
        } else {
            // Written as a fraction with three decimals, not a percentage: 3 / 4 gives "0.750".
            orderListForPercentageResVo.setDataInfo(String.format("%.3f", ((double) completeOrder.size() / admissionOrder.size())));
        }
        log.info("订单完成率" + orderListForPercentageResVo);
        return BaseResponse.success(orderListForPercentageResVo);
    }
}
