package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.RequstDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.common.vo.ResponseDoctorListForScheduleVo;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.NcefyHisDeptMapper;
import com.tormeria.onlineoutpatient.core.dao.NcefyHisDoctorMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.ScheduleRecordService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DocNewTeamFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorBaseFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorDetailInfoFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionRelServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseDoctorSectionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryDoctorLabelServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseScheduleRecordServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseScheduleTimeIntervalServiceImpl;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DoctorServiceImpl implements DoctorService {

    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);

    public static final String STR_ZERO = "0";

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private DoctorBaseFeignClient doctorBaseFeignClient;

    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private BaseInquiryDoctorLabelServiceImpl baseInquiryDoctorLabelService;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl inquiryServiceConfigService;

    @Autowired
    private BaseScheduleRecordServiceImpl baseScheduleRecordService;

    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;

    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfig;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;
    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseScheduleTimeIntervalService;
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseInquiryServiceConfigService;
    @Autowired
    private ScheduleRecordService scheduleRecordService;
    @Autowired
    StringRedisTemplate stringRedisTemplate;
    @Autowired
    private DoctorDetailInfoFeignClient doctorDetailInfoApi;
    @Autowired
    private IMInformService imInformService;
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private NcefyHisDeptMapper ncefyHisDeptMapper;
    @Autowired
    private NcefyHisDoctorMapper ncefyHisDoctorMapper;
    private ExecutorService executor = Executors.newCachedThreadPool();
    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;
    @Autowired
    private DepartmentFeignClient departmentInfoApi;
    @Autowired
    private DoctorTemInfomService doctorTemInfomService;
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private BaseDoctorSectionRelServiceImpl doctorSectionRelService;
    @Autowired
    private BaseDoctorSectionServiceImpl doctorSectionService;
    @Autowired
    private DocNewTeamFeignClient docNewTeamFeignClient;

    /**
     * Lists doctors in one hospital and department who have online outpatient ("zxmz") enabled and
     * are not yet scheduled for the given date and range. Each doctor comes back with name and
     * price. Only the requested page of doctors is considered, so doctors on other pages never
     * appear.
     */
    @Override
    public BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(RequstDoctorListForScheduleVo vo) {
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        doctorPageReqVo.setOrganId(vo.getHospitalId());
        doctorPageReqVo.setPageNum(vo.getPageNum());
        doctorPageReqVo.setPageSize(vo.getPageSize());
        // This service code must match the one used for the config query below. Otherwise the two
        // lookups describe different services.
        doctorPageReqVo.setServiceCode("zxmz");
        doctorPageReqVo.setStatus(1);
        doctorPageReqVo.setOrganDeptId(vo.getDeptId());
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> result = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(doctorPageReqVo);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(result));
        // A missing response, missing data or empty page all return the same error, not an empty
        // success list.
        if (null == result || null == result.getData()) {
            return BaseResponse.error("无开通在线问诊的医生");
        }

        log.info("查询开通在线问诊医生列表{}", result.toString());
        PageResult<DoctorBasicRespVO> pageResult = result.getData();
        List<DoctorBasicRespVO> doctorBasicInfoVoList = pageResult.getContent();
        if (CollectionUtils.isEmpty(doctorBasicInfoVoList)) {
            return BaseResponse.error("无开通在线问诊的医生");
        }

        List<Long> doctorIds = new ArrayList<>();
        // The page content is read as DoctorBasicInfoVo through an unchecked double cast. Every
        // element must really be of that type, or the loop throws ClassCastException.
        for (DoctorBasicInfoVo doctorBasicInfoVo : (List<DoctorBasicInfoVo>) (List) doctorBasicInfoVoList) {
            doctorIds.add(doctorBasicInfoVo.getXId());
        }

        if (CollectionUtils.isEmpty(doctorIds)) {
            return BaseResponse.error("无开通在线问诊的医生");
        }

        // The entity's serviceCode becomes an equality condition and is ANDed with the doctor_id
        // IN list. The IN list is never empty here because of the earlier checks.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        inquiryServiceConfigEntity.setServiceCode("zxmz");
        queryWrapper.setEntity(inquiryServiceConfigEntity);
        queryWrapper.in("doctor_id",doctorIds);
        List<InquiryServiceConfigEntity> entityList = inquiryServiceConfigService.list(queryWrapper);
        // An empty result returns an error. If filtering below removes every entry, the method
        // instead returns success with an empty list.
        if (CollectionUtils.isEmpty(entityList)) {
            return BaseResponse.error("未查询到医生服务信息");
        }
        log.info("查询到医生服务信息:"+ JSON.toJSONString(entityList));
        Iterator<InquiryServiceConfigEntity> it = entityList.iterator();
        while (it.hasNext()) {
            InquiryServiceConfigEntity entity = it.next();
            boolean isNeedRemovedFlag = false;
            // Removing here and setting the flag keeps the schedule check below from calling
            // it.remove() a second time on the same entry. A second remove would throw
            // IllegalStateException. Entries with isSchedule equal to 1 are dropped whether or not
            // they have a schedule record.
            if (entity.getIsSchedule().equals(1)) {
                it.remove();
                isNeedRemovedFlag = true;
            }

            QueryWrapper<ScheduleRecordEntity> wrapper1 = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            // hospitalId is dereferenced here, so the request must carry it. The schedule query
            // matches on its string form.
            scheduleRecordEntity.setHospitalId(vo.getHospitalId().toString());
            scheduleRecordEntity.setDoctorId(entity.getDoctorId());
            // scheduleDate and scheduleRange are copied into the match entity. Null fields are
            // left out of the wrapper's conditions, so a null date or range widens the match.
            scheduleRecordEntity.setScheduleDate(vo.getScheduleDate());
            scheduleRecordEntity.setScheduleRange(vo.getScheduleRange());
            wrapper1.setEntity(scheduleRecordEntity);
            // MyBatis-Plus getOne with a wrapper expects at most one matching record for this
            // hospital, doctor, date and range.
            ScheduleRecordEntity recordEntity = baseScheduleRecordService.getOne(wrapper1);
            // doctors already scheduled for this date and range are dropped
            if (null != recordEntity && !isNeedRemovedFlag) {
                it.remove();
            }
        }
        List<ResponseDoctorListForScheduleVo> listForScheduleVos = new ArrayList<>();
        // Each remaining config row becomes one output row with that row's price. A doctor with
        // several zxmz rows gives several rows, and only exact id, name and price repeats are
        // merged later.
        for (InquiryServiceConfigEntity inquiryServiceConfigEntity1 : entityList) {
            ResponseDoctorListForScheduleVo responseDoctorListForScheduleVo = new ResponseDoctorListForScheduleVo();
            String doctorId = inquiryServiceConfigEntity1.getDoctorId();
            responseDoctorListForScheduleVo.setDoctorId(doctorId);
            responseDoctorListForScheduleVo.setPrice(inquiryServiceConfigEntity1.getPrice());
            for (DoctorBasicInfoVo doctorBasicInfoVo : (List<DoctorBasicInfoVo>) (List) doctorBasicInfoVoList) {
                // Doctors are matched by comparing the string form of xId with the config's
                // doctorId. If nothing matches, the name stays null. If several match, the last
                // one wins.
                if (doctorId.equals(doctorBasicInfoVo.getXId().toString())) {
                    String name = doctorBasicInfoVo.getDoctorName();
                    responseDoctorListForScheduleVo.setDoctorName(name);
                }
            }
            listForScheduleVos.add(responseDoctorListForScheduleVo);
        }
        // remove duplicates by doctor id, name and price
        listForScheduleVos = listForScheduleVos.stream().collect(Collectors.collectingAndThen(Collectors
                .toCollection(() -> new TreeSet<>(Comparator.comparing(o -> o.getDoctorId()
                + "#" + o.getDoctorName()+ "#" + o.getPrice())))
                , ArrayList::new));
        // The list comes back in the TreeSet's order, sorted by the "id#name#price" key string,
        // not in the order of the doctor page. For example, keys "12#Li#50" and "3#Wu#80" come out
        // with 12 first, because they are compared as strings.
        return BaseResponse.success(listForScheduleVos);
    }
}
