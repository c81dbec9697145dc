package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.NumberConsultationsVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.HospitalAndCountVo;
import com.tormeria.onlineoutpatient.core.vo.HospitalAndDoctorInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleDateAndRangeVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCountNewVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCountVo;
import com.google.common.collect.Maps;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DoctorServiceImpl implements DoctorService {

    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);
    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;

    @Override
    public BaseResponse<List<DoctorScheduleResVo>> doctorScheduleList(DoctorScheduleReqVo doctorScheduleReqVo) {
        DoctorScheduleNewReqVo doctorScheduleNewReqVo = new DoctorScheduleNewReqVo();
        //服务类型固定为HOS
        doctorScheduleNewReqVo.setServType(ServiceTypeEnum.HOS.getValue());
        doctorScheduleNewReqVo.setDoctorId(doctorScheduleReqVo.getDoctorId());
        doctorScheduleNewReqVo.setHospitalId(doctorScheduleReqVo.getHospitalId());
        doctorScheduleNewReqVo.setDeptId(doctorScheduleReqVo.getDeptId());
        //复用新版排班接口
        BaseResponse<List<DoctorScheduleNewResVo>> listBaseResponse = this.doctorScheduleListNew(doctorScheduleNewReqVo);
        if (!listBaseResponse.isSuccess()) {
            return BaseResponse.error("医生科室排班调用失败");
        }
        if (CollectionUtils.isEmpty(listBaseResponse.getData())) {
            return BaseResponse.success(new ArrayList<>());
        }
        //取第一个科室的排班
        List<ScheduleDateAndRangeVo> scheduleDateAndRangeVos = listBaseResponse.getData().get(0).getScheduleDateAndRangeVos();

        HospitalAndDoctorInfoVo hospitalAndDoctorInfoVo = new HospitalAndDoctorInfoVo();
        // Empty days were already filtered out by doctorScheduleListNew, so the first kept day has
        // at least one range. Its record id is used to load the hospital and doctor fields shared
        // by every day.
        Long id = scheduleDateAndRangeVos.get(0).getScheduleRangeAndCountList().get(0).getId();
        QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
        ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
        scheduleRecordEntity.setId(id);
        queryWrapper.setEntity(scheduleRecordEntity);
        ScheduleRecordEntity scheduleRecordEntity1 = scheduleRecordMapper.selectOne(queryWrapper);

        BeanUtils.copyProperties(scheduleRecordEntity1, hospitalAndDoctorInfoVo);
        QueryWrapper configQuery = new QueryWrapper();
        InquiryServiceConfigEntity configEntity = new InquiryServiceConfigEntity();
        configEntity.setOrganId(scheduleRecordEntity1.getHospitalId());
        configEntity.setDoctorId(scheduleRecordEntity1.getDoctorId());
        configQuery.setEntity(configEntity);
        // Only one config row is read for this organ and doctor pair. Its price applies to every
        // day in the result.
        configQuery.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseInquiryServiceConfigService.getOne(configQuery);
        hospitalAndDoctorInfoVo.setPrice(inquiryServiceConfigEntity.getPrice());
        List<DoctorScheduleResVo> doctorScheduleResVoList = new ArrayList<>();
        for (ScheduleDateAndRangeVo doctorScheduleNewResVo : scheduleDateAndRangeVos) {
            DoctorScheduleResVo doctorScheduleResVo = new DoctorScheduleResVo();
            HospitalAndCountVo hospitalAndCountVo = new HospitalAndCountVo();
            if (CollectionUtils.isEmpty(doctorScheduleNewResVo.getScheduleRangeAndCountList())) {
                continue;
            }


            Date date = null;
            try {
                // If parsing fails, the stack trace is printed and the day is still emitted with a
                // null scheduleDate.
                date = DateUtils.strToDate(doctorScheduleNewResVo.getScheduleDate(), "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Hospital, doctor and price fields are copied first, so the date and week set
            // afterwards are not overwritten by the copy.
            BeanUtils.copyProperties(hospitalAndDoctorInfoVo, hospitalAndCountVo);
            hospitalAndCountVo.setScheduleDate(date);
            hospitalAndCountVo.setWeek(DateUtils.getForWeek(doctorScheduleNewResVo.getScheduleDate()));
            int totalCount = 0;
            List<ScheduleRangeAndCountVo> scheduleRangeAndCountVos = new ArrayList<>();
            for (ScheduleRangeAndCountNewVo scheduleRangeAndCountNewVo : doctorScheduleNewResVo.getScheduleRangeAndCountList()) {
                ScheduleRangeAndCountVo scheduleRangeAndCountVo = new ScheduleRangeAndCountVo();
                BeanUtils.copyProperties(scheduleRangeAndCountNewVo, scheduleRangeAndCountVo);
                // Every range copied into the legacy view is marked ALLOW, regardless of its
                // counts.
                scheduleRangeAndCountVo.setStatus(WhetherEnum.ALLOW.getValue());
                scheduleRangeAndCountVos.add(scheduleRangeAndCountVo);
                // The day's total is the sum of the per-range totals. For example, ranges of 10
                // and 5 give 15.
                totalCount += scheduleRangeAndCountNewVo.getTotalCount();
            }
            hospitalAndCountVo.setScheduleTotalCount(totalCount);
            hospitalAndCountVo.setScheduleRangeAndCountVoList(scheduleRangeAndCountVos);
            doctorScheduleResVo.setHospitalAndCountVo(hospitalAndCountVo);
            doctorScheduleResVoList.add(doctorScheduleResVo);
        }
        return BaseResponse.success(doctorScheduleResVoList);
    }

    //true 为降序 false 为升序
    public static <K, V extends Comparable<? super V>> Map<K, V>
    sortByValue(Map<K, V> map, boolean isDesc) {
        // The LinkedHashMap keeps the sorted order for callers. Equal values keep the stream's
        // encounter order relative to each other.
        Map<K, V> result = Maps.newLinkedHashMap();
        if (isDesc) {
            map.entrySet().stream()
                    .sorted(Map.Entry.<K, V>comparingByValue().reversed())
                    .forEach(e -> {
                        result.put(e.getKey(), e.getValue());
                    });
        } else {
            map.entrySet().stream()
                    .sorted(Map.Entry.comparingByValue())
                    .forEachOrdered(e -> {
                        result.put(e.getKey(), e.getValue());
                    });
        }

        return result;
    }

    //获取机构下各医生的问诊订单量
    private List<NumberConsultationsVo> getALLDoctorServTimes(String organId, Integer type) {
        // These statuses cover pending, ongoing, finished, refunded, referred and closed
        // admissions. An admission counts as an order whenever it reached any of them.
        ArrayList<Integer> admStatus = new ArrayList<>();


        //待接诊
        admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        //问诊中
        admStatus.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        //已退款(拒绝)
        admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        //已退款(未接诊超时)
        admStatus.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
        //已退款(申请)
        admStatus.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());

        //申请完成
        admStatus.add(AdmissionStatusEnum.FINISH_APPLY.getValue());

        //已完成(超时自动)
        admStatus.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());

        //申请完成(已审核)
        admStatus.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        //零元退款
        admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());

        //待接诊退款
        admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());

        //转诊
        admStatus.add(AdmissionStatusEnum.REFERRAL.getValue());

        //更改排班关闭
        admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());

        // The per-organ query gets the same status list as getDoctorServTimes. The trailing
        // argument is passed as null.
        return orderMapper.getNumberConsultations(admStatus, organId, type, null);
    }


    //获取医生在机构下的订单量
    private Integer getDoctorServTimes(String docId, String organId, Integer type) {
        ArrayList<Integer> admStatus = new ArrayList<>();


        //待接诊
        admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        //问诊中
        admStatus.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        //已退款(拒绝)
        admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        //已退款(未接诊超时)
        admStatus.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
        //已退款(申请)
        admStatus.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());

        //申请完成
        admStatus.add(AdmissionStatusEnum.FINISH_APPLY.getValue());

        //已完成(超时自动)
        admStatus.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());

        //申请完成(已审核)
        admStatus.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        //零元退款
        admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());

        //待接诊退款
        admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());

        //转诊
        admStatus.add(AdmissionStatusEnum.REFERRAL.getValue());

        //更改排班关闭
        admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());

        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setDoctorId(docId);
        admissionEntity.setOrganId(organId);
        admissionEntity.setServType(type);
        // Fields set on the entity become equality conditions for doctor, organ and service type,
        // and they are combined with the status IN list below.
        queryWrapper.setEntity(admissionEntity);
        queryWrapper.in("status", admStatus);

        return baseInquiryAdmissionService.count(queryWrapper);
    }

    /**
     * 以userId为key在redis中保存最近的搜索记录，值为搜索参数到搜索时间的映射
     * 记录达到5条后，新搜索参数替换最早的一条
     *
     * @param reqVo
     */
    private void redisHistory(QueryFamousDotDTO reqVo) {
        // The timestamp has a fixed width of 14 digits, and that is what makes the string sort in
        // sortByValue match chronological order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String value = simpleDateFormat.format(new Date());
        //如果存在 则修改记录的时间
        log.info("===========value===========:" + value);
        // The redis key is the user id itself, and the value is the whole JSON map, rewritten on
        // every search.
        String redisValue = redisUtil.get(reqVo.getUserId());
        if (null == redisValue) {
            Map map = new LinkedHashMap();
            map.put(reqVo.getSearchParam(), value);
            log.info("map的大小为:" + map.size());
            String jsonString = JSON.toJSONString(map);
            redisUtil.set(reqVo.getUserId(), jsonString);
        } else {
            Map<String, String> redisMap = (Map<String, String>) JSONObject.parseObject(redisValue, Map.class);
            // With fewer than 5 stored searches, the new one is simply added or refreshed. From 5
            // on, one entry is replaced, so the size stays at the size that was read.
            if (redisMap.size() < 5) {
                boolean flag = redisMap.containsKey(reqVo.getSearchParam());
                if (!flag) {
                    redisMap.put(reqVo.getSearchParam(), value);
                } else {
                    // Removing the key before putting it again moves it to the end of insertion
                    // order with the new timestamp, instead of only overwriting the value in
                    // place.
                    redisMap.remove(reqVo.getSearchParam());
                    redisMap.put(reqVo.getSearchParam(), value);
                }
                redisMap.put(reqVo.getSearchParam(), value);
                String jsonString = JSON.toJSONString(redisMap);
                redisUtil.set(reqVo.getUserId(), jsonString);
                log.info("redis中size<5的map的大小为:" + redisMap.size());
            } else {
                // The values are fixed-width "yyyyMMddHHmmss" strings, so comparing them as
                // strings gives time order. The newest search comes first and the oldest comes
                // last in the rebuilt map.
                Map<String, String> mapResult = sortByValue(redisMap, true);
                log.info("排序后的map有序map为:" + mapResult);

                // A repeated search only refreshes its time, so no older entry is evicted for it.
                boolean flag = mapResult.containsKey(reqVo.getSearchParam());
                if (!flag) {
                    //按时间降序后，LinkedHashMap的尾节点即最早的记录
                    Field tail = null;
                    try {
                        // After the descending sort by timestamp, the LinkedHashMap's internal
                        // "tail" field holds the last-inserted entry, which is the oldest search.
                        // Reading it by reflection relies on that JDK field name, and this branch
                        // is entered only when the map already holds at least 5 entries.
                        tail = mapResult.getClass().getDeclaredField("tail");
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }
                    tail.setAccessible(true);
                    Map.Entry<String, String> entry = null;
                    try {
                        entry = (Map.Entry<String, String>) tail.get(mapResult);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    String key = entry.getKey();
                    log.info("删除的最早的一条记录的key是:" + key);

                    // The oldest key is removed before the new search is inserted, so the history
                    // never grows past the count it had when it was read.
                    mapResult.remove(key);
                    log.info("删除一条记录的map为" + mapResult);
                    mapResult.put(reqVo.getSearchParam(), value);
                } else {
                    mapResult.remove(reqVo.getSearchParam());
                    mapResult.put(reqVo.getSearchParam(), value);
                }
                log.info("重新放入一条记录的map为" + mapResult);
                String jsonString = JSON.toJSONString(mapResult);
                redisUtil.set(reqVo.getUserId(), jsonString);
                log.info("redis中map的大小为:" + redisMap.size());
            }
        }
    }

    /*
    查询医生服务状态
     */
    private BaseResponse<List<DoctorBasicRespVO>> doctorServiceCheck(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {
        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        // The hospital id must parse as a Long, and Long.valueOf throws NumberFormatException
        // otherwise.
        doctorPageReqVo.setOrganId(Long.valueOf(doctorScheduleNewReqVo.getHospitalId()));
        // A service code is set only for the HOS and NOS types. Any other type sends the request
        // without one.
        if (ServiceTypeEnum.HOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        // The doctor list is requested with status 1 only.
        doctorPageReqVo.setStatus(1);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> result = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        return result;
    }

    @Override
    public BaseResponse<List<DoctorScheduleNewResVo>> doctorScheduleListNew(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {


        ///计算日期 获取医生一周的排班
        String currentDate = DateUtils.getCurrentDateSimpleToString();
        Date dateNow = null;
        try {
            dateNow = DateUtils.strToDate(currentDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The window covers today plus 6 more days, 7 calendar days inclusive, starting from
        // midnight of the current date.
        Date dateAfter = DateUtils.getDateAfter(dateNow, 6);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


        //-------排班信息
        List<ScheduleRecordEntity> recordEntityList = getScheduleRecordEntities(doctorScheduleNewReqVo);
        if (CollectionUtils.isEmpty(recordEntityList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        Map<String, List<ScheduleRecordEntity>> collect
                = recordEntityList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDeptId));
        ArrayList<DoctorScheduleNewResVo> doctorScheduleNewResList = new ArrayList<>();
        for (String key : collect.keySet()) {
            List<ScheduleRecordEntity> scheduleRecordList = collect.get(key);
            log.info("此医生某科室排班{}", JSON.toJSONString(scheduleRecordList));
            ArrayList<ScheduleRecordEntity> scheduleFilterList = new ArrayList<>();
            for (ScheduleRecordEntity scheduleRecordEntity : scheduleRecordList) {
                // Each record's date is treated as a one-day interval, and only records falling
                // inside the 7-day window are kept.
                boolean overlap = DateUtils.overlap(scheduleRecordEntity.getScheduleDate(), scheduleRecordEntity.getScheduleDate(), dateNow, dateAfter);
                if (overlap) {
                    scheduleFilterList.add(scheduleRecordEntity);
                }
            }
            // A department with no records inside the window is left out of the result entirely.
            if (CollectionUtils.isEmpty(scheduleFilterList)) {
                continue;
            }
            log.info("范围内的排班{}", JSON.toJSONString(scheduleFilterList));
            DoctorScheduleNewResVo doctorScheduleNewResVo = new DoctorScheduleNewResVo();
            doctorScheduleNewResVo.setDeptId(key);
            // The department name is taken from the first record in the group. Records sharing a
            // deptId are assumed to share its name.
            doctorScheduleNewResVo.setDeptName(scheduleRecordList.get(0).getDeptName());
            List<ScheduleDateAndRangeVo> scheduleDateAndRangeVos = new ArrayList<>();
            int i = 0;
            // Exactly 7 day slots are built for each department, one per day from today, even when
            // a day has no ranges.
            for (i = 0; i < 7; i++) {
                Date nowDate = DateUtils.getDateAfter(dateNow, i);
                String format = simpleDateFormat.format(nowDate);
                // The date string gets midnight appended before conversion, so scheduleDateTemp is
                // the epoch value of the start of that day.
                String date = format + " 00:00:00";
                log.info("第几天:" + date);
                Long time = DateUtils.StringTolong(date);

                ScheduleDateAndRangeVo scheduleDateAndRangeVo = new ScheduleDateAndRangeVo();
                scheduleDateAndRangeVo.setScheduleDate(format);
                scheduleDateAndRangeVo.setScheduleDateTemp(time.toString());


                List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountNewVos = new ArrayList<>();
                // Grouping by schedule date, followed by a same-day overlap check, picks only the
                // records that belong to the current slot.
                Map<Date, List<ScheduleRecordEntity>> collect1 = scheduleFilterList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getScheduleDate));
                for (Date oneDate : collect1.keySet()) {
                    List<ScheduleRecordEntity> scheduleFilterOneDay = collect1.get(oneDate);
                    boolean overlap = DateUtils.overlap(scheduleFilterOneDay.get(0).getScheduleDate(), scheduleFilterOneDay.get(0).getScheduleDate(), nowDate, nowDate);
                    if (overlap) {
                        // Ranges within a day are ordered by start time. This sort is applied to
                        // the grouped list itself.
                        scheduleFilterOneDay.sort(Comparator.comparing(ScheduleRecordEntity::getStartTime));
                        scheduleFilterOneDay.stream().forEach(s -> {
                            ScheduleRangeAndCountNewVo scheduleRangeAndCountNewVo = new ScheduleRangeAndCountNewVo();
                            BeanUtils.copyProperties(s, scheduleRangeAndCountNewVo);
                            scheduleRangeAndCountNewVos.add(scheduleRangeAndCountNewVo);
                        });

                    }

                }

                scheduleDateAndRangeVo.setScheduleRangeAndCountList(scheduleRangeAndCountNewVos);
                scheduleDateAndRangeVos.add(scheduleDateAndRangeVo);

            }
            // The patient-facing list keeps all 7 days, including empty ones. The list set below
            // keeps only days that have ranges.
            doctorScheduleNewResVo.setScheduleDateAndRangeForPatient(scheduleDateAndRangeVos);
            log.info("一周的排班{}", scheduleDateAndRangeVos.toString());
            // Days without any range are dropped here, so callers reading scheduleDateAndRangeVos
            // never see an empty day.
            scheduleDateAndRangeVos = scheduleDateAndRangeVos.stream().filter(scheduleDateAndRangeVo -> {
                if (CollectionUtils.isEmpty(scheduleDateAndRangeVo.getScheduleRangeAndCountList())) {
                    return false;
                }
                return true;
            }).collect(Collectors.toList());
            log.info("一周有值的排班{}", JSON.toJSONString(scheduleDateAndRangeVos));
            doctorScheduleNewResVo.setScheduleDateAndRangeVos(scheduleDateAndRangeVos);
            doctorScheduleNewResList.add(doctorScheduleNewResVo);
        }
        // If every department was skipped, the result is an empty list rather than an error.
        if (CollectionUtils.isEmpty(doctorScheduleNewResList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        return BaseResponse.success(doctorScheduleNewResList);
    }


}
