/*
 * Manages doctor outpatient schedules: it creates schedule slots after an overlap check, stops
 * them with refunds and notices, and builds weekly and single-day schedule views. insert turns a
 * request into dates and time ranges and checks each against existing active records of the same
 * doctor. It then saves one record per doctor, date and range. updateStatus sends one record to
 * closeSchedule, or sends a cycle request to closeCycle, which stops matching records on derived
 * dates; closeSchedule refunds paid orders, moves admissions to doctor-closed states and queues
 * pushes on the shared executor. getScheduleForWeek and scheduleForWeekNew shift the current week
 * by a week count and lay records out over seven days, the latter adding remote doctor titles and
 * portraits.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.DoctorInfoRequestBodyReqVo;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestUpdateScheduleStatusVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ResponseGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleOfDayVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleRecordVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleTimeSaveListVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorInfo;
import com.tormeria.onlineoutpatient.core.vo.DoctorInfoForScheduleVo;
import com.tormeria.onlineoutpatient.core.vo.InsertScheduleRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleInfo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCount;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndTime;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ScheduleRecordImpl implements ScheduleRecordService {
    private static final Logger log = LoggerFactory.getLogger(ScheduleRecordImpl.class);

    @Autowired
    private BaseScheduleRecordServiceImpl baseScheduleRecordService;

    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseScheduleTimeIntervalService;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl admissionService;

    @Autowired
    private BaseInquiryOrderServiceImpl orderService;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private DoctorBaseFeignClient doctorBaseFeignClient;

    /**
     * Cached pool shared by every call on this service bean. closeSchedule submits its
     * mini-program and app push tasks here, so the stop request returns without waiting for the
     * pushes to be delivered.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();



    /**
     * 添加排班
     * 1、排班时段不能与已有排班时段冲突
     * 2、排班日期不能小于当前日期
     * @param record
     * @return
     */
    @Override
    public BaseResponse<String> insert(InsertScheduleRecordReqVo record) {

        // Today, the start and the end are all parsed with the same yyyy-MM-dd pattern, so the
        // check below compares whole days.
        String currentDate = DateUtils.getCurrentDateSimpleToString();
        Date dateNow = null;
        Date startRes = null;
        Date endRes = null;
        try {
            dateNow = DateUtils.strToDate(currentDate, "yyyy-MM-dd");
            startRes = DateUtils.strToDate(record.getScheduleDate(), "yyyy-MM-dd");
            endRes = DateUtils.strToDate(record.getScheduleDateEnd(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a start strictly before today is refused: a start of today passes, a start of
        // yesterday fails. The end date is used only to build the range.
        if (dateNow.after(startRes)) {
            return BaseResponse.error("新增排班日期需大于等于当前日期");
        }
        List<DoctorInfoForScheduleVo> doctorInfoForScheduleList = record.getDoctorInfoForScheduleVo();
        List<ScheduleRangeAndTime> scheduleRangeTimeList = record.getScheduleRangeAndTime();
        //需要排班的日期
        List<String> dates = new ArrayList<>();
        //请求的开始时间到结束时间的范围
        List<String> dateReq = DateUtils.getDateRange(startRes, endRes);
        log.info("dateReq{}", JSON.toJSONString(dateReq));
        //循环排班的日期
        List<String> allDates = DateUtils.getOneDayNextWeek(dateReq, 3);
        log.info("allDates{}", JSON.toJSONString(allDates));
        //如果是循环排班的话该用另外一种策略
        if (WhetherEnum.ALLOW.getValue().equals(record.getIsCycleSchedule())) {
            dates.addAll(allDates);
        } else {
            dates.addAll(dateReq);
        }
        log.info("dates{}", JSON.toJSONString(dates));
        //校验排班的参数是否已经存在，如果全部不相交就同意安排排班
        for (DoctorInfoForScheduleVo doctorInfo : doctorInfoForScheduleList) {
            // One wrapper and one probe entity serve the whole day loop. The wrapper holds the
            // entity as its condition and its non-null fields become equality conditions, so only
            // the date changes between queries.
            QueryWrapper<ScheduleRecordEntity> scheduleRecordWrapper = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setDoctorId(doctorInfo.getDoctorId());
            scheduleRecordEntity.setHospitalId(record.getHospitalId());
            scheduleRecordEntity.setDeptId(doctorInfo.getDeptId());
            //设置状态为未停诊，筛选时间段的时候只查未停诊的
            scheduleRecordEntity.setStatus(WhetherEnum.ALLOW.getValue());
            scheduleRecordEntity.setServType(record.getServType());
            for (String oneDay : dates) {
                scheduleRecordEntity.setScheduleDate(DateUtils.strToDateNoTry(oneDay));
                scheduleRecordWrapper.setEntity(scheduleRecordEntity);
                log.info("医生某科室某天有排班的入参:" + scheduleRecordEntity);
                List<ScheduleRecordEntity> list = baseScheduleRecordService.list(scheduleRecordWrapper);
                // A day with no active record for this doctor, department and service type cannot
                // conflict.
                if (CollectionUtils.isEmpty(list)) {
                    continue;
                }
                log.info("list{}", list.toString());
                //校验时间段不能有相互的交集
                for (ScheduleRangeAndTime rangeReq : scheduleRangeTimeList) {
                    for (ScheduleRecordEntity rangeRes : list) {

                        Boolean aBoolean = DateUtils.rangeCompare(DateUtils.strToDateNoTryForMinute(rangeReq.getStartTime()),
                                DateUtils.strToDateNoTryForMinute(rangeReq.getEndTime()),
                                DateUtils.strToDateNoTryForMinute(rangeRes.getStartTime()),
                                DateUtils.strToDateNoTryForMinute(rangeRes.getEndTime()));

                        if (aBoolean) {
                            return BaseResponse.error("排班时段与已添加排班时间冲突，请重新设置");
                        }
                    }
                }
            }
        }
        //检验通过之后就按照请求参数批量新增新的排班记录
        for (DoctorInfoForScheduleVo doctorInfo : doctorInfoForScheduleList) {
            for (String oneDay : dates) {
                scheduleRangeTimeList.stream().forEach(rangeVo -> getInsertSchedule(record, doctorInfo, rangeVo, oneDay));
            }
        }
        return BaseResponse.success("新增排班成功");
    }

    /**
     * True when the schedule date lies in the inclusive span from startRes to endRes. The equals
     * checks catch both ends, which after and before alone would miss; a span of the 1st to the
     * 3rd accepts the 1st, 2nd and 3rd.
     */
    private boolean isBoolean(Date startRes, Date endRes, ScheduleRecordEntity schedule) {
        return schedule.getScheduleDate().after(startRes) && schedule.getScheduleDate().before(endRes) || schedule.getScheduleDate().equals(startRes) || schedule.getScheduleDate().equals(endRes);
    }

    /**
     * 批量新增对象
     *
     * @param record
     * @param doctorInfo
     * @param rangeRes
     * @param s
     */
    private void getInsertSchedule(InsertScheduleRecordReqVo record, DoctorInfoForScheduleVo doctorInfo, ScheduleRangeAndTime rangeRes, String s) {
        // Properties are copied in the order request, doctor, range, so a same-named property
        // copied later overwrites an earlier one. Values from the range win over the doctor's, and
        // the doctor's win over the request's.
        ScheduleRecordEntity schedule = new ScheduleRecordEntity();
        BeanUtils.copyProperties(record, schedule);
        BeanUtils.copyProperties(doctorInfo, schedule);
        BeanUtils.copyProperties(rangeRes, schedule);
        //放入号源数量
        schedule.setAvailableCount(rangeRes.getTotalCount());
        //日期是每次循环增加
        Date date = null;
        try {
            date = DateUtils.strToDate(s, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The date is set after the copies, so the loop's day replaces any scheduleDate copied
        // from the request.
        schedule.setScheduleDate(date);
        log.info("排班新增入参:" + schedule.toString());
        baseScheduleRecordService.save(schedule);
    }

    /**
     * 医生修改排班状态
     *
     * @param updateScheduleStatusVo
     * @return
     */
    @Override
    public BaseResponse<String> updateStatus(RequestUpdateScheduleStatusVo updateScheduleStatusVo) {
        // A missing id ends the call before either path runs.
        ScheduleRecordEntity entity = baseScheduleRecordService.getById(updateScheduleStatusVo.getId());
        if (null == entity) {
            return BaseResponse.error("排班信息不存在");
        }
        //判断是否是循环排班
        if (null != updateScheduleStatusVo.getIsCycleSchedule()) {
            closeCycle(updateScheduleStatusVo, entity);
            log.info("======循环排班操作成功======");
            return BaseResponse.success();
        } else {
            BaseResponse<String> baseResponse = closeSchedule(updateScheduleStatusVo, entity);
            return baseResponse;
        }
    }

    /**
     * Stops one schedule record, then settles every order that orderMapper links to it. Paid
     * orders with a non-zero amount are refunded through payCallBackService. Admissions waiting to
     * be received or waiting in line move to doctor-closed states and get IM notices. The order is
     * marked refunded, the admission is ended, and push notices are queued. getStringBaseResponse
     * runs first, so an already stopped or past record is left untouched.
     */
    private BaseResponse<String> closeSchedule(RequestUpdateScheduleStatusVo updateScheduleStatusVo, ScheduleRecordEntity entity) {
        BaseResponse<String> x = getStringBaseResponse(entity);
        if (x != null) return x;
        //满足要求执行停诊操作
        ScheduleRecordEntity entityUpdate = new ScheduleRecordEntity();
        entityUpdate.setStatus(-1);
        //设置是否循环排班
        if (Objects.nonNull(updateScheduleStatusVo.getIsCycleSchedule())) {
            entityUpdate.setIsCycleSchedule(updateScheduleStatusVo.getIsCycleSchedule());
        }
        entityUpdate.setId(entity.getId());
        baseScheduleRecordService.updateById(entityUpdate);
        //停诊完成，判断是否有未执行问诊的记录，给用户退款
        List<String> list = orderMapper.findOrderByScheduleId(entity.getId().toString());
        // With no linked orders there is nothing to settle; the stop is already saved by this
        // point.
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.success("医生排班停诊成功");
        }
        log.info("停诊需要退款的就诊记录：{}", list.toString());
        for (String orderId : list) {
            OrderEntity orderEntity = orderMapper.selectById(orderId);
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderId);
            //如果是已支付就直接退款
            if (orderEntity.getStatus().equals(OrderStatusEnum.PAID.getValue())) {
                if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO) != 0) {
                    RequestRefundVo requestRefundVo = new RequestRefundVo();
                    requestRefundVo.setOrderId(orderEntity.getXId());
                    BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);
                    // A failed refund is logged and written into the order remark; the order keeps
                    // its paid status and is not set to refunded.
                    if (!baseResponse.isSuccess()) {
                        log.error("退款失败，订单ID：{}，原因：{}", orderEntity.getXId(), baseResponse.getMsg());
                        orderEntity.setXRemark(baseResponse.getMsg());
                        orderService.updateById(orderEntity);
                        // Skipping the rest leaves the admission unchanged and sends no push for
                        // this order.
                        continue;
                    }
                }

            }
            // The two status checks exclude each other. An admission in any other status keeps its
            // status, but its end time is still set and its order is still marked refunded below.
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
                //设置就诊记录为待接诊医生停诊退款
                admissionEntity.setStatus(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
                admissionEntity.setXRemark("待接诊医生停诊退款");
                admissionEntity.setMessage("医生停诊");
                // Only the waiting-to-be-received case notifies the doctor side as well as the
                // patient.
                imInformService.doctorCloseScheduleToPat(entity.getDoctorName(),admissionEntity.getXId());
                imInformService.doctorCloseScheduleToDoc(admissionEntity.getXId());
            }
            if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
                //设置就诊记录为待候诊医生停诊退款
                admissionEntity.setStatus(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
                admissionEntity.setXRemark("待候诊医生停诊退款");
                admissionEntity.setMessage("医生停诊");
                imInformService.doctorCloseScheduleToPat(entity.getDoctorName(),admissionEntity.getXId());
            }
            // Every order that reaches this point is marked refunded, whatever its status was
            // before.
            orderEntity.setRefundTime(new Date());
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderService.updateById(orderEntity);
            admissionEntity.setEndTime(new Date());
            admissionService.updateById(admissionEntity);
            // The task reads the entity and admissionEntity captured from this loop turn. Its
            // outcome is neither awaited nor checked, and any exception stays inside the
            // executor's future.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    smallProgramPushService.doctorCloseSchedule(entity.getDoctorName(), admissionEntity.getXId());
                    alipaySmallProgramPushService.doctorCloseSchedule(entity.getDoctorName(), admissionEntity.getXId());
                    umAppPushService.doctorCloseScheduleAppPush(admissionEntity.getXId());
                }
            });

        }
        return BaseResponse.success("医生排班停诊成功");
    }

    /**
     * Saves the new cycle flag on the chosen record. It then finds records with the same doctor,
     * department, hospital, service type, start time and end time on the dates that
     * getOneDayNextWeekTwo derives from the record's date with argument 5, and passes each of them
     * except the chosen one to closeSchedule. The chosen record itself is not stopped here, and a
     * match that closeSchedule refuses, as already stopped or past, is passed over without notice.
     */
    private void closeCycle(RequestUpdateScheduleStatusVo updateScheduleStatusVo, ScheduleRecordEntity entity) {
        ScheduleRecordEntity entityUpdate = new ScheduleRecordEntity();
        entityUpdate.setIsCycleSchedule(updateScheduleStatusVo.getIsCycleSchedule());
        entityUpdate.setId(updateScheduleStatusVo.getId());
        baseScheduleRecordService.updateById(entityUpdate);
        String date = DateUtils.dateToSimpleString(entity.getScheduleDate());
        // The double-brace list is an anonymous ArrayList subclass holding just the one date
        // string.
        List<String> nextDays = DateUtils.getOneDayNextWeekTwo(new ArrayList<String>() {{
            add(date);
        }}, 5);
        List<ScheduleRecordEntity> list = baseScheduleRecordService.list(new QueryWrapper<ScheduleRecordEntity>().lambda()
                .eq(ScheduleRecordEntity::getDeptId, entity.getDeptId())
                .eq(ScheduleRecordEntity::getDoctorId, entity.getDoctorId())
                .eq(ScheduleRecordEntity::getHospitalId, entity.getHospitalId())
                .eq(ScheduleRecordEntity::getServType, entity.getServType())
                .eq(ScheduleRecordEntity::getStartTime, entity.getStartTime())
                .eq(ScheduleRecordEntity::getEndTime, entity.getEndTime())
                .in(ScheduleRecordEntity::getScheduleDate, nextDays));
        for (ScheduleRecordEntity scheduleRecordEntity : list) {
            // The chosen record is excluded by id even if its own date appears in nextDays.
            if (!scheduleRecordEntity.getId().equals(entity.getId())) {
                closeSchedule(updateScheduleStatusVo, scheduleRecordEntity);
            }
        }
    }

    /**
     * Finds the order whose XId equals the admission's orderId; getOne expects at most one
     * matching row.
     */
    private OrderEntity getOrderEntity(AdmissionEntity admissionEntity) {
        QueryWrapper<OrderEntity> orderEntityQueryWrapper = new QueryWrapper<>();
        OrderEntity orderWrapper = new OrderEntity();
        orderWrapper.setXId(admissionEntity.getOrderId());
        orderEntityQueryWrapper.setEntity(orderWrapper);
        OrderEntity orderEntity = orderService.getOne(orderEntityQueryWrapper);
        log.info("orderEntity{}", JSON.toJSONString(orderEntity));
        return orderEntity;
    }

    /**
     * Returns an error response when the record may not be stopped, and null when it may;
     * closeSchedule treats null as permission to go on.
     */
    private BaseResponse<String> getStringBaseResponse(ScheduleRecordEntity entity) {
        String nowDateStr = DateUtils.getCurrentDateSimpleToString();
        log.info("nowDateStr{}", nowDateStr);
        String hourAndSecond = DateUtils.getHourAndSecond();
        log.info("hourAndSecond{}", hourAndSecond);
        Date now = null;
        Date endEntity = null;
        Date hourAndSec = null;
        try {
            // Today is parsed by day. The record's end time and the current time are both parsed
            // with HH:mm, so those two share the same base date and compare only as clock times.
            now = DateUtils.strToDate(nowDateStr, "yyyy-MM-dd");
            endEntity = DateUtils.strToDate(entity.getEndTime(), "HH:mm");
            hourAndSec = DateUtils.strToDate(hourAndSecond, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //是否已取消或者已超时的停诊不了
        if (entity.getStatus().equals(WhetherEnum.FORBID.getValue())) {
            return BaseResponse.error("已停诊,请勿重复停诊");
        }
        if (isBoolean(entity, now, endEntity, hourAndSec)) {
            return BaseResponse.error("超时不能停诊");
        }
        return null;
    }

    /**
     * True when the record is past: its date is before today, or it is today and the current clock
     * time is after its end. && binds tighter than ||, so a record for today ending at 12:00 is
     * past at 12:30 but not at 11:59 or at 12:00 exactly. A record dated yesterday is past at any
     * time.
     */
    private boolean isBoolean(ScheduleRecordEntity entity, Date now, Date endEntity, Date hourAndSec) {
        return entity.getScheduleDate().equals(now) && (hourAndSec.after(endEntity)) || entity.getScheduleDate().before(now);
    }

    /**
     * Finds the admission whose orderId equals the order's XId, the reverse lookup of
     * getOrderEntity.
     */
    private AdmissionEntity getAdmissionEntity(OrderEntity orderEntity) {
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity wrapperEntity = new AdmissionEntity();
        wrapperEntity.setOrderId(orderEntity.getXId());
        queryWrapper.setEntity(wrapperEntity);
        return admissionService.getOne(queryWrapper);
    }

    /**
     * 排班停诊查询可退款订单
     *
     * @param entity
     * @return
     */
    private List<OrderEntity> getOrderEntities(ScheduleRecordEntity entity) {
        // Matches only on doctor, hospital, department and paid status, so it returns the paid
        // orders across all of that doctor's schedules in the department, not those of one record.
        // deptId must be numeric text, or Long.valueOf throws.
        QueryWrapper<OrderEntity> orderQueryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setDoctorId(entity.getDoctorId());
        orderEntity.setHospitalId(entity.getHospitalId());
        orderEntity.setDeptId(Long.valueOf(entity.getDeptId()));
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        orderQueryWrapper.setEntity(orderEntity);
        //查询对应医生排班的已支付订单
        return orderService.list(orderQueryWrapper);
    }

    /**
     * Builds seven days starting with the first day of the week that lies week weeks from the
     * current one, each day split into scheduleRange 1 to 3. Each range carries the hospital's
     * configured interval, if any, and the records whose date and range match. Each record is
     * priced from the first service config for its doctor and department. All records come from
     * one query, while interval and price lookups run per range and per matched record.
     */
    @Override
    public BaseResponse<List<ResponseGetScheduleForWeekVo>> getScheduleForWeek(RequestGetScheduleForWeekVo getScheduleForWeekVo) {
        //先获取当前日期所在的星期的第一天日期和最后一天日期
        Date intStartDate = DateUtils.dateToDateAsFormat(DateUtils.getBeginDayOfWeek());
        Date intEndDate = DateUtils.dateToDateAsFormat(DateUtils.getEndDayOfWeek());
        Integer week = getScheduleForWeekVo.getWeek();
        Date startDate = null;
        Date endDate = null;
        // week shifts both ends by whole weeks: 0 keeps the current week, 1 moves both ends 7 days
        // later, and -1 moves them 7 days earlier.
        startDate = DateUtils.getDateAfter(intStartDate, 7 * week);
        endDate = DateUtils.getDateAfter(intEndDate, 7 * week);
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();

        // The request ids are JSON-serialized into the entity's string fields. No status condition
        // is set, so stopped records are listed too.
        entity.setDeptId(JSON.toJSONString(getScheduleForWeekVo.getDeptId()));
        entity.setHospitalId(JSON.toJSONString(getScheduleForWeekVo.getHospitalId()));
        wrapper.setEntity(entity);
        wrapper.between("schedule_date", startDate, endDate);
        List<ScheduleRecordEntity> recordEntityList = baseScheduleRecordService.list(wrapper);
        log.info("查询排班结果{}", recordEntityList.toString());
        List<ResponseGetScheduleForWeekVo> list = new ArrayList<>();
        //封装返回结果
        for (int i = 0; i < 7; i++) {
            ResponseGetScheduleForWeekVo scheduleForWeekVo = new ResponseGetScheduleForWeekVo();
            Date weekDay = DateUtils.getDateAfter(startDate, i);
            scheduleForWeekVo.setScheduleDate(weekDay);
            List<ScheduleOfDayVo> scheduleOfDayVoList = new ArrayList<>();
            //创建时段阶段返回

            for (int j = 1; j <= 3; j++) {
                ScheduleOfDayVo scheduleOfDayVo = new ScheduleOfDayVo();
                QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper<>();
                ScheduleTimeIntervalEntity timeIntervalEntity = new ScheduleTimeIntervalEntity();
                timeIntervalEntity.setHospitalId(getScheduleForWeekVo.getHospitalId());
                timeIntervalEntity.setScheduleRange(j);
                queryWrapper.setEntity(timeIntervalEntity);
                //根据医院id和time range获取时间段阶段
                ScheduleTimeIntervalEntity scheduleTimeIntervalEntity = baseScheduleTimeIntervalService.getOne(queryWrapper);
                ScheduleTimeSaveListVo saveListVo = new ScheduleTimeSaveListVo();
                // Without a configured interval the range still appears, holding an empty
                // saveListVo.
                if (null != scheduleTimeIntervalEntity) {
                    BeanUtils.copyProperties(scheduleTimeIntervalEntity, saveListVo);
                }
                //设置时间段阶段返回VO
                scheduleOfDayVo.setScheduleTimeSaveListVo(saveListVo);
                List<ScheduleRecordVo> scheduleRecordVoList = new ArrayList<>();
                if (!recordEntityList.isEmpty()) {
                    for (ScheduleRecordEntity scheduleRecordEntity : recordEntityList) {
                        //这天这个时段的排班，带上价格
                        if (DateUtils.dateToSimpleString(scheduleRecordEntity.getScheduleDate()).equals(DateUtils.dateToSimpleString(weekDay))
                                && scheduleRecordEntity.getScheduleRange().equals(j)) {
                            ScheduleRecordVo scheduleRecordVo = new ScheduleRecordVo();
                            BeanUtils.copyProperties(scheduleRecordEntity, scheduleRecordVo);
                            // The price comes from the first service config for this hospital,
                            // doctor and department. If no config exists, no price is set.
                            QueryWrapper configQuery = new QueryWrapper();
                            InquiryServiceConfigEntity configEntity = new InquiryServiceConfigEntity();
                            configEntity.setOrganId(getScheduleForWeekVo.getHospitalId().toString());
                            configEntity.setDoctorId(scheduleRecordEntity.getDoctorId());
                            configEntity.setDeptId(Long.parseLong(scheduleRecordEntity.getDeptId()));
                            configQuery.setEntity(configEntity);
                            configQuery.last("limit 1");
                            InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseInquiryServiceConfigService.getOne(configQuery);
                            if (null != inquiryServiceConfigEntity) {
                                scheduleRecordVo.setPrice(inquiryServiceConfigEntity.getPrice());
                            }
                            scheduleRecordVoList.add(scheduleRecordVo);
                        }
                    }
                }
                scheduleOfDayVo.setRecordVoList(scheduleRecordVoList);
                scheduleOfDayVoList.add(scheduleOfDayVo);
            }
            scheduleForWeekVo.setScheduleOfDayVoList(scheduleOfDayVoList);
            list.add(scheduleForWeekVo);
        }

        return BaseResponse.success(list);
    }


    /**
     * 根据医生ID和科室ID和日期查询一天的排班，包括时段信息
     *
     * @param dto
     * @return
     */
    @Override
    public BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO dto) {
        //根据医生ID,科室ID，日期，查询对应的排班记录，返回挂号费用
        PaientBookVo paientBookVo = scheduleRecordMapper.patientSubscribe(dto);
        // A missing record and a used-up count give different errors. An availableCount of 0 or
        // less means no bookable slot remains.
        if (null == paientBookVo) {
            return BaseResponse.error("未查询到该医生排班");
        }
        if (paientBookVo.getAvailableCount() <= 0) {
            return BaseResponse.error("该医生号源已经用完");
        }

        //查询医生服务配置
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(dto.getDoctorId());
        wrapperEntity.setOrganId(dto.getOrganId());
        wrapperEntity.setDeptId(Long.parseLong(dto.getDeptId()));
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseInquiryServiceConfigService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            return BaseResponse.error("医生服务信息未配置");
        }
        log.info("inquiryServiceConfigEntity:{}" + inquiryServiceConfigEntity.toString());
        //查询医院排班时段
        ScheduleTimeIntervalEntity scheduleTimeIntervalEntity = getScheduleTime(Long.valueOf(dto.getOrganId()), dto.getScheduleRange());
        if (null != scheduleTimeIntervalEntity) {
            paientBookVo.setStartTime(scheduleTimeIntervalEntity.getStartTime());
            paientBookVo.setEndTime(scheduleTimeIntervalEntity.getEndTime());
        } else {
            switch (dto.getScheduleRange()) {
                case 1:
                    paientBookVo.setStartTime("09:00");
                    paientBookVo.setEndTime("12:00");
                    break;
                case 2:
                    paientBookVo.setStartTime("13:00");
                    paientBookVo.setEndTime("18:00");
                    break;
                case 3:
                    paientBookVo.setStartTime("18:00");
                    paientBookVo.setEndTime("21:00");
                    break;
                default:
                    paientBookVo.setStartTime("09:00");
                    paientBookVo.setEndTime("21:00");
            }
        }
        // The registration fee is taken from the service config, not from the schedule record.
        paientBookVo.setRegFee(inquiryServiceConfigEntity.getPrice());
        return BaseResponse.success(paientBookVo);
    }


    /**
     * Finds the hospital's interval for one range by equality on hospital id and range; getOne
     * expects at most one row.
     */
    private ScheduleTimeIntervalEntity getScheduleTime(Long hospitalId, Integer scheduleRange) {
        QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper<>();
        ScheduleTimeIntervalEntity timeIntervalEntity = new ScheduleTimeIntervalEntity();
        timeIntervalEntity.setHospitalId(hospitalId);
        timeIntervalEntity.setScheduleRange(scheduleRange);
        queryWrapper.setEntity(timeIntervalEntity);
        return baseScheduleTimeIntervalService.getOne(queryWrapper);
    }

    /**
     * 按周查询排班，按天、医生、科室聚合，并带出医生职称和头像
     * @param scheduleForWeekNewReqVo
     * @return
     */
    @Override
    public BaseResponse<List<ScheduleForWeekNewResVo>> scheduleForWeekNew(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo) {
        //先获取当前日期所在的星期的第一天日期和最后一天日期
        Date intStartDate = DateUtils.dateToDateAsFormat(DateUtils.getBeginDayOfWeek());
        Date intEndDate = DateUtils.dateToDateAsFormat(DateUtils.getEndDayOfWeek());
        Integer week = scheduleForWeekNewReqVo.getWeek();
        //加一周或两周都是7的倍数
        Date startDate = DateUtils.getDateAfter(intStartDate, 7 * week);
        Date endDate = DateUtils.getDateAfter(intEndDate, 7 * week);
        // A formatter is created for each call. It gives the yyyy-MM-dd text used for the query
        // bounds, for grouping records by day and for the seven output days, so all three line up.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<ScheduleForWeekNewResVo> list = new ArrayList<>();
        // Only active records of this hospital and service type within the week are read,
        // optionally narrowed to doctor names containing the given text.
        List<ScheduleRecordEntity> scheduleRecordEList = getScheduleRecordEntities(scheduleForWeekNewReqVo, simpleDateFormat.format(startDate), simpleDateFormat.format(endDate));
        //如果没有排班就直接返回空
        if (CollectionUtils.isEmpty(scheduleRecordEList)) {
            // The empty case still returns seven days with empty info lists, the same shape as a
            // normal result.
            list = noScheduleRes(startDate);
            return BaseResponse.success(list);
        }
        log.info("查询排班结果{}", scheduleRecordEList.size());
        //这周排班记录的医生id
        Set<String> doctorIds = scheduleRecordEList.stream().map(ScheduleRecordEntity::getDoctorId).collect(Collectors.toSet());
        log.info("医生id集合信息doctorIds:" + doctorIds);
        DoctorInfoRequestBodyReqVo doctorInfoRequestBodyReqVo = new DoctorInfoRequestBodyReqVo();
        doctorInfoRequestBodyReqVo.setDoctorIds(new ArrayList<>(doctorIds));
        //查询医生详情
        BaseResponse<List<DoctorPostRepVO>> baseResponse = doctorBaseFeignClient.queryDoctorPostByDoctorIds(doctorInfoRequestBodyReqVo);
        log.info("查询医生详情出参" + JSON.toJSONString(baseResponse.getData()));
        // A failed remote call fails the whole request. Doctor data missing for some ids does not
        // fail it; those entries are returned without title and portrait.
        if (!baseResponse.isSuccess()) {
            log.error("远程调用医生信息失败");
            return BaseResponse.error("远程调用医生信息失败");
        }
        //这周出诊的医生信息集合
        List<DoctorPostRepVO> doctorBasicRespVOList = baseResponse.getData();
        // Keyed by the id's string form so it can be looked up with the String doctorId of the
        // schedule records.
        Map<String, List<DoctorPostRepVO>> doctorPostRepVOMap = doctorBasicRespVOList.stream().collect(Collectors.groupingBy(record -> {
            return String.valueOf(record.getId());
        }));
        //封装返回结果 按天封装
        Map<String, List<ScheduleRecordEntity>> groupedByDate = scheduleRecordEList.stream()
                .collect(Collectors.groupingBy(record -> {
                    return simpleDateFormat.format(record.getScheduleDate());
                }));
        //按天封装，默认已经查出一周排班结果
        for (int i = 0; i < 7; i++) {
            ScheduleForWeekNewResVo scheduleTimeRes = new ScheduleForWeekNewResVo();
            Date dateAfter = DateUtils.getDateAfter(startDate, i);
            String dateKey = simpleDateFormat.format(dateAfter);
            log.info("第几天:" + dateKey);
            scheduleTimeRes.setScheduleTime(dateKey);
            // Days without records get an empty list, and the output always has seven entries in
            // date order.
            List<ScheduleRecordEntity> scheduleOneDayList = groupedByDate.getOrDefault(dateKey, new ArrayList<>());
            //这天没有排班
            if (CollectionUtils.isEmpty(scheduleOneDayList)) {
                scheduleTimeRes.setScheduleInfos(new ArrayList<>());
                list.add(scheduleTimeRes);
            } else {
                log.info("某天的排班{}", scheduleOneDayList.toString());
                //根据排班那天的将doctorId 分组
                Map<String, List<ScheduleRecordEntity>> collect = scheduleOneDayList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDoctorId));
                //具体的某天的大排班信息
                List<ScheduleInfo> scheduleInfos = new ArrayList<>();
                for (String key : collect.keySet()) {
                    List<ScheduleRecordEntity> scheduleRecordEntities = collect.get(key);
                    //某个医生某天的信息
                    Map<String, List<ScheduleRecordEntity>> collectDept = scheduleRecordEntities.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDeptId));
                    for (String keyDept : collectDept.keySet()) {
                        ScheduleInfo scheduleInfo = new ScheduleInfo();
                        //具体某天某个排班的医生某个科室的出诊记录
                        List<ScheduleRecordEntity> scheduleRecord = collectDept.get(keyDept);
                        log.info("医生id{}", key);
                        List<DoctorPostRepVO> doctorPostRepVOS1 = doctorPostRepVOMap.get(key);
                        log.info("医生信息{}", JSON.toJSONString(doctorPostRepVOS1));
                        scheduleInfo.setDeptId(keyDept);
                        scheduleInfo.setDeptName(scheduleRecord.get(0).getDeptName());
                        scheduleInfo.setDoctorId(key);
                        scheduleInfo.setDoctorName(scheduleRecord.get(0).getDoctorName());
                        if(CollectionUtil.isNotEmpty(doctorPostRepVOS1)){
                            scheduleInfo.setDoctorProfession(doctorPostRepVOS1.get(0).getProfession());
                            scheduleInfo.setDoctorPortrait(doctorPostRepVOS1.get(0).getHeadPortrait());
                        }
                        //按开始时间排序后组装时段和号源
                        ArrayList<ScheduleRangeAndCount> scheduleRangeAndCounts = new ArrayList<>();
                        // Slots are sorted by start time as text, which matches clock order for
                        // HH:mm values such as 09:00 before 13:00. They are copied before the
                        // re-sort below, so that re-sort does not change their order.
                        scheduleRecord.sort(Comparator.comparing(ScheduleRecordEntity::getStartTime));
                        scheduleRecord.stream().forEach(scheduleRecordCount -> {
                            ScheduleRangeAndCount scheduleRangeAndCount = new ScheduleRangeAndCount();
                            BeanUtils.copyProperties(scheduleRecordCount, scheduleRangeAndCount);
                            scheduleRangeAndCounts.add(scheduleRangeAndCount);
                        });
                        // Re-sorting the same list by create time serves only to pick its earliest
                        // create time; the slot list already built keeps start-time order.
                        scheduleRecord.sort(Comparator.comparing(ScheduleRecordEntity::getCreateTime));
                        //order by  create_time
                        scheduleInfo.setCreateEarliestTime(scheduleRecord.get(0).getCreateTime());
                        scheduleInfo.setScheduleRangeAndCountList(scheduleRangeAndCounts);
                        scheduleInfos.add(scheduleInfo);
                        //按最早创建时间倒序排列出诊信息
                        scheduleInfos.sort(Comparator.comparing(ScheduleInfo::getCreateEarliestTime).reversed());
                        scheduleTimeRes.setScheduleInfos(scheduleInfos);
                    }
                }
                list.add(scheduleTimeRes);
                log.info("list{}", list.toString());
            }
        }
        return BaseResponse.success(list);
    }

    /**
     * Builds an equality query for one doctor's active records in one department and hospital, on
     * a single yyyy-MM-dd day, with the request's service type. If the date text fails to parse,
     * the stack trace is printed and the date stays unset.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntities
            (ScheduleForWeekNewReqVo scheduleForWeekNewReqVo, String format, DoctorInfo doctorInfo) {
        QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
        ScheduleRecordEntity scheduleRecordCountEntity = new ScheduleRecordEntity();
        scheduleRecordCountEntity.setHospitalId(scheduleForWeekNewReqVo.getHospitalId().toString());
        scheduleRecordCountEntity.setDeptId(doctorInfo.getDeptId());
        scheduleRecordCountEntity.setDoctorId(doctorInfo.getDoctorId());
        try {
            scheduleRecordCountEntity.setScheduleDate(DateUtils.strToDate(format, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        scheduleRecordCountEntity.setStatus(WhetherEnum.ALLOW.getValue());
        scheduleRecordCountEntity.setServType(scheduleForWeekNewReqVo.getServType());
        queryWrapper.setEntity(scheduleRecordCountEntity);
        return scheduleRecordMapper.selectList(queryWrapper);
    }

    //由于一个排班只能带出一个科一个医院一个医生的价格，故查询一个价格就够了
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(List<ScheduleRecordEntity> scheduleRecord) {
        // Takes hospital, doctor and department from the first record only. It adds a service code
        // when that record's servType equals HOS or NOS, so other types match configs with any
        // code. The list must be non-empty and its deptId numeric.
        QueryWrapper<InquiryServiceConfigEntity> inquiryServiceConfigWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        inquiryServiceConfigEntity.setOrganId(scheduleRecord.get(0).getHospitalId());
        inquiryServiceConfigEntity.setDoctorId(scheduleRecord.get(0).getDoctorId());
        inquiryServiceConfigEntity.setDeptId(Long.valueOf(scheduleRecord.get(0).getDeptId()));
        if (ServiceTypeEnum.HOS.getValue().equals(scheduleRecord.get(0).getServType())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(scheduleRecord.get(0).getServType())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        inquiryServiceConfigWrapper.setEntity(inquiryServiceConfigEntity);
        inquiryServiceConfigWrapper.last("limit 1");
        return baseInquiryServiceConfigService.getOne(inquiryServiceConfigWrapper);
    }

    /**
     * Returns seven days starting at startDate, each with its yyyy-MM-dd text and an empty info
     * list.
     */
    private ArrayList<ScheduleForWeekNewResVo> noScheduleRes(Date startDate){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<ScheduleForWeekNewResVo> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ScheduleForWeekNewResVo scheduleTimeRes = new ScheduleForWeekNewResVo();
            Date dateAfter = DateUtils.getDateAfter(startDate, i);
            String format = simpleDateFormat.format(dateAfter);
            log.info("第几天:" + format);
            scheduleTimeRes.setScheduleTime(format);
            scheduleTimeRes.setScheduleInfos(new ArrayList<>());
            list.add(scheduleTimeRes);
        }
        //如果没有排班就直接返回空
        return list;

    }

    /**
     * The week query behind scheduleForWeekNew uses equality on the hospital id's JSON form, the
     * service type and active status. It bounds schedule_date inclusively with SQL BETWEEN. It
     * adds a doctor_name LIKE only when a name is given, so an empty name lists all doctors.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntities(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo, String startDate, String endDate) {
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();
        entity.setHospitalId(JSON.toJSONString(scheduleForWeekNewReqVo.getHospitalId()));
        entity.setServType(scheduleForWeekNewReqVo.getServType());
        entity.setStatus(WhetherEnum.ALLOW.getValue());
        wrapper.setEntity(entity);
        wrapper.between("schedule_date", startDate,
                endDate);
        wrapper.like(StringUtils.isNotEmpty(scheduleForWeekNewReqVo.getDoctorName()), "doctor_name", scheduleForWeekNewReqVo.getDoctorName());
        log.info("查询入参:" + entity.toString());
        return scheduleRecordMapper.selectList(wrapper);
    }
}
