package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.DoctorAverageScoreRespVO;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.elrivia.basedata.api.vo.DoctorBusinessListReqVo;
import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailReq;
import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.bo.services.ZXWZServiceBo;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.NumberConsultationsVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.client.DocNewTeamFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.vo.DoctorBasicVO;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryXGDoctorsDTO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
    private OrderMapper orderMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;


    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    @Autowired
    private DocNewTeamFeignClient docNewTeamFeignClient;


    @Override
    public BaseResponse<PageResult<DoctorListVo>> getSatfaction(QueryXGDoctorsDTO reqVo) {

        log.info("查询医生入参：" + JSONObject.toJSONString(reqVo));
        log.info("查询医生入参：" + JSONObject.toJSONString(reqVo));
        // Search history is recorded only when both the search text and the user id are present.
        if(StringUtils.isNotEmpty(reqVo.getSearchParam()) && StringUtils.isNotEmpty(reqVo.getUserId())) {
            redisHistory(reqVo);
        }

        // Each known type value is mapped to its service code. An unknown type leaves the caller's
        // serviceCodes unchanged.
        if (ServiceTypeEnum.HOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.HOS.getCode());

        }
        if (ServiceTypeEnum.NOS.getValue().equals(reqVo.getType())) {
            //获取对应服务code
            reqVo.setServiceCodes(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.BMMZ.getValue().equals(reqVo.getType())) {
            //获取对应服务code
            reqVo.setServiceCodes(ServiceTypeEnum.BMMZ.getCode());
        }
        String wOrganId = reqVo.getOrganId().toString();


        //上次就诊信息~~用来处理上次选择的医生
        OrderEntity orderEntity = orderMapper.selectByUserIdAndOrganId(reqVo.getUserId(), reqVo.getOrganId().toString(), reqVo.getType());
        boolean lastSelectflag = false;

        log.info("患者上次就诊订单-用来处理上次选择的医生：orderEntity{}", JSON.toJSONString(orderEntity));
        List<NumberConsultationsVo> allDoctorServTimes = getALLDoctorServTimes(wOrganId, reqVo.getType());//查出所有数据，不需要根据医生去获取
        //查询所有医生问诊数
        List<NumberConsultationsVo> allDoctorPatient = orderMapper.getNumberConsultations(null, wOrganId, reqVo.getType(), 1);

        // Keys are doctor id strings. Collectors.toMap throws IllegalStateException if a doctor id
        // appears twice, and also if a count is null.
        Map<String,Integer> allDoctorServTimesMap = CollectionUtils.isEmpty(allDoctorServTimes) ? new HashMap<>() : allDoctorServTimes.stream().collect(Collectors.toMap(NumberConsultationsVo::getDoctorId, NumberConsultationsVo::getCount));
        Map<String,Integer> allDoctorPatientMap = CollectionUtils.isEmpty(allDoctorPatient) ? new HashMap<>() : allDoctorPatient.stream().collect(Collectors.toMap(NumberConsultationsVo::getDoctorId, NumberConsultationsVo::getCount));
        //查询医生，并带出问诊人数
        List<DoctorBasicVO> docBaseList = getDoctors(reqVo,allDoctorServTimesMap,allDoctorPatientMap);
        // Raw PageResult, filled with DoctorListVo entries.
        PageResult pageResult = new PageResult();
        if (CollectionUtils.isEmpty(docBaseList)) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            return BaseResponse.success(pageResult);
        }

        log.info("用于循环的集合{}", JSON.toJSONString(docBaseList));

        // 返回的医生列表
        List<DoctorListVo> doctorListVos = new ArrayList<>();

        //医生评价满意度
        List<String> doctorIds = docBaseList.stream().map(DoctorBasicInfoVo::getXId).map(String::valueOf).collect(Collectors.toList());

        log.info("医生列表doctorIds:{}", JSON.toJSONString(doctorIds));
        BaseResponse<List<DoctorAverageScoreRespVO>> doctorAverageScoreByDoctorIds = doctorUserEvaluationFeignClient.getDoctorAverageScoreByDoctorIds(doctorIds);

        log.info("查医生评分getDoctorAverageScoreByDoctorIds返回值:{}", JSON.toJSONString(doctorAverageScoreByDoctorIds));

        List<DoctorAverageScoreRespVO> doctorAverageScoreRespVOS = doctorAverageScoreByDoctorIds.getData();

        //doctorId:averageScore
        Map<String, String> map = doctorAverageScoreRespVOS.stream().collect(Collectors.toMap(DoctorAverageScoreRespVO::getDoctorId, DoctorAverageScoreRespVO::getAverageScore));
        log.info("查医生评分map:{}", map);

        // 处方医生
        Map<Long, String> doctorPrescriptionMap = new HashMap<>();
        // 类型为3时查询处方医生配置
        if (reqVo.getType() == 3) {
            doctorPrescriptionMap = getDoctorPrescriptionConfiguration(reqVo.getOrganId());
        }
        log.info("查医生处方权限map:{}", map);
        //上次选择医生的服务配置
        ZXWZServiceBo doctorZxwzService = new ZXWZServiceBo();
        for (DoctorBasicVO dto : docBaseList) {
            Integer doctorId = dto.getXId().intValue();

            DoctorListVo doctorListVo = new DoctorListVo();
            //医生在诊患者数
            QueryWrapper queryWrapper = new QueryWrapper();
            AdmissionEntity wrapperEntity = new AdmissionEntity();
            wrapperEntity.setDoctorId(doctorId.toString());
            List list = new ArrayList<Integer>();
            list.add(1);
            list.add(2);
            wrapperEntity.setServType(reqVo.getType());
            queryWrapper.setEntity(wrapperEntity);
            queryWrapper.in("status", list);
            // Counts admissions for this doctor and service type whose status is 1 or 2. This
            // count is shown as the number of patients currently in service.
            int inService = baseInquiryAdmissionService.count(queryWrapper);
            //医生在诊患者数
            doctorListVo.setInService(inService);
            // Runs after setInService, so a same-named property on dto may overwrite it. The
            // fields set below take precedence over anything copied here.
            BeanUtils.copyProperties(dto, doctorListVo);
            doctorListVo.setTitle(dto.getStandardTitle());

            doctorListVo.setDoctorId(doctorId.toString());
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setDeptId(dto.getDeptId().intValue());

            // Default shown for doctors missing from the score map.
            String doctorScore = "5.0";
            String value = map.get(doctorListVo.getDoctorId());
            log.info("医生评分value:{}", value);
            if (null != map && null != value) {
                // A stored average of exactly "0.0" is shown as "5.0", the same as a doctor with
                // no score. Any other value, such as "4.3", is passed through unchanged.
                doctorScore = "0.0".equals(value) ? "5.0" : value;
            }
            doctorListVo.setSatisfaction(doctorScore);

            doctorListVo.setServTimes(dto.getServTimes());
            doctorListVo.setPatientVolume(dto.getPatientVolume());
            doctorListVo.setLastSelect(new Integer("0"));

            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            // Doctors without a service config, or with one that parses to null, are dropped from
            // the result entirely, not listed without a config.
            if (StringUtils.isEmpty(dto.getServiceConfig())) {
                log.info("无服务配置信息的医生ID{}", JSON.toJSONString(dto.getXId()));
                continue;
            }
            //获取医生服务配置
            ZXWZServiceBo zxwzServiceBo = JSON.parseObject(dto.getServiceConfig(), ZXWZServiceBo.class);
            if (null == zxwzServiceBo) {
                continue;
            }
            log.info("zxwzServiceBo{}", JSON.toJSONString(zxwzServiceBo));
            serviceConfigVo.setPrice(zxwzServiceBo.getServicePrice());
            serviceConfigVo.setDailyLimit(zxwzServiceBo.getNumLimit());
            serviceConfigVo.setNumLimit(zxwzServiceBo.getReplyLimit());
            serviceConfigVo.setServTime(zxwzServiceBo.getEffectiveTime());
            doctorListVo.setServiceConfigData(serviceConfigVo);
            // prescriptionConfig is true when the doctor id is among the KOS doctors loaded for
            // type 3.
            doctorListVo.setPrescriptionConfig(doctorPrescriptionMap.containsKey(dto.getXId()));
            //获取 科室类型   是否上班   医生擅长
            getDoctorOfficeStatusAndDoctorLabel(reqVo, dto.getDeptId(), dto.getOrganId(), doctorId, doctorListVo);
            //指定机构下区分团队医生与个人医生
            if (Objects.equals(OrganCodeEnum.NCEFY.getValue(), reqVo.getAppCode()) || Objects.equals(OrganCodeEnum.YCRMYY.getValue(), reqVo.getAppCode())) {
                BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(doctorId.toString(), wOrganId);
                List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(doctorId.toString());
                // A doctor counts as a team doctor only if they are a leader and the team lookup
                // returned a list. An empty list still counts.
                if (docIsLearder.isSuccess() && docIsLearder.getData() && personTeamNew!=null) {
                    doctorListVo.setDoctorType(DoctorTypeEnum.TEAM.getValue());
                } else {
                    doctorListVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
                }
            }
            //处理上次选择的医生，将上次选择的医生放到第一个

            if (null != orderEntity && orderEntity.getDoctorId().equals(dto.getXId().toString()) &&
                    StringUtils.isEmpty(reqVo.getSearchParam()) && null==reqVo.getOrganDeptId()) {
                //判断是否是上次就诊医生
                log.info("去除掉上次选择的医生======" + JSON.toJSONString(dto));
                lastSelectflag = true;
                BeanUtils.copyProperties(zxwzServiceBo, doctorZxwzService);
                continue;
            }
            // When a search text or organ department filter is present, the last-visited doctor
            // stays in the results. It is marked lastSelect = 1 and inserted at index 0, so later
            // doctors are appended after it.
            if (null != orderEntity && orderEntity.getDoctorId().equals(dto.getXId().toString()) &&
                    (StringUtils.isNotEmpty(reqVo.getSearchParam()) || null!=reqVo.getOrganDeptId()) ) {
                //判断是否是上次就诊医生
                doctorListVo.setLastSelect(new Integer("1"));
                doctorListVos.add(0, doctorListVo);
                BeanUtils.copyProperties(zxwzServiceBo, doctorZxwzService);
                continue;
            }
            doctorListVos.add(doctorListVo);
        }
        // Only set when the last-visited doctor was held back above, so orderEntity is non-null
        // here. The patient volume defaults to 0 when that doctor has no consultation count.
        if (lastSelectflag) {
            //上次选择的医生信息
            Integer patientVolume = allDoctorPatientMap.get(orderEntity.getDoctorId()) == null ? 0 : allDoctorPatientMap.get(orderEntity.getDoctorId());
            // Prescription keys are Long doctor ids, so the order's String doctor id is converted
            // before lookup. A non-numeric id throws NumberFormatException.
            boolean prescription = doctorPrescriptionMap.containsKey(Long.valueOf(orderEntity.getDoctorId()));
            isLastSelect(reqVo, doctorListVos, wOrganId, orderEntity, doctorZxwzService,patientVolume,prescription);
        }

        pageResult.setPageNum(reqVo.getPageNum());
        // Page size reports how many doctors are actually returned, not the requested page size.
        pageResult.setPageSize(doctorListVos.size());
        pageResult.setContent(doctorListVos);
        return BaseResponse.success(pageResult);
    }


    @Override
    public BaseResponse<PageResult<DoctorListVo>> getlistdoctorteam(QueryXGDoctorsDTO reqVo) {
        PageResult pageResult = new PageResult();
        DoctorTeamInfoDetailReq doctorTeamInfoDetailReq = new DoctorTeamInfoDetailReq();
        doctorTeamInfoDetailReq.setOrganId(reqVo.getOrganId().toString());
        //查询医生
        BaseResponse<List<DoctorTeamInfoDetailVO>> baseResponse = docNewTeamFeignClient.newListDetail(doctorTeamInfoDetailReq);
        log.info("baseResponse======{}", JSON.toJSONString(baseResponse));
        //存在查找不到的情况
        if (!baseResponse.isSuccess()) {
            return  BaseResponse.error("医生团队信息查询失败");
        }
        List<DoctorTeamInfoDetailVO> doctorTeamInfoDetailVOS = baseResponse.getData();
        // An empty team list returns an empty page echoing the requested page number and size.
        if (doctorTeamInfoDetailVOS.size() < 1) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            return BaseResponse.success(pageResult);
        }
        // Team leaders are looked up as doctors, and each team row is matched to its leader's
        // service config by leader id.
        List<Long> doctorIds = doctorTeamInfoDetailVOS.stream().map(DoctorTeamInfoDetailVO::getLeaderId).collect(Collectors.toList());
        log.info("doctorIds======{}", JSON.toJSONString(doctorIds));
        DoctorBusinessListReqVo doctorBusinessListReqVo = new DoctorBusinessListReqVo();
        doctorBusinessListReqVo.setServiceCode(reqVo.getServiceCodes());
        // Requests only status 1 doctors with sequence 1 for the requested service codes.
        doctorBusinessListReqVo.setStatus(1);
        doctorBusinessListReqVo.setSeq(1);
        doctorBusinessListReqVo.setDoctorIds(doctorIds);
        // The organ department filter is applied only when non-blank. It must parse as a long.
        if (StringUtil.isNotBlank(reqVo.getOrganDeptId())) {
            doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
        }
        log.info("查询医生详情入参" + JSON.toJSONString(doctorBusinessListReqVo));
        //查询医生的服务项目内容
        BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
        List<DoctorBasicRespVO> docSchTimeList = businessByDocIdsAndServiceCode.getData();
        //存储返回值的
        List<DoctorListVo> doctorListVoList = new ArrayList<>();

        for (DoctorTeamInfoDetailVO doctorTeamInfoDetailVO : doctorTeamInfoDetailVOS) {
            DoctorListVo doctorListVo = new DoctorListVo();
            //医生姓名这个是团队名称
            doctorListVo.setDoctorName(doctorTeamInfoDetailVO.getTeamName());
            // Teams have no doctor code, so an empty string is sent instead.
            doctorListVo.setDoctorCode("");
            //医生ID
            doctorListVo.setDoctorId(doctorTeamInfoDetailVO.getLeaderId().toString());
            //2代表医生团队
            doctorListVo.setDoctorType(2);
            //相当于title
            doctorListVo.setTitle(doctorTeamInfoDetailVO.getProfession());
            doctorListVo.setPortrait(doctorTeamInfoDetailVO.getHeadPortrait());
            doctorListVo.setOrganName(doctorTeamInfoDetailVO.getOrganName());
            doctorListVo.setOrganId(doctorTeamInfoDetailVO.getOrganId().intValue());
            //擅长
            doctorListVo.setProfession(doctorTeamInfoDetailVO.getSpeciality());
            //科室Id
            doctorListVo.setDeptId(doctorTeamInfoDetailVO.getHospitalDeptId());
            //科室名称
            doctorListVo.setDeptName(doctorTeamInfoDetailVO.getHospitalDeptName());
            //获取团队长信息根据团队长去关联接口
            for (DoctorBasicRespVO dto : docSchTimeList) {
                // Every matching leader row overwrites the service config. A row without a usable
                // config is skipped, leaving any earlier one in place.
                if (dto.getXId().equals(doctorTeamInfoDetailVO.getLeaderId())) {
                    ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
                    if (StringUtils.isEmpty(dto.getServiceConfig())) {
                        log.info("无服务配置信息的医生ID{}", JSON.toJSONString(dto.getXId()));
                        continue;
                    }
                    //获取医生服务配置
                    ZXWZServiceBo zxwzServiceBo = JSON.parseObject(dto.getServiceConfig(), ZXWZServiceBo.class);
                    if (null == zxwzServiceBo) {
                        continue;
                    }
                    log.info("zxwzServiceBo{}", JSON.toJSONString(zxwzServiceBo));
                    serviceConfigVo.setPrice(zxwzServiceBo.getServicePrice());
                    serviceConfigVo.setDailyLimit(zxwzServiceBo.getNumLimit());
                    serviceConfigVo.setNumLimit(zxwzServiceBo.getReplyLimit());
                    serviceConfigVo.setServTime(zxwzServiceBo.getEffectiveTime());
                    doctorListVo.setServiceConfigData(serviceConfigVo);
                }

            }
            // Teams are always added, even when no leader service config was found.
            doctorListVoList.add(doctorListVo);
        }
        pageResult.setContent(doctorListVoList);
        return BaseResponse.success(pageResult);

    }

    /**
     * 获取处方医生
     *
     * @param organId 机构ID
     * @return 医生ID与服务配置的映射
     */
    private Map<Long, String> getDoctorPrescriptionConfiguration(Long organId) {
        // 返回值map
        Map<Long, String> resultMap;

        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        doctorPageReqVo.setOrganId(organId);
        // Doctors holding the KOS service are treated as having prescription rights.
        doctorPageReqVo.setServiceCode(ServiceTypeEnum.KOS.getCode());
        doctorPageReqVo.setStatus(1);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> response = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        log.info("查医生处方配置返回值:{}", JSON.toJSONString(response));
        List<DoctorBasicRespVO> data = response.getData();
        // Keyed by doctor id with the raw service config as value. Callers only test key presence.
        // Duplicate ids or a null config make toMap throw.
        resultMap = data.stream().collect(Collectors.toMap(DoctorBasicInfoVo::getXId, DoctorBasicRespVO::getServiceConfig));
        return resultMap;
    }
}
