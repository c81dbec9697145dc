/*
 * Serves doctor service counts and per-organ registration and satisfaction figures, and leaves all
 * SQL aggregation to InquiryStatisticsMapper. The shared status list and the default satisfaction
 * are passed into the mapper on each call, so the counting rules live here while the queries live
 * in the mapper. Both satisfaction methods follow the same flow. They parse the optional start and
 * end text into a time range with an exclusive end, reject text that doesn't parse, and normalise
 * the organ id. They then fill a missing count with 0 and a missing satisfaction with the default.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryServTimesDTO;
import com.tormeria.onlineoutpatient.common.dto.proirity.UpdateStatisticsReq;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.QuerySatisticsVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredSatisticsVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryStatisticsMapper;
import com.tormeria.onlineoutpatient.core.service.InquiryStatisticsService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 医生服务统计（服务次数、评价满意度）。
 * <p>
 * 服务次数按就诊记录（inquiry_admission）计数，计入的状态与医生列表展示的服务次数
 * （DoctorServiceImpl.getDoctorServTimes）一致；满意度为评价（inquiry_reviews）中医生评分的平均值（满分5），
 * 没有评价时取默认满意度 {@link CommonConstants#SATISFACTION}。
 */
@Service
public class InquiryStatisticsServiceImpl implements InquiryStatisticsService {

    private static final Logger log = LoggerFactory.getLogger(InquiryStatisticsServiceImpl.class);

    /**
     * 计入服务次数的就诊状态：待接诊、进行中、已退款(拒绝/超时未接诊/主动取消)、已完成(申请/超时/已评价)、
     * 零元退款、待接诊退款、转诊、医生停诊
     */
    private static final List<Integer> SERV_STATUS = Collections.unmodifiableList(Arrays.asList(
            AdmissionStatusEnum.TO_BE_RECEIVED.getValue(),
            AdmissionStatusEnum.IN_CONSULTATION.getValue(),
            AdmissionStatusEnum.REFUNDED_REFUSE.getValue(),
            AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue(),
            AdmissionStatusEnum.REFUNDED_APPLY.getValue(),
            AdmissionStatusEnum.FINISH_APPLY.getValue(),
            AdmissionStatusEnum.FINISH_TIME_OUT.getValue(),
            AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue(),
            AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue(),
            AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue(),
            AdmissionStatusEnum.REFERRAL.getValue(),
            AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()));

    /**
     * 默认满意度（两位小数）
     */
    private static final String TIME_FORMAT_ERROR = "时间格式应为 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss";

    /**
     * Rounded half-up to two decimal places, so 4.875 would become 4.88. Every fallback value
     * therefore has scale 2.
     */
    private static final BigDecimal DEFAULT_SATISFACTION =
            BigDecimal.valueOf(CommonConstants.SATISFACTION).setScale(2, RoundingMode.HALF_UP);

    @Resource
    private InquiryStatisticsMapper inquiryStatisticsMapper;

    /**
     * A null request or a blank doctor id yields an error. Otherwise the mapper counts admissions
     * whose status is in SERV_STATUS, and a null count becomes 0.
     */
    @Override
    public ResultData<Integer> getServTimes(QueryServTimesDTO reqVo) {
        if (reqVo == null || StringUtils.isBlank(reqVo.getDoctorId())) {
            return new ResultData<Integer>().error("医生id不能为空");
        }
        Integer servTimes = inquiryStatisticsMapper.countServTimes(reqVo.getDoctorId(), null, SERV_STATUS);
        log.info("医生服务次数 doctorId:{} servTimes:{}", reqVo.getDoctorId(), servTimes);
        return new ResultData<Integer>().success(servTimes == null ? 0 : servTimes);
    }

    /**
     * 按机构统计时间段内的在线门诊挂号数与评价满意度；传了机构id时只统计该机构。
     * 只有挂号或只有评价的机构也列出（挂号数为0 / 满意度取默认值）。
     */
    @Override
    public BaseResponse<List<RegisteredSatisticsVo>> getSatisfactions(QuerySatisticsVo satisticsVo) {
        // A null request is replaced by an empty one, so the getters below need no null checks.
        QuerySatisticsVo query = satisticsVo == null ? new QuerySatisticsVo() : satisticsVo;
        Date startTime = parseStartTime(query.getStartTime());
        Date endTime = parseEndTime(query.getEndTime());
        // Blank time text means no bound and passes. Non-blank text that neither format can parse
        // fails the whole call with TIME_FORMAT_ERROR.
        if (unparsed(query.getStartTime(), startTime) || unparsed(query.getEndTime(), endTime)) {
            return BaseResponse.error(TIME_FORMAT_ERROR);
        }
        // trimToNull turns a blank organ id into null, so the mapper receives null instead of an
        // empty string.
        String organId = StringUtils.trimToNull(query.getOrganId());

        // The LinkedHashMap keeps the registered rows in their order and appends organs that only
        // have reviews after them. Keying by organ id makes each organ appear once.
        Map<String, RegisteredSatisticsVo> organMap = new LinkedHashMap<>();
        List<RegisteredSatisticsVo> registeredList = inquiryStatisticsMapper.countRegistered(organId, startTime, endTime,
                AdmissionStatusEnum.CANCEL.getValue(), true);
        for (RegisteredSatisticsVo registered : registeredList) {
            organMap.put(registered.getOrganId(), registered);
        }
        List<RegisteredSatisticsVo> satisfactionList = inquiryStatisticsMapper.avgSatisfaction(organId, startTime, endTime, true);
        for (RegisteredSatisticsVo satisfaction : satisfactionList) {
            // For example, registered rows A=12 and B=3 with satisfaction rows B=4.50 and C=4.00
            // produce A(12, default), B(3, 4.50) and C(0, 4.00).
            RegisteredSatisticsVo vo = organMap.get(satisfaction.getOrganId());
            if (vo == null) {
                vo = new RegisteredSatisticsVo();
                vo.setOrganId(satisfaction.getOrganId());
                vo.setRegisteredCount(0);
                organMap.put(satisfaction.getOrganId(), vo);
            }
            vo.setSatisfaction(satisfaction.getSatisfaction());
        }
        List<RegisteredSatisticsVo> result = new ArrayList<>(organMap.values());
        for (RegisteredSatisticsVo vo : result) {
            // Mapper rows may still carry a null count or satisfaction; these checks fill them so
            // callers never see nulls.
            if (vo.getRegisteredCount() == null) {
                vo.setRegisteredCount(0);
            }
            if (vo.getSatisfaction() == null) {
                vo.setSatisfaction(DEFAULT_SATISFACTION);
            }
        }
        log.info("在线门诊评价统计 条数:{}", result.size());
        return BaseResponse.success(result);
    }

    /**
     * 单个机构（未传机构id时为全部机构合计）时间段内的在线门诊挂号数与评价满意度
     */
    @Override
    public BaseResponse<RegisteredSatisticsVo> getBySatisfactions(QuerySatisticsVo satisticsVo) {
        QuerySatisticsVo query = satisticsVo == null ? new QuerySatisticsVo() : satisticsVo;
        Date startTime = parseStartTime(query.getStartTime());
        Date endTime = parseEndTime(query.getEndTime());
        if (unparsed(query.getStartTime(), startTime) || unparsed(query.getEndTime(), endTime)) {
            return BaseResponse.error(TIME_FORMAT_ERROR);
        }
        String organId = StringUtils.trimToNull(query.getOrganId());

        RegisteredSatisticsVo vo = new RegisteredSatisticsVo();
        // The organ id sent back stays null when none was given.
        vo.setOrganId(organId);
        // Passes false here, where getSatisfactions passes true, and only the first returned row
        // is read.
        List<RegisteredSatisticsVo> registeredList = inquiryStatisticsMapper.countRegistered(organId, startTime, endTime,
                AdmissionStatusEnum.CANCEL.getValue(), false);
        // An empty list, a null first row or a null count all give 0.
        Integer registeredCount = registeredList.isEmpty() || registeredList.get(0) == null
                ? null : registeredList.get(0).getRegisteredCount();
        vo.setRegisteredCount(registeredCount == null ? 0 : registeredCount);
        List<RegisteredSatisticsVo> satisfactionList = inquiryStatisticsMapper.avgSatisfaction(organId, startTime, endTime, false);
        // Likewise, an empty list, a null row or a null average falls back to
        // DEFAULT_SATISFACTION.
        BigDecimal satisfaction = satisfactionList.isEmpty() || satisfactionList.get(0) == null
                ? null : satisfactionList.get(0).getSatisfaction();
        vo.setSatisfaction(satisfaction == null ? DEFAULT_SATISFACTION : satisfaction);
        log.info("在线门诊评价统计 organId:{} result:{}", organId, JSON.toJSONString(vo));
        return BaseResponse.success(vo);
    }

    /**
     * 重新计算医生（doctorId + appCode）的统计行：服务次数与综评分
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public int updateDoctorStatistics(UpdateStatisticsReq req) {
        // A null request or a blank doctor id logs a warning and returns 0 without touching the
        // database.
        if (req == null || StringUtils.isBlank(req.getDoctorId())) {
            log.warn("更新医生统计信息-医生id为空:{}", JSON.toJSONString(req));
            return 0;
        }
        // One mapper call recomputes and writes the statistics from SERV_STATUS and the default
        // satisfaction, and this method returns its affected-row count.
        int count = inquiryStatisticsMapper.updateDoctorStatistics(req.getDoctorId(), req.getAppCode(),
                SERV_STATUS, DEFAULT_SATISFACTION);
        log.info("更新医生统计信息 doctorId:{} appCode:{} 更新条数:{}", req.getDoctorId(), req.getAppCode(), count);
        return count;
    }

    /** 给了时间文本却解析不出 */
    private static boolean unparsed(String text, Date parsed) {
        // Blank text counts as parsed, because a missing bound is allowed.
        return StringUtils.isNotBlank(text) && parsed == null;
    }

    /**
     * 开始时间：yyyy-MM-dd HH:mm:ss，或 yyyy-MM-dd（当天零点）；为空或格式不对时返回 null
     */
    private Date parseStartTime(String startTime) {
        if (StringUtils.isBlank(startTime)) {
            return null;
        }
        // The full timestamp format is tried first. A day-only string falls back to the simple
        // pattern and starts at midnight.
        Date date = DateUtils.stringToFullDate(startTime);
        return date != null ? date : DateUtils.parseDate(startTime, DateUtils.SIMPLE_PATTERN);
    }

    /**
     * 结束时间（不含）：yyyy-MM-dd HH:mm:ss 取其后一秒，yyyy-MM-dd 取次日零点，使结束当天/当秒计入；
     * 为空或格式不对时返回 null
     */
    private Date parseEndTime(String endTime) {
        if (StringUtils.isBlank(endTime)) {
            return null;
        }
        // Calendar uses the JVM's default time zone and locale for the arithmetic below.
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.stringToFullDate(endTime);
        if (date != null) {
            calendar.setTime(date);
            // Adding one second makes the bound exclusive while still counting the given second.
            // For example, 23:59:59 becomes 00:00:00 of the next day.
            calendar.add(Calendar.SECOND, 1);
            return calendar.getTime();
        }
        date = DateUtils.parseDate(endTime, DateUtils.SIMPLE_PATTERN);
        if (date == null) {
            return null;
        }
        calendar.setTime(date);
        // A day-only end moves to the next midnight, so the whole end day is included.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
