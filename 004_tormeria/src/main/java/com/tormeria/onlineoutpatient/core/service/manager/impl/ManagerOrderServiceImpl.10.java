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
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportDocDeptDateRanking;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds per-doctor order statistics for the management side and exports them to Excel.
 */
@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Returns one ranking row per doctor and department, with received, new and completed counts,
     * average response time, and rates, sorted and filtered by the request.
     */
    @Override
    public BaseResponse<DocDeptDateRankingResVO> docDataRanking(OrderListForCountReqVo orderListForCountReqVo) {
        // The request object is changed in place, so passing the same object in again appends the
        // time suffix a second time. A date-only start becomes midnight, and the end gets a
        // 24:00:00 bound so the whole last day is in range.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 24:00:00");
        DocDeptDateRankingResVO docDeptDateRankingResVO = new DocDeptDateRankingResVO();
        List<DocDeptDateRankingVO> docDeptDateRankingVOList = new ArrayList<>();
        List<DocDeptDateRankingVO> docDeptDateRankingVOLists = new ArrayList<>();
        // Raw rows, one per order, from which all counts below are derived by filtering on doctor
        // name and department id.
        List<OrderCountForMangVo> list = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        List<OrderCountForMangVo> orderListForCountList = this.replaceNewDeptName(list);
        //条件筛选去重
        //去除科室下医生重复的记录
        List<OrderCountForMangVo> data = orderListForCountList.stream().collect(
            Collectors.collectingAndThen(
                Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDeptId() + o.getDoctorName()))), ArrayList::new)
        )
            .stream().filter(x -> x.getDeptName() != null)
            .collect(Collectors.toList());

        // One result row per distinct department id plus doctor name. Rows come out in the key's
        // string order, because the TreeSet kept only the first row seen for each key and dropped
        // rows with no department name.
        for (OrderCountForMangVo doctor : data) {
            DocDeptDateRankingVO docDeptDateRankingVO = new DocDeptDateRankingVO();
            //所有订单
            List<OrderCountForMangVo> newOrderCount = orderListForCountList.stream()
                .filter(x -> x.getStartTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()))
                .collect(Collectors.toList());

            //新开订单
            List<OrderCountForMangVo> orderCountForMang = orderListForCountList.stream()
                .filter(x -> x.getStatus() != 65 && x.getDoctorName() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()))
                .collect(Collectors.toList());

            //完成订单
            List<OrderCountForMangVo> completeNewOrdersList = orderListForCountList.stream()
                .filter(x -> x.getStartTime() != null && x.getDoctorName() != null && x.getStatus() != 65 && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId()) && x.getSecondsCount() != null)
                .collect(Collectors.toList());
            docDeptDateRankingVO.setDeptName(doctor.getDeptName())
                .setDocName(doctor.getDoctorName())
                .setOrdersReceived(orderListForCountList.stream()
                    .filter(x -> x.getReceptionTime() != null && x.getStartTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size())
                .setHospitalId(orderListForCountReqVo.getHospitalId())
                .setNewOrderCount(orderCountForMang.size());

            // 有接单时间才计算已接单数，平均响应时间，接单率
            List<OrderCountForMangVo> processingOrder = orderListForCountList.stream().filter(order -> Objects.nonNull(order.getReceptionTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList());
            // Orders with a conversion wait time form the denominator of the received rate.
            List<OrderCountForMangVo> admissionOrder = orderListForCountList.stream().filter(order -> Objects.nonNull(order.getConvertWaitTime()) && order.getDoctorName().equals(doctor.getDoctorName()) && order.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList());

            // With no received orders there is nothing to average, so this also avoids dividing by
            // zero below.
            if (processingOrder.size() == 0) {
                docDeptDateRankingVO.setAvgReceiveTime(0);
            }else{
                //平均响应时间（分钟）
                int sumWaitTime = 0;

                for (int i = 0; i < processingOrder.size(); i++) {
                    // Only orders with both times add seconds to the sum.
                    if (Objects.nonNull(processingOrder.get(i).getStartTime()) && Objects.nonNull(processingOrder.get(i).getConvertWaitTime())) {
                        int differTime = DateUtils.secondBetween(processingOrder.get(i).getConvertWaitTime(), processingOrder.get(i).getStartTime());
                        sumWaitTime += differTime;
                    }
                }
                // Integer division truncates twice. The divisor counts every order with a
                // reception time, even ones skipped above for lacking a time. For example, 300 s
                // and 150 s over 3 orders gives 450 / 60 = 7, and 7 / 3 = 2 minutes.
                int ave = sumWaitTime / 60 / processingOrder.size();
                docDeptDateRankingVO.setAvgReceiveTime(ave);

            }

            // Both counts must be non-zero. This guards the divisor and reports 0 rather than a
            // ratio built on an empty side.
            if (processingOrder.size() == 0 || admissionOrder.size() == 0) {
                docDeptDateRankingVO.setOrdersReceivedRate(0.00);
            } else {
                //接单率
                docDeptDateRankingVO.setOrdersReceivedRate((double) processingOrder.size() / admissionOrder.size());
            }

            // Completion counts rows in status 2, 7, 8 or 9 that have both start and end times,
            // over the new-order count. The cast makes the division floating point, for example 3
            // / 4 = 0.75.
            if (orderCountForMang.size() == 0) {
                //订单完成率
                docDeptDateRankingVO.setCompletionRate(0.00);
            } else {
                //订单完成率
                docDeptDateRankingVO.setCompletionRate((double) orderListForCountList.stream().filter(x -> (x.getStatus() == 2 || x.getStatus() == 7 || x.getStatus() == 8 || x.getStatus() == 9)
                    && x.getStartTime() != null && x.getEndTime() != null && x.getDoctorName().equals(doctor.getDoctorName()) && x.getDeptId().equals(doctor.getDeptId())).collect(Collectors.toList()).size()
                    / orderCountForMang.size());
            }

            docDeptDateRankingVOList.add(docDeptDateRankingVO);
        }

        //降序
        if (!Objects.isNull(orderListForCountReqVo.getSortType())) {
            // Each later matching field replaces the earlier sort, so when several fields are set
            // the last one checked wins, with received rate taking precedence.
            if ("1".equals(orderListForCountReqVo.getSortType())) {
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    //平均接单时间降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    //已接单数降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    //完成率降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    //新开订单数降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount).reversed())
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    //接单率降序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate).reversed())
                        .collect(Collectors.toList());
                }

                //升序
            } else if ("2".equals(orderListForCountReqVo.getSortType())) {

                // The same override order applies to the ascending branch.
                if (orderListForCountReqVo.getAvgReceiveTime() != null && !"".equals(orderListForCountReqVo.getAvgReceiveTime())) {
                    //平均接单时间升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getAvgReceiveTime))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceived() != null && !"".equals(orderListForCountReqVo.getOrdersReceived())) {
                    //已接单数升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getCompletionRate() != null && !"".equals(orderListForCountReqVo.getCompletionRate())) {
                    //完成率升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getCompletionRate))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getNewOrderCount() != null && !"".equals(orderListForCountReqVo.getNewOrderCount())) {
                    //新开订单数升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getNewOrderCount))
                        .collect(Collectors.toList());
                }

                if (orderListForCountReqVo.getOrdersReceivedRate() != null && !"".equals(orderListForCountReqVo.getOrdersReceivedRate())) {
                    //接单率升序排列
                    docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                        .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceivedRate))
                        .collect(Collectors.toList());
                }

            }
        } else {
            // 默认按照已接单数排序
            docDeptDateRankingVOLists = docDeptDateRankingVOList.stream()
                .sorted(Comparator.comparing(DocDeptDateRankingVO::getOrdersReceived))
                .collect(Collectors.toList());
        }

        //根据医院id筛选
        if (Objects.nonNull(orderListForCountReqVo.getHospitalId())) {
            //添加百分比，乘以100保留一位小数
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            // Turns the ratio into a one-decimal percentage. For example, 0.4567 becomes 45.67,
            // which formats to "45.7" and parses back to 45.7.
            docDeptDateRankingVOLists.forEach(x -> x.setOrdersReceivedRate(Double.parseDouble(String.format("%.1f", (x.getOrdersReceivedRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getHospitalId().equals(orderListForCountReqVo.getHospitalId()))
                .collect(Collectors.toList())));
        }

        //根据科室id筛选
        if (Objects.nonNull(orderListForCountReqVo.getDeptId())) {
            // In this branch only the completion rate is scaled to a percentage, and the received
            // rate stays a plain ratio.
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getDeptId().equals(orderListForCountReqVo.getDeptId()))
                .collect(Collectors.toList())));
        }

        // Any request with a hospital id has already returned above.
        if (Objects.nonNull(orderListForCountReqVo.getHospitalId()) && Objects.nonNull(orderListForCountReqVo.getDeptId())) {
            docDeptDateRankingVOLists.forEach(x -> x.setCompletionRate(Double.parseDouble(String.format("%.1f", (x.getCompletionRate() * 100)))));
            return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists.stream()
                .filter(x -> x.getDeptId().equals(orderListForCountReqVo.getDeptId()) && x.getHospitalId().equals(orderListForCountReqVo.getHospitalId()))
                .collect(Collectors.toList())));
        }
        // With no hospital or department id, both rates stay as raw ratios.
        return BaseResponse.success(docDeptDateRankingResVO.setDataType(1).setDocDeptDateRankingVOList(docDeptDateRankingVOLists));
    }

    /**
     * Gives every row of a department the name found on that department's most recently created
     * order, so a renamed department shows under one current name. The passed list is changed in
     * place and that same instance is returned.
     */
    private List<OrderCountForMangVo> replaceNewDeptName(List<OrderCountForMangVo> list) {
        //所有订单按照订单创建时间倒序排序
        List<OrderCountForMangVo> sortList = list.stream().sorted(Comparator.comparing(OrderCountForMangVo::getCreateTime, Comparator.reverseOrder())).collect(Collectors.toList());
        //根据科室id进行分组，所有订单数据按照订单创建时间倒序，根据此顺序排列，分组后的每个组内也是按照订单创建时间倒序排列
        LinkedHashMap<String, List<OrderCountForMangVo>> map = sortList.stream()
            .collect(Collectors.groupingBy(OrderCountForMangVo::getDeptId, LinkedHashMap::new, Collectors.toList()));
        Map<String, String> hashMap = new HashMap<>(20);
        for (Map.Entry<String, List<OrderCountForMangVo>> entry : map.entrySet()) {
            // Groups keep the newest-first order, so index 0 holds the latest name. Groups from
            // groupingBy are never empty, so get(0) has an element.
            hashMap.put(entry.getKey(), entry.getValue().get(0).getDeptName());
        }

        // Every row is rewritten, including older rows that carried a previous name.
        list.stream().forEach(item -> {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (Objects.equals(item.getDeptId(), entry.getKey())) {
                    item.setDeptName(entry.getValue());
                }
            }
        });
        return list;
    }

    /**
     * 医生数据排列导出
     */
    @Override
    public BaseResponse docDataRankingExport(OrderListForCountReqVo orderListForCountReqVo, HttpServletResponse response) {

        // Reuses the ranking, so the export has the same order, filters and rate scaling.
        BaseResponse<DocDeptDateRankingResVO> docDeptDateRankingResVOBaseResponse = this.docDataRanking(orderListForCountReqVo);
        if (docDeptDateRankingResVOBaseResponse.isSuccess()) {
            DocDeptDateRankingResVO docDeptDateRankingResVO = docDeptDateRankingResVOBaseResponse.getData();
            List<DocDeptDateRankingVO> docDeptDateRankingVOList = docDeptDateRankingResVO.getDocDeptDateRankingVOList();
            List<ExportDocDeptDateRanking> exportDocDeptDateRankingList = new ArrayList<>();
            for (int i = 0; i < docDeptDateRankingVOList.size(); i++) {
                DocDeptDateRankingVO docDeptDateRankingVO = docDeptDateRankingVOList.get(i);

                ExportDocDeptDateRanking exportDocDeptDateRanking = new ExportDocDeptDateRanking();
                BeanUtils.copyProperties(docDeptDateRankingVO, exportDocDeptDateRanking);
                exportDocDeptDateRanking.setAvgReceiveTime(this.toHourMinute(docDeptDateRankingVO.getAvgReceiveTime()));

                // The stored value gets a percent sign as it is. It was multiplied by 100 only
                // when a hospital id was given.
                exportDocDeptDateRanking.setOrdersReceivedRate(docDeptDateRankingVO.getOrdersReceivedRate() + "%");
                // Rank is 1-based and follows the returned sort order.
                exportDocDeptDateRanking.setRanking(i + 1);
                exportDocDeptDateRankingList.add(exportDocDeptDateRanking);
            }
            log.info("医生数据排行的导出excel为:{}", JSON.toJSONString(exportDocDeptDateRankingList));
            //获取当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // A timestamp down to the second makes each exported file name distinct per second.
            String dateTime = simpleDateFormat.format(new Date());
            String fileName = "医生数据排行" + dateTime;
            ExcelUtils.exportExcel(exportDocDeptDateRankingList, null, null,
                ExportDocDeptDateRanking.class, fileName, true, response);
            return BaseResponse.success();
        }
        // On failure the ranking response is passed back unchanged and no file is written.
        return docDeptDateRankingResVOBaseResponse;
    }
}
