/*
 * Implements AdmissionService for online consultation admissions. It lists and details visits for
 * doctors and patients, looks up IM accounts, and moves an admission through its statuses when a
 * doctor accepts, refuses, finishes, extends or passes a number, or when a patient checks in,
 * ends, returns or asks for a refund. Most methods load an AdmissionEntity and its OrderEntity
 * through the mappers, check the current status, write the new status, and only then send IM
 * messages, app and mini-program pushes and delayed queue tasks. Notifications mostly run on the
 * shared executor after the outcome is decided. Team visits gate repeated actions with Redis keys
 * built from the admission id.
 */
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
import com.eltavel.imforward.vo.IMSessionRspVO;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.ImInfosParameter;
import com.doctoruser.api.pojo.base.dto.doctor.ImInfosReq;
import com.doctoruser.api.pojo.base.vo.ImInfosRes;
import com.tormeria.imforward.client.vo.IMBatchGetSessionReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.dto.admission.PatAdvisoryRecordReq;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordRes;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryRecordVo;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.vo.ImAccountReqVo;
import java.util.stream.Collectors;
import org.apache.commons.lang.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.DoCancelRegisterReqVo;
import com.tormeria.onlineoutpatient.common.dto.FollowUpCaseRecord;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateAdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateRefuseAdmDTO;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryAppealOrderTypeDTO;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.core.common.enums.ChannelCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ReturnCodeEnum;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import com.tormeria.onlineoutpatient.common.vo.AdvisoryDetailVo;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamResVo;
import java.util.TreeSet;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.onlineoutpatient.common.dto.PatAdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmAndOrderInfo;
import com.tormeria.onlineoutpatient.common.dto.admission.AdmissionDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.UserEvaluationVO;
import com.tormeria.onlineoutpatient.core.common.enums.PatientNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.vo.GetMainIdsReqVo;
import org.springframework.beans.BeanUtils;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import com.doctoruser.api.pojo.base.vo.DoctorAllInfoVo;
import com.tormeria.onlineoutpatient.common.vo.MedicalInfoVo;
import com.tormeria.onlineoutpatient.common.vo.PatientBaseInfoVo;
import com.tormeria.onlineoutpatient.common.vo.QueryMedicalRecordsVo;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.NcefyDeptEntity;
import com.tormeria.his.pojo.vo.fz.PatientVisitReqVo;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.core.common.enums.ConsultationStatusEnum;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;
import com.tormeria.sysinfocloudcommon.vo.medical.InsertTagsRecordVo;
import com.tormeria.onlineoutpatient.common.dto.QueryNewestOrderorAdmDTO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayQueryRespVO;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import java.util.Iterator;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginReqVO;
import com.tormeria.imforward.client.vo.IMQueryUserLoginRspVO;
import com.tormeria.imforward.client.vo.IMSingleMsgResultVO;
import com.tormeria.onlineoutpatient.common.dto.MedicalOpinionDto;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.PatientEndAdmReqVO;
import com.tormeria.onlineoutpatient.common.vo.TimeDelayUpdateReqVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import java.util.LinkedHashSet;
import java.util.Set;
import org.springframework.util.ObjectUtils;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalPictureEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebAdmissionDetailInfoVo;
import com.tormeria.onlineoutpatient.core.vo.RequestDoctorServiceCheckVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAdmissionDetailInfoVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderAndAdmInfoVo;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebScheduleAdmissionVo;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import com.tormeria.onlineoutpatient.common.dto.manager.QueryCaseRecordDTO;
import com.tormeria.onlineoutpatient.core.model.AutoReplyMessagesEntity;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageReqVo;
import com.tormeria.onlineoutpatient.core.vo.AutoSendMessageResVo;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

@Slf4j
@Service
public class AdmissionServiceImpl implements AdmissionService {

    /**
     * Main store for admissions. Nearly every method reads through findById or findByAdmId and
     * writes through update, and in several flows the returned row count decides success.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Used for entity-example getOne lookups of admissions, by primary key, by order id, or by
     * organ and order id.
     */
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

    /**
     * Serves the inquiry service configuration rows. A row matching doctor, organ and service code
     * is what makes a service purchasable, and it also supplies orderTime for countdowns and
     * servTime for extension limits.
     */
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private OrderSender orderSender;

    /**
     * Used for entity-example getOne lookups of orders, including the newest open order of a
     * patient.
     */
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private ImAccountService imAccountService;

    @Resource
    private OrderService orderService;

    @Resource
    private IMInformService iMInformService;//消息push 推送给患者服务

    @Resource
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private AliSmsPushService aliSmsPushService;


    /**
     * Doctor-side remote client. doctorClient below has the same type and is used by the accept
     * and buy-check flows.
     */
    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;

    /**
     * Resolves a department id to its detail, whose deptCode is used as the HIS department code.
     */
    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private ImApiFeignClient imApiFeignClient;

    /**
     * Second injection of the IMInformService type. Methods call either this field or
     * iMInformService, so both reach a bean of the same kind.
     */
    @Autowired
    private IMInformService imInformService;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Supplies the internet hospital URL used when translating an organ id for the management
     * list.
     */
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

    /**
     * HIS calls for pre-settlement, registration records and admission cancellation.
     */
    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    /**
     * Passed to OrderSender.sendInquiryEndPreNo to schedule the three-minute end reminder.
     */
    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * Rows per hospital and app code carrying hisUrl. getHisUrl reads them to decide whether HIS
     * pre-settlement applies.
     */
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    /**
     * Holds referral rows linking an old admission (admissionId) to a new one (admissionIdNew).
     * They are read to fill the referral flag, referral id and countdown.
     */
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

    /**
     * Cached pool for fire-and-forget notification tasks. The returned Future is dropped, so the
     * response never waits on these tasks or reports their outcome.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private NcefyDeptMapper ncefyDeptMapper;

    /**
     * One row per doctor taking part in a team admission, keyed by admId. Used for membership,
     * team names and team IM accounts.
     */
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    /**
     * addLockNew is called with keys admId plus "_YSJS", "_YSYS" or "_ZLYJ" and an argument of
     * 600. These calls gate repeated finish, second extension and summary actions on team visits.
     */
    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private GoEasyPushService goEasyPushService;

    /**
     * sendOrderInformationData is called with the order id after status changes so order
     * information is published.
     */
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    /**
     * The whole table is read by autoSendMessage. A row's sortOrder is matched against the
     * request's msgTimes, and the row count is the maximum number of automatic messages.
     */
    @Autowired
    private AutoReplyMessagesMapper autoReplyMessagesMapper;

    /**
     * 查询医生工作站（会话）页面
     */
    @Override
    public BaseResponse<PageUtil<DocAdvisoryRecordVo>> queryDocAdvisoryRecord(DocAdvisoryRecordReq param) {
        // Builds the doctor workstation list in stages. It gathers the admissions where this
        // doctor sits on a team, sets the status filter and runs one paged query. It then rewrites
        // the page in memory by describing each status, dropping rows that share a composite key,
        // enriching the rows and re-sorting them. The team admission ids travel to queryDoctorIms
        // inside the same request object.
        List<String> admIds = new ArrayList<>();
        List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(
                new QueryWrapper<TeamDoctorInfoEntity>()
                        .lambda()
                        .eq(TeamDoctorInfoEntity::getDoctorId, param.getDoctorId()));
        // setAdmIds runs only when the doctor has at least one team row. With none, the request
        // keeps whatever admIds the caller sent.
        if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
            teamDoctorInfoEntityList.forEach(e->admIds.add(e.getAdmId()));
            param.setAdmIds(admIds);
        }
        // setStatusList returns true in both of its branches. With a keyword it leaves statusTypes
        // unset so a keyword search spans every status; otherwise it pins the status whitelist
        // before the query.
        if (!setStatusList(param)) {
            return BaseResponse.error("查询类型queryType参数错误");
        }
        //1.分页查询会话信息
        PageHelper.startPage(param);
        log.info("queryDoctorIms入参：" + param.toString());
        // This must stay the first query after PageHelper.startPage, because PageHelper attaches
        // paging and the count only to the next statement run on this thread. The returned Page
        // carries the total from that count.
        Page<DocAdvisoryRecordVo> pages = admissionMapper.queryDoctorIms(param);
        // 根据接诊医生医生查询问询单合并信息
        List<DocAdvisoryRecordVo> voList = pages.getResult();
        log.info("voList：{}" +voList.toString());
        Map<String,DocAdvisoryRecordVo> map = new HashMap<>(10);
        // Maps each status to a description. Eleven refunded, timed-out, closed or expired
        // statuses share STATUS_DESC, six finished and referral statuses share the FINISH_APPLY
        // description, and four active statuses keep their own. Each match skips to the next row,
        // and any other status keeps the description the query returned. getStatus() is
        // dereferenced, so every row needs a non-null status.
        for (DocAdvisoryRecordVo vo : voList) {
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
        // Rows are collapsed on a key of aim id, patient, service type, organ, status description,
        // doctor type and keepOrder. The key holds the description, not the raw status, so two
        // rows that differ only by EXPIRED versus REFUNDED_REFUSE both read STATUS_DESC and merge
        // into one.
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
            // The first row seen for a key wins. The map is a HashMap, so the surviving rows come
            // out in no fixed order; the sort below sets the final order.
            if (!map.containsKey(key)) {
                map.put(key, vo);
            }
        }

        // The page's own list is emptied and refilled with the survivors. The Page object keeps
        // the total from the count query even when deduplication leaves fewer rows on the page.
        pages.getResult().clear();
        for (Map.Entry<String, DocAdvisoryRecordVo> vo : map.entrySet()) {
            log.info("key2:{}" + vo.getKey());
            pages.getResult().add(vo.getValue());
        }
        log.info("queryDoctorIms出参：" + JSON.toJSONString(pages.getResult()));
        PageUtil<DocAdvisoryRecordVo> advisoryPages = new PageUtil<>(pages);
        List<DocAdvisoryRecordVo> imList = advisoryPages.getList();
        // The requesting doctor's id is stamped on each row before perfectInfo, which copies it
        // into the inform-status parameter.
        for (DocAdvisoryRecordVo imItem : imList) {
            // 判断当前人
            imItem.setTokenDoctorId(param.getDoctorId());
            perfectInfo(imItem);
        }
        // NCZK lists the newest-created rows first; every other app lists the most recently
        // updated rows first. Comparator.comparing throws on a null key, so the chosen time must
        // be set on every row.
        if (Objects.equals("NCZK",param.getAppCode())){
            imList.sort( Comparator.comparing(DocAdvisoryRecordVo::getCreateTime).reversed());
        }else{
            imList.sort( Comparator.comparing(DocAdvisoryRecordVo::getUpdateTime).reversed());
        }

        return BaseResponse.success(advisoryPages);
    }

    /**
     * Completes one list row: service type description, age, status description and the inform
     * flag. Age comes from the ID card. If that parse throws for any reason, age falls back to the
     * birth date string read as yyyy-MM-dd.
     */
    private void perfectInfo(DocAdvisoryRecordVo imItem){
        imItem.setServTypeDesc(ServiceTypeEnum.getDesc(imItem.getServType()));
        // 获取年龄
        try {
            imItem.setAge(IDCardUtil.getAge(imItem.getIdCard()));
        } catch (Exception e) {
            imItem.setAge(IDCardUtil.getAgeByBirthDates(imItem.getBirthDates(), "yyyy-MM-dd"));
        }
        // Same mapping as the loop in queryDocAdvisoryRecord, written as an else-if chain, except
        // that REFERRAL_MANAGER_FINISH is absent from the finished group here. Such a row keeps
        // the FINISH_APPLY description the loop already gave it, and any unmatched status keeps
        // its earlier description.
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

        // The parameter collects aim id, current doctor, doctor type and token doctor id, and
        // informStatus is set to true for every row.
        CheckInformStatusInfo parameter = new CheckInformStatusInfo();
        parameter.setAimId(imItem.getAimId());
        parameter.setCurrentDoctorId(imItem.getCurrentDoctorId());
        parameter.setDoctorType(imItem.getDoctorType());
        parameter.setTokenDoctorId(imItem.getTokenDoctorId());
        imItem.setInformStatus(true);
    }

    /**
     * Text shown for every invalidated visit in the doctor list. perfectRecords and
     * setDocAdvisoryDetailVoStatus write the same text as literals, so editing this constant alone
     * changes only the doctor list rows.
     */
    private static final String STATUS_DESC = "已失效";


    /**
     * Patient-side visit list for one user and app code. It keeps only the newest admission per
     * doctor, patient, service type and doctor type, and builds each row from that admission's
     * order. Portraits come from one batched call, and team visits get team names and IM group
     * ids. Every row is returned, newest first, in one PageUtil with no database paging.
     */
    @Override
    public BaseResponse<PageUtil<PatAdvisoryRecordVo>> queryPatAdvisoryRecord(PatAdvisoryRecordReq param) {
        List<AdmissionEntity> oldAdmissionEntityList = admissionMapper.getAdmissionInfoByUserId(param.getUserId(), param.getAppCode());
        log.info("oldAdmissionEntityList{}", JSON.toJSONString(oldAdmissionEntityList));
        // No admissions gives a successful empty page rather than an error.
        if (CollectionUtils.isEmpty(oldAdmissionEntityList)) {
            List<PatAdvisoryRecordVo> advisoryRecords = new ArrayList<>();
            PageUtil<PatAdvisoryRecordVo> data = new PageUtil<>(advisoryRecords);
            return BaseResponse.success(data);
        }
        //一个医生，一个患者，一种接诊类型，一个房间，故需要去重一下，去重时倒序时间最新的是有效的；故排除失效的🔮

        Map<String, List<AdmissionEntity>> doctorIdAdmissionEntityMap = oldAdmissionEntityList.stream().
                collect(Collectors.groupingBy(AdmissionEntity::getDoctorId));
        // Four nested groupingBy passes split the admissions by doctor id, patient id, service
        // type and doctor type. Each leaf group contributes only its newest record by creation
        // time. Example: three admissions for one doctor, patient, service type and doctor type
        // created at 09:00, 11:00 and 10:00 leave only the 11:00 one. Collectors.groupingBy throws
        // on a null key, so all four fields must be set.
        List<AdmissionEntity> admissionEntityList = new ArrayList<>();
        doctorIdAdmissionEntityMap.keySet().forEach(doctorId -> {
            List<AdmissionEntity> admissionEntityListByDoctorGroup = doctorIdAdmissionEntityMap.get(doctorId);
            Map<String, List<AdmissionEntity>> patientIdAdmissionEntityMap = admissionEntityListByDoctorGroup.stream().
                    collect(Collectors.groupingBy(AdmissionEntity::getPatientId));
            patientIdAdmissionEntityMap.keySet().forEach(patientId -> {
                List<AdmissionEntity> tempAdmissionEntityList = patientIdAdmissionEntityMap.get(patientId);
                Map<Integer, List<AdmissionEntity>> admissionEntityMap = tempAdmissionEntityList.stream().
                        collect(Collectors.groupingBy(AdmissionEntity::getServType));
                admissionEntityMap.keySet().forEach(servType -> {
                    List<AdmissionEntity> admissionEntitiesByServType = admissionEntityMap.get(servType);
                    Map<Integer, List<AdmissionEntity>> collect = admissionEntitiesByServType.stream().
                            collect(Collectors.groupingBy(AdmissionEntity::getDoctorType));
                    collect.keySet().forEach(doctorType -> {
                        List<AdmissionEntity> admissionEntities = collect.get(doctorType);
                        // The whole group is sorted descending just to take element zero. Equal
                        // creation times keep their query order, because sorting an ordered stream
                        // is stable.
                        AdmissionEntity admissionEntity = admissionEntities.stream().
                                sorted(Comparator.comparing(AdmissionEntity::getXCreateTime).reversed()).collect(Collectors.toList()).get(0);
                        admissionEntityList.add(admissionEntity);
                    });
                });
            });
        });
        //将接诊表结果转化成PatAdvisoryRecordRes;
        List<PatAdvisoryRecordRes> imList = convertAdmissionEntityListToPatAdvisoryRecordRes(admissionEntityList);
        // Portraits are fetched once for all rows and indexed by admission id, so perfectRecords
        // can look each one up without further remote calls.
        Map<String, ImInfosRes> aimInfos = getDoctorBaseInfo(imList);

        log.info("getDoctorBaseInfo处理后：{}" , JSON.toJSONString(imList));

        List<PatAdvisoryRecordVo> advisoryRecords = new ArrayList<>();
        for (PatAdvisoryRecordRes imItem : imList) {
            PatAdvisoryRecordVo record = perfectRecords(imItem, aimInfos);
            // For team visits the row also gets the IM group id. When a team member row carries a
            // non-empty team name, that name replaces the doctor name. This costs one IM call and
            // one query per team row.
            if (DoctorTypeEnum.TEAM.getValue().equals(imItem.getDoctorType())) {
                //团队列表展示群名称
                record.setGroupId(getSessionGroupId(imItem.getAdmId()));
                TeamDoctorInfoEntity teamDoctorInfoEntity = teamDoctorInfoMapper.selectOne(new QueryWrapper<TeamDoctorInfoEntity>().lambda()
                        .eq(TeamDoctorInfoEntity::getAdmId, imItem.getAdmId()).last("limit 1"));
                if (Objects.nonNull(teamDoctorInfoEntity) && StringUtils.isNotEmpty(teamDoctorInfoEntity.getTeamName())) {
                    record.setDoctorName(teamDoctorInfoEntity.getTeamName());
                }
            }
            advisoryRecords.add(record);
        }
        //按创建时间倒序排序
        advisoryRecords = advisoryRecords.stream().sorted(Comparator.comparing(PatAdvisoryRecordVo::getCreateTime).reversed()).collect(Collectors.toList());
        log.info("advisoryRecords:{}" + advisoryRecords.toString());
        // All rows go into a single PageUtil; nothing in this method limits them to a page size.
        PageUtil<PatAdvisoryRecordVo> data = new PageUtil<>(advisoryRecords);
        return BaseResponse.success(data);
    }

    /**
     * Asks the IM service for the session of one admission under business code "zxzx" and returns
     * the first session's group id. A failed call or an empty list yields null, which callers
     * store as is.
     */
    private String getSessionGroupId(String admId) {
        IMBatchGetSessionReqVO imBatchGetSessionReqVO = new IMBatchGetSessionReqVO();
        List<String> admIds = new ArrayList<>();
        admIds.add(admId);
        imBatchGetSessionReqVO.setBusiCode("zxzx");
        imBatchGetSessionReqVO.setTreatmentId(admIds);
        BaseResponse<List<IMSessionRspVO>> listBaseResponse = imApiFeignClient.batchGetSession(imBatchGetSessionReqVO);
        if (listBaseResponse.isSuccess() && !CollectionUtils.isEmpty(listBaseResponse.getData())) {
            return listBaseResponse.getData().get(0).getGroupId();
        }
        return null;
    }

    /**
     * Turns each kept admission into a list row using its order, fetched with one query per
     * admission. The order supplies doctor name, organ, service type, doctor type, organ name and
     * department; without an order those stay null. Status precedence is a cancelled order first,
     * then an expired order, then the admission's own status.
     */
    private List<PatAdvisoryRecordRes> convertAdmissionEntityListToPatAdvisoryRecordRes(List<AdmissionEntity> admissionEntityList) {
        log.info("convertAdmissionEntityListToPatAdvisoryRecordRes入参{}", admissionEntityList.toString());
        List<PatAdvisoryRecordRes> patAdvisoryRecordList = admissionEntityList.stream().map(admissionEntity -> {
            PatAdvisoryRecordRes patAdvisoryRecordRes = new PatAdvisoryRecordRes();
            OrderEntity orderEntity = getOrderById(admissionEntity.getOrderId());
            patAdvisoryRecordRes.setAdmId(admissionEntity.getXId());
            patAdvisoryRecordRes.setDoctorId(admissionEntity.getDoctorId());
            if (null != orderEntity) {
                log.info("convertAdmissionEntityListToPatAdvisoryRecordRes查询出订单{}", orderEntity.toString());
                patAdvisoryRecordRes.setDoctorName(orderEntity.getDoctorName());
                patAdvisoryRecordRes.setOrganId(orderEntity.getHospitalId());
                patAdvisoryRecordRes.setServType(orderEntity.getServType());
                patAdvisoryRecordRes.setDoctorType(orderEntity.getDoctorType());
                patAdvisoryRecordRes.setOrganName(orderEntity.getHospitalName());
                patAdvisoryRecordRes.setDepartment(orderEntity.getDeptName());
            }
            patAdvisoryRecordRes.setCreateTime(admissionEntity.getXCreateTime());
            // The cancelled case stores an OrderStatusEnum value in a field that otherwise holds
            // AdmissionStatusEnum values, and perfectRecords also tests OrderStatusEnum values.
            // The expired-order case maps to the admission EXPIRED value instead.
            if (null != orderEntity && orderEntity.getStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
                patAdvisoryRecordRes.setStatus(OrderStatusEnum.CANCEL.getValue());
                patAdvisoryRecordRes.setStatusDesc(OrderStatusEnum.CANCEL.getDesc());
            } else if (null != orderEntity && orderEntity.getStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
                patAdvisoryRecordRes.setStatus(AdmissionStatusEnum.EXPIRED.getValue());
                patAdvisoryRecordRes.setStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
            } else {
                patAdvisoryRecordRes.setStatus(admissionEntity.getStatus());
                patAdvisoryRecordRes.setStatusDesc(AdmissionStatusEnum.getDesc(admissionEntity.getStatus()));
            }
            return patAdvisoryRecordRes;
        }).collect(Collectors.toList());
        return patAdvisoryRecordList;
    }

    /**
     * 获取医生基础信息
     * 入参imList
     */
    private Map<String, ImInfosRes> getDoctorBaseInfo(List<PatAdvisoryRecordRes> imList) {
        // Builds one lookup entry per row, with the admission id, the organ id and the doctor id
        // as aim id, and sends them in a single batched request. Results are keyed by the
        // admission id echoed back; if two results echo the same id, the later one replaces the
        // earlier.
        List<ImInfosParameter> docImInfos = new ArrayList<>();
        for (PatAdvisoryRecordRes imItem : imList) {
            //信息补齐
            ImInfosParameter imInfosParameter = new ImInfosParameter();
            imInfosParameter.setAdmissionId(imItem.getAdmId());
            imInfosParameter.setOrganId(imItem.getOrganId());
            imInfosParameter.setAimId(imItem.getDoctorId());
            docImInfos.add(imInfosParameter);
        }
        ImInfosReq imInfosReq = new ImInfosReq();
        imInfosReq.setImInfos(docImInfos);
        List<ImInfosRes> docRes = getDocImInfos(imInfosReq);
        Map<String, ImInfosRes> aimInfosMap = new HashMap<>(10);
        for (ImInfosRes imInfosRes : docRes) {
            aimInfosMap.put(imInfosRes.getAdmissionId(), imInfosRes);
        }
        return aimInfosMap;
    }

    /**
     * Copies a list row into the patient view object and chooses its description. A missing aim
     * entry is replaced by an empty ImInfosRes, so the portrait simply becomes null.
     */
    private PatAdvisoryRecordVo perfectRecords(PatAdvisoryRecordRes imItem, Map<String, ImInfosRes> aimInfos) {
        // 信息补齐
        String admissionId = imItem.getAdmId();
        PatAdvisoryRecordVo record = new PatAdvisoryRecordVo();
        ImInfosRes aimInfo = aimInfos.get(admissionId);
        if (aimInfo == null) {
            aimInfo = new ImInfosRes();
        }
        record.setAdmId(admissionId);
        record.setCreateTime(imItem.getCreateTime());
        record.setDoctorType(imItem.getDoctorType());
        record.setOrganName(imItem.getOrganName());
        record.setStatus(imItem.getStatus());
        record.setServType(imItem.getServType());
        log.info("item:{}", imItem);

        // 描述
        if (imItem.getStatus() != null) {
            // This invalid group is wider than the doctor list's: it also holds
            // DOCTOR_CLOSED_WATING_SCHEDULE and ADMIN_REFUNDED_ADMISSION. The next two branches
            // catch the order-enum values that the conversion step may have stored. A null status
            // leaves the description null.
            if (imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.RETIRED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.EXPIRED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED.getValue()) ||
                    imItem.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
                record.setStatusDesc("已失效");
            } else if (imItem.getStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
                record.setStatusDesc("已失效");
            } else if (imItem.getStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
                record.setStatusDesc("已失效");
            } else {
                record.setStatusDesc(AdmissionStatusEnum.getDesc(imItem.getStatus()));
            }
        }


        record.setDepartment(imItem.getDepartment());
        record.setDoctorName(imItem.getDoctorName());
        // 医生头像
        record.setProtrait(aimInfo.getPortrait());
        return record;
    }

    /**
     * An empty request skips the remote call. A response with null data counts as no results;
     * otherwise its data list is returned as delivered.
     */
    private List<ImInfosRes> getDocImInfos(ImInfosReq docImInfos) {
        if (docImInfos.getImInfos().isEmpty()) {
            return new ArrayList<>();
        }
        log.info("getDocImInfos获取到医生信息入参:" + docImInfos.toString());
        //批量获取im资料
        BaseResponse<List<ImInfosRes>> result = doctorInfofeignClient.queryDoctorImInfos(docImInfos);
        if (result.getData() == null) {
            return new ArrayList<>();
        }
        log.info("getDocImInfos获取到医生信息出参:" + result.toString());
        return result.getData();
    }


    /**
     * Chooses the status filter for the doctor list. A non-null keyword, even an empty one, leaves
     * statusTypes unset. Otherwise it sets eighteen statuses covering active, finished, referral,
     * refunded, admin-refunded and passed-number visits. Both paths return true.
     */
    private boolean setStatusList(DocAdvisoryRecordReq param) {
        //设置状态
        if (param.getKeyWord() != null) {
            return true;
        }
        Integer[] statusTypes = new Integer[]{
                //退款被拒
                AdmissionStatusEnum.REFUNDED_REFUSE.getValue(),
                //超时未接诊
                AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue(),
                //进行中的状态:
                // 申请退款：
                AdmissionStatusEnum.REFUNDED_APPLY.getValue(),
                //申请完成：
                AdmissionStatusEnum.FINISH_APPLY.getValue(),
                //超时完成：
                AdmissionStatusEnum.FINISH_TIME_OUT.getValue(),
                //待接诊：
                AdmissionStatusEnum.TO_BE_RECEIVED.getValue(),
                //接诊中：
                AdmissionStatusEnum.IN_CONSULTATION.getValue(),
                //复诊申请审核完成
                AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue(),
                //零元退款被拒
                AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue(),
                //待接诊-退款中
                AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue(),
                //医生关闭班次
                AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue(),
                //转诊单
                AdmissionStatusEnum.REFERRAL.getValue(),
                //转诊医生
                AdmissionStatusEnum.REFERRAL_MANAGER.getValue(),
                AdmissionStatusEnum.PASSNUMBER_REFUND.getValue(),
                AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue(),
                //转诊单，转诊医生完成
                AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue(),
                AdmissionStatusEnum.PASSNUMBER.getValue(),
                AdmissionStatusEnum.ADMIN_REFUNDED.getValue()
        };
        // The whitelist reaches the mapper only through the request object.
        param.setStatusTypes(statusTypes);
        return true;
    }

    /**
     * Resolves an admission from either id and returns the IM account of the other party. The
     * caller's role code is swapped first, because getImAccounts fills the account that matches
     * the code it receives. A doctor client sending EHOS_DOCTOR is therefore looked up as
     * EHOS_PATIENT and gets the patient's account. Any other code passes through unchanged.
     */
    @Override
    public BaseResponse<ImAccountVo> queryImAccount(ImAccountReqVo param) {
        //患者与医生的职能码互换
        if ("EHOS_DOCTOR".equals(param.getImAppCode())) {
            param.setImAppCode("EHOS_PATIENT");
        } else if ("EHOS_PATIENT".equals(param.getImAppCode())) {
            param.setImAppCode("EHOS_DOCTOR");
        }

        // At least one of the two ids is required.
        if (StringUtils.isEmpty(param.getOrderId()) && StringUtils.isEmpty(param.getAdmissionId())) {
            return BaseResponse.error("不能admssionId和orderId都为空");
        }
        String admissionId = param.getAdmissionId();
        // With only an order id, the admission is resolved from it. queryAdmByOrderId must return
        // a row, since its id is read directly.
        if (!StringUtils.isEmpty(param.getOrderId()) && StringUtils.isEmpty(admissionId)) {
            admissionId = admissionMapper.queryAdmByOrderId(param.getOrderId()).getXId();
        }
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(admissionId);
        // With no doctor id in the request, the admission's own doctor is used, so findByAdmId
        // must find the admission.
        if (StringUtils.isEmpty(param.getDoctorId())) {
            param.setDoctorId(admissionEntity.getDoctorId());
        }

        return BaseResponse.success(getImAccounts(admissionId, param.getImAppCode(), param.getDoctorId()));

    }

    /**
     * Returns the IM account for one side of an admission and, for team visits, the IM group and
     * all member accounts. If the first query returns null, it creates the IM session from the
     * order and admission and queries once more; a second null returns an object with only the
     * doctor type. EHOS_DOCTOR fills docImAccount, EHOS_PATIENT fills patImAccount, and any other
     * code fills neither. The admission must exist.
     */
    @Override
    public ImAccountVo getImAccounts(String admId, String imAppCode, String doctorId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
        ImAccountVo admission = new ImAccountVo();
        admission.setDoctorType(admissionEntity.getDoctorType());
        IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId, imAppCode,doctorId);
        if (imAccountRes == null) {
            // Recovery path. payAsyncService.createImSession takes both the order and the
            // admission, and the query is repeated with identical arguments right after it.
            OrderEntity orderEntity = orderMapper.findByAdmId(admId);
            //如果im账户为空，创建IM会话后重新查询
            payAsyncService.createImSession(orderEntity, admissionEntity);
            IMQueryTargetSdkAccountRspVO imAccountRes1 = imAccountService.queryImAccount(admId, imAppCode,doctorId);
            if (imAccountRes1 == null){
                log.info("IM ERROR 没有查询到IM账户-admId:{}", admId);
                return admission;
            }
            log.info("imAccountRes1:{}" + JSON.toJSONString(imAccountRes1));
            if ("EHOS_DOCTOR".equals(imAppCode)) {
                //职能码与实际传参相反
                admission.setDocImAccount(imAccountRes1.getSdkAccount());
            } else if ("EHOS_PATIENT".equals(imAppCode)) {
                admission.setPatImAccount(imAccountRes1.getSdkAccount());
            }
            admission.setRoomNum(imAccountRes1.getRoomNum());
            // Team handling matches the main path: the group id comes from the IM session, and
            // member accounts are always looked up with EHOS_DOCTOR.
            if (DoctorTypeEnum.TEAM.getValue().equals(admissionEntity.getDoctorType())) {
                admission.setGroupId(getSessionGroupId(admId));
                List<TeamImAccount> list = getTeamImAccounts(admId, "EHOS_DOCTOR");
                admission.setTeamImAccount(list);
            }
            return admission;
        }
        log.info("imAccountRes:{}" + JSON.toJSONString(imAccountRes));
        if ("EHOS_DOCTOR".equals(imAppCode)) {
            //职能码与实际传参相反
            admission.setDocImAccount(imAccountRes.getSdkAccount());
        } else if ("EHOS_PATIENT".equals(imAppCode)) {
            admission.setPatImAccount(imAccountRes.getSdkAccount());
        }
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionEntity.getDoctorType())) {
            admission.setGroupId(getSessionGroupId(admId));
            List<TeamImAccount> list = getTeamImAccounts(admId, "EHOS_DOCTOR");
            admission.setTeamImAccount(list);
        }
        admission.setRoomNum(imAccountRes.getRoomNum());
        return admission;
    }

    /**
     * Builds one entry per team member row of the admission, each with its own IM account query. A
     * member without an account is still listed, with a null account plus the stored name,
     * portrait and title. No rows yields an empty list.
     */
    private List<TeamImAccount> getTeamImAccounts(String admId, String imAppCode){
        List<TeamDoctorInfoEntity> list = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, admId));
        List<TeamImAccount> teamImAccounts = new ArrayList<>();
        if(!CollectionUtils.isEmpty(list)) {
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : list) {
                TeamImAccount teamImAccount = new TeamImAccount();
                IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(admId,
                        imAppCode, teamDoctorInfoEntity.getDoctorId());
                teamImAccount.setImAccount(imAccountRes == null ? null : imAccountRes.getSdkAccount());
                teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                teamImAccounts.add(teamImAccount);
            }
        }
        return teamImAccounts;
    }

    /**
     * Direct pass-through to the mapper query.
     */
    @Override
    public AdmissionInfoVo findInfo(AdmissionInfoParam admissionInfoParam) {
        return admissionMapper.findInfo(admissionInfoParam);
    }

    /**
     * Fills the follow-up case header from the order found by admission id and from that order's
     * patient; a missing order or patient returns an error. The prescription date is today's date
     * at call time, not any order date. ICD codes are derived from the primary diagnosis text when
     * it is present.
     */
    @Override
    public BaseResponse<FollowUpCaseRecord> queryFollowUpCaseRecord(QueryAppealOrderTypeDTO param) {
        FollowUpCaseRecord followUpCaseRecord = new FollowUpCaseRecord();
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmissionId());
        if(null == orderEntity){
            return BaseResponse.error("查询订单失败");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        if(null == patientEntity){
            return BaseResponse.error("获取患者信息失败");
        }
        followUpCaseRecord.setPatientName(patientEntity.getPatientName());
        // The department id is converted with toString, so the order must carry one.
        followUpCaseRecord.setDeptId(orderEntity.getDeptId().toString());
        followUpCaseRecord.setDeptName(orderEntity.getDeptName());
        followUpCaseRecord.setPatientGender(patientEntity.getGender());
        // IDCardUtil.getAge is called here without the birth-date fallback that perfectInfo uses.
        Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
        followUpCaseRecord.setPatientAge(age);
        // simpleDateFormat 日期工具
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        followUpCaseRecord.setPrescriptionDate(date);
        // 获取诊断信息
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(param.getAdmissionId());
        // The primary diagnosis is a ";"-separated list of names; each name is looked up in
        // icdMapper and the codes are joined with ";" again. Example: "A;B" gives the names A and
        // B, and if the mapper returns c1 and c2 the result is "c1;c2". Codes follow the mapper's
        // returned order, and their count can differ from the number of names.
        if(null != entityVo && StringUtils.isNotEmpty(entityVo.getPrimaryDiagno())){
            followUpCaseRecord.setIcdName(entityVo.getPrimaryDiagno());
            // 1.先把icdName 按照‘;’进行截取
            String[] names = entityVo.getPrimaryDiagno().split(";");
            List<String> namesList = Arrays.asList(names);
            log.info("namesList:{}",JSONObject.toJSONString(namesList));
            List<String> codeList = icdMapper.selctCodeByName(namesList);
            log.info("codeList:{}",JSONObject.toJSONString(codeList));
            String code = StringUtils.join(codeList, ";");
            followUpCaseRecord.setIcdCode(code);
        }
        return BaseResponse.success(followUpCaseRecord);
    }

    // 拒绝就诊
    @Override
    public BaseResponse<String> updateRefuseAdm(UpdateRefuseAdmDTO param) {

        // Doctor refuses a visit that is still waiting to be received. Only an existing admission
        // in TO_BE_RECEIVED qualifies. refuseAdmissionFail returns true on success and performs
        // the refund, the status write and the IM refusal. After it succeeds, patient pushes go to
        // the executor and the order information event is sent on the request thread.
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("不存在的就诊记录");
        }

        if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("非可拒绝的就诊记录");
        }

        // A false result means either the refund step or the single-row status update did not
        // succeed; no push is sent in that case.
        if (!refuseAdmissionFail(admission, param)) {
            return BaseResponse.error("取消就诊失败");
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Push failures are caught and logged here. The refusal is already stored, and the
                // success response does not depend on them.
                try {
                    smallProgramPushService.onlineVisitsRefusalPush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(), admission.getServType(), admission.getOrganId());
                    alipaySmallProgramPushService.onlineVisitsRefusalPush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(), admission.getServType(), admission.getOrganId());
                    // 医生拒绝接诊友盟通知
                    umAppPushService.patientDoctorRefuseAppPush(admission.getXId());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        //推送订单信息
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
        return BaseResponse.success();
    }

    /**
     * Runs the refusal in a set order. The refund comes first, so a failed refund leaves the
     * admission untouched. Then REFUNDED_REFUSE is written with message, end time and remark, and
     * finally the IM refusal and refund pushes run on the executor. The order is loaded before any
     * change so the async task can read doctor name, patient and service type from it.
     */
    private boolean refuseAdmissionFail(AdmissionEntity admission, UpdateRefuseAdmDTO param) {

        OrderEntity orderEntity = getOrderById(admission.getOrderId());

        if (!refund(admission.getXId())) {
            return false;
        }

        admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        admission.setMessage(param.getMessage());
        admission.setEndTime(new Date());
        admission.setXRemark(param.getMessage());
        // updateAdmission succeeds only when exactly one row changes.
        if (!updateAdmission(admission)) {
            return false;
        }

        // Without a doctor id in the request, the refusal IM message is attributed to the
        // admission's own doctor.
        if (StringUtils.isEmpty(param.getDoctorId())) {
            param.setDoctorId(admission.getDoctorId());
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    iMInformService.refuse(admission.getXId(), param.getMessage(), param.getDoctorId());
                    smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                } catch (Exception e) {
                    log.error("调用异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Refund step used by the refusal. A free order with no registration level skips all external
     * calls and reports success. Free means the paid amount compares equal to zero or the pay
     * method is NOPAY; 0.00 counts as zero because compareTo ignores scale. Otherwise HIS is asked
     * to cancel the registration and then the payment refund is requested. Example: 0.00 with an
     * empty level returns true at once; 0.00 with a level set still cancels in HIS.
     */
    private boolean refund(String admId) {
        AdmissionEntity admission = admissionMapper.findById(admId);
        if (admission == null) {
            log.error("医生拒绝退款失败，就诊记录不存在，就诊记录ID：{}", admId);
            return false;
        }

        // The order is read by the admission's order id and dereferenced directly, so it must
        // exist.
        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if ((order.getPayAmount().compareTo(BigDecimal.ZERO) == 0 || order.getPayMethod().equals(ChannelCodeEnum.NOPAY.getValue())) && StringUtils.isEmpty(order.getRegLeve())) {
            return true;
        }

        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(order.getXId());

        FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
        DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
        doCancelRegisterReqVo.setIsRefund("0");
        doCancelRegisterReqVo.setPatientNumber(admission.getPatientNumber());
        hisParam.setBody(doCancelRegisterReqVo);
        FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doCancelRegister",
                hisParam, String.class);
        // A HIS response code of "0" is treated as failure and stops before the payment refund.
        if (frontResponse.getCode().equals("0")) {
            return false;
        }
        payCallBackService.refundCalls(requestRefundVo);
        return true;
    }

    /**
     * Wraps admissionMapper.update. Only a count of exactly one is success, so zero or several
     * changed rows both return false.
     */
    private Boolean updateAdmission(AdmissionEntity entity) {
        if (admissionMapper.update(entity) != 1) {
            return false;
        }

        return true;
    }

    /**
     * Doctor ends a consultation in progress, and both admission and order must exist. Team visits
     * pass through a Redis key check first. Orders with keepOrder set are handed to zkbgService
     * and return at once. All others get FINISH_APPLY with an end time, an IM finish message,
     * pushes and an order information event.
     */
    @Override
    public BaseResponse<UpdateAdmissionDTO> updateFinishAdm(UpdateAdmissionDTO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        log.info("admission:"+ JSON.toJSONString(admission));
        // Only IN_CONSULTATION can be finished. The status check runs before the Redis key is
        // touched.
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("非可结束的就诊记录");
        }

        //3.接诊中的提前结束
        if(DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())){
            // Uses key admId plus "_YSJS" with the 600 argument. When addLockNew returns true, the
            // request ends with the "already finished" error.
            String redisKey = param.getAdmId() + "_YSJS";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {//防并发重复结束问诊
                log.info("该订单已结束");
                return BaseResponse.error("该订单已结束");
            }
        }

        // End time and FINISH_APPLY are set on the loaded entity before the keepOrder branch, but
        // only the non-keepOrder path writes them.
        admission.setEndTime(new Date());
        //改为结束，待申请
        admission.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        // With a non-null keepOrder, zkbgService.refund receives the admission id with status "2"
        // and the method returns success. The admission update, IM message and pushes below do not
        // run on this path.
        if(Objects.nonNull(orderEntity.getKeepOrder())){
            ZkbgRefundVo zkbgRefundVo = new ZkbgRefundVo();
            zkbgRefundVo.setAdmId(param.getAdmId());
            zkbgRefundVo.setStatus("2");
             // zkbg 存在 进行退款操作
            zkbgService.refund(zkbgRefundVo);
            return BaseResponse.success();
        }

        // Normal path. Once the row is updated, the IM finish message is sent synchronously, the
        // mini-program pushes run on the executor, and the app push and order event run on the
        // request thread.
        if (updateAdmission(admission)) {
            iMInformService.initiativeFinish(param.getAdmId());
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // The async task reads the order again by id rather than reusing the order
                    // loaded at the start.
                    OrderEntity orderEntity = getOrderById(admission.getOrderId());
                    smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                }
            });
            // 医生结束问诊友盟通知
            umAppPushService.onlineCompletionAppPush(admission.getXId());
            // 推送订单信息
            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
            return BaseResponse.success(param);
        }

        return BaseResponse.error(ReturnCodeEnum.FAILURE.getDisplay());
    }

    /**
     * Doctor-facing visit detail, assembled in a set order. It adds admission data and status
     * (which also fetch IM accounts), past visit count, patient, medical record and user-filled
     * items. Then come order and schedule data, previous record names, the doctor's team ids,
     * medical-order flags and, for team visits, the IM group id. Each stage logs the partial
     * result.
     */
    @Override
    public BaseResponse<DocAdvisoryDetailVo> queryDocAdvisoryDetail(AdvisoryDetailDTO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("未找到就诊记录");
        }

        DocAdvisoryDetailVo advisoryDetail = new DocAdvisoryDetailVo();

        setAdmissionInfo(advisoryDetail, admission);
        log.info("setAdmissionInfo:{}",JSON.toJSONString(advisoryDetail));

        setAdvisoryTime(advisoryDetail, admission);
        log.info("setAdvisoryTime:{}",JSON.toJSONString(advisoryDetail));

        setPatientInfo(advisoryDetail, admission.getPatientId());
        log.info("setPatientInfo:{}",JSON.toJSONString(advisoryDetail));

        setRecordInfo(advisoryDetail, admission.getMedicalRecordId());
        log.info("setRecordInfo:{}",JSON.toJSONString(advisoryDetail));
        //提问与引导问题列表
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admission.getMedicalRecordId());
        if (Objects.nonNull(patientDynamicMedicalEntityVo)) {
            List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(), patientDynamicMedicalEntityVo.getMedicalDetail(),
                    patientDynamicMedicalEntityVo.getHospitalId(), patientDynamicMedicalEntityVo.getDeptId());
            if (!CollectionUtils.isEmpty(medicalSortVoList)) {
                medicalSortVoList.forEach(item->{
                    if ("historyMedication".equals(item.getKeywords())){
                        String value = item.getValue().toString();
                        log.info("========历史用药的value:{}",value);
                        JSONArray jsonArray = JSONObject.parseArray(value);
                        log.info("========历史用药的jsonArray:{}",jsonArray);
                        StringBuilder medications = new StringBuilder();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject medication = jsonArray.getJSONObject(i);
                            String commonName = medication.getString("commonName");
                            medications.append(commonName);
                            if (i < jsonArray.size() - 1) {
                                medications.append(", ");
                            }
                        }
                        item.setValue(medications);
                        item.setTitleType(40);
                    }
                });
                advisoryDetail.setMedicalUserFills(medicalSortVoList);
            }
        }
        // The order must exist, since its fields are read without a null check.
        OrderEntity orderEntity = getOrderById(admission.getOrderId());
        advisoryDetail.setOrganId(orderEntity.getOrganId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        advisoryDetail.setPayMethod(orderEntity.getPayMethod());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setCreateOrderTime(orderEntity.getXCreateTime());
        advisoryDetail.setScheduleDate(orderEntity.getScheduleDate());
        advisoryDetail.setScheduleRange(orderEntity.getScheduleRange());
        advisoryDetail.setScheduleStartTime(orderEntity.getScheduleStartTime());
        advisoryDetail.setScheduleEndTime(orderEntity.getScheduleEndTime());
        advisoryDetail.setServType(orderEntity.getServType());
        advisoryDetail.setDoctorId(orderEntity.getDoctorId());
        advisoryDetail.setKeepOrder(orderEntity.getKeepOrder());
        // The record is read again after setRecordInfo to add the last department and doctor
        // names. The record number written here is the same field setRecordInfo already filled.
        PatientMedicalRecordEntity patientMedicalRecordEntity = medicalRecordMapper.findById(admission.getMedicalRecordId());
        if (null!=patientMedicalRecordEntity){
            log.info("patientMedicalRecordEntity:{}",JSON.toJSONString(patientMedicalRecordEntity));
            advisoryDetail.setLastDeptName(patientMedicalRecordEntity.getDeptName());
            advisoryDetail.setLastDoctorName(patientMedicalRecordEntity.getDoctorName());
            advisoryDetail.setMedicalRecordNo(patientMedicalRecordEntity.getMedicalRecordNo());
        }

        //团队会诊相关
        this.getdoctorTeam(param,admission, advisoryDetail);

        // All three medical-order flags are false for every admission.
        setMedicalOrdersInfo(advisoryDetail, param.getAdmId());

        // Team visits also get the IM group id of their session.
        if(DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType())){
            //如果是团队会诊
            advisoryDetail.setGroupId(this.getSessionGroupId(param.getAdmId()));
        }

        return BaseResponse.success(advisoryDetail);
    }

    /**
     * Collects the team ids of the admission's doctor, not of the caller, using the caller's
     * access token. Ids are deduplicated within each returned entry through a TreeSet ordered by
     * teamId, but not across entries. Example: entries with team lists [3,3,5] and [5] give
     * [3,5,5]. No entries gives an empty list, and each entry's team list must be non-null.
     */
    private void getdoctorTeam(AdvisoryDetailDTO param, AdmissionEntity admission, DocAdvisoryDetailVo advisoryDetail){
        String doctor = admission.getDoctorId();
        List<GetPersonTeamResVo> getPersonTeamResVoList = patientMedicalRecordService.personTeam(param.getAccessToken(), doctor);
        log.info("getPersonTeamResVoList:{}"+getPersonTeamResVoList.toString());
        List<Long> teamIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(getPersonTeamResVoList)){
            advisoryDetail.setTeamId(teamIds);
        }else {
            for (GetPersonTeamResVo getPersonTeamResVo : getPersonTeamResVoList) {
                List<GetPersonTeamDetialResVo> getPersonTeamDetialResVoList = getPersonTeamResVo.getTeamList();
                log.info("getPersonTeamDetialResVoList："+getPersonTeamDetialResVoList.toString());
                getPersonTeamDetialResVoList = getPersonTeamDetialResVoList.stream().collect(Collectors
                                .collectingAndThen(Collectors.toCollection(
                                        () -> new TreeSet<>(Comparator.comparing(GetPersonTeamDetialResVo::getTeamId))),
                                        ArrayList::new));
                log.info("getPersonTeamDetialResVoList："+getPersonTeamDetialResVoList.toString());
                for (GetPersonTeamDetialResVo getPersonTeamDetialResVo : getPersonTeamDetialResVoList) {
                    Long teamId = getPersonTeamDetialResVo.getTeamId();
                    teamIds.add(teamId);
                }
            }
            log.info("teamIds："+teamIds.toString());
            advisoryDetail.setTeamId(teamIds);
        }
    }

    /**
     * Sets the in-hospital, order and drug-advice flags to false; no lookup happens.
     */
    private void setMedicalOrdersInfo(AdvisoryDetailVo advisoryDetail, String admId) {
        advisoryDetail.setHasInHospital(false);
        advisoryDetail.setHasOeorder(false);
        advisoryDetail.setHasDrugAdvice(false);
    }

    /**
     * Stores the count that queryAdvisoryTime returns for this doctor, patient and organ.
     */
    private void setAdvisoryTime(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission) {
        Integer visitedTime = admissionMapper.queryAdvisoryTime(admission.getDoctorId(), admission.getPatientId(), admission.getOrganId());
        advisoryDetail.setVisitedTime(visitedTime);
    }

    /**
     * Copies the admission's core fields and sets the status details. recentAdmId is the first
     * record from findRecentById for the same doctor, organ and patient, or this admission's own
     * id when that list is empty. The mapper's ordering decides which record comes first.
     */
    private void setAdmissionInfo(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission) {
        advisoryDetail.setOrderId(admission.getOrderId());
        advisoryDetail.setPatientId(admission.getPatientId());
        advisoryDetail.setStartTime(admission.getStartTime());
        advisoryDetail.setEndTime(admission.getEndTime());
        advisoryDetail.setDoctorType(admission.getDoctorType());

        setDocAdvisoryDetailVoStatus(advisoryDetail, admission,admission.getOrderId());

        List<AdmissionEntity> entities = admissionMapper.findRecentById(admission.getDoctorId(), admission.getOrganId(),
                admission.getPatientId());
        if (entities.isEmpty()) {
            log.info("未查询到最新记录，doctor_id{}，organ_id{}，patient_id{}",
                    admission.getDoctorId(), admission.getOrganId(), admission.getPatientId());
            advisoryDetail.setRecentAdmId(admission.getXId());
            return;
        }
        advisoryDetail.setRecentAdmId(entities.get(0).getXId());
    }

    /**
     * 设置问诊状态相关信息
     * @param advisoryDetail
     * @param admission
     * @param orderId
     */
    private void setDocAdvisoryDetailVoStatus(DocAdvisoryDetailVo advisoryDetail,AdmissionEntity admission,String orderId){
        // Maps the admission status to the doctor-facing status and adds status-specific data.
        // TO_BE_RECEIVED gets a countdown in expiredTime, referral details and the patient IM
        // account. IN_CONSULTATION gets start, end and now. Refunded, refused, timed-out and
        // closed states get the invalid text; finished, referral and passed-number states get
        // their own descriptions. The order must exist for the TO_BE_RECEIVED and refund branches.
        OrderEntity order = orderMapper.findById(orderId);
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getDesc());
            advisoryDetail.setNowTime(new Date());
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(admission.getDoctorId());
            wrapperEntity.setDeptId(order.getDeptId());
            wrapperEntity.setOrganId(String.valueOf(admission.getOrganId()));
            // Only NOS and HOS set a service code; other service types query the configuration
            // without one.
            if (ServiceTypeEnum.NOS.getValue().equals(admission.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
            }
            if (ServiceTypeEnum.HOS.getValue().equals(admission.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
            }
            log.info("wrapperEntity:{}"+ JSON.toJSONString(wrapperEntity));
            QueryWrapper queryWrapper1 = new QueryWrapper();
            queryWrapper1.setEntity(wrapperEntity);
            queryWrapper1.last("limit 1");
            // limit 1 keeps getOne from failing when several configuration rows match.
            InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseService.getOne(queryWrapper1);
            // Without a configuration row this returns early. expiredTime, the referral fields and
            // both IM account lookups, including the one after the status chain, are then skipped.
            if (null == inquiryServiceConfigEntity) {
                log.info("未查询到该医生业务设置信息");
                return;
            }
            log.info("医生的服务信息{}",JSON.toJSONString(inquiryServiceConfigEntity));
            log.info("setDocAdvisoryDetailVoStatus咨询详情order:{}",JSON.toJSONString(order));
            // 这里需要提醒医生问诊单的倒计时时间（期望的是“排班结束时间”-“当前时间”）
            if (null != order.getScheduleDate()) {
                // Countdown source, first match wins. A scheduled order ends at its schedule date
                // plus end time, built as text such as yyyy-MM-dd 17:30:00. Otherwise the payment
                // time plus the configured orderTime minutes is used: paid at 10:00 with orderTime
                // 30 gives 10:30. Otherwise it is the payment time plus one day.
                String expiredTime = DateUtils.dateToSimpleString(order.getScheduleDate())
                        + " " + order.getScheduleEndTime() + ":00";
                advisoryDetail.setExpiredTime(DateUtils.stringToFullDate(expiredTime));
            } else if (null != inquiryServiceConfigEntity.getOrderTime()) {
                log.info("order.getPaymentTime():{}"+order.getPaymentTime());
                log.info("order.getPaymentTime().getTime():{}"+order.getPaymentTime().getTime());
                // 医生接诊超时时间等于医生配置时间
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();
                Date paymentTime = order.getPaymentTime();
                Date date = DateUtils.dateAddMinutes(paymentTime, addMinutes);
                log.info("date:{}"+date.getTime());
                advisoryDetail.setExpiredTime(date);
            } else {
                log.info("order.getPaymentTime():{}"+order.getPaymentTime());
                log.info("order.getPaymentTime().getTime():{}"+order.getPaymentTime().getTime());
                // 接诊超时时间为支付时间后一天
                Date date = DateUtils.getDateAfter(order.getPaymentTime(), 1);
                log.info("date:{}"+date.getTime());
                advisoryDetail.setExpiredTime(date);
            }
            OrderEntity orderEntity1 = orderMapper.findByAdmId(admission.getXId());
            if (null == orderEntity1) {
                log.info("查询到的订单信息为空");
                return;
            }
            log.info("orderEntity1:{}"+ JSONObject.toJSONString(orderEntity1));
            // keepOrder 1 or 2 replaces the countdown with the admission's own end time.
            if (Objects.equals(orderEntity1.getKeepOrder(), 1) || Objects.equals(orderEntity1.getKeepOrder(), 2)) {
                advisoryDetail.setExpiredTime(admission.getEndTime());
            }
            //判断是否为转诊订单
            QueryWrapper queryWrapper = new QueryWrapper();
            // Referral check: orders sharing this deal sequence are counted. Exactly one means the
            // visit was not referred, and any other count is treated as a referral.
            OrderEntity entity = new OrderEntity();
            entity.setDealSeq(orderEntity1.getDealSeq());
            queryWrapper.setEntity(entity);
            List<OrderEntity> orderList = orderMapper.selectList(queryWrapper);
            log.info("orderList:{}"+JSONObject.toJSONString(orderList));
            if (orderList.size() == 1) {
                advisoryDetail.setIsReferred(WhetherEnum.FORBID.getValue());
            } else {
                //转诊倒计时
                log.info("======转诊订单的倒计时======");
                QueryWrapper query = new QueryWrapper();
                DoctorTeamEntity entity1 = new DoctorTeamEntity();
                entity1.setAdmissionIdNew(admission.getXId());
                query.setEntity(entity1);
                // The referral row is found by the new admission id and must exist. The countdown
                // then restarts from the admission's creation time plus orderTime, which must be
                // non-null here because it is unboxed to int.
                DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(query);
                log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
                advisoryDetail.setIsReferred(WhetherEnum.ALLOW.getValue());
                advisoryDetail.setReferredId(doctorTeamEntity.getXId());
                AdmissionEntity admissionEntity = admissionMapper.findById(admission.getXId());
                log.info("转诊的AdmId:{}", admission.getXId());
                log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();
                Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
                log.info("转诊的倒计时date:{}", date.getTime());
                advisoryDetail.setExpiredTime(date);
            }
            // expiredTime must be non-null by this point, since getTime is called on it.
            log.info("queryDocAdvisoryDetail接口,返回的倒计时,{}", JSON.toJSONString(advisoryDetail.getExpiredTime().getTime()));
            // The lookup with EHOS_PATIENT fills only the patient account. The lookup after the
            // status chain repeats the call and overwrites both fields.
            ImAccountVo imAccountVo = this.getImAccounts(admission.getXId(), "EHOS_PATIENT", admission.getDoctorId());
            advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
        } else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            advisoryDetail.setStartTime(admission.getStartTime());
            advisoryDetail.setEndTime(admission.getEndTime());
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getDesc());
            advisoryDetail.setNowTime(new Date());
        } else if(AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.EXPIRED.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(admission.getStatus())){
            // Within this refund group, a REFUNDING order shows REQUEST_REFUNDING and anything
            // else shows REQUEST_REFUND; both carry the invalid text.
            if (OrderStatusEnum.REFUNDING.getValue().equals(order.getStatus())) {
                advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.REQUEST_REFUNDING.getValue());
                advisoryDetail.setStatusDesc("已失效");
            } else {
                advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue());
                advisoryDetail.setStatusDesc("已失效");
            }
        }else if(AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
            advisoryDetail.setStatusDesc("已失效");
        }else if(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            advisoryDetail.setStatusDesc("已失效");
        }else if(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.ZERO_REFUSE_REFUND.getValue());
            advisoryDetail.setStatusDesc("已失效");
        }else if(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
            advisoryDetail.setStatusDesc("已失效");
        }else if(AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getDesc());
        }else if(AdmissionStatusEnum.REFERRAL.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admission.getStatus())
                ||AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.REFERRAL.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.REFERRAL.getDesc());
            //查询转诊Id
            DoctorTeamEntity doctorEntity = new DoctorTeamEntity();
            doctorEntity.setAdmissionId(admission.getXId());
            log.info("doctorEntity:{}"+doctorEntity.getAdmissionId());
            QueryWrapper query = new QueryWrapper();
            query.setEntity(doctorEntity);
            DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(query);
            log.info("doctorTeamEntity:{}", JSON.toJSONString(doctorTeamEntity));
            advisoryDetail.setIsReferred(WhetherEnum.ALLOW.getValue());
            advisoryDetail.setReferredId(doctorTeamEntity.getXId());
        }else if(AdmissionStatusEnum.PASSNUMBER.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.PASS_NUMBER.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.PASS_NUMBER.getDesc());
        }else if(AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(admission.getStatus())){
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getDesc());
        }

        // With EHOS_PATIENT, getImAccounts fills patImAccount and leaves docImAccount unset.
        ImAccountVo imAccountVo = this.getImAccounts(admission.getXId(), "EHOS_PATIENT",
                admission.getDoctorId());
        if (null != imAccountVo) {
            advisoryDetail.setDocImAccount(imAccountVo.getDocImAccount());
            advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
        }
    }

    /**
     * Fills age, name and gender text; a missing patient leaves them unset. Only the FEMALE value
     * maps to the female text, and every other value, null included, maps to the male text.
     * IDCardUtil.getAge runs without a fallback here.
     */
    private void setPatientInfo(AdvisoryDetailVo advisoryDetail, String patientId) {
        PatientEntity patient = patientMapper.selectById(patientId);
        if (patient == null) {
            return;
        }
        Integer age = IDCardUtil.getAge(patient.getIdcard());
        advisoryDetail.setPatientAge(age);
        advisoryDetail.setPatientName(patient.getPatientName());
        Integer gender = patient.getGender();
        if (GenderEnum.FEMALE.getValue().equals(gender)) {
            advisoryDetail.setPatientGender(GenderEnum.FEMALE.getDesc());
        } else {
            advisoryDetail.setPatientGender(GenderEnum.MALE.getDesc());
        }
    }

    /**
     * Copies illness time, record number, visit flag, description, question and tags, plus the
     * record's picture URLs. A missing record leaves all of them unset.
     */
    private void setRecordInfo(AdvisoryDetailVo advisoryDetail, String recordId) {
        PatientMedicalRecordEntity medicalRecord = medicalRecordMapper.findById(recordId);
        if (medicalRecord == null) {
            return;
        }
        advisoryDetail.setIllnessTime(medicalRecord.getIllnessTime());
        advisoryDetail.setMedicalRecordNo(medicalRecord.getMedicalRecordNo());
        advisoryDetail.setVisited(medicalRecord.getVisited());
        advisoryDetail.setDescription(medicalRecord.getDescription());
        advisoryDetail.setQuestion(medicalRecord.getQuestion());
        advisoryDetail.setTags(medicalRecord.getTags());

        List<String> pictures = medicalPictureMapper.queryRecordPictures(recordId);
        advisoryDetail.setPictures(pictures);
    }

    /**
     * Patient-facing visit detail. At least one of order id, admission id or clinic code is
     * needed, and buildAdmAndOrderInfo resolves them into copies of the admission and order. The
     * order supplies payment, cost, schedule and doctor fields. Patient, status, doctor and
     * medical-order stages follow, then the medical record flag, the evaluation for evaluated
     * visits and the prescription ids.
     */
    @Override
    public BaseResponse<PatAdvisoryDetailVo> queryPatAdvisoryDetail(PatAdvisoryDetailDTO param) {
        if (StringUtils.isBlank(param.getOrderId()) && StringUtils.isBlank(param.getAdmissionId()) && StringUtils.isBlank(param.getClinicCode())) {
            return BaseResponse.error("入参不能同时为空");
        }
        //1.构建返回vo模型 PatAdvisoryDetailVo
        //2.获取当前订单信息
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        if (admAndOrderInfo == null) {
            return BaseResponse.error("获取订单信息失败");
        }
        // When the visit was found by order or clinic code with no admission row, this DTO is a
        // copy of an empty entity and its fields are null.
        AdmissionDTO admissionEntity = admAndOrderInfo.getAdmissionDTO();
        OrderInfoDTO orderEntity = admAndOrderInfo.getOrderInfoDTO();



        PatAdvisoryDetailVo advisoryDetail = new PatAdvisoryDetailVo();
        advisoryDetail.setOrganId(orderEntity.getHospitalId());
        advisoryDetail.setOrderSeq(orderEntity.getOrderSeq());
        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        advisoryDetail.setPayMethod(orderEntity.getPayMethod());
        advisoryDetail.setPayAmount(orderEntity.getPayAmount());
        advisoryDetail.setCreateOrderTime(orderEntity.getXCreateTime());

        advisoryDetail.setPatientId(orderEntity.getPatientId());
        advisoryDetail.setDoctorId(orderEntity.getDoctorId());
        advisoryDetail.setDoctorName(orderEntity.getDoctorName());
        advisoryDetail.setDeptId(String.valueOf(orderEntity.getDeptId()));
        advisoryDetail.setOrderId(orderEntity.getXId());

        //退款时间
        advisoryDetail.setRefundTime(orderEntity.getRefundTime());
        //自费费用
        advisoryDetail.setPayCost(orderEntity.getPayCost());
        //总费用
        advisoryDetail.setTotCost(orderEntity.getTotCost());
        //自负费用
        advisoryDetail.setOwnCost(orderEntity.getOwnCost());

        //公费费用
        advisoryDetail.setPubCost(orderEntity.getPubCost());
        //价格
        advisoryDetail.setPrice(orderEntity.getPrice());
        //折扣
        advisoryDetail.setDiscount(orderEntity.getDiscount());
        //挂号级别
        advisoryDetail.setRegLeve(orderEntity.getRegLeve());

        //医保基金信息
        advisoryDetail.setFundType(orderEntity.getFundType());
        //发票信息
        if (StringUtils.isNotEmpty(orderEntity.getInvoicePicture())) {
            advisoryDetail.setInvoicePicture(orderEntity.getInvoicePicture());
        }
        //判断当前的患者是否存在
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        // The patient check happens after many fields are filled; a missing patient discards them
        // and returns an error.
        if (null == patientEntity) {
            return BaseResponse.error("患者不存在");
        }

        //查询医生头像
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        // A failed portrait lookup is only logged. setDoctorOrTeamInfo can still supply portrait
        // and title later.
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null != doctorDetailsVOBaseResponse && null != doctorDetailsVOBaseResponse.getData()) {
            PersonnelInfo data = doctorDetailsVOBaseResponse.getData();
            advisoryDetail.setPortrait(data.getPortrait());
            advisoryDetail.setTitleName(data.getTitle());
        } else {
            log.error("查询个人信息医生出错,头像职称未设置{}", doctorDetailsVOBaseResponse);
        }


        advisoryDetail.setDeptName(orderEntity.getDeptName());
        advisoryDetail.setPayTime(orderEntity.getPaymentTime());
        //设置医院名称
        advisoryDetail.setOrganName(orderEntity.getHospitalName());


        advisoryDetail.setDoctorType(orderEntity.getDoctorType());

        advisoryDetail.setMedicalRecordId(orderEntity.getMedicalRecordId());

        //获取排班日期
        if (orderEntity.getScheduleDate() != null) {
            // Schedule data is set only for scheduled orders. The day name comes from
            // DateUtils.getForWeek on the same yyyy-MM-dd text.
            advisoryDetail.setScheduleDate(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
            advisoryDetail.setScheduleRange(orderEntity.getScheduleRange());
            advisoryDetail.setStartTime(orderEntity.getScheduleStartTime());
            advisoryDetail.setEndTime(orderEntity.getScheduleEndTime());
            String day = DateUtils.getForWeek(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
            log.info("day:{}", day);
            advisoryDetail.setDay(day);
        }
        advisoryDetail.setPatientFinish(admissionEntity.getPatientFinish());
        //设置服务类型
        advisoryDetail.setServType(orderEntity.getServType());
        advisoryDetail.setServCode(ServiceTypeEnum.getCode(orderEntity.getServType()));



        advisoryDetail.setDealSeq(orderEntity.getDealSeq());
        //处理患者填写的病例
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntity = internetHospitalDetailInfoService.getMedicalInfoById(orderEntity.getMedicalRecordId());
        if (Objects.nonNull(patientDynamicMedicalEntity)) {
            List<MedicalSortVo> medicalSortVoList = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntity.getServType(), patientDynamicMedicalEntity.getMedicalDetail(), patientDynamicMedicalEntity.getHospitalId(), patientDynamicMedicalEntity.getDeptId());
            if (!CollectionUtils.isEmpty(medicalSortVoList)) {

                medicalSortVoList.forEach(item -> {
                    if ("historyMedication".equals(item.getKeywords())) {
                        String value = item.getValue().toString();
                        log.info("========历史用药的value:{}", value);
                        JSONArray jsonArray = JSONObject.parseArray(value);
                        log.info("========历史用药的jsonArray:{}", jsonArray);

                        StringBuilder medications = new StringBuilder();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject medication = jsonArray.getJSONObject(i);
                            String commonName = medication.getString("commonName");
                            medications.append(commonName);
                            if (i < jsonArray.size() - 1) {
                                medications.append(", ");
                            }
                        }
                        item.setValue(medications);


                    }
                });
                advisoryDetail.setMedicalUserFills(medicalSortVoList);
            }
        }

        // The raw medical detail is exposed only when the record exists.
        if (Objects.nonNull(patientDynamicMedicalEntity)) {
            advisoryDetail.setMedicalDetail(patientDynamicMedicalEntity.getMedicalDetail());
        }
        //患者信息
        setPatientInfo(advisoryDetail, orderEntity.getPatientId());
        //订单状态
        setPatAdvisoryDetailVoStatus(advisoryDetail, orderEntity);
        //医生或团队 , 设置医生信息
        setDoctorOrTeamInfo(advisoryDetail, orderEntity);
        //医嘱信息
        setMedicalOrdersInfo(advisoryDetail, admissionEntity.getXId());

        // Message counters come from the admission copy, so they are null when no admission was
        // found.
        advisoryDetail.setCurrentNum(admissionEntity.getCurrentNum());
        advisoryDetail.setTotalNum(admissionEntity.getTotalNum());

        // The record flag is looked up with the request's admissionId as given. It is ALLOW
        // whenever a record comes back, and that record's id becomes the follow-up id.
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(param.getAdmissionId());
        if (null == entityVo) {
            log.info("病例详情查为空,查询为空");
            advisoryDetail.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
        } else {
            log.info("查询的病例为：{}", JSONObject.toJSONString(entityVo));
            advisoryDetail.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
            advisoryDetail.setFollowUpId(entityVo.getXId());
        }
        /**
         * 查询业务类型完成并评价后，查询 医生评价信息
         */
        if (PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue().equals(advisoryDetail.getVoStatus())) {
            // This reads voStatus, which setPatAdvisoryDetailVoStatus set earlier, so that call
            // must stay above this one. Only the first evaluation returned is copied, by matching
            // property names, into the view object.
            BaseResponse<List<UcUserEvaluationVO>> baseResponse = evaluationFeignClient.getDoctorEvaluationMsg("", ServiceTypeEnum.getCode(orderEntity.getServType()), admissionEntity.getXId(), null);
            if (null != baseResponse && null != baseResponse.getData() && baseResponse.getData().size() > 0) {
                List<UcUserEvaluationVO> data = baseResponse.getData();
                UcUserEvaluationVO ucUserEvaluationVO = data.get(0);
                UserEvaluationVO userEvaluationVO = new UserEvaluationVO();
                BeanUtils.copyProperties(ucUserEvaluationVO, userEvaluationVO);
                advisoryDetail.setUserEvaluationVO(userEvaluationVO);
            }
        }
        //查询处方id
        GetMainIdsReqVo getMainIdsReqVo = new GetMainIdsReqVo();
        getMainIdsReqVo.setAppCode(orderEntity.getAppCode());
        getMainIdsReqVo.setAdmissionId(admissionEntity.getXId());
        List<String> ids = internetHospitalDetailInfoService.getMainIdsByAdmIdAndAppCode(getMainIdsReqVo);
        log.info("查询的处方id为:{}",JSONObject.toJSONString(ids));
        advisoryDetail.setPrescriptIds(ids);

        return BaseResponse.success(advisoryDetail);
    }




    /**
     * Returns the dynamic medical entity for a record id, or null when the service returns none.
     */
    private PatientDynamicMedicalEntityVo getMedicalFills(String medicalRecordId) {
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(medicalRecordId);
        if (null == patientDynamicMedicalEntityVo) {
            return null;
        }
        return patientDynamicMedicalEntityVo;
    }

    /**
     * 获取复诊单patientMedicalRecordNo
     */
    @Override
    public BaseResponse<QueryMedicalRecordsVo> queryMedicalRecordsList(PatAdvisoryDetailDTO param) {

        // Builds the record a prescribing flow needs: prescribing doctor and department, HIS
        // department, order, patient and user-filled fields. The doctor lookup and the department
        // lookup each fail the request when their data is null. A null response from either falls
        // through to the error at the end. Several app codes add their own fields: NCZK stored
        // orders, NCEFY department mapping, the HYT clinic-code check and YCRMYY store fields.
        if (StringUtils.isBlank(param.getOrderId())
                && StringUtils.isBlank(param.getAdmissionId())
                && StringUtils.isBlank(param.getClinicCode())) {

            return BaseResponse.error("参数出错");
        }

        //获取订单信息
        AdmAndOrderInfo admAndOrderInfo = buildAdmAndOrderInfo(param);
        if(admAndOrderInfo==null){
            return BaseResponse.error("获取订单信息失败");
        }
        OrderInfoDTO orderEntity = admAndOrderInfo.getOrderInfoDTO();
        AdmissionDTO admissionEntity = admAndOrderInfo.getAdmissionDTO();
        //查询医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(orderEntity.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null != doctorDetailsVOBaseResponse) {
            // A null data field is an error here, unlike the patient detail, where a failed doctor
            // lookup is only logged.
            if (doctorDetailsVOBaseResponse.getData() == null) {
                return BaseResponse.error("查询医生出错");
            }
            PersonnelInfo data = doctorDetailsVOBaseResponse.getData();
            /////////HIS科室/////////////////////
            BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(
                    Long.parseLong(data.getDeptId().toString()));

            // The doctor's department id is parsed to long from its text, so it must be numeric.
            if (null != departmentDetail) {
                if (departmentDetail.getData() == null) {
                    return BaseResponse.error("查询科室出错");
                }
                QueryMedicalRecordsVo queryMedicalRecordsVo = new QueryMedicalRecordsVo();

                //处方单开方医生ID
                queryMedicalRecordsVo.setPresDoctorId(data.getDoctorId().toString());
                queryMedicalRecordsVo.setPresDoctorName(data.getDoctorName());
                queryMedicalRecordsVo.setPresDoctorPhone(data.getPhoneNum());
                //处方单开方科室
                queryMedicalRecordsVo.setPresDeptName(data.getDeptName());
                //处方单开方科室编码
                queryMedicalRecordsVo.setPresDeptCode(data.getDeptId().toString());
                queryMedicalRecordsVo.setOrderPrice(orderEntity.getPayAmount());
                queryMedicalRecordsVo.setServType(orderEntity.getServType().toString());
                queryMedicalRecordsVo.setMedicalId(orderEntity.getMedicalRecordId());
                //开方医生工号
                queryMedicalRecordsVo.setPresDoctorCode(data.getEmplCode());
                //订单序列号
                queryMedicalRecordsVo.setOrderSeq(orderEntity.getDealSeq());

                queryMedicalRecordsVo.setDoctorType(orderEntity.getDoctorType().toString());
                //HIS科室名称,科室ID
                queryMedicalRecordsVo.setHisDeptId(departmentDetail.getData().getDeptCode());
                queryMedicalRecordsVo.setHisDeptName(departmentDetail.getData().getDeptName());
                queryMedicalRecordsVo.setPatientNumber(admissionEntity.getPatientNumber());
                // NCZK orders with keepOrder carry an electronic order, drug list and store code.
                // These come from the medical admission reference row, which must exist for that
                // admission.
                if (Objects.nonNull(orderEntity.getKeepOrder())&& Objects.equals("NCZK",orderEntity.getAppCode())){
                    MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>()
                            .lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admissionEntity.getXId()));
                    queryMedicalRecordsVo.setElecOrder(medicalAdmissionRefEntity.getUniqueId());
                    queryMedicalRecordsVo.setDrugList(medicalAdmissionRefEntity.getDrugs());
                    queryMedicalRecordsVo.setStoreCode(medicalAdmissionRefEntity.getStoreCode());
                    queryMedicalRecordsVo.setOrderType(orderEntity.getKeepOrder().toString());
                }
                //团队类型获取所有的团队医生ID
                if(DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())){
                    // Team visits list every member doctor; when no member rows exist, the order's
                    // doctor alone is listed.
                    List<TeamDoctorInfoEntity> teamDoctorInfo = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda()
                    .eq(TeamDoctorInfoEntity::getAdmId, admissionEntity.getXId()));
                    List<String> teamDoctorIds = new ArrayList<>();
                    if(!CollectionUtils.isEmpty(teamDoctorInfo)){
                        for(TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfo){
                            teamDoctorIds.add(teamDoctorInfoEntity.getDoctorId());
                        }
                    }else {
                        teamDoctorIds.add(orderEntity.getDoctorId());
                    }
                    queryMedicalRecordsVo.setTeamDoctorIds(teamDoctorIds);
                }

                // NCEFY replaces the HIS department from its own mapping table when a row exists,
                // and keeps the department service's values otherwise.
                if ("NCEFY".equals(orderEntity.getAppCode())) {
                    NcefyDeptEntity ncefyDeptEntity = ncefyDeptMapper.queryHisDeptName(data.getDeptId()
                            .toString());
                    if(null!=ncefyDeptEntity){
                        queryMedicalRecordsVo.setHisDeptId(ncefyDeptEntity.getHisDeptId());
                        queryMedicalRecordsVo.setHisDeptName(ncefyDeptEntity.getHisDeptName());
                    }
                }
                //  互联网医院挂号失败
                if ("HYT".equals(orderEntity.getAppCode())) {
                    //该服务类型下号源信息不能为空
                    if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) && StringUtils.isEmpty(orderEntity.getClinicCode())) {
                        // HYT NOS orders without a clinic code are treated as failed registrations
                        // and stop here.
                        return BaseResponse.error("挂号失败");
                    }
                }
                //  挂号时间即为支付时间
                queryMedicalRecordsVo.setRegisterTime(orderEntity.getPaymentTime());
                // Patient fields come from the organ-aware patient view when present, otherwise
                // from the plain patient row. The second path uses the order's ID card as patient
                // number and sets no age itself.
                PatientBaseInfoVo oneByPatientIdAndOrganId = patientMapper.findOneByPatientIdAndOrganId(orderEntity.getPatientId());

                if(data == null){
                    return BaseResponse.error("病人不存在");
                }
                if (oneByPatientIdAndOrganId != null) {
                    queryMedicalRecordsVo.setPatientId(orderEntity.getPatientId());
                    //为了兼容打包代码userID也有两个获取的地方
                    if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
                        queryMedicalRecordsVo.setPatientUserId(orderEntity.getPatientUserId());
                    } else {
                        queryMedicalRecordsVo.setPatientUserId(oneByPatientIdAndOrganId.getUserId());
                    }
                    queryMedicalRecordsVo.setPatientName(oneByPatientIdAndOrganId.getPatientName());
                    queryMedicalRecordsVo.setPatientNo(oneByPatientIdAndOrganId.getCardNo());
                    queryMedicalRecordsVo.setPatientGender(oneByPatientIdAndOrganId.getGender().toString());
                    queryMedicalRecordsVo.setPatientPhone(oneByPatientIdAndOrganId.getTelphone());
                    // dataParse turns characters 7 to 14 of the ID card into a yyyy-MM-dd birth
                    // date, so the ID card must be at least 14 characters long.
                    queryMedicalRecordsVo.setBirthDates(dataParse(oneByPatientIdAndOrganId.getIdcard()));
                    if (oneByPatientIdAndOrganId.getAge() != null) {
                        queryMedicalRecordsVo.setPatientAge(oneByPatientIdAndOrganId.getAge().toString());
                    }

                }

                if (null == oneByPatientIdAndOrganId) {
                    PatientEntity oneByPatientId = patientMapper.findOneByPatientId(orderEntity.getPatientId());
                    queryMedicalRecordsVo.setPatientGender(oneByPatientId.getGender().toString());
                    queryMedicalRecordsVo.setBirthDates(dataParse(oneByPatientId.getIdcard()));
                    queryMedicalRecordsVo.setPatientId(orderEntity.getPatientId());
                    queryMedicalRecordsVo.setPatientPhone(oneByPatientId.getTelphone());
                    //为了兼容打包代码userID也有两个获取的地方
                    if (StringUtils.isNotEmpty(orderEntity.getPatientUserId())) {
                        queryMedicalRecordsVo.setPatientUserId(orderEntity.getPatientUserId());
                    } else {
                        queryMedicalRecordsVo.setPatientUserId(oneByPatientId.getUserId());
                    }
                    queryMedicalRecordsVo.setPatientName(oneByPatientId.getPatientName());
                    queryMedicalRecordsVo.setPatientNo(orderEntity.getIdCard());

                }




                // The user-filled JSON object is flattened into keyword and value pairs. cardNo,
                // doctName, deptName and patientAge override the record number, doctor name,
                // department name and age. Example: {"cardNo":"A1","patientAge":30} sets the
                // record number to "A1" and the age to "30". Text that parses to something other
                // than an object fails the Map cast.
                PatientDynamicMedicalEntityVo medicalInfoById = internetHospitalDetailInfoService.getMedicalInfoById(orderEntity.getMedicalRecordId());
                if (Objects.nonNull(medicalInfoById)) {
                    String medicalUserFills = medicalInfoById.getMedicalUserFills();
                    ArrayList<MedicalInfoVo> medicalInfoVos = new ArrayList<>();

                    Map<String, Object> map = (Map<String, Object>) JSON.parse(medicalUserFills);
                    log.info("map:{}"+Objects.toString(map,"I am null"));
                    // 病历填写内容可能为空
                    if (map != null) {
                        map.forEach((k,v)->{
                            MedicalInfoVo medicalInfoVo = new MedicalInfoVo();
                            medicalInfoVo.setValue(v);
                            medicalInfoVo.setKeywords(k);
                            medicalInfoVos.add(medicalInfoVo);
                        });
                    }

                    log.info("medicalInfoVos{}", JSON.toJSONString(medicalInfoVos));
                    if (!CollectionUtils.isEmpty(medicalInfoVos)) {
                        for (MedicalInfoVo medicalInfoVo : medicalInfoVos) {
                            if ("cardNo".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setMedicalRecordNo(medicalInfoVo.getValue().toString());
                            }
                            if ("doctName".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setDoctorName(medicalInfoVo.getValue().toString());
                            }
                            if ("deptName".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setDeptName(medicalInfoVo.getValue().toString());
                            }
                            if ("patientAge".equals(medicalInfoVo.getKeywords()) && null != medicalInfoVo.getValue()) {
                                queryMedicalRecordsVo.setPatientAge(medicalInfoVo.getValue().toString());
                            }
                        }
                    }
                }

                //配置选购药品-查询复诊单-保存对应的参数
                if("YCRMYY".equals(orderEntity.getAppCode())&& orderEntity.getServType() == 7){
                    // YCRMYY orders of service type 7 copy pharmacy company, store and insurance
                    // label from the admission's record, which must exist. getServType() is
                    // unboxed in the condition, so YCRMYY orders need a non-null service type.
                    PatientMedicalRecordEntity mapperById = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
                    log.info("查询复诊病例信息===》:{}",mapperById);
                    queryMedicalRecordsVo.setPharmaceuticalCompanyId(mapperById.getPharmaceuticalCompanyId());
                    queryMedicalRecordsVo.setPharmaceuticalCompanyName(mapperById.getPharmaceuticalCompanyName());
                    queryMedicalRecordsVo.setStoreCode(mapperById.getStoreId());
                    queryMedicalRecordsVo.setStoreName(mapperById.getStoreName());
                    queryMedicalRecordsVo.setIsMedicalInsLabel(mapperById.getIsMedicalInsLabel());
                }

                return BaseResponse.success(queryMedicalRecordsVo);

            }
            return BaseResponse.error("查询科室出错");
        }
        return BaseResponse.error("查询医生出错");

    }

    /**
     * 获取订单详细信息
     */
    private AdmAndOrderInfo buildAdmAndOrderInfo(PatAdvisoryDetailDTO param) {

        // Resolves the admission and order, trying the admission id first, then the order id, then
        // the clinic code. When found through an order, a missing admission becomes an empty
        // entity, so callers get empty fields rather than null. When found through the admission
        // id, both rows must exist. Either way the rows are copied into DTOs by matching property
        // names.
        AdmissionEntity admissionEntity = null;
        OrderEntity orderEntity = null;
        if (StringUtils.isBlank(param.getAdmissionId())) {

            if (StringUtils.isBlank(param.getOrderId())) {
                QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
                OrderEntity orderEntity1 = new OrderEntity();
                orderEntity1.setClinicCode(param.getClinicCode());
                queryWrapper.setEntity(orderEntity1);
                // selectOne by clinic code expects at most one order.
                orderEntity = orderMapper.selectOne(queryWrapper);
                if (orderEntity == null) {
                    log.warn("无法获取订单信息：clinicCode:{}", param.getClinicCode());
                    return null;
                }
                admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
                if (admissionEntity == null) {
                    admissionEntity = new AdmissionEntity();
                }
            } else {
                orderEntity = getOrderById(param.getOrderId());
                if (orderEntity == null) {
                    log.warn("无法获取订单信息：orderId:{}", param.getOrderId());
                    return null;
                }
                admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
                if (admissionEntity == null) {
                    admissionEntity = new AdmissionEntity();
                }
            }


        } else {
            admissionEntity = admissionMapper.findById(param.getAdmissionId());
            if (admissionEntity == null) {
                log.warn("无法获取就诊信息：admissionId:{}", param.getAdmissionId());
                return null;
            }
            orderEntity = getOrderById(admissionEntity.getOrderId());
            if (orderEntity == null) {
                log.warn("无法获取订单信息：orderId:{}", admissionEntity.getOrderId());
                return null;
            }
        }


        AdmAndOrderInfo admAndOrderInfo = new AdmAndOrderInfo();
        AdmissionDTO admissionDTO = new AdmissionDTO();
        OrderInfoDTO orderInfoDTO = new OrderInfoDTO();
        log.info("订单记录copy源文件" + orderEntity.toString());
        BeanUtils.copyProperties(orderEntity, orderInfoDTO);
        log.info("订单记录copy目标文件" + orderInfoDTO.toString());
        BeanUtils.copyProperties(admissionEntity, admissionDTO);
        admAndOrderInfo.setAdmissionDTO(admissionDTO);
        admAndOrderInfo.setOrderInfoDTO(orderInfoDTO);
        return admAndOrderInfo;
    }

    /**
     * 查询医生信息
     */
    private void setDoctorOrTeamInfo(PatAdvisoryDetailVo vo, OrderInfoDTO order) {
        // When the doctor service's errCode is "1", its data overwrites doctor name, department,
        // portrait, title, organ name and organ code. Any other code keeps the values taken from
        // the order.
        DocAllInfoDto param = new DocAllInfoDto();
        param.setDoctorId(order.getDoctorId());
        param.setOrganId(order.getOrganId());
        BaseResponse<DoctorAllInfoVo> result = doctorInfofeignClient.findDoctorAllInfo(param);
        if ("1".equals(result.getErrCode())) {
            DoctorAllInfoVo doctorInfoVo = result.getData();
            vo.setDoctorName(doctorInfoVo.getDoctorName());
            vo.setDeptName(doctorInfoVo.getDeptName());
            vo.setPortrait(doctorInfoVo.getPortrait());
            vo.setTitleName(doctorInfoVo.getHospitalTitle());
            vo.setOrganName(doctorInfoVo.getOrganName());
            vo.setOrganCode(doctorInfoVo.getOrganCode());
        }
    }


    /**
     * Maps the order status to the patient-facing voStatus, and for paid, refunded or refunding
     * orders also uses the admission status. Other order statuses, unlisted admission statuses and
     * a paid order without an admission all leave voStatus unset.
     */
    private void setPatAdvisoryDetailVoStatus(PatAdvisoryDetailVo vo, OrderInfoDTO order) {
        if (OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            vo.setDealSeq(order.getDealSeq());
            vo.setOrderSeq(order.getOrderSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setNowTime(new Date());
            // Unpaid orders expire 30 minutes after creation: an order created at 09:10 counts
            // down to 09:40.
            vo.setExpiredTime(DateUtils.dateAddMinutes(order.getXCreateTime(), 30));
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TOPAY.getValue());
        } else if (OrderStatusEnum.EXPIRED.getValue().equals(order.getStatus())) {
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue());
        } else if (OrderStatusEnum.CANCEL.getValue().equals(order.getStatus())) {
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.CANCEL.getValue());
        } else if (OrderStatusEnum.PAID.getValue().equals(order.getStatus()) || OrderStatusEnum.REFUNDED.getValue().equals(order.getStatus()) || OrderStatusEnum.REFUNDING.getValue().equals(order.getStatus())) {
            vo.setPayTime(order.getPaymentTime());
            vo.setPayMethod(order.getPayMethod());
            AdmissionEntity adm = getAdmissionEntityByOrderId(order.getXId());
            if (null != adm) {
                vo.setAdmId(adm.getXId());
                log.info("根据订单id查询的就诊记录为" + adm.toString());
            }
            if (null == adm) {
                return;
            }
            //已付款待接诊状态
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
                // With EHOS_DOCTOR, getImAccounts fills only docImAccount, so that call leaves
                // patImAccount unset.
                ImAccountVo imAccountVo = getImAccounts(adm.getXId(), "EHOS_DOCTOR", adm.getDoctorId());
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
                //问诊中
            } else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
                vo.setNowTime(new Date());
                vo.setAdmStartTime(adm.getStartTime());
                vo.setAdmEndTime(adm.getEndTime());
                ImAccountVo imAccountVo = getImAccounts(adm.getXId(), "EHOS_DOCTOR", adm.getDoctorId());
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
                //拒绝接诊
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(adm.getStatus())) {
                //支付金额为0时 返回0费用拒绝状态
                if (order.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                    // A refused visit that cost nothing reports the zero-fee refusal status;
                    // compareTo makes 0.00 count as zero.
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                } else {
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
                }
                //未接诊 超时
            } else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
                //待接诊退款
            } else if (AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
                //申请退款
            } else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue());
                //问诊完成
            } else if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus())) {
                //判断是否有评论
                QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                // The visit counts as evaluated when a displayed evaluation row exists for this
                // admission; the display flag is the byte 1.
                EvaluationEntity evaluationEntity = new EvaluationEntity();
                //就诊id
                evaluationEntity.setAdmId(adm.getXId());
                //是否被显示
                evaluationEntity.setDisplay(new Integer(1).byteValue());
                evaluationWrapper.setEntity(evaluationEntity);
                EvaluationEntity one = evaluationMapper.selectOne(evaluationWrapper);
                if (null != one) {
                    log.info("one{}", JSON.toJSONString(one));
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue());
                } else {
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue());
                }
            } else if (AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue());
                //待报到
            } else if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_REPORT.getValue());
                //0费用拒绝退款
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                //退号
            } else if (AdmissionStatusEnum.RETIRED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.RETIRED_REFUND.getValue());
                //转诊
            } else if (AdmissionStatusEnum.REFERRAL.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFERRAL.getValue());
                //逾期
            } else if (AdmissionStatusEnum.EXPIRED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.EXPIRED.getValue());
                //医生停诊
            } else if (AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.DOCTOR_CLOSED_SCHEDULE_REFUND.getValue());
                //过号
            } else if (AdmissionStatusEnum.PASSNUMBER.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.PASS_NUMBER.getValue());
                //平台退款
            } else if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue());
            }
        }
    }


    /**
     * 通过医院编码、appCode获取HisUrl
     * @param hospital  医院code
     */
    private InquiryMchCodeEntity getHisUrl(String hospital, String appCode) {
        // Finds the merchant code row for a hospital and app code by entity match, or returns null
        // when none matches. The caller checks its hisUrl and appCode.
        QueryWrapper wrapper = new QueryWrapper<>();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospital);
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        log.info("entity:" + JSON.toJSONString(entity));
        return entity;
    }


    /**
     * Doctor accepts a waiting visit; both admission and order must exist. For YCRMYY NOS visits
     * not of service type 7 and without a service code, HIS is told first, and its response is
     * only logged. The start time is now and the end time is start plus servTime minutes. Only a
     * TO_BE_RECEIVED visit then moves to IN_CONSULTATION, after which reminders are scheduled and
     * notifications sent.
     */
    @Override
    public BaseResponse<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (null == admission) {
            return BaseResponse.error("查询无就诊记录");
        }
        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if (null == order) {
            return BaseResponse.error("查询无订单记录");
        }
        // getServType() on the admission is unboxed here, so it must be non-null for NOS orders.
        if (order.getServType().equals(ServiceTypeEnum.NOS.getValue()) && admission.getServType() != 7 && "YCRMYY".equals(order.getAppCode())) {
            //服务编码为空时 推送HIS接口
            if (StringUtils.isBlank(order.getServiceCode())) {
                //emplCode
                QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(admission.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
                // Both codes default to empty text when the doctor or department lookup fails, and
                // the HIS call still goes out with them.
                String emplCode = "";
                String deptCode = "";
                if (personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {

                    emplCode = personnelInfoBaseResponse.getData().getEmplCode();
                    //department code
                    BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                    if (null != departmentDetail && null != departmentDetail.getData()) {
                        deptCode = departmentDetail.getData().getDeptCode();
                    }
                }
                log.info("emplCode:{}", emplCode);
                log.info("deptCode:{}", deptCode);
                // The patient must exist, since its name is read directly.
                PatientEntity patient = patientMapper.selectById(admission.getPatientId());
                //HIS接诊请求
                FrontRequest<PatientVisitReqVo> frontRequest = new FrontRequest();
                PatientVisitReqVo patientVisitReqVo = new PatientVisitReqVo();
                patientVisitReqVo.setDoctorCode(emplCode);
                patientVisitReqVo.setDeptCode(deptCode);
                patientVisitReqVo.setStatus("2");
                patientVisitReqVo.setPatientName(patient.getPatientName());
                patientVisitReqVo.setPatientNumber(admission.getPatientNumber());
                frontRequest.setBody(patientVisitReqVo);
                FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doOutpatientService", frontRequest, String.class);
                log.info("接诊返回值 frontResponse{}", JSON.toJSONString(frontResponse));
            }

        }

        // Times are computed before the status check; a rejected request computes them but never
        // stores them.
        Integer servTime = admission.getServTime();
        admission.setStartTime(new Date());
        admission.setEndTime(DateUtils.dateAddMinutes(admission.getStartTime(), servTime));
        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());
        //只有待接待状态才能接单
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            log.info("定时结束时间查看" + admission.toString());
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            // Orders without a schedule id start as CONSULTATION_NOT_CONFIRMED, and scheduled ones
            // start as CONFIRMED_CONSULTATION. updateStatusForTimeOut later uses
            // CONFIRMED_CONSULTATION to skip the timeout.
            if (StringUtils.isEmpty(order.getScheduleId())) {
                admission.setConsultationStatus(ConsultationStatusEnum.CONSULTATION_NOT_CONFIRMED.getValue());
            } else {
                admission.setConsultationStatus(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue());
            }
            admission.setReceptionTime(new Date());
            Integer row = admissionMapper.update(admission);
            if (row <= 0) {
                return BaseResponse.error("修改就诊状态失败");
            } else {
                // 问诊结束前推送
                inquiryEndPrePush(param.getAdmId());
                // Ten-minute reminder rule on the seconds left. Under 600 nothing is sent; exactly
                // 600 sends the IM and app reminder now; more than 600 queues a delayed task of
                // type 6 for the order. Example: servTime 30 leaves about 1800 seconds, so the
                // task is queued.
                Date nowDate = new Date();
                // 判断结束时间与当前时间之差 规则
                int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
                if (i < 600) {
                    log.info("延时时间小于10分钟不推送");
                } else if (i == 600) {
                    // 就诊结束10分钟前提醒
                    iMInformService.tenMinutesBeforeEnd(admission.getXId());
                    //APP推送
                    umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admission.getXId());
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                } else {
                    log.info("=======时间大于10分钟，放入延迟队列========");
                    OrderTaskVo orderTaskVoNew = new OrderTaskVo();
                    orderTaskVoNew.setId(order.getXId());
                    orderTaskVoNew.setType(6);
                    log.info("orderTaskVoNew:{}", JSONObject.toJSONString(orderTaskVoNew));
                    orderSender.sendDelay(orderTaskVoNew);
                }
                //异步方法调用
                executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The async task queues a delayed task of type 5 for the order. It
                            // then sends the IM receive and follow-up messages, mini-program and
                            // app pushes and the SMS. Any exception stops the remaining steps and
                            // is logged.
                            OrderTaskVo orderTaskVO = new OrderTaskVo();
                            orderTaskVO.setType(5);
                            orderTaskVO.setId(admission.getOrderId());
                            orderSender.sendDelay(orderTaskVO);
                            //IM接诊通知
                            iMInformService.receive(param.getAdmId());
                            iMInformService.doctorImFurthering(param.getAdmId());
                            //微信小程序推送
                            smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(),admission.getServType(),admission.getOrganId());
                            //支付宝小程序推送
                            alipaySmallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(),admission.getServType(),admission.getOrganId());
                            //app推送
                            umAppPushService.patientDoctorReceiveAppPush(admission.getXId());
                            //短信
                            aliSmsPushService.onlineDoctorReceptionSmsNotificationSmsPush(order.getDoctorId(), order.getPatientId(), admission.getXId());
                        } catch (Exception e) {
                            log.error("调用异常" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

                // The order event goes out on the request thread after the async task is
                // submitted.
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));

                return BaseResponse.success(dateRes);
            }
        } else {
            return BaseResponse.error("只有待接待状态才能接单");
        }

    }


    /**
     * 在问诊结束前3分钟推送
     **/
    @Override
    public void inquiryEndPrePush(String admId) {
        // Sends or schedules the three-minute end reminder for a visit in progress, and only for
        // admissions with extendTimes null, 0 or 1. With exactly 180 seconds left the IM and app
        // reminders go out at once; with more, OrderSender schedules one with the difference.
        // Example: 1500 seconds left gives a delay value of 1320. Under 180 seconds, or after two
        // extensions, nothing happens. The admission must exist.
        log.info("问诊结束前3分钟调用入参,{}", admId);
        //获取就诊记录
        AdmissionEntity admissionInfo = admissionMapper.findById(admId);
        //问诊结束前3分钟接口调用
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionInfo.getStatus())) {
            log.info("==就诊状态符合问诊中==");
            Date nowDate = new Date();
            int i = DateUtils.secondsBetween(nowDate, admissionInfo.getEndTime());
            boolean b = admissionInfo.getExtendTimes() == null || admissionInfo.getExtendTimes() == 0 || admissionInfo.getExtendTimes() == 1;
            if (i == 180 && b) {
                log.info("接诊的时间差刚好==3，执行推送");
                //IM消息
                imInformService.inquiryEndPre(admId);
                //App推送
                umAppPushService.inquiryEndPreAppPush(admId);
            }
            // differentTime is handed to sendInquiryEndPreNo, in whatever unit that method
            // expects.
            Integer differentTime = i - 180;
            boolean b1 = admissionInfo.getExtendTimes() == null || admissionInfo.getExtendTimes() ==0 || admissionInfo.getExtendTimes() ==1;
            if (i > 180 && b1) {
                //放到执行消息队列中
                log.info("时间差大于3，放到执行消息队列中");
                OrderSender.sendInquiryEndPreNo(rabbitTemplate, admId, differentTime);

            }
        }
    }

    /**
     * Starts or resumes a purchase; a configuration row for doctor, organ and service code must
     * exist. The newest open order for the same doctor, hospital, patient and service type decides
     * the path. No order means a new one is created. An unpaid order is resumed with payment
     * details and, for HYT NOS orders, a HIS pre-settlement. Otherwise an active admission returns
     * its id, and anything else creates a new order.
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> immediateConsultation(ImmediateConsultationDTO immediateConsultationDTO) {
        //医生服务是否可购买
        //判断逻辑：按医生、机构及服务类型查询服务配置，有则可以购买
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(immediateConsultationDTO.getDoctorId());
        wrapperEntity.setOrganId(immediateConsultationDTO.getOrganId());
        if (ServiceTypeEnum.HOS.getValue().equals(immediateConsultationDTO.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(immediateConsultationDTO.getServType())) {
            // NOS also filters by department, whose id must parse as long.
            wrapperEntity.setDeptId(Long.parseLong(immediateConsultationDTO.getDeptId()));
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        //找不到服务配置返回错误
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            return BaseResponse.error("医生服务不可购买");
        }
        log.info("inquiryServiceConfigEntity:{}"+inquiryServiceConfigEntity.toString());
        //订单信息
        OrderEntity order = getOrderByDocIdAndHospIdAndPatientId(immediateConsultationDTO.getDoctorId(),
                immediateConsultationDTO.getHospitalId(),
                immediateConsultationDTO.getPatientId(),
                immediateConsultationDTO.getServType());
        //没有订单数据
        if (order == null) {
            return createOrder(immediateConsultationDTO);
        }

        log.info("查询的订单：{}", order.toString());
        // Unpaid order: the view gets the deal, merchant and order sequences, creation time,
        // amounts and schedule, with the configured price as payPrice.
        if (OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            log.info("处理未支付订单：{}", order.toString());
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            vo.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            vo.setDealSeq(order.getDealSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setOrderSeq(order.getOrderSeq());
            vo.setXCreateTime(order.getXCreateTime());
            vo.setPayAmount(order.getPayAmount());
            vo.setOrderId(order.getXId());
            //排班详情
            vo.setScheduleRange(order.getScheduleRange());
            if (null != order.getScheduleDate()) {
                vo.setScheduleDate(DateUtils.dateToString(order.getScheduleDate(), "yyyy-MM-dd"));
                vo.setScheduleStartTime(order.getScheduleStartTime());
                vo.setScheduleEndTime(order.getScheduleEndTime());
            }
            vo.setPayPrice(inquiryServiceConfigEntity.getPrice());
            vo.setHospitalName(immediateConsultationDTO.getHospitalName());
            vo.setDeptName(immediateConsultationDTO.getDeptName());
            vo.setDocName(immediateConsultationDTO.getDoctorName());
            //自付费用默认取支付金额
            BigDecimal bigDecimal = order.getPayAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
            vo.setOwnCost(bigDecimal.toString());

            //更新订单病例id
            OrderEntity orderE = new OrderEntity();
            // Partial entities holding only the id and medical record id are written, so the
            // resumed order and its admission point at the record chosen now.
            orderE.setXId(order.getXId());
            orderE.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
            orderMapper.updateById(orderE);
            //更新该订单关联就诊记录病例id
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getXId());
            if (null != admissionEntity) {
                AdmissionEntity adm = new AdmissionEntity();
                adm.setXId(admissionEntity.getXId());
                adm.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
                admissionMapper.update(adm);
            }
            // The merchant row for the order's hospital and app code decides whether HIS
            // pre-settlement applies.
            InquiryMchCodeEntity entity = getHisUrl(order.getHospitalId(),order.getAppCode());
            //通过订单信息患者id 查询患者信息
            PatientEntity patientEntity = patientMapper.selectById(order.getPatientId());
            //HIS预结算
            if (order.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != patientEntity && null != entity
                    && StringUtils.isNotEmpty(entity.getHisUrl())
                    && "HYT".equals(entity.getAppCode())) {
                // Pre-settlement runs only for NOS orders with an existing patient and a merchant
                // row whose hisUrl is set and whose app code is HYT. hospFlag must be non-null. A
                // failed response stops the purchase, and a successful one must carry data, whose
                // costs go to both the view and the order.
                BaseResponse<PreSettlementResVo> preSettlement = getPreSettlement(patientEntity,
                        order,
                        immediateConsultationDTO.getHospFlag().toString());
                if (!preSettlement.isSuccess()) {
                    return BaseResponse.error("预结算调用失败");
                }
                vo.setPayCost(preSettlement.getData().getPayCost());
                vo.setTotCost(preSettlement.getData().getTotCost());
                vo.setPubCost(preSettlement.getData().getPubCost());
                vo.setOwnCost(preSettlement.getData().getOwnCost());
                //更新订单信息
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setXId(order.getXId());
                orderEntity.setHospFlag(immediateConsultationDTO.getHospFlag());
                orderEntity.setPayCost(preSettlement.getData().getPayCost());
                orderEntity.setPubCost(preSettlement.getData().getPubCost());
                orderEntity.setOwnCost(preSettlement.getData().getOwnCost());
                orderEntity.setTotCost(preSettlement.getData().getTotCost());
                // Fund type is stored on the order only for HYT NOS requests.
                if (immediateConsultationDTO.getServType().equals(ServiceTypeEnum.NOS.getValue())
                        && "HYT".equals(order.getAppCode())) {
                    orderEntity.setFundType(patientEntity.getFundType());
                }
                orderMapper.updateById(orderEntity);
            }
            vo.setPrice(order.getPrice());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        }



        // The admission is matched on organ id, using the order's hospital id, and on the order
        // id.
        AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(), order.getXId());
        log.info("下单查询到就诊记录:" + JSON.toJSONString(admission));
        if (admission == null) {
            return createOrder(immediateConsultationDTO);
        }
        // 该医生在该医院有比较新且未结束的（待就诊、待接诊、问诊中）的就诊订单
        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
        // Waiting, to-be-received and in-consultation visits return their admission id with the
        // IN_CONSULTATION type instead of creating a new order.
        if (inConsult || toBeReceive || isWaitAdmission) {
            // 就诊id
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            vo.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
            vo.setAdmId(admission.getXId());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        }

        return createOrder(immediateConsultationDTO);
    }

    /**
     * Builds the HIS pre-settlement request from the patient and from HIS codes for the order's
     * department and doctor. It adds constant values: machine "byhl", empty transaction numbers,
     * level "15", registration type "0", noon "0" and empty order and schema ids. The patient's
     * fund type is sent as both fund type and mark type. A missing code mapping is an error;
     * otherwise the HIS result is wrapped as success.
     */
    private BaseResponse<PreSettlementResVo> getPreSettlement(PatientEntity patientEntity, OrderEntity orderEntity, String hospFlag) {
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderEntity.getDeptId().toString(), orderEntity.getDoctorId());
        if (null == hisDeptAndDocCode) {
            return BaseResponse.error("医生服务调用出错");
        }
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        //患者信息
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());
        patientInfoVo.setSex(patientEntity.getGender().toString());
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        patientInfoVo.setName(patientEntity.getPatientName());
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        patientInfoVo.setIdCard(patientEntity.getIdcard());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();
        //机器号
        transModelVo.setMachineNO("byhl");
        //交易号
        transModelVo.setTransNO("");
        //银行的交易号
        transModelVo.setBankTransNO("");
        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        //科室编码
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        //医生编码
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        //级别
        preSettlementReqVo.setRegLeve("15");
        //级别名称
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        //挂号类型
        preSettlementReqVo.setRegType("0");
        //费别
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        //院区编码
        preSettlementReqVo.setHospFlag(hospFlag);
        //卡号
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        //午别
        preSettlementReqVo.setNoonID("0");
        //订单ID
        preSettlementReqVo.setOrderID("");
        //排班ID
        preSettlementReqVo.setSchemaID("");
        // 科室名称
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        //医生名称
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        log.info("挂号预结算入参:" + preSettlementReqVo.toString());
        PreSettlementResVo preSettlementResVo = hisTemplateService.preSettlement(preSettlementReqVo);
        return BaseResponse.success(preSettlementResVo);
    }

    /**
     * Copies the consultation request into an order creation request by matching property names.
     * On success the created order's fields are copied into the view with type OK and the tags
     * record is written. On failure the order service's message is returned and no tags record is
     * written.
     */
    private BaseResponse<ImmediateConsultationVo> createOrder(ImmediateConsultationDTO immediateConsultationDTO) {
        OrderCreateDTO orderCreateDTO = new OrderCreateDTO();
        BeanUtils.copyProperties(immediateConsultationDTO, orderCreateDTO);
        BaseResponse<OrderCreateResponseDTO> createOrderResult = orderService.createOrder(orderCreateDTO);
        if (createOrderResult.isSuccess()) {
            OrderCreateResponseDTO orderCreateResponseDTO = createOrderResult.getData();
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            BeanUtils.copyProperties(orderCreateResponseDTO, vo);
            vo.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        } else {
            return BaseResponse.error(createOrderResult.getMsg());
        }
    }

    /**
     * Records that the medical record was used for this order. An empty response only skips the
     * success log; nothing is raised to the caller.
     */
    private void insertTagsRecord(ImmediateConsultationDTO immediateConsultationDTO) {
        InsertTagsRecordVo insertTagsRecordVo = new InsertTagsRecordVo();
        insertTagsRecordVo.setDeptId(immediateConsultationDTO.getDeptId());
        insertTagsRecordVo.setHospitalId(immediateConsultationDTO.getHospitalId());
        insertTagsRecordVo.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
        insertTagsRecordVo.setServType(immediateConsultationDTO.getServType());
        String response = internetHospitalDetailInfoService.insertTagsRecord(insertTagsRecordVo);
        if (StringUtils.isEmpty(response)) {
            return;
        }
        log.info("下单病例使用记录新增成功");
    }

    /**
     * Finds the newest order for doctor, hospital, patient and service type, excluding statuses -1
     * and 6. last() always appends its text at the very end of the SQL, so the limit lands after
     * the ORDER BY even though it is set first.
     */
    private OrderEntity getOrderByDocIdAndHospIdAndPatientId(String doctorId, String hospitalId, String patientId,
                                                             Integer servType) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setDoctorId(doctorId);
        orderEntity.setHospitalId(hospitalId);
        orderEntity.setPatientId(patientId);
        orderEntity.setServType(servType);
        QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>(orderEntity);
        queryWrapperOrderEntity.notIn("status", new Object[]{-1, 6});
        queryWrapperOrderEntity.last("limit 1");
        queryWrapperOrderEntity.orderByDesc("x_create_time");
        return baseInquiryOrderService.getOne(queryWrapperOrderEntity);
    }

    private AdmissionEntity getAdmissionByHospitalIdAndOrderId(String hospitalId, String orderId) {
        QueryWrapper<AdmissionEntity> queryWrapperAdmissionEntity = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrganId(hospitalId);
        admissionEntity.setOrderId(orderId);
        queryWrapperAdmissionEntity.setEntity(admissionEntity);
        // This getOne carries no limit, and MyBatis-Plus getOne throws when more than one row
        // matches.
        return baseInquiryAdmissionService.getOne(queryWrapperAdmissionEntity);
    }

    /**
     * Checks whether a patient may buy a doctor's service and what to continue with. A
     * configuration row, doctor data, the patient and the hospital's merchant row must all exist.
     * The answer carries the patient's fund type, an isUse flag and a type. The type is TOPAY for
     * an unpaid order, IN_CONSULTATION with IM accounts for an active visit, TYPE_RETURN for a
     * HIS-connected NOS hospital with no recent registration, and OK otherwise.
     */
    @Override
    public BaseResponse<AllowBuyCheckRespVO> allowBuyCheck(AllowBuyCheckReqVO param) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(param.getDoctorId());
        wrapperEntity.setOrganId(param.getOrganId());
        if(ServiceTypeEnum.HOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if(ServiceTypeEnum.NOS.getValue().equals(param.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        // The department filter applies only when a department id is given.
        wrapperEntity.setDeptId(StringUtils.isEmpty(param.getDeptId()) ? null : Long.valueOf(param.getDeptId()));
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null==inquiryServiceConfigEntity){
            return BaseResponse.error("医生服务不可购买");
        }
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(param.getDoctorId());
        //查询医生信息
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if(null!=doctorDetailsVOBaseResponse&&null!=doctorDetailsVOBaseResponse.getData()){
            AllowBuyCheckRespVO data = new AllowBuyCheckRespVO();
            PatientEntity patientEntity = patientMapper.selectById(param.getPatientId());
            if(null == patientEntity){
                return BaseResponse.error("患者不存在");
            }
            log.info("患者信息:"+patientEntity.toString());
            data.setFundType(patientEntity.getFundType());
            // HYT NOS purchases with isMedicare equal to ALLOW get isUse from
            // DateUtils.timeCompare over the window "23:50:00" to "24:00:00" against the current
            // time. All other purchases are allowed.
            if(param.getServType().equals(ServiceTypeEnum.NOS.getValue()) && "HYT".equals(param.getAppCode())&& param.getIsMedicare().equals(WhetherEnum.ALLOW.getValue())){
                String t1 = "23:50:00";
                String t2 = DateUtils.getCurrentTime();
                String t3 = "24:00:00";
                Integer isUse = DateUtils.timeCompare(t1,t2,t3);//在固定时间内复诊是可用的其他时间段是不可用的
                data.setIsUse(isUse);//是否可购买
            }else{
                data.setIsUse(WhetherEnum.ALLOW.getValue());//是否可购买
            }

            InquiryMchCodeEntity entity = patientService.getInquiryMchCodeEntity(inquiryServiceConfigEntity.getAppCode(),inquiryServiceConfigEntity.getOrganId());
            if (null==entity){
                log.info("该医院的商户号未配置，请在数据库中配置商户号");
                return BaseResponse.error("请在数据库中配置改医院相关的mchCode和hisUrl");
            }
            log.info("entity:{}"+entity.toString());
            // Unlike immediateConsultation, this order lookup ignores the doctor: it takes the
            // patient's newest open order at this hospital for the service type.
            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setHospitalId(param.getOrganId());
            orderEntity.setPatientId(param.getPatientId());
            orderEntity.setServType(param.getServType());
            QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>(orderEntity);
            queryWrapperOrderEntity.notIn("status", -1, 6);
            queryWrapperOrderEntity.last("limit 1");
            queryWrapperOrderEntity.orderByDesc("x_create_time");
            OrderEntity order = baseInquiryOrderService.getOne(queryWrapperOrderEntity);
            log.info("确认就诊卡后做资格确认order: {}", JSON.toJSONString(order));
            // The HIS branch needs a hisUrl and a service type other than HOS. Inside it only NOS
            // queries registration records, so other types return just fund type and isUse.
            if(!StringUtils.isEmpty(entity.getHisUrl()) && !param.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                String hisUrl = entity.getHisUrl();
                if(StringUtils.isNotEmpty(entity.getHisUrl()) && param.getServType().equals(ServiceTypeEnum.NOS.getValue())){
                    RegisteredRecordResVo his = new RegisteredRecordResVo();
                    List<RegisteredRecordResVo> registeredRecordResVos = new ArrayList<>();
                    ResPatientInformationVo resPatientInformationVo = patientMapper.getPatientById(param.getPatientId());
                    log.info("查询his就诊记录开始时间:{}"+System.currentTimeMillis());
                    // Registration records come from HIS by ID card, name, department, doctor,
                    // card number and app code. The department id is passed as text and must be
                    // non-null.
                    List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(resPatientInformationVo.getIdcard(), resPatientInformationVo.getPatientName(),param.getDeptName(),hisUrl,param.getDeptId().toString(), doctorDetailsVOBaseResponse.getData().getDoctorId(), param.getCardNo(),param.getAppCode());
                    log.info("查询his就诊记录结束时间:{}"+System.currentTimeMillis());
                    if (CollectionUtils.isEmpty(registeredRecordList)) {
                        data.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
                        return BaseResponse.success(data);
                    }


                    // A record is kept when getBetweenDayNumber from its registration to now is
                    // below 180: a value of 90 keeps it, and 200 drops it.
                    Iterator<RegisteredRecordResVo>  it=registeredRecordList.iterator();
                    while(it.hasNext()){
                        RegisteredRecordResVo registeredRecordResVo=it.next();
                        String regDateStr = registeredRecordResVo.getRegDate();
                        Date regDate = DateUtils.stringToFullDateUtil(regDateStr);
                        int betweenDayNumber = DateUtils.getBetweenDayNumber(regDate, new Date());
                        if(betweenDayNumber < 180){
                            registeredRecordResVos.add(registeredRecordResVo);
                        }
                    }


                    log.info("hisRecords:{}"+JSONObject.toJSONString(registeredRecordResVos));
                    if (CollectionUtils.isEmpty(registeredRecordResVos)) {
                        data.setType(ImmediateConsultationVoTypeEnum.TYPE_RETURN.getValue());
                        return BaseResponse.success(data);
                    }
                    // Registration dates are sorted as text, newest first, so they must share one
                    // sortable format for the first entry to be the latest.
                    registeredRecordResVos.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
                    his = registeredRecordResVos.get(0);

                    log.info("his:"+ JSON.toJSONString(his));

                    // With no open order, the latest registration fills the answer, and type OK is
                    // returned with the recent list.
                    if(order ==null){


                        data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                        data.setCardNo(his.getCardNo());
                        data.setDeptName(his.getDeptName());
                        data.setDoctorName(his.getDoctName());
                        data.setDiagnose(his.getDiagnose());
                        data.setRegisteredRecords(registeredRecordResVos);
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);


                    }else{
                        // An unpaid order is returned for payment with its ids, before any
                        // admission check.
                        if(OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())){//待支付
                            data.setOrderId(order.getXId());
                            data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
                            data.setDealSeq(order.getDealSeq());
                            data.setMerchantSeq(order.getMerchantId());
                            return BaseResponse.success(data);
                        }
                        AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(),order.getXId() );
                        if(null ==admission){
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);
                        }
                        log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));

                        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
                        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
                        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
                        if(admission==null){

                            data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                            data.setCardNo(his.getCardNo());
                            data.setDeptName(his.getDeptName());
                            data.setDoctorName(his.getDoctName());
                            data.setDiagnose(his.getDiagnose());
                            data.setRegisteredRecords(registeredRecordResVos);
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);

                        }
                        // An active visit returns order, admission and the doctor IM account;
                        // getImAccounts with EHOS_DOCTOR leaves the patient account unset.
                        if(inConsult|| toBeReceive|| isWaitAdmission) {//待接诊或问诊中
                            data.setOrderId(order.getXId());
                            data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
                            data.setAdmId(admission.getXId());
                            ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR", admission.getDoctorId());
                            data.setDocImAccount(imAccountVo.getDocImAccount());
                            data.setPatImAccount(imAccountVo.getPatImAccount());
                        }else{

                            data.setRegDate(DateUtils.stringToFullDateUtil(his.getRegDate()));
                            data.setCardNo(his.getCardNo());
                            data.setDeptName(his.getDeptName());
                            data.setDoctorName(his.getDoctName());
                            data.setDiagnose(his.getDiagnose());
                            data.setRegisteredRecords(registeredRecordResVos);
                            data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                            return BaseResponse.success(data);
                        }
                    }
                    log.info("确认就诊卡后做资格确认data: {}", JSON.toJSONString(data));
                }
                return BaseResponse.success(data);
            } else {


                // Without a HIS link, or for HOS, the same order and admission decisions are made
                // without registration data.
                log.info("查询的复诊调用his的地址为空，检查数据库确认该医院是否对接his");
                if(order ==null){
                    data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                    return BaseResponse.success(data);
                }else{
                    if(OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())){//待支付
                        data.setOrderId(order.getXId());
                        data.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
                        data.setDealSeq(order.getDealSeq());
                        data.setMerchantSeq(order.getMerchantId());
                        return BaseResponse.success(data);
                    }
                    AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(),order.getXId());
                    if(null ==admission){
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                    log.info("确认就诊卡后做资格确认admission: {}", JSON.toJSONString(admission));
                    boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
                    boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
                    boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
                    if(admission==null){
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                    if(inConsult|| toBeReceive|| isWaitAdmission) {//待接诊或问诊中
                        data.setOrderId(order.getXId());
                        data.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
                        data.setAdmId(admission.getXId());
                        ImAccountVo imAccountVo = getImAccounts(admission.getXId(), "EHOS_DOCTOR", admission.getDoctorId());
                        data.setDocImAccount(imAccountVo.getDocImAccount());
                        data.setPatImAccount(imAccountVo.getPatImAccount());
                    }else{
                        data.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
                        return BaseResponse.success(data);
                    }
                }
                log.info("确认就诊卡后做资格确认data: {}", JSON.toJSONString(data));
                return BaseResponse.success(data);
            }
        }else{
            return BaseResponse.error("查询个人信息医生出错");
        }
    }

    /**
     * Reports how far an in-progress visit can still be extended; other statuses return success
     * without data. Remaining minutes are truncated, and timeMax is servTime minus those minutes,
     * minus one more unless they are zero. Example: servTime 30 with 12.5 minutes left gives 12
     * and timeMax 17; with 0.4 minutes left it gives 0 and timeMax 30. msgMax is totalNum minus
     * currentNum, and timeDelayMax is always 2.
     */
    @Override
    public BaseResponse<TimeDelayQueryRespVO> timeDelayQuery(TimeDelayQueryReqVO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        if (orderEntity == null) {
            return BaseResponse.error("订单记录不存在");
        }

        QueryNewestOrderorAdmDTO queryDto = new QueryNewestOrderorAdmDTO();
        BeanUtils.copyProperties(admission, queryDto);


        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            TimeDelayQueryRespVO data = new TimeDelayQueryRespVO();
            data.setAdmId(admission.getXId());

            data.setMsgCurrent(admission.getCurrentNum());
            data.setTimeDelayCurrent(admission.getExtendTimes()); //目前已延长的时间

            Integer maxTimeDelay = queryMaxTimeDelay(admission,orderEntity);
            if(maxTimeDelay == null){
                return BaseResponse.error("查询该医院无服务配置信息");
            }
            long timeCurrent = (admission.getEndTime().getTime() - System.currentTimeMillis())/1000/60;

            // timeCurrent is sent in milliseconds, while timeMax is in minutes.
            data.setTimeCurrent(admission.getEndTime().getTime() - System.currentTimeMillis());//当前服务剩余时间

            data.setStatusDesc(AdmissionStatusEnum.IN_CONSULTATION.getDesc());

            data.setMsgMax(admission.getTotalNum() - admission.getCurrentNum());

            //向下取整
            if(timeCurrent == 0){
                data.setTimeMax(maxTimeDelay - (int) (timeCurrent));//还可追加的时间
            }else {
                data.setTimeMax(maxTimeDelay - (int) (timeCurrent)-1);//还可追加的时间
            }

            data.setTimeDelayMax(2);//目前表示可以后续延时多久

            return BaseResponse.success(data);
        } else {
            return BaseResponse.success();
        }
    }

    //查询最大服务时长
    private Integer queryMaxTimeDelay(AdmissionEntity admission,OrderEntity orderEntity) {
        // Looks up the configuration for the admission's doctor, organ and service code, adding
        // the order's department only for NOS. Returns its servTime, or null when no row matches.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(admission.getDoctorId());
        wrapperEntity.setOrganId(admission.getOrganId());
        if(ServiceTypeEnum.HOS.getValue().equals(admission.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if(ServiceTypeEnum.NOS.getValue().equals(admission.getServType())){
            wrapperEntity.setDeptId(orderEntity.getDeptId());
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        log.info("wrapperEntity:{}"+ JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if(null==inquiryServiceConfigEntity){
            return null;
        }
        log.info("inquiryServiceConfigEntity:{}"+inquiryServiceConfigEntity.toString());
        return inquiryServiceConfigEntity.getServTime();
    }

    /**
     * Extends a consultation in progress by minutes and messages. It allows at most two
     * extensions, currentNum plus the increase may not exceed totalNum, and the minutes may not
     * exceed servTime. After a one-row update it sends the IM delay message, reschedules the
     * three-minute reminder and applies the acceptance ten-minute rule. Example: totalNum 20,
     * currentNum 15 and msgIncrease 6 gives 21 and is rejected.
     */
    @Override
    public BaseResponse<String> timeDelayUpdate(TimeDelayUpdateReqVO param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (admission == null) {
            return BaseResponse.error("就诊记录不存在");
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        if (orderEntity == null) {
            return BaseResponse.error("订单记录不存在");
        }
        // Team visits on their second extension pass the key admId plus "_YSYS"; when addLockNew
        // returns true, the request fails.
        if (DoctorTypeEnum.TEAM.getValue().equals(admission.getDoctorType()) && admission.getExtendTimes() != null && admission.getExtendTimes() == 1) {
            String redisKey = param.getAdmId() + "_YSYS";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {
                log.info("延长次数已经达到上限，延时失败");
                return BaseResponse.error("延长次数已经达到上限，延时失败");
            }
        }
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            // 如果延长次数大于等于2次，提示已经无剩余诊疗次数
            if (admission.getExtendTimes() != null && admission.getExtendTimes() >= 2) {
                return BaseResponse.error("延长次数已经达到上限，延时失败");
            }
            if (admission.getCurrentNum() + param.getMsgIncrease() > admission.getTotalNum()) {
                return BaseResponse.error("延长的消息条数超过医生单次服务的最大消息条数，延长失败");
            }
            Integer maxTimeDelay = queryMaxTimeDelay(admission, orderEntity);
            if (maxTimeDelay == null) {
                return BaseResponse.error("查询该医院无服务配置信息");
            }
            if (maxTimeDelay < param.getTimeIncrease()) {
                return BaseResponse.error("延长的时间超过医生单次服务的最长时间，延长失败");
            }

            // The end time moves before the check below, but nothing is stored if that check
            // rejects the request.
            admission.setEndTime(DateUtils.dateAddMinutes(admission.getEndTime(), param.getTimeIncrease()));
            // When currentNum is 0 and no messages are added, an extension of minutes alone is
            // rejected.
            if (admission.getCurrentNum() == 0 && param.getMsgIncrease() == 0 && param.getTimeIncrease() > 0) {
                return BaseResponse.error("该咨询消息条数已用完，不能单独延长咨询时间，请设置延长条数");
            }
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            // pauseTime accumulates now minus the new end time, a negative amount while the end
            // lies ahead. Moving the end to 20 minutes from now subtracts 1,200,000 milliseconds.
            Long pauseTime = (admission.getPauseTime() == null ? 0 : admission.getPauseTime()) + (System.currentTimeMillis() - admission.getEndTime().getTime());
            admission.setPauseTime(pauseTime);
            // extendTimes goes from null to 1, otherwise up by one. currentNum grows by the
            // message increase, which timeDelayQuery later subtracts from totalNum.
            admission.setExtendTimes(admission.getExtendTimes() == null ? 1 : admission.getExtendTimes() + 1);
            admission.setCurrentNum(admission.getCurrentNum() + param.getMsgIncrease());
            if (admissionMapper.update(admission) > 0) {
                iMInformService.delay(admission.getXId(), param.getDoctorId());
                this.inquiryEndPrePush(param.getAdmId());
                Date nowDate = new Date();
                // Same rule as acceptance: under 600 seconds no reminder, exactly 600 sends it
                // now, more queues a type 6 delayed task for the order.
                int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
                if (i < 600) {
                    log.info("延时时间小时10分钟不推送");
                    return BaseResponse.success("延时成功");
                } else if (i == 600) {
                    iMInformService.tenMinutesBeforeEnd(admission.getXId());
                    umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admission.getXId());
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                } else {
                    log.info("未到10分钟放入对列");
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    orderTaskVo.setId(admission.getOrderId());
                    orderTaskVo.setType(6);
                    orderSender.sendDelay(orderTaskVo);
                }
                return BaseResponse.success("延时成功");
            }
            return BaseResponse.error("延长失败,请稍候重试");
        } else {
            return BaseResponse.error("不可延长的就诊状态");
        }
    }

    /**
     * Patient ends a visit in progress: end time now, FINISH_APPLY, and patientFinish set to
     * STATUS_VALID. The admission must exist. The order event is sent whether or not the update
     * changed a row. The IM message, pushes and success response follow only a changed row, and
     * the response data is the FINISH_APPLY value as text.
     */
    @Override
    public BaseResponse<String> patientEndAdm(PatientEndAdmReqVO reqVO) {
        AdmissionEntity admission = admissionMapper.findById(reqVO.getAdmId());
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("不是可以结束的就诊状态");
        }
        admission.setEndTime(new Date());
        admission.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        admission.setPatientFinish(CommonConstants.STATUS_VALID);
        final Integer count = admissionMapper.update(admission);
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));
        if (count > 0) {
            iMInformService.patientEndAdm(reqVO.getAdmId());
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    OrderEntity orderEntity = getOrderById(admission.getOrderId());
                    // 问诊结束推送消息给患者
                    smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(), orderEntity.getServType());
                    alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(), orderEntity.getPatientId(), admission.getXId(),orderEntity.getServType());
                }
            });
            umAppPushService.onlineCompletionAppPush(admission.getXId());
            return BaseResponse.success(AdmissionStatusEnum.FINISH_APPLY.getValue().toString());
        }
        return BaseResponse.error("更新就诊记录失败");
    }

    /**
     * Fetches the IM history and marks which to-do messages may be edited. A null response or null
     * data gives an empty list, and a failed response returns its message. For service type 7,
     * system messages with businessCode "order" get canEdit 1, or 2 when the linked record's
     * canEdit is 2. For other service types every message gets 2. One admission query runs per
     * message, and duplicates are removed last.
     */
    @Override
    public BaseResponse<List<IMMsgResultVO>> getAllMsgContent(IMQueryMsgReqVO reqVO) {

        log.info("同步会话消息入参{}", JSON.toJSONString(reqVO));
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
        log.info("同步会话消息出参{}", JSON.toJSONString(listBaseResponse));
        if (listBaseResponse == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        if (!listBaseResponse.isSuccess()) {
            log.info("imSyncMsgClient.queryImMsg: {}", JSON.toJSONString(listBaseResponse));
            return BaseResponse.error(listBaseResponse.getMsg());
        }
        //查询聊天结果为空，直接返回成功
        if (listBaseResponse.getData() == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        // 对结果集进行处理
        List<IMMsgResultVO> imMsgResultVOList = listBaseResponse.getData().stream().map(imSingleMsgResultVO -> {
            IMMsgResultVO imMsgResultVO = new IMMsgResultVO();
            BeanUtils.copyProperties(imSingleMsgResultVO, imMsgResultVO);
            return imMsgResultVO;
        }).collect(Collectors.toList());
        // 判断该会话是否能修改
        for (IMMsgResultVO imMsgResultVO : imMsgResultVOList) {
            String appointmentId = imMsgResultVO.getAppointmentId();
            // appointmentId must name an existing admission, since its service type is read
            // directly and compared as an int.
            AdmissionEntity admission = admissionMapper.findById(appointmentId);
            // 服务类型为7时按待办状态判断
            if (admission.getServType() == 7) {
                String msgType = imMsgResultVO.getMsgType();
                String msgContent = imMsgResultVO.getMsgContent();
                //取出待办，判断状态
                if ("system".equals(msgType)) {
                    // System message content must be JSON object text; its admissionId can differ
                    // from the message's own appointmentId.
                    JSONObject jsonObject = JSON.parseObject(msgContent);
                    String businessCode = jsonObject.getString("businessCode");
                    if ("order".equals(businessCode)) {
                        // 如果是 order 类型的消息，可以进行后续操作
                        String admId = jsonObject.getString("admissionId");
                        imMsgResultVO.setCanEdit(1);
                        // 根据病历判断待办是否可编辑
                        AdmissionEntity admissionEntity = admissionMapper.findById(admId);
                        if (Objects.nonNull(admissionEntity)) {
                            PatientMedicalRecordEntity recordEntity = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
                            if (!ObjectUtils.isEmpty(recordEntity)) {
                                if (recordEntity.getCanEdit() != null && recordEntity.getCanEdit() == 2) {
                                    imMsgResultVO.setCanEdit(2);
                                }
                            }
                        }
                    }
                }
            } else {
                imMsgResultVO.setCanEdit(2);
            }
        }
        imMsgResultVOList = removeDuplicateTimeStamps(imMsgResultVOList);

        return BaseResponse.success(imMsgResultVOList);
    }


    /**
     * Drops later messages whose timestamp and content both match an earlier one, keeping input
     * order. Example: two "hello" messages with the same timestamp leave one, while the same text
     * at two timestamps keeps both.
     */
    public static List<IMMsgResultVO> removeDuplicateTimeStamps(List<IMMsgResultVO> list) {
        Set<String> seen = new LinkedHashSet<>();
        List<IMMsgResultVO> uniqueList = new ArrayList<>();

        for (IMMsgResultVO vo : list) {
            // 使用 timeStamp 和 msgContent 作为唯一键
            String key = vo.getTimeStamp() + ":" + vo.getMsgContent();
            if (!seen.contains(key)) {
                seen.add(key);
                uniqueList.add(vo);
            }
        }

        return uniqueList;
    }

    /**
     * Returns the IM history as delivered, copying msgId out of each message's JSON content when
     * present and non-empty. The response must be non-null. Content that is not JSON, or is empty,
     * is skipped silently and keeps its original msgId.
     */
    @Override
    public BaseResponse<List<IMSingleMsgResultVO>> getAllMsgContentNew(IMQueryMsgReqVO reqVO) {

        log.info("同步会话消息入参" + JSON.toJSONString(reqVO));
        BaseResponse<List<IMSingleMsgResultVO>> listBaseResponse = imSyncMsgClient.queryImMsg(reqVO);
        log.info("同步会话消息出参" + JSON.toJSONString(listBaseResponse));
        if (!listBaseResponse.isSuccess()) {
            log.info("imSyncMsgClient.queryImMsg: " + listBaseResponse.toString());
            return BaseResponse.error(listBaseResponse.getMsg());
        }
        //查询聊天结果为空，直接返回成功
        if (listBaseResponse.getData() == null) {
            return BaseResponse.success(new ArrayList<>());
        }
        // 对结果集进行处理
        List<IMSingleMsgResultVO> imMsgResultVOList = listBaseResponse.getData();
        for (IMSingleMsgResultVO imSingleMsgResultVO : imMsgResultVOList) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(imSingleMsgResultVO.getMsgContent());
                if (jsonObject.get("msgId") != null && StringUtils.isNotEmpty(jsonObject.get("msgId").toString())) {
                    String msgId = jsonObject.get("msgId").toString();
                    imSingleMsgResultVO.setMsgId(msgId);
                }
            } catch (Exception e) {
            }
        }
        log.info("查询到结果为:{}" + imMsgResultVOList.toString());
        return BaseResponse.success(imMsgResultVOList);
    }

    /**
     * A null result is an error. A code of "0" is treated as failure and returns its message;
     * otherwise the login data is returned.
     */
    @Override
    public BaseResponse<?> querySdkLogin(IMQueryUserLoginReqVO reqVO) {
        BaseResponse<IMQueryUserLoginRspVO> imSysResult = imApiFeignClient.queryUserLogin(reqVO);
        if (imSysResult == null) {
            return BaseResponse.error("查询IM登录状态失败");
        }
        if ("0".equals(imSysResult.getCode())) {
            return BaseResponse.error(imSysResult.getMsg());
        }
        return BaseResponse.success(imSysResult.getData());
    }

    /**
     * Saves the consultation summary once. An existing summary returns code "-1" with a note. Team
     * visits also pass the key admId plus "_ZLYJ", and when addLockNew returns true it returns
     * success with the note. The IM message goes out only when the mapper reports changed rows. A
     * missing admission skips both checks.
     */
    @Override
    public ResultData<Object> medicalOpinion(MedicalOpinionDto param) {
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        if (Objects.nonNull(admissionEntity) && StringUtils.isNotEmpty(admissionEntity.getMedicalOpinion())) {
            return new ResultData(true, "操作成功", "-1", "该患者已开过咨询小结");
        }
        if (Objects.nonNull(admissionEntity) && Objects.equals(DoctorTypeEnum.TEAM.getValue(), admissionEntity.getDoctorType())) {
            String redisKey = param.getAdmId() + "_ZLYJ";
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if (flag) {
                log.info("该患者已开过咨询小结");
                return new ResultData().success("该患者已开过咨询小结");
            }
        }
        Integer integer = admissionMapper.medicalOpinion(param);
        if (integer > 0) {
            iMInformService.medicalOpinion(param.getAdmId());
        }
        return new ResultData().success();
    }

    /**
     * Patient checks in for a scheduled visit, allowed only inside the booked time window;
     * otherwise AdmissionException is thrown. The wait time is written through updateById, and the
     * status is set to TO_BE_RECEIVED in a separate update. Notifications run on the executor, and
     * the current status is not checked here. The final locals are what the anonymous task
     * captures.
     */
    @Override
    public void patientAdmission(final PatientAdmissionVoReq patientAdmissionVoReq) throws AdmissionException {
        final OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        final AdmissionEntity admissionEntity = admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        boolean isCanAdmission = isCanAdmission(orderEntity);
        if (!isCanAdmission) {
            throw new AdmissionException("未到候诊时间，无法进行候诊报到");
        }
        // 更新候诊时间
        admissionEntity.setConvertWaitTime(new Date());
        admissionMapper.updateById(admissionEntity);
        // 更新问诊状态为待接诊
        admissionMapper.updateAdmissionStatusById(patientAdmissionVoReq.getAdmId(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue(), null);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 推送就诊卡
                imInformService.waitingReportPushPatientCard(patientAdmissionVoReq.getAdmId());
                // 推送候诊报到消息
                imInformService.patientAdmissionSendImMessage(patientAdmissionVoReq.getAdmId());
                // 推送提示医生患者已成功申请问诊
                aliSmsPushService.onlineVisitsApplicationSuccessfulAliSmsPush(orderEntity.getDoctorId(), orderEntity.getPatientId(), patientAdmissionVoReq.getAdmId());
                umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderEntity.getPatientId(), orderEntity.getDoctorId(), orderEntity.getHospitalId(), patientAdmissionVoReq.getAdmId(),orderEntity.getAppCode());
                // 推送goeasy消息，新订单可接单
                goEasyPushService.newOrderToReceive(admissionEntity.getXId());
            }
        });
    }


    /**
     * Patient confirms a visit in progress within its booked window, and consultationStatus is
     * written as CONSULTATION_NOT_CONFIRMED with a fresh update time. The order is loaded before
     * the null check, and an order without schedule data fails inside isCanAdmission.
     */
    @Override
    public BaseResponse<String> patientStartConsultation(PatientAdmissionVoReq patientAdmissionVoReq) throws AdmissionException {
        log.info("患者开始问诊:{}"+ JSON.toJSONString(patientAdmissionVoReq));
        AdmissionEntity admission = admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        if (null == admission) {
            log.info("患者开始问诊  未查询到就诊记录  问诊失败");
            return BaseResponse.error("未查询到就诊记录 ，确认问诊失败");
        }
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus())) {
            log.info("患者开始问诊,状态不为IN_CONSULTATION 进行中"+admission.toString());
            return BaseResponse.error("当前状态不为进行中，无法进行问诊确认");
        }

        boolean isCanAdmission=isCanAdmission(orderEntity);
        if (!isCanAdmission){
            log.info("未到候诊时间，无法进行候诊报到");
            return BaseResponse.error("未到候诊时间，无法进行问诊确认");

        }
        log.info("修改问诊确认状态"+admission.toString());
        admission.setConsultationStatus(ConsultationStatusEnum.CONSULTATION_NOT_CONFIRMED.getValue());
        admission.setXUpdateTime(new Date());
        admissionMapper.update(admission);
        return BaseResponse.success("确认问诊成功");
    }
    /**
     * True only when now lies strictly between the schedule start and end, each built from the
     * yyyy-MM-dd date, the HH:mm time and ":00". Example: 08:00 to 12:00 with now 09:15 gives
     * true, while exactly 08:00:00.000 gives false. The schedule date must be set, and unparsable
     * times make convertStrToDate return null, which fails at getTime.
     */
    private boolean isCanAdmission(OrderEntity orderEntity){

        Date admissionStartTime =null;
        Date admissionEndTime=null;


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String scheduleDate=simpleDateFormat.format(orderEntity.getScheduleDate());
        admissionStartTime=convertStrToDate(scheduleDate+" "+orderEntity.getScheduleStartTime()+":00");
        admissionEndTime=convertStrToDate(scheduleDate+" "+orderEntity.getScheduleEndTime()+":00");
        log.info("预约时间：开始时间{},结束时间{}",admissionStartTime,admissionEndTime);
        if( (admissionStartTime.getTime()<System.currentTimeMillis())
                && (admissionEndTime.getTime()>System.currentTimeMillis())){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text. A parse failure prints the stack trace and returns null.
     * The formatter is created per call, so no instance is shared between threads.
     */
    private Date convertStrToDate(String dateStr){
        try {
            SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sDateFormat.parse(dateStr);
            return date;
        }catch (Exception px){
            px.printStackTrace();
            return null;
        }
    }


    //19950926
    //将日期转换格式
    public static String dataParse(String data){
        //截取
        String birthDate = data.substring(6,14);
        //将日期进行拼接
        if (null != birthDate){
            // Dashes are inserted at index 6 before index 4, so the first insert does not shift
            // the second position: ABCDEFGH becomes ABCDEF-GH, then ABCD-EF-GH. The input must be
            // at least 14 characters long for the substring of characters 7 to 14.
            StringBuffer stringBuffer = new StringBuffer(birthDate);
            stringBuffer.insert(6,"-");
            stringBuffer.insert(4,"-");
            birthDate = stringBuffer.toString();
        }
        return birthDate;
    }

    /**
     * Patient returns a registration. Free orders skip the payment refund; paid orders request it
     * first, and only a present, unsuccessful response stops the flow, so a null response
     * continues. Both paths then restore one slot on the schedule, mark the order REFUNDED, set
     * the admission RETIRED with a remark and publish the order event. The admission must exist,
     * and its status is not checked.
     */
    @Override
    public BaseResponse<String> patientBackSource(PatientAdmissionVoReq patientAdmissionVoReq) {
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        log.info("orderEntity{}",JSON.toJSONString(orderEntity));
        if (null == orderEntity) {
            log.error("=======未查询到改订单=======就诊id" + patientAdmissionVoReq.getAdmId());
            return BaseResponse.error("未查询到订单");
        }
        AdmissionEntity admissionEntity=admissionMapper.findById(patientAdmissionVoReq.getAdmId());
        //判断支付订单的金额
        if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO)==0){

            if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
                QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
                ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
                // The schedule id is parsed as long, so it must be numeric text; the count goes
                // back only when the schedule row exists.
                scheduleRecordEntity.setId(Long.valueOf(orderEntity.getScheduleId()));
                queryWrapper.setEntity(scheduleRecordEntity);
                ScheduleRecordEntity scheduleOne = scheduleRecordMapper.selectOne(queryWrapper);
                if (null != scheduleOne) {
                    scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
                }
            }
            //修改订单状态
            orderService.updateStatusById(orderEntity.getXId(), OrderStatusEnum.REFUNDED.getValue());
            //im退号
            imInformService.patientZeroCancel(patientAdmissionVoReq.getAdmId());


            admissionEntity.setStatus(AdmissionStatusEnum.RETIRED.getValue());
            admissionEntity.setXRemark("患者退号");
            admissionEntity.setMessage("患者退号");

            admissionMapper.update(admissionEntity);

            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
            return BaseResponse.success("退号成功");
        }

        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(orderEntity.getXId());
        BaseResponse baseResponse =payCallBackService.refundCalls(requestRefundVo);
        if (Objects.nonNull(baseResponse)&&!baseResponse.isSuccess()){
            return BaseResponse.error("退款失败");
        }
        if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
            QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setId(Long.valueOf(orderEntity.getScheduleId()));
            queryWrapper.setEntity(scheduleRecordEntity);
            ScheduleRecordEntity scheduleOne = scheduleRecordMapper.selectOne(queryWrapper);
            if (null != scheduleOne) {
                scheduleRecordMapper.addAvailableCount(scheduleOne.getId());
            }
        }
        //修改订单状态
        orderService.updateStatusById(orderEntity.getXId(), OrderStatusEnum.REFUNDED.getValue());
        admissionEntity.setStatus(AdmissionStatusEnum.RETIRED.getValue());
        admissionEntity.setXRemark("患者退号");
        admissionEntity.setMessage("患者退号");
        admissionMapper.update(admissionEntity);
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
        // Paid returns send the IM message and the mini-program refund pushes asynchronously; free
        // returns send only the zero-fee IM message, synchronously.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                imInformService.patientBackSource(patientAdmissionVoReq.getAdmId());
                smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),patientAdmissionVoReq.getAdmId(), orderEntity.getServType());
                //支付宝小程序退号推送
                alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),patientAdmissionVoReq.getAdmId(), orderEntity.getServType() );
            }
        });
        return BaseResponse.success("退号成功");
    }


    /**
     * Marks an existing admission FINISH_APPLY_REVIEWED whatever its current status; exactly one
     * updated row counts as success.
     */
    @Override
    public BaseResponse<String> updateStatusByReview(String admid) {
        AdmissionEntity admissionEntity =getAdmissionEntityById(admid);
        if (null==admissionEntity){
            return BaseResponse.error("不存在该订单");
        }
        Integer flag= admissionMapper.updateStatusByAdmId(admid, AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        if (flag==1){
            return BaseResponse.success("更新状态成功");
        }
        return BaseResponse.error("更新状态失败！");
    }

    /**
     * Timeout handler for a visit in progress. Confirmed consultations are left unchanged; others
     * become FINISH_TIME_OUT and the patient is notified. Every path returns success, including
     * other statuses and an update that changed no row. The admission must exist and carry a
     * consultation status.
     */
    @Override
    public BaseResponse<String> updateStatusForTimeOut(String admId) {

        AdmissionEntity admissionEntity =admissionMapper.findById(admId);
        OrderEntity orderEntity =orderMapper.findByAdmId(admId);
        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())){

            if (admissionEntity.getConsultationStatus().equals(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue())){
                return BaseResponse.success();
            }

            Integer flag= admissionMapper.updateStatusByAdmId(admId,AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            if(flag==1){
                //超时结束推送im
                imInformService.expiredFinish(admId);
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        //超时结束推送小程序
                        smallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(), admissionEntity.getServType());
                        alipaySmallProgramPushService.onlineVisitsProgramCompletionPush(orderEntity.getDoctorName(),orderEntity.getPatientId(),admissionEntity.getXId(), admissionEntity.getServType());

                        log.info("++++++超时结束APP给患者消息推送++++++");
                        //超时结束APP给患者消息推送
                        umAppPushService.onlineCompletionAppPush(admissionEntity.getXId());
                    }});

                    return BaseResponse.success();
                }
        }

        return BaseResponse.success();
    }

    /**
     * Asks the doctor working service whether a doctor offers a service. HOS, BMMZ and NOS map to
     * their codes, and any other type sends an empty code. Department, doctor and organ ids must
     * be numeric text. A false answer gives an error with an empty message, and the answer must be
     * non-null.
     */
    @Override
    public BaseResponse<String> doctorServiceCheck(RequestDoctorServiceCheckVo vo) {
        if (StringUtils.isEmpty(vo.getDoctorId())){
            return BaseResponse.error("传入的医生id为空");
        }
        String serviceCode="";
        if (ServiceTypeEnum.HOS.getValue().equals(vo.getServType())){
            serviceCode= ServiceTypeEnum.HOS.getCode();
        }

        if (ServiceTypeEnum.BMMZ.getValue().equals(vo.getServType())){
            serviceCode=ServiceTypeEnum.BMMZ.getCode();
        }

        if (ServiceTypeEnum.NOS.getValue().equals(vo.getServType())){
            serviceCode=ServiceTypeEnum.NOS.getCode();
        }

        ServiceCheckReqVo serviceCheckReqVo=new ServiceCheckReqVo();
        serviceCheckReqVo.setDeptId(Long.parseLong(vo.getDeptId()));
        serviceCheckReqVo.setDoctorId(Long.parseLong(vo.getDoctorId()));
        serviceCheckReqVo.setOrganId(Long.parseLong(vo.getOrganId()));
        serviceCheckReqVo.setServiceCode(serviceCode);
        log.info("serviceCheckReqVo"+JSON.toJSONString(serviceCheckReqVo));
        BaseResponse<Boolean> baseResponse= doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        log.info("baseResponse:{}"+baseResponse.getData().toString());
        log.info("baseResponse:{}"+JSON.toJSONString(baseResponse.getData()));

        if (false==baseResponse.getData()){
            return BaseResponse.error("");
        }
        return BaseResponse.success();
    }

    /**
     * Management detail: the mapper's record plus the URLs of all pictures attached to its medical
     * record, set only when the picture list is non-null. The detail must exist, since its record
     * id is read.
     */
    @Override
    public ResMgrWebAdmissionDetailInfoVo getMgrWebAdmissionDetailInfo(ReqMgrWebAdmissionDetailInfoVo reqMgrWebAdmissionDetailInfoVo) {

        log.info("输入参数：{}",reqMgrWebAdmissionDetailInfoVo.toString());
        ResMgrWebAdmissionDetailInfoVo mgrWebAdmissionDetailInfo = admissionMapper.getMgrWebAdmissionDetailInfo(reqMgrWebAdmissionDetailInfoVo);
        log.info("获取到的就诊记录详情：{admissionMapper.getMgrWebAdmissionDetailInfo}",
                mgrWebAdmissionDetailInfo.toString());
        List<PatientMedicalPictureEntity> allPatientMedicalPictureList = medicalPictureMapper.findByRecordIdAllPatientMedicalPicture(mgrWebAdmissionDetailInfo.getMedicalRecordId());
        log.info("获取到的就诊附件资料信息：{medicalPictureMapper.findByRecordIdAllPatientMedicalPicture}",
                allPatientMedicalPictureList.toString());

        List<String> pictureList =new ArrayList<>();

        if (null != allPatientMedicalPictureList){
            for (PatientMedicalPictureEntity pictureEntity:allPatientMedicalPictureList){
                pictureList.add(pictureEntity.getPicUrl());
            }
            mgrWebAdmissionDetailInfo.setAdmissionPictureList(pictureList);
        }
        log.info("返回数据：{}",mgrWebAdmissionDetailInfo.toString());
        return mgrWebAdmissionDetailInfo;
    }

    /**
     * @Description //管理后台运营平台 查询就诊列表
     */
    @Override
    public ResMgrWebAllScheduleAdmissionVo getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo) {


        // 根据医院机构标识 查询 进行his医院id转换
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.
                getInternetHospitalInfo(reqMgrWebScheduleAdmissionVo.getOrganId(), projProperties.getInternetHospitalUrl());
        // Management list. The organ id is replaced by its related organ id when the internet
        // hospital record has one, and that record must be non-null. PageHelper pages only the
        // next query, so getMgrWebScheduleAdmission is paged while the finished count afterwards
        // covers every row matching the same filter.
        if (StringUtils.isNotBlank(internetHospitalEntity.getRelOrganId())){
            reqMgrWebScheduleAdmissionVo.setOrganId(internetHospitalEntity.getRelOrganId());
        }

        log.info("查询参数：{}", reqMgrWebScheduleAdmissionVo.toString());
        PageHelper.startPage(reqMgrWebScheduleAdmissionVo.getPageNum(), reqMgrWebScheduleAdmissionVo.getPageSize());//进行分页
        Page<ResMgrWebScheduleAdmissionVo> mgrWebScheduleAdmissionList = admissionMapper.getMgrWebScheduleAdmission(reqMgrWebScheduleAdmissionVo);

        log.info("就诊记录：{}", mgrWebScheduleAdmissionList.toString());

        PageResult<ResMgrWebScheduleAdmissionVo> pageResult = new PageResult();
        // The long total is narrowed to int for PageResult.
        pageResult.setTotal(Long.valueOf(mgrWebScheduleAdmissionList.getTotal()).intValue());
        pageResult.setContent(mgrWebScheduleAdmissionList.getResult());

        //查询就诊状态为已完成的总条数
        Integer totalFinishAdmissionAccount = admissionMapper.getMgrWebScheduleAdmissionFinshedAccount(reqMgrWebScheduleAdmissionVo);
        log.info("就诊状态为已完成的总条数：{}", totalFinishAdmissionAccount.toString());

        ResMgrWebAllScheduleAdmissionVo resMgrWebAllScheduleAdmissionVo = new ResMgrWebAllScheduleAdmissionVo();
        resMgrWebAllScheduleAdmissionVo.setGetMgrWebScheduleAdmissionVoRes(pageResult);
        resMgrWebAllScheduleAdmissionVo.setTotalFinishAdmission(totalFinishAdmissionAccount);
        log.info("返回数据：{}", resMgrWebAllScheduleAdmissionVo.toString());
        return resMgrWebAllScheduleAdmissionVo;
    }


    //根据主键id查询订单
    private OrderEntity getOrderById(String id) {
        // Order by primary key through entity-match getOne; null when absent.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    //根据主键id查询就诊记录
    private AdmissionEntity getAdmissionEntityById(String id) {
        // Admission by primary key through entity-match getOne; null when absent.
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntityWrapper = new AdmissionEntity();
        admissionEntityWrapper.setXId(id);
        queryWrapper.setEntity(admissionEntityWrapper);
        AdmissionEntity admissionEntity = baseInquiryAdmissionService.getOne(queryWrapper);
        if (null == admissionEntity) {
            return null;
        }
        return admissionEntity;
    }

    //根据订单id查询就诊记录
    private AdmissionEntity getAdmissionEntityByOrderId(String orderId) {
        // Admission by order id. getOne has no limit here, so it throws if several admissions
        // share the order.
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntityWrapper = new AdmissionEntity();
        admissionEntityWrapper.setOrderId(orderId);
        queryWrapper.setEntity(admissionEntityWrapper);
        AdmissionEntity admissionEntity = baseInquiryAdmissionService.getOne(queryWrapper);
        if (null == admissionEntity) {
            return null;
        }
        return admissionEntity;
    }

    /**
     * @Description //患者申请退款待接诊
     * @Param [patientAdmissionVoReq]
     **/
    @Override
    public BaseResponse<String> patientRefund(PatientAdmissionVoReq patientAdmissionVoReq) {

        //查询就诊记录
        AdmissionEntity admissionEntity = admissionMapper.findById(patientAdmissionVoReq.getAdmId());

        // Patient cancels a visit still waiting to be received. Both rows must exist, and the
        // status must be TO_BE_RECEIVED. Paid orders first cancel the HIS registration when a
        // patient number exists, then request the payment refund; zero-amount orders skip both.
        // The admission then becomes TO_BE_RECEIVED_REFUND, and exactly one row must update before
        // the IM message and order event.
        log.info("就诊记录为:{}" + JSON.toJSONString(admissionEntity));

        if (null == admissionEntity) {
            return BaseResponse.error("查询的就诊状态记录，退款失败");
        }
        //查询订单
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        log.info("订单记录为:{}" + JSON.toJSONString(orderEntity));
        if (null == orderEntity) {
            return BaseResponse.error("查询的订单记录为空，退款失败");
        }

        if (!admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            return BaseResponse.error("患者的状态不是待接诊,退款失败");
        }

        //支付金额为0时不做退款
        if (0 != orderEntity.getPayAmount().compareTo(new BigDecimal(0.0))) {
            //退号
            if (StringUtils.isNotBlank(admissionEntity.getPatientNumber()) && admissionEntity.getStatus() == 1) {
                // HIS cancellation runs only with a patient number and status value 1. A "0"
                // response code stops the refund.
                FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
                DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
                doCancelRegisterReqVo.setIsRefund("0");
                doCancelRegisterReqVo.setPatientNumber(admissionEntity.getPatientNumber());
                hisParam.setBody(doCancelRegisterReqVo);
                FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/fzOutpatient/doCancelRegister", hisParam, String.class);
                if (frontResponse.getCode().equals("0")) {
                    return BaseResponse.error("退号信息同步his失败");
                }
            }

            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderEntity.getXId());//订单id
            //执行退款操作
            BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
            // Only a present, unsuccessful refund response stops the flow; a null response
            // continues to the status change.
            if (Objects.nonNull(refundResponse) && !refundResponse.isSuccess()) {
                return BaseResponse.error("退款失败");
            }
            //阿里云开关消息
            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));
        }

        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
        }
        admissionEntity.setXUpdateTime(new Date());
        //修改就诊状态待接诊退款
        if (admissionMapper.update(admissionEntity) != 1) {
            return BaseResponse.error("修改就诊状态失败");
        }
        //推送im消息
        imInformService.patientRefund(patientAdmissionVoReq.getAdmId());
        //订单消息同步
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
        return BaseResponse.success("退款成功");

    }


    /**
     * @Description //重新候诊
     * @Param [admissionInfoParam]
     **/
    @Override
    public BaseResponse<String> toAdmAgain(AdmissionInfoParam admissionInfoParam) {
        // Puts a passed-number visit back in the queue. The status becomes TO_BE_RECEIVED, the
        // doctor record and patient card IM messages are sent, and the app push runs on the
        // executor once the order is found. The messages go out before the update count is
        // checked. A count of one then queues a delayed task of type 2 for the order id taken from
        // the request.
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionInfoParam.getAdmId());
        if (null == admissionEntity) {
            return BaseResponse.error("就诊记录不存在");
        }
        if (!AdmissionStatusEnum.PASSNUMBER.getValue().equals(admissionEntity.getStatus())) {
            return BaseResponse.error("该状态不能重新候诊");
        }
        Integer status = admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        iMInformService.doctorMedicalRecord(admissionEntity.getXId());
        imInformService.waitingReportPushPatientCard(admissionEntity.getXId());

        executor.submit(new Runnable() {
            @Override
            public void run() {

                QueryWrapper<OrderEntity> wrapper = new QueryWrapper<>();
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setXId(admissionEntity.getOrderId());
                wrapper.setEntity(orderEntity);
                //查询订单信息
                OrderEntity order = orderMapper.selectOne(wrapper);
                if (null == order) {
                    return;
                }
                //友盟app就诊接诊消息提醒
                umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(admissionEntity.getPatientId(), admissionEntity.getDoctorId(), admissionEntity.getOrganId(),
                        admissionEntity.getXId(), order.getAppCode());
            }
        });

        if (status == 1) {
            OrderTaskVo orderTaskVo = new OrderTaskVo();
            orderTaskVo.setId(admissionInfoParam.getOrderId());
            orderTaskVo.setType(2);
            orderSender.sendDelay(orderTaskVo);
            return BaseResponse.success(admissionEntity.getXId());
        } else {
            return BaseResponse.error("重新候诊失败");
        }
    }


    /**
     * @Description //医生过号接口
     * @Param [admissionInfoParam]
     **/
    @Override
    public BaseResponse<String> passNumber(AdmissionInfoParam admissionInfoParam) {
        //查询就诊和订单信息
        OrderAndAdmInfoVo orderAndAdmInfoVo = admissionMapper.getOrderAndAdmByAdmId(admissionInfoParam.getAdmId());
        if (null == orderAndAdmInfoVo) {
            return BaseResponse.error("就诊记录不存在");
        }
        //判断状态接诊中才允许过号
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(orderAndAdmInfoVo.getStatus())) {
            return BaseResponse.error("当前状态不支持过号");
        }

        log.info("orderAndAdmInfoVo{}",orderAndAdmInfoVo.toString());
        boolean equals = ServiceTypeEnum.NOS.getValue().equals(orderAndAdmInfoVo.getServType());
        boolean notEmpty = StringUtils.isNotEmpty(orderAndAdmInfoVo.getScheduleId());
        log.info("复诊:"+String.valueOf(equals));
        log.info("预约:"+String.valueOf(notEmpty));
        //复诊请求过号 并且订单为预约业务
        if (equals && notEmpty) {
            //修改就诊状态为过号
            admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER.getValue());
            // Both times are yyyy-MM-dd HH:mm:ss text; the schedule end is built from the schedule
            // date, the end time and ":00".
            String format = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String scheduleDate =
                    DateUtils.dateToString(orderAndAdmInfoVo.getScheduleTime(), "yyyy-MM-dd")
                            + " " + orderAndAdmInfoVo.getScheduleEnd() + ":00";
            boolean b = DateUtils.dateCompare(scheduleDate, format);
            log.info("当前时间:"+format);
            log.info("预约结束时间:"+scheduleDate);
            log.info("时间比较:"+b);
            if (b) {
                //HYT应用调用his取消接诊
                if ("HYT".equals(orderAndAdmInfoVo.getAppCode())) {
                    AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
                    admissionOrCancellationReqVo.setClinicCode(orderAndAdmInfoVo.getClinicCode());
                    admissionOrCancellationReqVo.setYnSee("0");
                    AdmissionOrCancellationResVo admissionOrCancellationResVo = hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
                    // A null HIS answer fails the request after the status has already become
                    // PASSNUMBER.
                    if (null == admissionOrCancellationResVo) {
                        log.info("取消接诊失败");
                        return BaseResponse.error("取消接诊失败");
                    }
                }
                //判断是否退款
                //总费用为空且支付金额为0时不做退款
                if (StringUtils.isEmpty(orderAndAdmInfoVo.getTotCost()) && orderAndAdmInfoVo.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                    // The zero-fee status needs both an empty total cost and a zero paid amount.
                    // Any other combination goes through the payment refund and then
                    // PASSNUMBER_REFUND.
                    admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());

                } else {
                    //执行退款动作,进行退款
                    RequestRefundVo requestRefundVo = new RequestRefundVo();
                    requestRefundVo.setOrderId(orderAndAdmInfoVo.getOrderId());
                    payCallBackService.refundCalls(requestRefundVo);
                    //修改就诊状态为过号退款
                    admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
                }
                // A settled pass returns the admission id without the queue task or the patient
                // notifications sent on the other path.
                return BaseResponse.success(admissionInfoParam.getAdmId());
            }

            //发送过号消息到队列
            OrderTaskVo orderTaskVo = new OrderTaskVo();
            orderTaskVo.setId(orderAndAdmInfoVo.getOrderId());
            orderTaskVo.setType(4);//医生过号
            orderSender.sendDelay(orderTaskVo);

            //发送推送消息
            smallProgramPushService.passNumber(admissionInfoParam.getAdmId(), orderAndAdmInfoVo.getHospitalId());
            //支付宝端推送
            alipaySmallProgramPushService.passNumber(admissionInfoParam.getAdmId(), orderAndAdmInfoVo.getHospitalId());
            //发送im消息
            imInformService.passNumberToPatient(admissionInfoParam.getAdmId());
            return BaseResponse.success(admissionInfoParam.getAdmId());
        } else {
            return BaseResponse.error("当前业务不支持过号");
        }

    }


    /**
     * @Description //查询订单费用及预约信息
     **/
    @Override
    public BaseResponse<ImmediateConsultationVo> getOrderInfo(AdmissionInfoParam admissionInfoParam) {
        // Returns the cost and schedule fields of one order for the payment page. The order id is
        // required, and the order must exist. payPrice is filled with the paid amount, as is
        // payAmount.
        if (StringUtils.isEmpty(admissionInfoParam.getOrderId())) {
            return BaseResponse.error("订单id不能为空");
        }
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setXId(admissionInfoParam.getOrderId());
        queryWrapper.setEntity(orderEntity);
        OrderEntity order = orderMapper.selectOne(queryWrapper);
        if (null == order) {
            return BaseResponse.error("订单不存在");
        }
        ImmediateConsultationVo immediateConsultationVo = new ImmediateConsultationVo();
        immediateConsultationVo.setPubCost(order.getPubCost()); //订单公费金额
        immediateConsultationVo.setOwnCost(order.getOwnCost()); //订单自费金额
        immediateConsultationVo.setTotCost(order.getTotCost()); //医保结算后的治疗费用总额
        immediateConsultationVo.setPayCost(order.getPayCost());// 支付金额
        immediateConsultationVo.setHospitalName(order.getHospitalName()); //医院名称

        immediateConsultationVo.setDocName(order.getDoctorName());//医生名称
        immediateConsultationVo.setDeptName(order.getDeptName());//科室名称
        immediateConsultationVo.setOrderId(admissionInfoParam.getOrderId()); //订单id
        immediateConsultationVo.setScheduleDate(DateUtils.dateToString(order.getScheduleDate(), "yyyy-MM-dd"));
        //预约时间
        immediateConsultationVo.setScheduleStartTime(order.getScheduleStartTime());//预约开始时间
        immediateConsultationVo.setScheduleEndTime(order.getScheduleEndTime());//预约结束时间
        immediateConsultationVo.setPayAmount(order.getPayAmount());//用户实际支付金额
        immediateConsultationVo.setPayPrice(order.getPayAmount());


        return BaseResponse.success(immediateConsultationVo);
    }

    @Override
    public BaseResponse<PatientMedicalRecordEntity> queryCaseRecord(QueryCaseRecordDTO param) {
        // 查询订单
        OrderEntity orderEntity = orderMapper.findById(param.getOrderNumber());
        if (null == orderEntity) {
            return BaseResponse.error("查询订单失败");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        if (null == patientEntity) {
            return BaseResponse.error("获取患者信息失败");
        }

        // 通过订单查询就诊记录，再查其病历
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(param.getOrderNumber());
        log.info("查询 admId:{}", JSON.toJSONString(admissionEntity));
        PatientMedicalRecordEntity byId = medicalRecordMapper.findById(admissionEntity.getMedicalRecordId());
        log.info("查询患者复诊病历信息:{}", JSON.toJSONString(byId));
        return BaseResponse.success(byId);
    }

    @Override
    public BaseResponse<AdmissionEntity> queryAdmInfo(QueryCaseRecordDTO param) {
        // Returns the admission as found, which may be null inside a success response.
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(param.getAdmId());
        return BaseResponse.success(admissionEntity);
    }

    /**
     * Drives automatic reply messages. Without msgTimes or isContinue it only reports the stored
     * progress and the number of reply rows. Otherwise, when continuing, it sends the row whose
     * sortOrder equals msgTimes. It stores msgTimes and isContinue and reports isContinue false
     * once msgTimes reaches the row count. Example: with 3 rows, msgTimes 2 keeps isContinue true
     * and msgTimes 3 turns it false.
     */
    @Override
    public BaseResponse<AutoSendMessageResVo> autoSendMessage(AutoSendMessageReqVo msgVo) {

        log.info("自动发送消息请求参数:{}", JSON.toJSONString(msgVo));
        // 查询消息列表
        List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(new QueryWrapper<>());
        log.info("===查询自动回复信息===" + JSON.toJSONString(autoReplyMessagesEntities));
        // 查询就诊信息

        AdmissionEntity admissionEntity = admissionMapper.findById(msgVo.getAdmId());
        log.info("===查询就诊信息===" + JSON.toJSONString(admissionEntity));

        // 未传发送次数或是否继续时，只返回当前状态
        if ((msgVo.getMsgTimes() == null || msgVo.getIsContinue() == null)) {
            AutoSendMessageResVo res = new AutoSendMessageResVo();
            // A stored null isContinue is reported as false; the admission must exist, since its
            // fields are read directly.
            if (admissionEntity.getIsContinue() == null) {
                res.setIsContinue(false);
            } else {
                res.setIsContinue(admissionEntity.getIsContinue());
            }
            res.setMsgTimes(admissionEntity.getMsgTimes());
            res.setMaxNum(autoReplyMessagesEntities.size());
            return BaseResponse.success(res);
        }
        // 发送信息
        boolean isContinue = msgVo.getIsContinue();
        if (isContinue) {
            // The holder lets the lambda below set the content; when no row matches, the initial
            // content is what gets sent.
            AtomicReference<String> msgContent = new AtomicReference<>("");
            Optional<AutoReplyMessagesEntity> optionalMessage = autoReplyMessagesEntities.stream()
                    .filter(item -> Objects.equals(item.getSortOrder(), msgVo.getMsgTimes()))
                    .findFirst();
            optionalMessage.ifPresent(item -> msgContent.set(item.getMessage()));
            log.info("===要发送的消息===" + JSON.toJSONString(msgContent));
            imInformService.bmAutoSendIm(msgVo.getAdmId(), String.valueOf(msgContent), admissionEntity.getDoctorName());
            log.info("发送消息成功");
        }
        // 更改自动发送消息状态
        AdmissionEntity admissionEntity1 = new AdmissionEntity();
        // A partial entity with id, msgTimes and isContinue records progress even when isContinue
        // is false.
        admissionEntity1.setXId(msgVo.getAdmId());
        admissionEntity1.setMsgTimes(msgVo.getMsgTimes());
        admissionEntity1.setIsContinue(isContinue);
        admissionMapper.update(admissionEntity1);
        AutoSendMessageResVo resultMesage = new AutoSendMessageResVo();
        resultMesage.setIsContinue(msgVo.getIsContinue());
        // msgTimes is unboxed here. Reaching or passing the reply count ends continuation in the
        // response, while the stored isContinue stays as requested.
        if (msgVo.getMsgTimes() >= autoReplyMessagesEntities.size()) {
            resultMesage.setIsContinue(false);
        }
        resultMesage.setMsgTimes(msgVo.getMsgTimes());
        resultMesage.setMaxNum(autoReplyMessagesEntities.size());

        return BaseResponse.success(resultMesage);
    }
}
