/*
 * Handles a drug-purchase consultation flow in four stages: store a patient's medical record, open
 * a consultation, show its chat details, and close it. insertMedicalRecord uploads the record to a
 * remote medical service, fetches patient data from the card service, upserts the patient and
 * saves the record and its pictures locally. createOrder must run after that: it picks a scheduled
 * doctor, writes an order and an admission, fetches the drug list from the e-commerce side and
 * opens an IM session. The MedicalAdmissionRefEntity row keyed by uniqueId is the shared link: it
 * holds the medical record id, later the admission id and the drug JSON. queryImInfo and refund
 * look it up by admission id, and the two HTTP helpers sign requests to the e-commerce endpoints.
 */
package com.tormeria.onlineoutpatient.core.service.nczk.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.card.client.PatientServiceClient;
import com.tormeria.card.common.vo.PatientInfoReqVO;
import com.tormeria.card.common.vo.PatientInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryMsgReqVO;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.vo.inform.IMMsgResultVO;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ZkPatPreOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalAdmissionRefEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.GoEasyPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalPictureService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.PatientMedicalFeignClient;
import com.tormeria.onlineoutpatient.core.service.nczk.ZkbgService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.DrugReqDto;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.MedicalDetailVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgCreateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgFindMedicalRecordVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoReqVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgQueryImInfoResVo;
import com.tormeria.onlineoutpatient.core.vo.nczk.vo.ZkbgRefundVo;
import com.tormeria.sysinfocloudcommon.vo.medical.SavePatientDynamicMedicalReqVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @Description 极速购药
 **/
@Service
public class ZkbgServiceImpl implements ZkbgService {

    private static final Logger log = LoggerFactory.getLogger(ZkbgServiceImpl.class);

    /**
     * The id returned by this client's insertMedical becomes the local medical record id, so
     * remote and local records share one key.
     */
    @Autowired
    private PatientMedicalFeignClient patientDynamicMedicalClient;

    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Autowired
    private PatientMedicalPictureService pictureService;

    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    @Autowired
    private PatientServiceClient patientServiceFeignClient;

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private IMInformService iMInformService;

    @Autowired
    private PatientMedicalRecordService patientMedicalRecordService;

    @Autowired
    private AdmissionService admissionService;

    @Autowired
    private ImAccountService imAccountService;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private GoEasyPushService goEasyPushService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    /**
     * Supplies the organ id used on every record written here, plus the e-commerce base URL and
     * the signing credentials used by the two HTTP helpers.
     */
    @Autowired
    private ProjProperties projProperties;


    /**
     * Expected success code from the e-commerce endpoints; refund compares it as an Integer,
     * getDrugList as its string form "200".
     */
    private static final Integer PUSH_RES_CODE = 200;

    /**
     * Written as the app code on the remote medical record and on the order.
     */
    private static final String ORGAN_CODE = "NCZK";

    /**
     * Reused as the order status and as the doctor type on both the order and the admission.
     */
    private static final Integer STATUS = 1;

    /**
     * Saves a medical record and returns its id, which is the id the remote medical service
     * generated. Every failure returns an error response rather than throwing, and each step runs
     * only if the one before it succeeded.
     */
    @Override
    public BaseResponse<String> insertMedicalRecord(ZkbgMedicalRecordReqVo param) {

        MedicalDetailVo medicalDetailVo = new MedicalDetailVo();
        // Properties are copied by matching name, and the same JSON string fills both the detail
        // and the user-fills fields below.
        BeanUtils.copyProperties(param, medicalDetailVo);
        String medicalDetailJson = JSON.toJSONString(medicalDetailVo);

        // 上传病历到动态问诊
        SavePatientDynamicMedicalReqVo patientDynamicMedical = new SavePatientDynamicMedicalReqVo();
        patientDynamicMedical.setAppCode(ORGAN_CODE);
        patientDynamicMedical.setHospitalId(projProperties.getZkOrganId());
        patientDynamicMedical.setServType(3);
        patientDynamicMedical.setPatientId(param.getPatientId());
        patientDynamicMedical.setDescription(param.getConditionDescription());
        patientDynamicMedical.setMedicalDetail(medicalDetailJson);
        patientDynamicMedical.setMedicalUserFills(medicalDetailJson);
        BaseResponse<String> baseResponse = patientDynamicMedicalClient.insertMedical(patientDynamicMedical);
        log.info("上传病历到云端返回值:{}", JSON.toJSONString(baseResponse));
        // A successful response with null data is treated as a failure, because that data is the
        // id used for the local record, the pictures and the link row.
        if (baseResponse.isSuccess() && !Objects.isNull(baseResponse.getData())) {
            //对接卡服务
            PatientInfoReqVO patientInfoReqVO = new PatientInfoReqVO();
            patientInfoReqVO.setPatientId(param.getPatientId());
            patientInfoReqVO.setHospitalId(projProperties.getZkOrganId());
            patientInfoReqVO.setAppCode("BYCS");
            patientInfoReqVO.setChannelCode("DOCTOR_NETINQUIRY");
            BaseResponse<PatientInfoRespVO> response = patientServiceFeignClient.getPatientInfo(patientInfoReqVO);
            log.info("卡服务获取患者信息返回值:{}", JSON.toJSONString(response));
            if (response.isSuccess() && !Objects.isNull(response.getData())) {
                // The patient is upserted before the record is inserted, so findMedicalRecord can
                // later resolve the patient from the record's patientId.
                PatientInfoRespVO patientInfoRespVO = response.getData();
                //保存或更新患者信息
                updatePatientInfo(param, patientInfoRespVO);
                //保存病历
                PatientMedicalRecordEntity patientMedicalRecord = new PatientMedicalRecordEntity();
                patientMedicalRecord.setXCreateTime(new Date());
                patientMedicalRecord.setXUpdateTime(new Date());
                patientMedicalRecord.setXVersion(0L);
                patientMedicalRecord.setServType(3);
                patientMedicalRecord.setIllnessTime(param.getRegDate());
                patientMedicalRecord.setPatientId(param.getPatientId());
                patientMedicalRecord.setTags(param.getDiagnose());
                patientMedicalRecord.setDescription(param.getConditionDescription());
                // Both flags are joined with a comma, so flags 1 and 0 are stored as "1,0";
                // readers must split on the comma to recover them.
                patientMedicalRecord.setVisiteMsg(param.getIsOfflineRecord() + "," + param.getIsUsedDrug());
                // The remote id is reused as the primary key, so the picture rows and the link row
                // below both point at the same id the remote service holds.
                patientMedicalRecord.setXId(baseResponse.getData());
                patientMedicalRecord.setMedicalRecordNo(param.getCardNo());
                Integer insertCount = patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecord);
                if (insertCount < 1) {
                    return BaseResponse.error("保存病历失败");
                }

                if (!CollectionUtils.isEmpty(param.getUploadData())) {
                    //保存病历图片
                    List<String> urls = param.getUploadData();
                    // Pictures are keyed by the record id; findMedicalRecord reads them back
                    // through the link row's medicalRecordId, which holds the same value.
                    boolean uploaded = pictureService.insertPatientMedicalPicture(urls, patientMedicalRecord.getXId());
                    if (!uploaded) {
                        return BaseResponse.error("保存病历图片失败");
                    }
                }
                // 保存电商病历关联关系
                MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId, param.getUniqueId()));
                if (Objects.isNull(medicalAdmissionRefEntity)) {
                    log.info("病历不存在新增");
                    MedicalAdmissionRefEntity newRef = new MedicalAdmissionRefEntity();
                    newRef.setMedicalRecordId(patientMedicalRecord.getXId());
                    newRef.setUniqueId(param.getUniqueId());
                    medicalAdmissionRefMapper.insert(newRef);
                    if (insertCount < 1) {
                        return BaseResponse.error("保存病历失败");
                    }
                } else {
                    // A resubmitted record for the same uniqueId replaces the linked record id, so
                    // createOrder uses the newest record; an admissionId already on the row is
                    // left untouched.
                    log.info("病历存在更新");
                    medicalAdmissionRefEntity.setUniqueId(param.getUniqueId());
                    medicalAdmissionRefEntity.setMedicalRecordId(baseResponse.getData());
                    medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
                }
            } else {
                return BaseResponse.error("获取患者信息失败");
            }
        } else {
            return BaseResponse.error("上传病历到云端失败");
        }
        return BaseResponse.success(baseResponse.getData());
    }

    /**
     * Opens a consultation for a uniqueId and returns the admission id. It picks a doctor, then
     * inserts the order, inserts the admission, fetches drugs, updates the link, opens the IM
     * session, queues a delayed task and pushes messages, in that order.
     */
    @Override
    public BaseResponse<String> createOrder(ZkbgCreateOrderReqVo param) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId, param.getUniqueId()));
        // insertMedicalRecord must have run first: without a link row carrying a medical record id
        // there is nothing to attach the consultation to.
        if (Objects.isNull(medicalAdmissionRefEntity) || StringUtils.isEmpty(medicalAdmissionRefEntity.getMedicalRecordId())) {
            return BaseResponse.error("未填写病历");
        }
        // Makes the call repeatable: once an admission is linked, the same id is returned and no
        // second order is created.
        if(StringUtils.isNotBlank(medicalAdmissionRefEntity.getAdmissionId())){
            return BaseResponse.success(medicalAdmissionRefEntity.getAdmissionId());
        }
        //根据病历查找患者
        PatientMedicalRecordEntity medicalRecordEntity = patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity = patientMapper.findOneByPatientId(medicalRecordEntity.getPatientId());
        //分配可用医生
        String date = DateUtils.dateToSimpleString(new Date());
        String hourAndSecond = DateUtils.getHourAndSecond();
        List<String> doctorIdsBg = orderMapper.findDoctorIdsBg(patientEntity.getUserId());
        // Candidates are the schedule rows for today's date and the current time string, for the
        // configured organ.
        List<ScheduleRecordEntity> list = scheduleRecordMapper.selectByDate(projProperties.getZkOrganId(), 3, date, 1,hourAndSecond);

        // Doctors returned by findDoctorIdsBg for this patient's user are removed from the
        // candidates; if that empties the list, no order is created.
        if (!CollectionUtils.isEmpty(doctorIdsBg)) {
            list = list.stream().filter(v -> !doctorIdsBg.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.error("当前无排班医生");
        }
        Random random = new Random();
        // nextInt gives 0..size and 0 is bumped to 1, so the list index is 0..size-1. For example,
        // with 3 doctors the draws 0,1,2,3 map to indices 0,0,1,2.
        int index = random.nextInt(list.size() + 1);
        if (index == 0) index++;
        ScheduleRecordEntity scheduleRecordEntity = list.get(index - 1);
        log.info("当前排班的医生:{}", JSON.toJSONString(scheduleRecordEntity));
        //新增订单记录
        OrderEntity orderEntity = new OrderEntity();
        // The order gets a view id, while the admission below gets a plain UUID; only the
        // admission id is returned to the caller.
        String orderId = UUIDUtil.generateViewId();
        orderEntity.setXId(orderId);
        // Both sequence fields carry the uniqueId, which ties the order back to the e-commerce
        // order.
        orderEntity.setDealSeq(param.getUniqueId());
        orderEntity.setOrderSeq(param.getUniqueId());
        orderEntity.setPayMethod(PayChannelEnum.NOPAY.getPayChannel());
        orderEntity.setPayAmount(new BigDecimal(0));
        orderEntity.setStatus(STATUS);
        orderEntity.setOrganId(projProperties.getZkOrganId());
        orderEntity.setPatientId(medicalRecordEntity.getPatientId());
        orderEntity.setDoctorId(scheduleRecordEntity.getDoctorId());
        orderEntity.setDoctorName(scheduleRecordEntity.getDoctorName());
        orderEntity.setDoctorType(STATUS);
        orderEntity.setServType(3);
        orderEntity.setServTime(720);
        orderEntity.setTotalNum(999);
        orderEntity.setMedicalRecordId(medicalAdmissionRefEntity.getMedicalRecordId());
        // keepOrder 1 sends orders created here down the regular branch of refund, the one that
        // calls the e-commerce refund.
        orderEntity.setKeepOrder(1);
        orderEntity.setIdCard(patientEntity.getIdcard());
        orderEntity.setPaymentTime(new Date());
        orderEntity.setScheduleDate(scheduleRecordEntity.getScheduleDate());
        orderEntity.setScheduleId(scheduleRecordEntity.getId().toString());
        // deptId is stored as a string on the schedule, and parseLong throws if it is not numeric.
        orderEntity.setDeptId(Long.parseLong(scheduleRecordEntity.getDeptId()));
        orderEntity.setDeptName(scheduleRecordEntity.getDeptName());
        orderEntity.setHospitalId(projProperties.getZkOrganId());
        orderEntity.setHospitalName("示例保供");
        orderEntity.setAppCode(ORGAN_CODE);
        orderEntity.setPatientUserId(patientEntity.getUserId());
        log.info("保供新增订单记录:{}", JSON.toJSONString(orderEntity));
        orderMapper.insert(orderEntity);
        //新增就诊记录
        AdmissionEntity admissionEntity = new AdmissionEntity();
        String admId = UUIDUtil.getUUID();
        admissionEntity.setXId(admId);
        admissionEntity.setOrderId(orderId);
        admissionEntity.setOrganId(projProperties.getZkOrganId());
        // The admission takes the patient's primary key, which is what queryImInfo uses to load
        // the patient through selectById.
        admissionEntity.setPatientId(patientEntity.getXId());
        admissionEntity.setDoctorId(scheduleRecordEntity.getDoctorId());
        admissionEntity.setDoctorType(STATUS);
        admissionEntity.setServType(3);
        admissionEntity.setMedicalRecordId(medicalRecordEntity.getXId());
        admissionEntity.setStartTime(new Date());
        admissionEntity.setReceptionTime(new Date());
        // The admission ends twelve hours after creation.
        admissionEntity.setEndTime(DateUtils.dateAddHours(new Date(), 12));
        admissionEntity.setServTime(720);
        admissionEntity.setTotalNum(999);
        admissionEntity.setCurrentNum(999);
        admissionEntity.setStatus(2);
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setDoctorName(scheduleRecordEntity.getDoctorName());
        admissionEntity.setSign("bg");
        log.info("保供新增就诊记录:{}", JSON.toJSONString(admissionEntity));
        admissionMapper.insert(admissionEntity);
        //更新就诊单关联
        List<DrugReqDto> drugList = getDrugList(param.getUniqueId());
        String drugs = JSON.toJSONString(drugList);
        medicalAdmissionRefEntity.setDrugs(drugs);
        // Writing the admission id onto the link row makes later calls return early at the
        // idempotency check, and lets queryImInfo and refund find this row by admission id.
        medicalAdmissionRefEntity.setAdmissionId(admId);
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);
        //创建IM会话
        BaseResponse createImResponse = payAsyncService.createImSession(orderEntity, admissionEntity);
        // An IM failure returns an error, but the order, admission and link are already stored, so
        // a repeat call returns the existing admission id instead of retrying the session.
        if (!createImResponse.isSuccess()) {
            log.info("创建IM失败");
            return BaseResponse.error(createImResponse.getMsg());
        }
        //发送延时队列任务
        OrderTaskVo orderTaskVo = new OrderTaskVo();
        // The delayed task carries the order id with type 7 and is sent only after the IM session
        // exists.
        orderTaskVo.setType(7);
        orderTaskVo.setId(orderId);
        orderSender.sendDelay(orderTaskVo);

        //推送IM消息
        try {
            // The card push, a one-second pause, the link-row push and the GoEasy notice run in
            // sequence. Any exception is only logged, so the admission id is still returned when
            // the pushes fail.
            iMInformService.zkbgIMpushCard(admId);
            Thread.sleep(1000L);
            iMInformService.zkbgIMpush(medicalAdmissionRefEntity);
            goEasyPushService.newOrderToReceive(admId);

        }catch (Exception e){
            log.info("推送IM消息出错:{}",e);
        }
        return BaseResponse.success(admId);
    }


    /**
     * Builds the chat view for an admission: patient details, doctor name and portrait, a drug
     * summary, both IM accounts and a page of IM messages.
     */
    @Override
    public BaseResponse<ZkbgQueryImInfoResVo> queryImInfo(ZkbgQueryImInfoReqVo param) {
        ZkbgQueryImInfoResVo resVo = new ZkbgQueryImInfoResVo();

        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        // The admission's patientId holds the patient's primary key, as written in createOrder, so
        // selectById resolves it.
        PatientEntity patientEntity = patientMapper.selectById(admissionEntity.getPatientId());
        // 查询电商病历关联关系
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmId()));

        resVo.setDoctorName(admissionEntity.getDoctorName());
        // 患者基本信息
        Integer age = 0;
        String gender = "";
        // Age and gender are derived from the stored ID card number rather than from the patient's
        // gender column.
        age = IDCardUtil.getAge(patientEntity.getIdcard());
        gender = IDCardUtil.getGender(patientEntity.getIdcard());
        resVo.setPatientAge(age.toString());
        resVo.setPatientSex(gender);
        resVo.setPatientName(patientEntity.getPatientName());
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
        // 查询医生信息
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        // The doctor lookup is required; a failure or empty result aborts with an error.
        if (!doctorDetailsVOBaseResponse.isSuccess() || null == doctorDetailsVOBaseResponse.getData()) {
            return BaseResponse.error("查询医生信息出错");
        }
        resVo.setDoctorPortrait(doctorDetailsVOBaseResponse.getData().getPortrait());
        // The drug JSON stored by createOrder must hold at least one entry. For example, drugs [A,
        // B, C] give the summary "包含【 A】等3种药品".
        List<DrugReqDto> drugReqDtos = JSON.parseArray(medicalAdmissionRefEntity.getDrugs(), DrugReqDto.class);
        resVo.setDrugs("包含【 " + drugReqDtos.get(0).getDrugName() + "】等" + drugReqDtos.size() + "种药品");
        resVo.setOrderTime(DateUtils.dateToFullString(admissionEntity.getXCreateTime()));
        // Both accounts are queried with the admission id and the doctor's id, differing only in
        // the role code; the room number comes from the doctor's account.
        IMQueryTargetSdkAccountRspVO docImAccount = imAccountService.queryImAccount(param.getAdmId(),"EHOS_DOCTOR",admissionEntity.getDoctorId());
        IMQueryTargetSdkAccountRspVO patImAccount = imAccountService.queryImAccount(param.getAdmId(), "EHOS_PATIENT",admissionEntity.getDoctorId());
        resVo.setDocImAccount(docImAccount.getSdkAccount());
        resVo.setPatImAccount(patImAccount.getSdkAccount());
        resVo.setRoomNum(docImAccount.getRoomNum());
        // 查询IM消息
        IMQueryMsgReqVO imQueryMsgReqVO = new IMQueryMsgReqVO();
        // Messages are filtered to this admission id and paged with the caller's page number and
        // size.
        imQueryMsgReqVO.setAppCode("EHOS_PATIENT");
        imQueryMsgReqVO.setUserId(patientEntity.getUserId());
        imQueryMsgReqVO.setBusinessCode("zxzx");
        imQueryMsgReqVO.setMsgType("1");
        imQueryMsgReqVO.setPageSize(param.getPageSize());
        imQueryMsgReqVO.setPage(param.getPageNum());
        List<String> appointmentId = new ArrayList<>();
        appointmentId.add(param.getAdmId());
        imQueryMsgReqVO.setAppointmentId(appointmentId);
        BaseResponse<List<IMMsgResultVO>> allMsgContent = admissionService.getAllMsgContent(imQueryMsgReqVO);
        // A failed message query leaves the message list unset but the response is still a
        // success.
        if (allMsgContent.isSuccess() && Objects.nonNull(allMsgContent.getData())) {
            resVo.setIMMsgVo(allMsgContent.getData());
        }
        return BaseResponse.success(resVo);
    }

    /**
     * Rebuilds the submitted record form for a uniqueId from the stored record, its pictures and
     * the patient.
     */
    @Override
    public BaseResponse<ZkbgMedicalRecordReqVo> findMedicalRecord(ZkbgFindMedicalRecordVo param) {
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId, param.getUniqueId()));
        // With no link row the result is a success with no data, which callers can read as "no
        // record yet".
        if (Objects.isNull(medicalAdmissionRefEntity)) {
            return BaseResponse.success();
        }
        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        List<String> list = patientMedicalPictureMapper.queryRecordPictures(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity = patientMapper.selectById(patientMedicalRecordEntity.getPatientId());

        ZkbgMedicalRecordReqVo zkbgMedicalRecordReqVo = new ZkbgMedicalRecordReqVo();
        zkbgMedicalRecordReqVo.setRegDate(patientMedicalRecordEntity.getIllnessTime());
        zkbgMedicalRecordReqVo.setConditionDescription(patientMedicalRecordEntity.getDescription());
        zkbgMedicalRecordReqVo.setDiagnose(patientMedicalRecordEntity.getTags());
        zkbgMedicalRecordReqVo.setUploadData(list);
        zkbgMedicalRecordReqVo.setPatientId(patientMedicalRecordEntity.getPatientId());
        zkbgMedicalRecordReqVo.setUserId(patientEntity.getUserId());
        zkbgMedicalRecordReqVo.setPatientName(patientEntity.getPatientName());
        // Gender 1 maps to "男"; any other value, including null, maps to "女".
        zkbgMedicalRecordReqVo.setPatientSex(Objects.equals(patientEntity.getGender(), 1) ? "男" : "女");
        zkbgMedicalRecordReqVo.setPatientAge(IDCardUtil.getAge(patientEntity.getIdcard()).toString());
        zkbgMedicalRecordReqVo.setCardNo(patientEntity.getCardNo());
        zkbgMedicalRecordReqVo.setUniqueId(param.getUniqueId());
        return BaseResponse.success(zkbgMedicalRecordReqVo);
    }

    /**
     * Returns the link rows for the given uniqueIds that already carry a medical record id.
     */
    @Override
    public BaseResponse<List<MedicalAdmissionRefEntity>> findMedicalRecordList(List<String> list) {

        QueryWrapper<MedicalAdmissionRefEntity> qw = new QueryWrapper<>();
        // The raw column name is used here, so a rename of the unique_id column must also be made
        // in this string.
        qw.in("unique_id", list);
        List<MedicalAdmissionRefEntity> refEntities = medicalAdmissionRefMapper.selectList(qw);
        if (CollectionUtils.isEmpty(refEntities)) {
            return BaseResponse.success();
        }
        // Rows without a record id are dropped; when none remain, the response carries no data
        // rather than an empty list.
        List<MedicalAdmissionRefEntity> collect = refEntities.stream().filter(i -> StringUtils.isNotEmpty(i.getMedicalRecordId())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(collect)) {
            return BaseResponse.success();
        }
        return BaseResponse.success(collect);
    }

    /**
     * Closes an admission as reasonable (status "1") or not. The order's keepOrder value chooses
     * between the regular branch, which may call the e-commerce refund, and the fast branch, which
     * only flags the link row.
     */
    @Override
    public BaseResponse<String> refund(ZkbgRefundVo param) {
        AdmissionEntity admissionEntity = admissionMapper.findById(param.getAdmId());
        if (Objects.isNull(admissionEntity)) {
            return BaseResponse.error("订单不存在");
        }
        // The status change is held in memory until one of the update calls below writes it.
        admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getAdmissionId, param.getAdmId()));
        //根据问诊单判断极速和常规
        OrderEntity orderEntity = orderMapper.findByAdmId(param.getAdmId());
        //常规处理
        if (!Objects.equals(orderEntity.getKeepOrder(),2) && !Objects.equals(orderEntity.getKeepOrder(),3) ){
            // Regular branch: keepOrder is neither 2 nor 3, which covers the value 1 set by
            // createOrder. Every status other than "1" triggers a refund here.
            if (Objects.equals("1", param.getStatus())) {
                admissionEntity.setXRemark("保供订单合理结束");
                iMInformService.zkbgIMpushDrugCard(param.getAdmId(),"待出货");
            }else {
                // The e-commerce refund runs before the admission update; if it throws, the
                // admission keeps its previous status and no push is sent.
                refund(medicalAdmissionRefEntity.getUniqueId());
                admissionEntity.setXRemark("保供订单不合理结束");
                iMInformService.zkbgIMpushDrugCard(param.getAdmId(),"已退款");
            }
            admissionMapper.update(admissionEntity);
            return BaseResponse.success();
        }
        //极速购药
        String reasonText = Objects.equals(param.getStatus(), "1") ? "合理" : "不合理";
        // Fast branch: status "1" is recorded as reasonable and anything else as unreasonable.
        // Here the admission is saved before the link row.
        admissionEntity.setXRemark(String.format("极速购药订单%s结束",reasonText));
        admissionMapper.update(admissionEntity);
        // Only status "2" marks a refund on the link row and notifies the doctor-refund push. A
        // status such as "3" gets the unreasonable remark but no refund flag.
        if (Objects.equals(param.getStatus(),"2")){
            medicalAdmissionRefEntity.setPreStatus(ZkPatPreOrderStatusEnum.REFUND_PRE.getValue());
            smallProgramPushService.zkDoctorRefund(param.getAdmId());
        }
        // The link row is written in both cases, so the refund flag set above is persisted.
        medicalAdmissionRefMapper.updateById(medicalAdmissionRefEntity);

        return BaseResponse.success();
    }

    /**
     * Runs the same doctor selection as createOrder without creating anything; a success response
     * means a doctor would be available.
     */
    @Override
    public BaseResponse<String> findScheduleDoctor(ZkbgCreateOrderReqVo param) {
        String date = DateUtils.dateToSimpleString(new Date());
        String hourAndSecond = DateUtils.getHourAndSecond();
        List<ScheduleRecordEntity> list = scheduleRecordMapper.selectByDate(projProperties.getZkOrganId(), 3, date, 1,hourAndSecond);
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.error("当前没有可问诊的排班医生");
        }

        MedicalAdmissionRefEntity medicalAdmissionRefEntity = medicalAdmissionRefMapper.selectOne(new QueryWrapper<MedicalAdmissionRefEntity>().lambda().eq(MedicalAdmissionRefEntity::getUniqueId, param.getUniqueId()));
        // With no link row yet, the check stops here and passes, because there is no patient to
        // filter doctors for.
        if (Objects.isNull(medicalAdmissionRefEntity)) {
            return BaseResponse.success();
        }

        //根据病历查找患者
        PatientMedicalRecordEntity medicalRecordEntity = patientMedicalRecordMapper.findById(medicalAdmissionRefEntity.getMedicalRecordId());
        PatientEntity patientEntity = patientMapper.findOneByPatientId(medicalRecordEntity.getPatientId());
        List<String> doctorIdsBg = orderMapper.findDoctorIdsBg(patientEntity.getUserId());
        if (!CollectionUtils.isEmpty(doctorIdsBg)) {
            list = list.stream().filter(v -> !doctorIdsBg.contains(v.getDoctorId())).collect(Collectors.toList());
        }
        // The only way to get here is that every scheduled doctor was removed by the patient's
        // findDoctorIdsBg exclusion list.
        if (CollectionUtils.isEmpty(list)) {
            return BaseResponse.error("您当前有订单在咨询中,暂时无法提交新的问诊申请");
        }
        return BaseResponse.success();
    }

    /**
     * 退款
     */
    public void refund(String uniqueId) {
        // Asks the e-commerce side to refund the order whose id is the uniqueId. It returns
        // nothing on success and throws BusinessException on any failure.
        String url = projProperties.getBgUrlAddress() + "/orders/refund?orderId=" + uniqueId;
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getAppid());
        hearders.put("mchId", projProperties.getMchid());
        hearders.put("appSecret", projProperties.getAppSecret());
        hearders.put("signKey", projProperties.getSignkey());
        // The timestamp is epoch milliseconds as a string and is part of the signed map.
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        // 日志中不输出密钥
        Map<String, Object> logHeaders = new HashMap<>(hearders);
        logHeaders.remove("appSecret");
        logHeaders.remove("signKey");
        log.info("电商退款验签请求参数------>" + JSON.toJSONString(logHeaders));
        // The signature is computed over the map while it still contains appSecret and signKey,
        // and before "sign" is added, so the signature is not part of its own input.
        String signMl = SignUtil.createSignMl(projProperties.getSignkey(), hearders);
        log.info("电商退款验签值------>" + signMl);
        hearders.put("sign", signMl);
        // 密钥只参与签名，不随请求发出
        hearders.remove("appSecret");
        // After this removal the map holds appId, mchId, timeStamp and sign, and that map is what
        // goes out with the request.
        hearders.remove("signKey");
        try {
            // The same map is passed both as a JSON string and as a map.
            String result = HttpKit.doGetHader(url, JSONObject.toJSONString(hearders), hearders);
            log.info("电商退款返回:" + result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("电商退款返回为null");
            }
            JSONObject jsonObject = JSON.parseObject(result);
            // The response code is read as an Integer and compared with 200; a missing code yields
            // null and counts as a failure.
            if (!PUSH_RES_CODE.equals(jsonObject.getInteger("code"))) {
                throw new BusinessException("电商退款失败" + jsonObject.get("msg"));
            }
        } catch (Exception e) {
            // Every failure, including the two BusinessExceptions thrown above, is replaced by one
            // generic BusinessException, so the detailed cause only appears in the log.
            log.error("调用电商退款异常" + e.getMessage());
            throw new BusinessException("调用电商退款异常");
        }
    }

    /**
     * 获取药品信息
     */
    public List<DrugReqDto> getDrugList(String uniqueId) {
        // Fetches the drug list for the e-commerce order whose id is the uniqueId, using the same
        // header signing scheme as refund. It returns a non-null list or throws.
        String url = projProperties.getBgUrlAddress() + "/orders/getOrder?orderId=" + uniqueId;
        Map<String, Object> hearders = new HashMap<>();
        hearders.put("appId", projProperties.getAppid());
        hearders.put("mchId", projProperties.getMchid());
        hearders.put("appSecret", projProperties.getAppSecret());
        hearders.put("signKey", projProperties.getSignkey());
        hearders.put("timeStamp", String.valueOf(new Date().getTime()));
        // 日志中不输出密钥
        Map<String, Object> logHeaders = new HashMap<>(hearders);
        logHeaders.remove("appSecret");
        logHeaders.remove("signKey");
        log.info("电商获取药品信息验签请求参数------>" + JSON.toJSONString(logHeaders));
        String signMl = SignUtil.createSignMl(projProperties.getSignkey(), hearders);
        log.info("电商获取药品信息验签值------>" + signMl);
        hearders.put("sign", signMl);
        // 密钥只参与签名，不随请求发出
        hearders.remove("appSecret");
        hearders.remove("signKey");
        try {
            String result = HttpKit.doGetHader(url, JSON.toJSONString(hearders), hearders);
            log.info("电商获取药品信息返回:" + result);
            if (StringUtils.isBlank(result)) {
                throw new BusinessException("电商获取药品信息返回为null");
            }
            // The TypeReference keeps the generic type, so data is parsed into DrugReqDto objects
            // rather than raw JSON objects.
            BaseResponse<List<DrugReqDto>> response = JSON.parseObject(result, new TypeReference<BaseResponse<List<DrugReqDto>>>() {
            });
            // Here the code is compared as the string "200", unlike the Integer comparison in
            // refund.
            if (!PUSH_RES_CODE.toString().equals(response.getCode())) {
                throw new BusinessException("电商获取药品信息失败" + response.getMsg());
            }
            if (Objects.isNull(response.getData())) {
                throw new BusinessException("药品信息为空");
            }
            return response.getData();
        } catch (Exception e) {
            // As in refund, the specific failure message reaches only the log, and callers see one
            // generic exception.
            log.error("电商获取药品信息异常" + e.getMessage());
            throw new BusinessException("电商获取药品信息异常");
        }
    }

    /**
     * 保存或更新患者信息
     */
    private void updatePatientInfo(ZkbgMedicalRecordReqVo param, PatientInfoRespVO patientInfoRespVO) {
        //查看数据库是否存在患者
        PatientEntity patientEntity = patientMapper.findOneByPatientId(param.getPatientId());
        log.info("patientEntity:{}", patientEntity);
        // The card service's patient id is the lookup key; a missing row is inserted and an
        // existing row is updated.
        if (Objects.isNull(patientEntity)) {
            //保存患者
            PatientEntity newPatient = new PatientEntity();
            // The new patient's primary key equals the card service patient id, which is what
            // findMedicalRecord later passes to selectById.
            newPatient.setXId(param.getPatientId());
            newPatient.setAccountPhone(patientInfoRespVO.getContactMobile());
            newPatient.setPatientType(CommonConstants.PATIENT_TYPE);
            newPatient.setUserId(param.getUserId());
            newPatient.setIdcard(patientInfoRespVO.getCredNo());
            newPatient.setCardNo(param.getCardNo());
            newPatient.setTelphone(patientInfoRespVO.getContactMobile());
            // The card service's gender must be non-null, because it is unboxed through
            // shortValue.
            newPatient.setGender((int) patientInfoRespVO.getGender().shortValue());
            newPatient.setPatientName(patientInfoRespVO.getName());
            newPatient.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
            newPatient.setXCreateTime(new Date());
            newPatient.setXUpdateTime(new Date());
            newPatient.setXVersion(0L);
            newPatient.setUserId(param.getUserId());
            log.info("数据库不存在添加患者: {}", JSON.toJSONString(newPatient));
            patientMapper.insert(newPatient);
        } else {
            // On update only the contact number, card number, credential fields and userId are
            // refreshed; the name and gender keep their stored values.
            patientEntity.setAccountPhone(patientInfoRespVO.getContactMobile());
            patientEntity.setCardNo(param.getCardNo());
            patientEntity.setTelphone(patientInfoRespVO.getContactMobile());
            patientEntity.setCredTypeCode(patientInfoRespVO.getCredTypeCode());
            patientEntity.setIdcard(patientInfoRespVO.getCredNo());
            patientEntity.setXUpdateTime(new Date());
            patientEntity.setUserId(param.getUserId());
            log.info("更新患者:{}" + JSON.toJSONString(patientEntity));
            patientMapper.update(patientEntity);
        }
    }
}
