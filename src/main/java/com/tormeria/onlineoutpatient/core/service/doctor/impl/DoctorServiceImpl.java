/*
 * Serves the doctor lookups of an online outpatient module: patient-facing doctor lists with
 * scores, counts and service settings, team lists, weekly schedule views, service-status checks,
 * search history, statistics export and doctor QR codes. Many methods start from a remote doctor
 * list filtered by organ, service code and status, join it with local inquiry config, admission
 * and schedule rows through MyBatis-Plus query wrappers, then enrich each doctor with further
 * remote calls. Search history lives in Redis as a JSON map from search text to a sortable
 * timestamp; redisHistory or redisHistoryNew write it, and showSearchRecord and deleteSearchRecord
 * read it back newest first. The week views build on doctorScheduleListNew, which the older
 * schedule and reservation methods call and then reshape. Recommendation requests go to a shared
 * thread pool and return before that work runs.
 */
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
import com.alibaba.fastjson.JSONObject;
import com.elrivia.basedata.api.vo.BusinessDoctorListReqVo;
import com.elrivia.basedata.api.vo.DoctorAverageScoreRespVO;
import com.elrivia.basedata.api.vo.DoctorBusinessListReqVo;
import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailReq;
import com.elrivia.basedata.api.vo.DoctorTeamInfoDetailVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.bo.services.ZXWZServiceBo;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.onlineoutpatient.common.vo.DoctorListVo;
import com.tormeria.onlineoutpatient.common.vo.NumberConsultationsVo;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.enums.OrganCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorBasicVO;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.QueryXGDoctorsDTO;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanUtils;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorSectionRelEntity;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Stream;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.onlineoutpatient.common.dto.DoctorScheduleDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryFamousDotDTO;
import com.tormeria.onlineoutpatient.common.vo.doctor.RequestCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.doctor.ResponseCountDoctorOrders;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestGetDoctorOfficeStatus;
import com.tormeria.onlineoutpatient.common.vo.serviceconfig.RequestOnlineOrOfflineVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.model.DoctorLabelEntity;
import com.tormeria.onlineoutpatient.core.vo.ReqSearchParamVo;
import com.tormeria.onlineoutpatient.core.vo.ReqShowSearchRecordVo;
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
import java.util.LinkedHashMap;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorListForScheduleNewResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorScheduleNewVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewReqVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleForWeekNewResVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleInfo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeVo;
import com.tormeria.onlineoutpatient.core.vo.SearchDoctorDayScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorReserveScheduleResVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterReqVo;
import com.tormeria.onlineoutpatient.core.vo.ReferralDoctorFilterResVo;
import com.tormeria.onlineoutpatient.core.vo.ScheduleRangeAndCount;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.ReqSaveDeptSearchRecordsVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.ServiceStatusResVO;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.elrivia.basedata.api.vo.DoctorAlipayUploadRespVO;
import com.doctoruser.api.pojo.vo.DoctorRespVO;
import com.tormeria.his.pojo.vo.schedule.items.GetScheduleResItems;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDeptEntity;
import com.tormeria.onlineoutpatient.core.model.NcefyHisDoctorEntity;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.GetAppointMentResVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.SerachDoctorRes;
import java.util.LinkedList;
import com.elrivia.basedata.api.vo.BaseDoctorInfoRespVO;
import com.tormeria.onlineoutpatient.core.utils.ExcelUtils;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsReqVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorStatisticsVo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.function.Function;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;
import org.springframework.util.ObjectUtils;

/**
 * Every collaborator is field-injected, and the only state this bean owns is the executor. The
 * history methods read, change and rewrite a Redis value in separate steps, so when two saves for
 * one key overlap, the later write decides the stored map.
 */
@Service
public class DoctorServiceImpl implements DoctorService {

    private static final Logger log = LoggerFactory.getLogger(DoctorServiceImpl.class);

    public static final String STR_ZERO = "0";

    /**
     * Used only by isLastSelect, to load the personnel record of the doctor from the patient's
     * previous order.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private DoctorBaseFeignClient doctorBaseFeignClient;

    /**
     * Remote source of the doctor lists filtered by organ, service code, status and department
     * that getDoctors, the schedule lists, referral filtering and statistics start from; its
     * checkDoctorServiceByCode answers per-department service checks.
     */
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

    /**
     * Holds a BaseInquiryServiceConfigServiceImpl, as baseInquiryServiceConfigService below also
     * does. This field serves list, getOne and updateById in the listing, last-select,
     * service-check and reservation paths, while the other is read only by the older
     * doctorScheduleList and getInquiryServiceConfigEntity.
     */
    @Autowired
    private BaseInquiryServiceConfigServiceImpl inquiryServiceConfigService;

    /**
     * Gives the per-slot lookup in getDoctorListForSchedule and the allowed-record list behind
     * both week views.
     */
    @Autowired
    private BaseScheduleRecordServiceImpl baseScheduleRecordService;

    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;

    /**
     * Redis access for search history. Keys are the bare user id, or the user id with deptSearch
     * appended, and values are JSON maps from search text to a yyyyMMddHHmmss timestamp.
     */
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    /**
     * Interface-typed service used only for getDoctorOfficeStatus, which supplies each doctor's
     * office status in the listing and statistics methods.
     */
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfig;
    /**
     * Supplies bookable doctor ids in getDoctors, a single record by id in the older
     * doctorScheduleList, and shift lengths for statistics.
     */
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
    /**
     * This mapper and the next translate HIS department and doctor codes for the NCEFY app code in
     * getAppointMent and nowhere else.
     */
    @Autowired
    private NcefyHisDeptMapper ncefyHisDeptMapper;
    @Autowired
    private NcefyHisDoctorMapper ncefyHisDoctorMapper;

    /**
     * This cached pool is unbounded. Every recommendation submits one task, and new threads are
     * created while all others are busy.
     * The cached pool creates threads on demand, with no upper limit, for recommService tasks.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Gives doctors whose config has is_schedule flag 2 in getDoctors, and config rows per doctor
     * in getDoctorListForScheduleNew.
     */
    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;
    @Autowired
    private DepartmentFeignClient departmentInfoApi;
    /**
     * getDocIsLearder and getPersonTeamNew from this service decide between team and personal
     * doctor type.
     */
    @Autowired
    private DoctorTemInfomService doctorTemInfomService;
    /**
     * Source of the order and patient figures in getDoctorMonitoringStatistics.
     */
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    /**
     * This service and the next resolve department ids that contain YCRMYY into a section and its
     * member doctors.
     */
    @Autowired
    private BaseDoctorSectionRelServiceImpl doctorSectionRelService;
    @Autowired
    private BaseDoctorSectionServiceImpl doctorSectionService;
    /**
     * Supplies the team list that getlistdoctorteam turns into list items.
     */
    @Autowired
    private DocNewTeamFeignClient docNewTeamFeignClient;

    /**
     * Lists doctors offering the zxmz service in one department page who can still be placed on
     * the requested date and range. The remote page gives candidates and config rows with the same
     * service code narrow them. Rows with isSchedule 1 are dropped, as is any doctor who already
     * has a record for that hospital, date and range. Each surviving row becomes an id, name and
     * price, and repeats collapse at the end.
     */
    @Override
    public BaseResponse<List<ResponseDoctorListForScheduleVo>> getDoctorListForSchedule(RequstDoctorListForScheduleVo vo) {
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        doctorPageReqVo.setOrganId(vo.getHospitalId());
        doctorPageReqVo.setPageNum(vo.getPageNum());
        doctorPageReqVo.setPageSize(vo.getPageSize());
        // The same literal is set on the config filter further down; both must name the same
        // service or no config row will match the remote doctors.
        doctorPageReqVo.setServiceCode("zxmz");
        doctorPageReqVo.setStatus(1);
        doctorPageReqVo.setOrganDeptId(vo.getDeptId());
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> result = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(doctorPageReqVo);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(result));
        // A missing response, a missing page and empty content all return the same error text, so
        // callers cannot tell a failed call from a department without doctors.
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
        // Casting through the raw List lets the DoctorBasicRespVO elements be read as
        // DoctorBasicInfoVo without copying; only getXId and getDoctorName are read from them here
        // and below.
        for (DoctorBasicInfoVo doctorBasicInfoVo : (List<DoctorBasicInfoVo>) (List) doctorBasicInfoVoList) {
            doctorIds.add(doctorBasicInfoVo.getXId());
        }

        if (CollectionUtils.isEmpty(doctorIds)) {
            return BaseResponse.error("无开通在线问诊的医生");
        }

        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        inquiryServiceConfigEntity.setServiceCode("zxmz");
        queryWrapper.setEntity(inquiryServiceConfigEntity);
        // The entity adds service_code equality and this adds doctor_id IN the page's ids, so the
        // query covers only the current remote page.
        queryWrapper.in("doctor_id",doctorIds);
        List<InquiryServiceConfigEntity> entityList = inquiryServiceConfigService.list(queryWrapper);
        if (CollectionUtils.isEmpty(entityList)) {
            return BaseResponse.error("未查询到医生服务信息");
        }
        log.info("查询到医生服务信息:"+ JSON.toJSONString(entityList));
        // An explicit Iterator is needed because entries are removed while walking; removing
        // through the list itself would raise ConcurrentModificationException on the next step.
        Iterator<InquiryServiceConfigEntity> it = entityList.iterator();
        while (it.hasNext()) {
            InquiryServiceConfigEntity entity = it.next();
            // The flag keeps it.remove() to one call per entry. A second remove of the same
            // element, when the slot lookup below also matches, would throw IllegalStateException.
            boolean isNeedRemovedFlag = false;
            // equals is called on getIsSchedule, so each config row needs a non-null isSchedule
            // here.
            if (entity.getIsSchedule().equals(1)) {
                it.remove();
                isNeedRemovedFlag = true;
            }

            QueryWrapper<ScheduleRecordEntity> wrapper1 = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setHospitalId(vo.getHospitalId().toString());
            scheduleRecordEntity.setDoctorId(entity.getDoctorId());
            scheduleRecordEntity.setScheduleDate(vo.getScheduleDate());
            scheduleRecordEntity.setScheduleRange(vo.getScheduleRange());
            wrapper1.setEntity(scheduleRecordEntity);
            // getOne expects at most one record for this hospital, doctor, date and range;
            // MyBatis-Plus's default getOne throws when several rows match.
            ScheduleRecordEntity recordEntity = baseScheduleRecordService.getOne(wrapper1);
            // doctors already scheduled for this date and range are dropped
            if (null != recordEntity && !isNeedRemovedFlag) {
                it.remove();
            }
        }
        List<ResponseDoctorListForScheduleVo> listForScheduleVos = new ArrayList<>();
        // Each remaining config row yields one entry, so a doctor with two zxmz rows appears twice
        // until the final dedupe, which merges them only when their prices are equal too.
        for (InquiryServiceConfigEntity inquiryServiceConfigEntity1 : entityList) {
            ResponseDoctorListForScheduleVo responseDoctorListForScheduleVo = new ResponseDoctorListForScheduleVo();
            String doctorId = inquiryServiceConfigEntity1.getDoctorId();
            responseDoctorListForScheduleVo.setDoctorId(doctorId);
            responseDoctorListForScheduleVo.setPrice(inquiryServiceConfigEntity1.getPrice());
            for (DoctorBasicInfoVo doctorBasicInfoVo : (List<DoctorBasicInfoVo>) (List) doctorBasicInfoVoList) {
                // Ids are compared as text, the config's doctor id against the remote Long
                // rendered by toString; a row whose doctor is not on the page keeps a null name.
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
        // The TreeSet keeps the first entry for each id#name#price key and returns entries in the
        // key's string order, so ids compare as text: keys starting "10#" and "9#" come out with
        // "10#" first because '1' sorts before '9'.
        return BaseResponse.success(listForScheduleVos);
    }


    /**
     * Builds the patient-facing page of doctors for one organ and service type. It saves the
     * search text, maps the type to service codes, loads organ-wide order counts once and gets one
     * page of doctors from getDoctors. Each doctor then gets an in-service count, score, service
     * settings, prescription flag, office status, label and team type. The doctor from the
     * patient's last order for this organ and type is moved to the front.
     */
    @Override
    public BaseResponse<PageResult<DoctorListVo>> getSatfaction(QueryXGDoctorsDTO reqVo) {

        log.info("查询医生入参：" + JSONObject.toJSONString(reqVo));
        log.info("查询医生入参：" + JSONObject.toJSONString(reqVo));
        // History is written only when both the search text and the user id are present.
        if(StringUtils.isNotEmpty(reqVo.getSearchParam()) && StringUtils.isNotEmpty(reqVo.getUserId())) {
            redisHistory(reqVo);
        }

        // Only the three listed types set service codes; any other type keeps whatever
        // serviceCodes the caller sent.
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
        // organId must be non-null; this string is the organ filter for the counts and the organ
        // id set on every returned item.
        String wOrganId = reqVo.getOrganId().toString();


        //上次就诊信息~~用来处理上次选择的医生
        OrderEntity orderEntity = orderMapper.selectByUserIdAndOrganId(reqVo.getUserId(), reqVo.getOrganId().toString(), reqVo.getType());
        // Set when the last-order doctor is found on this page without a search or department
        // filter; that doctor is then skipped in the loop and rebuilt at the front by
        // isLastSelect.
        boolean lastSelectflag = false;

        log.info("患者上次就诊订单-用来处理上次选择的医生：orderEntity{}", JSON.toJSONString(orderEntity));
        // Both count lists cover every doctor of the organ and type, so the per-doctor lookups in
        // getDoctors become map reads instead of one query per doctor.
        List<NumberConsultationsVo> allDoctorServTimes = getALLDoctorServTimes(wOrganId, reqVo.getType());//查出所有数据，不需要根据医生去获取
        //查询所有医生问诊数
        List<NumberConsultationsVo> allDoctorPatient = orderMapper.getNumberConsultations(null, wOrganId, reqVo.getType(), 1);

        // Collectors.toMap throws IllegalStateException on a repeated doctor id, so each mapper
        // call must return one row per doctor; rows (12, 3) and (15, 7) give the map {12=3, 15=7}.
        Map<String,Integer> allDoctorServTimesMap = CollectionUtils.isEmpty(allDoctorServTimes) ? new HashMap<>() : allDoctorServTimes.stream().collect(Collectors.toMap(NumberConsultationsVo::getDoctorId, NumberConsultationsVo::getCount));
        Map<String,Integer> allDoctorPatientMap = CollectionUtils.isEmpty(allDoctorPatient) ? new HashMap<>() : allDoctorPatient.stream().collect(Collectors.toMap(NumberConsultationsVo::getDoctorId, NumberConsultationsVo::getCount));
        //查询医生，并带出问诊人数
        List<DoctorBasicVO> docBaseList = getDoctors(reqVo,allDoctorServTimesMap,allDoctorPatientMap);
        PageResult pageResult = new PageResult();
        // With no doctor on this page the response is an empty page that echoes the requested
        // pageNum and pageSize.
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
        // One batch call fetches scores for every doctor on the page; its data list is streamed
        // directly, so the call must return a list.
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
            // Only type 3 loads the prescription map; for other types it stays empty and every
            // prescriptionConfig below is false.
            doctorPrescriptionMap = getDoctorPrescriptionConfiguration(reqVo.getOrganId());
        }
        log.info("查医生处方权限map:{}", map);
        //上次选择医生的服务配置
        ZXWZServiceBo doctorZxwzService = new ZXWZServiceBo();
        // docBaseList is already the requested page, so the last-order handling below applies only
        // when that doctor falls on this page.
        for (DoctorBasicVO dto : docBaseList) {
            // intValue narrows the Long id, so ids must fit in an int for the string forms below
            // to equal the original id.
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
            // Statuses 1 and 2 count patients currently with this doctor for the requested service
            // type, across all organs, since the entity carries no organ.
            queryWrapper.in("status", list);
            int inService = baseInquiryAdmissionService.count(queryWrapper);
            //医生在诊患者数
            doctorListVo.setInService(inService);
            // copyProperties runs before the explicit setters below, so title, ids, score, counts
            // and last-select value set there win over any same-named property of dto.
            BeanUtils.copyProperties(dto, doctorListVo);
            doctorListVo.setTitle(dto.getStandardTitle());

            doctorListVo.setDoctorId(doctorId.toString());
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setDeptId(dto.getDeptId().intValue());

            // Scores default to "5.0": a missing entry and a stored "0.0" both show 5.0, while a
            // stored "4.6" shows as 4.6.
            String doctorScore = "5.0";
            String value = map.get(doctorListVo.getDoctorId());
            log.info("医生评分value:{}", value);
            if (null != map && null != value) {
                doctorScore = "0.0".equals(value) ? "5.0" : value;
            }
            doctorListVo.setSatisfaction(doctorScore);

            // Both counts come from the organ-wide maps that getDoctors already applied, 0 for a
            // doctor without orders.
            doctorListVo.setServTimes(dto.getServTimes());
            doctorListVo.setPatientVolume(dto.getPatientVolume());
            doctorListVo.setLastSelect(new Integer("0"));

            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            // A doctor with no service config JSON, or one that parses to null, is left out of the
            // result altogether, although the counts above were already queried.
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
            // The stored JSON supplies price, daily limit, reply limit and effective time; the
            // daily limit is filled from numLimit and the numLimit field from replyLimit.
            serviceConfigVo.setPrice(zxwzServiceBo.getServicePrice());
            serviceConfigVo.setDailyLimit(zxwzServiceBo.getNumLimit());
            serviceConfigVo.setNumLimit(zxwzServiceBo.getReplyLimit());
            serviceConfigVo.setServTime(zxwzServiceBo.getEffectiveTime());
            doctorListVo.setServiceConfigData(serviceConfigVo);
            // Membership is checked by the Long id, matching the prescription map's keys;
            // officeStatus and doctorLabelName are then filled through
            // getDoctorOfficeStatusAndDoctorLabel.
            doctorListVo.setPrescriptionConfig(doctorPrescriptionMap.containsKey(dto.getXId()));
            //获取 科室类型   是否上班   医生擅长
            getDoctorOfficeStatusAndDoctorLabel(reqVo, dto.getDeptId(), dto.getOrganId(), doctorId, doctorListVo);
            //指定机构下区分团队医生与个人医生
            if (Objects.equals(OrganCodeEnum.NCEFY.getValue(), reqVo.getAppCode()) || Objects.equals(OrganCodeEnum.YCRMYY.getValue(), reqVo.getAppCode())) {
                // Only for these two app codes is the team or personal type decided; other app
                // codes keep whatever doctorType copyProperties brought over.
                BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(doctorId.toString(), wOrganId);
                List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(doctorId.toString());
                // A doctor counts as a team doctor only when the leader call succeeds, reports
                // true, and the person-team list is non-null; an empty list still counts.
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
                // Without a search or department filter the last-order doctor is held back so
                // isLastSelect can add a fuller entry at index 0; if isLastSelect finds no
                // matching active config, that doctor is missing from the page.
                lastSelectflag = true;
                // The held-back doctor's parsed config is copied so isLastSelect can reuse its
                // price and limits.
                BeanUtils.copyProperties(zxwzServiceBo, doctorZxwzService);
                continue;
            }
            // With a search text or department filter the doctor keeps the data built above but is
            // marked lastSelect 1 and placed at the head of the list.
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
        // The flag is only set when orderEntity is non-null, so the order fields read below are
        // present.
        if (lastSelectflag) {
            //上次选择的医生信息
            Integer patientVolume = allDoctorPatientMap.get(orderEntity.getDoctorId()) == null ? 0 : allDoctorPatientMap.get(orderEntity.getDoctorId());
            // Long.valueOf needs the order's doctor id to be numeric text.
            boolean prescription = doctorPrescriptionMap.containsKey(Long.valueOf(orderEntity.getDoctorId()));
            isLastSelect(reqVo, doctorListVos, wOrganId, orderEntity, doctorZxwzService,patientVolume,prescription);
        }

        pageResult.setPageNum(reqVo.getPageNum());
        // pageSize reports how many items are returned, e.g. 7 when the last page holds seven
        // doctors, not the requested size.
        pageResult.setPageSize(doctorListVos.size());
        pageResult.setContent(doctorListVos);
        return BaseResponse.success(pageResult);
    }


    /**
     * Lists an organ's doctor teams as list items, using each leader's id as doctorId and type 2.
     * Team data comes from the team client; service settings come from the leader's business
     * record for the requested service codes and optional department.
     */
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
        if (doctorTeamInfoDetailVOS.size() < 1) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            return BaseResponse.success(pageResult);
        }
        // Leader ids become the doctor filter for the business lookup, so only leaders' records
        // come back.
        List<Long> doctorIds = doctorTeamInfoDetailVOS.stream().map(DoctorTeamInfoDetailVO::getLeaderId).collect(Collectors.toList());
        log.info("doctorIds======{}", JSON.toJSONString(doctorIds));
        DoctorBusinessListReqVo doctorBusinessListReqVo = new DoctorBusinessListReqVo();
        doctorBusinessListReqVo.setServiceCode(reqVo.getServiceCodes());
        doctorBusinessListReqVo.setStatus(1);
        doctorBusinessListReqVo.setSeq(1);
        doctorBusinessListReqVo.setDoctorIds(doctorIds);
        // The department filter is applied only when organDeptId is not blank, and it must then
        // parse as a Long.
        if (StringUtil.isNotBlank(reqVo.getOrganDeptId())) {
            doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
        }
        log.info("查询医生详情入参" + JSON.toJSONString(doctorBusinessListReqVo));
        //查询医生的服务项目内容
        BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
        // docSchTimeList must be non-null, since the inner loop below walks it for every team.
        List<DoctorBasicRespVO> docSchTimeList = businessByDocIdsAndServiceCode.getData();
        //存储返回值的
        List<DoctorListVo> doctorListVoList = new ArrayList<>();

        // Every team becomes an item, even when no business record matches its leader; such items
        // carry no serviceConfigData.
        for (DoctorTeamInfoDetailVO doctorTeamInfoDetailVO : doctorTeamInfoDetailVOS) {
            DoctorListVo doctorListVo = new DoctorListVo();
            //医生姓名这个是团队名称
            doctorListVo.setDoctorName(doctorTeamInfoDetailVO.getTeamName());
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
                if (dto.getXId().equals(doctorTeamInfoDetailVO.getLeaderId())) {
                    ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
                    // This continue only skips the current business record; the team item is still
                    // added after the inner loop.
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

        // Builds a doctor-id to config map for doctors of the organ with the KOS service code and
        // status 1; getSatfaction uses only its keys, to mark prescription rights.
        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        doctorPageReqVo.setOrganId(organId);
        doctorPageReqVo.setServiceCode(ServiceTypeEnum.KOS.getCode());
        doctorPageReqVo.setStatus(1);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> response = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        log.info("查医生处方配置返回值:{}", JSON.toJSONString(response));
        List<DoctorBasicRespVO> data = response.getData();
        // Collectors.toMap throws on a repeated doctor id and on a null config value, so the
        // remote list must hold each doctor once with a config.
        resultMap = data.stream().collect(Collectors.toMap(DoctorBasicInfoVo::getXId, DoctorBasicRespVO::getServiceConfig));
        return resultMap;
    }


    /**
     * @Description: 通过参数获取需要的医生
     */
    private List<DoctorBasicVO> getDoctors(QueryXGDoctorsDTO reqVo,Map<String, Integer> allDoctorServTimesMap,Map<String, Integer> allDoctorPatientMap) {
        // docBaseList is what the method maps and pages at the end; resultData only gathers
        // intermediate results in the listing branch.
        List<DoctorBasicRespVO> docBaseList = new ArrayList<>();
        List<DoctorBasicRespVO> resultData = new ArrayList<>();
        List<Long> depts = reqVo.getDepts();
        //预约时间不为空且不为"1"时
        if (StringUtils.isNotEmpty(reqVo.getReserveTime()) && !"1".equals(reqVo.getReserveTime())) {
            //获取排班日期
            Date  scheduleDate=DateUtils.strToDateNoTry(reqVo.getReserveTime());
            // Current time of day, kept only when the reserve date is today.
            String  hourAndSecond= DateUtils.getHourAndSecond();
            String nowDate=DateUtils.getCurrentDateSimpleToString();
            // For a reserve date other than today the time filter is dropped, so every allowed
            // slot on that date counts.
            if(!nowDate.equals(reqVo.getReserveTime())){
                //预约时间非当日 不按当前时间过滤
                hourAndSecond=null;
            }
            log.info("hourAndSecond{}",JSON.toJSONString(hourAndSecond));
            //先查询有可以预约排班的医生
            List<String> schList = scheduleRecordMapper.selectDocIds(reqVo.getOrganId().toString(),reqVo.getType(),scheduleDate, WhetherEnum.ALLOW.getValue(),hourAndSecond);
            //再查询有任意时间设置的医生
            List<String> docList = inquiryServiceConfigMapper.selectDoctorId(reqVo.getOrganId().toString(),reqVo.getServiceCodes(),2);
            // The union keeps docList ids first and drops repeats, so a doctor found by both
            // queries appears once.
            List<String> collect = Stream.of(docList, schList).flatMap(Collection::stream).distinct().collect(Collectors.toList());
            log.info("\u6709\u6392\u73ed\u7684\u533b\u751f"+ JSON.toJSONString(schList));
            log.info("\u6709\u4efb\u610f\u65f6\u95f4\u8bbe\u7f6e\u7684\u533b\u751f"+JSON.toJSONString(docList));
            if (CollectionUtils.isEmpty(collect)) {
                return new ArrayList<>();
            }
            List<Long> doctorIds = new ArrayList<>();
            String organDeptId = reqVo.getOrganDeptId();
            // A department id containing YCRMYY names a combined section, not a numeric
            // department; the section's member doctors are intersected with the bookable ids.
            if (StringUtils.isNotBlank(organDeptId) && organDeptId.contains("YCRMYY")){
                List<String> doctorIdList = new ArrayList<>();
                QueryWrapper queryWrapper = new QueryWrapper();
                DoctorSectionEntity sectionEntity = new DoctorSectionEntity();
                sectionEntity.setSectionCode(organDeptId);
                queryWrapper.setEntity(sectionEntity);
                // The section code must exist, since its id is read straight away.
                DoctorSectionEntity doctorSectionEntity = (DoctorSectionEntity) doctorSectionService.getOne(queryWrapper);

                QueryWrapper wrapper = new QueryWrapper();
                DoctorSectionRelEntity doctorSectionRelEntity = new DoctorSectionRelEntity();
                doctorSectionRelEntity.setSectionId(doctorSectionEntity.getId());
                wrapper.setEntity(doctorSectionRelEntity);
                List<DoctorSectionRelEntity> list = doctorSectionRelService.list(wrapper);
                List<String> doctorIds1 = list.stream().map(DoctorSectionRelEntity::getDoctorId).collect(Collectors.toList());
                // The intersection keeps the section's member order; members with neither a
                // bookable schedule nor an any-time setting drop out.
                doctorIdList = doctorIds1.stream().filter(collect::contains).collect(Collectors.toList());
                doctorIdList.stream().forEach(docId -> doctorIds.add(Long.valueOf(docId)));
            }else {
                // 入参类型为List<Long>，需要转换一下
                collect.stream().forEach(docId -> doctorIds.add(Long.valueOf(docId)));
            }

            BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = new BaseResponse<>();
            List<DoctorBasicRespVO> docs=new ArrayList<>();

            // With a department list, one call is made per department and the results are
            // concatenated, so a doctor in two listed departments appears twice.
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
                // A combined section sets no department, because the doctor ids already limit the
                // result to its members; a single department id must parse as a Long.
                if (StringUtils.isNotBlank(organDeptId) && organDeptId.contains("YCRMYY")){//组合获取科室
                }else if (StringUtils.isNotBlank(organDeptId)){//单科室
                    doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(organDeptId));
                }
                log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u5165\u53c2"+JSON.toJSONString(doctorBusinessListReqVo));
                businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
                // An empty business result ends the search with an empty list.
                if (CollectionUtils.isEmpty(businessByDocIdsAndServiceCode.getData())) {
                    return new ArrayList<>();
                }
                log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u51fa\u53c2"+JSON.toJSONString(businessByDocIdsAndServiceCode.getData()));
            }

            // In the multi-department case the data is the concatenated list built above, so this
            // check covers both cases.
            List<DoctorBasicRespVO> docSchTimeList = businessByDocIdsAndServiceCode.getData();
            if(CollectionUtils.isEmpty(docSchTimeList)){
                return new ArrayList<>();
            }
            docBaseList.addAll(docSchTimeList);
        } else {
            //其他医生信息显示
            if (!CollectionUtils.isEmpty(depts)) {
                // Without a usable reserve time, each listed department is fetched in full as one
                // page of up to 9999 doctors and appended.
                log.info("\u591a\u79d1\u5ba4\u663e\u793a");
                //多科室
                depts.stream().forEach(i -> {
                    BusinessDoctorPageReqVo businessDoctorPageReqVo1 = new BusinessDoctorPageReqVo();
                    // reqVo itself is changed before the property copy, so seq 1 and status 1
                    // reach the request and stay set on the caller's object; pageNum and pageSize
                    // are overridden right after.
                    reqVo.setSeq(1);
                    reqVo.setStatus(1);
                    BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo1);
                    businessDoctorPageReqVo1.setPageNum(1);
                    businessDoctorPageReqVo1.setPageSize(9999);
                    businessDoctorPageReqVo1.setOrganDeptId(i);
                    businessDoctorPageReqVo1.setServiceCode(reqVo.getServiceCodes());
                    BaseResponse<PageResult<DoctorBasicRespVO>> doctors = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo1);

                    if (!CollectionUtils.isEmpty(doctors.getData().getContent())) {
                        List<DoctorBasicRespVO> vos = doctors.getData().getContent();
                        // Doctors from the department loop go into both resultData and
                        // docBaseList.
                        resultData.addAll(vos);
                        docBaseList.addAll(vos);
                    }

                });


            } else {
                // Combined-section listing: the section's members become the id filter and the
                // business list is fetched without a department.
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
                    if (StringUtils.isNotBlank(reqVo.getOrganDeptId()) && reqVo.getOrganDeptId().contains("YCRMYY")){//组合获取科室
                    }else if (StringUtils.isNotBlank(reqVo.getOrganDeptId())){//单科室
                        doctorBusinessListReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
                    }
                    log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u5165\u53c2"+JSON.toJSONString(doctorBusinessListReqVo));
                    BaseResponse<List<DoctorBasicRespVO>> businessByDocIdsAndServiceCode = doctorWorkingServiceClient.getBusinessByDocIdsAndServiceCode(doctorBusinessListReqVo);
                    if (CollectionUtils.isEmpty(businessByDocIdsAndServiceCode.getData())) {
                        return new ArrayList<>();
                    }
                    log.info("\u67e5\u8be2\u533b\u751f\u8be6\u60c5\u51fa\u53c2"+JSON.toJSONString(businessByDocIdsAndServiceCode.getData()));
                    resultData.addAll(businessByDocIdsAndServiceCode.getData());
                    // resultData is empty before the addAll above, so docBaseList receives exactly
                    // the business list.
                    docBaseList.addAll(resultData);
                }else {
                    //单科室
                    BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
                    // Same change of reqVo as in the department loop.
                    reqVo.setSeq(1);
                    reqVo.setStatus(1);
                    BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
                    businessDoctorPageReqVo.setPageNum(1);
                    businessDoctorPageReqVo.setPageSize(9999);
                    businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
                    // A single department id must parse as a Long; a blank one lists the whole
                    // organ.
                    if(StringUtils.isNotBlank(reqVo.getOrganDeptId())){
                        businessDoctorPageReqVo.setOrganDeptId(Long.parseLong(reqVo.getOrganDeptId()));
                    }
                    log.info("\u533b\u751f\u6570\u636e\u5165\u53c2" + JSON.toJSONString(businessDoctorPageReqVo));
                    BaseResponse<PageResult<DoctorBasicRespVO>> businessDoctorPage = doctorWorkingServiceClient
                            .getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo);
                    log.info("\u533b\u751f\u6570\u636e\u51fa\u53c2" + JSON.toJSONString(businessDoctorPage.getData()));
                    // A response without data returns an empty list; otherwise its content is
                    // assumed present.
                    if (null == businessDoctorPage.getData()){
                        return new ArrayList<>();
                    }
                    resultData.addAll(businessDoctorPage.getData().getContent());
                    // Only in this single-department branch are doctors kept solely when
                    // aduitStatus equals "5".
                    List<DoctorBasicRespVO> collect = resultData.stream().filter(vo -> "5".equals(vo.getAduitStatus())).collect(Collectors.toList());
                    docBaseList.addAll(collect);
                }

            }
        }
        // Any branch that produced no doctor returns an empty list here, before mapping and
        // paging.
        if (CollectionUtils.isEmpty(docBaseList)) {
            return new ArrayList<>();
        }

        // 转化为带服务次数的集合
        List<DoctorBasicVO> doctorBasicVOList =docBaseList.stream()
                .map(doctorBasicRespVO -> {
                    // Each remote record is copied into a DoctorBasicVO with servTimes and
                    // patientVolume looked up by its id as text, 0 when absent; with servTimes
                    // {12=3}, doctor 12 gets 3 and doctor 15 gets 0.
                    DoctorBasicVO doctorBasicVO = new DoctorBasicVO();
                    BeanUtils.copyProperties(doctorBasicRespVO, doctorBasicVO);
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
        // Paging happens in memory after all filtering: 25 doctors with pageNum 3 and pageSize 10
        // skip 20 and keep 5, while pageNum 4 skips 30 and returns empty. pageNum must be at least
        // 1, since Stream.skip throws IllegalArgumentException on a negative count.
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
        List<String> ids = soutList.stream().map(NumberConsultationsVo::getDoctorId).collect(Collectors.toList());
        // The comparator turns a position in ids into a rank of size minus index, leaves absent
        // doctors at -1 and sorts by rank descending. With ids [A, B, C], A ranks 3, B 2, C 1 and
        // any other doctor -1, giving A, B, C followed by the rest; List.sort is stable, so the
        // rest keep their order. The input list is sorted in place and returned.
        docSchTimeList.sort((o1,o2) ->{
            int io1 = ids.indexOf(String.valueOf(o1.getXId()));
            int io2 = ids.indexOf(String.valueOf(o2.getXId()));
            if (io1 != -1) {
                io1 = ids.size() - io1;
            }
            if (io2 != -1) {
                io2 = ids.size() - io2;
            }
            return io2 - io1;
        });
        return docSchTimeList;
    }


    /**
     * Adds the previous order's doctor as the first item, but only while that doctor has a valid
     * config for the requested service code in the order's department and organ, with is_schedule
     * 2 or 3 when a reserve time is given. The item is built from the personnel record, the config
     * the caller captured, a per-doctor score, order count, in-service count, office status, label
     * and prescription flag.
     */
    private void isLastSelect(QueryFamousDotDTO reqVo, List<DoctorListVo> doctorListVos, String wOrganId,
                              OrderEntity orderEntity, ZXWZServiceBo doctorZxwzService,
                              Integer patientVolume, boolean prescription) {
        final QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        // The organ filter uses the order's hospitalId, while the order count further down uses
        // its organId.
        wrapperEntity.setOrganId(orderEntity.getHospitalId());
        wrapperEntity.setStatus(CommonConstants.STATUS_VALID.intValue());
        wrapperEntity.setServiceCode(reqVo.getServiceCodes());
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        // limit 1 lets getOne return the first row when several configs match instead of throwing.
        queryWrapper.last("limit 1");
        // Mirrors getDoctors: with a real reserve time only configs allowing scheduled booking, 2
        // or 3, qualify.
        if (StringUtils.isNotEmpty(reqVo.getReserveTime()) && !"1".equals(reqVo.getReserveTime())) {
            queryWrapper.in("is_schedule", 2, 3);
        }
        InquiryServiceConfigEntity inquiryServiceConfigEntity = inquiryServiceConfigService.getOne(queryWrapper);
        // Without a matching config nothing is added, and since the caller already skipped this
        // doctor, the doctor does not appear at all.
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
            // Same team rule as in getSatfaction, but applied here whatever the app code.
            if(docIsLearder.isSuccess() && docIsLearder.getData() && personTeamNew != null){
                doctorListVo.setDoctorType(DoctorTypeEnum.TEAM.getValue());
            }else {
                doctorListVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
            }

            PersonnelInfo baseResponseData = personnelInfoBaseResponse.getData();
            // Spring's BeanUtils.copyProperties rejects a null source, so the personnel call must
            // return data; its fields fill the item before the specific setters below.
            BeanUtils.copyProperties(baseResponseData, doctorListVo);
            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            // Config values come from the ZXWZServiceBo parsed in the caller's loop, not from the
            // config row found above.
            serviceConfigVo.setPrice(doctorZxwzService.getServicePrice());
            serviceConfigVo.setDailyLimit(doctorZxwzService.getNumLimit());
            serviceConfigVo.setNumLimit(doctorZxwzService.getReplyLimit());
            serviceConfigVo.setServTime(doctorZxwzService.getEffectiveTime());
            doctorListVo.setServiceConfigData(serviceConfigVo);
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setLastSelect(new Integer("1"));
            doctorListVo.setDoctorId(baseResponseData.getDoctorId());
            String doctorScorel = "5.0";
            // A single-doctor score call with the batch rule: no data or "0.0" gives "5.0".
            BaseResponse<String> doctorAverageScorel = doctorUserEvaluationFeignClient.getDoctorAverageScore(doctorListVo.getDoctorId());
            if (null != doctorAverageScorel && null != doctorAverageScorel.getData()) {
                doctorScorel = ("0.0".equals(doctorAverageScorel.getData()) ? "5.0" : doctorAverageScorel.getData());
            }
            doctorListVo.setSatisfaction(doctorScorel);
            // Order count for this doctor only, with the order's organ and service type and the
            // twelve statuses of getDoctorServTimes.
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
            // The personnel record must carry a department and an organ, and its doctor id must
            // parse as an int.
            final Long deptId = baseResponseData.getDeptId().longValue();
            final Long organId = baseResponseData.getOrganId().longValue();
            final Integer doctorId = Integer.parseInt(baseResponseData.getDoctorId());
            getDoctorOfficeStatusAndDoctorLabel(reqVo, deptId, organId, doctorId, doctorListVo);
            doctorListVo.setInService(inService);
            doctorListVo.setPrescriptionConfig(prescription);
            // Index 0 puts this doctor ahead of anything already placed at the head.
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

        // Office status is asked for reqVo's organ, not the organId argument, which only the label
        // lookup below uses.
        RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
        requestGetDoctorOfficeStatus.setAppCode(reqVo.getAppCode());
        requestGetDoctorOfficeStatus.setDoctorId(doctorId.toString());
        requestGetDoctorOfficeStatus.setHospitalId(reqVo.getOrganId().toString());
        // 获取医生在线状态
        BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo
                = inquiryServiceConfig.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
        // The response object must be non-null; only a null data part leaves officeStatus unset.
        if (null != requestOnlineOrOfflineVo.getData()) {
            doctorListVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
            log.info("医生是否在线:" + requestOnlineOrOfflineVo.getData().getOfficeStatus());
        }

        final QueryWrapper wrapper = new QueryWrapper();
        DoctorLabelEntity doctorLabelEntity = new DoctorLabelEntity();
        doctorLabelEntity.setDoctorId(doctorId.toString());
        doctorLabelEntity.setDeptId(deptId.intValue());
        // fastjson writes a Long as bare digits, so organ 1001 becomes the hospitalId text "1001".
        doctorLabelEntity.setHospitalId(JSON.toJSONString(organId));
        doctorLabelEntity.setAppCode(reqVo.getAppCode());
        wrapper.setEntity(doctorLabelEntity);
        log.info("添加医生标签的入参：{}" + JSON.toJSONString(doctorLabelEntity));
        // getOne expects at most one label per doctor, department, hospital and app code, and
        // MyBatis-Plus throws by default when several match; with none the label stays unset.
        DoctorLabelEntity entity = baseInquiryDoctorLabelService.getOne(wrapper);
        if (null != entity) {
            doctorListVo.setDoctorLabelName(entity.getLabelName());
            log.info("添加医生标签成功：{}" + entity.getLabelName());
        }

    }

    /**
     * Deletes one search entry or the whole history under the user's key and returns the remaining
     * search texts newest first; clearing everything returns an empty list.
     */
    @Override
    public BaseResponse<List<String>> deleteSearchRecord(ReqSearchParamVo reqSearchParamVo) {
        List<String> list = new ArrayList<>();
        if (null == reqSearchParamVo.getUserId()) {
            return BaseResponse.error("userId为空");
        }
        String userId = reqSearchParamVo.getUserId();
        String deptSearch = reqSearchParamVo.getDeptSearch();
        // The key matches the one redisHistoryNew writes: user "u1" with deptSearch "dept" uses
        // "u1dept"; with no deptSearch it is "u1", the key redisHistory writes.
        String key = userId;
        if (null != deptSearch) {
            key = key + deptSearch;
        }
        // An empty fuzzyName clears the whole key.
        if (StringUtils.isEmpty(reqSearchParamVo.getFuzzyName())) {
            log.info("传入的参数为null,则默认删除所有搜索记录");
            //默认删除所有的的搜索记录
            redisUtil.delete(key);
            // After the delete the key is read back only for the log line.
            String json = redisUtil.get(key);
            Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
            log.info("删除之后redis中的map为" + redisMap);
            return BaseResponse.success(list);
        } else {
            //删除对应key的搜索记录
            String json = redisUtil.get(key);
            Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
            // Nothing stored under the key returns an empty list without writing.
            if (null == redisMap) {
                return BaseResponse.success(list);
            }
            log.info("删除redis的map中值,key是" + reqSearchParamVo.getFuzzyName());
            redisMap.remove(reqSearchParamVo.getFuzzyName());
            String jsonString = JSON.toJSONString(redisMap);
            log.info("删除redis之后,map是" + jsonString);
            // The map is written back even when fuzzyName was not in it, leaving the stored
            // entries unchanged.
            redisUtil.set(key, jsonString);
            //为删除某个搜索记录后的取值
            Map<String, String> mapResult = sortByValue(redisMap, true);
            mapResult.forEach((k, v) -> list.add(k));
            return BaseResponse.success(list);
        }
    }

    /**
     * Returns the search texts stored under the user's key, newest first, or an empty list when
     * there is no user id or nothing is stored.
     */
    @Override
    public BaseResponse<List<String>> showSearchRecord(ReqShowSearchRecordVo reqShowSearchRecordVo) {

        String userId1 = reqShowSearchRecordVo.getUserId();
        // A missing user id is a success with an empty list, not an error as in
        // deleteSearchRecord.
        if (null == userId1) {
            return BaseResponse.success(new ArrayList());
        }

        String userId = reqShowSearchRecordVo.getUserId();
        String deptSearch = reqShowSearchRecordVo.getDeptSearch();
        String key = userId;
        // Same key rule as deleteSearchRecord and redisHistoryNew.
        if (null != reqShowSearchRecordVo.getDeptSearch()) {
            key = key + deptSearch;
        }
        redisUtil.get(key);
        List<String> list = new ArrayList<>();
        String json = redisUtil.get(key);
        if (StringUtils.isEmpty(json)) {
            return BaseResponse.success(list);
        }
        Map<String, String> redisMap = JSONObject.parseObject(json, Map.class);
        log.info("获取到的redis中的map集合为" + redisMap);
        if (redisMap.isEmpty()) {
            return BaseResponse.success(list);
        }
        // If the stamp for "cardio" is later than the one for "skin", the result lists "cardio"
        // first.
        Map<String, String> mapResult = sortByValue(redisMap, true);
        mapResult.forEach((k, v) -> list.add(k));
        log.info("搜获显示的结果为:" + list.toString());
        return BaseResponse.success(list);
    }

    /**
     * Checks whether one doctor offers zxmz in the given department and has any config row in the
     * organ. Every zxmz doctor of the department is loaded in one large page and searched by id;
     * then a config row for doctor and organ is required.
     */
    @Override
    public BaseResponse<String> checkDoctorService(DoctorScheduleDTO doctorScheduleDTO) {
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        doctorPageReqVo.setOrganId(Long.valueOf(doctorScheduleDTO.getOrganId()));
        doctorPageReqVo.setPageNum(1);
        // A page size of 100000 fetches the department in one call, so the doctor cannot be missed
        // on a later page.
        doctorPageReqVo.setPageSize(100000);
        doctorPageReqVo.setServiceCode("zxmz");
        doctorPageReqVo.setStatus(1);
        // deptId is narrowed to int and widened again, so it must fit in an int.
        doctorPageReqVo.setOrganDeptId(Long.valueOf(doctorScheduleDTO.getDeptId().intValue()));
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> result = doctorWorkingServiceClient.
                getBusinessDoctorBaseInfoPage(doctorPageReqVo);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(result));
        if (null != result && null != result.getData()) {
            log.info("查询开通在线问诊医生列表{}", result.toString());
            PageResult<DoctorBasicRespVO> pageResult = result.getData();
            List<DoctorBasicRespVO> doctorBasicInfoVoList = pageResult.getContent();
            if (CollectionUtils.isEmpty(doctorBasicInfoVoList)) {
                return BaseResponse.error("该医生未开通本服务");
            }
            // A doctor matches when the doctor id, as text, equals the requested doctor id.
            List<DoctorBasicInfoVo> filterDoctorBasicInfoVoList = doctorBasicInfoVoList.stream().filter(doctorBasicInfoVo ->
                    String.valueOf(doctorBasicInfoVo.getXId()).equals(doctorScheduleDTO.getDoctorId())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(filterDoctorBasicInfoVoList)) {
                return BaseResponse.error("该医生未开通本服务");
            }
            // This config check has no service code, department or status filter, so any config
            // row of the doctor in the organ passes.
            final QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(doctorScheduleDTO.getDoctorId());
            wrapperEntity.setOrganId(doctorScheduleDTO.getOrganId());
            queryWrapper.setEntity(wrapperEntity);
            // limit 1 keeps getOne from throwing when several rows match.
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

    /**
     * Counts one doctor's admissions in an organ and service type in two groups: open ones, to be
     * received or in consultation, and finished ones under the three finish statuses.
     */
    @Override
    public BaseResponse<ResponseCountDoctorOrders> countDoctorOrders(RequestCountDoctorOrders
                                                                             requestCountDoctorOrders) {
        final QueryWrapper queryWrapper = new QueryWrapper();
        AdmissionEntity wrapperEntity = new AdmissionEntity();
        wrapperEntity.setDoctorId(requestCountDoctorOrders.getDoctorId().toString());
        wrapperEntity.setOrganId(requestCountDoctorOrders.getOrganId().toString());
        wrapperEntity.setServType(requestCountDoctorOrders.getServType());
        List list = new ArrayList();
        list.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        list.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        // Both wrappers share this entity, so both counts use identical doctor, organ and service
        // type conditions and differ only in their status lists.
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.in("status", list);
        Integer inService = baseInquiryAdmissionService.count(queryWrapper);
        final QueryWrapper query = new QueryWrapper();
        List admList = new ArrayList();
        admList.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        admList.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        admList.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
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

    /**
     * Older schedule view built on doctorScheduleListNew with the HOS type. It takes the first
     * department returned, reads hospital and doctor fields from the first slot's record and the
     * price from the doctor's config, then emits one entry per day with its slots, their total
     * count and each slot marked allowed.
     */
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
        // The first slot of the first day serves only to find the record that supplies hospital
        // and doctor fields; doctorScheduleListNew keeps only days with slots in this list.
        Long id = scheduleDateAndRangeVos.get(0).getScheduleRangeAndCountList().get(0).getId();
        QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
        ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
        scheduleRecordEntity.setId(id);
        queryWrapper.setEntity(scheduleRecordEntity);
        // The record selected by id must exist, since its fields are read next.
        ScheduleRecordEntity scheduleRecordEntity1 = scheduleRecordMapper.selectOne(queryWrapper);

        BeanUtils.copyProperties(scheduleRecordEntity1, hospitalAndDoctorInfoVo);
        QueryWrapper configQuery = new QueryWrapper();
        InquiryServiceConfigEntity configEntity = new InquiryServiceConfigEntity();
        configEntity.setOrganId(scheduleRecordEntity1.getHospitalId());
        configEntity.setDoctorId(scheduleRecordEntity1.getDoctorId());
        configQuery.setEntity(configEntity);
        // A config row for that organ and doctor must exist; the first one supplies the price.
        configQuery.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseInquiryServiceConfigService.getOne(configQuery);
        hospitalAndDoctorInfoVo.setPrice(inquiryServiceConfigEntity.getPrice());
        List<DoctorScheduleResVo> doctorScheduleResVoList = new ArrayList<>();
        for (ScheduleDateAndRangeVo doctorScheduleNewResVo : scheduleDateAndRangeVos) {
            DoctorScheduleResVo doctorScheduleResVo = new DoctorScheduleResVo();
            HospitalAndCountVo hospitalAndCountVo = new HospitalAndCountVo();
            // Days without slots are skipped.
            if (CollectionUtils.isEmpty(doctorScheduleNewResVo.getScheduleRangeAndCountList())) {
                continue;
            }


            Date date = null;
            // A parse failure only prints the stack trace and leaves the date null.
            try {
                date = DateUtils.strToDate(doctorScheduleNewResVo.getScheduleDate(), "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Every day starts from the same hospital, doctor and price fields.
            BeanUtils.copyProperties(hospitalAndDoctorInfoVo, hospitalAndCountVo);
            hospitalAndCountVo.setScheduleDate(date);
            hospitalAndCountVo.setWeek(DateUtils.getForWeek(doctorScheduleNewResVo.getScheduleDate()));
            int totalCount = 0;
            List<ScheduleRangeAndCountVo> scheduleRangeAndCountVos = new ArrayList<>();
            for (ScheduleRangeAndCountNewVo scheduleRangeAndCountNewVo : doctorScheduleNewResVo.getScheduleRangeAndCountList()) {
                ScheduleRangeAndCountVo scheduleRangeAndCountVo = new ScheduleRangeAndCountVo();
                BeanUtils.copyProperties(scheduleRangeAndCountNewVo, scheduleRangeAndCountVo);
                // Each slot is marked allowed, whatever status its record had.
                scheduleRangeAndCountVo.setStatus(WhetherEnum.ALLOW.getValue());
                scheduleRangeAndCountVos.add(scheduleRangeAndCountVo);
                // The day's total is the sum of slot totals, e.g. slots of 10 and 15 give 25; each
                // slot must have a totalCount.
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
        // The LinkedHashMap keeps entries in insertion order, which is the sorted order: {x=1,
        // y=3, z=2} comes out as y, z, x descending and x, z, y ascending. comparingByValue needs
        // non-null values.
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
        // Twelve admission statuses count as orders: open, refunded, finished, referred and closed
        // by a schedule change. The same list is repeated in getDoctorServTimes, and both must
        // change together for list counts and the last-select count to agree.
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

        // Unlike the patient-volume call in getSatfaction, which passes no status list and 1 as
        // the last argument, this call passes the status list and null.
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
        queryWrapper.setEntity(admissionEntity);
        queryWrapper.in("status", admStatus);

        // Counts one doctor's admissions in one organ and service type over the same twelve
        // statuses.
        return baseInquiryAdmissionService.count(queryWrapper);
    }

    /**
     * 以userId为key在redis中保存最近的搜索记录，值为搜索参数到搜索时间的映射
     * 记录达到5条后，新搜索参数替换最早的一条
     *
     * @param reqVo
     */
    private void redisHistory(QueryFamousDotDTO reqVo) {
        // Stamps use yyyyMMddHHmmss, so comparing them as strings orders them in time, which the
        // eviction below relies on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String value = simpleDateFormat.format(new Date());
        //如果存在 则修改记录的时间
        log.info("===========value===========:" + value);
        // The key is the bare user id, the same key showSearchRecord and deleteSearchRecord use
        // when no deptSearch is given; serachDoctor passes a doctor id here.
        String redisValue = redisUtil.get(reqVo.getUserId());
        if (null == redisValue) {
            Map map = new LinkedHashMap();
            map.put(reqVo.getSearchParam(), value);
            log.info("map的大小为:" + map.size());
            String jsonString = JSON.toJSONString(map);
            redisUtil.set(reqVo.getUserId(), jsonString);
        } else {
            Map<String, String> redisMap = (Map<String, String>) JSONObject.parseObject(redisValue, Map.class);
            // Below five entries the search text is added or its stamp refreshed; four entries
            // plus a new text make five.
            if (redisMap.size() < 5) {
                boolean flag = redisMap.containsKey(reqVo.getSearchParam());
                if (!flag) {
                    redisMap.put(reqVo.getSearchParam(), value);
                } else {
                    redisMap.remove(reqVo.getSearchParam());
                    redisMap.put(reqVo.getSearchParam(), value);
                }
                redisMap.put(reqVo.getSearchParam(), value);
                String jsonString = JSON.toJSONString(redisMap);
                redisUtil.set(reqVo.getUserId(), jsonString);
                log.info("redis中size<5的map的大小为:" + redisMap.size());
            } else {
                // At five or more entries the map is rebuilt newest first, so its last entry is
                // the oldest search.
                Map<String, String> mapResult = sortByValue(redisMap, true);
                log.info("排序后的map有序map为:" + mapResult);

                boolean flag = mapResult.containsKey(reqVo.getSearchParam());
                if (!flag) {
                    //按时间降序后，LinkedHashMap的尾节点即最早的记录
                    Field tail = null;
                    try {
                        // Reflection reads LinkedHashMap's private tail field, the last-inserted
                        // entry, which after the descending sort is the oldest search;
                        // getDeclaredField finds it because sortByValue returns exactly a
                        // LinkedHashMap.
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

                    // Removing the oldest and then putting the new text keeps five entries: a
                    // sixth distinct search replaces the oldest stamp.
                    mapResult.remove(key);
                    log.info("删除一条记录的map为" + mapResult);
                    mapResult.put(reqVo.getSearchParam(), value);
                } else {
                    // A repeated search only gets a fresh stamp and nothing is evicted.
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
        // Builds a request for doctors of the organ with status 1 and the HOS or NOS service code
        // matching servType; other types send no service code.
        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        doctorPageReqVo.setOrganId(Long.valueOf(doctorScheduleNewReqVo.getHospitalId()));
        if (ServiceTypeEnum.HOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(doctorScheduleNewReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        doctorPageReqVo.setStatus(1);
        log.info("doctorPageReqVo:{}" + JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> result = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        return result;
    }

    /**
     * Builds a doctor's seven-day schedule per department from today on. Allowed records are
     * loaded once, grouped by department and cut to the window of today to today plus six; for
     * each of the seven days that day's records are listed by start time. Each department result
     * carries all seven days for patients and a second list with only days that have slots, and
     * departments with nothing in the window are left out.
     */
    @Override
    public BaseResponse<List<DoctorScheduleNewResVo>> doctorScheduleListNew(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {


        ///计算日期 获取医生一周的排班
        String currentDate = DateUtils.getCurrentDateSimpleToString();
        // dateNow is today at midnight; a parse failure leaves it null.
        Date dateNow = null;
        try {
            dateNow = DateUtils.strToDate(currentDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding six days gives a seven-day window that counts today, so a Monday start ends on
        // Sunday.
        Date dateAfter = DateUtils.getDateAfter(dateNow, 6);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");


        //-------排班信息
        List<ScheduleRecordEntity> recordEntityList = getScheduleRecordEntities(doctorScheduleNewReqVo);
        if (CollectionUtils.isEmpty(recordEntityList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        // Grouping by deptId uses a HashMap, so the order of departments in the result is not
        // fixed.
        Map<String, List<ScheduleRecordEntity>> collect
                = recordEntityList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getDeptId));
        ArrayList<DoctorScheduleNewResVo> doctorScheduleNewResList = new ArrayList<>();
        for (String key : collect.keySet()) {
            List<ScheduleRecordEntity> scheduleRecordList = collect.get(key);
            log.info("此医生某科室排班{}", JSON.toJSONString(scheduleRecordList));
            ArrayList<ScheduleRecordEntity> scheduleFilterList = new ArrayList<>();
            for (ScheduleRecordEntity scheduleRecordEntity : scheduleRecordList) {
                // A record's date is both ends of its own range, so this keeps records whose day
                // lies within the window.
                boolean overlap = DateUtils.overlap(scheduleRecordEntity.getScheduleDate(), scheduleRecordEntity.getScheduleDate(), dateNow, dateAfter);
                if (overlap) {
                    scheduleFilterList.add(scheduleRecordEntity);
                }
            }
            if (CollectionUtils.isEmpty(scheduleFilterList)) {
                continue;
            }
            log.info("范围内的排班{}", JSON.toJSONString(scheduleFilterList));
            DoctorScheduleNewResVo doctorScheduleNewResVo = new DoctorScheduleNewResVo();
            doctorScheduleNewResVo.setDeptId(key);
            // The department name comes from the first record of that department, whether or not
            // it lies in the window.
            doctorScheduleNewResVo.setDeptName(scheduleRecordList.get(0).getDeptName());
            List<ScheduleDateAndRangeVo> scheduleDateAndRangeVos = new ArrayList<>();
            int i = 0;
            for (i = 0; i < 7; i++) {
                Date nowDate = DateUtils.getDateAfter(dateNow, i);
                String format = simpleDateFormat.format(nowDate);
                // The midnight suffix forms the full timestamp passed to StringTolong for
                // scheduleDateTemp.
                String date = format + " 00:00:00";
                log.info("第几天:" + date);
                Long time = DateUtils.StringTolong(date);

                ScheduleDateAndRangeVo scheduleDateAndRangeVo = new ScheduleDateAndRangeVo();
                scheduleDateAndRangeVo.setScheduleDate(format);
                scheduleDateAndRangeVo.setScheduleDateTemp(time.toString());


                List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountNewVos = new ArrayList<>();
                // The in-window records are regrouped by date for each day, and only the group on
                // the current day contributes slots.
                Map<Date, List<ScheduleRecordEntity>> collect1 = scheduleFilterList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getScheduleDate));
                for (Date oneDate : collect1.keySet()) {
                    List<ScheduleRecordEntity> scheduleFilterOneDay = collect1.get(oneDate);
                    boolean overlap = DateUtils.overlap(scheduleFilterOneDay.get(0).getScheduleDate(), scheduleFilterOneDay.get(0).getScheduleDate(), nowDate, nowDate);
                    if (overlap) {
                        // Sorting by start time orders the day's slots and also reorders the
                        // grouped list itself.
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
            // The patient list keeps all seven days, including days without slots.
            doctorScheduleNewResVo.setScheduleDateAndRangeForPatient(scheduleDateAndRangeVos);
            log.info("一周的排班{}", scheduleDateAndRangeVos.toString());
            // The second list keeps only days with at least one slot; the older doctorScheduleList
            // reads its first slot.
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
        if (CollectionUtils.isEmpty(doctorScheduleNewResList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        return BaseResponse.success(doctorScheduleNewResList);
    }

    /**
     * Finds a doctor's config allowing scheduled booking, is_schedule 2 or 3, in one department,
     * where key is the department id as text and the service code follows servType for HOS or NOS.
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
        list.add(2);
        list.add(3);
        queryWrapper.in("is_schedule", list);
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        // There is no limit here, so getOne throws when several rows match.
        return baseInquiryServiceConfigService.getOne(queryWrapper);
    }

    /**
     * Collects, from records grouped under Integer keys, those falling on nowDate; each group is
     * first sorted by schedule date and groups are visited in the map's key order.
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
     * Copies days with their slots into new day and slot objects, so the copy's slot lists can
     * change without touching the originals.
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
            BeanUtils.copyProperties(s, scheduleDateAndRangeVo);
            scheduleDateAndRangeVo.setScheduleRangeAndCountList(scheduleRangeList);
            scheduleDateAndRangeList.add(scheduleDateAndRangeVo);
        });
        return scheduleDateAndRangeList;
    }

    /**
     * Returns exactly seven days from today, each with the doctor's allowed slots for that day
     * sorted by start time, and an empty slot list on days without records.
     */
    @Override
    public BaseResponse<List<DoctorScheduleNewVo>> doctorScheduleList(DoctorScheduleNewReqVo doctorScheduleNewReqVo) {
        //获取时间
        String currentDate = DateUtils.getCurrentDateSimpleToString();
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
            // scheduleDateTemp here comes from the bare date text, without the midnight suffix
            // used in doctorScheduleListNew.
            Long l = DateUtils.StringTolong(date);
            doctorScheduleNewVo.setScheduleDate(format);
            doctorScheduleNewVo.setScheduleDateTemp(l.toString());
            //按日期分组的排班
            Map<Date, List<ScheduleRecordEntity>> oneDaySch = recordEntityList.stream().collect(Collectors.groupingBy(ScheduleRecordEntity::getScheduleDate));
            log.info("oneDaySch", JSON.toJSONString(oneDaySch));
            // Records are found by Date equality, so only those whose scheduleDate equals today's
            // parsed midnight plus i days show up.
            List<ScheduleRecordEntity> scheduleFilterOneDay = oneDaySch.get(nowDate);
            // A day without records keeps the empty list created above, so the result always has
            // seven entries.
            if (null != scheduleFilterOneDay) {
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
     * Loads allowed records for hospital, service type and doctor, narrowed to one department when
     * deptId is not empty. MyBatis-Plus turns only non-null entity fields into conditions, so null
     * request fields do not filter.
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

    /**
     * Lists doctor and department pairs where the doctor can be scheduled for the requested
     * service type. Doctors come from one large remote page; per doctor, config rows allowing
     * scheduled booking are read, each department is checked remotely for the service, a missing
     * portrait or title is written back to the row, and the department name is looked up.
     */
    @Override
    public BaseResponse<List<DoctorListForScheduleNewResVo>> getDoctorListForScheduleNew(DoctorListForScheduleNewReqVo vo) {
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        businessDoctorPageReqVo.setSeq(1);
        businessDoctorPageReqVo.setStatus(1);
        businessDoctorPageReqVo.setOrganId(vo.getHospitalId());
        businessDoctorPageReqVo.setPageNum(1);
        // A page size of 9999 fetches the organ's doctors in one call.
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
        // A failed call returns an error; a successful one without data falls through to the error
        // at the end.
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
                // HOS and BMMZ limit the config to the doctor's own department, while NOS leaves
                // the department open, so one doctor can yield several departments.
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
                inquiryServiceConfig.setStatus(1);
                queryWrapper.setEntity(inquiryServiceConfig);
                //查询出符合要求的数据
                List<Integer> list = new ArrayList<>();
                list.add(2);
                list.add(3);
                // Only rows with is_schedule 2 or 3 and status 1 count.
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
                    serviceCheckReqVo.setServiceCode(inquiryServiceConfig.getServiceCode());
                    // The remote check confirms the service for that department; its data is
                    // unboxed, so it must be non-null when the call succeeds.
                    BaseResponse<Boolean> response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
                    //查询要开通的服务
                    if (response.isSuccess() && response.getData()) {
                        //头像或职称为空时,先把医生信息存起来
                        if (StringUtils.isEmpty(one.getDoctorPortrait()) || StringUtils.isEmpty(one.getDoctorProfession())) {
                            // Missing portrait or title on the config row is written from the
                            // remote record during this read.
                            InquiryServiceConfigEntity inquiryServiceUpdate = new InquiryServiceConfigEntity();
                            inquiryServiceUpdate.setDoctorPortrait(doctorBasicRespVO.getPortrait());
                            inquiryServiceUpdate.setDoctorProfession(doctorBasicRespVO.getStandardTitle());
                            inquiryServiceUpdate.setXId(one.getXId());
                            // Only the id, portrait and title are set, and MyBatis-Plus updateById
                            // writes non-null fields only, so other columns keep their values.
                            inquiryServiceConfigService.updateById(inquiryServiceUpdate);
                        }
                        DoctorListForScheduleNewResVo doctorForScheduleVo = new DoctorListForScheduleNewResVo();
                        doctorForScheduleVo.setDoctorId(doctorBasicRespVO.getXId().toString());
                        doctorForScheduleVo.setDoctorName(doctorBasicRespVO.getDoctorName());
                        //获取科室名称
                        BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(one.getDeptId());
                        // The department detail must return data for every enabled department.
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
        return BaseResponse.error("无开通在线问诊的医生");
    }

    /**
     * Returns one day's slots by querying the week schedule for the hospital, service type, week
     * and optional doctor name, then keeping the first week entry whose scheduleTime equals the
     * requested one.
     */
    @Override
    public BaseResponse<DoctorScheduleInfoResVo> searchDoctorDaySchedule(SearchDoctorDayScheduleReqVo searchDoctorDayScheduleReqVo) {
        DoctorScheduleInfoResVo doctorScheduleInfoResVo = new DoctorScheduleInfoResVo();
        doctorScheduleInfoResVo.setScheduleTime(searchDoctorDayScheduleReqVo.getScheduleTime());
        //构造参数,按周排班
        ScheduleForWeekNewReqVo scheduleForWeek = new ScheduleForWeekNewReqVo();
        scheduleForWeek.setHospitalId(searchDoctorDayScheduleReqVo.getHospitalId());
        scheduleForWeek.setServType(searchDoctorDayScheduleReqVo.getServType());
        scheduleForWeek.setWeek(searchDoctorDayScheduleReqVo.getWeek());
        if (StringUtils.isNotEmpty(searchDoctorDayScheduleReqVo.getDoctorName())) {
            scheduleForWeek.setDoctorName(searchDoctorDayScheduleReqVo.getDoctorName());
        }
        //通过单周排班 根据日期,医院,服务类型搜索排班
        BaseResponse<List<ScheduleForWeekNewResVo>> pageResultBaseResponse = scheduleRecordService.scheduleForWeekNew(scheduleForWeek);
        if (!pageResultBaseResponse.isSuccess()) {
            return BaseResponse.error("单周排班调用失败");
        }
        List<ScheduleForWeekNewResVo> content = pageResultBaseResponse.getData();
        // No week data and no matching day both return success with no data.
        if (CollectionUtils.isEmpty(content)) {
            return BaseResponse.success();
        }
        //过滤出当前选择日期的数据,只取第一条
        content = content.stream().filter(scheduleForWeekNew -> {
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
        // Only the first matching entry supplies the slots.
        content.get(0).getScheduleInfos().stream().forEach(schedule -> scheduleInfos.add(schedule));
        doctorScheduleInfoResVo.setScheduleInfos(scheduleInfos);
        return BaseResponse.success(doctorScheduleInfoResVo);
    }


    /**
     * 医生预约排班
     */
    @Override
    public BaseResponse<List<DoctorReserveScheduleResVo>> doctorReserveSchedule(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo){
        //判断是否开通这个服务
        InquiryServiceConfigEntity one = getInquiryServiceConfigPatient(doctorReserveScheduleReqVo);
        // Without a config allowing scheduled booking in this department the request ends with an
        // error before any schedule is read.
        if (null == one){
            return BaseResponse.error("此医生当前科室未开通排班");
        }
        //从新的排班接口查询排班
        DoctorScheduleNewReqVo doctorScheduleNewReqVo = new DoctorScheduleNewReqVo();
        // Properties with matching names, such as doctor, hospital, department and service type,
        // carry over to the week query.
        BeanUtils.copyProperties(doctorReserveScheduleReqVo,doctorScheduleNewReqVo);
        BaseResponse<List<DoctorScheduleNewResVo>> listBaseResponse = doctorScheduleListNew(doctorScheduleNewReqVo);
        if (!listBaseResponse.isSuccess()){
            return BaseResponse.error("医生排班查询失败");
        }
        // With no schedule at all, seven empty days from today are returned so the client still
        // shows a full week.
        if (CollectionUtils.isEmpty(listBaseResponse.getData())){
            //没有排班时返回从今天起7天的空排班
            List<DoctorReserveScheduleResVo> doctorReserveScheduleResVos = new ArrayList<>();
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0;i<7;i++){
                DoctorReserveScheduleResVo scheduleTimeRes = new DoctorReserveScheduleResVo();
                String currentDateSimpleToString = DateUtils.getCurrentDateSimpleToString();
                try {
                    date = DateUtils.strToDate(currentDateSimpleToString,"yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date dateAfter = DateUtils.getDateAfter(date, i);
                String format = simpleDateFormat.format(dateAfter);
                scheduleTimeRes.setScheduleTime(format);
                scheduleTimeRes.setScheduleRangeAndCounts(new ArrayList<>());
                doctorReserveScheduleResVos.add(scheduleTimeRes);
            }
            return BaseResponse.success(doctorReserveScheduleResVos);
        }
        List<DoctorScheduleNewResVo> data = listBaseResponse.getData();
        //过滤出接口里对应科室的排班
        List<DoctorScheduleNewResVo> collect = data.stream().filter(doctorScheduleNewResVo -> {
            // Department ids are compared as text, and only the requested department is used.
            if (doctorScheduleNewResVo.getDeptId().equals(doctorReserveScheduleReqVo.getDeptId())) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)){
            return BaseResponse.success(new ArrayList<>());
        }
        log.info("data{}",collect.toString());
        // The patient list holds all seven days, so days without slots appear with an empty list.
        List<ScheduleDateAndRangeVo> scheduleList = collect.get(0).getScheduleDateAndRangeForPatient();
        //创建预约排班返回Vo
        ArrayList<DoctorReserveScheduleResVo> doctorReserveScheduleRes = new ArrayList<>();
        for (ScheduleDateAndRangeVo schedule : scheduleList) {
            //从原始数据中获取需要的数据
            List<ScheduleRangeAndCountNewVo> scheduleRangeAndCountList = schedule.getScheduleRangeAndCountList();
            //创建对象
            DoctorReserveScheduleResVo scheduleDateAndRangeVo = new DoctorReserveScheduleResVo();
            //设置时间
            scheduleDateAndRangeVo.setScheduleTime(schedule.getScheduleDate());
            List<ScheduleRangeAndCount> scheduleRangeAndCountNewVos = new ArrayList<>();
            //开始遍历排班
            for (ScheduleRangeAndCountNewVo scheduleAndrange : scheduleRangeAndCountList) {
                Date date = null;
                Date date1 = null;
                Date hourAndSecond = null;
                Date endTime = null;
                // The current time and the slot end are both parsed with HH:mm onto the same base
                // day, so the comparisons below are by time of day alone.
                String currentDateSimpleToString = DateUtils.getCurrentDateSimpleToString();
                try {
                    date = DateUtils.strToDate(schedule.getScheduleDate(),"yyyy-MM-dd");
                    date1 = DateUtils.strToDate(currentDateSimpleToString,"yyyy-MM-dd");
                    hourAndSecond = DateUtils.strToDate(DateUtils.getHourAndSecond(),"HH:mm");
                    endTime = DateUtils.strToDate(scheduleAndrange.getEndTime(),"HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // b is true once a slot has ended: at 14:30, slots ending 14:30 or 14:00 both
                // count as ended.
                boolean b = endTime.equals(hourAndSecond) || endTime.before(hourAndSecond);
                //如果是今天并且已经过了结束时间 就不展示
                if (date.equals(date1)&&b){
                    continue;
                }
                // tenMinute is FORBID for today's slots ending within ten minutes: at 14:52 a slot
                // ending 15:00 is 8 minutes away and forbidden, while one ending 15:30 is allowed;
                // slots on other days are always allowed.
                ScheduleRangeAndCount scheduleRangeAndCountNewVo = new ScheduleRangeAndCount();
                BeanUtils.copyProperties(scheduleAndrange,scheduleRangeAndCountNewVo);
                //若距结束时间小于等于10分钟，该时间段不可点
                int i = DateUtils.minuteBetween(hourAndSecond, endTime);
                // 看是今天并且此时的时间距离结束时间小于等于10分钟
                if (date.equals(date1)&&i <= 10){
                    scheduleRangeAndCountNewVo.setTenMinute(WhetherEnum.FORBID.getValue());
                }else {
                    scheduleRangeAndCountNewVo.setTenMinute(WhetherEnum.ALLOW.getValue());
                }
                scheduleRangeAndCountNewVos.add(scheduleRangeAndCountNewVo);
            }
            scheduleDateAndRangeVo.setScheduleRangeAndCounts(scheduleRangeAndCountNewVos);
            doctorReserveScheduleRes.add(scheduleDateAndRangeVo);
        }
        return BaseResponse.success(doctorReserveScheduleRes);
    }

    /**
     * 判断预约
     *
     * @param doctorReserveScheduleReqVo
     * @return
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigPatient(DoctorReserveScheduleReqVo doctorReserveScheduleReqVo) {
        // Finds the doctor's config in the department and hospital allowing scheduled booking,
        // is_schedule 2 or 3; NOS and HOS add their service code, other types none. servType must
        // be non-null, and getOne throws when several rows match.
        QueryWrapper<InquiryServiceConfigEntity> wrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity inquiryServiceConfigEntity = new InquiryServiceConfigEntity();
        inquiryServiceConfigEntity.setDoctorId(doctorReserveScheduleReqVo.getDoctorId());
        inquiryServiceConfigEntity.setDeptId(Long.valueOf(doctorReserveScheduleReqVo.getDeptId()));
        if (doctorReserveScheduleReqVo.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (doctorReserveScheduleReqVo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            inquiryServiceConfigEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        inquiryServiceConfigEntity.setOrganId(doctorReserveScheduleReqVo.getHospitalId());
        wrapper.setEntity(inquiryServiceConfigEntity);
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(3);
        wrapper.in("is_schedule",list);
        return inquiryServiceConfigService.getOne(wrapper);
    }

    /**
     * 保存科室搜索的历史记录
     * @param reqSaveDeptSearchRecordsVo 请求参数
     * @return 保存结果
     */
    @Override
    public BaseResponse<String> saveDeptSearchRecords(ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo) {
        // Both search text and user id are required; otherwise an error with empty text is
        // returned.
        if (StringUtils.isEmpty(reqSaveDeptSearchRecordsVo.getSearchParam()) || StringUtils.isEmpty(reqSaveDeptSearchRecordsVo.getUserId())) {
            return BaseResponse.error("");
        }
        redisHistoryNew(reqSaveDeptSearchRecordsVo);
        // 直接返回成功,不做数据库相关操作
        return BaseResponse.success();
    }
    /**
     * 基于redis科室搜索历史
     * @param reqSaveDeptSearchRecordsVo 科室入参
     */
    private void redisHistoryNew(ReqSaveDeptSearchRecordsVo reqSaveDeptSearchRecordsVo){
        // Same rolling five-entry history as redisHistory, but under the key of userId plus
        // deptSearch, the key showSearchRecord and deleteSearchRecord read when deptSearch is
        // given.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String value = simpleDateFormat.format(new Date());
        log.info("===========value===========:" + value);
        String userId = reqSaveDeptSearchRecordsVo.getUserId();
        String deptSearch = reqSaveDeptSearchRecordsVo.getDeptSearch();
        String key = userId;
        if (null != reqSaveDeptSearchRecordsVo.getDeptSearch()) {
            key = key + deptSearch;
        }
        String redisValue = redisUtil.get(key);
        if (null == redisValue){
            //如果redis为空,创建一个map
            Map<String, String> map = new LinkedHashMap<>();
            //此处key为搜索内容，value为具体时间
            map.put(reqSaveDeptSearchRecordsVo.getSearchParam(),value);
            log.info("map的大小为:"+map.size());
            //把第一条搜索记录放redis缓存中
            String jsonString = JSON.toJSONString(map);
            redisUtil.set(key,jsonString);
        }else {
            //redis中有值,先取出来
            Map<String,String> redisMap  = JSONObject.parseObject(redisValue, Map.class);
            //如果redis中map的大小小于5,直接进行添加
            if (redisMap.size()<5){
                //创建一个布尔类型变量,用来标记是否已经存在该值
                boolean flag = redisMap.containsKey(reqSaveDeptSearchRecordsVo.getSearchParam());
                //如果不存在,直接放进map
                if (!flag){
                    redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }else {
                    //若存在，先删除原来记录，再重新加入一条该信息，此时时间重置
                    redisMap.remove(reqSaveDeptSearchRecordsVo.getSearchParam());
                    redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }
                //再次写入该记录
                redisMap.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                String jsonString = JSON.toJSONString(redisMap);
                // 记录最新一条搜索记录
                redisUtil.set(key,jsonString);
                log.info("redis中size<5的map的大小为:"+redisMap.size());
            }else {
                //如果此时要放一条记录，所以为了方便比较，我们用value排序,按照降序进行排序
                Map<String, String> mapResult = sortByValue(redisMap,true);
                log.info("排序后的map有序map为:"+mapResult);
                //创建一个布尔类型变量,用来标记是否已经存在该值
                boolean flag = mapResult.containsKey(reqSaveDeptSearchRecordsVo.getSearchParam());
                //若不存在，删除原来的最早的一条记录，放入新记录，此时是放在末尾
                if (!flag){
                    Field tail = null;
                    try {
                        // As in redisHistory, the tail field of the sorted LinkedHashMap is the
                        // oldest entry and is evicted to make room.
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
                    String key1 = entry.getKey();
                    log.info("删除的最早的一条记录的key是:"+key1);
                    mapResult.remove(key1);
                    log.info("删除一条记录的map为"+mapResult);
                    //移除后放入新记录
                    mapResult.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }else {
                    //如果存在，则先直接删除原来记录，再重新加入一条该信息，此时时间重置
                    mapResult.remove(reqSaveDeptSearchRecordsVo.getSearchParam());
                    mapResult.put(reqSaveDeptSearchRecordsVo.getSearchParam(), value);
                }
                log.info("重新放入一条记录的map为"+mapResult);
                //放进redis,重新放回
                String jsonString = JSON.toJSONString(mapResult);
                redisUtil.set(key,jsonString);
                log.info("redis中map的大小为:"+redisMap.size());
            }
        }
    }


        /**
     * 转诊医生过滤
     *
     * @param referralDoctorFilterReqVo
     * @return
     */
    @Override
    public BaseResponse<List<ReferralDoctorFilterResVo>> referralDoctorFilter(ReferralDoctorFilterReqVo referralDoctorFilterReqVo) {
        // Lists the other doctors of the organ with HOS or NOS service, optionally in one
        // department, as referral targets; the doctor in the request is excluded.
        BusinessDoctorListReqVo doctorPageReqVo = new BusinessDoctorListReqVo();
        doctorPageReqVo.setOrganId(Long.valueOf(referralDoctorFilterReqVo.getHospitalId()));
        // 按服务类型设置服务编码
        if (ServiceTypeEnum.HOS.getValue().equals(referralDoctorFilterReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        // 按服务类型设置服务编码
        if (ServiceTypeEnum.NOS.getValue().equals(referralDoctorFilterReqVo.getServType())) {
            doctorPageReqVo.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        doctorPageReqVo.setStatus(1);
        // An empty deptId sends no department filter; otherwise it must parse as a Long.
        doctorPageReqVo.setOrganDeptId(StringUtils.isEmpty(referralDoctorFilterReqVo.getDeptId()) ? null : Long.valueOf(referralDoctorFilterReqVo.getDeptId()));
        log.info("查询开通服务医生入参:{}" +JSON.toJSONString(doctorPageReqVo));
        BaseResponse<List<DoctorBasicRespVO>> doctorBasicResBase = doctorWorkingServiceClient.getBusinessDoctorList(doctorPageReqVo);
        if (!doctorBasicResBase.isSuccess()) {
            return BaseResponse.error("医生基础服务调用失败");
        }
        if (CollectionUtils.isEmpty(doctorBasicResBase.getData())) {
            return BaseResponse.success(new ArrayList<>());
        }
        log.info("查询开通服务医生出参:{}" + JSON.toJSONString(doctorBasicResBase));

        //过滤出不是当前选中的医生
        List<DoctorBasicRespVO> collect = doctorBasicResBase.getData().stream().filter(d -> {
            // The requested doctor id must be non-null; ids are compared as text.
            return !referralDoctorFilterReqVo.getDoctorId().equals(d.getXId().toString());
        }).collect(Collectors.toList());

        if (CollectionUtils.isEmpty(collect)) {
            return BaseResponse.success(new ArrayList<>());
        }

        ArrayList<ReferralDoctorFilterResVo> referralDoctorFilterResList = new ArrayList<>();
        collect.stream().forEach(res -> {
            ReferralDoctorFilterResVo referralDoctorFilterResVo = new ReferralDoctorFilterResVo();
            referralDoctorFilterResVo.setDeptId(res.getDeptId().toString());
            referralDoctorFilterResVo.setDoctorId(res.getXId().toString());
            referralDoctorFilterResVo.setDeptName(res.getDeptName());
            referralDoctorFilterResVo.setDoctorName(res.getDoctorName());
            referralDoctorFilterResList.add(referralDoctorFilterResVo);
        });
        return BaseResponse.success(referralDoctorFilterResList);
    }

    @Override
    public BaseResponse<List<ServiceStatusResVO>> findServiceStatus(ServiceStatusReqVO serviceStatusReqVO) {
        // Reports two service states for a doctor in the order's organ. The first code gets time,
        // limit, order-time text and price when the doctor has it and an active config; the second
        // code is reported only as on or off. "1" means on and "-1" off.
        OrderEntity orderEntity = orderMapper.findByAdmId(serviceStatusReqVO.getAdmId());
        List<ServiceStatusResVO> resVoList = new ArrayList<>();
        ServiceCheckReqVo serviceCheckReqVo = new ServiceCheckReqVo();
        // Doctor id, the order's organId and deptId must all be numeric text.
        serviceCheckReqVo.setDoctorId(Long.parseLong(serviceStatusReqVO.getDoctorId()));
        serviceCheckReqVo.setOrganId(Long.parseLong(orderEntity.getOrganId()));
        serviceCheckReqVo.setDeptId(Long.parseLong(serviceStatusReqVO.getDeptId()));
        serviceCheckReqVo.setServiceCode("53110");
        ServiceStatusResVO serviceStatusResVO1 = new ServiceStatusResVO();
        serviceStatusResVO1.setServiceType("在线复诊");
        BaseResponse<Boolean> response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info(JSON.toJSONString(response));
        // The check's data is unboxed, so it must return a value.
        if (response.getData()) {
            QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(serviceStatusReqVO.getDoctorId());
            wrapperEntity.setOrganId(orderEntity.getOrganId());
            wrapperEntity.setStatus(CommonConstants.STATUS_VALID.intValue());
            wrapperEntity.setDeptId(Long.parseLong(serviceStatusReqVO.getDeptId()));
            wrapperEntity.setServiceCode("53110");
            log.info("wrapperEntity:{}" +JSON.toJSONString(wrapperEntity));
            queryWrapper.setEntity(wrapperEntity);
            // Any schedule mode 1, 2 or 3 counts as an active config, and the first row supplies
            // the values.
            queryWrapper.in("is_schedule",1,2,3);
            List<InquiryServiceConfigEntity> list = inquiryServiceConfigService.list(queryWrapper);
            if (!CollectionUtils.isEmpty(list)) {
                serviceStatusResVO1.setServiceStatus("1");
                serviceStatusResVO1.setServTime(DateUtils.toDayHourMinuteString(list.get(0).getServTime()));
                serviceStatusResVO1.setNumLimit(list.get(0).getNumLimit().toString());
                serviceStatusResVO1.setOrderTime(DateUtils.toDayHourMinuteString(list.get(0).getOrderTime()));
                // Order-time text depends on the schedule mode: 1 shows the config's order time, 2
                // the fixed booking label, 3 joins both with a slash, and other modes keep the
                // text set just above.
                String orderTime = DateUtils.toDayHourMinuteString(list.get(0).getOrderTime());
                // 按排班方式设置预约时间的展示
                switch (list.get(0).getIsSchedule()) {
                    case 1:
                        serviceStatusResVO1.setOrderTime(orderTime);
                        break;
                    case 2:
                        serviceStatusResVO1.setOrderTime("预约时间");
                        break;
                    case 3:
                        serviceStatusResVO1.setOrderTime(orderTime + "/" + "预约时间");
                        break;
                    default:
                        break;
                }

                serviceStatusResVO1.setServiceStatus("1");
                serviceStatusResVO1.setServTime(DateUtils.toDayHourMinuteString(list.get(0).getServTime()));
                serviceStatusResVO1.setNumLimit(list.get(0).getNumLimit().toString());
                serviceStatusResVO1.setPrice(list.get(0).getPrice().toString());
            } else {
                //平台未开通该服务
                serviceStatusResVO1.setServiceStatus("-1");
            }
        } else {
            //医生未开通该服务
            serviceStatusResVO1.setServiceStatus("-1");
        }
        resVoList.add(serviceStatusResVO1);

        // The same request object is reused with only the service code changed, so doctor, organ
        // and department stay as for the first check.
        serviceCheckReqVo.setServiceCode("51110");
        ServiceStatusResVO serviceStatusResVO3 = new ServiceStatusResVO();
        serviceStatusResVO3.setServiceType("远程会诊");
        response = doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info(JSON.toJSONString(response));
        if (response.getData()) {
            serviceStatusResVO3.setServiceType("远程会诊");
            serviceStatusResVO3.setServiceStatus("1");
        } else {
            serviceStatusResVO3.setServiceStatus("-1");
        }
        resVoList.add(serviceStatusResVO3);

        // The list always has two entries, the first service then the second.
        return BaseResponse.success(resVoList);
    }



    @Override
    public BaseResponse<Boolean> recommService(RecommServiceReqVO recommServiceReqVO) {
        // The task is queued and success returned at once; a failure inside the task is only
        // logged and never reaches the caller.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    imInformService.recommService(recommServiceReqVO);
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success(true);
    }




    @Override
    public BaseResponse<Boolean> recommDoctor(RecommDoctorReqVO recommDoctorReqVO) {
        // Queued like recommService; the true result only means the task was accepted.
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
        // Queued like the other recommendations, with failures logged under their own message.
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
        // Searches doctors of the order's organ by department name or by the remote search, for a
        // doctor picking a colleague. The search text is saved under the requesting doctor's id,
        // two lists of up to 1000 doctors with status 5 are merged, and the requesting doctor is
        // left out.
        OrderEntity orderEntity = orderMapper.findByAdmId(serachDoctorReq.getAdmId());
        List<SerachDoctorRes> resVoList = new ArrayList<>();
        QueryFamousDotDTO queryFamousDotDTO = new QueryFamousDotDTO();
        queryFamousDotDTO.setUserId(serachDoctorReq.getDoctorId());
        queryFamousDotDTO.setSearchParam(serachDoctorReq.getSearchParam());

        // redisHistory reads only the user id and search text, so this history shares the key that
        // showSearchRecord uses for that id.
        redisHistory(queryFamousDotDTO);
        //组装分页查询条件
        BusinessDoctorPageReqVo doctorPageReqVo = new BusinessDoctorPageReqVo();
        doctorPageReqVo.setOrganId(Long.parseLong(orderEntity.getOrganId()));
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
        Long status = 5L;
        String startTime = "";
        String endTime = "";
        Integer page = 1;
        Integer size = 1000;
        String appCode = orderEntity.getAppCode();
        // First call, without a name filter: up to 1000 doctors of the organ, kept afterwards only
        // when their hospital department name contains the search text.
        result1 = doctorDetailInfoApi.getDoctorList(
                "", stdFirstDeptId, stdSecondDeptId, hospitalDeptId, professionCode,
                organId, status, startTime, endTime, page, size,appCode);

        if (null != result1 && null != result1.getData()) {
            Map<String, Object> data = result1.getData();
            String json = JSONObject.toJSONString(data.get("pageData"));
            // pageData is re-serialised and parsed into a typed list, since the response map holds
            // it untyped.
            LinkedList<DoctorRespVO> doctorBasicInfoVoList = JSONObject.parseObject(json, new TypeReference<LinkedList<DoctorRespVO>>() {}, new Feature[0]);
            String finalSearchParam = searchParam;
            List<DoctorRespVO> doctorBasicInfoVoListNew = new ArrayList<>();
            doctorBasicInfoVoListNew = doctorBasicInfoVoList.stream().filter(doctor -> doctor.getHospitalDeptName().contains(finalSearchParam)).collect(Collectors.toList());
            doctorBasicRespVoList1.addAll(doctorBasicInfoVoListNew);
        }

        // Second call passes the search text to the remote list; its doctors are appended, so one
        // matching both ways appears twice.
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
            // The requesting doctor is left out by comparing ids as text.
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
        // Asks the hospital system whether the order's doctor has bookable registrations within 30
        // days; the first item with places left sets status "1" and a price of its diagnosis fee
        // plus registration fee.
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
        // These codes from getHisDeptAndDocCode are used unless the NCEFY mapping below replaces
        // them.
        getAppointMentReqVO.setDocCode(hisDeptAndDocCode.getDoctorCode());
        getAppointMentReqVO.setLocCode(hisDeptAndDocCode.getDeptCode());
        // For the NCEFY app code, local tables map the codes to HIS ids; both the department and
        // the doctor must be found for either to be replaced.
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
        // The range runs from now to 30 days ahead, formatted as simple date strings.
        Date endDate = DateUtils.getAfterCurrentDay(30);
        String begin = DateUtils.dateToSimpleString(beginDate);
        String end = DateUtils.dateToSimpleString(endDate);
        getAppointMentReqVO.setBgDate(begin);
        getAppointMentReqVO.setEdDate(end);
        GetAppointMentResVO appointMent = hisTemplateService.getAppointMent(getAppointMentReqVO);
        if (null == appointMent) {
            return BaseResponse.success(serviceStatusResVO);
        }
        List<GetScheduleResItems> items = appointMent.getItems();
        if (CollectionUtils.isEmpty(items)) {
            return BaseResponse.success(serviceStatusResVO);
        }
        // The first item with places decides: fees "20" and "5" give price "25"; both fees must be
        // integer text.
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

    /**
     * Like getSatfaction without last-order handling or prescription flags. It saves search
     * history, lists one remote page of audited doctors, and adds in-service count, score, order
     * count, service settings, office status and team type per doctor.
     */
    @Override
    public BaseResponse<PageResult<DoctorAliListVo>> getSatfactionAndIdentity(QueryFamousDotDTO reqVo) {
        //用于像redis中存放搜索的关键字 科室名或者医生名

        if (StringUtils.isNotEmpty(reqVo.getSearchParam())) {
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
        String wOrganId = reqVo.getOrganId().toString();
        PageResult pageResult = new PageResult();
        // The remote call applies the caller's paging, so each request handles one page.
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
        // Collectors.toMap throws on a repeated doctor id in the score list.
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
            queryWrapper.in("status", list);
            int inService = baseInquiryAdmissionService.count(queryWrapper);
            //在线人数
            doctorListVo.setInService(inService);
            //将String型的doctorId和organId转换为int,

            BeanUtils.copyProperties(dto, doctorListVo);
            doctorListVo.setTitle(dto.getStandardTitle());

            doctorListVo.setDoctorId(doctorId.toString());
            doctorListVo.setOrganId(Integer.valueOf(wOrganId));
            doctorListVo.setDeptId(dto.getDeptId().intValue());


            //查询满意度,无评分或评分为0.0时默认5.0
            String doctorScore = "5.0";
            String value = map.get(doctorListVo.getDoctorId());
            log.info("医生评分value:{}", value);
            // The score defaults to "5.0" when missing or "0.0".
            if (null != map && null != value && !"0.0".equals(value)) {
                doctorScore = value;
            }
            doctorListVo.setSatisfaction(doctorScore);

            //查询服务人次
            doctorListVo.setServTimes(this.getDoctorServTimes(doctorId.toString(), dto.getOrganId().toString(), reqVo.getType()));
            doctorListVo.setLastSelect(new Integer("0"));
            ServiceConfigVo serviceConfigVo = new ServiceConfigVo();
            // Doctors without usable config are left out, as in getSatfaction.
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
            serviceConfigVo.setNumLimit(zxwzServiceBo.getReplyLimit());
            serviceConfigVo.setServTime(zxwzServiceBo.getEffectiveTime());


            // The item uses its own nested ServiceConfigVo type, so values are copied into it by
            // matching property names.
            DoctorAliListVo.ServiceConfigVo serviceConfig = new DoctorAliListVo.ServiceConfigVo();
            BeanUtils.copyProperties(serviceConfigVo, serviceConfig);
            doctorListVo.setServiceConfigData(serviceConfig);
            // getDoctorOfficeStatusAndDoctorLabel fills a DoctorListVo, so a temporary copy is
            // passed and only its officeStatus is taken back; the label is not carried over.
            DoctorListVo doctorList = new DoctorListVo();
            BeanUtils.copyProperties(doctorListVo, doctorList);
            getDoctorOfficeStatusAndDoctorLabel(reqVo, dto.getDeptId(),dto.getOrganId(), doctorId, doctorList);
            doctorListVo.setOfficeStatus(doctorList.getOfficeStatus());
            // 判断团队医生
            if(Objects.equals(OrganCodeEnum.NCEFY.getValue(),reqVo.getAppCode())|| Objects.equals(OrganCodeEnum.YCRMYY.getValue(),reqVo.getAppCode())){
                BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(doctorId.toString(), wOrganId);
                List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(doctorId.toString());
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
        // pageSize reports how many items are returned.
        pageResult.setPageSize(doctorListVos.size());
        pageResult.setContent(doctorListVos);
        return BaseResponse.success(pageResult);
    }

    /**
     * Lists one remote page with the caller's paging and keeps only doctors whose aduitStatus is
     * "5"; seq and status are set on reqVo itself before the copy.
     */
    private List<DoctorAlipayUploadRespVO> getDoctorsAndIdentity(QueryFamousDotDTO reqVo) {
        List<DoctorAlipayUploadRespVO> docBaseList = new ArrayList<>();
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        reqVo.setSeq(1);
        reqVo.setStatus(1);
        BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
        businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
        log.info("医生数据入参" + JSON.toJSONString(businessDoctorPageReqVo));
        BaseResponse<PageResult<DoctorAlipayUploadRespVO>> businessDoctorPage = doctorWorkingServiceClient.getDoctorListForAlipayUpload(businessDoctorPageReqVo);
        log.info("医生数据出参" + JSON.toJSONString(businessDoctorPage.getData()));
        if (null == businessDoctorPage.getData()) {
            return new ArrayList<>();
        }
        List<DoctorAlipayUploadRespVO> content = businessDoctorPage.getData().getContent();
        //只保留审核状态为"5"的医生
        content = content.stream().filter(vo -> "5".equals(vo.getAduitStatus())).collect(Collectors.toList());
        docBaseList.addAll(content);
        return docBaseList;
    }

    /**
     * Builds one page of monitoring statistics per doctor. A remote page of doctors for the
     * hospital, department and service is fetched, then three batch queries over those ids give
     * order counts, patients received and shift length, merged per doctor with "0" for gaps, plus
     * each doctor's office status.
     */
    @Override
    public BaseResponse<PageResult<DoctorStatisticsVo>> getDoctorMonitoringStatistics(DoctorStatisticsReqVo reqVo) {
        log.info("查询医生统计入参：" + JSONObject.toJSONString(reqVo));
        if (ServiceTypeEnum.HOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(reqVo.getType())) {
            reqVo.setServiceCodes(ServiceTypeEnum.NOS.getCode());
        }
        PageResult pageResult = new PageResult();
        BusinessDoctorPageReqVo businessDoctorPageReqVo = new BusinessDoctorPageReqVo();
        reqVo.setSeq(1);
        reqVo.setStatus(1);
        BeanUtils.copyProperties(reqVo, businessDoctorPageReqVo);
        // Department, service code and hospital are set after the general copy, overriding any
        // same-named copied values.
        businessDoctorPageReqVo.setOrganDeptId(reqVo.getDeptId());
        businessDoctorPageReqVo.setServiceCode(reqVo.getServiceCodes());
        businessDoctorPageReqVo.setOrganId(reqVo.getHospitalId());
        log.info("医生数据入参" + JSON.toJSONString(businessDoctorPageReqVo));
        BaseResponse<PageResult<DoctorBasicRespVO>> businessDoctorPage = doctorWorkingServiceClient.getBusinessDoctorBaseInfoPage(businessDoctorPageReqVo);
        log.info("医生数据出参" + JSON.toJSONString(businessDoctorPage.getData()));
        // Without data the page is empty with total 0.
        if (null == businessDoctorPage.getData()) {
            pageResult.setContent(new ArrayList<>());
            pageResult.setPageNum(reqVo.getPageNum());
            pageResult.setPageSize(reqVo.getPageSize());
            pageResult.setTotal(0);
            return BaseResponse.success(pageResult);
        }
        List<DoctorBasicRespVO> docBaseList =
                (businessDoctorPage.getData()).getContent();
        log.info("用于循环的集合{}", JSON.toJSONString(docBaseList));
        //设置doctorIds数组
        List<String> doctorIds = docBaseList.stream()
                .map(DoctorBasicInfoVo::getXId)
                .map(String::valueOf)
                .collect(Collectors.toList());
        log.info("医生列表doctorIds:{}", JSON.toJSONString(doctorIds));
        // The ids of this page limit the three statistics queries.
        reqVo.setDoctorIds(doctorIds);
        //查询医生开处方订单量、处方合理数、预约开处方订单量
        reqVo.setEndTime(StringUtils.isEmpty(reqVo.getEndTime()) ? null : DateUtils.getNumAfterDate(reqVo.getEndTime(), 1));
        // Before these queries endTime is replaced by the date one day later from getNumAfterDate,
        // or by null when empty.
        List<DoctorStatisticsVo> doctorsScreenedByOrder = medicalAdmissionRefMapper.getDoctorsScreenedByOrder(reqVo);
        //查询接诊患者数量
        List<DoctorStatisticsVo> doctorsPatientByOrder = medicalAdmissionRefMapper.getDoctorsPatientByOrder(reqVo);
        //查询排班时长
        List<DoctorStatisticsVo> doctorsShiftLength = scheduleRecordMapper.getDoctorsShiftLength(reqVo);
        log.info("数据查询完成");
        // The merge function keeps the later row for a repeated doctor id instead of throwing.
        Map<Long, DoctorStatisticsVo> doctorsOneMap = doctorsScreenedByOrder.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        Map<Long, DoctorStatisticsVo> doctorsTwoMap = doctorsPatientByOrder.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        Map<Long, DoctorStatisticsVo> doctorsThreeMap = doctorsShiftLength.stream().collect(Collectors.toMap(DoctorStatisticsVo::getDoctorId, Function.identity(), (key1, key2) -> key2));
        List<DoctorStatisticsVo> doctorListVo = new ArrayList<>();
        for (DoctorBasicRespVO dto : docBaseList) {
            //设置在线线下状态
            RequestGetDoctorOfficeStatus requestGetDoctorOfficeStatus = new RequestGetDoctorOfficeStatus();
            requestGetDoctorOfficeStatus.setAppCode(reqVo.getAppCode());
            requestGetDoctorOfficeStatus.setDoctorId(dto.getXId().toString());
            requestGetDoctorOfficeStatus.setHospitalId(reqVo.getHospitalId().toString());
            //查询医生是否在线
            BaseResponse<RequestOnlineOrOfflineVo> requestOnlineOrOfflineVo = inquiryServiceConfig.getDoctorOfficeStatus(requestGetDoctorOfficeStatus);
            DoctorStatisticsVo doctorStatisticsVo = new DoctorStatisticsVo();
            doctorStatisticsVo.setDoctorId(dto.getXId());
            doctorStatisticsVo.setDoctorName(dto.getDoctorName());
            doctorStatisticsVo.setDeptName(dto.getDeptName());
            // A doctor missing from a statistics map shows "0" for that figure.
            doctorStatisticsVo.setReservationOrderVolume(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getReservationOrderVolume());
            doctorStatisticsVo.setOrderVolume(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getOrderVolume());
            doctorStatisticsVo.setNumberOfPatientsReceived(ObjectUtils.isEmpty(doctorsTwoMap.get(dto.getXId())) ? "0" : doctorsTwoMap.get(dto.getXId()).getNumberOfPatientsReceived());
            doctorStatisticsVo.setLengthOfConsultation(ObjectUtils.isEmpty(doctorsThreeMap.get(dto.getXId())) ? "0" : doctorsThreeMap.get(dto.getXId()).getLengthOfConsultation());
            doctorStatisticsVo.setConsultationIsAppropriate(ObjectUtils.isEmpty(doctorsOneMap.get(dto.getXId())) ? "0" : doctorsOneMap.get(dto.getXId()).getConsultationIsAppropriate());
            if (null != requestOnlineOrOfflineVo.getData()) {
                doctorStatisticsVo.setOfficeStatus(requestOnlineOrOfflineVo.getData().getOfficeStatus());
                log.info("医生是否在线:" + requestOnlineOrOfflineVo.getData().getOfficeStatus());
            }
            doctorListVo.add(doctorStatisticsVo);
        }
        pageResult.setPageNum(reqVo.getPageNum());
        pageResult.setPageSize(reqVo.getPageSize());
        // total comes from the remote page, not from the number of rows built.
        pageResult.setTotal(businessDoctorPage.getData().getTotal());
        pageResult.setContent(doctorListVo);
        return BaseResponse.success(pageResult);
    }


    /**
     * Exports the single page that getDoctorMonitoringStatistics returns, so the request's paging
     * decides which rows reach the file; nothing is written when the page is empty.
     */
    @Override
    public void exportDoctorMonitoringStatistics(
            DoctorStatisticsReqVo reqVo,
            HttpServletResponse response) {
        BaseResponse<PageResult<DoctorStatisticsVo>> doctorMonitoringStatistics = getDoctorMonitoringStatistics(reqVo);
        if (ObjectUtils.isEmpty(doctorMonitoringStatistics.getData())) {
            return;
        }
        if (CollectionUtils.isEmpty(doctorMonitoringStatistics.getData().getContent())) {
            log.info("查出结果为空");
            return;
        }
        List<DoctorStatisticsVo> content = doctorMonitoringStatistics.getData().getContent();
        log.info("在线问诊的导出excel为:{}" + JSON.toJSONString(content));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateTime = simpleDateFormat.format(new Date());
        // The file name ends with the yyyyMMddHHmmss stamp of the export.
        String fileName = "医生监控数据" + dateTime;
        ExcelUtils.exportExcel(content, null, null, DoctorStatisticsVo.class, fileName, true, response);
    }

    /**
     * Looks up the doctor by code within the hospital and returns a base64 PNG QR code of a link
     * carrying the doctor id, app code, organ id and the attention business code.
     */
    @Override
    public BaseResponse<String> queryDoctorQrcode(String doctorCode, String hospitalId, String appCode) {
        BaseResponse<BaseDoctorInfoRespVO> baseResponse = doctorBaseFeignClient.getDoctorInfoByCode(doctorCode, Long.parseLong(hospitalId));
        if (!baseResponse.isSuccess()) {
            return BaseResponse.error("医生信息查询失败！");
        }
        BaseDoctorInfoRespVO baseDoctorInfoRespVO = baseResponse.getData();
        if(ObjectUtils.isEmpty(baseDoctorInfoRespVO)){
            return BaseResponse.error("医生信息查询失败");
        }
        StringBuffer stringBuffer = new StringBuffer("https://qrcode.example/api/qrcode/");
        stringBuffer.append(appCode).append("?").append("doctorId=").append(baseDoctorInfoRespVO.getDoctorId())
                .append("&appCode=").append(appCode).append("&organId=").append(hospitalId)
                .append("&businessCode=attention");
        String url = stringBuffer.toString();

        // The code is 200 by 200 pixels; a null or blank result from generation is reported as an
        // error.
        String baseQrcode = generateQRCodeBase64(url, 200, 200);
        if (StringUtils.isBlank(baseQrcode)) {
            return BaseResponse.error("二维码生成失败");
        }
        return BaseResponse.success(baseQrcode);
    }



    /**
     * Encodes the text into a QR bit matrix, renders it, writes PNG bytes in memory and returns
     * them base64-encoded; encoding or write failures print the stack trace and return null.
     */
    public static String generateQRCodeBase64(String text, int width, int height) {
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height);

            BufferedImage image = MatrixToImageWriter.toBufferedImage(bitMatrix);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ImageIO.write(image, "png", baos);
            byte[] bytes = baos.toByteArray();

            return Base64.getEncoder().encodeToString(bytes);
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
