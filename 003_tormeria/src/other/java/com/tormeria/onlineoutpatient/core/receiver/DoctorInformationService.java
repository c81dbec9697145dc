/*
 * Consumes doctor-profile messages from a RabbitMQ queue and uploads them to Alipay's medical
 * inquiry-doctor API, but only when the configured switch is on. Each doctor who has an ID card
 * and is not yet cached in Redis becomes an InqueryDoctorData. These are collected in batches of
 * MAX_SIZE and sent through AliMedicalPushService. After a batch upload succeeds, one Redis key
 * per doctor is written so later messages skip them. DoctorInformationStateService reads the same
 * keys and pushes status only for doctors cached here.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.domain.InqueryDoctorData;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.onlineoutpatient.core.common.enums.ChangeTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.service.manager.AliMedicalPushService;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorAliListVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 医生信息同步到支付宝
 */
@Slf4j
@Component
public class DoctorInformationService {

    public static final int ONE = 1;
    /**
     * Batch size: the list is uploaded as soon as it reaches this count, so 250 eligible doctors
     * go out as 100, then 100, then 50 after the loop.
     */
    public static final int MAX_SIZE = 100;
    @Autowired
    private AliMedicalPushService aliMedicalPushService;
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ProjProperties projProperties;

    /**
     * Prefix of the Redis key, followed directly by the ID card number, that marks a doctor as
     * successfully uploaded; its presence skips the doctor here and is required by the status
     * listener.
     */
    public static final String ALI_DOCTOR = "online:cache:doctor:pro:ALI_DOCTOR";

    @RabbitListener(queues = "doctor.information.data.jsgy")
    @RabbitHandler
    public void addDoctorReceiver(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("开始医生信息同步");
        Boolean alipayDoctorStart = projProperties.getAlipayDoctorStart();
        // A null flag is treated the same as false, so the push only runs when the property is
        // explicitly true.
        if (null == alipayDoctorStart || !alipayDoctorStart) {
            log.info("医生信息同步-推送状态关闭或空，停止执行：{}", alipayDoctorStart);
            return;
        }
        try {
            if (CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                log.info("医生信息同步-数据空，停止执行");
                return;
            }
            log.info("开始医生信息同步,医生数量:"+doctorMessageEventsVo.getDoctorListVo().size());
            //医生信息
            List<InqueryDoctorData> doctorList = new ArrayList<>();
            // Set only when a full batch upload succeeds, telling the block below to cache that
            // batch and then start a new one.
            boolean redisTrue = false;
            for (DoctorAliListVo doctor : doctorMessageEventsVo.getDoctorListVo()) {
                if (ObjectUtils.isEmpty(doctor) || StringUtil.isEmpty(doctor.getIdCard())) {
                    log.info("该条医生数据身份证证为空，跳过该条:{}", JSONObject.toJSONString(doctor));
                    continue;
                }
                //查询该条
                String s = redisUtil.get(ALI_DOCTOR + doctor.getIdCard());
                if (!StringUtil.isEmpty(s)) {
                    log.info("医生信息同步-该医生信息已同步过，跳过执行：key{}", ALI_DOCTOR + doctor.getIdCard());
                    continue;
                }
                // Gender is derived from the ID card rather than taken from the message; a null
                // result skips the doctor, and any non-null value other than 1 is sent as FEMALE.
                Integer sex = IDCardUtil.getGenderForInteger(doctor.getIdCard());
                if (null == sex) {
                    log.info("医生信息同步-该医生性别异常，跳过执行：key{}", JSONObject.toJSONString(doctor));
                    continue;
                }
                InqueryDoctorData inqueryDoctorData = new InqueryDoctorData();
                inqueryDoctorData.setAvator(doctor.getPortrait());
                // The change type comes from the message's dataType, so every doctor in one
                // message shares it.
                inqueryDoctorData.setChangeType(ChangeTypeEnum.getValue(doctorMessageEventsVo.getDataType()));
                inqueryDoctorData.setDepartmentName(doctor.getDeptName());
                inqueryDoctorData.setDoctorDesc(StringUtil.isEmpty(doctor.getIntroduction()) ? "暂无" : doctor.getIntroduction());
                inqueryDoctorData.setDoctorName(doctor.getDoctorName());
                // 性别MALE FEMALE UNKNOWN
                inqueryDoctorData.setGender(sex.equals(1) ? "MALE" : "FEMALE");
                inqueryDoctorData.setHospitalName(doctor.getOrganName());
                inqueryDoctorData.setIdNo(doctor.getIdCard());
                inqueryDoctorData.setPracticingDoctorCertificateNo(null);
                inqueryDoctorData.setPracticeYear(null);
                inqueryDoctorData.setSkilledDesc(doctor.getProfession());
                inqueryDoctorData.setSkilledDisease(null);
                inqueryDoctorData.setSpecialTags(null);
                // A blank or unrecognised title becomes null through getTitle.
                inqueryDoctorData.setTitle(getTitle(doctor.getTitle()));
                log.info("医生数据完整，添加医生:{}", JSONObject.toJSONString(inqueryDoctorData));
                doctorList.add(inqueryDoctorData);
                if (doctorList.size() == MAX_SIZE) {
                    log.info("已满100条，直接推送支付宝，医生数量:{}", doctorList.size());
                    AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse response = aliMedicalPushService.doctorUpload(doctorList, UUID.randomUUID().toString());
                    if (response.isSuccess()) {
                        log.info("调用成功:{}", JSONObject.toJSONString(response));
                        redisTrue = true;
                    } else {
                        // On failure the batch is discarded without caching, so those doctors are
                        // not retried within this message but, having no Redis key, are sent again
                        // by a later one.
                        log.info("调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
                        doctorList = new ArrayList<>();
                    }
                }
                // Caching happens only after success; the list and flag are then reset so the next
                // batch starts empty.
                if (redisTrue) {
                    log.info("存储医生信息缓存记录");
                    for (InqueryDoctorData inqueryDoctor : doctorList) {
                        redisUtil.set(ALI_DOCTOR + inqueryDoctor.getIdNo(), JSONObject.toJSONString(inqueryDoctor));
                    }
                    doctorList = new ArrayList<>();
                    redisTrue = false;
                }
            }
            log.info("推送医生信息到支付宝，医生数量:{}", doctorList.size());
            // Reached when no doctor passed the checks or the eligible count was an exact multiple
            // of 100.
            if (CollectionUtils.isEmpty(doctorList)) {
                log.info("医生信息同步mq完成");
                log.info("医生信息同步mq消费完毕!");
                return;
            }
            // Uploads the final partial batch with a fresh random request id, as is done for full
            // batches.
            AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse response = aliMedicalPushService.doctorUpload(doctorList, UUID.randomUUID().toString());
            if (response.isSuccess()) {
                log.info("调用成功:{}", JSONObject.toJSONString(response));
                redisTrue = true;
            } else {
                log.info("调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
            }
            if (redisTrue) {
                log.info("存储医生信息缓存记录");
                for (InqueryDoctorData inqueryDoctor : doctorList) {
                    // Unlike the full-batch path, each cache write is guarded separately, so one
                    // Redis failure does not stop the remaining keys from being stored.
                    try {
                        boolean set = redisUtil.set(ALI_DOCTOR + inqueryDoctor.getIdNo(), JSONObject.toJSONString(inqueryDoctor));
                        log.info("存储医生缓存完成,存储情况:{}，数据：{}", set, JSONObject.toJSONString(inqueryDoctor));
                    } catch (Exception e) {
                        e.printStackTrace();
                        log.info("存储医生缓存完成出现异常,{},数据：{}", e, JSONObject.toJSONString(inqueryDoctor));
                    }
                }
            }
            log.info("医生信息同步mq完成");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("医生信息同步mq消费异常" + e);
        }
        log.info("医生信息同步mq消费完毕!");
    }

    /**
     * 医生头衔，转换为支付宝对应的头衔
     */
    private String getTitle(String title) {
        // Maps the four recognised physician ranks to Alipay's title codes; a blank or any other
        // title returns null, leaving the field unset.
        if (StringUtils.isBlank(title)) {
            return null;
        }
        if ("医师".equals(title)) {
            return "PHYSICIANS";
        } else if ("主治医师".equals(title)) {
            return "ATTENDING_PHYSICIANS";
        } else if ("副主任医师".equals(title)) {
            return "DEPUTY_CHIEF_PHYSICIANS";
        } else if ("主任医师".equals(title)) {
            return "CHIEF_PHYSICIANS";
        }
        return null;
    }
}
