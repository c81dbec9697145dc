/*
 * Turns events in the life of an online consultation into system IM messages for the doctor and
 * the patient, and pushes them in one remote call per event. The events are payment, acceptance,
 * refusal, refunds, extension, endings, video calls, reviews, medical opinions and reply
 * reminders. Each public event method first loads an AdmissionInfo through getAdmissionInfo, which
 * adds the doctor's user id, display name and the patient's language. The method then picks texts
 * by service type (HOS or MOS) and, for most MOS patient texts, by language. Four private builders
 * wrap each text or payload into a MessageInfo addressed from one party to the other.
 * personImInform turns the resulting list into a PushSingleMsgReqVO and sends it through
 * IMPushMsgFeignClient.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.doctoruser.api.pojo.vo.FindUserIdListReq;
import com.doctoruser.api.pojo.vo.FindUserIdReqVO;
import com.doctoruser.api.pojo.vo.FindUserIdRespVO;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.AccountVO;
import com.tormeria.imforward.client.vo.PushSingleMsgDataVO;
import com.tormeria.imforward.client.vo.PushSingleMsgReqVO;
import com.tormeria.onlineoutpatient.common.bo.iminform.Message;
import com.tormeria.onlineoutpatient.common.dto.iminform.AdmissionInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.CaseHistory;
import com.tormeria.onlineoutpatient.common.dto.iminform.MessageInfo;
import com.tormeria.onlineoutpatient.common.dto.iminform.PersonImInformReq;
import com.tormeria.onlineoutpatient.common.dto.iminform.Text;
import com.tormeria.onlineoutpatient.common.dto.reviews.ImCommentVo;
import com.tormeria.onlineoutpatient.common.model.InquiryReviewsEntity;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.constants.IMInformConstants;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.LanguageEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PlantTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.UserTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganConfigMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.client.IMPushMsgFeignClient;
import com.tormeria.onlineoutpatient.core.utils.ChineseToSpellUtils;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.InformMedicalOptionVo;
import com.tormeria.onlineoutpatient.core.vo.PatientNoResponseReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class IMInformServiceImpl implements IMInformService {

    /**
     * Uses the same logger category as the logger field below, so output from both fields appears
     * under this class name.
     */
    private static final Logger log = LoggerFactory.getLogger(IMInformServiceImpl.class);

    /**
     * Supplies the admission row used for every message (queryImAdmissionInfo) and the case
     * history sent on payment.
     */
    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Reads the patient's stored review of an admission for the review push.
     */
    @Resource
    private InquiryReviewsMapper inquiryReviewsMapper;

    /**
     * Remote doctor lookup. getAdmissionInfo calls it only for personal doctors, to fetch the
     * display name that is inserted into texts.
     */
    @Resource
    private DoctorInfoClient doctorClient;
    /**
     * Feign client behind the single outbound push made in pushSingleIm.
     */
    @Resource
    private IMPushMsgFeignClient imPushMsgFeignClient;
    /**
     * Provides the URLs used by the language lookup and by the doctor user-id lookup.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Supplies the acceptance time limit quoted in the timeout-refund text for the doctor.
     */
    @Autowired
    private OrganConfigMapper organConfigMapper;

    private static final Logger logger = LoggerFactory.getLogger(IMInformServiceImpl.class);

    /**
     * Runs in the caller's thread, unlike most event methods here. Only personal-type doctors get
     * a payment notice; for other types nothing is sent. The doctor and the patient each receive a
     * custom "order" message carrying the case history. The patient also gets a welcome text
     * chosen by service type and, for MOS, by language. A MOS patient whose language is neither ZH
     * nor EN gets only the custom message.
     */
    @Override
    public void paySuccess(String admissionId) {
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        // getAdmissionInfo returns a freshly constructed AdmissionInfo on any lookup failure. This
        // check ends the call when no doctor type is present.
        if (doctorType == null) return;
        if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            logger.info("在线复诊支付成功发送IM消息");
            // getCaseHistory is called once per message, so the doctor's and the patient's
            // payloads are separate objects from separate queries. The order of the adds is the
            // order of the pushed list: doctor custom, patient custom, then the welcome text.
            messageInfos.add(getInformCustomPersonDocParam(admissionInfo, getCaseHistory(admissionId), "order"));
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo, getCaseHistory(admissionId), "order"));
            // HOS and MOS are tested with two independent ifs. A service type matching neither
            // adds no welcome text, but the two custom messages are still sent.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线复诊服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解，若有疑问请联系客服:13000000000。")));
            }
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
                if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("欢迎您使用在线咨询服务，已通知" + admissionInfo.getAimName() + "医生查看您的病情资料，因医生承担繁重的日常工作，若回复较慢望您谅解，若有疑问请联系客服:13000000000。")));
                }
                if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                    // English texts spell the doctor's name through ChineseToSpellUtils.conversion
                    // rather than using aimName as stored.
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Welcome to online consultation. Your files had been sent to " +
                            " Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName()) + " Please be patient that the doctor might reply lately due to the busy schedule. Please contact the staff on 13000000000 with any questions.")));
                }
            }
            // One request holds every message of the event, so doctor and patient are notified by
            // a single remote call.
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            // Every push in this class uses this same busiCode, which the builders also stamp on
            // each message as applicationCode.
            parameter.setBusiCode("zxzx");
            log.info("parameter支付:{}"+ JSON.toJSONString(parameter));
            // personImInform returns false for an empty list or a failed remote call and logs that
            // itself, so here only success is logged.
            boolean informResult = personImInform(parameter);
            if (informResult) logger.info("IM INFORM COMPLETE 医生-支付成功IM推送成功，admissionId:{}", admissionId);
        }


    }

    /**
     * Loads the case history for the payment message and rewrites it for display. For HOS it
     * replaces the numeric servCode with its ServiceTypeEnum description. It also replaces the
     * fundType code with its PlantTypeEnum description, unless patCardType equals
     * CommonConstants.STATUS_VALID. Four text fields are then defaulted when JsonUtil.isNotEmpty
     * rejects them. For example, a null question becomes an empty string and an empty description
     * becomes "1".
     */
    private CaseHistory getCaseHistory(String admissionId) {

        CaseHistory caseHistory = new CaseHistory();
        log.info(" =179==caseHistory==== :{}", JSON.toJSONString(caseHistory));
        // queryCaseHistory must return a row, because Spring's BeanUtils.copyProperties rejects a
        // null source with IllegalArgumentException.
        CaseHistory history = admissionMapper.queryCaseHistory(admissionId);
        log.info(" =180==history==== :{}", JSON.toJSONString(history));

        // Copies from the query result (source) into the fresh object (target), so the rewrites
        // below touch only the copy.
        BeanUtils.copyProperties(history, caseHistory);
        if (caseHistory.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            log.info(" =181==servCode==== :{}", JSON.toJSONString(caseHistory.getServCode()));
            // servCode must be a numeric string, otherwise Integer.valueOf throws
            // NumberFormatException. For example "3" becomes 3, and the field then holds the
            // description ServiceTypeEnum.getDesc gives for 3.
            Integer servCode = Integer.valueOf(caseHistory.getServCode());
            caseHistory.setServCode(ServiceTypeEnum.getDesc(servCode));

            // patCardType is also parsed as an integer. fundType is translated and blanked only
            // when patCardType differs from STATUS_VALID.
            if (!Integer.valueOf(caseHistory.getPatCardType()).equals(CommonConstants.STATUS_VALID)) {

                if (null != caseHistory.getFundType()) {
                    // A non-null fundType must be numeric; it is replaced by its description.
                    caseHistory.setFundType(PlantTypeEnum.getDesc(Integer.valueOf(caseHistory.getFundType())));
                }

                // Any fundType that JsonUtil.isNotEmpty rejects, including null, ends up as an
                // empty string.
                caseHistory.setFundType(JsonUtil.isNotEmpty(caseHistory.getFundType()) ? caseHistory.getFundType() : "");

            }
        }

        // These defaults apply to every service type and run after the HOS-only rewrites.
        caseHistory.setMedicalRecordNo(JsonUtil.isNotEmpty(caseHistory.getMedicalRecordNo()) ? caseHistory.getMedicalRecordNo() : "");
        caseHistory.setTagName(JsonUtil.isNotEmpty(caseHistory.getTagName()) ? caseHistory.getTagName() : "");
        caseHistory.setDescription(JsonUtil.isNotEmpty(caseHistory.getDescription()) ? caseHistory.getDescription() : "1");
        caseHistory.setQuestion(JsonUtil.isNotEmpty(caseHistory.getQuestion()) ? caseHistory.getQuestion() : "");
        log.info(" =185==caseHistory==== :{}", JSON.toJSONString(caseHistory));

        return caseHistory;
    }

    /**
     * 接诊推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void receive(String admissionId) {
        // Acceptance notice. The doctor gets a fixed text about the refund button and the patient
        // a disclaimer. HOS texts are always Chinese; the MOS patient text is picked by language.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo:{}", JSON.toJSONString(admissionInfo));
        Integer doctorType = admissionInfo.getDoctorType();
        // Same early exit as the other event methods: a failed admission lookup yields no doctor
        // type.
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Within each branch the doctor's message is added first, so the pushed list is ordered
        // doctor, then patient.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("复诊过程中若需退款或有疑问可点击“退款”按钮进行退款或申诉操作。")));
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("医生已接诊，因线上咨询无法客观全面了解您的病情，医生的建议仅供参考。如遇任何意外问题，请到就近医院就诊")));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("咨询过程中若需退款或有疑问可点击“退款”按钮进行退款或申诉操作。")));
            // Only ZH and EN have texts. Any other or missing language leaves a MOS patient
            // without a message, while the doctor's text is still pushed.
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("医生已接诊，因线上咨询无法客观全面了解您的病情，医生的建议仅供参考。如遇任何意外问题，请到就近医院就诊")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(
                        "Your application has been accepted. Due to the internet limitation, the doctor's online advice is only for your reference. If any unexpected problems prompted, please go to nearby hospital.")));
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter:{}", JSON.toJSONString(parameter));
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-接单IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 主动结束推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void initiativeFinish(String admissionId) {
        // Doctor-initiated end. The doctor's text names the patient; the patient's text names the
        // doctor and invites a rating.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        log.info("admissionInfo:{}", JSON.toJSONString(admissionInfo));
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        // HOS texts are sent in Chinese whatever the patient's language is.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您结束了" + admissionInfo.getPatientName() + "患者的复诊")));
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的复诊已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));
        }

        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您结束了" + admissionInfo.getPatientName() + "患者的咨询")));
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的咨询已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                // The English rating invitation uses the converted doctor name.
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Your online consulting is completed. You could rank Dr. "
                        + ChineseToSpellUtils.conversion(admissionInfo.getAimName()))));
            }

        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        log.info("parameter:{}", JSON.toJSONString(parameter));
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-主动结束IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 超时结束推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void expiredFinish(String admissionId) {
        // Timeout end. It has the same recipients and branching as initiativeFinish, without
        // logging the admission. The Chinese patient texts also tell the patient to reapply to
        // continue.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(admissionInfo.getPatientName() + "患者的复诊时间已结束")));
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的复诊时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续复诊请重新申请")));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(admissionInfo.getPatientName() + "患者的咨询时间已结束")));
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的咨询时间已结束，您可对" + admissionInfo.getAimName() + "医生做出评价，若需继续咨询请重新申请")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Your online consulting is completed. You could rank Dr. "
                        + ChineseToSpellUtils.conversion(admissionInfo.getAimName()))));
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-超时结束IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 评价内容推送(个人)
     *
     * @param admissionId
     */
    @Async
    @Override
    public void review(String admissionId) {
        // The early exit here depends on the review rather than on doctorType. A missing review
        // ends the call, while a failed admission lookup still leads on to building the message.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        ImCommentVo reviewVo = getReview(admissionId);
        if (null == reviewVo) {
            return;
        }
        List<MessageInfo> messageInfos = new ArrayList<>();
        // Only the patient receives the review, as a custom "review" message whose data is the
        // ImCommentVo.
        messageInfos.add(getInformCustomPerPatientParam(admissionInfo, reviewVo, "review"));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 病人-评价内容(个人)IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 获取评价内容
     *
     * @param admissionId
     * @return
     */
    private ImCommentVo getReview(String admissionId) {
        // Maps the stored review into the IM payload; the entity's tagsName becomes commentTag.
        // Returns null when no review exists, which review() treats as nothing to send.
        InquiryReviewsEntity review = inquiryReviewsMapper.getCommentByAdmid(admissionId);
        if (null == review) {
            logger.error("未查询到评论,admissionId:{}", admissionId);
            return null;
        }
        ImCommentVo reviewRes = new ImCommentVo();
        reviewRes.setAppComment(review.getAppComment());
        reviewRes.setAppScore(review.getAppScore());
        reviewRes.setCommentTag(review.getTagsName());
        reviewRes.setDoctorComment(review.getDoctorComment());
        reviewRes.setDoctorScore(review.getDoctorScore());
        return reviewRes;
    }

    /**
     * 医生拒绝推送
     *
     * @param admissionId
     * @param message
     * @param payAmount
     */
    @Async
    @Override
    public void refuse(String admissionId, String message, BigDecimal payAmount) {
        // Refusal notice. The patient's text depends on whether anything was paid. compareTo
        // ignores scale, so 0, 0.0 and 0.00 all take the no-refund wording, while 0.01 takes the
        // refund wording. The two comparisons are complementary, so each branch adds exactly one
        // patient text. payAmount must be non-null because compareTo is called on it.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您拒绝了患者" + admissionInfo.getPatientName() + "的复诊申请")));
            log.info("payAmount :{}", JSON.toJSONString(payAmount));
            //判断金额是否为0
            if (0 != payAmount.compareTo(new BigDecimal(0))) {
                // message is the caller's refusal reason and is inserted as given; the English
                // texts wrap it in double quotes.
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、" + admissionInfo.getAimName() + "医生因" + message + "拒绝了您的复诊；\n"
                        + "2、您的复诊费用将为您在3-7个工作日原路退回， 若有疑问请联系客服：13000000000")));
            }
            if (0 == payAmount.compareTo(new BigDecimal(0))) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、" + admissionInfo.getAimName() + "医生因" + message + "拒绝了您的复诊；\n"
                        + "2、您的复诊如有疑问请联系客服: 13000000000")));
            }

        }
        // For MOS the doctor's text is added whatever the language; the patient's text follows the
        // ZH/EN rule.
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您拒绝了患者" + admissionInfo.getPatientName() + "的咨询申请")));
            log.info("payAmount :{}", JSON.toJSONString(payAmount));
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                if (0 != payAmount.compareTo(new BigDecimal(0))) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、" + admissionInfo.getAimName() + "医生因" + message + "拒绝了您的咨询；\n"
                            + "2、您的咨询费用将为您在3-7个工作日原路退回， 若有疑问请联系客服：13000000000")));
                }
                if (0 == payAmount.compareTo(new BigDecimal(0))) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、" + admissionInfo.getAimName() + "医生因" + message + "拒绝了您的咨询；\n"
                            + "2、您的咨询如有疑问请联系客服: 13000000000")));
                }
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                //判断金额是否为0
                if (0 != payAmount.compareTo(new BigDecimal(0))) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName()) + " rejected your application on the reason of\"" + message + "\";\n" +
                            "2. Your consulting fee will be refunded to your original account within 1-3 working days, Please contact us at: 13000000000 with any questions. ")));
                }
                if (0 == payAmount.compareTo(new BigDecimal(0))) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("1、Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName()) + " rejected your application on the reason of\"" + message + "\";\n" +
                            "2、Please contact us at: 13000000000 with any questions. ")));
                }
            }

        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-拒绝IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 医生拒绝失败推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void refuseFailed(String admissionId) {
        // Sends one fixed Chinese text to the patient, with no doctorType or service-type check.
        // If the patient has no user id, the builder returns an empty MessageInfo. That message
        // still makes the list non-empty, which is the only condition personImInform checks before
        // pushing.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("因系统原因无法在医院完成挂号，您的复诊申请失败，已为您自动退款，请您稍后再试，如有疑问，请联系客服：13000000000")));
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-拒绝IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 视频复诊推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void videoInterrogation(String admissionId) {
        // Only the patient is told that the doctor started a video session; nothing goes to the
        // doctor.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();

        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生向您发起了视频复诊")));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生向您发起了视频咨询")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName())
                        + " is calling")));
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-视频复诊IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 申请退款申请到账推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void applyRefundSuccess(String admissionId) {
        // The doctor's confirmation is added before any service-type check, so it is sent for
        // every service type. The patient's text follows the HOS/MOS and language rules.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("退款申请已处理成功，款项将原路退回")));
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生发起的退款申请已处理成功，款项将原路退回。")));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生发起的退款申请已处理成功，款项将原路退回。")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("The refund application initiated by Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName())
                        + " has been processed successfully, and the money will be returned in the original way.")));
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-申请退款成功IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 超时退款推送
     *
     * @param admissionId
     * @param payAmout
     */
    @Async
    @Override
    public void expireRefund(String admissionId, BigDecimal payAmout) {
        // Timeout refund. Both amount branches quote the configured acceptance limit in the
        // doctor's text; with acceptsTimeLimit 24 the text reads "在24小时内未处理…". A non-zero payAmout
        // takes the refund wording, and zero at any scale takes the cancellation wording.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        // queryServiceConfig takes no admission key, so every admission quotes the same limit. It
        // must return a row, because both branches dereference it.
        OrganConfigEntity organConfigEntity = organConfigMapper.queryServiceConfig();
        log.info("payAmount :{}", JSON.toJSONString(payAmout));
        //判断金额是否为0
        if (0 != payAmout.compareTo(new BigDecimal(0))) {
            // Each of the two complementary branches adds one doctor text and at most one patient
            // text, so exactly one branch fills the list.
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("在" + organConfigEntity.getAcceptsTimeLimit() + "小时内未处理患者的申请，已对复诊做退款处理。")));
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。")));
            }
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
                if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，为保障您的权益已为您退款，款项将原路返回。")));
                }
                if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Since busy schedule on daily clinical care, the doctor " + ChineseToSpellUtils.conversion(admissionInfo.getAimName())
                            + " might not be able to answer you in real time, the refund will be returned to your account ")));
                }
            }
        }
        if (0 == payAmout.compareTo(new BigDecimal(0))) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("在" + organConfigEntity.getAcceptsTimeLimit() + "小时内未处理患者的申请，已将患者咨询自动取消。")));
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，您的当前咨询已自动取消。")));
            }
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
                if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("由于" + admissionInfo.getAimName() + "医生日常工作繁忙，未能及时处理您的申请，您的当前咨询已自动取消。")));
                }
                if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Since busy schedule on daily clinical care, the doctor " + ChineseToSpellUtils.conversion(admissionInfo.getAimName())
                            + " might not be able to answer you in real time, your consultation has been cancelled.")));
                }
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-超时退款IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 延时复诊推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void delay(String admissionId) {
        // Extension notice. The doctor gets a confirmation, and the patient learns which doctor
        // extended the session.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) return;
        List<MessageInfo> messageInfos = new ArrayList<>();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已成功给复诊延时")));
            messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了复诊")));

        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您已成功给咨询延时")));
            if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text(admissionInfo.getAimName() + "医生为您延长了咨询")));
            }
            if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName())
                        + " extended your consultation")));
            }
        }
        PersonImInformReq parameter = new PersonImInformReq();
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult) logger.info("IM INFORM COMPLETE 医生-延时复诊IM推送成功，admissionId:{}", admissionId);
    }

    /**
     * 患者主动结束就诊
     *
     * @param admissionId
     */
    @Async
    @Override
    public void patientEndAdm(String admissionId) {
        // Like paySuccess and medicalOpinion, this event is limited to personal doctors, testing
        // null and type in one condition. The patient receives two messages in order: an end
        // confirmation, then the invitation to rate the doctor.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (null != doctorType && DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            // HOS texts go out in Chinese; for MOS both patient texts share the same language
            // branch.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的复诊")));
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的复诊")));
                messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的复诊已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));
            }

            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
                messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(admissionInfo.getPatientName() + "主动结束了与您的咨询")));
                if (LanguageEnum.ZH.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您主动结束了与" + admissionInfo.getAimName() + "医生的咨询")));
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("您的咨询已结束，您可对" + admissionInfo.getAimName() + "医生做出评价")));
                }

                if (LanguageEnum.EN.getCode().equals(admissionInfo.getLanguage())) {
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("You have voluntarily ended your consultation with Dr. " + ChineseToSpellUtils.conversion(admissionInfo.getAimName()))));
                    messageInfos.add(getInformPerPatientParam(admissionInfo, new Text("Your consultation is over. You can comment on Dr." + ChineseToSpellUtils.conversion(admissionInfo.getAimName()))));
                }
            }
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            boolean informResult = personImInform(parameter);
            if (informResult) logger.info("IM INFORM COMPLETE 病人主动结束就诊推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 诊疗意见推送
     *
     * @param admissionId
     */
    @Async
    @Override
    public void medicalOpinion(String admissionId) {
        // Sends the opinion twice. The doctor gets it quoted inside a fixed text. The patient gets
        // a custom "advice" message whose data is an InformMedicalOptionVo holding the same
        // opinion.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        Integer doctorType = admissionInfo.getDoctorType();
        if (null != doctorType && DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
            List<MessageInfo> messageInfos = new ArrayList<>();
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
                messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的复诊给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
            }

            // The doctor's text has no language variant.
            if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
                messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("您向" + admissionInfo.getPatientName() + "的咨询给出了诊疗意见\"" + admissionInfo.getMedicalOpinion() + "\"")));
            }

            InformMedicalOptionVo informMedicalOptionVo = new InformMedicalOptionVo();
            informMedicalOptionVo.setMedicalOption(admissionInfo.getMedicalOpinion());
            // Added after the service-type branches, so the patient's message is sent even when
            // the service type matches neither HOS nor MOS.
            messageInfos.add(getInformCustomPerPatientParam(admissionInfo, informMedicalOptionVo, "advice"));
            PersonImInformReq parameter = new PersonImInformReq();
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(admissionId);
            parameter.setBusiCode("zxzx");
            log.info("诊疗意见:{}", JSON.toJSONString(parameter));
            boolean informResult = personImInform(parameter);
            if (informResult) logger.info("IM INFORM COMPLETE 医生对患者的诊疗意见推送成功，admissionId:{}", admissionId);
        }
    }

    /**
     * 患者10分钟或2小时未收到医生回复工单
     *
     * @param patientNoResponseReqVo
     */
    @Override
    public void doctorNoResponse(PatientNoResponseReqVo patientNoResponseReqVo) {
        // Runs in the caller's thread and does not check doctorType. The reminder goes to the
        // doctor and names the waiting patient.
        AdmissionInfo admissionInfo = getAdmissionInfo(patientNoResponseReqVo.getAdmId());
        String patientName = admissionInfo.getPatientName();
        List<MessageInfo> messageInfos = new ArrayList<>();
        PersonImInformReq parameter = new PersonImInformReq();
        // "1" selects the ten-minute wording and "2" the two-hour wording. Comparing the literal
        // first is null-safe: a null or other type falls through both branches, and nothing is
        // built or pushed.
        if ("1".equals(patientNoResponseReqVo.getType())) {
            //已经等待您的回复超过10分钟，请您尽快进行回复，若本次复诊已完成请您主动结束订单。
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(patientName + "患者已经等待您的回复超过10分钟，请您尽快进行回复，若本次复诊已完成请您主动结束订单。")));
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            boolean informResult = personImInform(parameter);
            if (informResult)
                log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());

        } else if ("2".equals(patientNoResponseReqVo.getType())) {
            //已经等待您的回复超过两小时，请您尽快进行回复，若本次复诊已完成请您主动结束订单。
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text(patientName + "患者已经等待您的回复超过两小时，请您尽快进行回复，若本次复诊已完成请您主动结束订单。")));
            parameter.setMessageInfos(messageInfos);
            parameter.setAdmissionId(patientNoResponseReqVo.getAdmId());
            parameter.setBusiCode("zxzx");
            boolean informResult = personImInform(parameter);
            if (informResult)
                log.info("IM INFORM COMPLETE 患者2小时未回复消息，admissionId:{}", patientNoResponseReqVo.getAdmId());
        }
    }

    @Override
    public void timeDelay(String admissionId) {
        // Near-end reminder sent to the doctor only, in the caller's thread. The early exit tests
        // serviceType rather than doctorType.
        AdmissionInfo admissionInfo = getAdmissionInfo(admissionId);
        if (admissionInfo.getServiceType() == null) return;
        String patientName = admissionInfo.getPatientName();
        List<MessageInfo> messageInfos = new ArrayList<>();
        PersonImInformReq parameter = new PersonImInformReq();
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.HOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("本次复诊即将结束,如需延长复诊可通过延时功能进行延时操作。")));
        }
        if (admissionInfo.getServiceType().equals(ServiceTypeEnum.MOS.getValue())) {
            messageInfos.add(getInformAllPersonDocParam(admissionInfo, new Text("本次咨询即将结束,如需延长咨询可通过延时功能进行延时操作。")));
        }
        parameter.setMessageInfos(messageInfos);
        parameter.setAdmissionId(admissionId);
        parameter.setBusiCode("zxzx");
        boolean informResult = personImInform(parameter);
        if (informResult)
            log.info("IM INFORM COMPLETE 患者10分钟未回复消息，admissionId:{}", admissionId);

    }


    /**
     * 构建 特定个性化发送给当前登陆人员的消息（个人）
     *
     * @param admissionInfo
     * @param content
     * @param businessCode
     * @param <T>
     * @return
     */
    private <T> MessageInfo getInformCustomPersonDocParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        //收件人是医生
        String doctorUserId = admissionInfo.getDoctorUserId();
        // A missing doctor user id cannot be addressed, so an empty MessageInfo is returned
        // instead of null. The caller adds it to the list unchanged.
        if (StringUtils.isEmpty(doctorUserId)) {
            logger.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        //服务系统免打扰消息
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        // Only paySuccess uses this builder, passing "order" with a CaseHistory payload.
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        // The payload type is the generic T; personImInform later converts the whole Message with
        // JsonUtil.convertObject.
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setServType(admissionInfo.getServiceType());
        // servType and status are copied from the admission, so each message carries the
        // admission's state as loaded for this event.
        message.setStatus(admissionInfo.getStatus());
        //设置收件人类型 医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //设置发件人类型 患者
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 构建 特定个性化发送给当前登陆人员的消息（患者）
     *
     * @param admissionInfo
     * @param content
     * @param businessCode
     * @param <T>
     * @return
     */
    private <T> MessageInfo getInformCustomPerPatientParam(AdmissionInfo admissionInfo, T content, String businessCode) {
        //收件人是患者
        String patientUserId = admissionInfo.getPatientUserId();
        // Returns an empty MessageInfo when the patient has no user id; paySuccess, review and
        // medicalOpinion still add it to their lists.
        if (StringUtils.isEmpty(patientUserId)) {
            logger.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        //服务系统免打扰消息
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FREE_TYPE);
        // Callers pass "order", "review" or "advice", with a CaseHistory, ImCommentVo or
        // InformMedicalOptionVo payload respectively.
        message.setBusinessCode(businessCode);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setServType(admissionInfo.getServiceType());
        message.setStatus(admissionInfo.getStatus());
        // The patient is recipient and the doctor is sender. For non-personal doctors,
        // doctorUserId is whatever queryImAdmissionInfo returned, because only the personal branch
        // of getAdmissionInfo sets it.
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //设置发件人类型 医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 构建 全部发送给并且属于医生端的消息体
     *
     * @param admissionInfo
     * @param content
     * @param <T>
     * @return
     */
    private <T> MessageInfo getInformAllPersonDocParam(AdmissionInfo admissionInfo, T content) {
        //收件人是医生
        String doctorUserId = admissionInfo.getDoctorUserId();
        // Same guard as the custom builders: an empty recipient yields an empty MessageInfo.
        if (StringUtils.isEmpty(doctorUserId)) {
            logger.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        // Plain notices use SERVICE_SYSTEM_FIXATION_TYPE and set no businessCode; only the custom
        // builders set one, together with SERVICE_SYSTEM_FREE_TYPE.
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setServType(admissionInfo.getServiceType());
        message.setStatus(admissionInfo.getStatus());
        //设置收件人类型 医生
        messageInfo.setSingleAccount(newAccount("EHOS_DOCTOR", doctorUserId));
        //设置发件人类型 患者
        messageInfo.setSelfAccount(newAccount("EHOS_PATIENT", admissionInfo.getPatientUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }

    /**
     * 构建 全部发送给并且属于患者端的消息体
     *
     * @param admissionInfo
     * @param content
     * @param <T>
     * @return
     */
    private <T> MessageInfo getInformPerPatientParam(AdmissionInfo admissionInfo, T content) {
        //收件人是患者
        String patientUserId = admissionInfo.getPatientUserId();
        if (StringUtils.isEmpty(patientUserId)) {
            logger.error("IM INFORM ERROR : 无法查询到接收人信息");
            return new MessageInfo();
        }
        MessageInfo messageInfo = new MessageInfo();
        Message<T> message = new Message<>();
        // Differs from getInformAllPersonDocParam only in direction: the patient receives and the
        // doctor sends.
        message.setMessageType(IMInformConstants.SERVICE_SYSTEM_FIXATION_TYPE);
        message.setAdmissionId(admissionInfo.getAdmissionId());
        message.setData(content);
        message.setApplicationCode("zxzx");
        message.setServType(admissionInfo.getServiceType());
        message.setStatus(admissionInfo.getStatus());
        //设置收件人类型 患者
        messageInfo.setSingleAccount(newAccount("EHOS_PATIENT", patientUserId));
        //设置发件人类型 医生
        messageInfo.setSelfAccount(newAccount("EHOS_DOCTOR", admissionInfo.getDoctorUserId()));
        messageInfo.setMessage(message);
        return messageInfo;
    }


    /**
     * 根据就诊单id获取就诊信息
     *
     * @param admissionId
     * @return
     */
    private AdmissionInfo getAdmissionInfo(String admissionId) {
        // Every failure path returns a new AdmissionInfo instead of null, so callers can
        // dereference the result. The event methods then rely on its unset fields to stop early.
        AdmissionInfo admissionInfo = admissionMapper.queryImAdmissionInfo(admissionId);
        // A missing row is logged with its id and handled like any other lookup failure.
        if (admissionInfo == null) {
            logger.error("IM INFORM ERROR : 没有查询到就诊信息，admissionId:{}", admissionId);
            return new AdmissionInfo();
        }
        // doctorType is required even for non-personal doctors, because every caller branches on
        // it.
        Integer doctorType = admissionInfo.getDoctorType();
        if (doctorType == null) {
            logger.error("IM INFORM ERROR : 缺失就诊信息-医生类型 doctorType");
            return new AdmissionInfo();
        }
        //查询医生名称和医生账号
        if (DoctorTypeEnum.PERSONAL.getValue().equals(doctorType)) {
            // Only personal doctors are enriched; for other types doctorUserId and aimName stay as
            // the query returned them. Both remote lookups must succeed, or the admission is
            // treated as missing.
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(admissionInfo.getDoctorId());
            // A response whose isSuccess is false aborts the load, so getData is read only after
            // this check.
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
            log.info("req :{}", JSON.toJSONString(personnelInfoBaseResponse));
            if (!personnelInfoBaseResponse.isSuccess()) {
                logger.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
                return new AdmissionInfo();
            }
            //根据医生id查询医生userid
            String doctorUserId = queryDoctorUserId(admissionInfo.getDoctorId());
            // The doctor's user id comes from a separate lookup by doctor id; without it no
            // message could address the doctor.
            if (doctorUserId == null) {
                logger.error("IM INFORM ERROR : 获取医生信息失败 doctorId：{}", admissionInfo.getDoctorId());
                return new AdmissionInfo();
            }
            admissionInfo.setDoctorUserId(doctorUserId);
            // Both fields are set only after both lookups succeed, so a partly enriched object is
            // never returned.
            admissionInfo.setAimName(personnelInfoBaseResponse.getData().getDoctorName());
        }
        // The admission id is taken from the argument rather than from the row.
        admissionInfo.setAdmissionId(admissionId);
        // The language is fetched on every load from the patient's user id. A value other than the
        // ZH or EN codes leaves MOS patients without a text in the language-split events.
        String language = getLanguageByUserId(admissionInfo.getPatientUserId());
        admissionInfo.setLanguage(language);
        return admissionInfo;
    }

    private String getLanguageByUserId(String userId) {
        // Delegates to UserRestTemplateUtil with the configured URL and returns its result
        // unchanged.
        String languageByUserId = UserRestTemplateUtil.getLanguageByUserId(userId, projProperties.getLanguageByUserIdUrl());
        return languageByUserId;
    }

    private String queryDoctorUserId(String doctorId) {
        // Builds a one-item batch request: user type DOCTOR, with reqId set to the doctor id.
        FindUserIdListReq findUserIdListReq = new FindUserIdListReq();
        FindUserIdReqVO findUserIdReqVO = new FindUserIdReqVO();
        findUserIdReqVO.setUserType(UserTypeEnum.DOCTOR.getValue());
        findUserIdReqVO.setReqId(doctorId);
        List<FindUserIdReqVO> findUserIdReqVOList = new ArrayList<>();
        findUserIdReqVOList.add(findUserIdReqVO);
        findUserIdListReq.setFindUserIdReqVOS(findUserIdReqVOList);
        // Sent to the URL from projProperties.getUserFindUserId().
        List<FindUserIdRespVO> findUserIdRespVOS = UserRestTemplateUtil.queryUserIdList(findUserIdListReq, projProperties.getUserFindUserId());

        // Only the first result is used. A null or empty list yields null, which getAdmissionInfo
        // treats as failure. For example, a list holding one entry with userId "u1" returns "u1".
        if (null != findUserIdRespVOS && findUserIdRespVOS != null && findUserIdRespVOS.size() > 0) {
            FindUserIdRespVO findUserIdRespVO = findUserIdRespVOS.get(0);
            return findUserIdRespVO.getUserId();
        }

        return null;
    }

    /**
     * 个人消息远程推送（个人）
     *
     * @param param
     * @return
     */
    private boolean personImInform(PersonImInformReq param) {
        // Turns the built MessageInfos into one push request. It returns false without any remote
        // call when the list is null or empty; otherwise it returns the remote call's success
        // flag.
        List<MessageInfo> messageInfos = param.getMessageInfos();

        if (messageInfos == null || messageInfos.isEmpty()) {
            logger.error("IM INFORM ERROR : 没有可发送的消息");
            return false;
        }
        log.info("messageInfos:{}", JSON.toJSONString(messageInfos));
        List<PushSingleMsgDataVO> msgSingleDatas = new ArrayList<>();
        // forEach on the ArrayList keeps insertion order, so msgData follows the order in which
        // the event method added messages. Each item is marked actionType "system", with
        // selfAccount as sender and singleAccount as recipient.
        messageInfos.forEach(e -> {
            PushSingleMsgDataVO msgsingleData = new PushSingleMsgDataVO();
            msgsingleData.setActionType("system");
            msgsingleData.setFromAccount(e.getSelfAccount());
            msgsingleData.setToAccount(e.getSingleAccount());
            // The typed Message is converted with JsonUtil.convertObject before it is placed on
            // the request item.
            msgsingleData.setMessage(JsonUtil.convertObject(e.getMessage()));
            msgSingleDatas.add(msgsingleData);
        });
        PushSingleMsgReqVO parameter = new PushSingleMsgReqVO();
        parameter.setBusiCode(param.getBusiCode());
        // uniqueId is the admission id, which ties every message of this push to that admission.
        parameter.setUniqueId(param.getAdmissionId());
        parameter.setMsgData(msgSingleDatas);
        log.info("parameter:{}", JSON.toJSONString(parameter));
        boolean pushFlag = pushSingleIm(parameter);
        // A failed push is logged here, so callers log only success.
        if (!pushFlag) {
            logger.info("IM INFORM ERROR : im 调用im系统推送失败");
            return false;
        }
        return true;
    }

    /*
     *远程调用
     */
    private boolean pushSingleIm(PushSingleMsgReqVO reqVO) {
        // Makes the single outbound call and returns the Feign response's isSuccess flag.
        // Exceptions from the client are not caught here or in the callers.
        log.info("reqVO:{}" + JSON.toJSONString(reqVO));
        BaseResponse<?> response = imPushMsgFeignClient.pushSingleMsg(reqVO);
        log.info("远程调用" + response.toString());
        return response.isSuccess();
    }

    /**
     * Pairs an app code ("EHOS_DOCTOR" or "EHOS_PATIENT" in this class) with a user id to form a
     * sender or recipient account.
     */
    private AccountVO newAccount(String appCode, String userId) {
        AccountVO accountVO = new AccountVO();
        accountVO.setAppCode(appCode);
        accountVO.setUserId(userId);
        return accountVO;
    }

}
