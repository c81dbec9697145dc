/*
 * Consumes doctor-information messages from a RabbitMQ queue and uploads the doctors to Alipay's
 * inquiry-doctor data interface, but only when the push switch in the project properties is on.
 * Each doctor in the message is filtered and converted to an InqueryDoctorData. The results are
 * gathered into batches of up to MAX_SIZE, and each batch goes to
 * AliMedicalPushService.doctorUpload. After a successful upload, every doctor in that batch is
 * written to Redis under ALI_DOCTOR plus the ID card number. That key stops later messages from
 * uploading the doctor again, and DoctorInformationStateService checks it before pushing status.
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

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 医生信息同步
 */
@Component
public class DoctorInformationService {

    private final static Logger log = LoggerFactory.getLogger(DoctorInformationService.class);

    /**
     * Value from IDCardUtil.getGenderForInteger that maps to MALE; any other non-null value maps
     * to FEMALE.
     */
    public static final int ONE = 1;


    /**
     * Batch size that triggers an upload inside the loop; with 250 eligible doctors, two batches
     * of 100 go out in the loop and the remaining 50 go in the final upload.
     */
    public static final int MAX_SIZE = 100;

    @Autowired
    private AliMedicalPushService aliMedicalPushService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ProjProperties projProperties;

    /**
     * Redis key prefix for doctors already uploaded; the full key appends the ID card number, and
     * the value is the uploaded data as JSON.
     */
    public static final String ALI_DOCTOR = "online:cache:doctor:pro:" + "ALI_DOCTOR";


    /**
     * 医生信息同步
     *
     * @param doctorMessageEventsVo
     */
    @RabbitListener(queues = {"doctor.information.data"})
    @RabbitHandler
    public void addDoctorReceiver(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("开始医生信息同步");
        // A null switch counts as off, so the message is consumed without any upload.
        Boolean alipayDoctorStart = projProperties.getAlipayDoctorStart();
        if (alipayDoctorStart == null || !alipayDoctorStart) {
            log.info("医生信息同步-推送状态关闭或空，停止执行：{}", alipayDoctorStart);
            return;
        }
        try {
            if (CollectionUtils.isEmpty(doctorMessageEventsVo.getDoctorListVo())) {
                log.info("医生信息同步-数据空，停止执行");
                return;
            }
            log.info("开始医生信息同步,医生数量:" + doctorMessageEventsVo.getDoctorListVo().size());
            List<InqueryDoctorData> doctorList = new ArrayList<>();
            // Set only after a successful upload, and tells the block below to cache and clear the
            // current batch.
            Boolean redisTrue = false;
            for (DoctorAliListVo doctor : doctorMessageEventsVo.getDoctorListVo()) {
                // Without an ID card number a doctor can be neither deduplicated nor given a
                // gender, so such entries are skipped.
                if (ObjectUtils.isEmpty(doctor) || StringUtil.isEmpty(doctor.getIdCard())) {
                    log.info("该条医生数据身份证证为空，跳过该条:{}", JSONObject.toJSONString(doctor));
                    continue;
                }
                //医生信息存在redis中判断是否已推送支付宝
                String cache = redisUtil.get(ALI_DOCTOR + doctor.getIdCard());
                // The key is written only after a successful upload, so a doctor repeated within
                // one message passes this check both times.
                if (!StringUtil.isEmpty(cache)) {
                    log.info("医生信息同步-该医生信息已同步过，跳过执行：key{}", ALI_DOCTOR + doctor.getIdCard());
                    continue;
                }
                // Gender comes from the ID card number rather than from the message; a null result
                // skips the doctor.
                Integer sex = IDCardUtil.getGenderForInteger(doctor.getIdCard());
                if (sex == null) {
                    log.info("医生信息同步-该医生性别异常，跳过执行：key{}", JSONObject.toJSONString(doctor));
                    continue;
                }

                // 医生信息封装
                InqueryDoctorData inqueryDoctorData = new InqueryDoctorData();
                inqueryDoctorData.setAvator(doctor.getPortrait());
                // Every doctor in one message gets the same change type, taken from the message's
                // data type.
                inqueryDoctorData.setChangeType(ChangeTypeEnum.getValue(doctorMessageEventsVo.getDataType()));
                inqueryDoctorData.setDepartmentName(doctor.getDeptName());
                // 医生简介字段
                inqueryDoctorData.setDoctorDesc(StringUtil.isEmpty(doctor.getIntroduction()) ? "暂无" : doctor.getIntroduction());
                inqueryDoctorData.setDoctorName(doctor.getDoctorName());
                inqueryDoctorData.setGender(sex.equals(ONE) ? "MALE" : "FEMALE");
                inqueryDoctorData.setHospitalName(doctor.getOrganName());
                inqueryDoctorData.setIdNo(doctor.getIdCard());
                inqueryDoctorData.setPracticingDoctorCertificateNo(null);
                inqueryDoctorData.setPracticeYear(null);
                // 擅长描述为doctor.getProfession()
                inqueryDoctorData.setSkilledDesc(doctor.getProfession());
                inqueryDoctorData.setSkilledDisease(null);
                inqueryDoctorData.setSpecialTags(null);
                inqueryDoctorData.setTitle(getTitle(doctor.getTitle()));
                log.info("医生数据完整，添加医生:{}", JSONObject.toJSONString(inqueryDoctorData));
                doctorList.add(inqueryDoctorData);
                // The size check runs after each add, so a batch never exceeds MAX_SIZE; each
                // upload is passed a fresh random UUID.
                if (doctorList.size() == MAX_SIZE) {
                    log.info("已满100条，直接推送支付宝，医生数量:{}", doctorList.size());
                    AlipayCommerceMedicalIndustrydataInquirydoctorUploadResponse response = aliMedicalPushService.doctorUpload(doctorList, UUID.randomUUID().toString());
                    if (response.isSuccess()) {
                        log.info("调用成功:{}", JSONObject.toJSONString(response));
                        redisTrue = true;
                    } else {
                        // A failed batch is discarded without caching, so those doctors have no
                        // Redis key and a later message can try them again.
                        log.info("调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
                        //清空医生列表
                        doctorList = new ArrayList<>();
                    }
                }
                // Runs on every iteration but acts only right after a successful batch; resetting
                // the list and the flag keeps the next batch from being cached early.
                if (redisTrue) {
                    log.info("存储医生信息缓存记录");
                    for (InqueryDoctorData inqueryDoctor : doctorList) {
                        redisUtil.set(ALI_DOCTOR + inqueryDoctor.getIdNo(), JSONObject.toJSONString(inqueryDoctor));
                    }
                    //清空医生列表
                    doctorList = new ArrayList<>();
                    redisTrue = false;
                }
            }
            log.info("推送医生信息到支付宝，医生数量:{}", doctorList.size());
            //判断集合是否等于空
            if (!CollectionUtils.isEmpty(doctorList)) {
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
                        // Each cache write has its own try, so one failed write does not stop the
                        // rest of the batch from being cached.
                        try {
                            boolean set = redisUtil.set(ALI_DOCTOR + inqueryDoctor.getIdNo(), JSONObject.toJSONString(inqueryDoctor));
                            log.info("存储医生缓存完成,存储情况:{}，数据：{}", set, JSONObject.toJSONString(inqueryDoctor));
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.info("存储医生缓存完成出现异常,{},数据：{}", e, JSONObject.toJSONString(inqueryDoctor));
                        }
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
     * Exact-match mapping from the Chinese professional title to the Alipay title code; any other
     * text or a blank title yields null.
     */
    private String getTitle(String title) {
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
