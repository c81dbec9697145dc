/*
 * Turns consultation (HOS) and follow-up (NOS) events into instant-message pushes for the doctor
 * and patient of an admission. Events covered include payment, acceptance, ending, refusal,
 * refunds, appeals, referrals, reminders, drug cards and record cards. Almost every public method
 * first calls getAdmissionInfo, which joins the admission view, its order and two doctor lookups
 * into one AdmissionInfo. It then builds MessageInfo items through private builders that fix
 * sender, receiver, message type, business code and refresh flag. pushImInform routes the list by
 * doctor type: PERSONAL goes to the single-message endpoint and TEAM goes to the group endpoint
 * with each item's receive list. A few methods also touch storage: doctorRefundAppeal,
 * treatmentCard and queryImVideoStatus use expiring Redis keys as guards, the video-status methods
 * keep one row per admission, and treatmentCard hands hospital-system pushes and PDF rendering to
 * a background pool.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.CaseHistory;
import com.tormeria.onlineoutpatient.common.dto.iminform.CaseHistoryVo;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.vo.ReferralCard;
import com.tormeria.onlineoutpatient.common.vo.ReferralCardNew;
import com.tormeria.onlineoutpatient.common.vo.TreatmentCard;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryImVideoStatusMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryServiceConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ReferralInfoMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ReferralInfoEntity;
import com.tormeria.onlineoutpatient.core.sender.PushSdyDiagnosisHisManage;
import com.tormeria.onlineoutpatient.core.sender.PushSdyMedicalRcordHisManage;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMPushMsgFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.IMSyncMsgClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.tormeria.usercenter.client.UserClient;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.util.HtmlUtils;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.DoctorReferralCard;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import lombok.extern.slf4j.Slf4j;
import org.springframework.scheduling.annotation.Async;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.InitiateVideoReqVo;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import com.tormeria.onlineoutpatient.core.vo.InformMedicalOptionVo;
import com.elrivia.basedata.api.dto.UcUserEvaluationDTO;
import com.tormeria.onlineoutpatient.common.dto.iminform.TeamImInformReq;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.doctoruser.api.pojo.vo.UserInfoByUserIdRespVO;
import com.tormeria.common.pojo.vo.FindUserIdListReq;
import com.tormeria.common.pojo.vo.FindUserIdReqVO;
import com.tormeria.common.pojo.vo.FindUserIdRespVO;
import com.tormeria.imforward.client.vo.PushGroupMsgDataVO;
import com.tormeria.imforward.client.vo.PushGroupMsgReqVO;
import com.tormeria.imforward.client.vo.PushSingleMsgDataVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import com.tormeria.onlineoutpatient.common.dto.iminform.MemberInfo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.doctoruser.api.pojo.vo.GetUserInfoByUserIdReqVO;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.model.InquiryImVideoStatus;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.vo.UpdateImVideoStatusReq;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommDoctorReqVO;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommArticleReqVO;
import com.tormeria.onlineoutpatient.common.dto.TeamTurnOverParams;
import com.tormeria.onlineoutpatient.common.dto.reviews.ImCommentVo;
import com.tormeria.onlineoutpatient.common.vo.DoctorReviewVO;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.core.vo.recommService.RecommServiceReqVO;
import java.util.HashMap;
import java.util.Map;
import com.tormeria.onlineoutpatient.core.utils.B64ImgReplacedElementFactory;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.OSSClientUtil;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.dto.FastCreateOrderDto;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkCaseHistory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.pdf.ITextUserAgent;

/**
 * @description： 在线问诊医生端消息提醒类
 */
/**
 * Builds and pushes instant-message notices for inquiry and consultation events, such as
 * session end, medical opinion and admission.
 */
/**
 * Builds and pushes instant-message notices for admissions.
 */
@Service
public class IMInformServiceImpl implements IMInformService {

    /**
     * Static so that the nested ResourceLoaderUserAgent, which holds no instance of this service,
     * logs through the same logger.
     */
    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);
    /**
     * Only buildInquiryServiceConfigEntity uses this service, for its getOne lookup of the
     * doctor's service configuration.
     */
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    /** 时间格式模板 */
    public static final String FORMAT_PATTERN = "yyyy年MM月dd日";
    /**
     * Supplies the joined IM view read by getAdmissionInfo, the case-history query behind
     * getCaseHistory, admission rows for status checks, and the caseType update at the end of
     * treatmentCard.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * The one transport for every push in this class. pushSingleIm calls its pushSingleMsg and
     * pushGroupIm calls its pushGroupMsg, and both report only the response's isSuccess flag.
     */
    @Autowired
    private IMPushMsgFeignClient imPushMsgFeignClient;

    /**
     * User-center client read by queryDoctorUserId. getAdmissionInfo resolves the doctor's IM
     * account through queryDocAccountInfo instead, which goes over UserRestTemplateUtil.
     */
    @Autowired
    private UserClient userCenterClient;

    /**
     * Same client type as doctorClient. getAdmissionInfo and getDoctorName query through this
     * field, while the business-card and recommendation methods query through doctorClient.
     */
    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;
    /**
     * Orders are read per call, not cached. servType, appCode, schedule fields, hospital id and
     * organization id come from the order row, not from the admission view.
     */
    @Autowired
    private OrderMapper orderMapper;

    /**
     * Holds the endpoint settings passed to remote lookups: the internet-hospital info URL and the
     * two user-lookup URLs used by queryDocAccountInfo.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Team referral records. Some methods match the x_id column through a wrapper, while
     * referralDoctor uses selectById on the mapper's primary key.
     */
    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    /**
     * Referral records read by getReferralCard, getReferralCardNew and, when no team record
     * matches, getDoctorReferralCard.
     */
    @Autowired
    private ReferralInfoMapper referralInfoMapper;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    /**
     * Read by the custom-card builders only to copy the medical record's servType onto the
     * outgoing message.
     */
    @Resource
    private PatientMedicalRecordMapper  medicalRecordMapper;

    /**
     * Remote facade for hospital info (the service telephone quoted in refund texts), dynamic
     * medical records, card field lists and hospital-system department and doctor codes.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Service configuration read directly by doctorImFurthering. buildInquiryServiceConfigEntity
     * reads the same kind of row through baseService with a limit.
     */
    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    /**
     * Returns the team members of an admission. getAccountVOS turns them into doctor receive
     * accounts for team pushes.
     */
    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    /**
     * One row per admission holding the video call status. updateImVideoStatus writes it and
     * queryImVideoStatus creates it on demand.
     */
    @Autowired
    private InquiryImVideoStatusMapper inquiryImVideoStatusMapper;

    /**
     * Provides addLockNew, used here as a keyed, expiring guard. Wherever the result is checked,
     * true is answered with a refusal: appeal already made, record sent too often, or patient busy
     * on a call.
     */
    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * Used by zkbgIMpush to read the visit message and patient id of a medical record.
     */
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    /**
     * Links an admission to its prescribed drugs. zkbgIMpushDrugCard reads the drugs JSON from it.
     */
    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    /**
     * Pushes diagnosis information to the hospital system inside the treatmentCard background
     * task, after the medical-record push.
     */
    @Autowired
    private PushSdyDiagnosisHisManage pushSdyHisManage;

    /**
     * Pushes the medical record to the hospital system. It is called first in the treatmentCard
     * background task.
     */
    @Autowired
    private PushSdyMedicalRcordHisManage pushSdyMedicalRcordHisManage;

	/**
	 * Cached pool used only by treatmentCard, so the hospital-system pushes and the PDF upload run
	 * off the request thread. The Future returned by submit is not kept, so the caller neither
	 * waits on the task nor sees its outcome.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Read by review to fetch the stored comment for an admission.
     */
    @Autowired
    private InquiryReviewsMapper inquiryReviewsMapper;

    @Override
    public void paySuccess(String admissionId) {
        // On a missing row or failed doctor lookup this returns a fresh AdmissionInfo rather than
        // null, so nothing throws here. The doctorType check below filters that case.
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);
        // Fetched again although getAdmissionInfo read the same order, because the fields used
        // below are not copied into AdmissionInfo. If the order were missing, getAdmissionInfo
        // would already have returned an empty info, so the doctorType guard returns before this
        // order is dereferenced.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();

        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        log.info("传入的servType为：{}" + JSON.toJSONString(orderEntity.getServType()));
        // The hospital is chosen by the order's hospitalId and the result is dereferenced right
        // away, so the lookup must return an entity.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String telephone2 = internetHospitalEntity.getTelphone();

        // The order's servType is the receiver of equals, so it must be non-null. A value matching
        // neither HOS nor NOS sends nothing.
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                /*
                在线问诊
                 */

            if (null!=orderEntity.getScheduleDate()){
                // In the scheduled branch only the patient receives the case card.
                // waitingReportPushPatientCard is the method here that sends the doctor-side case
                // card on its own. getCaseHistory can return null, and then the card carries null
                // data.
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));

                //已经成功排班支付成功
                Date scheduleDate = orderEntity.getScheduleDate();
                Integer type = orderEntity.getScheduleRange();

                // A new SimpleDateFormat per call, because that class is not thread-safe and these
                // notifications can run on async threads. The pattern yields year, month and day
                // with Chinese unit characters and no time of day.
                SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_PATTERN);
                String scheduleDateStr = formatter.format(scheduleDate);

                String scheduleTime = "";
                // When both ends are null the range stays empty. Otherwise start and end are
                // joined with a hyphen, so 08:00 and 08:30 give 08:00-08:30 right after the date.
                if (null==orderEntity.getScheduleStartTime()&&null==orderEntity.getScheduleEndTime()){
                    log.info("======在线咨询排班的开始时间和结束时间为空====");
                    scheduleTime="";
                }else {
                    scheduleTime= orderEntity.getScheduleStartTime() + "-" + orderEntity.getScheduleEndTime();
                }
                //通知患者
                messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("就诊时间" + scheduleDateStr +""+ scheduleTime +"，请您安排好时间在互联网医院大众端准时就诊，就诊前请进行\"候诊报到\"操作，便于医生及时接入为您诊疗")));
            }else {

                // Unscheduled payment: three items go to the push service in list order. They are
                // the doctor's case card, the patient's case card, then the welcome text naming
                // the doctor held in aimName.
                log.info("在线咨询支付成功发送IM消息");

                //通知医生
                messageInfos.add(this.getInformCustomPersonDocParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                //通知患者
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                if (orderEntity.getAppCode().equals("HYT")) {
                    messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线咨询服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解，医生可能会向您发起视频，请您衣着大方得体。")));
                } else {
                    messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线咨询服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解，医生可能会向您发起视频，请您衣着大方得体。")));
                }
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");

            log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));

            // pushImInform builds its own request from the list and admissionInfo and chooses
            // single or group delivery by doctor type. Only a true result is logged here; failures
            // are logged inside the push helpers.
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-支付成功IM推送成功，admissionId:{}", admissionId);
            }

        } else if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            /*
            在线复诊
             */
            if (null!=orderEntity.getScheduleDate()){
                //已经成功排班支付成功
                if("2291".equals(orderEntity.getOrganId())){
                    //该机构的排班订单在此不发送通知
                    return;
                }
                // Same content as the scheduled consultation branch: case card to the patient,
                // then the visit-time text. The organization check just above returns before
                // either is built.
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));

                Date scheduleDate = orderEntity.getScheduleDate();
                Integer type = orderEntity.getScheduleRange();

                SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_PATTERN);
                String scheduleDateStr = formatter.format(scheduleDate);

                String scheduleTime = "";
                if (null==orderEntity.getScheduleStartTime()&&null==orderEntity.getScheduleEndTime()){
                    log.info("======在线复诊排班的开始时间和结束时间为空====");
                    scheduleTime="";
                }else {
                    scheduleTime= orderEntity.getScheduleStartTime() + "-" + orderEntity.getScheduleEndTime();
                }
                //通知患者
                messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("就诊时间" + scheduleDateStr +""+ scheduleTime +"，请您安排好时间在互联网医院大众端准时就诊，就诊前请进行\"候诊报到\"操作，便于医生及时接入为您诊疗")));
            }else {

                // The follow-up branch mirrors the consultation one; only the welcome wording
                // differs. For appCode HYT the text leaves out the sentence about a possible video
                // call.
                log.info("在线复诊支付成功发送IM消息");
                //通知医生
                messageInfos.add(this.getInformCustomPersonDocParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                //通知患者
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                if (orderEntity.getAppCode().equals("HYT")) {
                    messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线复诊服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解。")));

                } else {
                    messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线复诊服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解，医生可能会向您发起视频，请您衣着大方得体。")));
                }
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-支付成功IM推送成功，admissionId:{}", admissionId);
            }

        }

    }


    /**
     * Builds the case card pushed with business code order. Basic fields come from
     * admissionMapper.queryCaseHistory, then the dynamic medical record is fetched by
     * medicalRecordId and turned into a display list by getCardMedicalUserFills. Returns null when
     * the record is missing or the list is empty. Callers that do not check, unlike
     * rePushCaseCards, then send a card whose data is null.
     */
    private CaseHistory getCaseHistory(String admissionId) {
        // The mapper result is dereferenced without a check, so an admission with no case-history
        // row makes this method throw.
        CaseHistoryVo caseHistoryVo = admissionMapper.queryCaseHistory(admissionId);
        log.info("就诊记录:" + JSON.toJSONString(caseHistoryVo));
        CaseHistory caseHistory = new CaseHistory();
        caseHistory.setAdmissionId(caseHistoryVo.getAdmissionId());
        caseHistory.setDeptName(caseHistoryVo.getDeptName());

        caseHistory.setServType(caseHistoryVo.getServType());
        caseHistory.setTelphone(caseHistoryVo.getTelphone());

        caseHistory.setDescription(caseHistoryVo.getDescription());
        caseHistory.setLastDeptName(caseHistoryVo.getLastDeptName());
        caseHistory.setLastDoctorName(caseHistoryVo.getLastDoctorName());
        caseHistory.setQuestion(caseHistoryVo.getQuestion());
        caseHistory.setTagName(caseHistoryVo.getTagName());
        caseHistory.setVisiteMsg(caseHistoryVo.getVisiteMsg());

        log.info("病例ID:" + caseHistoryVo.getMedicalRecordId());
        // The card stores the record id under medicalRecordNo, the same value used for the remote
        // lookup below.
        caseHistory.setMedicalRecordNo(caseHistoryVo.getMedicalRecordId());


        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoById(caseHistoryVo.getMedicalRecordId());
        if (null == entityVo) {
            log.info("病例详情查询错误");
            return null;
        }

        // Service type and detail JSON come from the medical record, while hospital and department
        // come from the case-history row. All four select which fields the remote service lays
        // out.
        List<MedicalSortVo> list = internetHospitalDetailInfoService.getCardMedicalUserFills(entityVo.getServType(), entityVo.getMedicalDetail(),caseHistoryVo.getHospitalId(),caseHistoryVo.getDeptId());

        log.info("list:{}" + JSON.toJSONString(list));
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Keeps only entries whose isCard is exactly 1; flags 1, 0, 1 leave two entries. equals is
        // called on isCard, so each entry needs a non-null flag. The filter runs after the empty
        // check, so a list that filters down to nothing still yields a card with an empty list.
        list = list.stream().filter(medicalSortVo -> medicalSortVo.getIsCard().equals(1)).collect(Collectors.toList());
        caseHistory.setMedicalUserFills(list);
        log.info("caseHistory:{}" + caseHistory.toString());


        return caseHistory;
    }
    /**
     * Builds the treatment card used by treatmentCard and autoTreatmentCard. Unlike
     * getCaseHistory, it finds the record by admission id and takes hospital and department from
     * the record itself. It calls getMedicalUserFills rather than the card variant and applies no
     * isCard filter. Returns null when no record exists or the field list is empty.
     */
    private TreatmentCard getTreatmentCard(String admissionId) {


        TreatmentCard treatmentCard = new TreatmentCard();
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionId);
        admissionMapper.findById(admissionId);

        if (null == entityVo) {
            log.info("病例详情查询错误,查询为空");
            return null;
        }


        List<MedicalSortVo> list = new ArrayList<>();

        list = internetHospitalDetailInfoService.getMedicalUserFills(entityVo.getServType(), entityVo.getMedicalDetail(),entityVo.getHospitalId(), entityVo.getDeptId());
        log.info("list:{}" + JSON.toJSONString(list));
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        // The record's XId becomes the card's medicalRecordId, tying the card to the stored
        // record.
        treatmentCard.setMedicalRecordId(entityVo.getXId());
        treatmentCard.setMedicalUserFills(list);
        log.info("caseHistory:{}" + treatmentCard.toString());


        return treatmentCard;
    }
    /**
     * Builds the referral-reminder card for an Integer referral id. The single reason is wrapped
     * in a one-item list and the target doctor fills the referralDoctor fields. referralPeople is
     * 2, the same value pushDoctorTeamReferralCard uses for its ReferralCard branch. A missing
     * record makes the getters throw, so the id must exist.
     */
    private ReferralCard getReferralCard(Integer referralId) {
        log.info("referralId:{}"+referralId);
        ReferralInfoEntity referralInfoEntity = referralInfoMapper.selectById(referralId);
        ReferralCard referralCard = new ReferralCard();
        referralCard.setTitle("转诊提醒");
        List<String> list = new ArrayList<>();
        list.add(referralInfoEntity.getReason());
        referralCard.setReferralReason(list);
        referralCard.setReferralDoctorId(referralInfoEntity.getReferralDoctorId());
        referralCard.setReferralDoctorName(referralInfoEntity.getReferralDoctorName());
        referralCard.setReferralPeople("2");

        log.info("referralCard:{}"+referralCard.toString());
        return referralCard;
    }

    /**
     * Counterpart of getReferralCard producing ReferralCardNew. The same target doctor goes into
     * the admissionDoctor fields and referralPeople is 1, matching the ReferralCardNew branch of
     * pushDoctorTeamReferralCard.
     */
    private ReferralCardNew getReferralCardNew(Integer referralId) {
        log.info("referralId:{}"+referralId);
        ReferralInfoEntity referralInfoEntity = referralInfoMapper.selectById(referralId);
        ReferralCardNew referralCardNew = new ReferralCardNew();
        referralCardNew.setTitle("转诊提醒");
        List<String> list = new ArrayList<>();
        list.add(referralInfoEntity.getReason());
        referralCardNew.setReferralReason(list);
        referralCardNew.setAdmissionDoctorId(referralInfoEntity.getReferralDoctorId());
        referralCardNew.setAdmissionDoctorName(referralInfoEntity.getReferralDoctorName());
        referralCardNew.setReferralPeople("1");

        log.info("referralCard:{}"+referralCardNew.toString());
        return referralCardNew;
    }


    /**
     * Assembles the doctor business card sent by doctorReferralCard and doctorReferralCardNew. The
     * card doctor's id and name come from the record, then two personnel lookups add the card
     * doctor's department, organization, portrait and title and the other doctor's details. A
     * failed first lookup returns the card with only id and name; a failed second returns it
     * without the referral-doctor fields.
     */
    private DoctorReferralCard getDoctorReferralCard(String referralId){
        // The id is a team referral (inquiry_doctor_team x_id, card of its receiving doctor) or
        // else a referral record; selectById can return null for an unknown referralId, and the
        // lines below then throw before any remote call is made.
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(new QueryWrapper<DoctorTeamEntity>().eq("x_id", referralId));
        ReferralInfoEntity referralInfoEntity = null == doctorTeamEntity ? referralInfoMapper.selectById(referralId) : null;
        String cardDoctorId = null != doctorTeamEntity ? doctorTeamEntity.getAdmissionDoctorId() : referralInfoEntity.getReferralDoctorId();
        String otherDoctorId = null != doctorTeamEntity ? doctorTeamEntity.getReferralDoctorId() : referralInfoEntity.getDoctorId();
        DoctorReferralCard doctorReferralCard = new DoctorReferralCard();
        doctorReferralCard.setAdmissonDoctorId(cardDoctorId);
        doctorReferralCard.setAdmissonDoctorName(null != doctorTeamEntity ? doctorTeamEntity.getAdmissionDoctorName() : referralInfoEntity.getReferralDoctorName());
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(cardDoctorId);
        // First remote lookup, for the doctor shown on the card. The second lookup, for the other
        // doctor, runs only when this one returns data.
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);

        if(null!=doctorDetailsVOBaseResponse&&null!=doctorDetailsVOBaseResponse.getData()){
            log.info("doctorDetailsVOBaseResponse:{}"+ JSON.toJSONString(doctorDetailsVOBaseResponse.getData()));
            PersonnelInfo personnelInfo = doctorDetailsVOBaseResponse.getData();
            log.info("personnelInfo:{}"+JSON.toJSONString(personnelInfo));
            doctorReferralCard.setDeptId(personnelInfo.getDeptId());
            doctorReferralCard.setDeptName(personnelInfo.getDeptName());
            doctorReferralCard.setOrganId(personnelInfo.getOrganId());
            doctorReferralCard.setOrganName(personnelInfo.getOrganName());
            doctorReferralCard.setPortrait(personnelInfo.getPortrait());
            doctorReferralCard.setTitle(personnelInfo.getTitle());

            QueryPersonnelInfoReq queryPersonnelInfo=new QueryPersonnelInfoReq();
            queryPersonnelInfo.setDoctorId(otherDoctorId);
            BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);

            if(null!=doctorDetailsVO&&null!=doctorDetailsVO.getData()){
                log.info("doctorDetailsVO:{}"+JSON.toJSONString(doctorDetailsVO.getData()));
                PersonnelInfo personnelInfo1 = doctorDetailsVO.getData();
                log.info("personnelInfo1:{}"+JSON.toJSONString(personnelInfo1));
                doctorReferralCard.setReferralDoctorId(personnelInfo1.getDoctorId());
                doctorReferralCard.setReferralDoctorName(personnelInfo1.getDoctorName());
                doctorReferralCard.setReferralDeptId(personnelInfo1.getDeptId());
                doctorReferralCard.setReferralDeptName(personnelInfo1.getDeptName());
                doctorReferralCard.setReferralDoctorPortrait(personnelInfo1.getPortrait());
                doctorReferralCard.setReferralDoctorTitle(personnelInfo1.getTitle());
                // The card's display name is set only on the fully filled path, so both partial
                // returns below leave doctorCardName unset.
                doctorReferralCard.setDoctorCardName("医生名片");
                log.info("doctorReferralCard:{}"+doctorReferralCard.toString());
                return doctorReferralCard;
            }else {
                log.info("查询医生服务失败,返回的数据为空");
                return doctorReferralCard;
            }

        }else {
            log.info("查询医生服务失败,返回的数据为空");
            return doctorReferralCard;
        }
    }

    @Override
    @Async
    public void receive(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);
        // If this order were missing, getAdmissionInfo would already have returned an empty info,
        // so the doctorType guard below returns before servType is read.
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }

        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        log.info("传入的servType为：{}"+ JSON.toJSONString(orderEntity.getServType()));
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 接诊告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text(" 咨询过程中若需退款或有疑问，可点击\"退款\"按钮进⾏退款或申诉操作。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 接诊告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text(" 医生已接诊，因线上咨询无法客观全面了解您的病情，医生的建议仅供参考。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-接单IM推送成功，admissionId:{}", admissionId);
            }
        } else if (orderEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 接诊告知医生
            MessageInfo contentInformRefreshDoc1 = this.getInformRefreshDocParam(admissionInfo,
                    new Text(" 复诊过程中若需退款或有疑问，可点击\"退款\"按钮进⾏退款或申诉操作，" +
                            "为了验证该医保患者真实信息，建议您采用视频方式与患者沟通。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc1);

            // 接诊告知患者
            MessageInfo contentInformRefresh1 = this.getInformRefreshPatientParam(admissionInfo,
                    new Text(" 医生已接诊，因线上复诊无法客观全面了解您的病情，医生的建议仅供参考。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh1);
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-接单IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * Doctor-initiated end, branching on the admission's service type. The doctor gets a short
     * ended text and the patient an ended text inviting a rating of the doctor named by aimName.
     * Both texts carry the REFRESH flag.
     */
    @Override
    @Async
    public void initiativeFinish(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * End caused by referral. Recipients and flags match initiativeFinish, but the patient text
     * only states that the session ended and invites no rating.
     */
    @Override
    @Async
    public void referralFinish(String admissionId) {
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束。"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * End on timeout, same structure again. The patient text says the time ran out, invites a
     * rating and says to apply again to continue.
     */
    @Override
    @Async
    public void expiredFinish(String admissionId){
        // 查问诊信息
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null){
            return;
        }
        log.info("传入的servType为：{}"+ JSON.toJSONString(admissionInfo.getServiceType()));
        // IM推送
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次咨询已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的咨询时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续问诊请重新申请"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 在线咨询医生-超时结束IM推送成功，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 问诊结束告知医生
            MessageInfo contentInformRefreshDoc = this.getInformRefreshDocParam(admissionInfo,
                    new Text("本次复诊已结束"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefreshDoc);

            // 问诊结束告知患者
            MessageInfo contentInformRefresh = this.getInformRefreshPatientParam(admissionInfo,
                    new Text("您的复诊时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续问诊请重新申请"),
                    IMInformConstants.REFRESH);
            messageInfos.add(contentInformRefresh);

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (this.pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-超时结束IM推送成功，admissionId:{}", admissionId);
            }
        }
    }


    // 医生拒绝回调

    /**
     * @param refuseCause 拒绝原因
     */
    @Override
    @Async
    public void refuse(String admissionId, String refuseCause, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        // aimName holds the order's doctorName. For a team admission it is replaced by the name
        // for the doctorId passed in, so every text below names the acting doctor.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // The order supplies the hospital id whose service telephone is quoted in the paid-refusal
        // text.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生拒绝了患者" + admissionInfo.getPatientName() + "的咨询申请"), IMInformConstants.REFRESH));
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            // compareTo ignores scale, so 0 and 0.00 both count as free. For example 0.00 gives
            // res 0 and the short text, while 15.00 gives 1 and the numbered refund text.
            // payAmount is copied from the order by getAdmissionInfo and must be non-null here.
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res ==0){
                String refundMessage = admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的咨询";
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }else {
                String refundMessage ="1、"+ admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的咨询；\n2、"+"您的咨询费用将为您在1-3个工作日退还到您原有账户，\n"+"若有疑问请联系客服:"+serveTelephone;
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-拒绝IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生拒绝了患者" + admissionInfo.getPatientName() + "的复诊申请"), IMInformConstants.REFRESH));
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res ==0){
                String refundMessage = admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的复诊";
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }else {
                String refundMessage ="1、"+ admissionInfo.getAimName() + "医生因" + refuseCause + "拒绝了您的复诊；\n2、"+"您的复诊费用将为您在1-3个工作日退还到您原有账户，\n"+"若有疑问请联系客服:"+serveTelephone;
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(refundMessage), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-拒绝IM推送成功，admissionId:{}", admissionId);
            }
        }

    }

    // 视频/语音问诊发送邀请
    @Override
    public void videoInterrogation(InitiateVideoReqVo param) {
        AdmissionInfo admissionInfo = getAdmissionInfo(param.getAdmId());
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        if(StringUtils.isEmpty(param.getDoctorId())){
            param.setDoctorId(admissionInfo.getDoctorId());
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(param.getDoctorId());
            admissionInfo.setAimName(doctorName);
        }
        // Type mapping: null or 1 gives 视频 and 2 gives 语音. Any other value keeps the initial 视频,
        // so 3 also produces a video invitation.
        String type = "视频";
        if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
            type = "视频";
        }  else if (Objects.equals("2", param.getType())) {
            type = "语音";
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Goes through getInformPerPatientParam, which sets isRefresh to 1 and, for a team,
        // addresses only the patient.
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName()+ "医生向您发起了" + type +"问诊")));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(param.getAdmId());
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-视频问诊IM推送成功，admissionId:{}", param.getAdmId());
        }
    }

    // 申请退款提醒(退款成功)
    @Override
    @Async
    public void applyRefundSuccess(String admissionId, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("退款申请已处理成功，款项将原路退回"), IMInformConstants.REFRESH));
        messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生发起的退款申请已处理成功，款项将原路退回。"), IMInformConstants.REFRESH));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-申请退款成功IM推送成功，admissionId:{}", admissionId);
        }
    }

    // 超时未接诊，自动退款
    @Override
    @Async
    public void expireRefund(String admissionId, BigDecimal payAmount) {
        // 订单金额即退款金额：getAdmissionInfo 从订单带出同一金额，消息按其是否为0区分取消/退款
        log.info("超时退款 admissionId:{} payAmount:{}", admissionId, payAmount);
        expireRefund(admissionId);
    }

    /**
     * Timeout without acceptance. The doctor text quotes how long the doctor had, read as minutes
     * from the service configuration and rendered by DateUtils.toDayHourMinuteString; the patient
     * text explains the outcome. A zero pay amount produces cancellation wording, a non-zero one
     * refund wording.
     */
    @Async
    @Override
    public void expireRefund(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        log.info("传入的servType为：{}", JSON.toJSONString(admissionInfo.getServiceType()));
        // buildInquiryServiceConfigEntity returns null when nothing matches, and getOrderTime is
        // dereferenced and unboxed to int at once. A configuration row must therefore exist for
        // this doctor, organization, department and service code.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = buildInquiryServiceConfigEntity(admissionId); //查询医生的服务配置信息
        int minute = inquiryServiceConfigEntity.getOrderTime(); //查询分钟数
        String time = DateUtils.toDayHourMinuteString(minute);  //日时分字符串
        List<MessageInfo> messageInfos = new ArrayList<>();
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res == 0){
                log.info("0元超时咨询订单未接待");
                // MessageFormat replaces {0} with the rendered time. The fixed text has no single
                // quotes, which MessageFormat would treat as escape characters.
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已取消本次咨询。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，本次咨询已取消。"), IMInformConstants.REFRESH));
            }else {
                log.info("非0元超时咨询订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已对咨询做退款处理。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。"), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-超时退款IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            BigDecimal bigDecimal = admissionInfo.getPayAmount();
            int res = bigDecimal .compareTo(BigDecimal.ZERO);
            if(res == 0){
                log.info("0元超时复诊订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已取消本次复诊。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，本次复诊已取消。"), IMInformConstants.REFRESH));
            }else {
                log.info("非0元超时复诊订单未接待");
                messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(MessageFormat.format("在{0}内未处理患者的申请，已对复诊做退款处理。", time)), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。"), IMInformConstants.REFRESH));
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-超时退款IM推送成功，admissionId:{}", admissionId);
            }
        }
    }


    /**
     * Public lookup of the doctor's service configuration for an admission. Non-null fields of the
     * example entity become equality conditions: doctor and organization from the admission,
     * department from the order, and the service code matching the admission's servType. A
     * servType that is neither NOS nor HOS leaves the code unset, so any service code then
     * matches.
     */
    public InquiryServiceConfigEntity buildInquiryServiceConfigEntity(String admissionId) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(admissionEntity.getDoctorId());
        wrapperEntity.setOrganId(admissionEntity.getOrganId());
        wrapperEntity.setDeptId(orderEntity.getDeptId());
        if (ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        // limit 1 is appended verbatim to the SQL so getOne sees at most one row. MyBatis-Plus
        // getOne with a wrapper otherwise fails when several rows match.
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if (null == inquiryServiceConfigEntity) {
            log.info("未查询到医生的服务信息");
            return null;
        }else {
            log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        }
        return inquiryServiceConfigEntity;
    }

    // 延时
    @Override
    @Async
    public void delay(String admissionId, String doctorId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if(doctorType == null){
            return;
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            String doctorName = getDoctorName(doctorId);
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生已成功给咨询延时"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了咨询"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生-延时问诊IM推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生已成功给复诊延时"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了复诊"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生-延时问诊IM推送成功，admissionId:{}", admissionId);
            }
        }
    }

    /**
     * Patient-initiated end; nothing is sent when doctorType is null or the service type matches
     * neither value. The follow-up branch sends three items: a REFRESH text to the doctor, a
     * REFRESH text to the patient, and a rating invitation through getInformPerPatientParam. The
     * consultation branch sends the same three texts, but its third goes through the REFRESH
     * patient builder.
     */
    @Override
    @Async
    public void patientEndAdm(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        log.info("传入的servType为：{}"+JSON.toJSONString(admissionInfo.getServiceType()));
        if (null != doctorType) {

            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(
                        admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的复诊"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的复诊"), IMInformConstants.REFRESH));
                messageInfos.add(getInformPerPatientParam(admissionInfo,
                        new Text("您的复诊已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊病人主动结束就诊推送成功，admissionId:{}", admissionId);
                }

            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(
                        admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的咨询"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的咨询"), IMInformConstants.REFRESH));
                messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                        new Text("您的咨询已结束，您可对" + admissionInfo.getAimName() + "医生做出评价"), IMInformConstants.REFRESH));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询病人主动结束就诊推送成功，admissionId:{}", admissionId);
                }

            }

        }
    }

    /**
     * Medical-opinion notice. For a consultation the doctor copy goes through
     * getInformCustomPersonDocParamOpinion, with business code advice and the opinion also in its
     * own message field. For a follow-up the doctor copy is a plain text from
     * getInformAllPersonDocParam. In both cases the patient receives an advice card whose data is
     * a Text of the opinion.
     */
    @Override
    @Async
    public void medicalOpinion(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        log.info("doctorType:{}"+JSON.toJSONString(doctorType));
        log.info("serviceType:{}"+JSON.toJSONString(admissionInfo.getServiceType()));

        if (null != doctorType) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
                messageInfos.add(getInformCustomPersonDocParamOpinion(
                        admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的咨询给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\""), "advice", admissionInfo.getMedicalOpinion()));
                messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                        new Text(admissionInfo.getMedicalOpinion()), "advice"));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询医生对患者的诊疗意见推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
                messageInfos.add(getInformAllPersonDocParam(
                        admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的复诊给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
                messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                        new Text(admissionInfo.getMedicalOpinion()), "advice"));

                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");

                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊医生对患者的诊疗意见推送成功，admissionId:{}", admissionId);
                }
            }

        }
    }

    /**
     * Welcome text after the waiting report, patient side only, on the caller's thread. Unlike
     * most event methods there is no doctorType guard. The service name inside the text comes from
     * ServiceTypeEnum.getDesc for the admission's service type.
     */
    @Override
    public void patientAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService
                .getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());

        internetHospitalEntity.getTelphone();

        if("HYT".equals(orderEntity.getAppCode())){
            messageInfos.add(getInformRefreshPatientParam(
                    admissionInfo, new Text("欢迎您使用"+ ServiceTypeEnum.getDesc(admissionInfo.getServiceType()) + "服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解"), IMInformConstants.REFRESH));

        }else{
            messageInfos.add(getInformRefreshPatientParam(
                    admissionInfo, new Text("欢迎您使用"+ ServiceTypeEnum.getDesc(admissionInfo.getServiceType()) + "服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解"), IMInformConstants.REFRESH));

        }

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====候诊报道推送调用IM服务=====");

        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-支付成功IM推送成功，admissionId:{}", admId);

        }
    }

    /**
     * Start-of-visit notice. A plain text goes to the doctor side and a disclaimer to the patient
     * through getInformPerPatientParam, which sets isRefresh to 1.
     */
    @Override
    public void doctorAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        messageInfos.add(getInformAllPersonDocParam(
                admissionInfo, new Text("您已接诊该患者，请开始看诊吧")));
        messageInfos.add(getInformPerPatientParam(admissionInfo,
                new Text("因医生不能面诊，无法客观全面的了解您的病情，医生的建议仅限参考。")));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");

        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生端开始看诊信息推送成功，admissionId:{}", admId);
        }
    }

    /**
     * Opinion notice on the caller's thread. The doctor side gets a text quoting the opinion
     * between quotation marks. The patient side gets an advice card carrying the opinion as a
     * Text.
     */
    @Override
    public void addDoctorMedicalOpinion(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
            messageInfos.add(getInformAllPersonDocParam(
                    admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的咨询给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
            InformMedicalOptionVo informMedicalOptionVo=new InformMedicalOptionVo();
            informMedicalOptionVo.setMedicalOption(admissionInfo.getMedicalOpinion());
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                    new Text(admissionInfo.getMedicalOpinion()),"advice"));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
            messageInfos.add(getInformAllPersonDocParam(
                    admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的复诊给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));

            InformMedicalOptionVo informMedicalOptionVo=new InformMedicalOptionVo();
            informMedicalOptionVo.setMedicalOption(admissionInfo.getMedicalOpinion());
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo,
                    new Text(admissionInfo.getMedicalOpinion()),"advice"));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        }
    }

    @Override
    public void endDoctorAdmissionSendImMessage(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();

        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {  // 复诊
            messageInfos.add(getInformRefreshDocParam(
                    admissionInfo, new Text("本次复诊已结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线复诊已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"), IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {  // 咨询
            messageInfos.add(getInformRefreshDocParam(
                    admissionInfo, new Text("本次咨询已结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("您的在线咨询已结束，您可对" + admissionInfo.getAimName() + "医生进行评价"), IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admId);
            parameter.setBusiCode("zxzx");

            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端给出诊疗意见信息推送成功，admissionId:{}", admId);
            }
        }

    }

    /**
     * 医生发起退款申诉，推送IM消息
     *
     * @param admissionId 就诊id
     */

    @Override
    public BaseResponse<String> doctorRefundAppeal(String admissionId, String doctorId) {
        // Key example: admission A1 gives A1_TKSS, so the guard applies per admission, not per
        // doctor, and lasts 600 seconds.
        String redisKey =admissionId+"_TKSS";
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        // Personal-doctor orders skip the guard entirely, so repeated calls each push a new
        // notice.
        if(Objects.equals(DoctorTypeEnum.TEAM.getValue(), orderEntity.getDoctorType())){
            Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 600L);
            if(flag){
                log.info("该订单已退款申诉");
                return BaseResponse.error("该订单已退款申诉");
            }
        }

        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        AdmissionEntity admissionEntity = (AdmissionEntity)admissionMapper.selectById(admissionId);

        log.info("admissionEntity:{}",JSON.toJSONString(admissionEntity));
        // For a team admission, the appealing doctor's name from doctorId replaces the order's
        // doctor name in the text.
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            admissionInfo.setAimName(getDoctorName(doctorId));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo,
                    new Text(admissionInfo.getAimName() + "医生已发起针对"+admissionInfo.getPatientName()+"患者咨询申请单的申诉，请耐心等待管\uf9e4员处\uf9e4。您可能收到客服 "+ serveTelephone +"的致电或短信，旨在对本次申诉订单的进一步\uf9ba解，请保持通话畅通，谢谢。"),IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo,
                    new Text(admissionInfo.getAimName() + "医生已发起针对"+admissionInfo.getPatientName()+"患者复诊申请单的申诉，请耐心等待管\uf9e4员处\uf9e4。您可能收到客服 "+ serveTelephone +"的致电或短信，旨在对本次申诉订单的进一步\uf9ba解，请保持通话畅通，谢谢。"),IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }
        return BaseResponse.success("申诉成功");
    }


    /**
     * Administrator refund notice on the caller's thread. The reason in both texts is the
     * admission's XRemark, so a remark R gives a text starting 因R. The doctor side is notified
     * subject to the status check below. The patient is told the session lapsed and the refund is
     * automatic.
     */
    @Override
    public void managerRefund(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String serveTelephone = internetHospitalEntity.getTelphone();
        AdmissionEntity admissionEntity = (AdmissionEntity)admissionMapper.selectById(admissionId);
        log.info("admissionEntity:{}",JSON.toJSONString(admissionEntity));
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            if(!Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION)){
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("因"+admissionEntity.getXRemark()+"，管理员已为患者退款，本次咨询已失效。"),IMInformConstants.REFRESH));
            }
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("因"+admissionEntity.getXRemark()+"，您的本次咨询已失效，系统将自动为您退款。"),IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            if(!Objects.equals(admissionEntity.getStatus(), AdmissionStatusEnum.WAIT_ADMISSION)){
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("因"+admissionEntity.getXRemark()+"，管理员已为患者退款，本次复诊已失效。"),IMInformConstants.REFRESH));
            }
            messageInfos.add(getInformRefreshPatientParam(admissionInfo,
                    new Text("因"+admissionEntity.getXRemark()+"，您的本次复诊已失效，系统将自动为您退款。"),IMInformConstants.REFRESH));

            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊医生端提出退款申诉推送成功，admissionId:{}", admissionId);
            }
        }
    }


    /**
     * 管理员处理申诉
     *
     * @param admissionId 就诊id
     */
    @Override
    public void appealSuccess(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) {
            return;
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的咨询订单申诉已处理完成。"), IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询医生-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            } else {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的咨询订单申诉已处理完成。"), IMInformConstants.REFRESH));
                TeamImInformReq parameter = new TeamImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setGroupId(admissionInfo.getGroupId());
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (teamImInform(parameter)) {
                    log.info("IM INFORM COMPLETE 在线咨询团队-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的复诊订单申诉已处理完成。"), IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos, admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊医生-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            } else {
                List<MessageInfo> messageInfos = new ArrayList<>();
                messageInfos.add(getInformRefreshDocParam(admissionInfo,
                        new Text("您对" +admissionInfo.getPatientName()+"患者的复诊订单申诉已处理完成。"), IMInformConstants.REFRESH));
                TeamImInformReq parameter = new TeamImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setGroupId(admissionInfo.getGroupId());
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (teamImInform(parameter)) {
                    log.info("IM INFORM COMPLETE 在线复诊团队-申诉成功IM推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }

    /**
     * 患者未响应视频或语音通话请求时，推送切换图文问诊模式消息
     *
     * @param param 就诊id,问诊类型
     */
    @Override
    public void patientMissedVideo(InitiateVideoReqVo param) {
        AdmissionInfo admissionInfo = getAdmissionInfo(param.getAdmId());
        List<MessageInfo> messageInfosDoc = new ArrayList<>();
        List<MessageInfo> messageInfosPat = new ArrayList<>();
        String text = "视频";
        if (Objects.isNull(param.getType()) || Objects.equals("1", param.getType())) {
            text = "视频";
        } else if(Objects.equals("2", param.getType())){
            text = "语音";
        }
        //发送给医生端
        messageInfosDoc.add(getInformAllPersonDocParam(admissionInfo,
                new Text("患者未响应" +text+"问诊请求，已为您切换\u2f84图文问诊模式，与患者沟通后可再次发起"+text+"通话")));

        //患者端消息，未推送
        messageInfosPat.add(getInformPerPatientParam(admissionInfo,
                new Text("您未响应医生发来的"+text+"通话请求，已为您切换\u2f84图\u2f42问诊模式。")));

        PersonImInformReq parameterDoc = new PersonImInformReq();
        PersonImInformReq parameterPat = new PersonImInformReq();
        parameterDoc.setMessageInfos(messageInfosDoc);
        parameterPat.setMessageInfos(messageInfosPat);
        parameterDoc.setAdmissionId(param.getAdmId());
        parameterPat.setAdmissionId(param.getAdmId());
        parameterDoc.setBusiCode("zxzx");
        parameterPat.setBusiCode("zxzx");
        if (pushImInform(messageInfosDoc, admissionInfo)) {
            log.info(" 患者30s未接听\u2f83自动挂断视频或医生主动挂断视频或患者主动挂断视频im-doc推送成功，admissionId:{}", param.getAdmId());
        }
    }


    /**
     * 发送评价消息
     * @param ucUserEvaluationDTO 评价信息
     */
    @Override
    public Boolean pushEvaluationMessage(UcUserEvaluationDTO ucUserEvaluationDTO) {
        AdmissionInfo admissionInfo = getAdmissionInfo(ucUserEvaluationDTO.getAdmId());
        Integer doctorType = ucUserEvaluationDTO.getEvalType().intValue();
        if (doctorType == null) {
            return false;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, ucUserEvaluationDTO, "review"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionInfo.getAdmissionId());
        parameter.setBusiCode("zxzx");
        if (!pushImInform(messageInfos, admissionInfo)) {
            return false;
        }else {
            log.info("IM INFORM COMPLETE 患者-评价IM推送成功，admissionId:{}", admissionInfo.getAdmissionId());
        }
        return true;
    }

    /**
     * The only item built here is the case card addressed to the doctor side, with business code
     * order. There is no doctorType guard.
     */
    @Override
    public void waitingReportPushPatientCard(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getCaseHistory(admissionId), "order"));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 候诊报道推送小卡片到医生端IM推送成功，admissionId:{}", admissionId);
        }
    }


    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPersonDocParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        //服务类型
        PatientMedicalRecordEntity medicalRecordMapperById = medicalRecordMapper.findById(admissionInfo.getMedicalRecordId());
        if(medicalRecordMapperById!=null){
            message.setServType(medicalRecordMapperById.getServType());
        }
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        // Each team message gets a new id from UUIDUtil.generateViewId. On the personal path no
        // msgId is set.
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 查询订单所属团队的全部医生账号
     */
    private List<AccountVO> getAccountVOS(AdmissionInfo admissionInfo) {
        List<AccountVO> list=new ArrayList<>();
        List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = doctorTemInfomService.selectTeamInfoByAdmId(admissionInfo.getAdmissionId());
        if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
            for (TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfoEntityList) {
                list.add(newAccount("EHOS_DOCTOR", teamDoctorInfoEntity.getUesrId()));
            }
        }
        return list;
    }


    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param medicalOpinion    接诊意见
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPersonDocParamOpinion(AdmissionInfo admissionInfo, T content, String businessCode, String medicalOpinion) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setMedicalOpinion(medicalOpinion);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知医生 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getMedicalOpinionCustomPersonDocParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setApplicationCode("zxzx");
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            //非文本类型message类型uuid
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知病人 拆分代码重用
     *
     * @param admissionInfo      创建订单返回的订单对象
     * @param content            发送内容的对象Text..Voice等
     * @param businessCode       订单当前状态码
     * @param <T>                content类型
     * @return                   返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformCustomPerPatientParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        //病人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        //服务类型
        PatientMedicalRecordEntity medicalRecordMapperById = medicalRecordMapper.findById(admissionInfo.getMedicalRecordId());
        if(medicalRecordMapperById!=null){
            message.setServType(medicalRecordMapperById.getServType());
        }
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParam(AdmissionInfo admissionInfo, T content) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 新拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param businessCode      订单当前状态码
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParamNew(AdmissionInfo admissionInfo, T content, String businessCode) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setApplicationCode("zxzx");
        //病人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知双方 新拆分代码重用
     *
     * @param admissionInfo 创建订单返回的订单对象
     * @param content       发送内容的对象Text..Voice等
     * @param medicalOpinion      接诊意见
     * @param <T>           content类型
     * @return 返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformAllPersonDocParamOpinionNew(AdmissionInfo admissionInfo, T content, String medicalOpinion) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setMedicalOpinion(medicalOpinion);
        message.setData(content);
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知医生（业务码 time）
     */
    private <T> MessageInfo getPersonDocParam(AdmissionInfo admissionInfo, T content) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setBusinessCode("time");
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 封装 通知医生刷新界面 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param isRefresh         刷新界面标识
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformRefreshDocParam(AdmissionInfo admissionInfo, T content, Integer isRefresh) {
        String doctorUserId = admissionInfo.getDoctorUserId();
        if (StringUtils.isEmpty(doctorUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setIsRefresh(isRefresh);
        message.setData(content);
        message.setApplicationCode("zxzx");
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
            List<AccountVO> list = getAccountVOS(admissionInfo);
            //添加团队所有成员
            messageInfo.setReceiveAccounts(list);
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformPerPatientParam(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();

        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setIsRefresh(1);
        message.setApplicationCode("zxzx");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));

        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);

        return messageInfo;
    }

    /**
     * 封装 通知患者 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformPerPatientParamNew(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setData(content);
        message.setIsRefresh(1);
        message.setApplicationCode("zxzx");
        //发起人
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));

        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())){
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者（业务码 time）
     */
    private <T> MessageInfo getPatientParam(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setBusinessCode("time");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 封装 通知患者刷新界面 拆分代码重用
     *
     * @param admissionInfo     创建订单返回的订单对象
     * @param content           发送内容的对象Text..Voice等
     * @param isRefresh         刷新界面标识
     * @param <T>               content类型
     * @return                  返回封装后的发送对象（账号）
     */
    private <T> MessageInfo getInformRefreshPatientParam(AdmissionInfo admissionInfo, T content, Integer isRefresh) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setApplicationCode("zxzx");
        message.setIsRefresh(isRefresh);
        message.setData(content);
        messageInfo.setMessage(message);
        message.setApplicationCode("zxzx");
        //患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        if(DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * Patient-side builder with business code referralTime. time() sends it with an empty Text.
     */
    private <T> MessageInfo getPatientParam1(AdmissionInfo admissionInfo, T content) {
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }

        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();

        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setBusinessCode("referralTime");
        //单发接收人
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //医生发送人
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        /**
         * 团队医生时，设置接收人列表、团队标识和消息id
         */
        if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            List<AccountVO> list = new ArrayList<>();
            list.add(newAccount("EHOS_PATIENT", patientUserId));
            messageInfo.setReceiveAccounts(list);
            message.setTeamFlag("1");
            message.setMsgId(UUIDUtil.generateViewId());
        }
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 查询就诊、订单及医生信息，组装IM通知所需的就诊信息
     *
     * @param admissionId
     * @return
     */
    private AdmissionInfo getAdmissionInfo(String admissionId) {
        AdmissionInfo admissionInfo = admissionMapper.queryImAdmissionInfo(admissionId);
        if (admissionInfo == null) {
            log.error("IM INFORM ERROR : 没有查询到就诊信息，admissionId:{}", admissionId);
            return new AdmissionInfo();
        }

        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);
        if (orderEntity==null){
            log.error("IM INFORM ERROR : 没有查询到订单信息，admissionId:{}", admissionId);
            return new AdmissionInfo();
        }
        log.info("orderEntity:{}"+orderEntity.toString());

        // The order's patient user id wins over the view's, but an empty order value keeps the
        // view's. commons-lang StringUtils here treats null and empty alike, as the lang3 version
        // used elsewhere does.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getPatientUserId())){
            admissionInfo.setPatientUserId(orderEntity.getPatientUserId());
            log.info("PatientUserId:{}"+admissionInfo.getPatientUserId());
        }
        Integer doctorType = admissionInfo.getDoctorType();

        if (null == doctorType) {
            log.error("IM INFORM ERROR : 缺失就诊信息-医生类型 doctorType");
            return new AdmissionInfo();
        }

        /**
         * 查询医生信息
         */
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(admissionInfo.getDoctorId());
        // The personnel response is only checked for success and none of its data is copied, so it
        // acts as an existence check for the doctor.
        BaseResponse<PersonnelInfo> doctorInfo = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);

        // The doctor's IM account comes from the user service. Its userId becomes doctorUserId,
        // the account every doctor-side builder addresses.
        UserInfoByUserIdRespVO userInfoByUserIdRespVO = queryDocAccountInfo(admissionInfo.getDoctorId());
        if (userInfoByUserIdRespVO == null) {
            log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
            return new AdmissionInfo();
        }
        if (null == doctorInfo || !doctorInfo.isSuccess()) {
            log.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
            return new AdmissionInfo();
        }
        admissionInfo.setDoctorUserId(userInfoByUserIdRespVO.getUserId());
        // aimName is the order's doctor name. The team-aware methods overwrite it later with the
        // acting doctor's name.
        admissionInfo.setAimName(orderEntity.getDoctorName());
        admissionInfo.setPayAmount(orderEntity.getPayAmount());
        admissionInfo.setAdmissionId(admissionId);
        log.info("admissionInfo:{}"+ JSON.toJSONString(admissionInfo));
        return admissionInfo;
    }


    /**
     * Builds a fixed-type message for an explicit member list. Each member account becomes an
     * EHOS_DOCTOR receiver and syncFlag is set to COMMON_DELAY_TIME. Returns an empty MessageInfo
     * when the admission carries no members.
     */
    private <T> MessageInfo getInformAllTeamDocParam(AdmissionInfo admissionInfo, T content) {
        List<MemberInfo> memberInfos = admissionInfo.getMemberInfos();
        if (memberInfos == null || memberInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        List<AccountVO> receiveAccounts = new ArrayList<>();
        memberInfos.forEach(e -> receiveAccounts.add(newAccount("EHOS_DOCTOR", e.getAccount())));
        messageInfo.setReceiveAccounts(receiveAccounts);
        messageInfo.setMessage(message);
        messageInfo.setSyncFlag(IMInformConstants.COMMON_DELAY_TIME);
        return messageInfo;
    }

    /**
     * Group delivery. Each MessageInfo becomes one group item with action system, its
     * receiveAccounts as targets and its message converted by JsonUtil. Fixed-type messages also
     * get syncFlag COMMON_DELAY_TIME; free-type cards do not. The request carries busiCode and the
     * admission id as treatmentId; false means an empty list or a failed push.
     */
    private boolean teamImInform(TeamImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushGroupMsgDataVO> msgGroupDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushGroupMsgDataVO msgGroupData = new PushGroupMsgDataVO();
            msgGroupData.setActionType("system");
            msgGroupData.setToAccount(e.getReceiveAccounts());
            msgGroupData.setMessage(JsonUtil.convertObject(e.getMessage()));
            // The message must be present, since its type is read here. The builders set it on
            // every MessageInfo they do not return empty.
            if (IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE.equals(e.getMessage().getMessageType())) {
                msgGroupData.setSyncFlag(IMInformConstants.COMMON_DELAY_TIME);
            }
            msgGroupDatas.add(msgGroupData);
        });
        PushGroupMsgReqVO parameter = new PushGroupMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setTreatmentId(param.getAdmissionId());
        parameter.setMsgData(msgGroupDatas);
        if (!pushGroupIm(parameter)) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }

        return true;
    }


    /**
     * 商户用户体系query请求
     *
     * @param doctorId
     * @return
     */
    private String queryDoctorUserId(String doctorId) {

        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        //医生
        findUserIdReqVO.setUserType(CommonConstants.STATUS_VALID.shortValue());
        findUserIdReqVO.setReqId(doctorId);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>();
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);

        BaseResponse<List<FindUserIdRespVO>> response = userCenterClient.queryUserIdList(findUserIdListReq);
        if (!response.isSuccess()) {
            return null;
        }
        List<FindUserIdRespVO> list = response.getData();
        if (list.isEmpty()) {
            return null;
        }
        FindUserIdRespVO findUserIdRespVO = list.get(0);
        return findUserIdRespVO.getUserId();
    }


    /**
     * Single delivery. Each MessageInfo becomes one item sent from its selfAccount to its
     * singleAccount, with action system and the whole message as JSON. receiveAccounts is ignored
     * on this path. The admission id is passed as uniqueId.
     */
    private boolean personImInform(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType("system");
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            msgsingleData.setMessage(JsonUtil.convertObject(e.getMessage()));
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }

        return true;
    }

    /**
     * Same as personImInform, except that the action type comes from the request instead of being
     * fixed to system.
     */
    private boolean personImInformNew(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType(param.getActionType());
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            msgsingleData.setMessage(JsonUtil.convertObject(e.getMessage()));
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }
        return true;
    }


    /**
     * Like personImInformNew, but the pushed message is the data's toString rather than the whole
     * message as JSON. With a String as data, as in doctorReferralMsgNew, the text hello is sent
     * as hello, with no type or admission fields around it.
     */
    private boolean msgImInformNew(PersonImInformReq param) {
        List<MessageInfo> messageInfos = param.getMessageInfos();
        if (messageInfos == null || messageInfos.isEmpty()) {
            log.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType(param.getActionType());
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            // toString is called on the data, so the data must be non-null. For a Text object the
            // output is whatever Text's own toString gives.
            msgsingleData.setMessage(e.getMessage().getData().toString());
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("推送入参:{}"+JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        if (!pushFlag) {
            log.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }
        return true;
    }

    /**
     * Forwards to the single-message endpoint. The response is logged through toString, so it must
     * be non-null, and only its success flag is returned.
     */
    private boolean pushSingleIm(PushSingleMsgReqVO reqVO) {
        log.info("调用IM第三方reqVO:{}"+JSON.toJSONString(reqVO));
        BaseResponse<?> response = imPushMsgFeignClient.pushSingleMsg(reqVO);
        log.info("发送IM单人推送:{}", response.toString());
        return response.isSuccess();
    }

    /**
     * Group counterpart of pushSingleIm, with the same logging and result rule.
     */
    private boolean pushGroupIm(PushGroupMsgReqVO reqVO) {
        log.info("调用IM第三方reqVO:{}"+JSON.toJSONString(reqVO));
        BaseResponse<?> response = imPushMsgFeignClient.pushGroupMsg(reqVO);
        log.info("发送IM群聊推送:{}", response.toString());
        return response.isSuccess();
    }

    /**
     * An IM account is the pair of an app code (EHOS_DOCTOR or EHOS_PATIENT in this class) and a
     * user id.
     */
    private AccountVO newAccount(String appCode, String userId) {
        AccountVO accountVO = new AccountVO();
        accountVO.setAppCode(appCode);
        accountVO.setUserId(userId);
        return accountVO;
    }




    /**
     * 患者退款推送
     * @param admissionId 就诊id
     */
    @Async
    @Override
    public void patientBackSource(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();

        if (null != doctorType) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线咨询已退款,退款将退还至您的原支付账户"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线复诊已退款,退款将退还至您的原支付账户"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }

    /**
     * 患者取消（0元退号）推送
     * @param admissionId 就诊id
     */
    @Async
    @Override
    public void patientZeroCancel(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();

        if (null != doctorType) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线咨询已取消！"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线咨询患者取消0元退号成功推送成功，admissionId:{}", admissionId);
                }
            } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
                //发送消息
                messageInfos.add(getInformRefreshPatientParam(
                        admissionInfo,
                        new Text("您的在线复诊已取消！"),
                        IMInformConstants.REFRESH));
                PersonImInformReq parameter = new PersonImInformReq();
                parameter.setMessageInfos(messageInfos);
                parameter.setAdmissionId(admissionId);
                parameter.setBusiCode("zxzx");
                if (pushImInform(messageInfos,admissionInfo)) {
                    log.info("IM INFORM COMPLETE 在线复诊患者取消0元退号成功推送成功，admissionId:{}", admissionId);
                }
            }
        }
    }


    /**
     * 通过医生id查询医生账户信息
     */
    private UserInfoByUserIdRespVO queryDocAccountInfo(String docId) {
        com.doctoruser.api.pojo.vo.FindUserIdListReq findUserIdListReq =  new com.doctoruser.api.pojo.vo.FindUserIdListReq();
        com.doctoruser.api.pojo.vo.FindUserIdReqVO findUserIdReqVO = new com.doctoruser.api.pojo.vo.FindUserIdReqVO();
        findUserIdReqVO.setReqId(docId);
        findUserIdReqVO.setUserType((short) 1);
        List<com.doctoruser.api.pojo.vo.FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>(1);
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        // 首先查询用户id
        log.info("findUserIdListReq:{}", JSON.toJSONString(findUserIdListReq));
        List<com.doctoruser.api.pojo.vo.FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq, projProperties.getUserFindUserId());
        log.info("00001查询用户Id请求对象:{}", JSON.toJSONString(findUserIdRespVOS));
        if (null == findUserIdRespVOS) {
            return null;
        }
        com.doctoruser.api.pojo.vo.FindUserIdRespVO findUserIdRespVO = findUserIdRespVOS.get(0);
        log.info("000========:{}", JSON.toJSONString(findUserIdRespVO));
        // 获取用户基础资料
        GetUserInfoByUserIdReqVO getUserInfoByUserIdReqVO = new GetUserInfoByUserIdReqVO();
        getUserInfoByUserIdReqVO.setUserId(findUserIdRespVO.getUserId());
        log.info("0002获取用户基础资料请求对象入参:{}", JSON.toJSONString(getUserInfoByUserIdReqVO));
        UserInfoByUserIdRespVO userInfo = UserRestTemplateUtil.getUserInfo(getUserInfoByUserIdReqVO, projProperties.getUserInfo());
        log.info("0002获取用户基础资料请求对象出参:{}", JSON.toJSONString(userInfo));

        if (null != userInfo) {
            return userInfo;
        }
        return null;
    }


    /**
     * 通知医生，患者等待回复超过10分钟
     */
    @Override
    public void noReplyInTenMinutes(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        String patientName = admissionInfo.getPatientName();
        //空对象无需处理
        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text( patientName + "患者已经等待您的回复超过10分钟，请您尽快进行回复。")));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", admissionId);
        }
    }

    /**
     * 通知医生，患者等待回复超过2小时
     */
    @Override
    public void noReplyInTwoHours(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        String patientName = admissionInfo.getPatientName();
        //空对象无需处理
        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text( patientName + "患者已经等待您的回复超过两小时，请您尽快进行回复。")));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者2小时未回复消息，admissionId:{}", admissionId);
        }
    }


    /**
     * 通知医生，医生接诊后超过10分钟或者2小时未回复
     */
    @Override
    public void doctorNoResponse(PatientNoResponseReqVo patientNoResponseReqVo) throws AdmissionException {

        AdmissionInfo admissionInfo = getAdmissionInfo(patientNoResponseReqVo.getAdmId());

        String patientName = admissionInfo.getPatientName();

        AdmissionEntity admissionEntity = admissionMapper.findById(patientNoResponseReqVo.getAdmId());

        if(null==admissionEntity){
            return;
        }

        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态，不会推送IM消息=====");
            return;
        }


        List<MessageInfo> messageInfos = new ArrayList<>();
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();

        //根据type推送医生对应消息
        if("1".equals(patientNoResponseReqVo.getType())){
            //无回复10分钟推送医生
            messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text(patientName + "患者已经等待您的回复超过10分钟，请您尽快进行回复。")));
            // 通知参数
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());
            }

        }else if("2".equals(patientNoResponseReqVo.getType())){
            messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text(patientName + "患者已经等待您的回复超过两小时，请您尽快进行回复。")));
            // 通知参数
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 患者2小时未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());
            }

        }
    }


    /**
     * 推送病例卡片时间
     */
    @Override
    public void patientMedicalRecordTime(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        //格式化时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        messageInfos.add(getPersonDocParam(admissionInfo,new Text(time)));
        messageInfos.add(getPatientParam(admissionInfo,new Text(time)));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("时间为：{}"+JSON.toJSONString(parameter.getMessageInfos()));
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 病例卡片时间推送成功，admissionId:{}", admissionId);
        }

    }

    /**
     * 接诊后，建档后推送
     */
    @Override
    public void doctorMedicalRecord(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            log.info("在线咨询不推送");
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("请您接诊后，再次对患者身份进行确认，确保提交病历资料信息与在线复诊沟通人员是同一个人。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("接诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊病例新建完成推送给医生推送成功，admissionId:{}", admissionId);
            }
        }
    }




    /**
     * 患者端退款
     */
    @Override
    public void patientRefund(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo,new Text("患者已自行退款"), IMInformConstants.REFRESH));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("患者端推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端退款医生推送成功，admissionId:{}", admissionId);
        }
    }


    /**
     * Reminder to the doctor side shortly before the end. It requires the admission row and the
     * IN_CONSULTATION status. The word in the text is 咨询 for HOS and 复诊 for every other service
     * type.
     */
    @Override
    public void inquiryEndPre(String admissionId) {
        log.info("问诊结束前3分钟im推送",admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        AdmissionEntity admissionEntity = admissionMapper.findById(admissionId);
        if(null==admissionEntity){
            log.info("没有查询到该订单");
            return;
        }

        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
            log.info("=====就诊状态不是问诊中的状态，不会推送IM消息=====");
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        String type=null;
        //根据服务类型确定提示文案
        if(admissionEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())){
         type="咨询";
        }
        else {
            type="复诊";
        }
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,new Text("本次"+type+"即将结束，如需延长"+type+"可通过延时功能进行延时操作")));
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLE 推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 医生主动进行转诊，就诊结束
     */
    @Override
    public void referralDoctor(String referralId) {
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectById(referralId);
        if(null==doctorTeamEntity){
            return;
        }
        log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
        AdmissionInfo admissionInfo = getAdmissionInfo(doctorTeamEntity.getAdmissionId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {

            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已将该咨询转让给" + doctorTeamEntity.getReferralDoctorName() + "医生，您的咨询已结束。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("转诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线咨询转诊完成后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {

            // 文本消息（医生端）
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已将该复诊转让给" + doctorTeamEntity.getReferralDoctorName() + "医生，您的复诊已结束。")));

            // 通知参数
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("转诊后推送给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            // 推送远程IM
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 在线复诊转诊完成后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }
    }

    /**
     * 在线复诊 复诊转让后通知接收医生
     */
    @Override
    public void admissionDoctor(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生端）
        messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(referralInfoEntity.getDoctorName() + "医生已经将复诊转让给您，请尽快处理。")));

        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        // 推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生-视频问诊IM推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }


    /**
     * 在线复诊 医生-主动结束IM推送
     */
    @Override
    public void admissionDoctorNew(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 文本消息（医生）
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("您已将复诊转让给" + referralInfoEntity.getReferralDoctorName() + "医生，您的复诊已结束"), IMInformConstants.REFRESH));
        // 文本消息（管理-客服）
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("管理员已将该复诊转让给" + referralInfoEntity.getReferralDoctorName() + "医生，您的复诊已结束"), IMInformConstants.REFRESH));
        // 通知参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        //  推送远程IM
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }

	/**
	 * Single REFRESH text to the doctor side saying the follow-up ended. The referral record is
	 * not read.
	 */
	@Override
	public void admissionDoctorOver(ReferralInfoEntity referralInfoEntity, AdmissionEntity admissionEntity) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());

		List<MessageInfo> messageInfos = new ArrayList<>();
		messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次复诊已结束"), IMInformConstants.REFRESH));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionEntity.getXId());
		parameter.setBusiCode("zxzx");// 在线门诊
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 在线复诊医生-主动结束IM推送成功，admissionId:{}", admissionEntity.getXId());
		}
	}

	/**
	 * Pushes the referral card from getReferralCard (Integer id) to the doctor side with business
	 * code card.
	 */
	@Override
	public void referralCard(Integer referralId, String admId) {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊单
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getReferralCard(referralId), "card"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊单IM推送成功，admissionId:{}", admId);
		}
	}

	/**
	 * Pushes the doctor business card from getDoctorReferralCard to the doctor side with business
	 * code doctorCard.
	 */
	@Override
	public void doctorReferralCard(String referralId, String admId) {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】医生卡片
		messageInfos.add(
				getInformCustomPersonDocParam(admissionInfo, getDoctorReferralCard(referralId), "doctorCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生卡片IM推送成功，admissionId:{}", admId);
		}

	}

	/**
	 * Bypasses pushImInform. The message always goes through the single path with the caller's
	 * action type, whatever the doctor type, and msgImInformNew sends the raw msg string as the
	 * text. The push result is neither returned nor logged here.
	 */
	@Override
	public void doctorReferralMsgNew(String admId, String msg, String actionType) throws AdmissionException {
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		//   医生推送消息
		messageInfos.add(getInformAllPersonDocParamNew(admissionInfo, msg,"zxzx"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionInfo.getAdmissionId());
		parameter.setBusiCode("zxzx");// 在线门诊
		parameter.setActionType(actionType);
		msgImInformNew(parameter);
	}

	/**
	 * Patient-side copy of doctorReferralCard: the same business card, addressed to the patient.
	 */
	@Override
	public void doctorReferralCardNew(String referralId, String admId) throws AdmissionException {
		log.info("referralId:{}" + referralId);
		log.info("admId:{}" + admId);
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		log.info("admissionInfo：{}" + admissionInfo.toString());
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】患者端医生卡片
		messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getDoctorReferralCard(referralId), "doctorCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 患者端医生卡片IM推送成功，admissionId:{}", admId);
		}
	}

	/**
	 * Doctor-side referral card built by getReferralCardNew, with business code card.
	 */
	@Override
	public void referralCardNew(Integer referralId, String admId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊单
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getReferralCardNew(referralId), "card"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("parameter：{}" + admissionInfo.toString());
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊单IM推送成功，admissionId:{}", admId);
		}
	}

	/**
	 * Sends an empty Text with business code referralTime to the patient side. No time value is in
	 * the payload.
	 */
	@Override
	public void time(String admId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】转诊时间
		messageInfos.add(getPatientParam1(admissionInfo, new Text("")));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("时间为：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 转诊时间推送成功，admissionId:{}", admId);
		}

	}

	/**
	 * Patient notice that the doctor stopped sessions and the order was refunded. doctorName comes
	 * from the caller, not from the admission.
	 */
	@Override
	public void doctorCloseScheduleToPat(String doctorName, String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("十分抱歉，您预约的" + doctorName + "医生已停诊，本次咨询已为您进行退款处理，您"
					+ "可以选择其他问诊医生"), IMInformConstants.REFRESH));
			PersonImInformReq parameter = new PersonImInformReq();
			parameter.setMessageInfos(messageInfos);
			parameter.setAdmissionId(admissionId);
			parameter.setBusiCode("zxzx");// 在线门诊
			if (pushImInform(messageInfos, admissionInfo)) {
				log.info("IM INFORM COMPLETE 患者取消退号成功推送成功，admissionId:{}", admissionId);
			}
		} else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
			messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("十分抱歉，您预约的" + doctorName + "医生已停"
					+ "诊，本次复诊已为您进行退款处理，您可以选择其他问诊医生"), IMInformConstants.REFRESH));
			PersonImInformReq parameter = new PersonImInformReq();
			parameter.setMessageInfos(messageInfos);
			parameter.setAdmissionId(admissionId);
			parameter.setBusiCode("zxzx");// 在线门诊
			if (pushImInform(messageInfos, admissionInfo)) {
				log.info("IM INFORM COMPLETE 医生停诊给患者推送成功，admissionId:{}", admissionId);
			}
		}
	}

	/**
	 * Doctor-side counterpart of doctorCloseScheduleToPat. The two checks are independent ifs.
	 * With a service type matching neither, the list stays empty and the push helpers return false
	 * after logging that nothing was sent.
	 */
	@Override
	public void doctorCloseScheduleToDoc(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshDocParam(admissionInfo,
					new Text(admissionInfo.getAimName() + "医生已停诊，已为该患者的咨询进行退款处理"), IMInformConstants.REFRESH));
		}
		if (ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType())) {
			messageInfos.add(getInformRefreshDocParam(admissionInfo,
					new Text(admissionInfo.getAimName() + "医生已停诊，已为该患者的复诊进行退款处理"), IMInformConstants.REFRESH));
		}
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("患者端推送给医生：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生停诊推送成功，admissionId:{}", admissionId);
		}
	}
	/**
	 * Follow-up record submission. A 60-second Redis key rejects repeats; when addLockNew returns
	 * true the result has success true but code -1 and a wait message. Otherwise treatment cards
	 * go to both sides and a background task handles appCode SDFYY: hospital-system pushes, PDF
	 * rendering and storing the file URL on the order. caseType is set to 1 without waiting for
	 * that task.
	 */
	@Override
	public  ResultData<Object> treatmentCard(String admissionId) {
		OrderEntity orderEntity =orderMapper.findByAdmId(admissionId);
		// The patient is loaded before the guard and captured by the background task, where
		// medicalToWord reads its card number.
		PatientEntity patient = patientMapper.findOneByPatientId(orderEntity.getPatientId());
		// Key example: admission A1 gives A1_FZBL, so the guard is per admission.
		String redisKey = admissionId+"_FZBL";
		Boolean flag =redisTemplateService.addLockNew(redisKey,redisKey, 60L);
		if(flag){
			log.info("该患者已开过复诊病历");
			return new ResultData<>(true, "操作成功", "-1",
					"病历提交过频繁，请稍等后重新提交") ;
		}
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// getTreatmentCard is called once per side, so the remote record lookup runs twice. A null
		// result becomes null card data.
		messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getTreatmentCard(admissionId), "treatmentCard"));
		messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getTreatmentCard(admissionId), "treatmentCard"));
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 医生开具复诊病例推送卡片，admissionId:{}", admissionId);
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				log.info("============医生开具复诊病例，诊断回传，病历回传等操作==========");
				// Constant-first equals keeps a null appCode from throwing. Other app codes get no
				// hospital-system push.
				if("SDFYY".equals(orderEntity.getAppCode())){
					HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(String.valueOf(orderEntity.getDeptId()), orderEntity.getDoctorId());
					log.info("=================查询查询科室医生信息:{}", JSONObject.toJSONString(hisDeptAndDocCode));
					PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionId);
					log.info("=================查询患者病历信息:{}", JSONObject.toJSONString(entityVo));
					PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
					log.info("========查询患者信息{}", JSONObject.toJSONString(patientEntity));
					// Medical record first, diagnosis second, both with the same department and
					// doctor codes, record and patient.
					pushSdyMedicalRcordHisManage.medicalRecordInformationPush(orderEntity, hisDeptAndDocCode, entityVo, patientEntity);
					pushSdyHisManage.diagnosticInformationPush(orderEntity, hisDeptAndDocCode, entityVo, patientEntity);
					// The returned document URL is written into the order's hisDocCode. Only that
					// column is updated, matched by the order's id, so other fields stay as stored.
					String url = medicalToWord(entityVo, hisDeptAndDocCode, patient);
					OrderEntity hisDocUpdate = new OrderEntity();
					hisDocUpdate.setXId(orderEntity.getXId());
					hisDocUpdate.setHisDocCode(url);
					orderMapper.updateById(hisDocUpdate);
				}
			}
		});
		// Runs right after the task is submitted, so the case type changes even if the background
		// work later fails.
		admissionMapper.updateCaseTypeById(admissionId,"1");
		return  new ResultData<>().success();
	}

	/**
	 * Reminder to the doctor side ten minutes before the end. A consultation is skipped once a
	 * medical opinion exists. A follow-up is skipped once any medical record exists for the
	 * admission. When neither service type matches, the empty list makes the push return false.
	 */
	@Override
	public void tenMinutesBeforeEnd(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		if (ServiceTypeEnum.HOS.getValue().equals(admissionInfo.getServiceType())) {
			//读取就诊信息中开具诊疗意见的相关属性
			if (!StringUtils.isEmpty(admissionInfo.getMedicalOpinion())) {
				log.info("医生已经开具诊疗意见不推送,就诊id为：{}",admissionInfo.getAdmissionId());
				return;
			}
			messageInfos.add(
					getInformAllPersonDocParam(admissionInfo, new Text("您与患者的咨询即将结束，请及时为患者开具诊疗意见。")));
		}
		if (ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType())) {
			PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionInfo.getAdmissionId());
			if(null != entityVo){
				log.info("医生已经开具患者复诊病例不推送,就诊id为:{}",admissionInfo.getAdmissionId());
				return;
			}
			log.info("entityVo:{}", JSON.toJSONString(entityVo));
			messageInfos.add(
					getInformAllPersonDocParam(admissionInfo, new Text("您与患者的复诊即将结束，请及时为患者开具复诊病历。")));
		}
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("推送给医生：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("IM INFORM COMPLETE 提前10分钟未开具诊疗意见医生推送，admissionId:{}", admissionId);
		}
	}

	/**
	 * Missed-call notice to the patient through getInformPerPatientParam, which sets isRefresh to
	 * 1.
	 */
	@Override
	public void passNumberToPatient(String admissionId) {
		AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
		List<MessageInfo> messageInfos = new ArrayList<>();
		// 【IM推送】提示患者过号，重新预约
		messageInfos.add(getInformPerPatientParam(admissionInfo,
				new Text("您已错过医生的就诊叫号,预约时间内可点击下方按钮重新预约排队。"))); // 患者推
		PersonImInformReq parameter = new PersonImInformReq();
		parameter.setMessageInfos(messageInfos);
		parameter.setAdmissionId(admissionId);
		parameter.setBusiCode("zxzx");// 在线门诊
		log.info("医生过号后推送给患者：{}" + JSON.toJSONString(parameter.getMessageInfos()));
		if (pushImInform(messageInfos, admissionInfo)) {
			log.info("医生过号后推送给患者，admissionId:{}", admissionId);
		}
	}


    /**
     * Administrator handover notice to the doctor handing over. The team record is matched by
     * example on its XId alone, and nothing is sent when no record matches. The text names a
     * doctor taken from the team record.
     */
    @Override
    public void referralToDoctor(String referralId){
        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity doctorTeamEntity1 = new DoctorTeamEntity();
        doctorTeamEntity1.setXId(referralId);
        queryWrapper.setEntity(doctorTeamEntity1);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        if (null == doctorTeamEntity){
            return;
        }
        log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(doctorTeamEntity.getAdmissionId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        //判断是否问诊或者复诊
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            //推问诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该咨询转让给"+doctorTeamEntity.getReferralDoctorName()+"医生," +
                    "您的咨询已结束。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转出医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            //推复诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该复诊转让给"+doctorTeamEntity.getAdmissionDoctorName()+"医生," +
                    "您的复诊已结束。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(doctorTeamEntity.getAdmissionId());
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转出医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 复诊管理端转诊后推送给转出医生推送成功，admissionId:{}", doctorTeamEntity.getAdmissionId());
            }
        }

    }

    /**
     * Tells the receiving doctor side of the given admission that an administrator handed the
     * session over. The wording depends on the service type.
     */
    @Override
    public void referralToNewDoctor(String admissionId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        //判断时问诊或者复诊
        if(admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())){
            //推问诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该咨询转让给您，请尽快处理。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转入医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生推送成功，admissionId:{}", admissionId);
            }
        }else if(admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())){
            //推复诊消息
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("管理员已将该复诊转让给您，请尽快处理。")));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("管理端转诊后推送给转入医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
            //根据boolean值判读是否推送成功并打印对应的日志
            if (pushImInform(messageInfos, admissionInfo)){
                log.info("IM INFORM COMPLETE 复诊管理端转诊后推送给转入医生推送成功，admissionId:{}", admissionId);
            }
        }

    }

    /**
     * Sends a fixed String, not a Text, as the data of a referralCopy card to the doctor side.
     */
    @Override
    public void toReferralDoctor(String admissionId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, "您好，可以直接在诊疗页进行咨询!", "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案1：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案1推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * Builds the referral explanation from a ReferralInfoEntity; NOS gives 复诊 and anything else
     * 咨询. Reason R and new doctor D on a follow-up give 您好,我因R,已将您的复诊申请转诊给D医生。 It is sent as a
     * referralCopy string card to the doctor side of the old admission.
     */
    @Override
    public void toReferralDoctorTwo(AdmissionEntity admissionEntity,AdmissionEntity admissionEntityNew,ReferralInfoEntity doctorTeamEntity){
        //根据就诊id查询就诊信息
        //判断时问诊还是复诊
        String servType = null;
        if(ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())){
            servType = "复诊";
        }else {
            servType = "咨询";
        }
        String cs = "您好,我因";
        cs += doctorTeamEntity.getReason() + ",已将您的" + servType + "申请转诊给" + admissionEntityNew.getDoctorName() + "医生。";
        String content = cs;
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, content, "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案2：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案2推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }



    /**
     * Patient-side referralCopy card on the old admission that points to the new one. After
     * building, the message's admId is set to the new admission. servType is overwritten with the
     * new admission's, replacing what the builder copied from the medical record.
     */
    @Override
    public void toReferralPatient(String admissionId,String admissionNewId){
        //根据就诊id查询就诊信息
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        AdmissionEntity admissionEntityNew = admissionMapper.findById(admissionNewId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, "您好,可以直接在诊疗页进行咨询!", "referralCopy"));
        MessageInfo messageInfo = messageInfos.get(0);
        // The raw Message type lets admId and servType be set whatever the data's type parameter
        // is.
        Message message = messageInfo.getMessage();
        message.setAdmId(admissionNewId);
        message.setServType(admissionEntityNew.getServType());

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案1：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案1推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * Patient-side counterpart for team records. The reason is the team record's referralReason,
     * and the same 复诊/咨询 choice applies.
     */
    @Override
    public void toReferralPatientTwo(AdmissionEntity admissionEntity,AdmissionEntity admissionEntityNew,DoctorTeamEntity doctorTeamEntity){
        //根据就诊id查询就诊信息
        //判断时问诊还是复诊
        String servType = null;
        if(ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())){
            servType = "复诊";
        }else {
            servType = "咨询";
        }
        String cs = "您好,我因";
        cs += doctorTeamEntity.getReferralReason() + ",已将您的" + servType + "申请转诊给" + admissionEntityNew.getDoctorName() + "医生。";
        String content = cs;
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, content, "referralCopy"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("管理端转诊后推送给转入医生文案2：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 咨询管理端转诊后推送给转入医生文案2推送成功，admissionId:{}", admissionEntity.getXId());
        }

    }



    /**
     * 过号超过就诊预约时间 患者
     */
    @Override
    public void passNumOutTimeToPat(String admId) {
        log.info("==========过号超过就诊预约时间 患者============");
        String content = "因当前时间已超过就诊预约时间，订单已自动失效，系统将自动为您退款";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);

        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("医生过号预约结束时间到患者未重新候诊推给患者：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 医生过号预约结束时间到患者未重新候诊推给患者，admissionId:{}", admId);
        }
    }

    /**
     * 过号超过就诊预约时间 医生
     */
    @Override
    public void passNumOutTimeToDoc(AdmissionEntity admissionEntity) {
        log.info("==========过号超过就诊预约时间 医生============");
        String content = "因当前时间已超过就诊预约时间，订单已自动失效，系统将自动为患者退款";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());

        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionEntity.getXId());
        parameter.setBusiCode("zxzx");
        log.info("医生过号预约结束时间到患者未重新候诊推给医生：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("IM INFORM COMPLETE 医生过号预约结束时间到患者未重新候诊推给医生，admissionId:{}", admissionEntity.getXId());
        }

    }

    /**
     * 候诊报道
     */
    @Override
    public void makeAnAppiontment(String admissionId) {
        log.info("==========候诊报道============");

        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper();
        AdmissionEntity admission = new AdmissionEntity();
        admission.setXId(admissionId);
        queryWrapper.setEntity(admission);
        AdmissionEntity admissioned = admissionMapper.selectOne(queryWrapper);

        QueryWrapper<OrderEntity> queryWrappered = new QueryWrapper();
        OrderEntity order = new OrderEntity();
        order.setXId(admissioned.getOrderId());
        queryWrappered.setEntity(order);
        OrderEntity ordery = orderMapper.selectOne(queryWrappered);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        // Example: a schedule date with start 08:00 and end 08:30 gives 就诊时间, the date in
        // year-month-day form, then 08:00-08:30.
        String content = "就诊时间" + DateUtils.dateToString(ordery.getScheduleDate(), "yyyy年MM月dd日") + ordery.getScheduleStartTime() + "-"
                + ordery.getScheduleEndTime() + "，请您安排好时间在本平台准时就诊，便于医生及时接入为您诊疗";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        messageInfos.add(getPatientParam(admissionInfo, new Text(time)));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getCaseHistory(admissionId), "order"));
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));

        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("候诊报道：{}"+ JSON.toJSONString(parameter.getMessageInfos()));
        //根据boolean值判读是否推送成功并打印对应的日志
        if (pushImInform(messageInfos, admissionInfo)){
            log.info("候诊报道，admissionId:{}", admissionId);
        }

    }

    /**
     * In-progress notice to both sides quoting the configured duration, formatted by
     * DateUtils.formatTime from servTime; a consultation also quotes the message limit numLimit.
     * The configuration is matched on doctor, service code and the order's department. The lookup
     * runs before the doctorType guard and its result is dereferenced in both branches, so exactly
     * one matching row must exist.
     */
    @Override
    public void doctorImFurthering(String admissionId) {
        log.info("==========医生端IM推送--复诊进行中============");
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);

        QueryWrapper<InquiryServiceConfigEntity> queryImapper = new QueryWrapper();
        InquiryServiceConfigEntity inquiryServiceConfig = new InquiryServiceConfigEntity();
        inquiryServiceConfig.setDoctorId(admissionInfo.getDoctorId());
        inquiryServiceConfig.setServiceCode(ServiceTypeEnum.getCode(admissionInfo.getServiceType()));
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionInfo.getAdmissionId());
        inquiryServiceConfig.setDeptId(orderEntity.getDeptId());
        queryImapper.setEntity(inquiryServiceConfig);
        InquiryServiceConfigEntity admissioned = inquiryServiceConfigMapper.selectOne(queryImapper);
        Integer doctorType = admissionInfo.getDoctorType();
        if (null == doctorType) {
            return;
        }
        log.info("传入的servType为：{}" + JSON.toJSONString(admissionInfo.getServiceType()));
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次咨询您可与患者交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，患者可咨询您共" + admissioned.getNumLimit() + "条消息，时限到期/回复条数用完订单自动结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("本次咨询您可与医生交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，您可咨询共" + admissioned.getNumLimit() + "条消息，时限到期/回复条数用完订单自动结束"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 医生端/患者端IM推送--复诊/咨询进行中，admissionId:{}", admissionId);
            }
        } else if (admissionInfo.getServiceType().equals(ServiceTypeEnum.NOS.getValue())) {
            messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("本次复诊您可与患者交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，时限到期订单自动结束"), IMInformConstants.REFRESH));
            messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text("本次复诊您可与医生交流" + DateUtils.formatTime(admissioned.getServTime().intValue()) + "，时限到期订单自动结束"), IMInformConstants.REFRESH));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            if (pushImInform(messageInfos, admissionInfo)) {
                log.info("IM INFORM COMPLETE 医生端/患者端IM推送--复诊/咨询进行中，admissionId:{}", admissionId);
            }
        }
    }


    /**
     * Service recommendation card sent to both sides. The display name of the service type maps to
     * a short id: 在线咨询 to zx, 在线复诊 to fz, 远程会诊 to hz, 预约挂号 to gh. Any other value leaves
     * serviceTypeId as sent. The recommended doctor's portrait is copied from a personnel lookup
     * whose data must be present.
     */
    @Override
    public void recommService(RecommServiceReqVO recommServiceReqVO) {
        String admissionId = recommServiceReqVO.getAdmId();
        log.info("admissionId:{}" + admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo：{}" + admissionInfo.toString());
        if ("在线咨询".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("zx");
        } else if ("在线复诊".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("fz");
        } else if ("远程会诊".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("hz");
        } else if ("预约挂号".equals(recommServiceReqVO.getServiceType())) {
            recommServiceReqVO.setServiceTypeId("gh");
        }
        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(recommServiceReqVO.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);
        recommServiceReqVO.setFromAccountHeadurl(doctorDetailsVO.getData().getPortrait());
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, recommServiceReqVO, "recommService"));
        messageInfos.add(getMedicalOpinionCustomPersonDocParam(admissionInfo, recommServiceReqVO, "recommService"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter：{}" + admissionInfo.toString());
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端医生服务IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * Doctor recommendation card built from the request. The organization id is parsed from the
     * order's organId string and must be numeric. The current admission doctor's portrait becomes
     * referralDoctorPortrait. The same card goes to the patient and, through the builder without
     * servType, to the doctor side.
     */
    @Override
    public void recommDoctor(RecommDoctorReqVO recommDoctorReqVO) {
        OrderEntity orderEntity = orderMapper.findByAdmId(recommDoctorReqVO.getAdmId());
        DoctorReferralCard doctorReferralCard = new DoctorReferralCard();
        doctorReferralCard.setDeptName(recommDoctorReqVO.getDeptName());
        doctorReferralCard.setOrganId(Integer.parseInt(orderEntity.getOrganId()));
        doctorReferralCard.setOrganName(recommDoctorReqVO.getOrganName());
        doctorReferralCard.setAdmissonDoctorId(recommDoctorReqVO.getDoctorId());
        doctorReferralCard.setAdmissonDoctorName(recommDoctorReqVO.getDoctorName());
        doctorReferralCard.setPortrait(recommDoctorReqVO.getPortrait());
        doctorReferralCard.setTitle(recommDoctorReqVO.getTitleName());
        doctorReferralCard.setDoctorCardName("医生名片");
        String admissionId = recommDoctorReqVO.getAdmId();
        log.info("admissionId:{}" + admissionId);
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo：{}" + admissionInfo.toString());

        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(admissionInfo.getDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);
        doctorReferralCard.setReferralDoctorPortrait(doctorDetailsVO.getData().getPortrait());

        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, doctorReferralCard, "doctorCard"));
        messageInfos.add(getMedicalOpinionCustomPersonDocParam(admissionInfo, doctorReferralCard, "doctorCard"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter：{}" + admissionInfo.toString());
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端医生卡片IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * Router used by nearly every event method. PERSONAL sends each item through personImInform as
     * a single message. TEAM sends through teamImInform as group messages to each item's
     * receiveAccounts. Any other doctor type, null included, sends nothing and returns true, so
     * true alone does not show that a push happened.
     */
    private boolean pushImInform(List<MessageInfo> messageInfos, AdmissionInfo admissionInfo) {
        boolean flag = true;
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admissionInfo.getDoctorType())) {
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = personImInform(parameter);
        } else if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            TeamImInformReq parameter = new TeamImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = teamImInform(parameter);
        }
        return flag;
    }


    //带操作类型的推送，个人医生走新接口
    private boolean pushImInformNew(List<MessageInfo> messageInfos, AdmissionInfo admissionInfo, String actionType) {
        boolean flag = true;
        if (DoctorTypeEnum.PERSONAL.getValue().equals(admissionInfo.getDoctorType())) {
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            parameter.setActionType(actionType);
            flag = personImInformNew(parameter);
        } else if (DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            TeamImInformReq parameter = new TeamImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionInfo.getAdmissionId());
            parameter.setBusiCode("zxzx");
            flag = teamImInform(parameter);
        }
        return flag;
    }

    /**
     * Upsert of the admission's video status. It rejects unknown admissions, inserts a row when
     * none exists and otherwise updates the existing row's status. The read and the write are
     * separate statements.
     */
    @Override
    public BaseResponse<?> updateImVideoStatus(UpdateImVideoStatusReq param) {
        // 判断当前的就诊记录是否存在
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(param.getAdmId());
        if (admissionEntity == null) {
            return BaseResponse.error("未查到就诊记录");
        }
        // 当前是否有imvideo记录, 没有就新增一条记录
        InquiryImVideoStatus inquiryImVideoStatus = inquiryImVideoStatusMapper.selectOne(new QueryWrapper<InquiryImVideoStatus>().lambda().eq(InquiryImVideoStatus::getAdmId, param.getAdmId()));
        if (inquiryImVideoStatus == null) {
            InquiryImVideoStatus inquiryImVideoStatus1 = new InquiryImVideoStatus();
            inquiryImVideoStatus1.setAdmId(param.getAdmId());
            inquiryImVideoStatus1.setVideoStatus(param.getStatus());
            inquiryImVideoStatusMapper.insert(inquiryImVideoStatus1);
        } else {
            inquiryImVideoStatus.setVideoStatus(param.getStatus());
            inquiryImVideoStatusMapper.updateById(inquiryImVideoStatus);
        }
        return BaseResponse.success();
    }

    /**
     * Returns the video status, using a 30-second Redis key of admId plus IMVIDEO as a busy
     * marker. With no row, status 0 is inserted and an insert exception is answered as busy; after
     * a successful insert the key is set and its result ignored. With an existing row, a true
     * result from addLockNew is answered as busy, otherwise the stored row is returned.
     */
    @Override
    public BaseResponse<InquiryImVideoStatus> queryImVideoStatus(UpdateImVideoStatusReq param) {
        String redisKey = param.getAdmId() + "IMVIDEO";
        InquiryImVideoStatus inquiryImVideoStatus = inquiryImVideoStatusMapper.selectOne(new QueryWrapper<InquiryImVideoStatus>().lambda().eq(InquiryImVideoStatus::getAdmId, param.getAdmId()));
        if (inquiryImVideoStatus == null) {
            InquiryImVideoStatus inquiryImVideoStatus1 = new InquiryImVideoStatus();
            inquiryImVideoStatus1.setAdmId(param.getAdmId());
            inquiryImVideoStatus1.setVideoStatus("0");
            try {
                inquiryImVideoStatusMapper.insert(inquiryImVideoStatus1);
            } catch (Exception e) {
                return BaseResponse.error("患者正在通话中...请等待30秒重试");
            }
            redisTemplateService.addLockNew(redisKey, redisKey, 30L);
            return BaseResponse.success(inquiryImVideoStatus1);
        }
        Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, 30L);
        if (flag) {
            return BaseResponse.error("患者正在通话中...请等待30秒重试");
        }
        return BaseResponse.success(inquiryImVideoStatus);
    }

    //查询医生名称
    private String getDoctorName(String doctorId) {
        String doctorName = "";
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorId);
        BaseResponse<PersonnelInfo> response = doctorInfofeignClient.queryPersonnelInfo(queryPersonnelInfoReq);
        log.info("获取医生信息:{}", response);
        if (response.isSuccess() && response.getData() != null) {
            doctorName = response.getData().getDoctorName();
        }
        return doctorName;
    }

    //指向病例的卡片消息
    @Override
    public void zkbgIMpushCard(String admId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getCaseHistory(admId), "order"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getCaseHistory(admId), "order"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送患者卡片，admissionId:{}", admId);
        }
    }


    //自动发消息
    @Override
    public void zkbgIMpush(MedicalAdmissionRefEntity medicalAdmissionRefEntity) {

        String admId = medicalAdmissionRefEntity.getAdmissionId();
        medicalAdmissionRefEntity.getDrugs();
        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity = patientMapper.selectById(patientMedicalRecordEntity.getPatientId());
        String visiteMsg = patientMedicalRecordEntity.getVisiteMsg();
        String[] split = visiteMsg.split(",");
        //1.问诊单
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        //2.构造消息内容
        List<MessageInfo> messageInfos = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("isOfflineRecord", split[0]);
        map.put("isUsedDrug", split[1]);
        // 1-男，其余为女
        map.put("patientSex", Objects.equals(patientEntity.getGender(), 1) ? "男" : "女");
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, map, "bgRecordAndDrug"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "bgRecordAndDrug"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送自动消息，admissionId:{}", admId);
        }
    }

    /**
     * Drug card for the patient. The drugs JSON is parsed into DrugReqDto entries and the total is
     * the sum of price times quantity, both parsed from strings: 12.5 times 2 plus 3 times 4 gives
     * 37.0, sent as 37.0 through Double's toString. The card shows the first drug's name and
     * picture, the number of entries and the caller's status, so the list must not be empty.
     */
    @Override
    public void zkbgIMpushDrugCard(String admId, String status) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, admId));
        String drugs = medicalAdmissionRefEntity.getDrugs();
        List<DrugReqDto> drugReqDtos = JSON.parseArray(drugs, DrugReqDto.class);
        Double sum = drugReqDtos.stream().mapToDouble(v -> Double.parseDouble(v.getPrice()) * Double.parseDouble(v.getMedNumber())).sum();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        // 交互参数
        List<MessageInfo> messageInfos = new ArrayList<>();
        // 构造药品卡片的内容
        Map<String, String> map = new HashMap<>();
        map.put("drugName", drugReqDtos.get(0).getDrugName());
        map.put("drugCount", String.valueOf(drugReqDtos.size()));
        map.put("status", status);
        map.put("price", sum.toString());
        map.put("drugPicture", drugReqDtos.get(0).getDrugPicture());
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "bgDrug"));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 保供推送药品消息，admissionId:{}", admId);
        }

    }

    /**
     * Fast-purchase card to the doctor side. Each drug becomes name*quantity, so drug A with 2
     * gives A*2, and drugKind states the entry count. Age and gender are derived from the ID card
     * number by IDCardUtil.
     */
    @Override
    @Async
    public void zkFastBuyPushCard(FastCreateOrderDto dto) {
        // 药品信息
        List<String> drugs = new ArrayList<>();
        dto.getDrugs().forEach(item -> {
            String s = String.format("%s*%s", item.getDrugName(), item.getMedNumber());
            drugs.add(s);
        });

        ZkCaseHistory caseHistory = new ZkCaseHistory();
        caseHistory.setAdmissionId(dto.getAdmId())
                .setOrderId(dto.getOrderId())
                .setPatientName(dto.getName())
                .setPatienrAge(IDCardUtil.getAge(dto.getIdCard()))
                .setPatientSex(IDCardUtil.getGender(dto.getIdCard()))
                .setDiagnosis(dto.getDiagnosis())
                .setDrugs(drugs)
                .setDrugKind(String.format("包含共%d种药品", drugs.size()));

        AdmissionInfo admissionInfo = getAdmissionInfo(dto.getAdmId());
        // 交互参数
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, caseHistory, "zkFbCard"));

        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(dto.getAdmId());
        parameter.setBusiCode("zxzx");
        log.info("=====messageInfos:{}=====" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 极速购药推送患者卡片，admissionId:{}", dto.getAdmId());
        }
    }

    /**
     * Tells the patient, with REFRESH, that the prescription was issued.
     */
    @Override
    @Async
    public void zkFastPreSuccessPat(String admId) {
        log.info("==========极速购药开方成功推送============");
        String content = "处方已开具,点击查看";
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        messageInfos.add(getInformRefreshPatientParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("极速购药开方成功推送：{}" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("极速购药开方成功推送成功，admissionId:{}", admId);
        }
    }

    /**
     * Tells the doctor side, with REFRESH, that the doctor refused the prescription request,
     * quoting the reason.
     */
    @Override
    @Async
    public void zkFastPreFailDoc(String admId, String reason) {
        log.info("==========极速购药医生拒绝============");
        String content = "您已拒绝本次开方申请,拒绝原因为:" + reason;
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(content), IMInformConstants.REFRESH));
        // 交互参数
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admId);
        parameter.setBusiCode("zxzx");
        log.info("极速购药开方成功推送：{}" + JSON.toJSONString(parameter.getMessageInfos()));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("极速购药开方成功推送成功，admissionId:{}", admId);
        }
    }

    /**
     * Anesthesia-assessment review result. isPass 2 switches the patient text to the rejection
     * with its reason. The card map labels isPass 1 as 审核通过 and any other value as 审核不通过. Four
     * items go out together: the patient text, a REFRESH note to the doctor, and the mzpgCard to
     * both sides.
     */
    @Override
    public void doctorApprovalMedicalFormImPush(String admissionId, String isPass, String reason) {
        log.info("==========医生审批患者填写的麻醉评估评估表单 im推送============");
        String content = "您填写的线上麻醉评估单已通过审核，您可继续跟医生咨询！";
        if ("2".equals(isPass)) {
            content = "您填写的线上麻醉评估单未通过审核,原因为:" + reason;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("麻醉评估单审核结果已通知到患者：" + admissionInfo.getPatientName()), IMInformConstants.REFRESH));
        Map<String, String> map = new HashMap<>();
        map.put("tital", "麻醉评估表单");
        map.put("admId", admissionId);
        // 审核状态
        String isPassStr = Objects.equals("1", isPass)?"审核通过":"审核不通过";
        map.put("isPass", isPassStr);
        map.put("reason", reason);
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, map, "mzpgCard"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, map, "mzpgCard"));
        // 推送
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("医生审批患者填写的麻醉评估评估表单成功推送成功，admissionId:{}", admissionId);
        }

    }

    /**
     * Renders the follow-up record to PDF and uploads it, returning the view URL. OSSClientUtil
     * downloads the HTML template, FreeMarker registers it under the name patienitMedical, and the
     * record's medicalDetail JSON fills the placeholders. Flying Saucer renders the result, and
     * the bytes are uploaded as medical plus the admission id plus .pdf. Any exception is printed
     * and null is returned, which treatmentCard then stores as the order's hisDocCode.
     */
    public String medicalToWord(PatientDynamicMedicalEntityVo vo,HisDeptAndDocCodeVo hisDeptAndDocCode,PatientEntity patient) {
        log.info("病历上传开始");
        String ossPath = null;
        try {
            final Configuration configuration = new Configuration(Configuration.VERSION_2_3_25);
            StringTemplateLoader stringLoader = new StringTemplateLoader();
            // 获取模板并按 UTF-8 解码
            String content = "";
            byte[] bytes = OSSClientUtil.downloadLocal("webStatic/wechat-applets/sdfsyy/sdy-fz-caseTemplate-new15.html");
            content = new String(bytes, StandardCharsets.UTF_8);
            // The template lives only in a StringTemplateLoader, so getTemplate below finds it by
            // this exact name.
            stringLoader.putTemplate("patienitMedical", content);
            configuration.setTemplateLoader(stringLoader);
            Template template = configuration.getTemplate("patienitMedical");
            // 封装数据
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(vo.getMedicalDetail());
            log.info("病历上传开始{}", JSON.toJSONString(node));
            Map<String, String> placeholders = new HashMap<String, String>();
            // JsonNode.toString returns JSON text, so a string value abc comes back wrapped in
            // quotes, and removing the quotes leaves abc. Required keys such as patientName throw
            // when absent, which ends in the catch with a null URL.
            placeholders.put("patientName",node.get("patientName").toString().replace("\"", ""));
            placeholders.put("clinicDepartment",node.get("clinicDepartment").toString().replace("\"", ""));
            placeholders.put("patientSex",node.get("patientSex").toString().replace("\"", ""));
            placeholders.put("patientAge",node.get("patientAge").toString().replace("\"", "")+"岁");
            // clinicDate goes through the same quote removal and is then reformatted by
            // DateUtils.getDateStr.
            placeholders.put("clinicDate", DateUtils.getDateStr(node.get("clinicDate").toString().replace("\"", "")));
            placeholders.put("cardNo", patient.getCardNo());
            placeholders.put("doctorSign", hisDeptAndDocCode.getDoctorName());
            placeholders.put("mainSuit", node.get("mainSuit").toString().replace("\"", ""));
            // Optional keys default to an empty string when missing from the JSON, and the two
            // exam fields default to 无.
            placeholders.put("presentHistory",null == node.get("presentHistory")?"":node.get("presentHistory").toString().replace("\"", ""));
            placeholders.put("pasttHistory",null == node.get("pasttHistory")?"":node.get("pasttHistory").toString().replace("\"", ""));
            placeholders.put("physicalExam",null == node.get("physicalExam")?"无":node.get("physicalExam").toString().replace("\"", ""));
            placeholders.put("auxiliaryExam",null == node.get("auxiliaryExam")?"无":node.get("auxiliaryExam").toString().replace("\"", ""));
            placeholders.put("primaryDiagno",null == node.get("primaryDiagno")?"":node.get("primaryDiagno").toString().replace("\"", ""));
            placeholders.put("handleOpinion",null == node.get("handleOpinion")?"":node.get("handleOpinion").toString().replace("\"", ""));

            // Every value is HTML-escaped before it enters the XHTML template, so a < in a
            // complaint becomes &lt; and cannot break the markup the renderer parses.
            placeholders.replaceAll((k, v) -> HtmlUtils.htmlEscape(v, "UTF-8"));
            StringWriter fileWriter = new StringWriter();
            template.process(placeholders, fileWriter);
            String doc = fileWriter.toString();

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ITextRenderer renderer = new ITextRenderer();

            // The user agent and the shared context are linked both ways, so resources referenced
            // from the document resolve through ResourceLoaderUserAgent, which logs each URI.
            ResourceLoaderUserAgent callback = new ResourceLoaderUserAgent(renderer.getOutputDevice());
            SharedContext sharedContext = renderer.getSharedContext();
            // 支持 base64 图片
            sharedContext.setReplacedElementFactory(new B64ImgReplacedElementFactory());
            sharedContext.setUserAgentCallback(callback);
            callback.setSharedContext(sharedContext);
            renderer.setScaleToFit(true);
            // 中文显示问题
            renderer.getFontResolver().addFont("template/SimSun.ttc", "Identity-H", false);
            renderer.setDocumentFromString(doc);
            renderer.layout();
            // createPDF with finish false leaves the document open, and finishPDF then closes it,
            // after which the stream holds the complete file.
            renderer.createPDF(os,false);
            renderer.finishPDF();


            String rodom = vo.getAdmId();
            ByteArrayInputStream instream = new ByteArrayInputStream(os.toByteArray()) ;
            // The object name depends only on the admission id, so rendering the same admission
            // again uploads under the same name.
            OSSClientUtil.uploadFile2OSS(instream,"medical"+rodom+".pdf");
            ossPath = OSSClientUtil.getViewUrl("cdn2019.oss-cn-beijing.aliyuncs.com/", "medical" + rodom + ".pdf");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ossPath;

    }

    /**
     * 8.3 医生确认不予申诉：刷新医生端并告知已确认不予申诉
     */
    @Override
    public void notConfirmedManager(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        String servName = ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType()) ? "复诊" : "咨询";
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo,
                new Text("您已确认对" + admissionInfo.getPatientName() + "患者的" + servName + "订单不予申诉。"), IMInformConstants.REFRESH));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生确认不予申诉推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 团队转诊后通知接收医生（按团队转诊记录id）
     */
    @Override
    public void admissionDoctor(String doctorTeamId) {
        // the referral is keyed by x_id (the table's @TableId is team_id)
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(new QueryWrapper<DoctorTeamEntity>().eq("x_id", doctorTeamId));
        if (null == doctorTeamEntity) {
            return;
        }
        String admissionId = StringUtils.isNotEmpty(doctorTeamEntity.getAdmissionIdNew())
                ? doctorTeamEntity.getAdmissionIdNew() : doctorTeamEntity.getAdmissionId();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        String servName = ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType()) ? "复诊" : "咨询";
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,
                new Text(doctorTeamEntity.getReferralDoctorName() + "医生已经将" + servName + "转让给您，请尽快处理。")));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 转诊后通知接收医生推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 团队转诊单卡片（按团队转诊记录id）推送到指定就诊
     */
    @Override
    public void referralCard(String doctorTeamId, String admId) {
        pushDoctorTeamReferralCard(doctorTeamId, admId, "2");
    }

    @Override
    public void referralCardNew(String doctorTeamId, String admId) {
        pushDoctorTeamReferralCard(doctorTeamId, admId, "1");
    }

    /**
     * Builds and pushes a referral card from a team record matched by x_id. referralPeople 1
     * builds ReferralCardNew with the referral doctor in the admissionDoctor fields. Any other
     * value builds ReferralCard with that doctor in the referralDoctor fields. Both carry the
     * single reason and go to the doctor side with business code card.
     */
    private void pushDoctorTeamReferralCard(String doctorTeamId, String admId, String referralPeople) {
        // the referral is keyed by x_id (the table's @TableId is team_id)
        DoctorTeamEntity doctorTeamEntity = doctorTeamMapper.selectOne(new QueryWrapper<DoctorTeamEntity>().eq("x_id", doctorTeamId));
        if (null == doctorTeamEntity) {
            return;
        }
        AdmissionInfo admissionInfo = getAdmissionInfo(admId);
        List<String> reasons = new ArrayList<>();
        reasons.add(doctorTeamEntity.getReferralReason());
        Object card;
        if ("1".equals(referralPeople)) {
            ReferralCardNew referralCardNew = new ReferralCardNew();
            referralCardNew.setTitle("转诊提醒");
            referralCardNew.setReferralReason(reasons);
            referralCardNew.setAdmissionDoctorId(doctorTeamEntity.getReferralDoctorId());
            referralCardNew.setAdmissionDoctorName(doctorTeamEntity.getReferralDoctorName());
            referralCardNew.setReferralPeople(referralPeople);
            card = referralCardNew;
        } else {
            ReferralCard referralCard = new ReferralCard();
            referralCard.setTitle("转诊提醒");
            referralCard.setReferralReason(reasons);
            referralCard.setReferralDoctorId(doctorTeamEntity.getReferralDoctorId());
            referralCard.setReferralDoctorName(doctorTeamEntity.getReferralDoctorName());
            referralCard.setReferralPeople(referralPeople);
            card = referralCard;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, card, "card"));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 转诊单IM推送成功，admissionId:{}", admId);
        }
    }

    /**
     * 管理端转诊后推送给转出医生文案（团队转诊记录）
     */
    @Override
    public void toReferralDoctorTwo(AdmissionEntity admissionEntity, AdmissionEntity admissionEntityNew, DoctorTeamEntity doctorTeamEntity) {
        String servType = ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType()) ? "复诊" : "咨询";
        String content = "您好,我因" + doctorTeamEntity.getReferralReason() + ",已将您的" + servType + "申请转诊给"
                + admissionEntityNew.getDoctorName() + "医生。";
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionEntity.getXId());
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, content, "referralCopy"));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 管理端转诊后推送给转出医生文案推送成功，admissionId:{}", admissionEntity.getXId());
        }
    }

    /**
     * 推荐文章：患者端与医生端各推送一张文章卡片
     */
    @Override
    public void recommArticle(RecommArticleReqVO recommArticleReqVO) {
        String admissionId = recommArticleReqVO.getAdmId();
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, recommArticleReqVO, "recommArticle"));
        messageInfos.add(getMedicalOpinionCustomPersonDocParam(admissionInfo, recommArticleReqVO, "recommArticle"));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 患者端推荐文章IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 以医生身份向患者发送一条自动消息（便民门诊催单等），返回是否推送成功
     */
    @Override
    public boolean bmAutoSendIm(String admissionId, String content, String doctorName) {
        return bmAutoSendIm(admissionId, content, doctorName, "TEXT");
    }

    @Override
    public boolean bmAutoSendIm(String admissionId, String content, String doctorName, String msgType) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        if (StringUtils.isNotEmpty(doctorName)) {
            admissionInfo.setAimName(doctorName);
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (StringUtils.isEmpty(msgType) || "TEXT".equalsIgnoreCase(msgType)) {
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(content)));
        } else {
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo, content, msgType));
        }
        boolean flag = pushImInform(messageInfos, admissionInfo);
        log.info("自动发送IM消息结果:{}，admissionId:{}", flag, admissionId);
        return flag;
    }

    /**
     * 重新推送病例卡片（医生端、患者端）
     */
    @Override
    public void rePushCaseCards(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        CaseHistory caseHistory = getCaseHistory(admissionId);
        if (null == caseHistory) {
            log.info("病例卡片为空，不重新推送，admissionId:{}", admissionId);
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, caseHistory, "order"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, caseHistory, "order"));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 重新推送病例卡片成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 主动问诊提醒：以医生身份向患者推送提醒文字
     */
    @Override
    public void doctorInquiryPrompted(String admissionId, String prompted) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(prompted)));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 主动问诊提醒推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 自动推送诊疗卡片（医生端、患者端）
     */
    @Override
    public ResultData<Object> autoTreatmentCard(String admissionId) {
        TreatmentCard treatmentCard = getTreatmentCard(admissionId);
        if (null == treatmentCard) {
            return new ResultData<>().error("未查询到病历信息");
        }
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPersonDocParam(admissionInfo, treatmentCard, "treatmentCard"));
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, treatmentCard, "treatmentCard"));
        if (!pushImInform(messageInfos, admissionInfo)) {
            return new ResultData<>().error("诊疗卡片推送失败");
        }
        log.info("IM INFORM COMPLETE 自动推送诊疗卡片成功，admissionId:{}", admissionId);
        return new ResultData<>().success();
    }

    /**
     * 医生发起申诉：刷新医生端，提示等待管理员处理
     */
    @Override
    public void appeal(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        String servName = ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType()) ? "复诊" : "咨询";
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text("您已发起针对" + admissionInfo.getPatientName()
                + "患者" + servName + "订单的申诉，请耐心等待管理员处理。"), IMInformConstants.REFRESH));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 医生申诉IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 评价内容推送（患者端评价卡片）
     */
    @Override
    public void review(String admissionId) {
        InquiryReviewsEntity review = inquiryReviewsMapper.getCommentByAdmid(admissionId);
        if (null == review) {
            log.error("未查询到评论,admissionId:{}", admissionId);
            return;
        }
        ImCommentVo reviewVo = new ImCommentVo();
        reviewVo.setAdmissionId(admissionId);
        reviewVo.setDoctorScore(review.getDoctorScore());
        reviewVo.setDoctorComment(review.getDoctorComment());
        reviewVo.setCommentTag(review.getTagsName());
        reviewVo.setAppScore(review.getAppScore());
        reviewVo.setAppComment(review.getAppComment());
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, reviewVo, "review"));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 病人-评价内容IM推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 团队内移交：通知移交、接收医生及患者
     */
    @Override
    public void transfer(TeamTurnOverParams params) {
        AdmissionInfo admissionInfo = getAdmissionInfo(params.getAdmissionId());
        String text = params.getFromDoctorName() + "医生已将患者" + admissionInfo.getPatientName() + "移交给"
                + params.getToDoctorName() + "医生" + (StringUtils.isNotEmpty(params.getMessage()) ? "，留言：" + params.getMessage() : "。");
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformRefreshDocParam(admissionInfo, new Text(text), IMInformConstants.REFRESH));
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的问诊已由" + params.getToDoctorName() + "医生继续为您服务。")));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 团队移交IM推送成功，admissionId:{}", params.getAdmissionId());
        }
    }

    /**
     * 问诊即将结束，提醒医生可延时
     */
    @Override
    public void timeDelay(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        String servName = ServiceTypeEnum.NOS.getValue().equals(admissionInfo.getServiceType()) ? "复诊" : "咨询";
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformAllPersonDocParam(admissionInfo,
                new Text("本次" + servName + "即将结束,如需延长" + servName + "可通过延时功能进行延时操作。")));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 问诊即将结束延时提醒推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 诊间加号(复诊预约成功)：通知患者
     */
    @Override
    public void doctorReviewSuccess(DoctorReviewVO req) {
        AdmissionInfo admissionInfo = getAdmissionInfo(req.getAdmId());
        if (StringUtils.isNotEmpty(req.getDoctorId()) && DoctorTypeEnum.TEAM.getValue().equals(admissionInfo.getDoctorType())) {
            admissionInfo.setAimName(getDoctorName(req.getDoctorId()));
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformPerPatientParam(admissionInfo,
                new Text(admissionInfo.getAimName() + "医生已为您加号，复诊预约成功，请按时就诊。")));
        if (pushImInform(messageInfos, admissionInfo)) {
            log.info("IM INFORM COMPLETE 诊间加号复诊预约成功推送成功，admissionId:{}", req.getAdmId());
        }
    }

    /**
     * 加载资源时记录资源地址
     */
    public static class ResourceLoaderUserAgent extends ITextUserAgent {
        /**
         * Flying Saucer user agent used by medicalToWord. Resolving and opening are left to
         * ITextUserAgent; this subclass only adds a debug log per URI.
         */
        public ResourceLoaderUserAgent(ITextOutputDevice outputDevice) {
            super(outputDevice);
        }

        @Override
        protected InputStream resolveAndOpenStream(String uri) {
            // The stream comes from the parent unchanged, so failure handling is the parent's; the
            // log only records which URI was requested.
            InputStream is = super.resolveAndOpenStream(uri);
            log.debug("加载资源文件： " + uri);
            return is;
        }

    }
}
