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

@Service
public class IMInformServiceImpl implements IMInformService {

    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    /** 时间格式模板 */
    public static final String FORMAT_PATTERN = "yyyy年MM月dd日";
    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMPushMsgFeignClient imPushMsgFeignClient;

    @Autowired
    private UserClient userCenterClient;

    @Autowired
    private DoctorInfofeignClient doctorInfofeignClient;
    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private ReferralInfoMapper referralInfoMapper;

    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private InquiryServiceConfigMapper inquiryServiceConfigMapper;

    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private IMSyncMsgClient imSyncMsgClient;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    @Autowired
    private InquiryImVideoStatusMapper inquiryImVideoStatusMapper;

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    @Autowired
    private PushSdyDiagnosisHisManage pushSdyHisManage;

    @Autowired
    private PushSdyMedicalRcordHisManage pushSdyMedicalRcordHisManage;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Override
    public void paySuccess(String admissionId) {
        // The admission info is loaded first because its doctor type decides whether any message
        // is sent at all.
        AdmissionInfo admissionInfo = this.getAdmissionInfo(admissionId);
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionId);

        Integer doctorType = admissionInfo.getDoctorType();

        // With no doctor type nothing is pushed and the order's service type is never examined.
        if (doctorType == null) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        log.info("传入的servType为：{}" + JSON.toJSONString(orderEntity.getServType()));
        // The hospital record is looked up with the order's hospital ID and the configured
        // internet hospital URL.
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(orderEntity.getHospitalId(), projProperties.getInternetHospitalUrl());
        String telephone2 = internetHospitalEntity.getTelphone();

        // Only the HOS and NOS service types send messages; any other service type falls through
        // and nothing is sent.
        if (orderEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                /*
                在线问诊
                 */

            if (null!=orderEntity.getScheduleDate()){
                // The case card is built by getCaseHistory, which can return null when the medical
                // record or its fields are missing.
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));

                //已经成功排班支付成功
                Date scheduleDate = orderEntity.getScheduleDate();
                Integer type = orderEntity.getScheduleRange();

                // A new SimpleDateFormat is created on every call because instances are not
                // thread-safe and this service bean is shared between requests.
                SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_PATTERN);
                // The date is written with a four-digit year, a two-digit month and a two-digit
                // day, each followed by its Chinese unit, for example 年 after the year.
                String scheduleDateStr = formatter.format(scheduleDate);

                String scheduleTime = "";
                // When both the start and end times are absent, only the date appears in the text.
                // Otherwise the two times are joined with a hyphen.
                if (null==orderEntity.getScheduleStartTime()&&null==orderEntity.getScheduleEndTime()){
                    log.info("======在线咨询排班的开始时间和结束时间为空====");
                    scheduleTime="";
                }else {
                    scheduleTime= orderEntity.getScheduleStartTime() + "-" + orderEntity.getScheduleEndTime();
                }
                //通知患者
                messageInfos.add(this.getInformPerPatientParam(admissionInfo, new Text("就诊时间" + scheduleDateStr +""+ scheduleTime +"，请您安排好时间在互联网医院大众端准时就诊，就诊前请进行\"候诊报到\"操作，便于医生及时接入为您诊疗")));
            }else {

                log.info("在线咨询支付成功发送IM消息");

                //通知医生
                messageInfos.add(this.getInformCustomPersonDocParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                //通知患者
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                // Both branches here send the same text. The NOS branch below sends a shorter text
                // for HYT.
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

            // The push is given the message list and the admission info directly, and the request
            // object built above is used only for the log line. A false result is not logged.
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

                log.info("在线复诊支付成功发送IM消息");
                //通知医生
                messageInfos.add(this.getInformCustomPersonDocParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                //通知患者
                messageInfos.add(this.getInformCustomPerPatientParam(admissionInfo, this.getCaseHistory(admissionId), "order"));
                // For HYT the follow-up welcome text leaves out the sentence about a possible
                // video call.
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
     * Builds the case card from the admission's case history and its medical record.
     */
    private CaseHistory getCaseHistory(String admissionId) {
        // Returns null when the medical-record lookup is empty or no filled fields come back, so
        // callers can add a null message.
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
        caseHistory.setMedicalRecordNo(caseHistoryVo.getMedicalRecordId());


        // The detailed record is fetched by the medical record ID taken from the case history.
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoById(caseHistoryVo.getMedicalRecordId());
        if (null == entityVo) {
            log.info("病例详情查询错误");
            return null;
        }

        // Fields are resolved using the record's service type and detail together with the
        // hospital and department of the admission.
        List<MedicalSortVo> list = internetHospitalDetailInfoService.getCardMedicalUserFills(entityVo.getServType(), entityVo.getMedicalDetail(),caseHistoryVo.getHospitalId(),caseHistoryVo.getDeptId());

        log.info("list:{}" + JSON.toJSONString(list));
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // Only fields whose isCard flag equals 1 are kept. For example, a list of five fields
        // where two are flagged leaves two on the card.
        list = list.stream().filter(medicalSortVo -> medicalSortVo.getIsCard().equals(1)).collect(Collectors.toList());
        caseHistory.setMedicalUserFills(list);
        log.info("caseHistory:{}" + caseHistory.toString());


        return caseHistory;
    }
    /**
     * Builds a treatment card from the medical record linked to the admission, not from the case
     * history.
     */
    private TreatmentCard getTreatmentCard(String admissionId) {


        TreatmentCard treatmentCard = new TreatmentCard();
        // Returns null when the record lookup is empty or when no filled fields come back.
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionId);
        // The admission lookup result is discarded and does not affect the card.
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

        // The card carries the record's XId, and the field list is stored unfiltered.
        treatmentCard.setMedicalRecordId(entityVo.getXId());
        treatmentCard.setMedicalUserFills(list);
        log.info("caseHistory:{}" + treatmentCard.toString());


        return treatmentCard;
    }
    /**
     * Builds a referral card whose reason list always holds exactly one entry, the stored reason.
     */
    private ReferralCard getReferralCard(Integer referralId) {
        log.info("referralId:{}"+referralId);
        // The card's fields are read from the referral entity with no check that the entity was
        // found.
        ReferralInfoEntity referralInfoEntity = referralInfoMapper.selectById(referralId);
        ReferralCard referralCard = new ReferralCard();
        referralCard.setTitle("转诊提醒");
        List<String> list = new ArrayList<>();
        list.add(referralInfoEntity.getReason());
        referralCard.setReferralReason(list);
        referralCard.setReferralDoctorId(referralInfoEntity.getReferralDoctorId());
        referralCard.setReferralDoctorName(referralInfoEntity.getReferralDoctorName());
        // referralPeople is "2" here, while getReferralCardNew sets "1".
        referralCard.setReferralPeople("2");

        log.info("referralCard:{}"+referralCard.toString());
        return referralCard;
    }

    /**
     * Same as getReferralCard except that the referral doctor is stored in the admission-doctor
     * fields, and referralPeople is "1".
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

}
