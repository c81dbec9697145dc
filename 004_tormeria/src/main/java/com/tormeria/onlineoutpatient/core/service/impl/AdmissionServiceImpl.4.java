package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.onlineoutpatient.common.dto.admission.AdvisoryDetailDTO;
import com.tormeria.onlineoutpatient.common.vo.AdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.DocAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamResVo;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AdmissionServiceImpl implements AdmissionService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private PatientMedicalRecordMapper medicalRecordMapper;

    @Resource
    private PatientMedicalPictureMapper medicalPictureMapper;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private PatientMedicalRecordServiceImpl patientMedicalRecordService;

    private void getdoctorTeam(AdvisoryDetailDTO param, AdmissionEntity admission, DocAdvisoryDetailVo advisoryDetail){
        String doctor = admission.getDoctorId();
        List<GetPersonTeamResVo> getPersonTeamResVoList = patientMedicalRecordService.personTeam(param.getAccessToken(), doctor);
        log.info("getPersonTeamResVoList:{}"+getPersonTeamResVoList.toString());
        List<Long> teamIds = new ArrayList<>();
        // An empty or null lookup result still sets an empty list rather than leaving teamId null.
        // The toString call above runs first, so a null result fails there before this check.
        if (CollectionUtils.isEmpty(getPersonTeamResVoList)){
            advisoryDetail.setTeamId(teamIds);
        }else {
            for (GetPersonTeamResVo getPersonTeamResVo : getPersonTeamResVoList) {
                List<GetPersonTeamDetialResVo> getPersonTeamDetialResVoList = getPersonTeamResVo.getTeamList();
                log.info("getPersonTeamDetialResVoList："+getPersonTeamDetialResVoList.toString());
                // Collecting into a TreeSet keyed on teamId drops duplicate team ids within one
                // person's team list, keeping the first seen, and returns them in ascending teamId
                // order. Duplicates across different entries of the outer list are not removed, so
                // teamIds can still repeat.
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
     * All three medical-order flags are always false, and admId is not read.
     */
    private void setMedicalOrdersInfo(AdvisoryDetailVo advisoryDetail, String admId) {
        advisoryDetail.setHasInHospital(false);
        advisoryDetail.setHasOeorder(false);
        advisoryDetail.setHasDrugAdvice(false);
    }

    private void setAdvisoryTime(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission) {
        // The visit count covers this doctor, patient and organ together.
        Integer visitedTime = admissionMapper.queryAdvisoryTime(admission.getDoctorId(), admission.getPatientId(), admission.getOrganId());
        advisoryDetail.setVisitedTime(visitedTime);
    }

    private void setAdmissionInfo(DocAdvisoryDetailVo advisoryDetail, AdmissionEntity admission) {
        advisoryDetail.setOrderId(admission.getOrderId());
        advisoryDetail.setPatientId(admission.getPatientId());
        advisoryDetail.setStartTime(admission.getStartTime());
        advisoryDetail.setEndTime(admission.getEndTime());
        advisoryDetail.setDoctorType(admission.getDoctorType());

        // Status must be filled after the admission times above. The in-consultation branch sets
        // them again, and the waiting branch's keepOrder rule reads the admission's end time.
        setDocAdvisoryDetailVoStatus(advisoryDetail, admission,admission.getOrderId());

        List<AdmissionEntity> entities = admissionMapper.findRecentById(admission.getDoctorId(), admission.getOrganId(),
                admission.getPatientId());
        // With no recent admission for this doctor, organ and patient, the current admission's own
        // id is used as the most recent one.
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
        OrderEntity order = orderMapper.findById(orderId);
        // Only the waiting-to-be-received state computes a countdown, looks up the doctor's
        // service config and checks for referral. The other states only map the admission status
        // to a doctor-facing status.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            advisoryDetail.setStatus(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
            advisoryDetail.setStatusDesc(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getDesc());
            advisoryDetail.setNowTime(new Date());
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            wrapperEntity.setDoctorId(admission.getDoctorId());
            wrapperEntity.setDeptId(order.getDeptId());
            wrapperEntity.setOrganId(String.valueOf(admission.getOrganId()));
            // The service code filter is set only for the NOS and HOS service types. For any other
            // type it stays unset, so the config lookup ignores service code.
            if (ServiceTypeEnum.NOS.getValue().equals(admission.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
            }
            if (ServiceTypeEnum.HOS.getValue().equals(admission.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
            }
            log.info("wrapperEntity:{}"+ JSON.toJSONString(wrapperEntity));
            QueryWrapper queryWrapper1 = new QueryWrapper();
            queryWrapper1.setEntity(wrapperEntity);
            // "limit 1" keeps getOne from failing when several config rows match the same doctor,
            // department, organ and service code.
            queryWrapper1.last("limit 1");
            InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseService.getOne(queryWrapper1);
            // Without a service config this returns early, so the expired time and the IM accounts
            // set at the end of this method are left unset.
            if (null == inquiryServiceConfigEntity) {
                log.info("未查询到该医生业务设置信息");
                return;
            }
            log.info("医生的服务信息{}",JSON.toJSONString(inquiryServiceConfigEntity));
            log.info("setDocAdvisoryDetailVoStatus咨询详情order:{}",JSON.toJSONString(order));
            // 这里需要提醒医生问诊单的倒计时时间（期望的是“排班结束时间”-“当前时间”）
            if (null != order.getScheduleDate()) {
                // The countdown ends at the scheduled shift's end: schedule date plus end time
                // plus ":00" seconds. For example, date 2024-03-05 with end time "17:30" gives
                // "2024-03-05 17:30:00". This relies on the schedule end time being an "HH:mm"
                // string.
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
            // The later steps read keepOrder and dealSeq from the order found by admission id,
            // which may differ from the order found by the admission's own orderId above.
            OrderEntity orderEntity1 = orderMapper.findByAdmId(admission.getXId());
            if (null == orderEntity1) {
                log.info("查询到的订单信息为空");
                return;
            }
            log.info("orderEntity1:{}"+ JSONObject.toJSONString(orderEntity1));
            // A keepOrder value of 1 or 2 overrides every deadline computed above with the
            // admission's end time. It must therefore run after them.
            if (Objects.equals(orderEntity1.getKeepOrder(), 1) || Objects.equals(orderEntity1.getKeepOrder(), 2)) {
                advisoryDetail.setExpiredTime(admission.getEndTime());
            }
            //判断是否为转诊订单
            QueryWrapper queryWrapper = new QueryWrapper();
            OrderEntity entity = new OrderEntity();
            entity.setDealSeq(orderEntity1.getDealSeq());
            queryWrapper.setEntity(entity);
            List<OrderEntity> orderList = orderMapper.selectList(queryWrapper);
            log.info("orderList:{}"+JSONObject.toJSONString(orderList));
            // Orders sharing one dealSeq mark a referral chain. A single order means this
            // admission was not referred. More than one means it came by referral, and its
            // countdown restarts from when this admission row was created.
            if (orderList.size() == 1) {
                advisoryDetail.setIsReferred(WhetherEnum.FORBID.getValue());
            } else {
                //转诊倒计时
                log.info("======转诊订单的倒计时======");
                QueryWrapper query = new QueryWrapper();
                DoctorTeamEntity entity1 = new DoctorTeamEntity();
                entity1.setAdmissionIdNew(admission.getXId());
                query.setEntity(entity1);
                // This finds the referral record by its new admission id. The code dereferences
                // the result directly, so a referred order is expected to have exactly one such
                // row.
                DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(query);
                log.info("doctorTeamEntity:{}"+doctorTeamEntity.toString());
                advisoryDetail.setIsReferred(WhetherEnum.ALLOW.getValue());
                advisoryDetail.setReferredId(doctorTeamEntity.getXId());
                AdmissionEntity admissionEntity = admissionMapper.findById(admission.getXId());
                log.info("转诊的AdmId:{}", admission.getXId());
                log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
                // This unboxes the configured order time. It depends on the config having an order
                // time even when the schedule branch set the deadline earlier.
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();
                Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
                log.info("转诊的倒计时date:{}", date.getTime());
                advisoryDetail.setExpiredTime(date);
            }
            // Past this point an expired time is always set, because every branch of the deadline
            // calculation above assigns one.
            log.info("queryDocAdvisoryDetail接口,返回的倒计时,{}", JSON.toJSONString(advisoryDetail.getExpiredTime().getTime()));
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
            // All refund and expiry states show the same "已失效" text. Only the status code
            // separates an order whose refund is still in progress.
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
            // For referral states, the record is found by the original admission id. The
            // new-admission id is used in the waiting branch instead.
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

        // This runs for every status and overwrites the patient IM account that the waiting branch
        // set. The null check keeps the existing values when no accounts are found.
        ImAccountVo imAccountVo = this.getImAccounts(admission.getXId(), "EHOS_PATIENT",
                admission.getDoctorId());
        if (null != imAccountVo) {
            advisoryDetail.setDocImAccount(imAccountVo.getDocImAccount());
            advisoryDetail.setPatImAccount(imAccountVo.getPatImAccount());
        }
    }

    private void setPatientInfo(AdvisoryDetailVo advisoryDetail, String patientId) {
        PatientEntity patient = patientMapper.selectById(patientId);
        if (patient == null) {
            return;
        }
        // Age is taken from the ID card number and not from a stored birth date.
        Integer age = IDCardUtil.getAge(patient.getIdcard());
        advisoryDetail.setPatientAge(age);
        advisoryDetail.setPatientName(patient.getPatientName());
        Integer gender = patient.getGender();
        // Any gender value other than female, including null, is shown as male.
        if (GenderEnum.FEMALE.getValue().equals(gender)) {
            advisoryDetail.setPatientGender(GenderEnum.FEMALE.getDesc());
        } else {
            advisoryDetail.setPatientGender(GenderEnum.MALE.getDesc());
        }
    }

    private void setRecordInfo(AdvisoryDetailVo advisoryDetail, String recordId) {
        PatientMedicalRecordEntity medicalRecord = medicalRecordMapper.findById(recordId);
        // A missing record leaves all record fields and pictures unset. The picture query runs
        // only after a record is found.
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

}
