/*
 * Manages doctor outpatient schedules. It creates per-day time-slot rows for one or more doctors,
 * closes slots and unwinds the bookings tied to them, and builds weekly schedule views and booking
 * details for patients. Inserts and closures write through BaseScheduleRecordServiceImpl, while
 * reads mix that service with ScheduleRecordMapper queries and remote doctor and organisation
 * clients. Closing is the heaviest path: closeSchedule checks the slot is still open and not past
 * its end, marks it closed, then walks each order found for the slot, refunding paid ones, moving
 * admissions to closed or wait-refund states and notifying patient and doctor. Notifications run
 * on a shared cached thread pool, so they finish after the response and their failures never reach
 * the caller.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.DoctorInfoRequestBodyReqVo;
import com.elrivia.basedata.api.vo.DoctorPostRepVO;
import com.doctoruser.api.DoctorInfoApi;
import com.doctoruser.api.pojo.base.entity.BaseEntity;
import com.doctoruser.api.pojo.base.entity.DoctorEntity;
import com.doctoruser.api.pojo.base.vo.doctor.StandDeptReqVO;
import com.doctoruser.api.pojo.base.vo.doctor.StandardDeptResVO;
import com.doctoruser.api.pojo.base.vo.organization.DepartmentVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.PatientBookDTO;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.PaientBookVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.RequestUpdateScheduleStatusVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ResponseGetScheduleForWeekVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleOfDayVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleRecordVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.ScheduleTimeSaveListVo;
import com.tormeria.onlineoutpatient.common.vo.schedulerecord.UpdateScheduByDoc;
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
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.OrganServiceClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DeptInfoResVo;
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
import java.util.TreeSet;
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

/**
 * @Description 排班相关接口
 **/
@Service
public class ScheduleRecordImpl implements ScheduleRecordService {

    /**
     * Logs request parameters, query results and refund failures. Several calls build the message
     * by string concatenation rather than by using placeholders.
     */
    private static final Logger log = LoggerFactory.getLogger(ScheduleRecordImpl.class);
    /**
     * Generic service for schedule rows, used for every insert, status update and most list
     * queries on schedules in this class.
     */
    @Autowired
    private BaseScheduleRecordServiceImpl baseScheduleRecordService;

    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseScheduleTimeIntervalService;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;

    /**
     * Mapper used where schedule queries go straight to the mapper: the patient booking lookup and
     * the weekly list queries.
     */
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
    private DoctorBaseFeignClient doctorBaseFeignClient;

    @Autowired
    private OrganServiceClient organServiceClient;

    @Autowired
    private DoctorInfoApi doctorInfoApi;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    /**
     * Cached pool shared by insert and closeSchedule for fire-and-forget notification tasks. It
     * creates threads on demand and reuses idle ones. Submitted tasks run after the calling method
     * has returned its response.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Creates schedule rows for every requested doctor, date and time range. The method first
     * checks all target dates for overlaps with existing open slots, then inserts, then notifies.
     * The number of rows written is doctors × dates × ranges: for example, 2 doctors, 3 dates and
     * 2 ranges give 12 rows.
     */
    @Override
    public BaseResponse<String> insert(InsertScheduleRecordReqVo record) {
        // 校验排班时段是否存在交叉问题
        String currentDate = DateUtils.getCurrentDateSimpleToString();
        // These three dates start as null and stay null if parsing fails, because the
        // ParseException is only printed. The comparison below therefore relies on both strings
        // being valid "yyyy-MM-dd" text.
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
        // 排班开始日期不能早于当前日期
        if (dateNow.after(startRes)) {
            // The start date may equal today, because after() is false for equal dates. Only a
            // start strictly before today is rejected. The end date is not compared with the start
            // date here.
            return BaseResponse.error("新增排班日期需大于等于当前日期");
        }
        List<DoctorInfoForScheduleVo> doctorInfoForScheduleList = record.getDoctorInfoForScheduleVo();
        List<ScheduleRangeAndTime> scheduleRangeTimeList = record.getScheduleRangeAndTime();
        List<String> dates = new ArrayList<>();
        // Expands the inclusive start-to-end span into one "yyyy-MM-dd" string per day. Those
        // strings are what the conflict check and the insert loop iterate over.
        List<String> dateReq = DateUtils.getDateRange(startRes, endRes);
        log.info("dateReq{}", JSON.toJSONString(dateReq));
        // The cycle variant of the date list comes from DateUtils.getOneDayNextWeek with argument
        // 3. It replaces the plain range only when isCycleSchedule equals WhetherEnum.ALLOW; any
        // other value, including null, keeps the plain range.
        List<String> allDates = DateUtils.getOneDayNextWeek(dateReq, 3);
        log.info("allDates{}", JSON.toJSONString(allDates));
        if (WhetherEnum.ALLOW.getValue().equals(record.getIsCycleSchedule())) {
            dates.addAll(allDates);
        } else {
            dates.addAll(dateReq);
        }
        log.info("dates{}", JSON.toJSONString(dates));
        // The conflict pass runs over every doctor and date before any row is saved, so a single
        // overlap rejects the whole request and nothing is inserted.
        for (DoctorInfoForScheduleVo doctorInfo : doctorInfoForScheduleList) {
            // One wrapper and one probe entity are reused for each day of this doctor. Only the
            // schedule date changes between queries, and setEntity is called again so the wrapper
            // matches on the current day.
            QueryWrapper<ScheduleRecordEntity> scheduleRecordWrapper = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setDoctorId(doctorInfo.getDoctorId());
            scheduleRecordEntity.setHospitalId(record.getHospitalId());
            scheduleRecordEntity.setDeptId(doctorInfo.getDeptId());
            scheduleRecordEntity.setStatus(WhetherEnum.ALLOW.getValue());
            scheduleRecordEntity.setServType(record.getServType());
            // Because status is set to ALLOW on the probe, only open slots count as conflicts. A
            // closed slot on the same day and time does not block a new one.
            for (String oneDay : dates) {
                scheduleRecordEntity.setScheduleDate(DateUtils.strToDateNoTry(oneDay));
                scheduleRecordWrapper.setEntity(scheduleRecordEntity);
                log.info("医生某科室某天有排班的入参:" + scheduleRecordEntity);
                // Entity-based matching here filters by the probe's non-null fields: doctor,
                // hospital, department, status, service type and date. Slots of the same doctor in
                // another department or service type are not checked.
                List<ScheduleRecordEntity> list = baseScheduleRecordService.list(scheduleRecordWrapper);
                // A day with no existing open slots cannot conflict, so the range comparison is
                // skipped for it.
                if (CollectionUtils.isEmpty(list)) {
                    continue;
                }
                log.info("list{}", list.toString());
                // Each requested range is compared with each existing slot of that day. Times are
                // parsed as minutes-of-day strings such as "09:00", and DateUtils.rangeCompare
                // decides whether the two intervals conflict.
                for (ScheduleRangeAndTime rangeReq : scheduleRangeTimeList) {
                    for (ScheduleRecordEntity rangeRes : list) {
                        Boolean aBoolean = DateUtils.rangeCompare(
                                DateUtils.strToDateNoTryForMinute(rangeReq.getStartTime()),
                                DateUtils.strToDateNoTryForMinute(rangeReq.getEndTime()),
                                DateUtils.strToDateNoTryForMinute(rangeRes.getStartTime()),
                                DateUtils.strToDateNoTryForMinute(rangeRes.getEndTime()));
                        // The first conflicting pair ends the method with an error. Requested
                        // ranges are not compared with each other, only with rows already stored.
                        if (aBoolean) {
                            return BaseResponse.error("排班时段与已添加排班时间冲突，请重新设置");
                        }
                    }
                }
            }
        }

        // All dates and ranges pass the check by this point. Each combination produces one saved
        // row through getInsertSchedule, in doctor, then date, then range order.
        for (DoctorInfoForScheduleVo doctorInfo : doctorInfoForScheduleList) {
            for (String oneDay : dates) {
                scheduleRangeTimeList.stream().forEach(rangeVo -> {
                    getInsertSchedule(record, doctorInfo, rangeVo, oneDay);
                });
            }
        }

        // SMS notification runs asynchronously after the rows are saved. The success response
        // below does not wait for it, and an exception inside the task is kept in the ignored
        // Future.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                log.info("排班变动的进行短信推送");
                // Removes repeated doctors from the request so each doctor gets one SMS. toMap
                // keeps the first entry per doctorId. The resulting list comes from a HashMap's
                // values, so its order is not the request order.
                List<DoctorInfoForScheduleVo> uniqueDoctorList = doctorInfoForScheduleList.stream()
                        .collect(Collectors.collectingAndThen(
                                Collectors.toCollection(ArrayList::new),
                                list -> list.stream()
                                        .collect(Collectors.toMap(
                                                DoctorInfoForScheduleVo::getDoctorId,
                                                doctor -> doctor,
                                                (existing, replacement) -> existing))
                                        .values()
                                        .stream()
                                        .collect(Collectors.toList())));

                // The hospital of the request is passed along, and every doctor in the list
                // receives the same fixed template argument.
                for (DoctorInfoForScheduleVo doctorInfo : uniqueDoctorList) {
                    aliSmsPushService.ScheduleChange(doctorInfo.getDoctorId(), "SDFYY", record.getHospitalId());
                }
            }
        });
        // Success is returned once all rows are saved, regardless of how the SMS task later turns
        // out.
        return BaseResponse.success("新增排班成功");
    }

    /**
     * 判断排班日期是否落在起止日期范围内（含边界）
     */
    private boolean isBoolean(Date startRes, Date endRes, ScheduleRecordEntity schedule) {
        // Inclusive range check: a date strictly between the bounds, or equal to either bound,
        // counts as inside. For example, with bounds day 1 and day 5, day 1, day 3 and day 5 all
        // return true and day 6 returns false. Equality uses Date.equals, so it matches only when
        // the stored date has exactly the same time component as the bound.
        return (schedule.getScheduleDate().after(startRes) && schedule.getScheduleDate().before(endRes)) ||
                schedule.getScheduleDate().equals(startRes) ||
                schedule.getScheduleDate().equals(endRes);
    }

    /**
     * Builds and saves one schedule row for a single doctor, day and time range. Properties are
     * copied from the request, then the doctor entry, then the range. A later copy overwrites
     * same-named properties from an earlier one, so doctor fields win over request fields and
     * range fields win over both.
     */
    private void getInsertSchedule(InsertScheduleRecordReqVo record, DoctorInfoForScheduleVo doctorInfo, ScheduleRangeAndTime rangeRes, String dateStr) {
        ScheduleRecordEntity schedule = new ScheduleRecordEntity();
        BeanUtils.copyProperties(record, schedule);
        BeanUtils.copyProperties(doctorInfo, schedule);
        BeanUtils.copyProperties(rangeRes, schedule);
        // 使用总号源作为可预约号源
        schedule.setAvailableCount(rangeRes.getTotalCount());
        // If dateStr fails to parse, the exception is only printed and the row is saved with a
        // null schedule date. Callers pass dates produced by DateUtils.getDateRange or
        // getOneDayNextWeek.
        Date date = null;
        try {
            date = DateUtils.strToDate(dateStr, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        schedule.setScheduleDate(date);
        log.info("排班新增入参:" + schedule.toString());
        // Each row is saved individually, so a failure partway through leaves the earlier rows in
        // place.
        baseScheduleRecordService.save(schedule);
    }

    /**
     * Closes one schedule by id. When isCycleSchedule is present in the request, the cycle path
     * runs instead of closing this slot directly. That path always answers success, even when the
     * individual closes it triggers return errors.
     */
    @Override
    public BaseResponse<String> updateStatus(RequestUpdateScheduleStatusVo updateScheduleStatusVo) {
        // A missing id yields an error before any update is made.
        ScheduleRecordEntity entity = baseScheduleRecordService.getById(updateScheduleStatusVo.getId());
        if (null == entity) {
            return BaseResponse.error("排班信息不存在");
        }
        // 传入循环排班设置时按循环排班处理
        if (null != updateScheduleStatusVo.getIsCycleSchedule()) {
            // closeCycle stores the new cycle flag on this slot and closes matching slots on
            // related dates, but it never passes this slot itself to closeSchedule.
            this.closeCycle(updateScheduleStatusVo, entity);
            log.info("======循环排班操作成功======");
            return BaseResponse.success();
        }
        // Without a cycle flag, the response from closeSchedule is returned as is. That response
        // may be an error for a slot already closed or past its end time.
        BaseResponse<String> baseResponse = this.closeSchedule(updateScheduleStatusVo, entity);
        return baseResponse;
    }

    /**
     * Closes every slot of one doctor in one department, hospital and service type on a single
     * date. Per-slot errors such as "already closed" are discarded, so the method reports success
     * unless an exception is thrown.
     */
    @Override
    public BaseResponse<String> updateStatusAllDoc(UpdateScheduByDoc updateScheduByDoc) {
        try {
            // All five fields are matched with eq, so a null value in the request becomes an
            // equality on null rather than being skipped.
            List<ScheduleRecordEntity> list = baseScheduleRecordService.list(new QueryWrapper<ScheduleRecordEntity>().lambda()
                    .eq(ScheduleRecordEntity::getDeptId, updateScheduByDoc.getDeptId())
                    .eq(ScheduleRecordEntity::getDoctorId, updateScheduByDoc.getDoctorId())
                    .eq(ScheduleRecordEntity::getHospitalId, updateScheduByDoc.getHospitalId())
                    .eq(ScheduleRecordEntity::getServType, updateScheduByDoc.getServType())
                    .eq(ScheduleRecordEntity::getScheduleDate, updateScheduByDoc.getScheduleDate())

            );
            for (ScheduleRecordEntity scheduleRecordEntity : list) {
                // A fresh request with no cycle flag is passed, so closeSchedule leaves
                // isCycleSchedule on each slot unchanged.
                RequestUpdateScheduleStatusVo updateScheduleStatusVo = new RequestUpdateScheduleStatusVo();
                this.closeSchedule(updateScheduleStatusVo, scheduleRecordEntity);
            }
        } catch (Exception e) {
            // An exception from any slot stops the loop. Slots closed before it stay closed and
            // their refunds and notifications have already started.
            return BaseResponse.error("操作失败" + e.getMessage());
        }
        return BaseResponse.success("操作成功");
    }

    /**
     * Closes one slot and unwinds its bookings. It returns early with an error when
     * getStringBaseResponse rejects the slot. Otherwise it sets status -1 on the slot, loads the
     * order ids linked to it and, for each order, refunds if needed, updates the order and
     * admission states, stamps the admission end time and queues notifications.
     */
    private BaseResponse<String> closeSchedule(RequestUpdateScheduleStatusVo updateScheduleStatusVo, ScheduleRecordEntity entity) {
        // A non-null value here is an error meaning the slot is already closed or has ended.
        // Nothing is written in that case.
        BaseResponse<String> x = getStringBaseResponse(entity);
        if (x != null) return x;
        ScheduleRecordEntity entityUpdate = new ScheduleRecordEntity();
        // The update entity carries only the fields to change. Fields left null are not written by
        // updateById, so other columns of the slot keep their values.
        entityUpdate.setStatus(-1);
        if (Objects.nonNull(updateScheduleStatusVo.getIsCycleSchedule())) {
            entityUpdate.setIsCycleSchedule(updateScheduleStatusVo.getIsCycleSchedule());
        }
        entityUpdate.setId(entity.getId());
        baseScheduleRecordService.updateById(entityUpdate);

        // Orders are looked up by the slot id as a string. With no orders there is nothing to
        // refund or notify, and the close counts as done.
        List<String> list = orderMapper.findOrderByScheduleId(entity.getId().toString());
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.success("医生排班停诊成功");
        }
        log.info("停诊需要退款的就诊记录：{}", list.toString());

        // Each order is processed independently. Every order gets its own refund attempt,
        // admission update and notification task.
        for (String orderId : list) {
            // 订单信息
            OrderEntity orderEntity = orderMapper.selectById(orderId);
            // 就诊记录
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderId);
            // Records whether the refund call failed, so the order is not marked REFUNDED further
            // down.
            boolean refundFailed = false;

            // 支付过的订单需要退款
            if (orderEntity.getStatus().equals(OrderStatusEnum.PAID.getValue())
                    && orderEntity.getPayAmount().compareTo(BigDecimal.ZERO) != 0 && !"3".equals(orderEntity.getFundType())) {

                // 处理退款
                RequestRefundVo requestRefundVo = new RequestRefundVo();
                // A refund is attempted only when the order is PAID, its pay amount is not zero
                // and its fundType is not "3". For example, a paid order of 0.00 or one with
                // fundType "3" skips this block. The refund is requested by the order's xId.
                requestRefundVo.setOrderId(orderEntity.getXId());
                // Refund responses are checked for success only. A successful refund call does not
                // change the order here, except for the organ "130134" case below.
                BaseResponse baseResponse = payCallBackService.refundCalls(requestRefundVo);
                // A failed refund does not stop the close. The message is saved in the order's
                // xRemark.
                if (!baseResponse.isSuccess()) {
                    log.error("退款失败，订单ID：{}，原因：{}", orderEntity.getXId(), baseResponse.getMsg());
                    orderEntity.setXRemark(baseResponse.getMsg());
                    orderService.updateById(orderEntity);
                    refundFailed = true;
                }
            }
            // An admission still waiting to be received is closed and both patient and doctor get
            // an IM message. For organ "130134" with fundType "3", the admission instead goes to
            // WAIT_REFUND and lastStatus keeps the closed state it would otherwise have had.
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
                // 待接诊
                if ("130134".equals(orderEntity.getOrganId()) && "3".equals(orderEntity.getFundType())) {
                    // In this branch status becomes WAIT_REFUND and lastStatus records
                    // DOCTOR_CLOSED_SCHEDULE. The admission is saved further down with the rest of
                    // its changes.
                    admissionEntity.setStatus(AdmissionStatusEnum.WAIT_REFUND.getValue());
                    admissionEntity.setXRemark("待接诊医生停诊退款");
                    admissionEntity.setMessage("医生停诊");
                    //增加最后历史状态
                    admissionEntity.setLastStatus(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
                } else {
                    // All other orders move straight to DOCTOR_CLOSED_SCHEDULE without a
                    // lastStatus.
                    admissionEntity.setStatus(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
                    admissionEntity.setXRemark("待接诊医生停诊退款");
                    admissionEntity.setMessage("医生停诊");
                }
                //患者
                imInformService.doctorCloseScheduleToPat(entity.getDoctorName(), admissionEntity.getXId());
                //医生
                imInformService.doctorCloseScheduleToDoc(admissionEntity.getXId());
            }
            // Same treatment for an admission that is waiting in the queue, except that only the
            // patient receives an IM message. This check reads the status after the block above
            // may already have changed it.
            if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
                // 待候诊
                if ("130134".equals(orderEntity.getOrganId()) && "3".equals(orderEntity.getFundType())) {
                    // Status becomes WAIT_REFUND and lastStatus records
                    // DOCTOR_CLOSED_WATING_SCHEDULE for this organ and fund type.
                    admissionEntity.setStatus(AdmissionStatusEnum.WAIT_REFUND.getValue());
                    admissionEntity.setXRemark("待候诊医生停诊退款");
                    admissionEntity.setMessage("医生停诊");
                    //增加最后历史状态
                    admissionEntity.setLastStatus(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
                } else {
                    // Other orders in the waiting state move directly to
                    // DOCTOR_CLOSED_WATING_SCHEDULE.
                    admissionEntity.setStatus(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue());
                    admissionEntity.setXRemark("待候诊医生停诊退款");
                    admissionEntity.setMessage("医生停诊");
                }
                //患者
                imInformService.doctorCloseScheduleToPat(entity.getDoctorName(), admissionEntity.getXId());
            }
            // For organ "130134", an order whose fundType is not "3" is saved, and marked REFUNDED
            // with the current time unless the refund call above failed.
            if ("130134".equals(orderEntity.getOrganId()) && !"3".equals(orderEntity.getFundType())) {
                // 该机构非3类资金的订单直接置为已退款
                if (!refundFailed) {
                    orderEntity.setRefundTime(new Date());
                    orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
                }
                orderService.updateById(orderEntity);
            }
            // The end time is stamped on every admission linked to the slot, whatever its status
            // was, and the admission is saved even if no status change applied.
            admissionEntity.setEndTime(new Date());
            admissionService.updateById(admissionEntity);
            // Queues the mini-program pushes, the app push and the schedule-change SMS for this
            // order. One task and one SMS to the doctor are sent for each order, so a slot with
            // three orders sends three messages.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    //微信和支付宝小程序推送
                    smallProgramPushService.doctorCloseSchedule(entity.getDoctorName(), admissionEntity.getXId());
                    alipaySmallProgramPushService.doctorCloseSchedule(entity.getDoctorName(), admissionEntity.getXId());
                    //app 推送
                    umAppPushService.doctorCloseScheduleAppPush(admissionEntity.getXId());
                    // 排班变动短信通知
                    aliSmsPushService.ScheduleChange(entity.getDoctorId(), "SDFYY", entity.getHospitalId());
                }
            });

        }
        // Success is returned even when refunds failed. Those failures are visible only in the
        // logs and the order's xRemark.
        return BaseResponse.success("医生排班停诊成功");
    }

    /**
     * Stores the new cycle flag on the given slot and then closes slots with the same department,
     * doctor, hospital, service type, start and end time on the dates derived by
     * DateUtils.getOneDayNextWeekTwo from this slot's date with argument 5. Results of those
     * closes are not collected.
     */
    private void closeCycle(RequestUpdateScheduleStatusVo updateScheduleStatusVo, ScheduleRecordEntity entity) {
        // 更新当前排班循环设置
        ScheduleRecordEntity entityUpdate = new ScheduleRecordEntity();
        // The id comes from the request rather than the loaded entity. updateStatus loaded the
        // entity by that same id, so both refer to the same row.
        entityUpdate.setIsCycleSchedule(updateScheduleStatusVo.getIsCycleSchedule());
        entityUpdate.setId(updateScheduleStatusVo.getId());
        baseScheduleRecordService.updateById(entityUpdate);
        // The slot's date is turned into a "yyyy-MM-dd" string so it can feed the date helper. The
        // helper's string results are then compared directly against schedule_date in the IN
        // clause.
        String date = DateUtils.dateToSimpleString(entity.getScheduleDate());
        // The double-brace form builds a single-element list holding only this slot's date.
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
                .in(ScheduleRecordEntity::getScheduleDate, nextDays)
        );
        // The slot whose flag was just updated is skipped by id, so it is not itself closed by
        // this path.
        for (ScheduleRecordEntity scheduleRecordEntity : list) {
            // Each matching slot is closed with the same request, so its isCycleSchedule is set to
            // the requested value as part of the close.
            if (!scheduleRecordEntity.getId().equals(entity.getId())) {
                this.closeSchedule(updateScheduleStatusVo, scheduleRecordEntity);
            }
        }
    }

    /**
     * Finds the order whose xId equals the admission's orderId. getOne expects at most one match.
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
     * Decides whether a slot may be closed. It returns an error response when the slot's status
     * equals FORBID or when the slot has already ended, and null when closing may proceed. Callers
     * treat null as "go ahead".
     */
    private BaseResponse<String> getStringBaseResponse(ScheduleRecordEntity entity) {
        // 当前日期
        String nowDateStr = DateUtils.getCurrentDateSimpleToString();
        log.info("nowDateStr{}", nowDateStr);
        // Only the current time of day in "HH:mm" form is taken here. The date part is compared
        // separately through nowDateStr.
        String hourAndSecond = DateUtils.getHourAndSecond();
        log.info("hourAndSecond{}", hourAndSecond);

        // If any string fails to parse, the exception is only printed and the matching Date stays
        // null.
        Date now = null;
        // 需要停诊时间
        Date endEntity = null;
        // 超时用的当前时间
        Date hourAndSec = null;

        try {
            now = DateUtils.strToDate(nowDateStr, "yyyy-MM-dd");
            // The slot's end time is parsed as a bare "HH:mm" value. The current time is parsed
            // the same way, so the two values can be compared on the same base day.
            endEntity = DateUtils.strToDate(entity.getEndTime(), "HH:mm");
            hourAndSec = DateUtils.strToDate(hourAndSecond, "HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The status check comes first, so a slot already in the FORBID state reports "already
        // closed" even if it has also expired.
        if (entity.getStatus().equals(WhetherEnum.FORBID.getValue())) {
            return BaseResponse.error("已停诊,请勿重复停诊");
        }
        // An expired slot cannot be closed. See isBoolean below for how expiry is judged.
        if (isBoolean(entity, now, endEntity, hourAndSec)) {
            // 该排班已经超时不能再停诊
            return BaseResponse.error("超时不能停诊");
        }
        return null;
    }

    /**
     * A slot counts as expired when its date is before today, or when it is today and the current
     * time is after its end time. For example, a slot ending at "12:00" today is expired at
     * "12:30" but not at "12:00", because after() is strict. A slot on a later day is never
     * expired.
     */
    private boolean isBoolean(ScheduleRecordEntity entity, Date now, Date endEntity, Date hourAndSec) {
        return entity.getScheduleDate().equals(now) && hourAndSec.after(endEntity)
                || entity.getScheduleDate().before(now);
    }

    /**
     * Finds the admission whose orderId equals the order's xId. getOne expects at most one match.
     */
    private AdmissionEntity getAdmissionEntity(OrderEntity orderEntity) {
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity wrapperEntity = new AdmissionEntity();
        wrapperEntity.setOrderId(orderEntity.getXId());
        queryWrapper.setEntity(wrapperEntity);
        return admissionService.getOne(queryWrapper);
    }

    /**
     * Lists PAID orders for the slot's doctor, hospital and department. These fields are matched
     * through entity-based equality.
     */
    private List<OrderEntity> getOrderEntities(ScheduleRecordEntity entity) {
        QueryWrapper<OrderEntity> orderQueryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setDoctorId(entity.getDoctorId());
        orderEntity.setHospitalId(entity.getHospitalId());
        // The schedule stores deptId as a string while the order uses Long. A non-numeric deptId
        // throws NumberFormatException here.
        orderEntity.setDeptId(Long.valueOf(entity.getDeptId()));
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        orderQueryWrapper.setEntity(orderEntity);
        List<OrderEntity> orderEntities = orderService.list(orderQueryWrapper);
        return orderEntities;
    }

    /**
     * Builds a seven-day grid for one department and hospital. Each day holds three time ranges,
     * numbered 1 to 3, and each range lists that day's slots plus their configured price. week
     * shifts the current week: 0 is this week, 1 is the next week, -1 is the previous week.
     */
    @Override
    public BaseResponse<List<ResponseGetScheduleForWeekVo>> getScheduleForWeek(RequestGetScheduleForWeekVo getScheduleForWeekVo) {
        // The week bounds come from DateUtils and are normalised by dateToDateAsFormat before
        // being shifted, so the between filter below works on day values.
        Date intStartDate = DateUtils.dateToDateAsFormat(DateUtils.getBeginDayOfWeek());
        Date intEndDate = DateUtils.dateToDateAsFormat(DateUtils.getEndDayOfWeek());
        Integer week = getScheduleForWeekVo.getWeek();
        Date startDate = null;
        Date endDate = null;
        // Both bounds move by whole weeks. For example, week 2 shifts start and end by 14 days.
        startDate = DateUtils.getDateAfter(intStartDate, 7*week);
        endDate = DateUtils.getDateAfter(intEndDate, 7*week);
        //查询排班时间范围内的所有排班
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();
        // Department and hospital ids are stored as their JSON text for matching. The between
        // filter on schedule_date is inclusive at both ends.
        entity.setDeptId(JSON.toJSONString(getScheduleForWeekVo.getDeptId()));
        entity.setHospitalId(JSON.toJSONString(getScheduleForWeekVo.getHospitalId()));
        wrapper.setEntity(entity);
        wrapper.between("schedule_date", startDate, endDate);
        List<ScheduleRecordEntity> recordEntityList = baseScheduleRecordService.list(wrapper);
        log.info("查询排班结果{}", recordEntityList.toString());
        List<ResponseGetScheduleForWeekVo> list = new ArrayList<>();
        // Every one of the 7 days appears in the result, even days with no slots.
        for (int i = 0; i < 7; i++) {
            ResponseGetScheduleForWeekVo scheduleForWeekVo = new ResponseGetScheduleForWeekVo();
            Date weekDay = DateUtils.getDateAfter(startDate, i);
            scheduleForWeekVo.setScheduleDate(weekDay);
            List<ScheduleOfDayVo> scheduleOfDayVoList = new ArrayList<>();
            // Exactly three ranges are built for each day. Slots with a scheduleRange outside 1 to
            // 3 never appear in the grid.
            for (int j = 1; j <= 3; j++) {
                ScheduleOfDayVo scheduleOfDayVo = new ScheduleOfDayVo();
                QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper();
                ScheduleTimeIntervalEntity timeIntervalEntity = new ScheduleTimeIntervalEntity();
                timeIntervalEntity.setHospitalId(getScheduleForWeekVo.getHospitalId());
                timeIntervalEntity.setScheduleRange(j);
                queryWrapper.setEntity(timeIntervalEntity);
                // The interval definition is queried per day and per range, so 21 lookups run
                // although the result depends only on hospital and range.
                ScheduleTimeIntervalEntity scheduleTimeIntervalEntity = baseScheduleTimeIntervalService.getOne(queryWrapper);
                ScheduleTimeSaveListVo saveListVo = new ScheduleTimeSaveListVo();
                // When no interval is configured for the range, an empty ScheduleTimeSaveListVo is
                // still attached, so clients always see three entries per day.
                if (null != scheduleTimeIntervalEntity){
                    BeanUtils.copyProperties(scheduleTimeIntervalEntity, saveListVo);
                }
                scheduleOfDayVo.setScheduleTimeSaveListVo(saveListVo);
                List<ScheduleRecordVo> scheduleRecordVoList = new ArrayList<>();

                // Slots are matched to the day by comparing formatted date strings, which ignores
                // any time component. Matching the range uses equals on the Integer scheduleRange.
                if (!recordEntityList.isEmpty()) {
                    for (ScheduleRecordEntity scheduleRecordEntity : recordEntityList) {
                        if (DateUtils.dateToSimpleString(scheduleRecordEntity.getScheduleDate()).equals(DateUtils.dateToSimpleString(weekDay))
                                && scheduleRecordEntity.getScheduleRange().equals(j)) {
                            ScheduleRecordVo scheduleRecordVo = new ScheduleRecordVo();
                            BeanUtils.copyProperties(scheduleRecordEntity, scheduleRecordVo);
                            // 根据机构、医生、科室查询价格
                            QueryWrapper configQuery = new QueryWrapper();
                            // The price lookup runs once for each matching slot. It uses the
                            // request's hospital with the slot's doctor and department, and keeps
                            // the first row found because of "limit 1".
                            InquiryServiceConfigEntity configEntity = new InquiryServiceConfigEntity();
                            configEntity.setOrganId(getScheduleForWeekVo.getHospitalId().toString());
                            configEntity.setDoctorId(scheduleRecordEntity.getDoctorId());
                            configEntity.setDeptId(Long.parseLong(scheduleRecordEntity.getDeptId()));
                            configQuery.setEntity(configEntity);
                            // "limit 1" is appended verbatim to the SQL, so getOne never receives
                            // more than one row even when several configurations match.
                            configQuery.last("limit 1");
                            InquiryServiceConfigEntity inquiryServiceConfigEntity = baseInquiryServiceConfigService.getOne(configQuery);
                            // Without a configuration the slot is still listed, just without a
                            // price.
                            if (null != inquiryServiceConfigEntity) {
                                scheduleRecordVo.setPrice(inquiryServiceConfigEntity.getPrice());
                            }
                            scheduleRecordVoList.add(scheduleRecordVo);
                        }
                    }
                }
                // An empty list is set for ranges with no matching slots, never null.
                scheduleOfDayVo.setRecordVoList(scheduleRecordVoList);
                scheduleOfDayVoList.add(scheduleOfDayVo);
            }
            scheduleForWeekVo.setScheduleOfDayVoList(scheduleOfDayVoList);
            list.add(scheduleForWeekVo);
        }
        return BaseResponse.success(list);
    }

    /**
     * Builds booking details for one doctor's slot. It requires an existing slot with available
     * count above zero and a service configuration for the doctor, organ and department. Start and
     * end times come from the hospital's interval definition for the requested range, or from
     * fixed defaults when none is configured.
     */
    @Override
    public BaseResponse<PaientBookVo> patientSubscribe(PatientBookDTO dto) {
        // The mapper's patientSubscribe query decides which slot matches the booking request. A
        // null result means no slot matched.
        PaientBookVo paientBookVo = scheduleRecordMapper.patientSubscribe(dto);
        if (null == paientBookVo) {
            return BaseResponse.error("未查询到该医生排班");
        }
        // Zero or a negative count is treated as fully booked.
        if (paientBookVo.getAvailableCount() <= 0) {
            return BaseResponse.error("该医生号源已经用完");
        }
        // The configuration is matched on doctor, organ and department, with no service code, and
        // "limit 1" keeps the first row.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(dto.getDoctorId());
        wrapperEntity.setOrganId(dto.getOrganId());
        wrapperEntity.setDeptId(Long.parseLong(dto.getDeptId()));
        queryWrapper.setEntity(wrapperEntity);
        // deptId must be numeric. Long.parseLong throws on any other text, and the exception is
        // not caught here.
        queryWrapper.last("limit 1");
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseInquiryServiceConfigService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            return BaseResponse.error("医生服务信息未配置");
        }
        log.info("inquiryServiceConfigEntity:{}" + inquiryServiceConfigEntity.toString());
        // organId must also be numeric for Long.valueOf. The configured interval times take
        // priority over the defaults below.
        ScheduleTimeIntervalEntity scheduleTimeIntervalEntity = this.getScheduleTime(Long.valueOf(dto.getOrganId()), dto.getScheduleRange());
        if (null != scheduleTimeIntervalEntity) {
            paientBookVo.setStartTime(scheduleTimeIntervalEntity.getStartTime());
            paientBookVo.setEndTime(scheduleTimeIntervalEntity.getEndTime());
        } else {
            // 未配置时段时使用默认的开始时间和结束时间
            switch (dto.getScheduleRange()) {
                // Defaults by range number: 1 gives "09:00"-"12:00", 2 gives "13:00"-"18:00", 3
                // gives "18:00"-"21:00".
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
                // Any other range number falls back to the whole "09:00"-"21:00" span. A null
                // scheduleRange would throw when the switch unboxes it.
                default:
                    paientBookVo.setStartTime("09:00");
                    paientBookVo.setEndTime("21:00");
                    break;
            }
        }
        // The registration fee is the configured service price.
        paientBookVo.setRegFee(inquiryServiceConfigEntity.getPrice());
        return BaseResponse.success(paientBookVo);
    }

    /**
     * Looks up the interval definition for a hospital and range number. getOne expects at most one
     * row per pair.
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
     * Builds a seven-day list for one hospital and service type with an optional doctor-name
     * filter. Each day groups open slots by doctor and then by department, and adds each doctor's
     * profession and portrait from the remote doctor service. Within a day the entries are sorted
     * newest first by the earliest creation time among their slots.
     */
    @Override
    public BaseResponse<List<ScheduleForWeekNewResVo>> scheduleForWeekNew(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo) {
        // The week bounds are computed the same way as in getScheduleForWeek, and week is an
        // offset in whole weeks from the current one.
        Date intStartDate = DateUtils.dateToDateAsFormat(DateUtils.getBeginDayOfWeek());
        Date intEndDate = DateUtils.dateToDateAsFormat(DateUtils.getEndDayOfWeek());
        Integer week = scheduleForWeekNewReqVo.getWeek();
        Date startDate = DateUtils.getDateAfter(intStartDate, 7 * week);
        Date endDate = DateUtils.getDateAfter(intEndDate, 7 * week);
        // 将Date转换为String
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The result list is always exactly seven days long, including when nothing is scheduled.
        ArrayList<ScheduleForWeekNewResVo> list = new ArrayList<>();
        // The bounds are passed as "yyyy-MM-dd" strings into an inclusive between filter, and only
        // slots in the ALLOW state are returned.
        List<ScheduleRecordEntity> scheduleRecordEList = getScheduleRecordEntityList(scheduleForWeekNewReqVo, simpleDateFormat.format(startDate), simpleDateFormat.format(endDate));
        if (CollectionUtils.isEmpty(scheduleRecordEList)) {
            // With no slots in the week the remote doctor call is skipped and seven empty days are
            // returned.
            list = noScheduleRes(startDate);
            return BaseResponse.success(list);
        }
        log.info("查询排班结果{}", scheduleRecordEList.size());
        //提取所有的医生ID
        Set<String> doctorIds = scheduleRecordEList.stream()
                .map(ScheduleRecordEntity::getDoctorId)
                .collect(Collectors.toSet());
        log.info("医生id集合信息doctorIds:" + doctorIds);
        // 远程查询医生职称和头像
        DoctorInfoRequestBodyReqVo doctorInfoRequestBodyReqVo = new DoctorInfoRequestBodyReqVo();
        // Each doctor id appears once in the remote request, because the ids were collected into a
        // Set.
        doctorInfoRequestBodyReqVo.setDoctorIds(new ArrayList<>(doctorIds));
        // A failed remote call aborts the whole week with an error. Schedules are not shown
        // without doctor details.
        BaseResponse<List<DoctorPostRepVO>> baseResponse = doctorBaseFeignClient.queryDoctorPostByDoctorIds(doctorInfoRequestBodyReqVo);
        log.info("查询医生详情出参" + JSON.toJSONString(baseResponse.getData()));
        if (!baseResponse.isSuccess()) {
            log.error("远程调用医生信息失败");
            return BaseResponse.error("远程调用医生信息失败");
        }
        // Remote records are grouped by their id as a string, which must match the schedule's
        // doctorId text for profession and portrait to be found.
        List<DoctorPostRepVO> doctorBasicRespVOList = baseResponse.getData();
        // 对doctor进行分组 用于后续获取头像
        Map<String, List<DoctorPostRepVO>> doctorPostRepVOMap = doctorBasicRespVOList.stream()
                .collect(Collectors.groupingBy(record -> String.valueOf(record.getId())));

        // 使用stream API和groupingBy来方便地对结果进行分组
        Map<String, List<ScheduleRecordEntity>> groupedByDate = scheduleRecordEList.stream()
                .collect(Collectors.groupingBy(record -> simpleDateFormat.format(record.getScheduleDate())));
        // Days are generated from the start date rather than taken from the grouped map, so the
        // output keeps day order whatever order the query returned.
        int i = 0;
        for (i = 0; i < 7; i++) {
            ScheduleForWeekNewResVo scheduleTimeRes = new ScheduleForWeekNewResVo();
            // 每天的时间
            Date dateAfter = DateUtils.getDateAfter(startDate, i);
            String dateKey = simpleDateFormat.format(dateAfter);
            log.info("第几天:" + dateKey);
            scheduleTimeRes.setScheduleTime(dateKey);
            // A day missing from the grouping gets an empty list and produces an entry with empty
            // schedule info.
            List<ScheduleRecordEntity> scheduleOneDayList = groupedByDate.getOrDefault(dateKey, new ArrayList<>());
            if (CollectionUtils.isEmpty(scheduleOneDayList)) {
                // 空参数返回
                scheduleTimeRes.setScheduleInfos(new ArrayList<>());
                list.add(scheduleTimeRes);
            } else {
                log.info("某天的排班{}",scheduleOneDayList.toString());
                List<ScheduleInfo> scheduleInfos = new ArrayList<>();
                // Slots of the day are split by doctor and then by department. One ScheduleInfo is
                // built for each doctor-department pair.
                Map<String, List<ScheduleRecordEntity>> collect = scheduleOneDayList.stream()
                        .collect(Collectors.groupingBy(ScheduleRecordEntity::getDoctorId));
                for (String key : collect.keySet()) {
                    List<ScheduleRecordEntity> scheduleRecordEntities = collect.get(key);
                    Map<String, List<ScheduleRecordEntity>> collectDept = scheduleRecordEntities.stream()
                            .collect(Collectors.groupingBy(ScheduleRecordEntity::getDeptId));
                    for (String keyDept : collectDept.keySet()) {
                        ScheduleInfo scheduleInfo = new ScheduleInfo();
                        List<ScheduleRecordEntity> scheduleRecord = collectDept.get(keyDept);
                        log.info("医生id{}",key);
                        //根据医生id获取头像
                        List<DoctorPostRepVO> doctorPostRepVOS1 = doctorPostRepVOMap.get(key);
                        log.info("医生信息{}",JSON.toJSONString(doctorPostRepVOS1));
                        scheduleInfo.setDeptId(keyDept);
                        // Department and doctor names come from the first slot of the group. Every
                        // slot in the group shares the same ids, so their names are expected to
                        // match.
                        scheduleInfo.setDeptName(scheduleRecord.get(0).getDeptName());
                        scheduleInfo.setDoctorId(key);
                        scheduleInfo.setDoctorName(scheduleRecord.get(0).getDoctorName());
                        // When more than one remote record shares the id, only the first one is
                        // used.
                        if (CollectionUtil.isNotEmpty(doctorPostRepVOS1)) {
                            scheduleInfo.setDoctorProfession(doctorPostRepVOS1.get(0).getProfession());
                            scheduleInfo.setDoctorPortrait(doctorPostRepVOS1.get(0).getHeadPortrait());
                        }
                        ArrayList<ScheduleRangeAndCount> scheduleRangeAndCounts = new ArrayList<>();
                        // Slots are ordered by start time before being copied, so the range list
                        // reads from the earliest to the latest start. The string comparison is
                        // chronological only for zero-padded "HH:mm" values.
                        scheduleRecord.sort(Comparator.comparing(ScheduleRecordEntity::getStartTime));
                        scheduleRecord.stream().forEach(scheduleRecordCount -> {
                            ScheduleRangeAndCount scheduleRangeAndCount = new ScheduleRangeAndCount();
                            BeanUtils.copyProperties(scheduleRecordCount, scheduleRangeAndCount);
                            scheduleRangeAndCounts.add(scheduleRangeAndCount);
                        });
                        // The second sort reorders the same list in place by creation time. The
                        // range list is already built, so only the earliest creation time is read
                        // from it.
                        scheduleRecord.sort(Comparator.comparing(ScheduleRecordEntity::getCreateTime));
                        scheduleInfo.setCreateEarliestTime(scheduleRecord.get(0).getCreateTime());
                        scheduleInfo.setScheduleRangeAndCountList(scheduleRangeAndCounts);
                        // The day's list is sorted again after each add, in descending order of
                        // earliest creation time. The list set on the day after the last pair is
                        // fully ordered.
                        scheduleInfos.add(scheduleInfo);
                        //降序
                        scheduleInfos.sort(Comparator.comparing(ScheduleInfo::getCreateEarliestTime).reversed());
                        // The same list instance is set again on each pass. Setting it repeatedly
                        // has no further effect beyond the first time.
                        scheduleTimeRes.setScheduleInfos(scheduleInfos);
                    }
                }
                // A day is added once, after all of its doctor-department pairs are built.
                list.add(scheduleTimeRes);
                log.info("list{}",list.toString());
            }
        }
        // On success all seven days are present in ascending date order.
        return BaseResponse.success(list);
    }

    /**
     * Lists each standard department of an organ together with its doctors for a service code. Any
     * exception, such as a non-numeric organId, becomes a generic error response.
     */
    @Override
    public BaseResponse<List<DeptInfoResVo>> deptAndDoctorInfo(String organId,String serviceCode) {
        List<DeptInfoResVo> list = new ArrayList();
        try {
            // 查询科室
            StandDeptReqVO standDeptReqVO = new StandDeptReqVO();
            // organId must parse as an int for this request. Later calls parse it as a Long.
            standDeptReqVO.setOrganId(Integer.parseInt(organId));
            // The department service signals success with code "1". Any other code returns an
            // error carrying its message.
            BaseResponse<List<StandardDeptResVO>> deptResponse = organServiceClient.queryStandDeptByOrganId(standDeptReqVO);
            if (!"1".equals(deptResponse.getCode())) {
                return BaseResponse.error("查询科室和医生信息失败！" + deptResponse.getMsg());
            }
            List<StandardDeptResVO> deptResVOS = deptResponse.getData();
            // Standard departments are flattened, so each entry in the result is one DepartmentVO
            // copied into DeptInfoResVo.
            for (StandardDeptResVO standardDeptResVO : deptResVOS) {
                for (DepartmentVO departmentVO : standardDeptResVO.getDeptList()) {
                    DeptInfoResVo deptInfoResVo = new DeptInfoResVo();
                    BeanUtils.copyProperties(departmentVO, deptInfoResVo);

                    // 查询科室医生
                    BaseResponse<List<DoctorEntity>> departmentDoctor = doctorInfoApi.getDepartmentDoctor(new Long(organId), new Long(departmentVO.getDeptId()), serviceCode);
                    // When the doctor lookup fails, the department is still added, with doctor
                    // count and doctor list left unset.
                    if (departmentDoctor.isSuccess()) {
                        deptInfoResVo.setDoctorNum(String.valueOf(departmentDoctor.getData().size()));
                        deptInfoResVo.setDoctorInfo(departmentDoctor.getData());
                    }
                    // The result follows the order of the standard departments and, within each,
                    // the order of its department list.
                    list.add(deptInfoResVo);
                }
            }
        } catch (Exception e) {
            // Both the department call and the doctor calls run inside this try. An exception
            // anywhere discards the partial list.
            e.printStackTrace();
            return BaseResponse.error("查询科室和医生信息失败！");
        }
        return BaseResponse.success(list);
    }

    /**
     * 根据科室id查询医生，按医生id去重
     * @param organId
     * @param deptId
     * @param serviceCode
     */
    @Override
    public BaseResponse<List<DoctorEntity>> getDoctorInfo(String organId,String deptId,String serviceCode) {
        // organId and deptId must be numeric. new Long throws NumberFormatException otherwise, and
        // nothing here catches it.
        BaseResponse<List<DoctorEntity>> departmentDoctor = doctorInfoApi.getDepartmentDoctor(new Long(organId), new Long(deptId), serviceCode);
        if (departmentDoctor.isSuccess()) {
            List<DoctorEntity> doctorList = departmentDoctor.getData();
            // Duplicates are removed by collecting into a TreeSet ordered by xId, which keeps the
            // first doctor for each id. The resulting list is sorted in ascending xId order rather
            // than in the order the remote service returned.
            List<DoctorEntity> filteredDoctorList = doctorList.stream().collect(Collectors.collectingAndThen(
                    Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(BaseEntity::getxId))),
                    ArrayList::new
            ));
            return BaseResponse.success(filteredDoctorList);
        }
        return BaseResponse.error("查询医生信息失败：" + departmentDoctor.getMsg());
    }

    /**
     * Loads open slots of one doctor in one department of a hospital on a single day for the
     * request's service type. The day arrives as "yyyy-MM-dd" text.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntities(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo, String format, DoctorInfo doctorInfo) {
        //查询某天某科室某医生的开放排班
        QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
        ScheduleRecordEntity scheduleRecordCountEntity = new ScheduleRecordEntity();
        scheduleRecordCountEntity.setHospitalId(scheduleForWeekNewReqVo.getHospitalId().toString());
        scheduleRecordCountEntity.setDeptId(doctorInfo.getDeptId());
        scheduleRecordCountEntity.setDoctorId(doctorInfo.getDoctorId());
        try {
            // If the date text fails to parse, the date stays null and the query is built without
            // a date condition.
            scheduleRecordCountEntity.setScheduleDate(DateUtils.strToDate(format, "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only slots in the ALLOW state are returned.
        scheduleRecordCountEntity.setStatus(WhetherEnum.ALLOW.getValue());
        scheduleRecordCountEntity.setServType(scheduleForWeekNewReqVo.getServType());
        queryWrapper.setEntity(scheduleRecordCountEntity);
        List<ScheduleRecordEntity> scheduleRecord = scheduleRecordMapper.selectList(queryWrapper);
        return scheduleRecord;
    }

    /**
     * Finds the service configuration for the doctor, organ and department of the first slot in
     * the list. The list must not be empty, since get(0) throws on an empty list.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(List<ScheduleRecordEntity> scheduleRecord) {
        QueryWrapper<InquiryServiceConfigEntity> inquiryServiceConfigWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        // The first slot's hospitalId is used as the organId of the configuration.
        inquiryServiceConfigEntity.setOrganId(scheduleRecord.get(0).getHospitalId());
        inquiryServiceConfigEntity.setDoctorId(scheduleRecord.get(0).getDoctorId());
        inquiryServiceConfigEntity.setDeptId(Long.valueOf(scheduleRecord.get(0).getDeptId()));
        // The service code is set only when the slot's service type matches HOS or NOS. For any
        // other type the code is left null and the lookup ignores it.
        if (ServiceTypeEnum.HOS.getValue().equals(scheduleRecord.get(0).getServType())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(scheduleRecord.get(0).getServType())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        inquiryServiceConfigWrapper.setEntity(inquiryServiceConfigEntity);
        // "limit 1" keeps the first matching configuration when several exist.
        inquiryServiceConfigWrapper.last("limit 1");
        return baseInquiryServiceConfigService.getOne(inquiryServiceConfigWrapper);
    }

    /**
     * Produces seven consecutive days from startDate, each with its "yyyy-MM-dd" label and an
     * empty schedule list. It serves as the empty answer for a week with no slots.
     */
    private ArrayList<ScheduleForWeekNewResVo> noScheduleRes(Date startDate) {
        // 将Date转换为String
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<ScheduleForWeekNewResVo> list = new ArrayList<>();
        int i = 0;
        for (i = 0; i < 7; i++) {
            ScheduleForWeekNewResVo scheduleTimeRes = new ScheduleForWeekNewResVo();
            // 每天的时间
            Date dateAfter = DateUtils.getDateAfter(startDate, i);
            String format = simpleDateFormat.format(dateAfter);
            log.info("第几天:" + format);
            scheduleTimeRes.setScheduleTime(format);
            scheduleTimeRes.setScheduleInfos(new ArrayList<>());
            list.add(scheduleTimeRes);
        }
        return list;
    }

    /**
     * Loads every open slot for a hospital and service type with no date limit. The doctor-name
     * filter is optional.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntities(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo) {
        //查询所有开放状态的排班
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();
        entity.setHospitalId(JSON.toJSONString(scheduleForWeekNewReqVo.getHospitalId()));
        entity.setServType(scheduleForWeekNewReqVo.getServType());
        entity.setStatus(WhetherEnum.ALLOW.getValue());
        wrapper.setEntity(entity);
        // The LIKE condition is added only when a doctor name is given. The name is matched as a
        // substring of doctor_name.
        wrapper.like(StringUtils.isNotEmpty(scheduleForWeekNewReqVo.getDoctorName()), "doctor_name", scheduleForWeekNewReqVo.getDoctorName());
        log.info("查询入参:" + entity.toString());
        List<ScheduleRecordEntity> scheduleRecordEList = scheduleRecordMapper.selectList(wrapper);
        return scheduleRecordEList;
    }

    /**
     * Loads open slots for a hospital and service type between two "yyyy-MM-dd" bounds, with an
     * optional doctor-name substring filter.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntityList(ScheduleForWeekNewReqVo scheduleForWeekNewReqVo,String startDate,String endDate) {
        //查询排班时间范围内的所有排班  开放状态的
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();
        entity.setHospitalId(JSON.toJSONString(scheduleForWeekNewReqVo.getHospitalId()));
        entity.setServType(scheduleForWeekNewReqVo.getServType());
        entity.setStatus(WhetherEnum.ALLOW.getValue());
        wrapper.setEntity(entity);
        // BETWEEN includes both bounds, so slots on the first and the last day of the week are
        // returned.
        wrapper.between("schedule_date", startDate, endDate);
        // An empty or null doctor name leaves out the LIKE condition, so all doctors match.
        wrapper.like(StringUtils.isNotEmpty(scheduleForWeekNewReqVo.getDoctorName()), "doctor_name", scheduleForWeekNewReqVo.getDoctorName());
        log.info("查询入参:" + entity.toString());
        List<ScheduleRecordEntity> scheduleRecordEList = scheduleRecordMapper.selectList(wrapper);
        return scheduleRecordEList;
    }
}
