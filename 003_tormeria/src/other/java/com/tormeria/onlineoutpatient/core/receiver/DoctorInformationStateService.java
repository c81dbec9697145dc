/*
 * Consumes doctor status messages from a RabbitMQ queue and pushes each doctor's online status,
 * patients served and consultation channels to Alipay, when its own configuration switch is true.
 * Only doctors whose ID card already has a DoctorInformationService.ALI_DOCTOR key in Redis are
 * sent, so a doctor's profile must be uploaded successfully before its status can be. Each doctor
 * is uploaded in a separate call. A per-doctor try/catch logs and skips a failing record without
 * stopping the rest.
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
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 医生状态信息同步到支付宝
 */
@Slf4j
@Component
public class DoctorInformationStateService {

    /**
     * 首次咨询                FIRST_CONSULTATION
     * 非首次咨询              FURTHER_CONSULTATION
     * 图文                  IMAGE_INQUIRY
     */
    public static final String FIRST_CONSULTATION = "FIRST_CONSULTATION";
    public static final String FURTHER_CONSULTATION = "FURTHER_CONSULTATION";
    public static final String IMAGE_INQUIRY = "IMAGE_INQUIRY";
    /**
     * Consultation type code sent as FIRST_CONSULTATION; every other type maps to
     * FURTHER_CONSULTATION.
     */
    public static final int TWO = 2;
    /**
     * officeStatus value that marks the doctor as OFFLINE.
     */
    public static final int NUMBER = -1;
    @Autowired
    private AliMedicalPushService aliMedicalPushService;
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ProjProperties projProperties;

    @RabbitListener(queues = "doctor.information.state.jsgy")
    @RabbitHandler
    public void addDoctorReceiver(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("开始医生状态信息同步");
        Boolean alipayDoctorStartStart = projProperties.getAlipayDoctorStartStart();
        // A null flag counts as off, the same as false.
        if (null == alipayDoctorStartStart || !alipayDoctorStartStart) {
            log.info("医生状态信息同步-推送状态关闭或空，停止执行：{}", alipayDoctorStartStart);
            return;
        }
        try {
            if (CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                log.info("医生状态信息同步-数据空，停止执行");
                return;
            }
            log.info("开始医生状态信息同步,医生数量:"+doctorMessageEventsVo.getDoctorListVo().size());
            //医生信息 图文  首次+非首次
            List<InqueryDoctorStatusData> doctorStatusList = new ArrayList<>();
            for (DoctorAliListVo doctor : doctorMessageEventsVo.getDoctorListVo()) {
                try {
                if (StringUtil.isEmpty(doctor.getIdCard())){
                    log.info("该条医生数据身份证证为空，跳过该条:{}",JSONObject.toJSONString(doctor));
                    continue;
                }
                //查询该条
                String s = redisUtil.get(DoctorInformationService.ALI_DOCTOR + doctor.getIdCard());
                // Unlike the profile listener, which skips cached doctors, this one skips doctors
                // without the key.
                if (StringUtil.isEmpty(s)) {
                    log.info("医生信息状态同步-该医生信息不存在，跳过执行：key{}", DoctorInformationService.ALI_DOCTOR + doctor.getIdCard());
                    continue;
                }
                InqueryDoctorStatusData inqueryDoctorStatusData = new InqueryDoctorStatusData();
                inqueryDoctorStatusData.setAverageTime(null);
                // 医生在本平台的接诊状态：officeStatus 为 -1 时下线（OFFLINE），其余为在线（ONLINE）
                inqueryDoctorStatusData.setDoctorPlatformStatus(null == doctor.getOfficeStatus() ? "ONLINE" : doctor.getOfficeStatus().equals(NUMBER) ? "OFFLINE" : "ONLINE");
                inqueryDoctorStatusData.setEvaluationScore(null);
                inqueryDoctorStatusData.setMerchantDoctorId(doctor.getDoctorId());
                inqueryDoctorStatusData.setIdNo(doctor.getIdCard());
                inqueryDoctorStatusData.setPracticingDoctorCertificateNo(null);
                inqueryDoctorStatusData.setNumOfPeopleServed(String.valueOf(doctor.getServTimes()));
                //问诊渠道
                List<InquiryChannel> inquiryChannelList = new ArrayList<>();
                // One channel is built per entry in types, all as image inquiries; a null types
                // list or missing service config throws, and the per-doctor catch turns that into
                // a skip.
                for (Integer type:doctor.getTypes()){
                    InquiryChannel inquiryChannel = new InquiryChannel();
                    inquiryChannel.setInquiryMode(IMAGE_INQUIRY);
                    // The price is rounded half-up to two decimals, so 12.345 becomes "12.35" and
                    // 10 becomes "10.00".
                    inquiryChannel.setInquiryPrice(String.valueOf(doctor.getServiceConfigData().getPrice().setScale(2, RoundingMode.HALF_UP)));
                    inquiryChannel.setInquiryType(type.equals(TWO) ? FIRST_CONSULTATION : FURTHER_CONSULTATION);
                    // Deep link into the doctor's home page in the Alipay mini program; the
                    // doctor, department and organ ids are concatenated into the query without
                    // encoding.
                    inquiryChannel.setInquiryUrl("alipays://platformapi/startapp?appId=YOUR_APP_ID&page=pages/doctorHomePage/pages/index" + "&" +
                            "query=doctorId=" + doctor.getDoctorId() + "&deptId=" + doctor.getDeptId() + "&organId=" + doctor.getOrganId() + "&serveCode=zxmz&selectDate=1");
                    inquiryChannelList.add(inquiryChannel);
                }
                inqueryDoctorStatusData.setInquiryChannelList(inquiryChannelList);
                doctorStatusList.add(inqueryDoctorStatusData);
                log.info("推送医生状态信息到支付宝，医生状态信息:{}", JSONObject.toJSONString(doctorStatusList));
                // The list holds only this doctor, so each upload carries a single record; a
                // failed response is logged and the loop moves on.
                AlipayCommerceMedicalIndustrydataInquirydoctorstatusUploadResponse response = aliMedicalPushService.doctorStatusUpload(doctorStatusList);
                if (response.isSuccess()) {
                    log.info("调用成功:{}", JSONObject.toJSONString(response));
                } else {
                    log.info("调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
                }
                // Reset after each upload so the next doctor is not sent together with this one.
                doctorStatusList = new ArrayList<>();
                } catch (Exception e) {
                    log.info("医生状态信息同步-单个医生处理异常，跳过该条:{}", doctor.getDoctorId(), e);
                    // Also reset on error, so a record that failed partway is not carried into the
                    // next upload.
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
