/*
 * Consumes doctor-status messages from a RabbitMQ queue and pushes each doctor's online status,
 * service count and inquiry channels to Alipay through AliMedicalPushService.doctorStatusUpload,
 * but only when its own switch in the project properties is on. Only doctors whose ID card already
 * has a Redis key under DoctorInformationService.ALI_DOCTOR are pushed. A doctor's status can
 * therefore be sent only after the information listener has uploaded that doctor successfully.
 * Doctors are uploaded one per call, and each is handled in its own try, so a failure for one
 * doctor does not stop the rest.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.domain.InqueryDoctorStatusData;
import com.alipay.api.domain.InquiryChannel;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.service.manager.AliMedicalPushService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 医生状态信息同步
 */
@Component
public class DoctorInformationStateService {

    private final static Logger log = LoggerFactory.getLogger(DoctorInformationStateService.class);

    //首诊问诊
    public static final String FIRST_CONSULTATION = "FIRST_CONSULTATION";
    //复诊问诊
    public static final String FURTHER_CONSULTATION = "FURTHER_CONSULTATION";
    //图文问诊模式
    public static final String IMAGE_INQUIRY = "IMAGE_INQUIRY";

    /**
     * Service type value that marks a first consultation; any other type becomes a follow-up.
     */
    public static final int TWO = 2;

    /**
     * Office status value that means offline; null or any other value is reported as online.
     */
    public static final int NUMBER = -1;

    @Autowired
    private AliMedicalPushService aliMedicalPushService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ProjProperties projProperties;


    /**
     * 医生状态信息同步
     *
     * @param doctorMessageEventsVo
     */
    @RabbitListener(queues = {"doctor.information.state"})
    @RabbitHandler
    public void addDoctorReceiver(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("开始医生状态信息同步");
        // A separate switch from the information sync; null counts as off.
        Boolean alipayDoctorStartStart = projProperties.getAlipayDoctorStartStart();
        if (alipayDoctorStartStart == null || !alipayDoctorStartStart) {
            log.info("医生状态信息同步-推送状态关闭或空，停止执行：{}", alipayDoctorStartStart);
            return;
        }
        try {

            if (CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                log.info("医生状态信息同步-数据空，停止执行");
                return;
            }
            log.info("开始医生状态信息同步,医生数量:" + doctorMessageEventsVo.getDoctorListVo().size());
            List<InqueryDoctorStatusData> doctorStatusList = new ArrayList<>();
            for (DoctorAliListVo doctor : doctorMessageEventsVo.getDoctorListVo()) {
                try {
                if (StringUtil.isEmpty(doctor.getIdCard())) {
                    log.info("该条医生数据身份证证为空，跳过该条:{}", JSONObject.toJSONString(doctor));
                    continue;
                }
                //医生信息存在redis中判断是否已推送支付宝
                String cache = redisUtil.get(DoctorInformationService.ALI_DOCTOR + doctor.getIdCard());
                if (StringUtil.isEmpty(cache)) {
                    log.info("医生信息状态同步-该医生信息不存在，跳过执行：key{}", DoctorInformationService.ALI_DOCTOR + doctor.getIdCard());
                    continue;
                }
                // 医生信息封装
                InqueryDoctorStatusData inqueryDoctorStatusData = new InqueryDoctorStatusData();

                inqueryDoctorStatusData.setAverageTime(null);

                // Example: an office status of -1 gives OFFLINE, while 0, 1 or null give ONLINE.
                inqueryDoctorStatusData.setDoctorPlatformStatus(null == doctor.getOfficeStatus() ? "ONLINE"
                        : (doctor.getOfficeStatus().equals(NUMBER) ? "OFFLINE" : "ONLINE"));

                inqueryDoctorStatusData.setEvaluationScore(null);

                inqueryDoctorStatusData.setMerchantDoctorId(doctor.getDoctorId());

                inqueryDoctorStatusData.setIdNo(doctor.getIdCard());

                inqueryDoctorStatusData.setPracticingDoctorCertificateNo(null);

                inqueryDoctorStatusData.setNumOfPeopleServed(String.valueOf(doctor.getServTimes()));

                List<InquiryChannel> inquiryChannelList = new ArrayList<>();
                // Builds one channel per service type. Type 2 is treated as a first consultation
                // and every other type as a follow-up, and all of them use image inquiry mode. A
                // null types list throws, and only this doctor is then skipped.
                for (Integer type : doctor.getTypes()) {
                    InquiryChannel inquiryChannel = new InquiryChannel();

                    inquiryChannel.setInquiryMode(IMAGE_INQUIRY);

                    // The price is rounded half-up to two decimals, so 12.345 becomes "12.35" and
                    // 5 becomes "5.00"; a missing service config or price throws, and only this
                    // doctor is skipped.
                    inquiryChannel.setInquiryPrice(String.valueOf(doctor.getServiceConfigData().getPrice().setScale(2, RoundingMode.HALF_UP)));

                    inquiryChannel.setInquiryType(type.equals(TWO) ? FIRST_CONSULTATION : FURTHER_CONSULTATION);

                    String query = "doctorId=" + doctor.getDoctorId() + "&deptId=" + doctor.getDeptId() + "&organId=" + doctor.getOrganId() + "&serveCode=53110&selectDate=1";
                    // Encoding the whole query turns its = and & into %3D and %26, so it travels
                    // as the single value of the query parameter in the Alipay link; the checked
                    // encoding exception falls to the per-doctor catch.
                    String encodedQuery = URLEncoder.encode(query, "UTF-8");
                    String url = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/doctorHomePage/pages/index&query=" + encodedQuery;
                    inquiryChannel.setInquiryUrl(url);

                    inquiryChannelList.add(inquiryChannel);
                }
                inqueryDoctorStatusData.setInquiryChannelList(inquiryChannelList);

                // The list holds only this doctor, so each eligible doctor costs one upload call,
                // and a failed response is logged without a retry.
                doctorStatusList.add(inqueryDoctorStatusData);

                log.info("推送医生状态信息到支付宝，医生状态信息:{}", JSONObject.toJSONString(doctorStatusList));
                AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse response = aliMedicalPushService.doctorStatusUpload(doctorStatusList);
                if (response.isSuccess()) {
                    log.info("调用成功:{}", JSONObject.toJSONString(response));
                } else {
                    log.info("调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
                }
                //调用完之后清除
                doctorStatusList = new ArrayList<>();
                } catch (Exception e) {
                    log.info("医生状态信息同步-单个医生处理异常，跳过该条:{}", doctor.getDoctorId(), e);
                    // Clearing the list here stops a doctor whose upload threw from being sent
                    // again with the next doctor.
                    doctorStatusList = new ArrayList<>();
                }
            }

            log.info("医生状态信息同步mq完成");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("医生状态信息同步mq消费异常" + e);
        }
        log.info("医生状态信息同步mq消费完毕!");
    }
}
