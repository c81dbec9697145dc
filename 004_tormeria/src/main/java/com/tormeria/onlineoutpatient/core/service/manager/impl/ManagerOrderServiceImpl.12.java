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
import com.tormeria.onlineoutpatient.core.vo.dashboard.ExportOrderDocResDto;
import com.tormeria.onlineoutpatient.core.vo.dashboard.OrderListForPercentageResVo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ManagerOrderServiceImpl implements  ManagerOrderService{

    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Returns invalid orders divided by orders created in the range, as dataType "6". Example: 12
     * invalid out of 40 gives "0.300".
     */
    private BaseResponse<OrderListForPercentageResVo> calculateInvalidOrderRate(OrderListForCountReqVo vo){

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        //根据创建时间获取的所有挂号数量
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderCountByCreateTime(vo);

        //1-查询无效单数量，需要根据状态查
        Integer[] invalidOrderStatus = new Integer[]{0,4,5,6,111,112,113,11,30,10,15,114,115,50,45,46};//无效状态

        // This overwrites the caller's status list. The creation-time query above runs first, so
        // it is not filtered by these statuses.
        List<Integer> invalidOrderType = new ArrayList<>();
        invalidOrderType.addAll(Arrays.asList(invalidOrderStatus));
        vo.setStatusList(invalidOrderType);
        List<OrderCountForMangVo> invalidOrder = orderMapper.selectOrderStatusCount(vo);

        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("6")
                .setServType(vo.getServType());


        //值为空处理
        if(Objects.isNull(allOrderList)||Objects.isNull(invalidOrder)||allOrderList.size()==0||invalidOrder.size()==0){
            // If either list is empty, the result is the literal "0.0" and no ratio is computed.
            orderListForPercentageResVo.setDataInfo("0.0");
        }else {
            //计算比例
            double rate = (double) invalidOrder.size() / allOrderList.size();
            orderListForPercentageResVo.setDataInfo(String.format("%.3f",rate));
        }


        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**入院统计率*/
    private BaseResponse<OrderListForPercentageResVo> calculateAdmissionOrderRate(OrderListForCountReqVo vo){
        //status查询设置为null查询所有订单
        vo.setStatusList(null);

        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();
        //所有订单状态count数据
        List<OrderCountForMangVo> allOrderList = orderMapper.selectOrderStatusCount(vo);

        //筛选有过入院待接诊状态的订单
        List<OrderCountForMangVo> admissionOrder =  allOrderList.stream().filter((order)->Objects.nonNull(order.getConvertWaitTime())).collect(Collectors.toList());

        //筛选真正入院接诊的订单
        List<OrderCountForMangVo> processingOrder =  allOrderList.stream().filter((order)->Objects.nonNull(order.getReceptionTime())).collect(Collectors.toList());


        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("5")
                .setServType(vo.getServType());

        //值为空处理
        if(Objects.isNull(admissionOrder)||Objects.isNull(processingOrder)||admissionOrder.size()==0||processingOrder.size()==0){
            orderListForPercentageResVo.setDataInfo("0.0");
        }else {
            //计算入院接诊比例
            double rate = (double) processingOrder.size() / admissionOrder.size();
            orderListForPercentageResVo.setDataInfo(String.format("%.3f",rate));
        }

        return BaseResponse.success(orderListForPercentageResVo);
    }

    /**入院患者平均等待时间*/
    private BaseResponse<OrderListForPercentageResVo> patientAverageWaitTime(OrderListForCountReqVo vo){
        OrderListForPercentageResVo orderListForPercentageResVo = new OrderListForPercentageResVo();

        List<OrderCountForMangVo> haveReceptionTimeList = orderMapper.selectOrderStatusCount(vo);

        List<OrderCountForMangVo> collet = haveReceptionTimeList.stream().filter((item) -> Objects.nonNull(item.getReceptionTime())).collect(Collectors.toList());


        //获取等待时间并累加求取等待时长（等待时长=开始患者就诊时间 - 推送待入院时间） 单位：秒
        int sumWaitTime = 0;

        if(!collet.isEmpty()&&collet.size()>0){
            for(int i=0;i<collet.size();i++){
                // Orders missing either time add nothing to the sum, but they are still counted in
                // the divisor below.
                if(Objects.nonNull(collet.get(i).getStartTime())&&Objects.nonNull(collet.get(i).getConvertWaitTime())){
                    int differTime = DateUtils.secondBetween(collet.get(i).getConvertWaitTime(), collet.get(i).getStartTime());
                    sumWaitTime+=differTime;
                }
            }
        }

        orderListForPercentageResVo.setStartTime(vo.getStartTime())
                .setEndTime(vo.getEndTime())
                .setDataType("7")
                .setServType(vo.getServType());

        //时间值为空处理
        if(!Objects.isNull(collet)&&collet.size()>0){

            //平均等待时长（分钟）
            int ave = sumWaitTime/60/collet.size();
            orderListForPercentageResVo.setDataInfo(String.valueOf(ave));

        }else {
            orderListForPercentageResVo.setDataInfo("0.0");
        }


        return BaseResponse.success(orderListForPercentageResVo);


    }

    /**
     * Returns the completion percentage as dataType "3". Example: 9 completed of 12 created gives
     * "75.0".
     */
    private BaseResponse<OrderListForPercentageResVo>  orderCompletionRate(OrderListForCountReqVo orderListForCountReqVo){
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime());
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime());
        OrderListForPercentageResVo orderCompletionRate = new OrderListForPercentageResVo();

        //根据创建时间获取的所有挂号数量
        List<OrderCountForMangVo> completeNewOrdersList = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);

        //查询已完成的挂号数量
        List<Integer> completedList=new ArrayList<>();
        // These are the statuses counted as completed. They are set after the creation-time query,
        // so that query is not filtered by them.
        completedList.add(7);
        completedList.add(8);
        completedList.add(9);
        orderListForCountReqVo.setStatusList(completedList);
        List<OrderCountForMangVo> completeOrdersList = orderMapper.selectOrderStatusCount(orderListForCountReqVo);

        int completedSum =0; //已完成
        int newOrderSum =0  ; //新增挂号
        if(!completeNewOrdersList.isEmpty()){
            newOrderSum = completeNewOrdersList.size();
        }
        if(!completeOrdersList.isEmpty()){
            completedSum = completeOrdersList.size();
        }

        orderCompletionRate.setStartTime(orderListForCountReqVo.getStartTime())
                .setEndTime(orderListForCountReqVo.getEndTime())
                .setDataType("3")
                .setServType(orderListForCountReqVo.getServType());

        //值为空处理
        if(completedSum==0||newOrderSum==0){
            orderCompletionRate.setDataInfo("0.0");
        }else {
            //已完成挂号/新增挂号人数 ×100%
            orderCompletionRate.setDataInfo(String.format("%.1f",((double) completedSum/newOrderSum)*100));
        }

        return BaseResponse.success(orderCompletionRate);
    }

    @Override
    public BaseResponse<List<ExportOrderDocResDto>> exportOrderDocList(OrderListForCountReqVo orderListForCountReqVo){
        List<ExportOrderDocResDto> objects = new ArrayList<>();

        List<ExportOrderDocResDto> orderDocLists = getOrderDocLists(orderListForCountReqVo);

        objects.addAll(orderDocLists);

        return BaseResponse.success(objects);
    }

    /**
     * Forces the service type to NOS on the caller's request before building the export.
     */
    private List<ExportOrderDocResDto> getOrderDocLists(OrderListForCountReqVo orderListForCountReqVo) {

        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());

        List<ExportOrderDocResDto> orderListDocListFZ = getOrderListDocListFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}", JSON.toJSONString(orderListDocListFZ));
        return orderListDocListFZ;


    }

    /**
     * Builds one export entry per doctor, each holding one row per creation day with counts and
     * amounts.
     */
    private List<ExportOrderDocResDto> getOrderListDocListFZ(OrderListForCountReqVo orderListForCountReqVo) {

        List<ExportOrderDocResDto> exportOrderDocResDtos = new ArrayList<>();

        // Keeps only the first 10 characters, the date part, so the time suffixes added below are
        // not appended twice. A null time stays null and falls into the yesterday default.
        orderListForCountReqVo.setStartTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getStartTime(), 0, 10));
        orderListForCountReqVo.setEndTime(org.apache.commons.lang.StringUtils.substring(orderListForCountReqVo.getEndTime(), 0, 10));

        OrderListForCountResVo undoneFZ = new OrderListForCountResVo();
        OrderListForCountResVo newOrderFZ = new OrderListForCountResVo();
        OrderListForCountResVo expiredFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedFZ = new OrderListForCountResVo();
        OrderListForCountResVo newPatientFZ = new OrderListForCountResVo();
        OrderListForCountResVo newAmountFZ = new OrderListForCountResVo();
        OrderListForCountResVo completedAmountFZ  = new OrderListForCountResVo();
        OrderListForCountResVo refunAmountFZ = new OrderListForCountResVo();

        // These eight holders are created once and overwritten for every doctor and day. Only
        // their counts and amounts are copied into each ExportOrderFzResVo; the holders themselves
        // are never returned.
        expiredFZ.setEndTime(orderListForCountReqVo.getEndTime());
        expiredFZ.setServType(ServiceTypeEnum.NOS.getValue());
        expiredFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredFZ.setUnit(WhetherEnum.ALLOW.getValue());

        undoneFZ.setEndTime(orderListForCountReqVo.getEndTime());
        undoneFZ.setServType(ServiceTypeEnum.NOS.getValue());
        undoneFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newOrderFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newOrderFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderFZ.setUnit(WhetherEnum.ALLOW.getValue());

        newPatientFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newPatientFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        // Only the new-patient holder uses FORBID as its unit. All the other holders use ALLOW.
        newPatientFZ.setUnit(WhetherEnum.FORBID.getValue());

        newAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        newAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        completedAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        completedAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());

        refunAmountFZ.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountFZ.setServType(ServiceTypeEnum.NOS.getValue());
        refunAmountFZ.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountFZ.setUnit(WhetherEnum.ALLOW.getValue());




        // If either bound is missing, both are replaced with yesterday, so the export covers a
        // single day.
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) || org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }

        //时分秒补零
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime()+ " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime()+" 23:59:59");

        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());

        //统计-复诊
        log.info("复诊入参{}", orderListForCountReqVo.toString());
        List<OrderCountForMangVo> admissionFzList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("复诊更新时间数据{}", JSON.toJSONString(admissionFzList));
        List<OrderCountForMangVo> admissionFzListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("复诊创建时间数据{}", JSON.toJSONString(admissionFzListCreateTime));

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // When both queries return nothing, the zero values land only on the holders, and the
        // method returns an empty list.
        if (CollectionUtils.isEmpty(admissionFzListCreateTime) && CollectionUtils.isEmpty(admissionFzList)){
            expiredFZ.setCount(0);
            undoneFZ.setCount(0);
            completedFZ.setCount(0);
            newOrderFZ.setCount(0);
            newPatientFZ.setCount(0);

            newAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            completedAmountFZ.setOrderMoney(decimalFormat.format(0.00));
            refunAmountFZ.setOrderMoney(decimalFormat.format(0.00));
        }else {

            // Doctors are grouped by name, so two doctors with the same name are merged.
            // groupingBy rejects a null doctor name. If only the update-time list has rows, this
            // map is empty and no doctor is exported.
            Map<String, List<OrderCountForMangVo>> collect1 = admissionFzListCreateTime.stream().
                    filter(x -> x.getCreateTime()!=null)
                    .collect(Collectors.groupingBy(OrderCountForMangVo::getDoctorName));

            for (String s : collect1.keySet()) {
                ExportOrderDocResDto exportOrderDocResDto = new ExportOrderDocResDto();

                // The key is the day string from dateToSimpleString, so each entry holds one
                // doctor's orders created on that day.
                Map<String, List<OrderCountForMangVo>> collect = collect1.get(s).stream().
                        filter(x -> x.getCreateTime()!=null).collect(Collectors.toList()).stream()
                        .collect(Collectors.groupingBy(x -> DateUtils.dateToSimpleString(x.getCreateTime())));
                List<ExportOrderResDto> orderInfoList = new ArrayList<>();
                List<ExportOrderFzResVo> exportOrderFzResVoList = new ArrayList<>();
                // There is one ExportOrderResDto per doctor, and it holds every day row for that
                // doctor.
                ExportOrderResDto exportOrderResDto = new ExportOrderResDto();
                for (String s1 : collect.keySet()) {

                    // Expired and new-order counts come from the update-time rows
                    // (selectOrderDocCount), matched to this doctor and creation day. Undone and
                    // completed counts below come from the creation-time rows instead, so the
                    // per-day figures mix two queries.
                    List<OrderCountForMangVo> collect2 = admissionFzList.stream().filter(x -> x.getDoctorName().equals(s) && DateUtils.dateToSimpleString(x.getCreateTime()).equals(s1)).collect(Collectors.toList());


                    ExportOrderFzResVo exportOrderForFZ = new ExportOrderFzResVo();

                    // Both branches give the same string, because the map key was built with the
                    // same dateToSimpleString call.
                    if (collect.get(s1).size()==1){
                        exportOrderForFZ.setCreateTime(DateUtils.dateToSimpleString(collect.get(s1).get(0).getCreateTime()));
                    }else {
                        exportOrderForFZ.setCreateTime(s1);
                    }

                    List<OrderCountForMangVo> orderCountForMangVos = collect.get(s1);
                    expiredFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    undoneFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    completedFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newOrderFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newPatientFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    newAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    completedAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));
                    refunAmountFZ.setStartTime(DateUtils.dateToSimpleString(orderCountForMangVos.get(0).getCreateTime()));

                    expiredFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    undoneFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    completedFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newOrderFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newPatientFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    newAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    completedAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());
                    refunAmountFZ.setDocName(orderCountForMangVos.get(0).getDoctorName());

                    // Undone and completed rows are picked by admission status from the
                    // creation-time rows of this day.
                    ArrayList<OrderCountForMangVo> admUndoneList = orderCountForMangVos.stream().filter(x ->
                            AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));

                    ArrayList<OrderCountForMangVo> admCompleteList = orderCountForMangVos.stream().filter(x ->
                            AdmissionStatusEnum.FINISH_APPLY.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(x.getStatus())
                                    || AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));


                    // Expired rows are those that orderInvalidStatus accepts among the update-time
                    // rows. Their costs make up the refund amount.
                    ArrayList<OrderCountForMangVo> admExpiredList = collect2.stream().filter(x ->
                            orderInvalidStatus(x.getStatus())
                    ).collect(Collectors.toCollection(ArrayList::new));



                    expiredFZ.setCount(admExpiredList.size());
                    undoneFZ.setCount(admUndoneList.size());
                    completedFZ.setCount(admCompleteList.size());
                    newOrderFZ.setCount(collect2.size());

                    //已完成金额
                    completedAmountFZ.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    //退款金额
                    refunAmountFZ.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
                    //新开订单金额
                    newAmountFZ.setOrderMoney(decimalFormat.format(collect2.stream().filter(x -> x.getOwnCost()!=null).map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));

                    //新患者数量（按患者ID去重）
                    admissionFzListCreateTime = collect2.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));
                    newPatientFZ.setCount(admissionFzListCreateTime.size());

                    exportOrderForFZ.setNewOrder(newOrderFZ.getCount());
                    exportOrderForFZ.setCompleted(completedFZ.getCount());
                    exportOrderForFZ.setUndone(undoneFZ.getCount());
                    exportOrderForFZ.setExpired(expiredFZ.getCount());
                    exportOrderForFZ.setNewPatient(newPatientFZ.getCount());
                    // The amount strings already have two decimals, so this only turns them back
                    // into doubles: "15.50" becomes 15.5.
                    exportOrderForFZ.setNewMount(BigDecimal.valueOf(Double.parseDouble(newAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderForFZ.setCompletedAmount(BigDecimal.valueOf(Double.parseDouble(completedAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderForFZ.setRefunAmount(BigDecimal.valueOf(Double.parseDouble(refunAmountFZ.getOrderMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    exportOrderFzResVoList.add(exportOrderForFZ);
                }

                List<ExportOrderFzResVo> collect2 = exportOrderFzResVoList.stream().filter(x -> x.getCreateTime() != null && !"".equals(x.getCreateTime())).collect(Collectors.toList());


                // The day map has no defined order, so the rows are sorted by date ascending here.
                // Blank dates are removed first so that parsing them cannot fail.
                exportOrderResDto.setExportOrderFzResVoList(collect2.stream().sorted(Comparator.comparing(d -> DateUtils.stringToSimpleDate((d.getCreateTime())))).collect(Collectors.toList()));

                orderInfoList.add(exportOrderResDto);
                exportOrderDocResDto.setList(orderInfoList);
                exportOrderDocResDto.setName(s);
                exportOrderDocResDtos.add(exportOrderDocResDto);
            }

        }



        return exportOrderDocResDtos;
    }

}
