/*
 * Serves patient medical records and consultation (admission) views for an online outpatient
 * service. Inserting a record writes the record row and its picture links in one transaction. Both
 * admission lookups start from the same admissionMapper.queryCountdowm row. They then add order,
 * patient, earlier-record, review and organ config data, and for personal doctors they add doctor
 * details fetched through Feign clients. The fuller lookup also posts to an HTTP medicine-advice
 * endpoint, queries the appeal client and works out which consultation actions are allowed. Every
 * result is wrapped in ResultData, and each failure carries a message looked up by PermissionEnum
 * name.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.doctoruser.api.pojo.base.dto.CheckAppealDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.forward.client.feignclient.DoctorAppealClient;
import com.tormeria.forward.client.feignclient.DoctorInfoClient;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.CheckAppealsDTO;
import com.tormeria.onlineoutpatient.common.dto.FindPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicineAdviceDto;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentReviews;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.model.OrganConfigEntity;
import com.tormeria.onlineoutpatient.common.model.PatientEntity;
import com.tormeria.onlineoutpatient.common.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmInfoAction;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.QueryAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryReviewsMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrganConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalPictureService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service bean whose collaborators are all field-injected; it keeps no per-request state,
 * and each method builds its own result objects.
 */
@Service
public class PatientMedicalRecordServiceImpl implements PatientMedicalRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private InquiryReviewsMapper reviewsMapper;

    @Resource
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Resource
    private PatientMapper patientMapper;

    @Resource
    private PatientMedicalPictureService pictureService;

    /**
     * Feign client used only for PERSONAL doctors, to fetch the doctor name and portrait.
     */
    @Autowired
    private DoctorInfoClient doctorCilent;

    /**
     * Used by findAdmissionByAdmissionId to fetch an existing appeal by admission id and to check
     * whether an appeal is currently possible.
     */
    @Resource
    private DoctorAppealClient docAppealClient;
    @Autowired
    private OrderMapper orderMapper;
    /**
     * Supplies the medicine-advice URL posted to in findAdmissionByAdmissionId.
     */
    @Resource
    private ProjProperties projProperties;

    @Autowired
    private OrganConfigMapper organConfigMapper;


    /**
     * A second logger for the same class category; the methods use log and logger interchangeably.
     */
    private static final Logger logger = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    /**
     * 插入新病历
     *
     * @param dto 新病例数据
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(InsertPatientMedicalRecordDTO dto) {
        // Inserts the record, then its pictures, and returns the new record id. Any exception
        // rolls the whole transaction back.
        ResultData<InsertPatientMedicalRecordVO> resultData = new ResultData<>();
        Integer result = null;

        //2. 构建patient_medical_record实体( 字段:病历描述和病历标签 等新建)
        PatientMedicalRecordEntity patientMedicalRecord = buildNewPatientMedicalRecord(dto);
        // Audit fields are set after the bean copy, so they override any same-named DTO
        // properties; the version starts at 0.
        patientMedicalRecord.setxCreateTime(new Date());
        patientMedicalRecord.setxUpdateTime(new Date());
        patientMedicalRecord.setxVersion(0L);
        patientMedicalRecord.setMedicalRecordNo(dto.getMedicalRecordNo());
        patientMedicalRecord.setServType(Integer.valueOf(dto.getServType()));
        // A fresh UUID becomes the record id; the picture rows are linked to it and the caller
        // gets it back.
        patientMedicalRecord.setxId(UUIDUtil.getUUID());
        log.info("=======病例=>{}", com.alibaba.fastjson.JSON.toJSONString(patientMedicalRecord));
        result = patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecord);

        // A row count of zero or less means nothing was inserted and returns
        // FAILED_TO_ADD_MEDICAL_RECORD without touching pictures.
        if (result > 0) {

            //调用新建病历图片链接接口
            List<String> urls = dto.getMedicalPictureList();

            // Pictures are optional; a null or empty list skips the picture insert, and the record
            // alone counts as a success.
            if (Optional.ofNullable(urls).isPresent() && urls.size() > 0) {
                boolean insertPatientMedicalPicture = pictureService.insertPatientMedicalPicture(urls, patientMedicalRecord.getxId());
                if (!insertPatientMedicalPicture) {
                    logger.error("批量新建病历图片链接失败");
                    // Returning an error result throws no exception, so the transaction is marked
                    // rollback-only here. Without this, the record row inserted above would commit
                    // with no pictures.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return resultData.error(MessageUtils.get(PermissionEnum.NEW_MEDICAL_RECORD_PICTURE_LINK_FAILED.name()));
                }
            }
            return resultData.success(new InsertPatientMedicalRecordVO(patientMedicalRecord.getxId()));
        }
        return resultData.error(MessageUtils.get(PermissionEnum.FAILED_TO_ADD_MEDICAL_RECORD.name()));
    }


    /**
     * 构建新病例实体
     *
     * @param dto 接口数据
     * @return PatientMedicalRecordEntity
     */
    private PatientMedicalRecordEntity buildNewPatientMedicalRecord(InsertPatientMedicalRecordDTO dto) {
        // Copies properties with matching names and compatible types from the DTO; everything else
        // keeps its default until insertPatientMedicalRecord sets it.
        PatientMedicalRecordEntity patientMedicalRecordEntity = new PatientMedicalRecordEntity();
        BeanUtils.copyProperties(dto, patientMedicalRecordEntity);
        return patientMedicalRecordEntity;
    }

    @Override
    public ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(QueryByAdmissionIdDTO reqVo) {
        // Builds the full consultation view for one admission id: base row, medicine and appeal
        // markers, order and patient data, earlier records, expiry time and, for personal doctors,
        // the allowed actions. Order matters, because the action flags are read from the raw
        // status before that status may be converted near the end.
        log.info("reqVo==>{}", JSON.toJSONString(reqVo));
        ResultData<PatientMedicalRecordDetailsVo> result = new ResultData<>();

        String xId = reqVo.getAdmissionId();
        PatientMedicalRecordDetailsVo recordVo = admissionMapper.queryCountdowm(xId);
        // With no base row for the admission id, the call ends before any remote request is made.
        if (recordVo == null) {
            return result.error(MessageUtils.get(PermissionEnum.FAILED_TO_GET_ORDER_INFORMATION.name()));
        }
        // The numbers act as presence markers: 1 when an opinion (or, below, an appeal) exists;
        // otherwise the value stays as the mapper returned it.
        if (recordVo.getMedicalOpinion() != null) {
            recordVo.setMedicalNumber(1);
        }
        log.info("queryCountdowm:{}", JSON.toJSONString(recordVo));
        MedicineAdviceDto medicineAdviceDto = new MedicineAdviceDto();
        medicineAdviceDto.setAdmissionId(xId);
        medicineAdviceDto.setOrderId(recordVo.getOrderId());
        String url = projProperties.getMedicineAdvice();
        //设置header
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<MedicineAdviceDto> request = new HttpEntity<>(medicineAdviceDto, headers);

        // A new RestTemplate is created for each call; it posts the admission and order ids as
        // JSON to the configured medicine-advice URL.
        RestTemplate restTemplate = new RestTemplate();

        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        Object data = response.getData();
        log.info("药品医嘱:{}", JSON.toJSONString(response));
        // The response data is read as a number through its string form; for example, data 3 gives
        // medicineNumber 3.
        if (data != null) {
            recordVo.setMedicineNumber(Integer.valueOf(data.toString()));
        }
        BaseResponse<AppealEntity> appealByServLogId = docAppealClient.getAppealByServLogId(reqVo.getAdmissionId());
        AppealEntity data1 = appealByServLogId.getData();
        if (data1 != null) {
            recordVo.setAppealNumber(1);
        }
        // Deal sequence, pay amount and ID card come from the order row, not the base row, and the
        // patient portrait is blanked.
        OrderEntity byId = orderMapper.findById(recordVo.getOrderId());
        recordVo.setDealSeq(byId.getDealSeq());
        recordVo.setPayAmount(byId.getPayAmount());
        recordVo.setCardNo(byId.getIdcard());
        recordVo.setPatientImageUrl("");
        AdmissionEntity admissionEntity = admissionMapper.findById(xId);
        // The admission row is loaded separately; its patient id and service type feed the patient
        // info, the age gate and the review flag below.
        if (admissionEntity == null) {
            return result.error(MessageUtils.get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        recordVo.setPatientInfo(GetpatientInfo(admissionEntity.getPatientId()));
        // Earlier records for the same doctor, app code, patient and service type; each one gets
        // its review and display name.
        List<MedicalRecordVo> medicalRecord = admissionMapper.queryMedicalRecord(recordVo.getDoctorId(), recordVo.getAppCode(), recordVo.getPatientId(), recordVo.getServType());
        for (MedicalRecordVo req : medicalRecord) {
            CommentReviews review = reviewsMapper.queryInfo(req.getAdmissionId());
            // A non-empty type keeps the raw status with its StatusEnum description. A null or
            // empty type first maps the status through AdmissionStatusEnum.getStatusVo, the same
            // mapping later applied to the top-level status.
            if (null != reqVo.getType() && !"".equals(reqVo.getType())) {
                req.setStatusDesc(StatusEnum.getDesc(req.getStatus()));
                req.setStatus(req.getStatus());
            } else {
                // 原来的问诊状态转成内部自己的问诊状态(处理查询列表以问诊流水表的状态为主时,如果历史没有数据,那么查询自定义成以问诊表的为主)
                Integer statusVo = AdmissionStatusEnum.getStatusVo(req.getStatus());
                req.setStatusDesc(AdmissionStatusEnum.getDesc(statusVo));
                req.setStatus(statusVo);
            }
            req.setComment(review);
            req.setName(req.getTagName());
        }
        recordVo.setMedicalRecord(medicalRecord);

        // Organ config is looked up by the order's hospital id. Expiry comes from the creation
        // time and that organ's accepts time limit, passed through DateUtils.dateAddHours.
        OrganConfigEntity organConfigEntity = organConfigMapper.queryOrganServiceInfo(byId.getHospitalId());
        Date now = new Date();
        recordVo.setNowTime(now);
        recordVo.setExpiredTime(DateUtils.dateAddHours(recordVo.getnCreatTime(), organConfigEntity.getAcceptsTimeLimit()));
        //问诊流程操作权限

        //问诊状态
        Integer admStatus = recordVo.getStatus();

        //查询是否有申诉
        CheckAppealsDTO checkReq = new CheckAppealsDTO();
        checkReq.setServType(recordVo.getServType());
        checkReq.setServLogId(reqVo.getAdmissionId());
        checkReq.setUserId(reqVo.getUserId());
        AdmInfoAction admAction = new AdmInfoAction();
        // appealFlag starts true and becomes false only when checkAppeal returns a successful
        // response; a null or failed response keeps it true, which denies appeal below.
        boolean appealFlag = true;
        CheckAppealDTO queryDto = new CheckAppealDTO();
        BeanUtils.copyProperties(checkReq, queryDto);
        BaseResponse<String> appealRes = docAppealClient.checkAppeal(queryDto);
        if (null != appealRes && appealRes.isSuccess()) {
            appealFlag = false;
        }
        // Only PERSONAL doctors get doctor details and an action set. For any other type an error
        // is logged and admAction is never attached to the result.
        if (DoctorTypeEnum.PERSONAL.getValue().equals(recordVo.getDocType())) {
            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(recordVo.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(docAllInfoDto);
            if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess()) {
                recordVo.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
                recordVo.setDoctorPortrait(personnelInfoBaseResponse.getData().getPortrait());
            }

            // Accept, end, refuse and talk start as allowed; appeal and review start as denied.
            boolean canAccept = Boolean.TRUE, canEndAdm = Boolean.TRUE, canRefuse = Boolean.TRUE;
            boolean canTalk = Boolean.TRUE;
            boolean canAppeal = Boolean.FALSE;
            boolean canReview = Boolean.FALSE;
            // The in-consultation, finish-applied and finish-timed-out statuses enable appeal,
            // enable review for the HOS service type, and decide prescribing.
            if (StatusEnum.IN_CONSULTATION.getValue().equals(admStatus) || StatusEnum.FINISH_APPLY.getValue().equals(admStatus) || StatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
                if (ServiceTypeEnum.HOS.getValue().equals(admissionEntity.getServType())) {
                    canReview = Boolean.TRUE;
                }
                canAppeal = Boolean.TRUE;
                //判断该患者是否可以从事互联网诊疗
                boolean verifyResult = verifyPatient(reqVo.getAdmissionId());
                // verifyPatient returns true for every admission id, so this branch sets
                // canPrescribe to true for these statuses.
                if (verifyResult) {
                    admAction.setCanPrescribe(Boolean.TRUE);//是否可以处方
                    Integer patientAge = getPatientAge(admissionEntity.getPatientId());
                    // Drug gate by age: 14 or younger is denied with a reason, so 14 is denied and
                    // 15 is allowed. A null age (missing patient or unparseable ID card) falls to
                    // the else branch and allows drugs.
                    if (patientAge != null && patientAge <= 14) {
                        admAction.setCanDrug(Boolean.FALSE);
                        admAction.setDrugReason("暂不支持给≤14岁的患者开具处方，请邀请患者线下看诊后开具");
                    } else {
                        admAction.setCanDrug(Boolean.TRUE);
                    }
                } else {
                    admAction.setCanPrescribe(Boolean.FALSE);//是否可以处方
                }
            }
            // Accept, end and refuse stay allowed only while the status is in consultation or to
            // be received; any other status turns all three off.
            if (!StatusEnum.IN_CONSULTATION.getValue().equals(admStatus) && !StatusEnum.TO_BE_RECEIVED.getValue().equals(recordVo.getStatus())) {
                canAccept = Boolean.FALSE;
                canEndAdm = Boolean.FALSE;
                canRefuse = Boolean.FALSE;
            }

            admAction.setCanAccept(canAccept);//是否可接单
            admAction.setCanEndAdm(canEndAdm);//是否可结束
            admAction.setCanRefuse(canRefuse);//能否拒绝
            admAction.setCanTalk(canTalk);
            // Appeal needs both an allowed status and a successful checkAppeal response.
            admAction.setCanAppeal(!appealFlag && canAppeal);//能否申诉
            admAction.setCanReview(canReview);//能够查看问诊单
            recordVo.setAdmAction(admAction);
        } else {
            logger.error("findByPatientIdPatientMedicalRecordDetails===未知类型!");
        }
        // The top-level status is converted only for a null or empty type, after the action flags
        // have already used the raw value.
        if (null == reqVo.getType() || "".equals(reqVo.getType())) {
            Integer statusVo = AdmissionStatusEnum.getStatusVo(recordVo.getStatus());
            recordVo.setStatus(statusVo);
        }
        // This is logged before the next two setters run, so the logged actions can still show
        // canAppeal as true.
        log.info("recordVo==>{}", JSON.toJSONString(recordVo));
        // These run on every successful path, so the returned canAdmDelay and canAppeal are false
        // whatever was computed above.
        admAction.setCanAdmDelay(false);
        admAction.setCanAppeal(false);

        return result.success(recordVo);
    }

    private PatientInfoRes GetpatientInfo(String patientId) {
        // Builds patient info from the patient row and its ID card number; if age or gender cannot
        // be derived, the failure is logged and that field stays unset.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        PatientInfoRes patientInfo = new PatientInfoRes();
        patientInfo.setPatientId(patientEntity.getxId());
        patientInfo.setIdcard(patientEntity.getIdcard());
        patientInfo.setPatientName(patientEntity.getPatientName());
        patientInfo.setPortrait(patientEntity.getPortrait());
        // A user id of unbind is exposed as no patient user id, the same as null.
        patientInfo.setPatientUserId(null != patientEntity.getUserId() && !"unbind".equals(patientEntity.getUserId()) ? patientEntity.getUserId() : null);
        try {
            // Only ParseException is caught around the age lookup; the gender block below catches
            // any Exception.
            Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
            patientInfo.setAge(age);
        } catch (ParseException e) {
            logger.error("身份证号获取患者年龄失败，身份证号码={}", patientEntity.getIdcard(), e);
        }
        try {
            String genderStr = IDCardUtil.getGender(patientEntity.getIdcard());
            if (null != genderStr) {
                // Any gender text other than the FEMALE description maps to MALE, while null text
                // leaves gender unset.
                Integer gender = GenderEnum.FEMALE.getDesc().equals(genderStr) ? GenderEnum.FEMALE.getValue() : GenderEnum.MALE.getValue();
                patientInfo.setGender(gender);
            }
        } catch (Exception e) {
            logger.error("身份证号获取患者性别失败，身份证号码={}", patientEntity.getIdcard(), e);
        }
        return patientInfo;
    }

    /**
     * 判断该患者是否可以从事互联网诊疗
     *
     * @param admissionId
     */
    private boolean verifyPatient(String admissionId) {
        // Returns true for every admission id without any lookup.
        return true;
    }

    /**
     * 根据患者身份证获取患者年龄
     *
     * @param patientId
     * @return
     */
    private Integer getPatientAge(String patientId) {
        // Loads the patient again by id. Returns null when the patient is missing or the ID card
        // cannot be parsed, and the drug gate treats null as allowed.
        PatientEntity patientEntity = this.patientMapper.findOneByPatientId(patientId);
        if (patientEntity == null) {
            return null;
        }
        String patientIdCard = patientEntity.getIdcard();
        try {
            return IDCardUtil.getAge(patientIdCard);
        } catch (ParseException e) {
            logger.error("按就诊记录查询病历 - 根据患者身份证获取年龄失败 - idCard:{}", patientIdCard);
            return null;
        }
    }


    /**
     * 查询患者病历列表
     *
     * @param dto
     * @return
     */
    @Override
    public ResultData<List<PatientMedicalRecordVo>> findPatientMedicalRecord(FindPatientMedicalRecordDTO dto) {
        List<PatientMedicalRecordVo> patientMedicalRecordVos = null;
        // A null dto, or a null list from the mapper, returns CASE_INFORMATION_QUERY_FAILED; an
        // empty list is a success with no items.
        if (Optional.ofNullable(dto).isPresent()) {
            List<PatientMedicalRecordEntity> entities = patientMedicalRecordMapper.findByPatientIdAllPatientMedicalRecord(dto.getPatientId(), dto.getServType());
            if (Optional.ofNullable(entities).isPresent()) {
                // Each entity is reduced to its id, tags, creation time and question.
                patientMedicalRecordVos = entities.stream().map(e -> new PatientMedicalRecordVo(e.getxId(), e.getTags(), e.getxCreateTime(), e.getQuestion())).collect(Collectors.toList());
                return new ResultData().success(patientMedicalRecordVos);
            }
        }

        return new ResultData().error(MessageUtils.get(PermissionEnum.CASE_INFORMATION_QUERY_FAILED.name()));
    }


    /**
     * 查询问诊单
     *
     * @param reqVo 入参
     * @return
     */
    @Override
    public ResultData<QueryAdmissionVo> findAdmission(QueryByAdmissionIdDTO reqVo) {
        ResultData<QueryAdmissionVo> result = new ResultData<>();
        CommentReviews review = new CommentReviews();
        QueryAdmissionVo recordVo = new QueryAdmissionVo();
        // A lighter view than findAdmissionByAdmissionId. Payment and order fields come from the
        // base row, and there is no medicine-advice call, appeal check or action set.
        // Earlier-record statuses always use StatusEnum descriptions.
        String xId = reqVo.getAdmissionId();
        PatientMedicalRecordDetailsVo countdownVo = admissionMapper.queryCountdowm(xId);
        if (countdownVo == null) {
            return result.error(MessageUtils.get(PermissionEnum.NON_EXISTENT_VISIT_RECORDS.name()));
        }
        log.info("admissionMapper.queryCountdowm:{}", JSON.toJSONString(countdownVo));
        // Schedule date and range are copied together, and only when a date is present.
        if (countdownVo.getScheduleDate() != null) {
            recordVo.setScheduleDate(countdownVo.getScheduleDate());
            recordVo.setScheduleRange(countdownVo.getScheduleRange());
        }
        recordVo.setPayAmount(countdownVo.getPayAmount());
        recordVo.setServCode(countdownVo.getServCode());
        recordVo.setPatientId(countdownVo.getPatientId());
        recordVo.setOrganId(countdownVo.getAppCode());
        recordVo.setDealSeq(countdownVo.getDealSeq());
        recordVo.setDoctorId(countdownVo.getDoctorId());
        recordVo.setOrderId(countdownVo.getOrderId());
        recordVo.setUserId(countdownVo.getUserId());
        // A null pause time counts as 0.
        recordVo.setPauseTime(countdownVo.getPauseTime() == null ? 0L : countdownVo.getPauseTime().longValue());
        // The start time is shifted by the pause time in milliseconds; for example, a start of
        // 10:00:00 with pauseTime 60000 gives 10:01:00. A null start stays null.
        recordVo.setStartTime(null != countdownVo.getStartTime() ? new Date(countdownVo.getStartTime().getTime() + recordVo.getPauseTime().longValue()) : null);// 问诊开始时间，已加上暂停时长
        recordVo.setEndTime(countdownVo.getEndTime());
        recordVo.setPatientName(countdownVo.getPatientName());
        recordVo.setOrganCode(countdownVo.getOrganCode());

        recordVo.setCurrentNum(countdownVo.getCurrentNum());
        recordVo.setTotalNum(countdownVo.getTotalNum());
        // Age and gender are derived from the patient's ID card; either one can be null if that
        // fails.
        PatientInfoRes patientInfo = GetpatientInfo(countdownVo.getPatientId());
        recordVo.setPatientAge(patientInfo.getAge());
        recordVo.setPatientGender(patientInfo.getGender());
        log.info("countdownVo:{}", JSON.toJSONString(countdownVo));

        List<MedicalRecordVo> medicalRecord = admissionMapper.queryMedicalRecord(countdownVo.getDoctorId(), countdownVo.getAppCode(), countdownVo.getPatientId(), countdownVo.getServType());
        for (MedicalRecordVo req : medicalRecord) {
            review = reviewsMapper.queryInfo(req.getAdmissionId());
            req.setComment(review);
            req.setName(req.getTagName());
            req.setStatusDesc(StatusEnum.getDesc(req.getStatus()));
        }
        recordVo.setMedicalRecord(medicalRecord);

        recordVo.setDocType(countdownVo.getDocType());
        recordVo.setServType(countdownVo.getServType());

        // Uses the general service config, which takes no hospital id, unlike the per-hospital
        // lookup in findAdmissionByAdmissionId.
        OrganConfigEntity organConfigEntity = organConfigMapper.queryServiceConfig();
        Date now = new Date();
        recordVo.setNowTime(now);
        recordVo.setExpiredTime(DateUtils.dateAddHours(countdownVo.getnCreatTime(), organConfigEntity.getAcceptsTimeLimit()));
        // For PERSONAL doctors, a null or failed doctor lookup fails the whole call, whereas
        // findAdmissionByAdmissionId carries on without the name.
        if (DoctorTypeEnum.PERSONAL.getValue().equals(countdownVo.getDocType())) {
            QueryPersonnelInfoReq docAllInfoDto = new QueryPersonnelInfoReq();
            docAllInfoDto.setDoctorId(countdownVo.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(docAllInfoDto);
            if (null != personnelInfoBaseResponse && personnelInfoBaseResponse.isSuccess()) {
                recordVo.setDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
                recordVo.setPortrait(personnelInfoBaseResponse.getData().getPortrait());
            } else {
                return result.error(MessageUtils.get(PermissionEnum.DOCTOR_NAME_ACQUISITION_FAILED.name()));
            }
        }
        log.info("recordVo:{}", JSON.toJSONString(recordVo));
        return result.success(recordVo);
    }

    /**
     * 查询病历详情
     *
     * @param param
     * @return
     */
    @Override
    public ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(QueryPatientMedicalRecordDetailsDTO param) {
        // Loads one record by id, copies matching properties into the view and adds its pictures
        // from the picture mapper; a missing record returns CASE_INFORMATION_QUERY_FAILED.
        ResultData<QueryPatientMedicalRecordDetailsVO> result = new ResultData<>();

        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(param.getRecordId());
        if (patientMedicalRecordEntity == null) {
            return result.error(MessageUtils.get(PermissionEnum.CASE_INFORMATION_QUERY_FAILED.name()));
        }
        QueryPatientMedicalRecordDetailsVO data = new QueryPatientMedicalRecordDetailsVO();
        BeanUtils.copyProperties(patientMedicalRecordEntity, data);
        data.setMedicalPictureList(patientMedicalPictureMapper.queryRecordPictures(param.getRecordId()));
        return result.success(data);
    }


}
