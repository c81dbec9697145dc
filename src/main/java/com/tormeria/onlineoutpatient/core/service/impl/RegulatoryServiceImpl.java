/*
 * Selects records for regulatory reporting inside a time window. Both queries share parseRange,
 * which defaults a blank start to the beginning of today and a blank end to the end of today, and
 * both apply the organ filter only when an organ id is given. The pay query returns paid or
 * refunded orders by payment time and leaves out rows flagged as test orders; the diagnosis query
 * returns admissions by end time. An unparsable time returns an error without querying.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.date.DateUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.QueryRegulatoryDataReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.RegulatoryService;
import java.util.Date;
import java.util.List;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 监管平台上报数据查询
 */
@Slf4j
@Service
public class RegulatoryServiceImpl implements RegulatoryService {

    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * 移动支付上报：时间段内支付（及之后退费）的订单
     */
    @Override
    public ResultData<?> queryAdmDataForPay(QueryRegulatoryDataReq queryRegulatoryDataReq) {
        Date[] range = parseRange(queryRegulatoryDataReq);
        if (range == null) {
            return new ResultData<>().error("开始时间、结束时间格式错误");
        }
        // The nested and wraps the or, so the test-order rule (is_test_order null or anything but
        // 1) does not loosen the organ, status and time conditions.
        List<OrderEntity> orders = orderMapper.selectList(new QueryWrapper<OrderEntity>()
                .eq(StringUtils.isNotBlank(queryRegulatoryDataReq.getOrganId()), "organ_id", queryRegulatoryDataReq.getOrganId())
                .in("status", OrderStatusEnum.PAID.getValue(), OrderStatusEnum.REFUNDED.getValue())
                .ge("payment_time", range[0])
                .le("payment_time", range[1])
                .and(w -> w.isNull("is_test_order").or().ne("is_test_order", 1))
                .orderByAsc("payment_time"));
        return new ResultData<List<OrderEntity>>().success(orders);
    }

    /**
     * 网络医疗上报：时间段内结束的就诊
     */
    @Override
    public ResultData<?> queryAdmDataForDiagnosis(QueryRegulatoryDataReq queryRegulatoryDataReq) {
        Date[] range = parseRange(queryRegulatoryDataReq);
        if (range == null) {
            return new ResultData<>().error("开始时间、结束时间格式错误");
        }
        // Ordered by end time ascending, the same way the pay query orders by payment time.
        List<AdmissionEntity> admissions = admissionMapper.selectList(new QueryWrapper<AdmissionEntity>()
                .eq(StringUtils.isNotBlank(queryRegulatoryDataReq.getOrganId()), "organ_id", queryRegulatoryDataReq.getOrganId())
                .in("status", AdmissionStatusEnum.FINISHED)
                .ge("end_time", range[0])
                .le("end_time", range[1])
                .orderByAsc("end_time"));
        return new ResultData<List<AdmissionEntity>>().success(admissions);
    }

    /**
     * 开始/结束时间；缺省时取当天
     */
    private Date[] parseRange(QueryRegulatoryDataReq req) {
        try {
            Date now = new Date();
            // Start is never stretched, so a date-only start parses to midnight and opens the
            // window at the beginning of that day.
            Date start = StringUtils.isBlank(req.getStartTime()) ? DateUtil.beginOfDay(now) : DateUtil.parse(req.getStartTime());
            Date end = StringUtils.isBlank(req.getEndTime()) ? DateUtil.endOfDay(now) : DateUtil.parse(req.getEndTime());
            // An end string of ten characters or fewer after trimming is treated as a bare date
            // and moved to the end of that day; otherwise a yyyy-MM-dd end would parse to midnight
            // and drop nearly the whole final day.
            if (StringUtils.isNotBlank(req.getEndTime()) && req.getEndTime().trim().length() <= 10) {
                end = DateUtil.endOfDay(end);
            }
            return new Date[]{start, end};
        } catch (Exception e) {
            log.warn("监管查询时间格式错误: {} - {}", req.getStartTime(), req.getEndTime());
            // Null tells both callers to answer with the format error instead of running the
            // query.
            return null;
        }
    }
}
