package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorBasicRespVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.bo.services.ZXWZServiceBo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.doctor.RequestCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.doctor.ResponseCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryDoctorLabelServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.ReqSearchParamVo;
import com.tormeria.onlineoutpatient.core.vo.ReqShowSearchRecordVo;
import java.util.ArrayList;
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
    private DoctorInfofeignClient doctorCilent;


    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;


    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private BaseInquiryDoctorLabelServiceImpl baseInquiryDoctorLabelService;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl inquiryServiceConfigService;

    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;


    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfig;


    @Autowired
    private DoctorTemInfomService doctorTemInfomService;


    /**
     * Builds the entry for the doctor of the given order and puts it at the head of the list, but
     * only when a valid service config exists for that doctor, organ, department and service code;
     * otherwise the list is left unchanged.
     */
    private void isLastSelect(QueryFamousDotDTO reqVo, List<DoctorListVo> doctorListVos, String wOrganId,
                              OrderEntity orderEntity, ZXWZServiceBo doctorZxwzService,
                              Integer patientVolume, boolean prescription) {
        final QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        wrapperEntity.setOrganId(orderEntity.getHospitalId());
        wrapperEntity.setStatus(CommonConstants.STATUS_VALID.intValue());
        wrapperEntity.setServiceCode(reqVo.getServiceCodes());
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        // The raw "limit 1" suffix keeps getOne from failing when several config rows match the
        // same doctor, organ, department and service code.
        queryWrapper.last("limit 1");
        // A reserve time that is present and not "1" restricts the match to is_schedule 2 or 3; an
        // empty value or "1" leaves that column unfiltered.
        if (StringUtils.isNotEmpty(reqVo.getReserveTime()) && !"1".equals(reqVo.getReserveTime())) {
            queryWrapper.in("is_schedule", 2, 3);
        }
        InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigService.getOne(queryWrapper);
        if (null != inquiryServiceConfigEntity) {
            log.info("inquiryServiceConfigEntity:{}" + inquiryServiceConfigEntity.toString());
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());

            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
            DoctorListVo doctorListVo = new DoctorListVo();

            //判断是否是团队
            BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(orderEntity.getDoctorId(),wOrganId);
            List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(orderEntity.getDoctorId());
            // The doctor counts as a team only when the leader call succeeded, returned true and
            // the team list is non-null; an empty team list still counts as a team. A failed call
            // falls back to personal.
            if(docIsLearder.isSuccess() && docIsLearder.getData() && personTeamNew != null){
                doctorListVo.setDoctorType(DoctorTypeEnum.TEAM.getValue());
            }else {
                doctorListVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
            }

            PersonnelInfo baseResponseData = personnelInfoBaseResponse.getData();
            // The copy runs first so that the organ id, doctor id and other fields set below
            // override whatever the personnel info carried.
            BeanUtils.copyProperties(baseResponseData, doctorListVo);
            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            serviceConfigVo.setPrice(doctorZxwzService.getServicePrice());
            serviceConfigVo.setDailyLimit(doctorZxwzService.getNumLimit());
            serviceConfigVo.setNumLimit(doctorZxwzService.getReplyLimit());
            serviceConfigVo.setServTime(doctorZxwzService.getEffectiveTime());
            doctorListVo.setServiceConfigData(serviceConfigVo);
            // wOrganId must be a numeric string, or Integer.valueOf throws.
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setLastSelect(new Integer("1"));
            doctorListVo.setDoctorId(baseResponseData.getDoctorId());
            String doctorScorel = "5.0";
            BaseResponse<String> doctorAverageScorel = doctorUserEvaluationFeignClient.getDoctorAverageScore(doctorListVo.getDoctorId());
            if (null != doctorAverageScorel && null != doctorAverageScorel.getData()) {
                // An average of "0.0" is shown as 5.0, the same as a missing response or missing
                // score, so unrated doctors do not appear at the bottom.
                doctorScorel = ("0.0".equals(doctorAverageScorel.getData()) ? "5.0" : doctorAverageScorel.getData());
            }
            doctorListVo.setSatisfaction(doctorScorel);
            doctorListVo.setServTimes(getDoctorServTimes(
                    orderEntity.getDoctorId(), orderEntity.getOrganId(), orderEntity.getServType()));
            doctorListVo.setPatientVolume(patientVolume);
            // 获取当前医生正在医问的人数
            QueryWrapper query = new QueryWrapper();
            AdmissionEntity wrapper1 = new AdmissionEntity();
            wrapper1.setDoctorId(baseResponseData.getDoctorId());
            List list = new ArrayList();
            list.add(1);
            list.add(2);
            wrapper1.setServType(orderEntity.getServType());
            query.setEntity(wrapper1);
            query.in("status", list);
            int inService = baseInquiryAdmissionService.count(query);
            // These ids come from the personnel info, not the order. The doctor id must parse as
            // an integer or this throws NumberFormatException.
            final Long deptId = baseResponseData.getDeptId().longValue();
            final Long organId = baseResponseData.getOrganId().longValue();
            final Integer doctorId = Integer.parseInt(baseResponseData.getDoctorId());
            getDoctorOfficeStatusAndDoctorLabel(reqVo, deptId, organId, doctorId, doctorListVo);
            doctorListVo.setInService(inService);
            doctorListVo.setPrescriptionConfig(prescription);
            // Index 0 places the last-selected doctor before every other result; its lastSelect
            // flag is 1.
            doctorListVos.add(0, doctorListVo);
        }

    }


    /**
     * 获取医生在线状态和该科室该医生的标签信息
     */
    private void getDoctorOfficeStatusAndDoctorLabel(QueryFamousDotDTO reqVo,
                                                     Long deptId,
                                                     Long organId,
                                                     Integer doctorId,
                                                     DoctorListVo doctorListVo) {

        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(reqVo.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId.toString());
        requestGetDoctorOfficeStatus.setHospitalId(reqVo.getOrganId().toString());
        // 获取医生在线状态
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo
                = inquiryServiceConfig.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        // The response itself is dereferenced, so the status service must not return null; a null
        // payload only leaves officeStatus unset.
        if (null != requestOnlineOrOfflineVo.getData()) {
            doctorListVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
            log.info("医生是否在线:" + requestOnlineOrOfflineVo.getData().getOfficeStatus());
        }

        final QueryWrapper wrapper = new QueryWrapper();
        DoctorLabelEntity doctorLabelEntity = new DoctorLabelEntity();
        doctorLabelEntity.setDoctorId(doctorId.toString());
        doctorLabelEntity.setDeptId(deptId.intValue());
        // The organ id is stored as its JSON text, so 12 becomes "12" to match the string hospital
        // id column.
        doctorLabelEntity.setHospitalId(JSON.toJSONString(organId));
        doctorLabelEntity.setAppCode(reqVo.getAppCode());
        wrapper.setEntity(doctorLabelEntity);
        log.info("添加医生标签的入参：{}" + JSON.toJSONString(doctorLabelEntity));
        // getOne is used without a limit here, so the label table is expected to hold at most one
        // row per doctor, department, hospital and app code.
        DoctorLabelEntity entity = baseInquiryDoctorLabelService.getOne(wrapper);
        if (null != entity) {
            doctorListVo.setDoctorLabelName(entity.getLabelName());
            log.info("添加医生标签成功：{}" + entity.getLabelName());
        }

    }

    @Override
    public BaseResponse<List<String>> deleteSearchRecord(ReqSearchParamVo reqSearchParamVo) {
        List<String> list = new ArrayList<>();
        // A missing user id is an error here, while showSearchRecord answers the same case with an
        // empty success.
        if (null == reqSearchParamVo.getUserId()) {
            return BaseResponse.error("userId为空");
        }
        String userId = reqSearchParamVo.getUserId();
        String deptSearch = reqSearchParamVo.getDeptSearch();
        // The redis key is the user id followed directly by the department search value, for
        // example "u1" and "d3" give "u1d3". showSearchRecord builds the key the same way, so both
        // methods read and write the same entry.
        String key = userId;
        if (null != deptSearch) {
            key = key + deptSearch;
        }
        // With no fuzzy name the whole search record for the key is removed and an empty list is
        // returned.
        if (StringUtils.isEmpty(reqSearchParamVo.getFuzzyName())) {
            log.info("传入的参数为null,则默认删除所有搜索记录");
            //默认删除所有的的搜索记录
            redisUtil.delete(key);
            String json = redisUtil.get(key);
            Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
            log.info("删除之后redis中的map为" + redisMap);
            return BaseResponse.success(list);
        } else {
            //删除对应key的搜索记录
            String json = redisUtil.get(key);
            Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
            // When nothing is stored for the key, nothing is written back and an empty list is
            // returned.
            if (null == redisMap) {
                return BaseResponse.success(list);
            }
            log.info("删除redis的map中值,key是" + reqSearchParamVo.getFuzzyName());
            redisMap.remove(reqSearchParamVo.getFuzzyName());
            String jsonString = JSON.toJSONString(redisMap);
            log.info("删除redis之后,map是" + jsonString);
            // The whole remaining map is written back under the same key, then its keys are
            // returned in the order produced by sortByValue.
            redisUtil.set(key, jsonString);
            //为删除某个搜索记录后的取值
            Map<String, String> mapResult = sortByValue(redisMap, true);
            mapResult.forEach((k, v) -> list.add(k));
            return BaseResponse.success(list);
        }
    }

    @Override
    public BaseResponse<List<String>> showSearchRecord(ReqShowSearchRecordVo reqShowSearchRecordVo) {

        String userId1 = reqShowSearchRecordVo.getUserId();
        if (null == userId1) {
            return BaseResponse.success(new ArrayList());
        }

        String userId = reqShowSearchRecordVo.getUserId();
        String deptSearch = reqShowSearchRecordVo.getDeptSearch();
        String key = userId;
        if (null != reqShowSearchRecordVo.getDeptSearch()) {
            key = key + deptSearch;
        }
        redisUtil.get(key);
        List<String> list = new ArrayList<>();
        String json = redisUtil.get(key);
        // An absent or empty stored value yields an empty list without parsing.
        if (StringUtils.isEmpty(json)) {
            return BaseResponse.success(list);
        }
        Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
        log.info("获取到的redis中的map集合为" + redisMap);
        if (redisMap.isEmpty()) {
            return BaseResponse.success(list);
        }
        Map<String, String> mapResult = sortByValue(redisMap, true);
        mapResult.forEach((k, v) -> list.add(k));
        log.info("搜获显示的结果为:" + list.toString());
        return BaseResponse.success(list);
    }

    @Override
    public BaseResponse<String> checkDoctorService(DoctorScheduleDTO doctorScheduleDTO) {
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        doctorPageReqVo.setOrganId(Long.valueOf(doctorScheduleDTO.getOrganId()));
        doctorPageReqVo.setPageNum(1);
        // The large page size is meant to fetch every doctor of the department in one page; only
        // this first page is examined.
        doctorPageReqVo.setPageSize(100000);
        doctorPageReqVo.setServiceCode("zxmz");
        doctorPageReqVo.setStatus(1);
        doctorPageReqVo.setOrganDeptId(Long.valueOf(doctorScheduleDTO.getDeptId().intValue()));
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> result = doctorWorkingServiceClient.
                getBusinessDoctorBaseInfoPage(doctorPageReqVo);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(result));
        // A null response or payload is reported as the service not being open, the same message
        // as an empty list.
        if (null != result && null != result.getData()) {
            log.info("查询开通在线问诊医生列表{}", result.toString());
            PageResult<DoctorBasicRespVO> pageResult = result.getData();
            List<DoctorBasicRespVO> doctorBasicInfoVoList = pageResult.getContent();
            if (CollectionUtils.isEmpty(doctorBasicInfoVoList)) {
                return BaseResponse.error("该医生未开通本服务");
            }
            // A doctor matches when the doctor code equals the requested doctor id; a doctor with
            // a null code makes equals throw.
            List<DoctorBasicInfoVo> filterDoctorBasicInfoVoList = doctorBasicInfoVoList.stream().filter(doctorBasicInfoVo ->
                    doctorBasicInfoVo.getDoctorCode().equals(doctorScheduleDTO.getDoctorId())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterDoctorBasicInfoVoList)) {
                return BaseResponse.error("该医生未开通本服务");
            }
            // This lookup filters only by doctor and organ, without status or service code, so any
            // config row for the pair makes the service purchasable.
            final QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(doctorScheduleDTO.getDoctorId());
            wrapperEntity.setOrganId(doctorScheduleDTO.getOrganId());
            queryWrapper.setEntity(wrapperEntity);
            queryWrapper.last("limit 1");
            InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigService.getOne(queryWrapper);
            if (null == inquiryServiceConfigEntity) {
                return BaseResponse.error("医生服务不可购买");
            }
            return BaseResponse.success("该医生已开通本服务,并且可以购买");
        } else {
            return BaseResponse.error("该医生未开通本服务");
        }
    }

    @Override
    public BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(RequestCountDoctorOrders
                                                                             requestCountDoctorOrders) {
        final QueryWrapper queryWrapper = new QueryWrapper();
        AdmissionEntity wrapperEntity = new AdmissionEntity();
        // Doctor id and organ id must be non-null, or toString throws.
        wrapperEntity.setDoctorId(requestCountDoctorOrders.getDoctorId().toString());
        wrapperEntity.setOrganId(requestCountDoctorOrders.getOrganId().toString());
        wrapperEntity.setServType(requestCountDoctorOrders.getServType());
        List list = new ArrayList();
        // In-service means to be received or in consultation; the total below counts only the
        // three finished states, so orders still running are not included in the total.
        list.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        list.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.in("status", list);
        Integer inService = baseInquiryAdmissionService.count(queryWrapper);
        final QueryWrapper query = new QueryWrapper();
        List admList = new ArrayList();
        admList.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        admList.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        admList.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        // Both counts share the same doctor, organ and service type filter and differ only in the
        // status list.
        query.setEntity(wrapperEntity);
        query.in("status", admList);
        Integer totalOrders = baseInquiryAdmissionService.count(query);
        ResponseCountDoctorOrders responseCountDoctorOrders = new ResponseCountDoctorOrders();
        responseCountDoctorOrders.setAppCode(requestCountDoctorOrders.getAppCode());
        responseCountDoctorOrders.setDoctorId(requestCountDoctorOrders.getDoctorId());
        responseCountDoctorOrders.setOrganId(requestCountDoctorOrders.getOrganId());
        responseCountDoctorOrders.setInService(inService);
        responseCountDoctorOrders.setTotalOrders(totalOrders);
        return BaseResponse.success(responseCountDoctorOrders);
    }
}
