package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.elrivia.basedata.api.vo.DoctorBusinessListReqVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.NumberConsultationsVo;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionRelServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorBasicVO;
import com.tormeria.onlineoutpatient.core.vo.QueryXGDoctorsDTO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    @Autowired
    private BaseDoctorSectionRelServiceImpl doctorSectionRelService;

    @Autowired
    private BaseDoctorSectionServiceImpl doctorSectionService;


    /**
     * @Description: 通过参数获取需要的医生
     */
    private List<DoctorBasicVO> getDoctors(QueryXGDoctorsDTO reqVo,Map<String, Integer> allDoctorServTimesMap,Map<String, Integer> allDoctorPatientMap) {
        List<DoctorBasicRespVO> docBaseList = new ArrayList<>();
        List<DoctorBasicRespVO> resultData = new ArrayList<>();
        List<Long> depts = reqVo.getDepts();
        //预约时间不为空且不为"1"时
        if (StringUtils.isNotEmpty(reqVo.getReserveTime()) && !"1".equals(reqVo.getReserveTime())) {
            //获取排班日期
            Date  scheduleDate=DateUtils.strToDateNoTry(reqVo.getReserveTime());
            String  hourAndSecond= DateUtils.getHourAndSecond();
            String nowDate=DateUtils.getCurrentDateSimpleToString();
            // The time-of-day cutoff applies only when the reserve date is today. For any other
            // day it is cleared, so all of that day's schedules count.
            if(!nowDate.equals(reqVo.getReserveTime())){
                //预约时间非当日 不按当前时间过滤
                hourAndSecond=null;
            }
            log.info("hourAndSecond{}",JSON.toJSONString(hourAndSecond));
            //先查询有可以预约排班的医生
            List<String> schList = scheduleRecordMapper.selectDocIds(reqVo.getOrganId().toString(),reqVo.getType(),scheduleDate, WhetherEnum.ALLOW.getValue(),hourAndSecond);
            //再查询有任意时间设置的医生
            List<String> docList = inquiryServiceConfigMapper.selectDoctorId(reqVo.getOrganId().toString(),reqVo.getServiceCodes(),2);
            // This is the union of doctors who have a bookable schedule and doctors who have an
            // any-time setting. Doctors from docList come first, and duplicates are dropped.
            List<String> collect = Stream.of(docList, schList).flatMap(Collection::stream).distinct().collect(Collectors.toList());
            log.info("\u6709\u6392\u73ed\u7684\u533b\u751f"+ JSON.toJSONString(schList));
            log.info("\u6709\u4efb\u610f\u65f6\u95f4\u8bbe\u7f6e\u7684\u533b\u751f"+JSON.toJSONString(docList));
            // With no candidate doctors there is nothing to look up remotely, so an empty result
            // is returned early.
            if (CollectionUtils.isEmpty(collect)) {
                return new ArrayList<>();
            }
            List<Long> doctorIds = new ArrayList<>();
            String organDeptId = reqVo.getOrganDeptId();
            // A combined-section code is resolved through the local section tables instead of
            // being parsed as a numeric department id.
            if (StringUtils.isNotBlank(organDeptId) && organDeptId.contains("YCRMYY")){
                List<String> doctorIdList = new ArrayList<>();
                QueryWrapper queryWrapper = new QueryWrapper();
                DoctorSectionEntity sectionEntity = new DoctorSectionEntity();
                sectionEntity.setSectionCode(organDeptId);
                queryWrapper.setEntity(sectionEntity);
                DoctorSectionEntity doctorSectionEntity = (DoctorSectionEntity) doctorSectionService.getOne(queryWrapper);

                QueryWrapper wrapper = new QueryWrapper();
                DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
                doctorSectionRelEntity.setSectionId(doctorSectionEntity.getId());
                wrapper.setEntity(doctorSectionRelEntity);
                List<DoctorSectionRelEntity> list = doctorSectionRelService.list(wrapper);
                List<String> doctorIds1 = list.stream().map(DoctorSectionRelEntity::getDoctorId).collect(Collectors.toList());
                // Only section members that are also candidates are kept, and they stay in the
                // section relation's order.
                doctorIdList = doctorIds1.stream().filter(collect::contains).collect(Collectors.toList());
                // Doctor ids are stored as strings. Long.valueOf throws NumberFormatException on
                // any id that is not numeric.
                doctorIdList.stream().forEach(docId -> doctorIds.add(Long.valueOf(docId)));
            }else {
                // 入参类型为List<Long>，需要转换一下
                collect.stream().forEach(docId -> doctorIds.add(Long.valueOf(docId)));
            }

            BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = new BaseResponse<>();
            List<DoctorBasicRespVO> docs=new ArrayList<>();

            // When depts is given, one remote query is made per department, and the results are
            // appended in department order.
            if(!CollectionUtils.isEmpty(depts)) {
                for (Long i : depts) {
                    DoctorBusinessListReqVo doctorBusinessListReqVo = new DoctorBusinessListReqVo();
                    doctorBusinessListReqVo.setServiceCode(reqVo.getServiceCodes());
                    doctorBusinessListReqVo.setStatus(1);
                    doctorBusinessListReqVo.setSeq(1);
                    doctorBusinessListReqVo.setDoctorIds(doctorIds);
                    doctorBusinessListReqVo.setOrganDeptId(i);
                    BaseResponse<List<DoctorBasicRespVO>> response = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
                    docs.addAll(response.getData());
                }
                businessByDocIdsAndServiceCode.setData(docs);
            }else {
                DoctorBusinessListReqVo doctorBusinessListReqVo = new DoctorBusinessListReqVo();
                doctorBusinessListReqVo.setServiceCode(reqVo.getServiceCodes());
                doctorBusinessListReqVo.setStatus(1);
                doctorBusinessListReqVo.setSeq(1);
                doctorBusinessListReqVo.setDoctorIds(doctorIds);
                // For a combined-section code no department filter is set, because the doctor id
                // list already limits the result to that section.
                if (StringUtils.isNotBlank(organDeptId) && organDeptId.contains("YCRMYY")){//组合获取科室
                }else if (StringUtils.isNotBlank(organDeptId)){//单科室
                    // Here organDeptId must be numeric, or Long.parseLong throws.
                    doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(organDeptId));
                }
                log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u5165\u53c2"+JSON.toJSONString(doctorBusinessListReqVo));
                businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
                if (CollectionUtils.isEmpty(businessByDocIdsAndServiceCode.getData())) {
                    return new ArrayList<>();
                }
                log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u51fa\u53c2"+JSON.toJSONString(businessByDocIdsAndServiceCode.getData()));
            }

            List<DoctorBasicRespVO> docSchTimeList = businessByDocIdsAndServiceCode.getData();
            if(CollectionUtils.isEmpty(docSchTimeList)){
                return new ArrayList<>();
            }
            docBaseList.addAll(docSchTimeList);
        } else {
            //其他医生信息显示
            if (!CollectionUtils.isEmpty(depts)) {
                log.info("\u591a\u79d1\u5ba4\u663e\u793a");
                //多科室
                depts.stream().forEach(i -> {
                    BusinessDoctorPageReqVo businessDoctorPageReqVo1 = new BusinessDoctorPageReqVo();
                    // Seq and status are set on the request itself before copyProperties, so that
                    // they carry into the paging request. Note that this changes the caller's
                    // reqVo.
                    reqVo.setSeq(1);
                    reqVo.setStatus(1);
                    BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo1);
                    businessDoctorPageReqVo1.setPageNum(1);
                    // A single page of 9999 fetches the whole set up front, because the real
                    // paging is done locally at the end.
                    businessDoctorPageReqVo1.setPageSize(9999);
                    businessDoctorPageReqVo1.setOrganDeptId(i);
                    businessDoctorPageReqVo1.setServiceCode(reqVo.getServiceCodes());
                    BaseResponse<PageResult<DoctorBasicRespVO>> doctors = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo1);

                    // A department with no doctors adds nothing and does not end the loop.
                    if (!CollectionUtils.isEmpty(doctors.getData().getContent())) {
                        List<DoctorBasicRespVO> vos = doctors.getData().getContent();
                        // Doctors from the department loop go into resultData only, not
                        // docBaseList.
                        resultData.addAll(vos);
                    }

                });


            } else {
                if (StringUtils.isNotBlank(reqVo.getOrganDeptId()) && reqVo.getOrganDeptId().contains("YCRMYY")){//组合获取科室
                    List<Long> doctorIds = new ArrayList<>();
                    QueryWrapper queryWrapper = new QueryWrapper();
                    DoctorSectionEntity sectionEntity = new DoctorSectionEntity();
                    sectionEntity.setSectionCode(reqVo.getOrganDeptId());
                    queryWrapper.setEntity(sectionEntity);
                    DoctorSectionEntity doctorSectionEntity = (DoctorSectionEntity) doctorSectionService.getOne(queryWrapper);

                    QueryWrapper wrapper = new QueryWrapper();
                    DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
                    doctorSectionRelEntity.setSectionId(doctorSectionEntity.getId());
                    wrapper.setEntity(doctorSectionRelEntity);
                    List<DoctorSectionRelEntity> list = doctorSectionRelService.list(wrapper);
                    List<String> doctorIds1 = list.stream().map(DoctorSectionRelEntity::getDoctorId).collect(Collectors.toList());
                    doctorIds1.stream().forEach(docId -> doctorIds.add(Long.valueOf(docId)));


                    DoctorBusinessListReqVo doctorBusinessListReqVo = new DoctorBusinessListReqVo();
                    doctorBusinessListReqVo.setServiceCode(reqVo.getServiceCodes());
                    doctorBusinessListReqVo.setStatus(1);
                    doctorBusinessListReqVo.setSeq(1);
                    doctorBusinessListReqVo.setDoctorIds(doctorIds);
                    // This condition is always true inside the combined-section branch, so no
                    // department filter is set here.
                    if (StringUtils.isNotBlank(reqVo.getOrganDeptId()) && reqVo.getOrganDeptId().contains("YCRMYY")){//组合获取科室
                    }else if (StringUtils.isNotBlank(reqVo.getOrganDeptId())){//单科室
                        doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
                    }
                    log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u5165\u53c2"+JSON.toJSONString(doctorBusinessListReqVo));
                    BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
                    // An empty remote result returns early, before the in-memory paging.
                    if (CollectionUtils.isEmpty(businessByDocIdsAndServiceCode.getData())) {
                        return new ArrayList<>();
                    }
                    log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u51fa\u53c2"+JSON.toJSONString(businessByDocIdsAndServiceCode.getData()));
                    resultData.addAll(businessByDocIdsAndServiceCode.getData());
                    docBaseList.addAll(resultData);
                }else {
                    //单科室
                    BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
                    reqVo.setSeq(1);
                    reqVo.setStatus(1);
                    BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
                    businessDoctorPageReqVo.setPageNum(1);
                    businessDoctorPageReqVo.setPageSize(9999);
                    businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
                    if(StringUtils.isNotBlank(reqVo.getOrganDeptId())){
                        businessDoctorPageReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
                    }
                    log.info("\u533b\u751f\u6570\u636e\u5165\u53c2" + JSON.toJSONString(businessDoctorPageReqVo));
                    BaseResponse<PageResult<DoctorBasicRespVO>> businessDoctorPage = doctorWorkingServiceClient
                            .getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo);
                    log.info("\u533b\u751f\u6570\u636e\u51fa\u53c2" + JSON.toJSONString(businessDoctorPage.getData()));
                    // A null page body ends the request with an empty list; a non-null body is
                    // assumed to carry content.
                    if (null == businessDoctorPage.getData()){
                        return new ArrayList<>();
                    }
                    resultData.addAll(businessDoctorPage.getData().getContent());
                    // Only doctors whose aduitStatus is "5" are kept, and only in the
                    // single-department listing.
                    List<DoctorBasicRespVO> collect = resultData.stream().filter(vo -> "5".equals(vo.getAduitStatus())).collect(Collectors.toList());
                    docBaseList.addAll(collect);
                }

            }
        }
        // Every branch that found no doctors ends here with an empty list, before the service
        // counts are attached.
        if (CollectionUtils.isEmpty(docBaseList)) {
            return new ArrayList<>();
        }

        // 转化为带服务次数的集合
        List<DoctorBasicVO> doctorBasicVOList =docBaseList.stream()
                .map(doctorBasicRespVO -> {
                    DoctorBasicVO doctorBasicVO = new DoctorBasicVO();
                    BeanUtils.copyProperties(doctorBasicRespVO, doctorBasicVO);
                    // Counts are keyed by the doctor's XId as a string. A doctor with no entry in
                    // the map gets 0 rather than null.
                    doctorBasicVO.setServTimes(allDoctorServTimesMap.get(doctorBasicVO.getXId().toString()) == null ? 0 :allDoctorServTimesMap.get(doctorBasicVO.getXId().toString()));
                    doctorBasicVO.setPatientVolume(allDoctorPatientMap.get(doctorBasicVO.getXId().toString()) == null ? 0 :allDoctorPatientMap.get(doctorBasicVO.getXId().toString()));
                    return doctorBasicVO;
                }
        )
                .collect(Collectors.toList());
        log.info("\u533b\u751f\u6570\u636e\u5206\u9875\u524d\u51fa\u53c2" + JSON.toJSONString(doctorBasicVOList));
        // limit/skip分页
                List<DoctorBasicVO> collect =
                        doctorBasicVOList.stream()
                                .skip((reqVo.getPageNum() - 1) * reqVo.getPageSize())
                                .limit(reqVo.getPageSize()).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            return new ArrayList<>();
        }
        log.info("\u5206\u9875" + JSON.toJSONString(collect));
        return collect;
    }



    /**
     * @Description: 按 soutList 中医生的顺序排在前面，其余医生保持原有顺序排在后面
     */
    public static List<DoctorBasicRespVO> setListOrder(List<NumberConsultationsVo> soutList, List<DoctorBasicRespVO> docSchTimeList) {
        // Each doctor's position in soutList is looked up with indexOf, so a doctor listed twice
        // ranks by its first position.
        List<String> ids = soutList.stream().map(NumberConsultationsVo::getDoctorId).collect(Collectors.toList());
        // List.sort is stable, so doctors that are not in soutList keep their relative order from
        // docSchTimeList.
        docSchTimeList.sort((o1,o2) ->{
            int io1 = ids.indexOf(String.valueOf(o1.getXId()));
            int io2 = ids.indexOf(String.valueOf(o2.getXId()));
            // A listed doctor's position is inverted so that earlier positions get larger ranks.
            // For example, with ids [A, B, C], A ranks 3, B ranks 2 and C ranks 1. Unlisted
            // doctors stay at -1, below every listed doctor.
            if (io1 != -1) {
                io1 = ids.size() - io1;
            }
            if (io2 != -1) {
                io2 = ids.size() - io2;
            }
            // Sorting by rank in descending order puts A, B and C first in that order and every
            // unlisted doctor after them.
            return io2 - io1;
        });
        // The same list passed in is sorted in place and returned; no copy is made.
        return docSchTimeList;
    }
}
