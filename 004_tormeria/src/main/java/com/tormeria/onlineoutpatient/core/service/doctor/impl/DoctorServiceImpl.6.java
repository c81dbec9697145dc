package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseScheduleRecordServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleDateAndRangeVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleInfo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCountNewVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeVo;
import com.tormeria.onlineoutpatient.core.vo.SearchDoctorDayScheduleReqVo;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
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
    private BaseInquiryServiceConfigServiceImpl inquiryServiceConfigService;

    @Autowired
    private BaseScheduleRecordServiceImpl baseScheduleRecordService;
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfig;
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;
    @Autowired
    private ScheduleRecordService scheduleRecordService;
    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;
    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    /**
     * Looks up one service config row for a doctor in one department. The key is a department id
     * as text and must parse as a long, otherwise Long.parseLong throws NumberFormatException.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(DoctorScheduleNewReqVo doctorScheduleNewReqVo,
                                                                     String key) {
        //查询医生可以加号类型
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(doctorScheduleNewReqVo.getDoctorId());
        wrapperEntity.setOrganId(doctorScheduleNewReqVo.getHospitalId());
        //获取科室Id
        wrapperEntity.setDeptId(Long.parseLong(key));
        //构造查询参数 线上还是线下
        if (ServiceTypeEnum.HOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        //查询出符合要求的数据 (一般为一条)
        List<Integer> list = new ArrayList<>();
        // Only rows whose is_schedule is 2 or 3 are accepted. The same pair is used in the doctor
        // listing below.
        list.add(2);
        list.add(3);
        queryWrapper.in("is_schedule", list);
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        // getOne expects at most one matching row.
        return baseInquiryServiceConfigService.getOne(queryWrapper);
    }

    /**
     * For every range group, keeps only the records whose scheduleDate overlaps nowDate, passed as
     * a zero-length interval, and copies each into a new view object. The groups are sorted by
     * date in place, so the caller's lists change order.
     */
    private List<ScheduleRangeAndCountNewVo> getScheduleRangeAndCountNewVos(Date nowDate, Map<Integer,
            List<ScheduleRecordEntity>> collectRange) {
        List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountNewVos = new ArrayList<>();
        for (Integer rangeKey : collectRange.keySet()) {
            List<ScheduleRecordEntity> scheduleRecordEntities = collectRange.get(rangeKey);
            //对每个时间段排个序
            scheduleRecordEntities.sort(Comparator.comparing(ScheduleRecordEntity::getScheduleDate));
            //在对齐并新复制
            for (ScheduleRecordEntity scheduleRecord : scheduleRecordEntities) {
                boolean overlap = DateUtils.overlap(scheduleRecord.getScheduleDate(), scheduleRecord.getScheduleDate(),
                        nowDate, nowDate);
                if (overlap) {
                    ScheduleRangeAndCountNewVo scheduleRangeAndCountNewVo = new ScheduleRangeAndCountNewVo();
                    BeanUtils.copyProperties(scheduleRecord, scheduleRangeAndCountNewVo);
                    scheduleRangeAndCountNewVos.add(scheduleRangeAndCountNewVo);
                }
            }
        }
        return scheduleRangeAndCountNewVos;
    }

    /**
     * Copies each date entry together with its range list into new objects, so the returned list
     * shares no range instances with the input.
     */
    private List<ScheduleDateAndRangeVo> getScheduleDateAndRangeVos(List<ScheduleDateAndRangeVo> scheduleDateAndRangeVos) {
        List<ScheduleDateAndRangeVo> scheduleDateAndRangeList = new ArrayList<>();
        scheduleDateAndRangeVos.stream().forEach(s -> {
            ScheduleDateAndRangeVo scheduleDateAndRangeVo = new ScheduleDateAndRangeVo();
            List<ScheduleRangeAndCountNewVo> scheduleRangeList = new ArrayList<>();
            s.getScheduleRangeAndCountList().stream().forEach(range -> {
                ScheduleRangeAndCountNewVo scheduleRangeAndCountNewVo = new ScheduleRangeAndCountNewVo();
                BeanUtils.copyProperties(range, scheduleRangeAndCountNewVo);
                scheduleRangeList.add(scheduleRangeAndCountNewVo);
            });
            // Copying the properties of s also copies its range list reference, so the copied list
            // must be set afterwards to replace it.
            BeanUtils.copyProperties(s, scheduleDateAndRangeVo);
            scheduleDateAndRangeVo.setScheduleRangeAndCountList(scheduleRangeList);
            scheduleDateAndRangeList.add(scheduleDateAndRangeVo);
        });
        return scheduleDateAndRangeList;
    }

    @Override
    public BaseResponse<List<DoctorScheduleNewVo>> doctorScheduleList(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {
        //获取时间
        String currentDate = DateUtils.getCurrentDateSimpleToString();
        // If the current date cannot be parsed, dateNow stays null and the day calculations below
        // run with it.
        Date dateNow = null;
        try {
            //当前时间
            dateNow = DateUtils.strToDate(currentDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //取出医生的所有有效排班
        List<ScheduleRecordEntity> recordEntityList = getScheduleRecordEntities(doctorScheduleNewReqVo);
        // When the doctor has no active schedule records, an empty list is returned and no
        // seven-day skeleton is built.
        if (CollectionUtils.isEmpty(recordEntityList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        ArrayList<DoctorScheduleNewVo> doctorScheduleNewResList = new ArrayList<>();
        log.info("范围内的排班{}", JSON.toJSONString(recordEntityList));
        int i = 0;
        //第一层日期,天数
        for (i = 0; i < 7; i++) {
            //整个一天的排班
            DoctorScheduleNewVo doctorScheduleNewVo = new DoctorScheduleNewVo();
            List<ScheduleRangeVo> scheduleDateAndVos = new ArrayList<>();
            //开始的日期
            Date nowDate = DateUtils.getDateAfter(dateNow, i);
            String format = simpleDateFormat.format(nowDate);
            String date = format;
            log.info("第几天:" + date);
            // scheduleDateTemp carries the same day as the string from DateUtils.StringTolong, so
            // both forms describe one date.
            Long l = DateUtils.StringTolong(date);
            doctorScheduleNewVo.setScheduleDate(format);
            doctorScheduleNewVo.setScheduleDateTemp(l.toString());
            //按日期分组的排班
            Map<Date, List<ScheduleRecordEntity>> oneDaySch = recordEntityList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getScheduleDate));
            log.info("oneDaySch", JSON.toJSONString(oneDaySch));
            // Records are grouped by their stored scheduleDate and looked up with a Date built
            // from the yyyy-MM-dd string, so a record only matches a day when its scheduleDate
            // equals that day's midnight exactly.
            List<ScheduleRecordEntity> scheduleFilterOneDay = oneDaySch.get(nowDate);
            if (null != scheduleFilterOneDay) {
                // Within one day, ranges are ordered by start time before they are copied. This
                // sort reorders the shared list held in the grouping map.
                scheduleFilterOneDay.sort(Comparator.comparing(ScheduleRecordEntity::getStartTime));
                scheduleDateAndVos = scheduleFilterOneDay.stream().map(s -> {
                    ScheduleRangeVo scheduleRangeVo = new ScheduleRangeVo();
                    BeanUtils.copyProperties(s, scheduleRangeVo);
                    return scheduleRangeVo;
                }).collect(Collectors.toList());
            }
            doctorScheduleNewVo.setScheduleRangeVoList(scheduleDateAndVos);
            doctorScheduleNewResList.add(doctorScheduleNewVo);
        }
        return BaseResponse.success(doctorScheduleNewResList);
    }

    /**
     * Lists schedule records for one doctor, hospital and service type whose status is ALLOW. The
     * department filter is added only when the request gives a non-empty deptId, so an empty
     * deptId returns records across all departments.
     */
    private List<ScheduleRecordEntity> getScheduleRecordEntities(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {
        QueryWrapper<ScheduleRecordEntity> wrapper = new QueryWrapper<>();
        ScheduleRecordEntity entity = new ScheduleRecordEntity();
        entity.setHospitalId(doctorScheduleNewReqVo.getHospitalId());
        entity.setServType(doctorScheduleNewReqVo.getServType());
        entity.setDoctorId(doctorScheduleNewReqVo.getDoctorId());
        entity.setStatus(WhetherEnum.ALLOW.getValue());
        if (StringUtils.isNotEmpty(doctorScheduleNewReqVo.getDeptId())) {
            entity.setDeptId(doctorScheduleNewReqVo.getDeptId());
        }
        wrapper.setEntity(entity);
        return baseScheduleRecordService.list(wrapper);
    }

    @Override
    public BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(DoctorListForScheduleNewReqVo vo) {
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        businessDoctorPageReqVo.setSeq(1);
        businessDoctorPageReqVo.setStatus(1);
        businessDoctorPageReqVo.setOrganId(vo.getHospitalId());
        businessDoctorPageReqVo.setPageNum(1);
        // Page 1 with size 9999 fetches the whole list in one call, so doctors beyond 9999 are not
        // returned.
        businessDoctorPageReqVo.setPageSize(9999);
        //获取开通在线问诊服务名
        if (ServiceTypeEnum.HOS.getValue().equals(vo.getServType())) {
            businessDoctorPageReqVo.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(vo.getServType())) {
            businessDoctorPageReqVo.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.BMMZ.getValue().equals(vo.getServType())) {
            businessDoctorPageReqVo.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
        }
        BaseResponse<PageResult<DoctorBasicRespVO>> result = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo);
        if (!result.isSuccess()) {
            return BaseResponse.error("医生查询失败");
        }
        //防止空指针异常
        if (null != result && null != result.getData()) {
            log.info("查询开通在线问诊医生列表{}", JSON.toJSONString(result.getData().getContent()));
            ArrayList<DoctorListForScheduleNewResVo> listForScheduleVos = new ArrayList<>();
            //遍历出它所开通的通道
            for (DoctorBasicRespVO doctorBasicRespVO : result.getData().getContent()) {
                //查询医生可以加号类型
                QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
                InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
                //构造查询参数
                if (ServiceTypeEnum.HOS.getValue().equals(vo.getServType())) {
                    inquiryServiceConfig.setServiceCode(ServiceTypeEnum.HOS.getCode());
                    inquiryServiceConfig.setDeptId(doctorBasicRespVO.getDeptId());
                }
                //构造查询参数
                if (ServiceTypeEnum.NOS.getValue().equals(vo.getServType())) {
                    inquiryServiceConfig.setServiceCode(ServiceTypeEnum.NOS.getCode());
                }
                if (ServiceTypeEnum.BMMZ.getValue().equals(vo.getServType())) {
                    inquiryServiceConfig.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
                    inquiryServiceConfig.setDeptId(doctorBasicRespVO.getDeptId());
                }
                inquiryServiceConfig.setDoctorId(doctorBasicRespVO.getXId().toString());
                inquiryServiceConfig.setOrganId(doctorBasicRespVO.getOrganId().toString());
                // Only config rows with status 1 and is_schedule 2 or 3 make a doctor eligible.
                inquiryServiceConfig.setStatus(1);
                queryWrapper.setEntity(inquiryServiceConfig);
                //查询出符合要求的数据
                List<Integer> list = new ArrayList<>();
                list.add(2);
                list.add(3);
                queryWrapper.in("is_schedule", list);
                List<InquiryServiceConfigEntity> serviceConfigEntities = inquiryServiceConfigMapper.selectList(queryWrapper);
                //遍历可以开通的科室有那些
                if (CollectionUtils.isEmpty(serviceConfigEntities)) {
                    log.info("未查询到医生服务信息,或此医生未开通排班");
                    //继续下个医生
                    continue;
                }

                serviceConfigEntities.stream().forEach(one -> {
                    //查询医生该科室有那些服务通道 获取服务通道名
                    ServiceCheckReqVo serviceCheckReqVo = new ServiceCheckReqVo();
                    serviceCheckReqVo.setDoctorId(doctorBasicRespVO.getXId());
                    serviceCheckReqVo.setOrganId(doctorBasicRespVO.getOrganId());
                    serviceCheckReqVo.setDeptId(one.getDeptId());
                    // The service code comes from the per-doctor query entity, so each department
                    // row is checked against the same service type as the request.
                    serviceCheckReqVo.setServiceCode(inquiryServiceConfig.getServiceCode());
                    BaseResponse<Boolean> response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
                    //查询要开通的服务
                    if (response.isSuccess() && response.getData()) {
                        //头像或职称为空时,先把医生信息存起来
                        if (StringUtils.isEmpty(one.getDoctorPortrait()) || StringUtils.isEmpty(one.getDoctorProfession())) {
                            InquiryServiceConfigEntity inquiryServiceUpdate = new InquiryServiceConfigEntity();
                            inquiryServiceUpdate.setDoctorPortrait(doctorBasicRespVO.getPortrait());
                            inquiryServiceUpdate.setDoctorProfession(doctorBasicRespVO.getStandardTitle());
                            inquiryServiceUpdate.setXId(one.getXId());
                            inquiryServiceConfigService.updateById(inquiryServiceUpdate);
                        }
                        DoctorListForScheduleNewResVo doctorForScheduleVo = new DoctorListForScheduleNewResVo();
                        doctorForScheduleVo.setDoctorId(doctorBasicRespVO.getXId().toString());
                        doctorForScheduleVo.setDoctorName(doctorBasicRespVO.getDoctorName());
                        //获取科室名称
                        BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(one.getDeptId());
                        doctorForScheduleVo.setDeptName(departmentDetail.getData().getDeptName());
                        doctorForScheduleVo.setDeptId(one.getDeptId().toString());
                        listForScheduleVos.add(doctorForScheduleVo);
                    } else {
                        log.info("医生该科室未开通复诊服务:{}", one.getDeptId());
                    }
                });
            }
            return BaseResponse.success(listForScheduleVos);
        }
        // Reached when the doctor page has no data, which is a different outcome from an empty but
        // successful list.
        return BaseResponse.error("无开通在线问诊的医生");
    }

    @Override
    public BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo) {
        DoctorScheduleInfoResVo doctorScheduleInfoResVo = new DoctorScheduleInfoResVo();
        doctorScheduleInfoResVo.setScheduleTime(searchDoctorDayScheduleReqVo.getScheduleTime());
        //构造参数,按周排班
        ScheduleForWeekNewReqVo scheduleForWeek = new ScheduleForWeekNewReqVo();
        scheduleForWeek.setHospitalId(searchDoctorDayScheduleReqVo.getHospitalId());
        scheduleForWeek.setServType(searchDoctorDayScheduleReqVo.getServType());
        scheduleForWeek.setWeek(searchDoctorDayScheduleReqVo.getWeek());
        // The doctor name is passed on only when it is not empty, so an empty name returns every
        // doctor in the week.
        if (StringUtils.isNotEmpty(searchDoctorDayScheduleReqVo.getDoctorName())) {
            scheduleForWeek.setDoctorName(searchDoctorDayScheduleReqVo.getDoctorName());
        }
        //通过单周排班 根据日期,医院,服务类型搜索排班
        BaseResponse<List<ScheduleForWeekNewResVo>> pageResultBaseResponse = scheduleRecordService.scheduleForWeekNew(scheduleForWeek);
        if (!pageResultBaseResponse.isSuccess()) {
            return BaseResponse.error("单周排班调用失败");
        }
        List<ScheduleForWeekNewResVo> content = pageResultBaseResponse.getData();
        if (CollectionUtils.isEmpty(content)) {
            // Both empty results return success with no data instead of an error.
            return BaseResponse.success();
        }
        //过滤出当前选择日期的数据,只取第一条
        content = content.stream().filter(scheduleForWeekNew -> {
            // Matching uses compareTo on the schedule time, so the request and the weekly result
            // must hold the same value and format for the date to be found.
            if (scheduleForWeekNew.getScheduleTime().compareTo(searchDoctorDayScheduleReqVo.getScheduleTime()) == 0) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(content)) {
            return BaseResponse.success();
        }
        log.info("过滤出当前选择日期的content只有一条{}", content.toString());
        List<ScheduleInfo> scheduleInfos = new ArrayList<>();
        // Only the first matching entry is used. Any later entries for the same date are ignored.
        content.get(0).getScheduleInfos().stream().forEach(schedule -> scheduleInfos.add(schedule));
        doctorScheduleInfoResVo.setScheduleInfos(scheduleInfos);
        return BaseResponse.success(doctorScheduleInfoResVo);
    }
}
