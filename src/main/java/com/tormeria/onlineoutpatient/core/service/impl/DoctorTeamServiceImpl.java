/*
 * Implements doctor referrals for online consultations: one admission and its order are moved from
 * the current doctor to another, and there are read-only lookups of patients and referral records.
 * Both referral entry points follow the same path. They load the admission and order by admission
 * id, check the status, and build a referral record. Then they close the old admission, insert the
 * referral, may return a schedule slot, and clone the order for the new doctor. Next they fetch
 * the department and service limits, insert the new admission and order, and send messages. Each
 * referral runs in one Spring transaction, because the synchronization hooks and the rollback-only
 * calls need an active one. Work that must see committed rows is queued in after-commit hooks on
 * the shared executor.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.AdmissionException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.DoctorTeamEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.DoctorTeamService;
import com.tormeria.onlineoutpatient.core.service.DoctorTemInfomService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.ReqTeamReferralVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientInformationVo;
import com.tormeria.onlineoutpatient.core.vo.ResReferralDetailsVo;
import com.tormeria.onlineoutpatient.core.vo.ResTeamReferralVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.TransactionSynchronizationAdapter;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.util.CollectionUtils;

@Service
public class DoctorTeamServiceImpl implements DoctorTeamService {

    private static final Logger log = LoggerFactory.getLogger(DoctorTeamServiceImpl.class);

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Doctor directory client: referrals read the incoming doctor's department from it, and the
     * detail lookups read both doctors' portraits.
     */
    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Resource
    private DoctorWorkFeignClient doctorWorkFeignClient;

    @Resource
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private AdmissionService admissionService;

    @Autowired
    private PayAsyncService payAsyncService;

    @Resource
    private IMInformService imInformService;

    @Autowired
    private OrderService orderService;

    /**
     * Used only to give one slot back to a schedule when a manager referral is the first referral
     * of its payment.
     */
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private DoctorTemInfomService doctorTemInfomService;

    /**
     * Supplies the service time and count limit that the new order and admission inherit.
     */
    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    @Autowired
    private GoEasyPushService goEasyPushService;

    /**
     * Shared by every after-commit hook of every referral, so the delayed order message and the
     * notifications run off the thread that commits. The cached pool makes threads on demand and
     * reuses idle ones.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * A null id and a missing patient row each return an error response. An ID card whose age
     * cannot be worked out only leaves age unset, and the response still succeeds.
     */
    @Override
    public BaseResponse<ResPatientInformationVo> getPatientById(String patientId) {

        if (null == patientId) {
            return BaseResponse.error("患者id不能为空");
        }

        PatientEntity patientEntity = patientMapper.selectById(patientId);
        if (patientEntity == null) {
            return BaseResponse.error("获取患者信息失败");
        }
        log.info("patientEntity:{}" + patientEntity.toString());

        ResPatientInformationVo resPatientInformationVo = new ResPatientInformationVo();
        resPatientInformationVo.setGender(patientEntity.getGender());
        resPatientInformationVo.setIdcard(patientEntity.getIdcard());
        resPatientInformationVo.setTelphone(patientEntity.getTelphone());
        resPatientInformationVo.setPatientId(patientEntity.getXId());
        resPatientInformationVo.setPatientName(patientEntity.getPatientName());

        // Age is derived from the ID card number. Any exception is logged together with the card
        // and swallowed, so the other fields are still returned.
        try {
            Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
            resPatientInformationVo.setAge(age);
        } catch (Exception e) {
            log.error("身份证号获取患者年龄失败，身份证号码={}", patientEntity.getIdcard(), e);
        }

        resPatientInformationVo.setCardNo(patientEntity.getCardNo());
        log.info("resPatientInformationVo:{}" + resPatientInformationVo.toString());
        return BaseResponse.success(resPatientInformationVo);

    }

    /**
     * The doctor-side path rejects the NOS service type and accepts TO_BE_RECEIVED or
     * IN_CONSULTATION. The manager path, marked by a non-empty managerSign, accepts only
     * TO_BE_RECEIVED and leaves the old admission as REFERRAL_MANAGER. On success the response
     * holds the new referral record's id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<ResTeamReferralVo> insertDoctorTermRecords(ReqTeamReferralVo reqTeamReferralVo) {

        // The admission and its order are both found by the request's admission id. If either is
        // missing, the call ends before any row is written.
        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(reqTeamReferralVo.getAdmissionId());
        if (null == admissionEntity) {
            return BaseResponse.error("查询就诊信息失败" + reqTeamReferralVo.getAdmissionId());
        }
        log.info("admissionEntity:{}" + admissionEntity.toString());

        OrderEntity orderEntity = orderMapper.findByAdmId(reqTeamReferralVo.getAdmissionId());
        if (null == orderEntity) {
            return BaseResponse.error("查询订单信息失败" + reqTeamReferralVo.getAdmissionId());
        }
        log.info("orderEntity:{}" + orderEntity.toString());

        // 管理端转诊时订单状态须为待接诊，其他为待接诊或问诊中
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
                return BaseResponse.error("该订单状态不可转诊");
            }
        } else {
            // Only the doctor-side branch checks the service type. A manager referral of an NOS
            // admission passes if it is still waiting to be received.
            if (ServiceTypeEnum.NOS.getValue().equals(admissionEntity.getServType())) {
                return BaseResponse.error("在线复诊不能进行转诊");
            }
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus()) && !AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                return BaseResponse.error("该订单状态不可转诊的订单" + reqTeamReferralVo.getAdmissionId());
            }
        }
        // Built from the admission and order as they are before any change, so the old order's
        // doctor is recorded as the referring doctor.
        DoctorTeamEntity doctorTeamEntity = getDoctorTeamEntity(reqTeamReferralVo, admissionEntity, orderEntity);

        // Closes the old admission with status REFERRAL and an end time of now. The manager branch
        // below overwrites the status with REFERRAL_MANAGER, so imInfromPush later sees one of
        // these two values.
        admissionEntity.setStatus(AdmissionStatusEnum.REFERRAL.getValue());
        admissionEntity.setXUpdateTime(new Date());
        admissionEntity.setEndTime(new Date());

        // 管理端转诊时，组id标记为管理端转诊，版本设为1，就诊状态设为管理端转诊
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
            doctorTeamEntity.setTeamId("管理端转诊");
            doctorTeamEntity.setXVersion(1L);
            admissionEntity.setStatus(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
        }

        // The update must touch exactly one row. Any other count ends the call with an error
        // response.
        Integer t = admissionMapper.update(admissionEntity);
        if (t != 1) {
            return BaseResponse.error("更新就诊记录为已转诊失败");
        }

        // The new admission's id is made before its row exists, so the referral record can point
        // at it through admissionIdNew and the duplicate check includes it.
        AdmissionEntity admissionEntityNew = new AdmissionEntity();
        admissionEntityNew.setXId(UUIDUtil.getUUID());
        doctorTeamEntity.setAdmissionIdNew(admissionEntityNew.getXId());

        // 根据实体的不为空的字段查询唯一的记录
        QueryWrapper queryWrapper = new QueryWrapper();
        // setEntity turns each non-null field of the referral entity into an equality condition. A
        // row matching all of them stops the referral with an error.
        queryWrapper.setEntity(doctorTeamEntity);
        DoctorTeamEntity entity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        if (entity != null) {
            return BaseResponse.error("该记录已经存在");
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());
        Integer count = doctorTeamMapper.insert(doctorTeamEntity);
        if (null == count) {
            return BaseResponse.error("新建转诊单失败");
        }

        // 管理端转诊单时需要对当前号源的可预约量进行退号操作
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign()) && StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
            // The count of referrals sharing this payment's deal sequence decides whether a slot
            // is returned. The referral inserted above is already visible inside this transaction.
            // So the first referral of an order finds one row and adds one to the schedule's
            // available count, while a second referral on the same deal sequence finds two and
            // returns nothing.
            QueryWrapper<DoctorTeamEntity> doctorTeamEntityQueryWrapper = new QueryWrapper<>();
            DoctorTeamEntity doctorTeam = new DoctorTeamEntity();
            doctorTeam.setDealSeq(orderEntity.getDealSeq());
            doctorTeamEntityQueryWrapper.setEntity(doctorTeam);
            List<DoctorTeamEntity> doctorTeamEntities = doctorTeamMapper.selectList(doctorTeamEntityQueryWrapper);
            if (CollectionUtils.isEmpty(doctorTeamEntities)) {
                return BaseResponse.error("转诊失败");
            }
            if (doctorTeamEntities.size() == 1) {
                scheduleRecordMapper.addAvailableCount(Long.valueOf(orderEntity.getScheduleId()));
            }
        }

        // 生成新的订单记录
        OrderEntity orderEntityNew = insertOrderEntity(reqTeamReferralVo, orderEntity);
        {
            // The new order is already a copy of the old one, with a new id and the incoming
            // doctor. This block sets its department and its service limits from that doctor.
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
            log.info("queryPersonnelInfoReq:{}" + JSON.toJSONString(queryPersonnelInfoReq));
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
            // A failed doctor lookup marks the transaction rollback-only, so the admission update
            // and referral insert above are undone even though the method returns normally instead
            // of throwing.
            if (!personnelInfoBaseResponse.isSuccess()) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error(personnelInfoBaseResponse.getMsg());
            }
            // 接诊医生信息
            PersonnelInfo personnelInfo = personnelInfoBaseResponse.getData();
            log.info("personnelInfo:{}" + JSON.toJSONString(personnelInfo));
            // The directory's department id is narrowed through intValue and then widened to the
            // order's long field.
            orderEntityNew.setDeptId((long) personnelInfo.getDeptId().intValue());
            orderEntityNew.setDeptName(personnelInfo.getDeptName());
            // 管理端转诊单时科室取管理端选择的科室信息
            if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
                orderEntityNew.setDeptId(Long.valueOf(reqTeamReferralVo.getDeptId()));
                orderEntityNew.setDeptName(reqTeamReferralVo.getDeptName());
            }
            // The config is looked up with the new doctor and the final department, so a
            // department chosen by the manager changes which config comes back. A null result
            // triggers the same rollback as a failed doctor lookup.
            ServiceConfigVo serviceConfig = calculateOrderPrice(orderEntityNew.getOrganId(), orderEntityNew.getDoctorId(), orderEntityNew.getServType(), orderEntityNew.getDeptId());
            if (serviceConfig == null) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error("获取医生在线问诊服务信息失败");
            }
            // Service time and count limit from the config replace the values copied from the old
            // order, and the new admission then takes them from the order.
            orderEntityNew.setServTime(serviceConfig.getServTime());
            orderEntityNew.setTotalNum(serviceConfig.getNumLimit());
        }

        // 生成就诊记录
        admissionEntityNew.setXCreateTime(new Date());
        admissionEntityNew.setXUpdateTime(new Date());
        // The new admission links to the new order's id and starts as TO_BE_RECEIVED under the
        // requested doctor. Patient, package, organ and doctor type come from the old admission.
        admissionEntityNew.setOrderId(orderEntityNew.getXId());
        admissionEntityNew.setDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
        admissionEntityNew.setDoctorName(reqTeamReferralVo.getAdmissionDoctorName());
        admissionEntityNew.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        admissionEntityNew.setPackageId(admissionEntity.getPackageId());
        admissionEntityNew.setServTime(orderEntityNew.getServTime());
        admissionEntityNew.setTotalNum(orderEntityNew.getTotalNum());
        // The remaining count starts equal to the total. A config with numLimit 10 gives the new
        // admission 10 of 10.
        admissionEntityNew.setCurrentNum(orderEntityNew.getTotalNum());
        admissionEntityNew.setPatientId(admissionEntity.getPatientId());
        admissionEntityNew.setMedicalRecordId(orderEntityNew.getMedicalRecordId());
        admissionEntityNew.setServType(orderEntityNew.getServType());
        admissionEntityNew.setOrganId(admissionEntity.getOrganId());
        admissionEntityNew.setDoctorType(admissionEntity.getDoctorType());
        log.info("admissionEntityNew:{}" + admissionEntityNew.toString());
        log.info("orderEntityNew:{}" + orderEntityNew.toString());
        // The admission is inserted before the order, and each insert must affect exactly one row
        // or the call returns an error response.
        Integer r = admissionMapper.insert(admissionEntityNew);
        if (r != 1) {
            return BaseResponse.error("新增就记录失败");
        }
        Integer l = orderMapper.insert(orderEntityNew);
        if (l != 1) {
            return BaseResponse.error("新增订单记录失败");
        }
        // 发送新订单的延迟任务（事务提交后再发，延迟时长要读新订单）
        final Runnable delayTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Type 2 with the new order's id is the delayed task for this order.
                    // Exceptions are caught and logged, so a failed send stays inside the pool
                    // thread.
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    orderTaskVo.setType(2);
                    orderTaskVo.setId(admissionEntityNew.getOrderId());
                    orderSender.sendDelay(orderTaskVo);
                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        // afterCommit runs only once the transaction has committed, so a referral that rolls back
        // queues no delayed message.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                executor.submit(delayTask);
            }
        });

        // Called after every row is written. Its direct IM calls still run inside this
        // transaction, and its asynchronous pushes wait for commit.
        imInfromPush(doctorTeamEntity, admissionEntity, admissionEntityNew, orderEntityNew);
        ResTeamReferralVo resTeamReferralVo = new ResTeamReferralVo();
        // The response carries only the referral record's id. The new admission and order ids are
        // not returned.
        resTeamReferralVo.setReferralId(doctorTeamEntity.getXId());

        return BaseResponse.success(resTeamReferralVo);

    }

    /**
     * The admission doctor is the incoming doctor from the request, and the referral doctor is the
     * old order's doctor. Reason, picture, remark and team come from the request, and patient and
     * order id from the old admission.
     */
    private DoctorTeamEntity getDoctorTeamEntity(ReqTeamReferralVo reqTeamReferralVo, AdmissionEntity admissionEntity, OrderEntity orderEntity) {
        DoctorTeamEntity doctorTeamEntity = new DoctorTeamEntity();

        doctorTeamEntity.setAdmissionId(reqTeamReferralVo.getAdmissionId());
        doctorTeamEntity.setReferralReason(reqTeamReferralVo.getReferralReason());
        doctorTeamEntity.setPicUrl(reqTeamReferralVo.getPicUrl());
        doctorTeamEntity.setAdmissionDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
        doctorTeamEntity.setAdmissionDoctorName(reqTeamReferralVo.getAdmissionDoctorName());
        doctorTeamEntity.setOrderId(admissionEntity.getOrderId());
        doctorTeamEntity.setReferralDoctorName(orderEntity.getDoctorName());
        doctorTeamEntity.setXRemark(reqTeamReferralVo.getRemark());
        doctorTeamEntity.setPatientId(admissionEntity.getPatientId());
        doctorTeamEntity.setReferralDoctorId(orderEntity.getDoctorId());
        doctorTeamEntity.setTeamId(reqTeamReferralVo.getTeamId());
        doctorTeamEntity.setTeamName(reqTeamReferralVo.getTeamName());
        doctorTeamEntity.setXCreateTime(new Date());
        doctorTeamEntity.setXUpdateTime(new Date());
        // Each call makes a fresh id and timestamps. The deal sequence set below is what the
        // slot-return check groups referrals by.
        doctorTeamEntity.setXId(UUIDUtil.getUUID());

        // 存储交易单号
        doctorTeamEntity.setDealSeq(orderEntity.getDealSeq());
        return doctorTeamEntity;
    }

    /**
     * The status the caller left on the old admission picks the branches. insertDoctorTermRecords
     * leaves REFERRAL or REFERRAL_MANAGER, and insertDoctorTeamAfresh leaves REFERRAL or
     * REFERRAL_MANAGER_FINISH. So the FINISH branches run only from the second caller, and the
     * REFERRAL_MANAGER branches only from the first.
     */
    private void imInfromPush(DoctorTeamEntity doctorTeamEntity, AdmissionEntity admissionEntity,
                              AdmissionEntity admissionEntityNew, OrderEntity orderEntityNew) {
        log.info("admissionEntity:{}" + admissionEntity.toString());
        // The IM session for the new order and admission is created first, before any message
        // addressed to the new admission.
        payAsyncService.createPersonalImSession(orderEntityNew, admissionEntityNew.getXId());
        // 推送消息给医生
        {
            // 转诊专用
            if (AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admissionEntity.getStatus())) {
                // 推送给转出医生
                imInformService.referralToDoctor(doctorTeamEntity.getXId());
                log.info("=======管理端转诊转出医生IM推送，推送结束=====");
                // 推送给转入医生
                imInformService.referralToNewDoctor(admissionEntityNew.getXId());
                log.info("=======管理端转诊转入医生IM推送，推送结束=====");
            } else {
                // Reached for REFERRAL and for REFERRAL_MANAGER alike, so on this step a manager
                // referral from insertDoctorTermRecords gets the same message as a doctor-side
                // one.
                imInformService.admissionDoctor(doctorTeamEntity.getXId());
            }

            // 向新接诊医生推送转诊单小卡片
            imInformService.referralCardNew(doctorTeamEntity.getXId(), doctorTeamEntity.getAdmissionId());
            log.info("================医生端转诊医生转诊单小卡片推送结束============");

            // U盟APP推送给转出医生
            if (AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admissionEntity.getStatus())) {
                // Both REFERRAL_MANAGER checks in this block are true only for the manager path of
                // insertDoctorTermRecords.
                umAppPushService.manageReferralAppPush(admissionEntity.getXId());
                log.info("=======管理端转诊APP推送给转出医生，推送结束=====");
            }

            // 管理端转诊需要发送IM消息
            if (AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admissionEntity.getStatus())) {
                // 患者端IM消息推送
                imInformService.toReferralPatientTwo(admissionEntity, admissionEntityNew, doctorTeamEntity);
                log.info("=======管理端转诊转出医生推给患者文字2推送，推送结束=====");
            }
        }

        // 推送专用
        {
            // 向原接诊医生推送医生名片
            imInformService.doctorReferralCard(doctorTeamEntity.getXId(), doctorTeamEntity.getAdmissionId());
            log.info("================医生端医生名片推送结束============");
            // 管理端转诊需要推送文字
            if (AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(admissionEntity.getStatus())) {
                // 推送给转出医生
                imInformService.toReferralDoctor(admissionEntity.getXId());
                log.info("=======管理端转诊转出医生文字推送，推送结束=====");
            }
            // 管理端转诊需要发送IM消息
            if (AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admissionEntity.getStatus())) {
                // 患者端IM消息推送
                imInformService.toReferralPatient(admissionEntity.getXId(), admissionEntityNew.getXId());
                log.info("=======管理端转诊转出医生推给患者文字推送，推送结束=====");
            }
            // These calls for the new admission, and the referral card after them, are sent on
            // every path.
            imInformService.patientMedicalRecordTime(admissionEntityNew.getXId());
            log.info("=======新订单患者端病例推送时间，推送结束=====");
            imInformService.paySuccess(admissionEntityNew.getXId());
            log.info("=======新订单患者端病例推送，包括患者卡片下单推送结束=====");
            imInformService.referralCard(doctorTeamEntity.getXId(), admissionEntityNew.getXId());
            log.info("================医生端转诊医生转诊单小卡片推送============");
        }
        // 异步推送（事务提交后再发，推送线程才读得到本次写入的就诊记录和转诊单）
        final Runnable pushTask = new Runnable() {
            @Override
            public void run() {
                // Only AdmissionException is caught. Because the calls run in order, one such
                // exception skips every push after it, and the exception is logged.
                try {
                    // 新订单病例推送给医生
                    imInformService.doctorMedicalRecord(admissionEntityNew.getXId());
                    log.info("=======新订单患者端病例推送给医生，推送结束=====");
                    // 患者端医生名片
                    imInformService.doctorReferralCardNew(doctorTeamEntity.getXId(), doctorTeamEntity.getAdmissionId());
                    log.info("================患者端医生名片推送结束============");
                    // 患者端旧订单结束推送
                    imInformService.referralFinish(doctorTeamEntity.getAdmissionId());
                    log.info("================患者端旧订单结束推送结束============");
                    // 患者端新订单时间推送
                    imInformService.time(admissionEntityNew.getXId());
                    log.info("================患者端新订单时间推送结束============");
                    // Chosen again from the old admission's status. Only REFERRAL_MANAGER takes
                    // the manager branch, so a REFERRAL_MANAGER_FINISH referral gets the
                    // patient-side referral pushes of the else branch.
                    if (AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(admissionEntity.getStatus())) {
                        // 管理端转诊
                        // 小程序推送
                        smallProgramPushService.referralForManager(doctorTeamEntity.getXId(), admissionEntity.getOrganId());
                        // 支付宝小程序推送
                        alipaySmallProgramPushService.referralForManager(doctorTeamEntity.getXId(), admissionEntity.getOrganId());
                        log.info("=======管理端转诊小程序推送，推送结束=====");
                        // The manager branch passes the new admission's patient, doctor and organ
                        // ids to the app push.
                        umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(admissionEntityNew.getPatientId(), admissionEntityNew.getDoctorId(), admissionEntityNew.getOrganId(), admissionEntityNew.getXId(), orderEntityNew.getAppCode());
                    } else {
                        // 小程序推送
                        Integer servType = admissionEntity.getServType();
                        smallProgramPushService.onlineReferralPush(doctorTeamEntity.getXId(), servType);
                        log.info("================转诊成功患者端小程序推送结束============");
                        // 支付宝小程序推送
                        alipaySmallProgramPushService.onlineReferralPush(doctorTeamEntity.getXId(), servType);
                        log.info("================转诊成功患者端支付宝小程序推送结束============");
                        // U盟APP 推送
                        umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(orderEntityNew.getPatientId(), orderEntityNew.getDoctorId(), orderEntityNew.getHospitalId(), admissionEntityNew.getXId(), orderEntityNew.getAppCode());
                        log.info("================医生APP推送============");
                        // 向患者推送转诊消息推送
                        umAppPushService.onlineReferralAppPush(doctorTeamEntity.getXId(), servType);
                        log.info("================患者APP转诊推送============");
                    }
                } catch (AdmissionException e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        // newOrderToReceive runs on the committing thread itself with the old admission's id, and
        // only then is pushTask handed to the shared executor.
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                goEasyPushService.newOrderToReceive(admissionEntity.getXId());
                executor.submit(pushTask);
            }
        });
    }

    /**
     * All properties of the old order are copied, including deal sequence, order sequence,
     * patient, service type and organ. Then the id, both timestamps and the doctor are replaced.
     * Nothing is written here, and the callers insert the result.
     */
    private OrderEntity insertOrderEntity(ReqTeamReferralVo reqTeamReferralVo, OrderEntity orderEntity) {
        OrderEntity orderEntityNew = new OrderEntity();
        BeanUtils.copyProperties(orderEntity, orderEntityNew);
        orderEntityNew.setXId(UUIDUtil.getUUID());
        orderEntityNew.setXUpdateTime(new Date());
        orderEntityNew.setDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
        orderEntityNew.setDoctorName(reqTeamReferralVo.getAdmissionDoctorName());
        orderEntityNew.setXCreateTime(new Date());
        return orderEntityNew;
    }

    /**
     * Finds the referral by its x_id column, then the patient, the incoming doctor and the
     * referring doctor. A null id or any missing lookup returns an error response.
     */
    @Override
    public BaseResponse<ResReferralDetailsVo> selectReferralDetails(String id) {
        if (null == id) {
            return BaseResponse.error("传入的转诊单id为空");
        }

        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("x_id", id);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);

        if (null == doctorTeamEntity) {
            return BaseResponse.error("查询的信息为空,传入的参数为" + id);
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());

        ResReferralDetailsVo resReferralDetailsVo = new ResReferralDetailsVo();
        resReferralDetailsVo.setPicUrl(doctorTeamEntity.getPicUrl());
        resReferralDetailsVo.setReferralReason(doctorTeamEntity.getReferralReason());
        resReferralDetailsVo.setRemark(doctorTeamEntity.getXRemark());
        resReferralDetailsVo.setReferralDoctorName(doctorTeamEntity.getReferralDoctorName());
        resReferralDetailsVo.setAdmissionDoctorName(doctorTeamEntity.getAdmissionDoctorName());
        resReferralDetailsVo.setUpdateTime(doctorTeamEntity.getXUpdateTime());

        PatientEntity patientEntity = patientMapper.selectById(doctorTeamEntity.getPatientId());
        if (patientEntity == null) {
            return BaseResponse.error("获取患者信息失败");
        }
        log.info("patientEntity:{}" + patientEntity.toString());
        resReferralDetailsVo.setCardNo(patientEntity.getCardNo());
        resReferralDetailsVo.setGender(patientEntity.getGender());
        resReferralDetailsVo.setPatientName(patientEntity.getPatientName());
        try {
            Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
            resReferralDetailsVo.setAge(age);
        } catch (Exception e) {
            log.error("身份证号获取患者年龄失败，身份证号码={}", patientEntity.getIdcard(), e);
        }

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorTeamEntity.getAdmissionDoctorId());
        // The first directory lookup gives the incoming doctor's portrait, and a null response or
        // null data gives error 1. The second gives the referring doctor's portrait and error 2.
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null == doctorDetailsVoBaseResponse || null == doctorDetailsVoBaseResponse.getData()) {
            return BaseResponse.error("查询个人信息医生出错1");
        }
        log.info("doctorDetailsVoBaseResponse:{}" + JSON.toJSONString(doctorDetailsVoBaseResponse.getData()));
        resReferralDetailsVo.setAdmissionDoctorPortrait(doctorDetailsVoBaseResponse.getData().getPortrait());

        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(doctorTeamEntity.getReferralDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);

        if (null == doctorDetailsVO || null == doctorDetailsVO.getData()) {
            return BaseResponse.error("查询个人信息医生出错2");
        }
        log.info("doctorDetailsVO:{}" + JSON.toJSONString(doctorDetailsVO.getData()));
        resReferralDetailsVo.setReferralDoctorPortrait(doctorDetailsVO.getData().getPortrait());
        return BaseResponse.success(resReferralDetailsVo);
    }


    /**
     * 查询医生服务配置
     */
    private ServiceConfigVo calculateOrderPrice(String organId, String doctorId, Integer servType, Long deptId) {
        // deptId.toString needs a non-null department, and both callers set one before calling. A
        // null or unsuccessful result returns null, which the callers treat as a reason to roll
        // back.
        GetDocServiceConfigReq getServiceConfigReq = new GetDocServiceConfigReq();
        getServiceConfigReq.setDoctorId(doctorId);
        getServiceConfigReq.setOrganId(organId);
        getServiceConfigReq.setServType(servType);
        getServiceConfigReq.setDeptId(deptId.toString());
        // 查询医生在线问诊信息
        ResultData<ServiceConfigVo> resultData = inquiryServiceConfigService.getDoctorServiceInfo(getServiceConfigReq);
        log.info("医生服务信息:{}", resultData);
        if (resultData == null || !resultData.isSuccess()) {
            log.info("查询医生服务信息失败");
            return null;
        }
        return resultData.getData();
    }

    /**
     * Same result shape as selectReferralDetails, but the referral is found by its admission id
     * and the creation time is also filled in.
     */
    @Override
    public BaseResponse<ResReferralDetailsVo> selectReferralDetailsByAdmId(String admId) {
        if (null == admId) {
            return BaseResponse.error("传入的就诊id为空");
        }

        QueryWrapper queryWrapper = new QueryWrapper();
        DoctorTeamEntity entity = new DoctorTeamEntity();
        entity.setAdmissionId(admId);
        // The entity's only non-null field is admissionId, so setEntity matches on that column
        // alone.
        queryWrapper.setEntity(entity);
        DoctorTeamEntity doctorTeamEntity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);

        if (null == doctorTeamEntity) {
            return BaseResponse.error("查询的信息为空,传入的参数为" + admId);
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());

        ResReferralDetailsVo resReferralDetailsVo = new ResReferralDetailsVo();
        resReferralDetailsVo.setPicUrl(doctorTeamEntity.getPicUrl());
        resReferralDetailsVo.setReferralReason(doctorTeamEntity.getReferralReason());
        resReferralDetailsVo.setRemark(doctorTeamEntity.getXRemark());
        resReferralDetailsVo.setReferralDoctorName(doctorTeamEntity.getReferralDoctorName());
        resReferralDetailsVo.setAdmissionDoctorName(doctorTeamEntity.getAdmissionDoctorName());
        resReferralDetailsVo.setUpdateTime(doctorTeamEntity.getXUpdateTime());
        // Only this lookup sets the creation time. selectReferralDetails leaves it empty.
        resReferralDetailsVo.setCreatTime(doctorTeamEntity.getXCreateTime());


        PatientEntity patientEntity = patientMapper.selectById(doctorTeamEntity.getPatientId());
        if (patientEntity == null) {
            return BaseResponse.error("获取患者信息失败");
        }
        log.info("patientEntity:{}" + patientEntity.toString());
        resReferralDetailsVo.setCardNo(patientEntity.getCardNo());
        resReferralDetailsVo.setGender(patientEntity.getGender());
        resReferralDetailsVo.setPatientName(patientEntity.getPatientName());
        try {
            Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
            resReferralDetailsVo.setAge(age);
        } catch (Exception e) {
            log.error("身份证号获取患者年龄失败，身份证号码={}", patientEntity.getIdcard(), e);
        }

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(doctorTeamEntity.getAdmissionDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null == doctorDetailsVoBaseResponse || null == doctorDetailsVoBaseResponse.getData()) {
            return BaseResponse.error("查询个人信息医生出错1");
        }
        log.info("doctorDetailsVoBaseResponse:{}" + JSON.toJSONString(doctorDetailsVoBaseResponse.getData()));
        resReferralDetailsVo.setAdmissionDoctorPortrait(doctorDetailsVoBaseResponse.getData().getPortrait());

        QueryPersonnelInfoReq queryPersonnelInfo = new QueryPersonnelInfoReq();
        queryPersonnelInfo.setDoctorId(doctorTeamEntity.getReferralDoctorId());
        BaseResponse<PersonnelInfo> doctorDetailsVO = doctorClient.queryPersonnelInfo(queryPersonnelInfo);

        if (null == doctorDetailsVO || null == doctorDetailsVO.getData()) {
            return BaseResponse.error("查询个人信息医生出错2");
        }
        log.info("doctorDetailsVO:{}" + JSON.toJSONString(doctorDetailsVO.getData()));
        resReferralDetailsVo.setReferralDoctorPortrait(doctorDetailsVO.getData().getPortrait());
        return BaseResponse.success(resReferralDetailsVo);
    }


    /**
     * Unlike insertDoctorTermRecords, this path has no NOS restriction but requires the order's
     * isSwitch flag. The manager path closes the old admission as REFERRAL_MANAGER_FINISH, the old
     * order loses its order sequence and bank trade number, and the doctor type is chosen from the
     * incoming doctor's team role.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<ResTeamReferralVo> insertDoctorTeamAfresh(ReqTeamReferralVo reqTeamReferralVo) {

        AdmissionEntity admissionEntity = admissionMapper.findByAdmId(reqTeamReferralVo.getAdmissionId());
        if (null == admissionEntity) {
            return BaseResponse.error("查询就诊信息失败" + reqTeamReferralVo.getAdmissionId());
        }
        log.info("admissionEntity:{}" + admissionEntity.toString());

        OrderEntity orderEntity = orderMapper.findByAdmId(reqTeamReferralVo.getAdmissionId());
        if (null == orderEntity) {
            return BaseResponse.error("查询订单信息失败" + reqTeamReferralVo.getAdmissionId());
        }
        log.info("orderEntity:{}" + orderEntity.toString());

        // 管理端转诊时订单状态须为待接诊，其他为待接诊或问诊中
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
                return BaseResponse.error("该订单状态不可转诊");
            }
        } else {
            if (!AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus()) && !AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionEntity.getStatus())) {
                return BaseResponse.error("该订单状态不可转诊的订单" + reqTeamReferralVo.getAdmissionId());
            }
        }
        //查询当前订单是否允许转诊
        if (Objects.isNull(orderEntity.getIsSwitch()) || Integer.valueOf(0).equals(orderEntity.getIsSwitch())) {
            // A null isSwitch counts the same as 0, so only orders with a non-zero flag may be
            // referred.
            return BaseResponse.error("该订单用户选择了不可转诊");
        }

        // 生成转诊信息
        DoctorTeamEntity doctorTeamEntity = getDoctorTeamEntity(reqTeamReferralVo, admissionEntity, orderEntity);

        admissionEntity.setStatus(AdmissionStatusEnum.REFERRAL.getValue());
        admissionEntity.setXUpdateTime(new Date());
        admissionEntity.setEndTime(new Date());

        // 管理端转诊时，组id标记为管理端转诊，版本设为1，就诊状态设为管理端转诊完成
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
            doctorTeamEntity.setTeamId("管理端转诊");
            doctorTeamEntity.setXVersion(1L);
            // REFERRAL_MANAGER_FINISH steers imInfromPush to its FINISH branches and keeps it out
            // of the REFERRAL_MANAGER ones.
            admissionEntity.setStatus(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());
        }

        Integer t = admissionMapper.update(admissionEntity);
        if (t != 1) {
            return BaseResponse.error("更新就诊记录为已转诊失败");
        }

        AdmissionEntity admissionEntityNew = new AdmissionEntity();
        admissionEntityNew.setXId(UUIDUtil.getUUID());
        doctorTeamEntity.setAdmissionIdNew(admissionEntityNew.getXId());

        // 根据实体的不为空的字段查询唯一的记录
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.setEntity(doctorTeamEntity);
        DoctorTeamEntity entity = (DoctorTeamEntity) doctorTeamMapper.selectOne(queryWrapper);
        if (entity != null) {
            return BaseResponse.error("该记录已经存在");
        }
        log.info("doctorTeamEntity:{}" + doctorTeamEntity.toString());
        Integer count = doctorTeamMapper.insert(doctorTeamEntity);
        if (null == count) {
            return BaseResponse.error("新建转诊单失败");
        }

        // 管理端转诊单时需要对当前号源的可预约量进行退号操作
        if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign()) && StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
            QueryWrapper<DoctorTeamEntity> doctorTeamEntityQueryWrapper = new QueryWrapper<>();
            DoctorTeamEntity doctorTeam = new DoctorTeamEntity();
            doctorTeam.setDealSeq(orderEntity.getDealSeq());
            doctorTeamEntityQueryWrapper.setEntity(doctorTeam);
            List<DoctorTeamEntity> doctorTeamEntities = doctorTeamMapper.selectList(doctorTeamEntityQueryWrapper);
            if (CollectionUtils.isEmpty(doctorTeamEntities)) {
                return BaseResponse.error("转诊失败");
            }
            if (doctorTeamEntities.size() == 1) {
                scheduleRecordMapper.addAvailableCount(Long.valueOf(orderEntity.getScheduleId()));
            }
        }

        // 生成新的订单记录
        OrderEntity orderEntityNew = insertOrderEntity(reqTeamReferralVo, orderEntity);

        // 清空原订单的订单号和银行交易号
        orderEntity.setOrderSeq("");
        // The order of these steps matters. insertOrderEntity has already copied the old order, so
        // the new order keeps the order sequence and bank trade number, and only the old one is
        // cleared. Clearing before the copy would leave the new order with empty strings.
        orderEntity.setBankTradeNo("");
        orderMapper.updateById(orderEntity);

        {
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
            log.info("queryPersonnelInfoReq:{}" + JSON.toJSONString(queryPersonnelInfoReq));
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
            if (!personnelInfoBaseResponse.isSuccess()) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error(personnelInfoBaseResponse.getMsg());
            }
            // 接诊医生信息
            PersonnelInfo personnelInfo = personnelInfoBaseResponse.getData();
            log.info("personnelInfo:{}" + JSON.toJSONString(personnelInfo));
            orderEntityNew.setDeptId((long) personnelInfo.getDeptId().intValue());
            orderEntityNew.setDeptName(personnelInfo.getDeptName());
            // 管理端转诊单时科室取管理端选择的科室信息
            if (StringUtils.isNotEmpty(reqTeamReferralVo.getManagerSign())) {
                orderEntityNew.setDeptId(Long.valueOf(reqTeamReferralVo.getDeptId()));
                orderEntityNew.setDeptName(reqTeamReferralVo.getDeptName());
            }
            ServiceConfigVo serviceConfig = calculateOrderPrice(orderEntityNew.getOrganId(), orderEntityNew.getDoctorId(), orderEntityNew.getServType(), orderEntityNew.getDeptId());
            if (serviceConfig == null) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return BaseResponse.error("获取医生在线问诊服务信息失败");
            }
            orderEntityNew.setServTime(serviceConfig.getServTime());
            orderEntityNew.setTotalNum(serviceConfig.getNumLimit());
        }

        // 生成就诊记录
        admissionEntityNew.setXCreateTime(new Date());
        admissionEntityNew.setXUpdateTime(new Date());
        admissionEntityNew.setOrderId(orderEntityNew.getXId());
        admissionEntityNew.setDoctorId(reqTeamReferralVo.getAdmissionDoctorId());
        admissionEntityNew.setDoctorName(reqTeamReferralVo.getAdmissionDoctorName());
        admissionEntityNew.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        admissionEntityNew.setPackageId(admissionEntity.getPackageId());
        admissionEntityNew.setServTime(orderEntityNew.getServTime());
        admissionEntityNew.setTotalNum(orderEntityNew.getTotalNum());
        admissionEntityNew.setCurrentNum(orderEntityNew.getTotalNum());
        admissionEntityNew.setPatientId(admissionEntity.getPatientId());
        admissionEntityNew.setMedicalRecordId(orderEntityNew.getMedicalRecordId());
        admissionEntityNew.setServType(orderEntityNew.getServType());
        admissionEntityNew.setOrganId(admissionEntity.getOrganId());
        // TEAM is set only when the leader check succeeds with true and the team list is non-null,
        // and an empty list still counts. Every other case sets PERSONAL on both the new admission
        // and the new order.
        BaseResponse<Boolean> docIsLearder = doctorTemInfomService.getDocIsLearder(reqTeamReferralVo.getAdmissionDoctorId(), admissionEntity.getOrganId());
        List<GetPersonTeamDetialResVo> personTeamNew = doctorTemInfomService.getPersonTeamNew(reqTeamReferralVo.getAdmissionDoctorId());
        if (docIsLearder.isSuccess() && docIsLearder.getData() && personTeamNew != null) {
            admissionEntityNew.setDoctorType(DoctorTypeEnum.TEAM.getValue());
            orderEntityNew.setDoctorType(DoctorTypeEnum.TEAM.getValue());
        } else {
            admissionEntityNew.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
            orderEntityNew.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());
        }
        log.info("admissionEntityNew:{}" + admissionEntityNew.toString());
        log.info("orderEntityNew:{}" + orderEntityNew.toString());
        Integer r = admissionMapper.insert(admissionEntityNew);
        if (r != 1) {
            return BaseResponse.error("新增就记录失败");
        }
        Integer l = orderMapper.insert(orderEntityNew);
        if (l != 1) {
            return BaseResponse.error("新增订单记录失败");
        }

        // 发送新订单的延迟任务（事务提交后再发，延迟时长要读新订单）
        final Runnable delayTask = new Runnable() {
            @Override
            public void run() {
                try {
                    OrderTaskVo orderTaskVo = new OrderTaskVo();
                    orderTaskVo.setType(2);
                    orderTaskVo.setId(admissionEntityNew.getOrderId());
                    orderSender.sendDelay(orderTaskVo);
                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronizationAdapter() {
            @Override
            public void afterCommit() {
                executor.submit(delayTask);
            }
        });

        imInfromPush(doctorTeamEntity, admissionEntity, admissionEntityNew, orderEntityNew);

        ResTeamReferralVo resTeamReferralVo = new ResTeamReferralVo();
        resTeamReferralVo.setReferralId(doctorTeamEntity.getXId());
        return BaseResponse.success(resTeamReferralVo);
    }

}
