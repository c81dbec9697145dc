package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.OrderCountForMangVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderListForCountResVo;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class ManagerOrderServiceImpl implements ManagerOrderService {
    private static final Logger log = LoggerFactory.getLogger(ManagerOrderServiceImpl.class);
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Maps a filter status to the list of admission status values a query should match.
     */
    public List<Integer> buildStatusList(Integer status) {
        List<Integer> list = new ArrayList<>();
        // status must not be null, since equals is called on it. 4, 7 and 40 each expand to a
        // group of statuses, and any other value is passed through as a one-element list.
        if(status.equals(4)){
            //已退款、已失效
            list.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            list.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
            list.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
            list.add(AdmissionStatusEnum.RETIRED.getValue());
            list.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            list.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            list.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue());
            list.add(AdmissionStatusEnum.EXPIRED.getValue());
            list.add(AdmissionStatusEnum.CANCEL.getValue());
            list.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            list.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
            list.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
        } else if (status.equals(7)) {
            //已完成
            list.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            list.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
            list.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        }else if(Integer.valueOf(40).equals(status)){

            /**
             * 转院相关状态
             * */
            list.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
            list.add(AdmissionStatusEnum.REFERRAL.getValue());
            list.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());

        }else{
            list.add(status);
        }
        return list;
    }

    @Override
    public BaseResponse<List<OrderIdAndDealSeqRes>> getOrderListBypatientId(String patientId) {
        List<OrderIdAndDealSeqRes> orderBypatientIdList = orderMapper.getOrderListBypatientId(patientId);
        // A null or empty mapper result becomes an empty list, so callers get a list and never
        // null.
        if (CollectionUtils.isEmpty(orderBypatientIdList)) {
            return BaseResponse.success(new ArrayList());
        }
        return BaseResponse.success(orderBypatientIdList);
    }



    /**
     * 获取订单信息
     * @param orderListForCountReqVo 统计查询条件
     * @return OrderListForCountResVo
     */
    @Override
    public BaseResponse<List<OrderListForCountResVo>> getOrderList(OrderListForCountReqVo orderListForCountReqVo){

        List<OrderListForCountResVo> orderListForCountList = new ArrayList<>();

        List<OrderListForCountResVo> orderListZX = getOrderListZX(orderListForCountReqVo);
        log.info("获取订单数据-咨询-出参{}",JSON.toJSONString(orderListZX));

        // The consultation step left the shared request with servType HOS, defaulted dates and
        // appended times. This resets only servType, so getOrderListFZ receives the already
        // expanded time range.
        orderListForCountReqVo.setServType(ServiceTypeEnum.NOS.getValue());
        List<OrderListForCountResVo> orderListFZ = getOrderListFZ(orderListForCountReqVo);
        log.info("获取订单数据-复诊-出参{}",JSON.toJSONString(orderListFZ));

        //组装数据
        orderListZX.addAll(orderListFZ);
        // Consultation items come first, then the follow-up items, each in the order its method
        // built them.
        orderListForCountList.addAll(orderListZX);
        log.info("获取订单数据出参{}",orderListForCountList.toString());

        return BaseResponse.success(orderListForCountList);

    }

    /**
     * 获取订单信息 咨询数据统计
     */
    private List<OrderListForCountResVo> getOrderListZX(OrderListForCountReqVo orderListForCountReqVo) {
        List<OrderListForCountResVo> orderResList = new ArrayList<>();
        //新增患者数
        OrderListForCountResVo newPatientZX = new OrderListForCountResVo();
        //已完成
        OrderListForCountResVo completedZX = new OrderListForCountResVo();
        //已失效
        OrderListForCountResVo expiredZX = new OrderListForCountResVo();
        //进行中
        OrderListForCountResVo undoneZX = new OrderListForCountResVo();
        //新增订单数
        OrderListForCountResVo newOrderZX = new OrderListForCountResVo();
        //订单新增总金额
        OrderListForCountResVo newAmountZX = new OrderListForCountResVo();
        //已完成订单金额
        OrderListForCountResVo completedAmountZX = new OrderListForCountResVo();
        //退款金额
        OrderListForCountResVo refunAmountZX = new OrderListForCountResVo();
        //超时
        OrderListForCountResVo timeOutOrderZX = new OrderListForCountResVo();
        //已退款
        OrderListForCountResVo refundOrderZX = new OrderListForCountResVo();

        /**
         * 咨询-已失效
         */

        expiredZX.setStartTime(orderListForCountReqVo.getStartTime());
        // These fields are copied before the blank-date default and the time suffixes below, so
        // every returned item carries the dates as the caller sent them, blank ones included, not
        // yesterday's date.
        expiredZX.setEndTime(orderListForCountReqVo.getEndTime());
        expiredZX.setServType(ServiceTypeEnum.HOS.getValue());
        expiredZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
        expiredZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-进行中
         */
        undoneZX.setStartTime(orderListForCountReqVo.getStartTime());
        undoneZX.setEndTime(orderListForCountReqVo.getEndTime());
        undoneZX.setServType(ServiceTypeEnum.HOS.getValue());
        undoneZX.setOrderStatus(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
        undoneZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已完成
         */
        completedZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
        completedZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-发起咨询
         */
        newOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        newOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        newOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        newOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.OK.getValue());
        newOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-新增患者
         */
        newPatientZX.setStartTime(orderListForCountReqVo.getStartTime());
        newPatientZX.setEndTime(orderListForCountReqVo.getEndTime());
        newPatientZX.setServType(ServiceTypeEnum.HOS.getValue());
        newPatientZX.setOrderStatus(ImmediateConsultationVoTypeEnum.WAIT_ADMISSION.getValue());
        // New patients is the only item with FORBID as unit; all the others use ALLOW.
        newPatientZX.setUnit(WhetherEnum.FORBID.getValue());
        /**
         * 咨询-超时
         */
        timeOutOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        timeOutOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        timeOutOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        timeOutOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.TIMEOUT_ORDER.getValue());
        timeOutOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已退款
         */
        refundOrderZX.setStartTime(orderListForCountReqVo.getStartTime());
        refundOrderZX.setEndTime(orderListForCountReqVo.getEndTime());
        refundOrderZX.setServType(ServiceTypeEnum.HOS.getValue());
        refundOrderZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUND_ORDER.getValue());
        refundOrderZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-订单新增金额
         */
        newAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        newAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        newAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        newAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.NEW_MOUNT.getValue());
        newAmountZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-已完成订单金额
         */
        completedAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        completedAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        completedAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        completedAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.COMPLETED_AMOUNT.getValue());
        completedAmountZX.setUnit(WhetherEnum.ALLOW.getValue());
        /**
         * 咨询-退款订单金额
         */
        refunAmountZX.setStartTime(orderListForCountReqVo.getStartTime());
        refunAmountZX.setEndTime(orderListForCountReqVo.getEndTime());
        refunAmountZX.setServType(ServiceTypeEnum.HOS.getValue());
        refunAmountZX.setOrderStatus(ImmediateConsultationVoTypeEnum.REFUN_AMOUNT.getValue());
        refunAmountZX.setUnit(WhetherEnum.ALLOW.getValue());

        List<OrderCountForMangVo> admissionZxList;
        List<OrderCountForMangVo> admissionZxListCreateTime;

        //开始时间
        if (org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getStartTime()) ||
                org.apache.commons.lang.StringUtils.isEmpty(orderListForCountReqVo.getEndTime())) {
            //开始或结束时间为空时,取昨天
            String currentDateStr = DateUtils.getCurrentDateSimpleToString();
            // A range with only one end given is dropped, and both ends become yesterday.
            String yestarDayStr = DateUtils.getYestarDayToString(currentDateStr);
            orderListForCountReqVo.setStartTime(yestarDayStr);
            orderListForCountReqVo.setEndTime(yestarDayStr);
        }
        // Start and end must arrive as date-only strings; the suffixes widen them to whole days,
        // so a date d becomes "d 00:00:00" to "d 23:59:59". The request is changed in place, so
        // running this twice on one request would append the times again.
        orderListForCountReqVo.setStartTime(orderListForCountReqVo.getStartTime() + " 00:00:00");
        orderListForCountReqVo.setEndTime(orderListForCountReqVo.getEndTime() + " 23:59:59");
        orderListForCountReqVo.setServType(ServiceTypeEnum.HOS.getValue());
        log.info("咨询入参{}",orderListForCountReqVo.toString());

        admissionZxList = orderMapper.selectOrderDocCount(orderListForCountReqVo);
        log.info("咨询更新时间数据{}",JSON.toJSONString(admissionZxList));

        admissionZxListCreateTime = orderMapper.selectOrderCountByCreateTime(orderListForCountReqVo);
        log.info("咨询创建时间数据{}",JSON.toJSONString(admissionZxListCreateTime));
        //保留两位小数
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // When both queries are empty, every count is 0 and every amount is "0.00". If only the
        // update-time list is empty, the other branch runs and yields the same zeros.
        if (CollectionUtils.isEmpty(admissionZxListCreateTime) && CollectionUtils.isEmpty(admissionZxList)) {
            expiredZX.setCount(0);
            undoneZX.setCount(0);
            completedZX.setCount(0);
            newOrderZX.setCount(0);
            newPatientZX.setCount(0);
            timeOutOrderZX.setCount(0);
            refundOrderZX.setCount(0);
            // DecimalFormat "0.00" always renders two decimals, so 0 becomes "0.00" and 12.5
            // becomes "12.50".
            newAmountZX.setOrderMoney(decimalFormat.format(0D));
            completedAmountZX.setOrderMoney(decimalFormat.format(0D));
            refunAmountZX.setOrderMoney(decimalFormat.format(0D));
        }else {
            // Only admissionZxList feeds the counts and sums; the create-time list only decides
            // whether the zero branch runs. The refund amount sums ownCost over the expired list
            // where refundTime is set, not over admRefundList. New patients are counted by
            // distinct patientId through a TreeSet keyed on it.
            ArrayList<OrderCountForMangVo> admCompleteList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admUndoneList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admExpiredList = new ArrayList<>();
            ArrayList<OrderCountForMangVo> admTimeOutList = new ArrayList<>();
            List<OrderCountForMangVo> admRefundList = new ArrayList<>();
            // The checks are separate ifs, not else-if, so one record can fall into several
            // buckets. A status outside all of them still counts toward new orders and new
            // patients.
            for (OrderCountForMangVo adm :admissionZxList){//按更新时间查询的列表
                if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {//进行中
                    admUndoneList.add(adm);
                }
                if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus()) ||
                        AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {//已完成
                    admCompleteList.add(adm);
                }
                if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus())||
                        AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {  //超时
                    admTimeOutList.add(adm);
                }
                //退款列表
                if("3".equals(adm.getStatusOrder())|| "6".equals(adm.getStatusOrder())){
                    admRefundList.add(adm);
                    //金额为零的不算退款
                    BigDecimal bigDecimal = new BigDecimal("0.00");
                    // The filter runs after each added refund and drops any row whose payAmount
                    // equals 0.00. BigDecimal.equals also compares scale, so only a zero with two
                    // decimal places is dropped, while 0 or 0.0 stays counted.
                    admRefundList = admRefundList.stream().filter(item -> !bigDecimal.equals(item.getPayAmount())).collect(Collectors.toList());
                }
                if (orderInvalidStatus(adm.getStatus())){
                    admExpiredList.add(adm);
                }
            }
            //已失效
            expiredZX.setCount(admExpiredList.size());
            //进行中数
            undoneZX.setCount(admUndoneList.size());
            //已完成数
            completedZX.setCount(admCompleteList.size());
            //新增订单总数
            newOrderZX.setCount(admissionZxList.size());
            //超时
            timeOutOrderZX.setCount(admTimeOutList.size());
            //退款订单
            refundOrderZX.setCount(admRefundList.size());
            //完成订单金额
            completedAmountZX.setOrderMoney(decimalFormat.format(admCompleteList.stream().filter(x -> x.getOwnCost() != null)
                    .map(x -> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO, BigDecimal::add)));
            //退款金额
            refunAmountZX.setOrderMoney(decimalFormat.format(admExpiredList.stream().filter(x -> x.getOwnCost() != null && x.getRefundTime() != null)
                    .map(x-> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO,BigDecimal::add)));
            //订单新增总金额
            newAmountZX.setOrderMoney(decimalFormat.format(admissionZxList.stream().filter(x->x.getOwnCost()!= null)
                    .map(x-> new BigDecimal(x.getOwnCost())).reduce(BigDecimal.ZERO,BigDecimal::add)));
            //按患者去重
            ArrayList<OrderCountForMangVo> collect = admissionZxList.stream()
                    .collect(Collectors.collectingAndThen(
                            Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(OrderCountForMangVo::getPatientId))), ArrayList::new));

            //新增患者数
            newPatientZX.setCount(collect.size());
        }
        // Items are added in this fixed order regardless of the order they were prepared in, and
        // each carries its own orderStatus tag.
        orderResList.add(completedZX);
        orderResList.add(newOrderZX);
        orderResList.add(undoneZX);
        orderResList.add(expiredZX);
        orderResList.add(newPatientZX);
        orderResList.add(newAmountZX);
        orderResList.add(completedAmountZX);
        orderResList.add(timeOutOrderZX);
        orderResList.add(refundOrderZX);
        orderResList.add(refunAmountZX);
        return orderResList;
    }

}
