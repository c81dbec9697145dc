/*
 * Sends single-device push notifications to a doctor's or a patient's mobile app when an online
 * consultation or outpatient order changes state. Each public method first builds an
 * AppconfigurationDetailVo. It resolves the recipient's user id (from the patient table, or by an
 * HTTP lookup for doctors), fetches that user's last login device, and takes the client code of
 * the matching entry in the app configuration list for appCode. The method then sets title, body
 * text and business code on that object, turns it into an iOS or Android unicast request, and
 * posts it to the push URL configured in ProjProperties. Only device types exactly equal to "IOS"
 * or "ANDROID" are pushed; every other outcome is only logged, and the public methods return
 * nothing.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.doctoruser.api.pojo.vo.account.DoctorIdReqVO;
import com.doctoruser.api.pojo.vo.account.DoctorInfoRespVO;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.service.AppPushService;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.UserRestTemplateUtil;
import com.tormeria.onlineoutpatient.core.vo.AppconfigurationDetailVo;
import com.tormeria.onlineoutpatient.core.vo.ConfigurationDetailVO;
import com.tormeria.onlineoutpatient.common.vo.PatientNoResponseReqVo;
import com.tormeria.push.pojo.umeng.android.AndroidUnicastReqVO;
import com.tormeria.push.pojo.umeng.ios.IOSUnicastReqVO;
import com.tormeria.usercenter.client.UserClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * @ClassName AppPushServiceImpl.java
 * @Description app推送
 */
@Service
public class AppPushServiceImpl implements AppPushService {

    private static final Logger log = LoggerFactory.getLogger(AppPushServiceImpl.class);
    /**
     * Has two roles: it selects the doctor branch of getUserLastLoginDevice, and it is the
     * userType value matched in configurationDetailDoctor.
     */
    public static final String DOCTOR_TYPE = "doctor";
    /**
     * Likewise selects the patient branch of getUserLastLoginDevice, and is the userType value
     * that configurationDetailPatient looks for in the configuration list.
     */
    public static final String PATIENT_TYPE = "patient";
    /**
     * Written into the extra map as "pushCode" by both request builders, so patient pushes carry
     * this value as well as doctor pushes.
     */
    private static final String DOCTOR_PUSHCODE = "426";

    /**
     * Passed as the configuration type to UserRestTemplateUtil.getConfigurationDetail, together
     * with appCode, when the per-app push configuration is fetched.
     */
    public static final String TYPE = "youmengPush";

    /**
     * Supplies the patient record, which gives the patient's user id for patient pushes and the
     * patient's name used in doctor-facing message text.
     */
    @Autowired
    private PatientMapper patientMapper;

    /**
     * Holds every external URL used here and the business codes for the patient-facing pushes, so
     * a missing property surfaces only when the matching push runs.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Used only for the patient's last login device; the doctor's device comes from a direct HTTP
     * call instead.
     */
    @Autowired
    private UserClient userClient;

    /**
     * Loads the order by admission id in the methods that receive only an admission id, giving
     * them the patient, doctor, hospital, app code and service type.
     */
    @Autowired
    private OrderMapper orderMapper;

    /**
     * 医生在线问诊申请成功app推送
     *
     * @param admissionId
     */
    @Override
    public void doctorOnlineVisitsApplicationSuccessfulAppPush(String patientId, String doctorId,String hospitalId,
                                                               String admissionId,String appCode,Integer servType) {
        //装填能力
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailDoctor(patientId,doctorId,hospitalId,appCode);
        // Logged before any branch, so the log shows what was resolved (device, client code, user
        // id, patient name) even when the push is then skipped.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        // deviceType is null when no last login device was found, because the configuration
        // builder only copies device fields from a non-null device record.
        if (appconfigurationDetailVo.getDeviceType() != null) {
            // The comparison is case-sensitive. Only the exact strings "IOS" and "ANDROID" choose
            // a platform, so a stored value such as "ios" ends in the final else and is only
            // logged.
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = null;
                // servType must be non-null, since equals is called on it. The HOS value gives the
                // follow-up visit text and the MOS value gives the consultation text.
                if (servType.equals(ServiceTypeEnum.HOS.getValue())){
                    appconfigurationDetailVo.setTitle("复诊申请提醒");
                    appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者向您发起了复诊");
                    appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                    appconfigurationDetailVo.setServType(servType);
                    // The title, body and busiCode must be set before building, because the
                    // builder copies them and slices busiCode. Type "10" needs a busiCode of at
                    // least 9 characters, or substring throws.
                    iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo,admissionId,"10");
                }
                // This check is independent of the HOS check above, and it writes the same fields
                // with consultation wording before building the request again.
                if (servType.equals(ServiceTypeEnum.MOS.getValue())){
                    appconfigurationDetailVo.setTitle("咨询申请提醒");
                    appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者向您发起了咨询");
                    appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                    appconfigurationDetailVo.setServType(servType);
                    iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo,admissionId,"10");
                }
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = null;
                // Same selection as the iOS branch above, but building an Android request. That
                // request sets a ticker and text in place of a subtitle and body.
                if (servType.equals(ServiceTypeEnum.HOS.getValue())){
                    appconfigurationDetailVo.setTitle("复诊申请提醒");
                    appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者向您发起了复诊");
                    appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                    appconfigurationDetailVo.setServType(servType);
                    // Uses the same configured busiCode and type "10" slicing as the iOS request,
                    // so the extra map is the same across platforms.
                    androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,admissionId,"10");
                }
                // Consultation wording for the Android request; as on iOS, it is checked whatever
                // the HOS check found.
                if (servType.equals(ServiceTypeEnum.MOS.getValue())){
                    appconfigurationDetailVo.setTitle("咨询申请提醒");
                    appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者向您发起了咨询");
                    appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                    appconfigurationDetailVo.setServType(servType);
                    androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,admissionId,"10");
                }
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                // Reached when a device record exists but its type is neither exact platform
                // string; no request is built or sent.
                log.info("=================推送失败================");
            }
        } else {
            // Reached when no device record was found for the doctor's user id.
            log.info("=================推送失败================");
        }
    }

    /**
     * 医生未回复患者app推送
     *
     * @param patientNoResponseReqVo
     */
    @Override
    public void doctorOnlineVisitNoReplyAppPush(PatientNoResponseReqVo patientNoResponseReqVo) {
        //获取订单信息
        OrderEntity orderMapperByAdmId = orderMapper.findByAdmId(patientNoResponseReqVo.getAdmId());
        // A missing order ends the method with an error log. All ids for the configuration lookup
        // come from the order, not from the request.
        if (null != orderMapperByAdmId) {
            //装填能力
            AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailDoctor(orderMapperByAdmId.getPatientId(),
                    orderMapperByAdmId.getDoctorId(), orderMapperByAdmId.getHospitalId(), orderMapperByAdmId.getAppCode());
            // The log entry carries the resolved device and the patient name, taken from the
            // patient linked to the order.
            log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
            // A null device type here means the doctor's device lookup returned nothing, so no
            // message is built.
            if (appconfigurationDetailVo.getDeviceType() != null) {
                // Exact-match platform choice, as in the other push methods; lowercase values fall
                // through to the log-only else.
                if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                    //ios消息封装
                    IOSUnicastReqVO iosUnicastReqVO = null;
                    //超过10分钟的消息对应的模板id
                    if ("1".equals(patientNoResponseReqVo.getType())) {
                        // The service type comes from the stored order, so this reminder follows
                        // the order's own kind, whatever the caller knows.
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                            appconfigurationDetailVo.setTitle("复诊申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过10分钟，请您尽快进行回复，若本次复诊已完成请您主动结束订单。");
                            // Literal business code for the first reminder. With type "20", the
                            // builder splits it as substring(0,5) = "xzxwz" and substring(6,14) =
                            // "sfzwhftx".
                            appconfigurationDetailVo.setBusiCode("xzxwz_sfzwhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            // Type "20" is used because these literal codes have a 5-character
                            // prefix, an underscore at index 5 and an 8-character suffix, 14
                            // characters in all.
                            iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, patientNoResponseReqVo.getAdmId(),"20");
                        }
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())){
                            appconfigurationDetailVo.setTitle("咨询申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过10分钟，请您尽快进行回复，若本次咨询已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_sfzwhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, patientNoResponseReqVo.getAdmId(),"20");
                        }
                    }
                    //超过两小时的消息对应的模板id
                    if ("2".equals(patientNoResponseReqVo.getType())) {
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                            appconfigurationDetailVo.setTitle("复诊申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过两小时，请您尽快进行回复，若本次复诊已完成请您主动结束订单。");
                            // Second-reminder code. With type "20" it splits into businessCode
                            // "xzxwz" and actionCode "lxswhftx"; both reminder codes share the
                            // same prefix.
                            appconfigurationDetailVo.setBusiCode("xzxwz_lxswhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            // Built only when the request type is "2". If both type checks failed,
                            // nothing here runs for this request.
                            iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
                            appconfigurationDetailVo.setTitle("咨询申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过两小时，请您尽快进行回复，若本次咨询已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_lxswhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                    }
                    //执行ios安卓app消息推送
                    getAppPushMessageApi(iosUnicastReqVO);
                } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                    //安卓消息封装
                    AndroidUnicastReqVO androidUnicastReqVO = null;
                    //超过10分钟的消息对应的模板id
                    if ("1".equals(patientNoResponseReqVo.getType())) {
                        // Android copy of the first-reminder selection, driven by the same order
                        // service type and request type.
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                            appconfigurationDetailVo.setTitle("复诊申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过10分钟，请您尽快进行回复，若本次复诊已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_sfzwhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            // Same busiCode and type "20" split as the iOS reminder, so the
                            // businessCode and actionCode in the extra map match across platforms.
                            androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
                            appconfigurationDetailVo.setTitle("咨询申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过10分钟，请您尽快进行回复，若本次咨询已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_sfzwhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                    }
                    //超过两小时的消息对应的模板id
                    if ("2".equals(patientNoResponseReqVo.getType())) {
                        // Android second-reminder selection; like the iOS block, it is checked
                        // after the type "1" block, not in place of it.
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                            appconfigurationDetailVo.setTitle("复诊申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过两小时，请您尽快进行回复，若本次复诊已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_lxswhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            // The type "20" slicing needs the 14-character code set just above; a
                            // shorter code would throw StringIndexOutOfBoundsException.
                            androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                        if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())) {
                            appconfigurationDetailVo.setTitle("咨询申请提醒");
                            appconfigurationDetailVo.setName(appconfigurationDetailVo.getPatientName() + "患者已经等待您的回复超过两小时，请您尽快进行回复，若本次咨询已完成请您主动结束订单。");
                            appconfigurationDetailVo.setBusiCode("xzxwz_lxswhftx");
                            appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                            androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo,patientNoResponseReqVo.getAdmId(),"20");
                        }
                    }
                    //执行ios安卓app消息推送
                    getAndroidAppPushMessageApi(androidUnicastReqVO);
                } else {
                    // A device record whose type is not an exact platform string; the reminder is
                    // dropped with an info log.
                    log.info("=================推送失败================");
                }
            } else {
                // No device found for the doctor; the reminder is dropped.
                log.info("=================推送失败================");
            }
        } else {
            // The admission id is appended to the message text here, not passed as a log
            // parameter.
            log.error("========获取订单记录失败，推送失败========"+patientNoResponseReqVo.getAdmId());
        }

    }

    /**
     * 在线问诊申请成功app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void onlineVisitsApplicationSuccessfulAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // Patient-facing configuration: it carries no patient name and no servType, and the text
        // below does not need them.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        // deviceType is null when the patient's last login device lookup returned no data.
        if (appconfigurationDetailVo.getDeviceType() != null) {
            // Both branches set identical text, and only the request type differs; any other
            // device type string is only logged.
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("复诊申请成功");
                appconfigurationDetailVo.setName("在线复诊申请成功,请进入复诊会话。");
                // The configured business code must be at least 9 characters long, because type
                // "10" slicing reads indices 0 to 3 and 5 to 8.
                appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                // Same title, body and code as the iOS branch, so both platforms show the same
                // notification text.
                appconfigurationDetailVo.setTitle("复诊申请成功");
                appconfigurationDetailVo.setName("在线复诊申请成功,请进入复诊会话。");
                appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulOVAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                // Device type is present but not an exact platform string; nothing is sent.
                log.info("=================推送失败================");
            }
        } else {
            // No device record for the patient; nothing is sent.
            log.info("=================推送失败================");
        }

    }

    /**
     * 在线问诊项目医生接诊 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void onlineVisitsProgramDoctorReceiveAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // Same configuration flow as the other patient pushes; only the text and the business code
        // property differ.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("医生已接诊");
                appconfigurationDetailVo.setName("医生已接诊,点击下方诊疗去就诊吧。");
                // This business code property is also subject to the type "10" slicing, so it
                // needs at least 9 characters.
                appconfigurationDetailVo.setBusiCode(projProperties.getAcceptsOVAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("医生已接诊");
                appconfigurationDetailVo.setName("医生已接诊,点击下方诊疗去就诊吧。");
                appconfigurationDetailVo.setBusiCode(projProperties.getAcceptsOVAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 在线问诊项目订单退款 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void onlineVisitsProgramRefundAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The refund notice to the patient is resolved through the patient's last login device,
        // like the other patient pushes.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("复诊已取消");
                appconfigurationDetailVo.setName("您本次复诊已取消，退款将退还至支付账户。");
                // The cancel code for online visits is a different property from the outpatient
                // cancel code used further down.
                appconfigurationDetailVo.setBusiCode(projProperties.getCancelOVAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("复诊已取消");
                appconfigurationDetailVo.setName("您本次复诊已取消，退款将退还至支付账户。");
                appconfigurationDetailVo.setBusiCode(projProperties.getCancelOVAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 在线问诊项目医生完成问诊 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void onlineVisitsProgramCompletionAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The completion notice uses the same patient device and client code lookup as the other
        // patient pushes.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("复诊已完成");
                appconfigurationDetailVo.setName("你本次复诊已完成，请对医生进行评价。");
                // The complete code for online visits; the outpatient completion method reads a
                // separate property.
                appconfigurationDetailVo.setBusiCode(projProperties.getCompleteOVAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("复诊已完成");
                appconfigurationDetailVo.setName("你本次复诊已完成，请对医生进行评价。");
                appconfigurationDetailVo.setBusiCode(projProperties.getCompleteOVAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 在线问诊项目医生拒单 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void onlineVisitsRefuseAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The refusal notice reaches the patient's last used device only, and a missing device
        // means no push.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("复诊已拒绝");
                appconfigurationDetailVo.setName("医生已解决您的本次复诊，请重新选择医生进行复诊。");
                // The refuse business code comes from configuration and is sliced with type "10",
                // like the other configured codes.
                appconfigurationDetailVo.setBusiCode(projProperties.getRefuseOVAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("复诊已拒绝");
                appconfigurationDetailVo.setName("医生已解决您的本次复诊，请重新选择医生进行复诊。");
                appconfigurationDetailVo.setBusiCode(projProperties.getRefuseOVAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 网络门诊申请成功 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void networkOutpatientApplicationSuccessfulAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // Outpatient application success: same flow, and the configured outpatient codes are used
        // from here on.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("门诊申请成功");
                appconfigurationDetailVo.setName("门诊申请成功,请您按预约时间进行候诊报到");
                // The outpatient success code property, sliced with type "10" into a 4-character
                // businessCode and a 4-character actionCode.
                appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulNOAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("门诊申请成功");
                appconfigurationDetailVo.setName("门诊申请成功,请您按预约时间进行候诊报到");
                appconfigurationDetailVo.setBusiCode(projProperties.getSuccessfulNOAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 网络门诊医生接诊通知 app推送
     *
     * @param patientId
     * @param admissionId
     */
    @Override
    public void networkOutpatientProgramDoctorReceiveAppPush(String patientId, String admissionId,String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The outpatient accept notice shares its title and body with the online accept notice but
        // uses another business code.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("医生已接诊");
                appconfigurationDetailVo.setName("医生已接诊,点击下方诊疗去就诊吧。");
                // Only the business code tells this push apart from the online-visit accept push
                // in the extra map.
                appconfigurationDetailVo.setBusiCode(projProperties.getAcceptsNOAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("医生已接诊");
                appconfigurationDetailVo.setName("医生已接诊,点击下方诊疗去就诊吧。");
                appconfigurationDetailVo.setBusiCode(projProperties.getAcceptsNOAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 网络门诊项目订单退款通知 app推送
     *
     * @param patientId
     * @param admissionId
     * @param appCode
     */
    @Override
    public void networkOutpatientProgramRefundAppPush(String patientId, String admissionId, String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The outpatient refund notice is resolved through the patient's last login device.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("门诊已取消");
                appconfigurationDetailVo.setName("您本次门诊已退号，退款将退还至支付账户。");
                // The outpatient cancel code property, distinct from the online-visit cancel code
                // used in the earlier refund method.
                appconfigurationDetailVo.setBusiCode(projProperties.getCancelNOAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("门诊已取消");
                appconfigurationDetailVo.setName("您本次门诊已退号，退款将退还至支付账户。");
                appconfigurationDetailVo.setBusiCode(projProperties.getCancelNOAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }
    }

    /**
     * 网络门诊项目医生完成门诊 app推送
     *
     * @param patientId
     * @param admissionId
     * @param appCode
     */
    @Override
    public void networkOutpatientProgramCompletionAppPush(String patientId, String admissionId, String appCode) {
        //获取userId
        AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailPatient(patientId,appCode);
        // The outpatient completion notice follows the same build order: configuration, then text,
        // then request, then send.
        log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
        if (appconfigurationDetailVo.getDeviceType() != null) {
            if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                appconfigurationDetailVo.setTitle("门诊已完成");
                appconfigurationDetailVo.setName("你本次门诊已完成，请对医生进行评价。");
                // The outpatient complete code property; like every configured code here, it is
                // sliced with type "10".
                appconfigurationDetailVo.setBusiCode(projProperties.getCompleteNOAppPushBusiCode());
                //ios消息封装
                IOSUnicastReqVO iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAppPushMessageApi(iosUnicastReqVO);
            } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                appconfigurationDetailVo.setTitle("门诊已完成");
                appconfigurationDetailVo.setName("你本次门诊已完成，请对医生进行评价。");
                appconfigurationDetailVo.setBusiCode(projProperties.getCompleteNOAppPushBusiCode());
                //安卓消息封装
                AndroidUnicastReqVO androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admissionId,"10");
                //执行ios安卓app消息推送
                getAndroidAppPushMessageApi(androidUnicastReqVO);
            } else {
                log.info("=================推送失败================");
            }
        } else {
            log.info("=================推送失败================");
        }

    }

    /**
     * 执行定时任务时间到后延迟推送
     *
     * @param admId
     */
    @Override
    public void timeDelay(String admId) {
        //获取订单信息
        OrderEntity orderMapperByAdmId = orderMapper.findByAdmId(admId);
        // The order supplies the ids and service type; without an order the method logs an error
        // and sends nothing.
        if (null != orderMapperByAdmId) {
            //装填能力
            AppconfigurationDetailVo appconfigurationDetailVo = configurationDetailDoctor(orderMapperByAdmId.getPatientId(),
                    orderMapperByAdmId.getDoctorId(), orderMapperByAdmId.getHospitalId(), orderMapperByAdmId.getAppCode());
            log.info("装填实体 ==appconfigurationDetailVo :{}", JSON.toJSONString(appconfigurationDetailVo));
            if (appconfigurationDetailVo.getDeviceType() != null) {
                if (appconfigurationDetailVo.getDeviceType().equals("IOS")) {
                    //ios消息封装
                    IOSUnicastReqVO iosUnicastReqVO = null;
                    // The reminder that the session is ending goes to the doctor, and its text
                    // names the patient from the order's patient record.
                    if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                        appconfigurationDetailVo.setTitle("复诊申请提醒");
                        appconfigurationDetailVo.setName("您与" + appconfigurationDetailVo.getPatientName() + "患者的复诊即将结束,如需延长复诊请使用聊天界面左上角延时功能。");
                        // Literal code sliced with type "10": substring(0,4) gives "zxwz" and
                        // substring(5,9) gives "ystx", using all 9 characters.
                        appconfigurationDetailVo.setBusiCode("zxwz_ystx");
                        appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                        // The admission id passed by the caller goes into the extra map as
                        // "admId".
                        iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admId,"10");
                    }

                    if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())){
                        appconfigurationDetailVo.setTitle("咨询申请提醒");
                        appconfigurationDetailVo.setName("您与" + appconfigurationDetailVo.getPatientName() + "患者的咨询即将结束,如需延长咨询请使用聊天界面左上角延时功能。");
                        appconfigurationDetailVo.setBusiCode("zxwz_ystx");
                        appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                        iosUnicastReqVO = iosUnicastReqConfiguration(appconfigurationDetailVo, admId,"10");
                    }

                    //执行ios安卓app消息推送
                    getAppPushMessageApi(iosUnicastReqVO);
                } else if (appconfigurationDetailVo.getDeviceType().equals("ANDROID")) {
                    //安卓消息封装
                    AndroidUnicastReqVO androidUnicastReqVO = null;
                    // Android copy of the ending reminder, keyed on the same order service type.
                    if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.HOS.getValue())){
                        appconfigurationDetailVo.setTitle("复诊申请提醒");
                        appconfigurationDetailVo.setName("您与" + appconfigurationDetailVo.getPatientName() + "患者的复诊即将结束,如需延长复诊请使用聊天界面左上角延时功能。");
                        appconfigurationDetailVo.setBusiCode("zxwz_ystx");
                        appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                        // Same "zxwz_ystx" code and type "10", so the Android extra map carries
                        // the same business and action codes as iOS.
                        androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admId,"10");
                    }

                    if (orderMapperByAdmId.getServType().equals(ServiceTypeEnum.MOS.getValue())){
                        appconfigurationDetailVo.setTitle("咨询申请提醒");
                        appconfigurationDetailVo.setName("您与" + appconfigurationDetailVo.getPatientName() + "患者的咨询即将结束,如需延长咨询请使用聊天界面左上角延时功能。");
                        appconfigurationDetailVo.setBusiCode("zxwz_ystx");
                        appconfigurationDetailVo.setServType(orderMapperByAdmId.getServType());
                        androidUnicastReqVO = androidUnicastReqConfiguration(appconfigurationDetailVo, admId,"10");
                    }

                    //执行ios安卓app消息推送
                    getAndroidAppPushMessageApi(androidUnicastReqVO);
                } else {
                    // A device type that is not an exact platform string; the reminder is dropped.
                    log.info("=================推送失败================");
                }
            } else {
                // No device for the doctor's user; the reminder is dropped.
                log.info("=================推送失败================");
            }
        } else {
            // Unlike the no-reply method, the admission id is logged through a placeholder after
            // JSON serialization.
            log.error("========获取订单记录失败，推送失败========>{}", JSON.toJSONString(admId));
        }
    }

    //获取userId
    private PatientEntity getUserIdByPatient(String patientId) {
        //获取userId
        PatientEntity oneByPatientId = patientMapper.findOneByPatientId(patientId);

        // May return null when no patient matches. The configuration builders read fields from the
        // result directly, so the patient must exist.
        return oneByPatientId;
    }

    //获取userId
    private String getUserIdByDoctorIdAndHospitalId(String doctorId, String hospitalId) {
        //获取userId
        DoctorIdReqVO doctorIdReqVO = new DoctorIdReqVO();
        // The request identifies the doctor by doctor id plus hospital id; both are passed through
        // unchanged.
        doctorIdReqVO.setHospitalId(hospitalId);
        doctorIdReqVO.setDoctorId(doctorId);
        // Fixed channel code sent with every doctor user id lookup.
        doctorIdReqVO.setChannelCode("CHDU-online");
        // The lookup URL comes from configuration; the call is a JSON POST to it.
        String url = projProperties.getUserIdByDoctorIdAndHospitalId();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<DoctorIdReqVO> request = new HttpEntity<>(doctorIdReqVO, headers);
        // A new RestTemplate with default settings is created on every call, so no client
        // configuration is shared between requests.
        RestTemplate restTemplate = new RestTemplate();
        log.info("得到医生userIdurl :{}", JSON.toJSONString(url));
        log.info("得到医生userId request :{}", JSON.toJSONString(request));
        // The response is read as a raw BaseResponse, so its data is an untyped structure, not a
        // DoctorInfoRespVO.
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("得到医生userId返回:{}", JSON.toJSONString(response));
        // Serializing the untyped data back to JSON and parsing it as DoctorInfoRespVO maps its
        // fields by name onto the typed class.
        DoctorInfoRespVO doctorInfoRespVO = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), DoctorInfoRespVO.class);
        log.info("得到医生userId返回看json解析: {}", JSON.toJSONString(doctorInfoRespVO));

        // Needs response data: with none, the parse gives null and reading userId throws a
        // NullPointerException, which propagates out of the push method.
        return doctorInfoRespVO.getUserId();
    }

    //获取设备号和设备类型
    private UserLastLoginDeviceRespVo getUserLastLoginDevice(String userId, String type) {
        // Patients use the user center client; doctors use a direct HTTP call, so each type has
        // its own request class and transport.
        if (type.equals(PATIENT_TYPE)) {
            UserLastLoginDeviceReqVo userLastLoginDeviceReqVo = new UserLastLoginDeviceReqVo();
            userLastLoginDeviceReqVo.setUserId(userId);
            // User type 0 marks the patient lookup; the doctor branch sends 1.
            userLastLoginDeviceReqVo.setUserType((short) 0);
            log.info("获取设备号入参userLastLoginDeviceReqVo:{}", JSON.toJSONString(userLastLoginDeviceReqVo));
            // If the call returns no data, the method returns null below, and the caller then
            // leaves the device fields unset.
            BaseResponse<UserLastLoginDeviceRespVo> userLastLoginDevice = userClient.getUserLastLoginDevice(userLastLoginDeviceReqVo);
            // Empty data means no known device, not an error; null is returned and the push method
            // logs a failure.
            if (null == userLastLoginDevice.getData()) {
                log.info("=================获取到用户的设备号失败================");
                return null;
            }
            log.info("userLastLoginDevice :{}", JSON.toJSONString(userLastLoginDevice));
            log.info("获取设备号返回值userLastLoginDevice :{}", JSON.toJSONString(userLastLoginDevice.getData()));
            return userLastLoginDevice.getData();
        }else if(type.equals(DOCTOR_TYPE)){
            com.doctoruser.api.pojo.vo.UserLastLoginDeviceReqVo userLastLoginDeviceReqVo = new com.doctoruser.api.pojo.vo.UserLastLoginDeviceReqVo();
            userLastLoginDeviceReqVo.setUserId(userId);
            // User type 1 for the doctor lookup.
            userLastLoginDeviceReqVo.setUserType((short) 1);
            // A separate configured URL, since the doctor device lookup does not go through
            // userClient.
            String url = projProperties.getLastLoginDeviceUrl();
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<com.doctoruser.api.pojo.vo.UserLastLoginDeviceReqVo> request = new HttpEntity<>(userLastLoginDeviceReqVo, headers);
            RestTemplate restTemplate = new RestTemplate();
            log.info("得到医生设备编号 url :{}", JSON.toJSONString(url));
            log.info("得到医生设备编号 request :{}", JSON.toJSONString(request));
            // A raw BaseResponse again, so the data must be converted to the typed response
            // through a JSON round trip.
            BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
            log.info("得到医生设备编号 返回:{}", JSON.toJSONString(response));
            // If response data is null, the parsed value is null and the method returns null, so
            // the caller sends nothing.
            com.doctoruser.api.pojo.vo.UserLastLoginDeviceRespVo userLastLoginDeviceRespVo = JSONObject.parseObject(JSONObject.toJSONString(response.getData()), com.doctoruser.api.pojo.vo.UserLastLoginDeviceRespVo.class);
            log.info("得到医生设备编号 返回看json解析: {}", JSON.toJSONString(userLastLoginDeviceRespVo));
            if (null == userLastLoginDeviceRespVo) {
                log.info("=================获取到医生的设备号失败================");
                return null;
            }
            // The result is copied into the common response type so that both branches return the
            // same class to the configuration builders.
            UserLastLoginDeviceRespVo userLastLogin = new UserLastLoginDeviceRespVo();
            // Spring's BeanUtils.copyProperties copies readable properties to writable properties
            // of the same name and compatible type; properties not shared by both classes are left
            // unset.
            BeanUtils.copyProperties(userLastLoginDeviceRespVo, userLastLogin);
            log.info("得到医生设备编号 json解析返回: {}", JSON.toJSONString(userLastLogin));
            return userLastLogin;
        }

        // Any type other than the two constants gets null, which callers treat as no device.
        return null;

    }


    /**
     * 装填能力--患者端
     *
     * @param patientId
     * @param appCode
     * @return appconfigurationDetailVo
     */
    private AppconfigurationDetailVo configurationDetailPatient(String patientId, String appCode) {
        // A new object per call; each push method then writes its own title, text and code into
        // it.
        AppconfigurationDetailVo appconfigurationDetailVo = new AppconfigurationDetailVo();
        // The patient must exist, since its userId is read on the next line with no null check.
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        String userId = userIdByPatient.getUserId();
        // Null when the patient has no recorded device; the device fields then stay unset.
        UserLastLoginDeviceRespVo userLastLoginDevice = getUserLastLoginDevice(userId, PATIENT_TYPE);
        // Objects.toString prints the literal "null" when there is no device, instead of calling
        // toString on null.
        log.info("userLastLoginDevice->{}", Objects.toString(userLastLoginDevice, "null"));
        //获取配置列表
        String configurationDetailUrl = projProperties.getConfigurationDetailUrl();
        // Fetches the push configuration list for this app code and push type as a JSON array
        // string.
        String configuration = UserRestTemplateUtil.getConfigurationDetail(appCode, TYPE, configurationDetailUrl);
        log.info("configuration :{}", JSON.toJSONString(configuration));
        // Each entry pairs a user type and a device type with a client code; the list is parsed
        // into typed objects.
        List<ConfigurationDetailVO> configurationDetailVOS = JSONObject.parseArray(configuration, ConfigurationDetailVO.class);
        log.info(" json转list ==configurationDetailVOS :{}", JSON.toJSONString(configurationDetailVOS));
        // Starts empty, so if no entry matches, clientCode stays at its default and the push is
        // still sent with it.
        ConfigurationDetailVO configurationDetailVO = new ConfigurationDetailVO();
        // The first match wins because of the break; later entries with the same user and device
        // type are ignored.
        for (ConfigurationDetailVO configurationDetail : configurationDetailVOS) {
            // Every entry must have a userType, because equals is called on it; only patient
            // entries are considered here.
            if (configurationDetail.getUserType().equals(PATIENT_TYPE)) {
                // The match ignores case: a device type "ios" matches a configuration entry "IOS".
                // Blank values on either side never match, and neither does a missing device.
                if (Objects.nonNull(userLastLoginDevice) &&
                        StringUtils.isNotBlank(userLastLoginDevice.getDeviceType()) &&
                        StringUtils.isNotBlank(configurationDetail.getDeviceType()) &&
                        userLastLoginDevice.getDeviceType().equalsIgnoreCase(configurationDetail.getDeviceType())) {
                    // Copies the matched entry into the empty object declared before the loop, so
                    // only clientCode is read from it afterwards.
                    BeanUtils.copyProperties(configurationDetail, configurationDetailVO);
                    break;
                }
            }
        }

        // Logs the chosen configuration, which is empty when no entry matched.
        log.info("装填实体 ==configurationDetailVO :{}", JSON.toJSONString(configurationDetailVO));

        //填充实体然后消息推送
        appconfigurationDetailVo.setClientCode(configurationDetailVO.getClientCode());
        //无设备信息时设备类型为空，调用方按推送失败处理
        if (userLastLoginDevice != null) {
            // The device number becomes the device token of the unicast request.
            appconfigurationDetailVo.setDeviceNumber(userLastLoginDevice.getDeviceNumber());
            appconfigurationDetailVo.setDeviceType(userLastLoginDevice.getDeviceType());
        }
        // The user id is set even when no device was found, although nothing is sent in that case.
        appconfigurationDetailVo.setUserId(userId);
        return appconfigurationDetailVo;
    }

    /**
     * 装填能力--医生端
     *
     * @param doctorId,hospitalId,appCode
     * @return appconfigurationDetailVo
     */
    private AppconfigurationDetailVo configurationDetailDoctor(String patientId, String doctorId, String hospitalId, String appCode) {
        // The doctor-side object also carries the patient's name, for use in the doctor-facing
        // text.
        AppconfigurationDetailVo appconfigurationDetailVo = new AppconfigurationDetailVo();
        //获取userId
        String userId = getUserIdByDoctorIdAndHospitalId(doctorId, hospitalId);
        // The doctor's last login device, found by the user id just resolved.
        UserLastLoginDeviceRespVo userLastLoginDevice = getUserLastLoginDevice(userId, DOCTOR_TYPE);
        // The patient record is needed only for the name; the patient must exist, since it is read
        // without a check.
        PatientEntity userIdByPatient = getUserIdByPatient(patientId);
        String patientName = userIdByPatient.getPatientName();
        log.info("userLastLoginDevice->{}", Objects.toString(userLastLoginDevice, "null"));
        //获取配置列表
        String configurationDetailUrl = projProperties.getConfigurationDetailUrl();
        // Same configuration source as the patient side; only the userType filter below differs.
        String configuration = UserRestTemplateUtil.getConfigurationDetail(appCode, TYPE, configurationDetailUrl);
        log.info("configuration :{}", JSON.toJSONString(configuration));
        List<ConfigurationDetailVO> configurationDetailVOS = JSONObject.parseArray(configuration, ConfigurationDetailVO.class);
        log.info(" json转list ==configurationDetailVOS :{}", JSON.toJSONString(configurationDetailVOS));
        ConfigurationDetailVO configurationDetailVO = new ConfigurationDetailVO();
        for (ConfigurationDetailVO configurationDetail : configurationDetailVOS) {
            // Only doctor entries are considered, so a doctor's device never picks up a patient
            // client code.
            if (configurationDetail.getUserType().equals(DOCTOR_TYPE)) {
                if (Objects.nonNull(userLastLoginDevice) &&
                        StringUtils.isNotBlank(userLastLoginDevice.getDeviceType()) &&
                        StringUtils.isNotBlank(configurationDetail.getDeviceType()) &&
                        userLastLoginDevice.getDeviceType().equalsIgnoreCase(configurationDetail.getDeviceType())) {
                    // The first doctor entry whose device type matches, ignoring case, is copied,
                    // and the loop stops there.
                    BeanUtils.copyProperties(configurationDetail, configurationDetailVO);
                    break;
                }
            }
        }

        log.info("装填实体 ==configurationDetailVO :{}", JSON.toJSONString(configurationDetailVO));
        //填充实体然后消息推送
        appconfigurationDetailVo.setClientCode(configurationDetailVO.getClientCode());
        //无设备信息时设备类型为空，调用方按推送失败处理
        if (userLastLoginDevice != null) {
            // Copied only when a device record exists; otherwise deviceType stays null and the
            // caller logs a failure.
            appconfigurationDetailVo.setDeviceNumber(userLastLoginDevice.getDeviceNumber());
            appconfigurationDetailVo.setDeviceType(userLastLoginDevice.getDeviceType());
        }
        // The doctor's user id, resolved over HTTP, becomes the request's userId.
        appconfigurationDetailVo.setUserId(userId);
        // Read by the doctor push methods to build text such as the patient's name followed by the
        // request notice.
        appconfigurationDetailVo.setPatientName(patientName);
        return appconfigurationDetailVo;
    }

    /**
     * 装填ios所需要的推送所有内容
     *
     * @param appconfigurationDetailVo
     */
    private IOSUnicastReqVO iosUnicastReqConfiguration(AppconfigurationDetailVo appconfigurationDetailVo, String admissionId, String type) {
        // Builds a new request from fields the caller has already set; it reads busiCode, so the
        // code must be set first.
        IOSUnicastReqVO iosUnicastReqVO = new IOSUnicastReqVO();
        iosUnicastReqVO.setClientCode(appconfigurationDetailVo.getClientCode());
        // A single device token: the last login device number.
        iosUnicastReqVO.setDeviceTokens(appconfigurationDetailVo.getDeviceNumber());
        iosUnicastReqVO.setUserId(appconfigurationDetailVo.getUserId());
        iosUnicastReqVO.setBusiCode(appconfigurationDetailVo.getBusiCode());
        // Description, busiStyle, title and subtitle all receive the same title string.
        iosUnicastReqVO.setDescription(appconfigurationDetailVo.getTitle());
        iosUnicastReqVO.setBusiStyle(appconfigurationDetailVo.getTitle());
        iosUnicastReqVO.setTitle(appconfigurationDetailVo.getTitle());
        // The body shows the message text held in the name field.
        iosUnicastReqVO.setBody(appconfigurationDetailVo.getName());
        iosUnicastReqVO.setSubTitle(appconfigurationDetailVo.getTitle());
        // The extra map carries routing data for the app along with the notification text.
        Map<String, String> parameter = new HashMap();
        // Type "10" expects codes shaped 4 characters, a separator, then 4 characters: "zxwz_ystx"
        // gives businessCode "zxwz" and actionCode "ystx".
        if ("10".equals(type)) {
            parameter.put("businessCode", appconfigurationDetailVo.getBusiCode().substring(0, 4));
            parameter.put("actionCode", appconfigurationDetailVo.getBusiCode().substring(5, 9));
        }
        // Type "20" expects a 5-character prefix and an 8-character suffix: "xzxwz_lxswhftx" gives
        // "xzxwz" and "lxswhftx". Any other type leaves both keys out.
        if ("20".equals(type)) {
            parameter.put("businessCode", appconfigurationDetailVo.getBusiCode().substring(0, 5));
            parameter.put("actionCode", appconfigurationDetailVo.getBusiCode().substring(6, 14));
        }

        // The same push code is used for every recipient type.
        parameter.put("pushCode", DOCTOR_PUSHCODE);
        // The message text is repeated in the extra map as "content".
        parameter.put("content", appconfigurationDetailVo.getName());
        // The admission id lets the app open the related order; it is stored as given, even when
        // null.
        parameter.put("admId", admissionId);
        iosUnicastReqVO.setExtra(parameter);
        return iosUnicastReqVO;
    }

    /**
     * 装填安卓所需要的推送所有内容
     *
     * @param appconfigurationDetailVo
     */
    private AndroidUnicastReqVO androidUnicastReqConfiguration(AppconfigurationDetailVo appconfigurationDetailVo, String admissionId, String type) {
        // Android counterpart of the iOS builder, with the same inputs and the same extra map
        // rules.
        AndroidUnicastReqVO androidUnicastReqVO = new AndroidUnicastReqVO();
        androidUnicastReqVO.setClientCode(appconfigurationDetailVo.getClientCode());
        androidUnicastReqVO.setDeviceTokens(appconfigurationDetailVo.getDeviceNumber());
        androidUnicastReqVO.setUserId(appconfigurationDetailVo.getUserId());
        androidUnicastReqVO.setBusiCode(appconfigurationDetailVo.getBusiCode());
        androidUnicastReqVO.setDescription(appconfigurationDetailVo.getTitle());
        androidUnicastReqVO.setBusiStyle(appconfigurationDetailVo.getTitle());
        // Ticker, description, busiStyle and title all take the title string.
        androidUnicastReqVO.setTicker(appconfigurationDetailVo.getTitle());
        androidUnicastReqVO.setTitle(appconfigurationDetailVo.getTitle());
        // The body text goes into the Android text field.
        androidUnicastReqVO.setText(appconfigurationDetailVo.getName());
        Map<String, String> parameter = new HashMap();
        // Same type "10" slicing as iOS: at least 9 characters are needed, or substring throws.
        if ("10".equals(type)) {
            parameter.put("businessCode", appconfigurationDetailVo.getBusiCode().substring(0, 4));
            parameter.put("actionCode", appconfigurationDetailVo.getBusiCode().substring(5, 9));
        }
        // Same type "20" slicing: at least 14 characters are needed.
        if ("20".equals(type)) {
            parameter.put("businessCode", appconfigurationDetailVo.getBusiCode().substring(0, 5));
            parameter.put("actionCode", appconfigurationDetailVo.getBusiCode().substring(6, 14));
        }
        // The remaining extra entries match the iOS builder, so both platforms receive the same
        // extra keys.
        parameter.put("pushCode", DOCTOR_PUSHCODE);
        parameter.put("content", appconfigurationDetailVo.getName());
        parameter.put("admId", admissionId);
        androidUnicastReqVO.setExtra(parameter);
        return androidUnicastReqVO;
    }

    /**
     * ios消息推送
     *
     * @param iosUnicastReqVO
     */
    private String getAppPushMessageApi(IOSUnicastReqVO iosUnicastReqVO) {
        // Logs the whole request, including device token and user id, before sending.
        log.info("ios app推送入参"+JSON.toJSONString(iosUnicastReqVO));
        // The iOS push endpoint comes from configuration, separate from the Android endpoint.
        String url = projProperties.getAppPushIosUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<IOSUnicastReqVO> request = new HttpEntity<IOSUnicastReqVO>(iosUnicastReqVO, headers);
        // A new default RestTemplate per push; connection or HTTP errors throw out of the calling
        // push method.
        RestTemplate restTemplate = new RestTemplate();
        log.info("ios=app推送url :{}", JSON.toJSONString(url));
        log.info("ios=app推送request :{}", JSON.toJSONString(request));
        //推送信息给userid
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        // The response is logged before it is checked.
        log.info("ios=app推送返回:{}", JSON.toJSONString(response));
        // Only errCode "-1" counts as failure; any other code, including none, takes the success
        // path.
        if (("-1").equals(response.getErrCode())) {
            log.info("=================推送失败================>{}", JSON.toJSONString(response));
            // Returns the message looked up by the enum constant's name; every caller in this
            // class ignores the return value.
            return MessageUtils.get(PermissionEnum.IOS_APP_PUSH_FAILED.name());
        }
        // Logged whenever errCode is not "-1", so it marks the non-failure path.
        log.info("=================无推送返回================");
        return null;
    }

    /**
     * 安卓消息推送
     *
     * @param androidUnicastReqVO
     */
    private String getAndroidAppPushMessageApi(AndroidUnicastReqVO androidUnicastReqVO) {
        // The Android push endpoint from configuration.
        String url = projProperties.getAppPushAndroidUrl();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<AndroidUnicastReqVO> request = new HttpEntity<AndroidUnicastReqVO>(androidUnicastReqVO, headers);
        // A new RestTemplate per call, as on the iOS path.
        RestTemplate restTemplate = new RestTemplate();
        log.info("安卓app推送url :{}", JSON.toJSONString(url));
        log.info("安卓app推送request :{}", JSON.toJSONString(request));
        //推送信息给userid
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        // Logs the raw response by string concatenation, not through a placeholder.
        log.info("安卓app推送返回:" + JSON.toJSONString(response));
        // Same failure rule as iOS: only errCode "-1" is treated as a failed push.
        if (("-1").equals(response.getErrCode())) {
            log.info("=================安卓推送失败================>{}", JSON.toJSONString(response));
            // The Android failure message is found through its own enum constant name; callers
            // ignore the returned string.
            return MessageUtils.get(PermissionEnum.ANDROID_APP_PUSH_FAILED.name());
        }
        log.info("=================推送返回================>{}", JSON.toJSONString(response));
        // Null means the push was not reported as failed; callers ignore this value as well.
        return null;
    }

}
