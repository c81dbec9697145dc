package com.tormeria.onlineoutpatient.core.service.doctor.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.BusinessDoctorPageReqVo;
import com.elrivia.basedata.api.vo.DoctorAlipayUploadRespVO;
import com.elrivia.basedata.api.vo.DoctorAverageScoreRespVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.bo.services.ZXWZServiceBo;
import com.doctoruser.api.pojo.base.vo.doctor.DoctorBasicInfoVo;
import com.doctoruser.api.pojo.vo.DoctorRespVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.schedule.items.GetScheduleResItems;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.NcefyHisDeptMapper;
import com.tormeria.onlineoutpatient.core.dao.NcefyHisDoctorMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDeptEntity;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDoctorEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorDetailInfoFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.doctor.DoctorService;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentResVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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
public class DoctorServiceImpl implements DoctorService {

    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);


    @Autowired
    private OrderMapper orderMapper;




    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;








    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;




    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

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

    /**
     * This cached pool is unbounded. Every recommendation submits one task, and new threads are
     * created while all others are busy.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;




    @Override
    public BaseResponse<Boolean> recommDoctor(RecommDoctorReqVO recommDoctorReqVO) {
        // Fires the recommendation on a cached thread pool and returns success at once. Callers
        // get true even when the inform call later fails; failures are only logged.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    imInformService.recommDoctor(recommDoctorReqVO);
                } catch (Exception e) {
                    log.error("调用异常"+e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success(true);


    }

    @Override
    public BaseResponse<Boolean> recommArticle(RecommArticleReqVO recommArticleReqVO) {
        // Same pattern as recommDoctor: asynchronous, always reports success, and errors are only
        // logged.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    imInformService.recommArticle(recommArticleReqVO);
                } catch (Exception e) {
                    log.error("推荐文章调用异常"+e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success(true);
    }



    @Override
    public BaseResponse<List<SerachDoctorRes>> serachDoctor(SerachDoctorReq serachDoctorReq) {
        OrderEntity orderEntity = orderMapper.findByAdmId(serachDoctorReq.getAdmId());
        List<SerachDoctorRes> resVoList = new ArrayList<>();
        QueryFamousDotDTO queryFamousDotDTO = new QueryFamousDotDTO();
        queryFamousDotDTO.setUserId(serachDoctorReq.getDoctorId());
        queryFamousDotDTO.setSearchParam(serachDoctorReq.getSearchParam());

        redisHistory(queryFamousDotDTO);
        //组装分页查询条件
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        // The organ id comes from the order found by admission id. If no order exists, orderEntity
        // is null and this line throws; a non-numeric organ id throws NumberFormatException.
        doctorPageReqVo.setOrganId(Long.parseLong(orderEntity.getOrganId()));
        // Service type "3" maps to code "53110" and "2" to "zxmz"; any other type leaves the
        // service code unset. doctorPageReqVo is built but never passed to the remote calls below,
        // so this choice does not filter the results.
        if ("3".equals(serachDoctorReq.getServiceType())) {
            doctorPageReqVo.setServiceCode("53110");
        } else if ("2".equals(serachDoctorReq.getServiceType())) {
            doctorPageReqVo.setServiceCode("zxmz");
        }
        List<DoctorRespVO> doctorBasicRespVoList1 = new ArrayList<>();
        String searchParam = "";
        searchParam = serachDoctorReq.getSearchParam();
        BaseResponse<Map<String, Object>> result1 = null;
        Long stdFirstDeptId = null;
        Long stdSecondDeptId = null;
        Long hospitalDeptId = null;
        Long professionCode = null;
        String organId = orderEntity.getOrganId();
        // Both remote queries use status 5, page 1 and size 1000. Doctors beyond the first 1000 of
        // the organ are never returned, and neither query filters by service type.
        Long status = 5L;
        String startTime = "";
        String endTime = "";
        Integer page = 1;
        Integer size = 1000;
        String appCode = orderEntity.getAppCode();
        // The first call passes an empty name so the whole organ list comes back, and the
        // department filter is applied locally.
        result1 = doctorDetailInfoApi.getDoctorList(
                "", stdFirstDeptId, stdSecondDeptId, hospitalDeptId, professionCode,
                organId, status, startTime, endTime, page, size,appCode);

        if (null != result1 && null != result1.getData()) {
            Map<String, Object> data = result1.getData();
            String json = JSONObject.toJSONString(data.get("pageData"));
            LinkedList<DoctorRespVO> doctorBasicInfoVoList = JSONObject.parseObject(json, new TypeReference<LinkedList<DoctorRespVO>>() {}, new Feature[0]);
            String finalSearchParam = searchParam;
            List<DoctorRespVO> doctorBasicInfoVoListNew = new ArrayList<>();
            // Matches the search text against hospital department names only, so a department
            // search returns its doctors. Any doctor with a null department name makes contains
            // throw and fails the whole request.
            doctorBasicInfoVoListNew = doctorBasicInfoVoList.stream().filter(doctor -> doctor.getHospitalDeptName().contains(finalSearchParam)).collect(Collectors.toList());
            doctorBasicRespVoList1.addAll(doctorBasicInfoVoListNew);
        }

        // The second query passes the search text to the remote list as a name filter, and its
        // results are appended after the department matches. A doctor matching both ways appears
        // twice, because nothing removes duplicates.
        BaseResponse<Map<String, Object>> result = doctorDetailInfoApi.getDoctorList(
                searchParam, stdFirstDeptId, stdSecondDeptId, hospitalDeptId, professionCode,
                organId, status, startTime, endTime, page, size,appCode);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(result));
        if (null != result && null != result.getData()) {
            Map<String, Object> data = result.getData();
            String json = JSONObject.toJSONString(data.get("pageData"));
            log.info("开通服务的医生{}", json);
            LinkedList<DoctorRespVO> doctorBasicInfoVoList = JSONObject.parseObject(json, new TypeReference<LinkedList<DoctorRespVO>>() {}, new Feature[0]);
            doctorBasicRespVoList1.addAll(doctorBasicInfoVoList);
        }
        if (CollectionUtils.isEmpty(doctorBasicRespVoList1)) {
            return BaseResponse.error("无开通服务的医生");
        }

        for (DoctorRespVO doctorBasicRespVO : doctorBasicRespVoList1) {
            // Drops the requesting doctor from the results. getDoctorId on the request is
            // dereferenced here, so a null requester id throws.
            if (!serachDoctorReq.getDoctorId().equals(doctorBasicRespVO.getDoctorId())){
                SerachDoctorRes serachDoctorRes = new SerachDoctorRes();
                serachDoctorRes.setDeptName(doctorBasicRespVO.getHospitalDeptName());
                serachDoctorRes.setDoctorId(doctorBasicRespVO.getDoctorId());
                serachDoctorRes.setDoctorName(doctorBasicRespVO.getName());
                serachDoctorRes.setOrganName(doctorBasicRespVO.getHospitalName());
                serachDoctorRes.setTitleName(doctorBasicRespVO.getProfession());
                serachDoctorRes.setPortrait(doctorBasicRespVO.getHeadPortrait());
                serachDoctorRes.setProfession(doctorBasicRespVO.getSpeciality());
                resVoList.add(serachDoctorRes);
            }
        }

        return BaseResponse.success(resVoList);
    }

    @Override
    public BaseResponse<ServiceStatusResVO> getAppointMent(ServiceStatusReqVO serviceStatusReqVO) {
        OrderEntity orderEntity = orderMapper.findByAdmId(serviceStatusReqVO.getAdmId());
        ServiceStatusResVO serviceStatusResVO = new ServiceStatusResVO();
        //设置服务类型和状态
        serviceStatusResVO.setServiceType("预约挂号");
        //默认未开启
        serviceStatusResVO.setServiceStatus("-1");
        GetAppointMentReqVO getAppointMentReqVO = new GetAppointMentReqVO();

        //查询his科室医生code

        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderEntity.getDeptId().toString(),
                orderEntity.getDoctorId());
        log.info("hisDeptAndDocCode:{}",hisDeptAndDocCode);
        getAppointMentReqVO.setDocCode(hisDeptAndDocCode.getDoctorCode());
        getAppointMentReqVO.setLocCode(hisDeptAndDocCode.getDeptCode());
        // For NCEFY the HIS codes are replaced by the HIS ids from the local mapping tables, but
        // only when both the department and the doctor row are found. Otherwise the codes from the
        // remote lookup stay in use. selectOne throws if a code matches more than one row for the
        // hospital.
        if ("NCEFY".equals(orderEntity.getAppCode())) {
            //查询his科室和医生code
            NcefyHisDeptEntity ncefyHisDeptEntity = ncefyHisDeptMapper.selectOne(new QueryWrapper<NcefyHisDeptEntity>().lambda().eq(NcefyHisDeptEntity::getHisDeptCode, hisDeptAndDocCode.getDeptCode()).eq(NcefyHisDeptEntity::getHospCode, orderEntity.getOrganId()));
            log.info("his科室:{}",ncefyHisDeptEntity);
            NcefyHisDoctorEntity ncefyHisDoctorEntity = ncefyHisDoctorMapper.selectOne(new QueryWrapper<NcefyHisDoctorEntity>().lambda().eq(NcefyHisDoctorEntity::getHisDoctorCode, hisDeptAndDocCode.getDoctorCode()).eq(NcefyHisDoctorEntity::getHospCode, orderEntity.getOrganId()));
            log.info("his医生:{}",ncefyHisDoctorEntity);
            if (ncefyHisDeptEntity != null && ncefyHisDoctorEntity != null) {
                getAppointMentReqVO.setDocCode(ncefyHisDoctorEntity.getHisDoctorId());
                getAppointMentReqVO.setLocCode(ncefyHisDeptEntity.getHisDeptId());
            }
        }
        // 设置开始日期和结束日期
        Date beginDate = new Date();
        // The schedule window runs from today to 30 days ahead, both formatted by
        // DateUtils.dateToSimpleString.
        Date endDate = DateUtils.getAfterCurrentDay(30);
        String begin = DateUtils.dateToSimpleString(beginDate);
        String end = DateUtils.dateToSimpleString(endDate);
        getAppointMentReqVO.setBgDate(begin);
        getAppointMentReqVO.setEdDate(end);
        GetAppointMentResVO appointMent = hisTemplateService.getAppointMent(getAppointMentReqVO);
        // A missing schedule or an empty one keeps the default status "-1", meaning not open, with
        // no price.
        if (null == appointMent) {
            return BaseResponse.success(serviceStatusResVO);
        }
        List<GetScheduleResItems> items = appointMent.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return BaseResponse.success(serviceStatusResVO);
        }
        // Only the first schedule with free slots sets the status and price. The price is the
        // diagnosis fee plus the registration fee parsed as integers, for example 20 + 5 gives
        // "25". A decimal fee string such as "5.00" throws NumberFormatException.
        for (GetScheduleResItems item : items) {
            if (item.getRegAvailable() > 0) {
                serviceStatusResVO.setServiceStatus("1");
                Integer price = Integer.parseInt(item.getDiagFee()) + Integer.parseInt(item.getRegFee());
                serviceStatusResVO.setPrice(price.toString());
                break;
            }
        }
        return BaseResponse.success(serviceStatusResVO);
    }

    @Override
    public BaseResponse<PageResult<DoctorAliListVo>> getSatfactionAndIdentity(QueryFamousDotDTO reqVo) {
        //用于像redis中存放搜索的关键字 科室名或者医生名

        if (StringUtils.isNotEmpty(reqVo.getSearchParam())) {
            // Search history is recorded only when both a keyword and a user id are present.
            if (StringUtils.isNotEmpty(reqVo.getUserId())) {
                redisHistory(reqVo);
            }
        }

        if (ServiceTypeEnum.HOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.NOS.getCode());
        }
        // Calls toString here, so a request without an organ id throws before any lookup.
        String wOrganId = reqVo.getOrganId().toString();
        PageResult pageResult = new PageResult();
        List<DoctorAlipayUploadRespVO> docBaseList = getDoctorsAndIdentity(reqVo);
        if (CollectionUtils.isEmpty(docBaseList)) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            return BaseResponse.success(pageResult);

        }
        log.info("用于循环的集合{}", JSON.toJSONString(docBaseList));

        List<DoctorAliListVo> doctorListVos = new ArrayList<>();


        //批量获取满意度
        List<String> doctorIds = docBaseList.stream().map(DoctorBasicInfoVo::getXId).map(String::valueOf).collect(Collectors.toList());
        log.info("医生列表doctorIds:{}", JSON.toJSONString(doctorIds));
        BaseResponse<List<DoctorAverageScoreRespVO>> doctorAverageScoreByDoctorIds = doctorUserEvaluationFeignClient.getDoctorAverageScoreByDoctorIds(doctorIds);
        log.info("查医生评分getDoctorAverageScoreByDoctorIds返回值:{}", JSON.toJSONString(doctorAverageScoreByDoctorIds));
        List<DoctorAverageScoreRespVO> doctorAverageScoreRespVOS = doctorAverageScoreByDoctorIds.getData();
        // toMap throws IllegalStateException if the score service returns the same doctor id
        // twice. It also throws a NullPointerException on a null average score. A null data list
        // fails on stream().
        Map<String, String> map = doctorAverageScoreRespVOS.stream()
                .collect(Collectors.toMap(DoctorAverageScoreRespVO::getDoctorId, DoctorAverageScoreRespVO::getAverageScore));
        log.info("查医生评分map:{}", map);
        ZXWZServiceBo zxwzServiceBo = new ZXWZServiceBo();


        for (DoctorAlipayUploadRespVO dto : docBaseList) {

            Integer doctorId = dto.getXId().intValue();
            DoctorAliListVo doctorListVo = new DoctorAliListVo();
            QueryWrapper queryWrapper = new QueryWrapper<>();
            AdmissionEntity wrapperEntity = new AdmissionEntity();
            wrapperEntity.setDoctorId(doctorId.toString());
            List list = new ArrayList();
            list.add(1);
            list.add(2);
            wrapperEntity.setServType(reqVo.getType());
            queryWrapper.setEntity(wrapperEntity);
            // In-service count covers admissions in status 1 or 2 for this doctor and the
            // requested service type.
            queryWrapper.in("status", list);
            int inService = baseInquiryAdmissionService.count(queryWrapper);
            //在线人数
            doctorListVo.setInService(inService);
            //将String型的doctorId和organId转换为int,

            BeanUtils.copyProperties(dto, doctorListVo);
            doctorListVo.setTitle(dto.getStandardTitle());

            doctorListVo.setDoctorId(doctorId.toString());
            // The organ id in the result comes from the request, not from each doctor record.
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setDeptId(dto.getDeptId().intValue());


            //查询满意度,无评分或评分为0.0时默认5.0
            String doctorScore = "5.0";
            String value = map.get(doctorListVo.getDoctorId());
            log.info("医生评分value:{}", value);
            // The null check on map comes after map.get has already been called, so it never
            // prevents anything. An average of exactly "0.0" is treated as no rating.
            if (null != map && null != value && !"0.0".equals(value)) {
                doctorScore = value;
            }
            doctorListVo.setSatisfaction(doctorScore);

            //查询服务人次
            doctorListVo.setServTimes(this.getDoctorServTimes(doctorId.toString(), dto.getOrganId().toString(), reqVo.getType()));
            doctorListVo.setLastSelect(new Integer("0"));
            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            // Doctors without a service config, or whose config parses to null, are skipped
            // entirely and not added to the page. The in-service count, score and service times
            // already gathered for them are discarded.
            if (StringUtils.isEmpty(dto.getServiceConfig())) {
                log.info("无服务配置信息的医生ID{}", JSON.toJSONString(dto.getXId()));
                continue;
            }
            zxwzServiceBo = JSON.parseObject(dto.getServiceConfig(), ZXWZServiceBo.class);
            if (null == zxwzServiceBo) {
                continue;
            }
            log.info("zxwzServiceBo{}", JSON.toJSONString(zxwzServiceBo));
            serviceConfigVo.setPrice(zxwzServiceBo.getServicePrice());
            serviceConfigVo.setDailyLimit(zxwzServiceBo.getNumLimit());
            // numLimit receives the reply limit and dailyLimit receives the number limit; these
            // cross-assignments are kept as they stand.
            serviceConfigVo.setNumLimit(zxwzServiceBo.getReplyLimit());
            serviceConfigVo.setServTime(zxwzServiceBo.getEffectiveTime());


            DoctorAliListVo.ServiceConfigVo serviceConfig = new DoctorAliListVo.ServiceConfigVo();
            BeanUtils.copyProperties(serviceConfigVo, serviceConfig);
            doctorListVo.setServiceConfigData(serviceConfig);
            DoctorListVo doctorList = new DoctorListVo();
            // A DoctorListVo copy is made only so getDoctorOfficeStatusAndDoctorLabel can fill in
            // the office status. Only officeStatus is copied back.
            BeanUtils.copyProperties(doctorListVo, doctorList);
            getDoctorOfficeStatusAndDoctorLabel(reqVo, dto.getDeptId(),dto.getOrganId(), doctorId, doctorList);
            doctorListVo.setOfficeStatus(doctorList.getOfficeStatus());
            // 判断团队医生
            if(Objects.equals(OrganCodeEnum.NCEFY.getValue(),reqVo.getAppCode())|| Objects.equals(OrganCodeEnum.YCRMYY.getValue(),reqVo.getAppCode())){
                BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(doctorId.toString(), wOrganId);
                List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(doctorId.toString());
                // A doctor counts as a team doctor only when the leader check succeeds with true
                // and a team list is returned. A null getData would throw during unboxing. Other
                // app codes leave the doctor type unset.
                if(docIsLearder.isSuccess()&&docIsLearder.getData()&&personTeamNew!=null){
                    doctorListVo.setDoctorType(DoctorTypeEnum.TEAM.getValue());
                }else {
                    doctorListVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
                }
            }
            doctorListVos.add(doctorListVo);
        }


        //手动设置分页返回值
        pageResult.setPageNum(reqVo.getPageNum());
        // Page size reports the number of doctors actually returned after skips, not the requested
        // page size.
        pageResult.setPageSize(doctorListVos.size());
        pageResult.setContent(doctorListVos);
        return BaseResponse.success(pageResult);
    }

}
