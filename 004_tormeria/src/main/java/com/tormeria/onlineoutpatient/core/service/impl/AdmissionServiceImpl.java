package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.admission.CheckInformStatusInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.DocAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AutoReplyMessagesMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.NcefyDeptMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.client.ImApiFeignClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import lombok.extern.slf4j.Slf4j;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class AdmissionServiceImpl implements AdmissionService {

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Autowired
    private PatientServiceImpl patientService;

    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;

    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;

    @Resource
    private PatientMedicalPictureMapper medicalPictureMapper;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private ImAccountService imAccountService;

    @Resource
    private OrderService orderService;

    @Resource
    private IMInformService iMInformService;

    @Resource
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private AliSmsPushService aliSmsPushService;


    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;

    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseScheduleTimeIntervalService;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private PatientMedicalRecordServiceImpl patientMedicalRecordService;

    @Autowired
    private EvaluationMapper evaluationMapper;

    @Autowired
    private ICDMapper icdMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    @Autowired
    private ZkbgService zkbgService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private NcefyDeptMapper ncefyDeptMapper;

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private GoEasyPushService goEasyPushService;

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    @Autowired
    private AutoReplyMessagesMapper autoReplyMessagesMapper;

    /**
     * 查询医生工作站（会话）页面
     */
    @Override
    public BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq param) {
        // Collects the admission ids of every team this doctor belongs to, so the query also
        // covers team consultations and not only the doctor's own.
        List<String> admIds = new ArrayList<>();
        List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(
                new QueryWrapper<TeamDoctorInfoEntity>()
                        .lambda()
                        .eq(TeamDoctorInfoEntity::getDoctorId, param.getDoctorId()));
        // The ids are attached only when the doctor is in at least one team; otherwise the request
        // keeps whatever admIds it already carried.
        if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
            teamDoctorInfoEntityList.forEach(e->admIds.add(e.getAdmId()));
            param.setAdmIds(admIds);
        }
        // setStatusList decides whether the requested query type is valid; a false result ends the
        // call with an error before any paging starts.
        if (!setStatusList(param)) {
            return BaseResponse.error("查询类型queryType参数错误");
        }
        //1.分页查询会话信息
        PageHelper.startPage(param);
        log.info("queryDoctorIms入参：" + param.toString());
        // PageHelper.startPage applies only to the next query run on this thread, so no other
        // mapper call may sit between it and queryDoctorIms.
        Page<DocAdvisoryRecordVo> pages = admissionMapper.queryDoctorIms(param);
        // 根据接诊医生医生查询问询单合并信息
        List<DocAdvisoryRecordVo> voList = pages.getResult();
        log.info("voList：{}" +voList.toString());
        Map<String,DocAdvisoryRecordVo> map = new HashMap<>(10);
        // Maps raw status codes to display text. A status matching none of the groups keeps its
        // existing statusDesc. A null status throws here because equals is called on it.
        for (DocAdvisoryRecordVo vo : voList) {
            // All refund, timeout, expiry, schedule-closed and admin-refund states share the
            // single "expired" label.
            if (
                    vo.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.RETIRED.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.EXPIRED.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED.getValue())

            ) {
                vo.setStatusDesc(STATUS_DESC);
                continue;
            }
            // Finished, reviewed-finish, referral and finish-timeout states are all shown as
            // finished.
            if (
                    vo.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.REFERRAL.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue()) ||
                            vo.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue())

            ) {
                vo.setStatusDesc(AdmissionStatusEnum.FINISH_APPLY.getDesc());
                continue;
            }

            if (vo.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
                vo.setStatusDesc(AdmissionStatusEnum.TO_BE_RECEIVED.getDesc());
                continue;
            }
            if (vo.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
                vo.setStatusDesc(AdmissionStatusEnum.IN_CONSULTATION.getDesc());
                continue;
            }
            if (vo.getStatus().equals(AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
                vo.setStatusDesc(AdmissionStatusEnum.WAIT_ADMISSION.getDesc());
                continue;
            }
            if (vo.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
                vo.setStatusDesc(AdmissionStatusEnum.PASSNUMBER.getDesc());
                continue;
            }
        }
        //根据病人，医生，机构 去除重复的数据
        log.info("voList:{}" + JSONObject.toJSONString(voList));
        // Merges rows for the same patient, service type, organ, doctor type, keepOrder and aimId.
        // statusDesc is part of the key, so the status loop above must run first. Two rows that
        // differ only in raw status but share a label merge into one.
        for (DocAdvisoryRecordVo vo : voList) {
            String key=
            // vo.getAimId() 也进行去重
                             "byh_" +
                            vo.getAimId() + "_" +
                            vo.getPatientId() +  "_" +
                            vo.getServType()  + "_" +
                            vo.getOrganId() + "_" +
                            vo.getStatusDesc() + "_" +
                            vo.getDoctorType() + "_" +
                    vo.getKeepOrder();
            log.info("key:{}" + key);
            // Keeps the first row seen for each key, so the query's row order decides which
            // duplicate survives.
            if (!map.containsKey(key)) {
                map.put(key, vo);
            }
        }

        // The page's own result list is cleared and refilled, so PageUtil below wraps the merged
        // rows. HashMap iteration order is arbitrary, which is why the list is sorted again
        // further down.
        pages.getResult().clear();
        for (Map.Entry<String, DocAdvisoryRecordVo> vo : map.entrySet()) {
            log.info("key2:{}" + vo.getKey());
            pages.getResult().add(vo.getValue());
        }
        log.info("queryDoctorIms出参：" + JSON.toJSONString(pages.getResult()));
        PageUtil<DocAdvisoryRecordVo> advisoryPages = new PageUtil<>(pages);
        List<DocAdvisoryRecordVo> imList = advisoryPages.getList();
        // tokenDoctorId must be set before perfectInfo, since perfectInfo copies it into the
        // inform-status parameter.
        for (DocAdvisoryRecordVo imItem : imList) {
            // 判断当前人
            imItem.setTokenDoctorId(param.getDoctorId());
            perfectInfo(imItem);
        }
        // For the NCZK app, sessions are ordered newest-created first. Every other app orders them
        // by last update, newest first.
        if (Objects.equals("NCZK",param.getAppCode())){
            imList.sort( Comparator.comparing(DocAdvisoryRecordVo::getCreateTime).reversed());
        }else{
            imList.sort( Comparator.comparing(DocAdvisoryRecordVo::getUpdateTime).reversed());
        }

        return BaseResponse.success(advisoryPages);
    }

    /**
     * Fills in the derived display fields for one session row: service type text, age and status
     * text.
     */
    private void perfectInfo(DocAdvisoryRecordVo imItem){
        imItem.setServTypeDesc(ServiceTypeEnum.getDesc(imItem.getServType()));
        // 获取年龄
        try {
            // Age is taken from the ID card first. Any exception, for example a missing or
            // malformed number, falls back to the stored birth date parsed as yyyy-MM-dd.
            imItem.setAge(IDCardUtil.getAge(imItem.getIdCard()));
        } catch (Exception e) {
            imItem.setAge(IDCardUtil.getAgeByBirthDates(imItem.getBirthDates(), "yyyy-MM-dd"));
        }
        // Recomputes the status label with the same grouping as the list loop, so rows get a label
        // even when this method is called on its own.
        if (
                imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.RETIRED.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.EXPIRED.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED.getValue())

        ) {
            imItem.setStatusDesc(STATUS_DESC);
        } else

        if (
                imItem.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.REFERRAL.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue()) ||
                        imItem.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue())
        ) {
            imItem.setStatusDesc(AdmissionStatusEnum.FINISH_APPLY.getDesc());
        } else
        if (imItem.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            imItem.setStatusDesc(AdmissionStatusEnum.TO_BE_RECEIVED.getDesc());
        } else if (imItem.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
            imItem.setStatusDesc(AdmissionStatusEnum.IN_CONSULTATION.getDesc());
        } else if (imItem.getStatus().equals(AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
            imItem.setStatusDesc(AdmissionStatusEnum.WAIT_ADMISSION.getDesc());
        }
        //过号中
        else if (imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
            imItem.setStatusDesc(AdmissionStatusEnum.PASSNUMBER.getDesc());
        }

        // Builds the inform-status parameter from the session and the requesting doctor's id.
        CheckInformStatusInfo parameter = new CheckInformStatusInfo();
        parameter.setAimId(imItem.getAimId());
        parameter.setCurrentDoctorId(imItem.getCurrentDoctorId());
        parameter.setDoctorType(imItem.getDoctorType());
        parameter.setTokenDoctorId(imItem.getTokenDoctorId());
        // Every row is marked with inform status true.
        imItem.setInformStatus(true);
    }

    /**
     * Display label shared by every refunded, expired or otherwise closed state.
     */
    private static final String STATUS_DESC = "已失效";

}
