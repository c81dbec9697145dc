/*
 * Inserts and updates patient medical records with their picture links, and builds the doctor-side
 * and patient-side detail views of one admission. The detail views start from the admission
 * projection and then look up the order, the doctor's inquiry service config and the patient. They
 * also call remote sources to fill entry flags, action flags, countdown expiry and referral state:
 * a medicine-advice HTTP endpoint, a team endpoint, the doctor and appeal Feign clients and the
 * dynamic medical record service. An order counts as referred when more than one order shares its
 * deal sequence. Confirming or updating a follow-up case sets the record's canEdit to 2, sends the
 * first two auto-replies by sort order over IM, and marks the admission continued with a message
 * count of 2.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.imforward.client.vo.IMQueryTargetSdkAccountRspVO;
import com.tormeria.onlineoutpatient.common.dto.FindPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.InsertPatientMedicalRecordDTO;
import com.tormeria.onlineoutpatient.common.dto.MedicineAdviceDto;
import com.tormeria.onlineoutpatient.common.dto.QueryByAdmissionIdDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientMedicalRecordDetailsDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryRecordsByTimeReq;
import com.tormeria.onlineoutpatient.common.dto.manager.OrderIdAndDealSeqRes;
import com.tormeria.onlineoutpatient.common.dto.reviews.CommentReviews;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AdmInfoAction;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.MedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.PatientInfoRes;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordDetailsVo;
import com.tormeria.onlineoutpatient.common.vo.PatientMedicalRecordVo;
import com.tormeria.onlineoutpatient.common.vo.QueryAdmissionVo;
import com.tormeria.onlineoutpatient.common.vo.QueryPatientMedicalRecordDetailsVO;
import com.tormeria.onlineoutpatient.common.vo.QueryRecordsByTimeRes;
import com.tormeria.onlineoutpatient.common.vo.TeamImAccount;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.AutoReplyMessagesMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.ICDMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalAdmissionRefMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalTagsMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.AutoReplyMessagesEntity;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.PatientMedicalRecordEntity;
import com.tormeria.onlineoutpatient.core.model.TeamDoctorInfoEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.ImAccountService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalPictureService;
import com.tormeria.onlineoutpatient.core.service.PatientMedicalRecordService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorAppealFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.GetCardInfoUtil;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamResVo;
import com.tormeria.onlineoutpatient.core.vo.PatientConfirmsCaseVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * @Description 患者建立病历服务实现
 */
@Service
public class PatientMedicalRecordServiceImpl  implements PatientMedicalRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    /**
     * Read by getInquiryServiceConfigEntity, which fetches one doctor service config row through
     * an entity filter with "limit 1".
     */
    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;	//配置表

    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    /**
     * Used by getOrderById to load an order by its id through an entity filter.
     */
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;	//订单

    @Autowired
    private AdmissionMapper admissionMapper;	//就诊

    @Resource
    private PatientMapper patientMapper;    //患者

    @Resource
    private PatientMedicalPictureService pictureService;

    /**
     * Doctor personnel client; both detail views copy doctor name and portrait from it only when
     * the response is non-null and successful.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private OrderMapper orderMapper;

    /**
     * Supplies the medicine-advice URL and the person-team URL, which are called as raw HTTP
     * endpoints rather than through Feign.
     */
    @Resource
    private ProjProperties projProperties;

    /**
     * Queried by deal sequence; any non-null appeal turns on the appeal entry in the doctor-side
     * detail, and its contents are not copied.
     */
    @Autowired
    private DoctorAppealFeignClient doctorAppealCilent;

    /**
     * Remote source of dynamic medical records, looked up by record id or by admission id, and of
     * the formatted user-filled fields shown in the IM page.
     */
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private PatientMedicalTagsMapper patientMedicalTagsMapper;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private DoctorTeamMapper doctorTeamMapper;

    @Autowired
    private EvaluationMapper evaluationMapper;

    /**
     * Maps semicolon-split diagnosis names to ICD codes for the doctor-side detail.
     */
    @Autowired
    private ICDMapper icdMapper;

    /**
     * Resolves the IM SDK account of each team doctor on an admission for the patient-side view.
     */
    @Resource
    private ImAccountService imAccountService;

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;

    /**
     * Source of the auto-reply texts; rows with sort order 1 and 2 are sent after a follow-up
     * confirmation or case update.
     */
    @Autowired
    private AutoReplyMessagesMapper autoReplyMessagesMapper;

    /**
     * Sends auto-reply IM messages and re-pushes case cards for an admission.
     */
    @Autowired
    private IMInformService imInformService;

    /**
     * Fetches card details by patient id, which override the probe fields in getPatientInfo.
     */
    @Autowired
    private GetCardInfoUtil getCardInfoUtil;

    //默认解绑状态
    private static final String UNBIND = "unbind";

    /**
     * Used for error logs in insert and in patient gender parsing; the other methods log through
     * log.
     */
    private static final Logger logger = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    /**
     * 新建病例信息
     * @param dto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(InsertPatientMedicalRecordDTO dto){
        //返回结果对象
        ResultData<InsertPatientMedicalRecordVO> resultData = new ResultData<>();
        // Holds the mapper's affected-row count; a count above zero is the only success test for
        // the insert.
        Integer result = null;
        // Starts from a property copy of the DTO, so every field the DTO shares with the entity is
        // prefilled before the explicit overrides below replace some of them.
        PatientMedicalRecordEntity patientMedicalRecord = buildNewPatientMedicalRecord(dto);
        log.info("病例入参{}",JSON.toJSONString(patientMedicalRecord));
        // Only service type "7" pulls the remote dynamic record, using the same medicalId that
        // later becomes this row's primary key; other types keep just the DTO values and leave
        // canEdit unset.
        if("7".equals(dto.getServType())){
            PatientDynamicMedicalEntityVo medicalInfoById =
                    internetHospitalDetailInfoService.getMedicalInfoById(dto.getMedicalId());
            log.info("病例信息===》{}", JSON.toJSONString(medicalInfoById));
            // The remote detail is a JSON string; a blank string skips every pharmacy and
            // insurance field, so those stay as copied from the DTO.
            String medicalDetail = medicalInfoById.getMedicalDetail();
            if(StringUtils.isNotBlank(medicalDetail)){
                JSONObject parseObject = JSONObject.parseObject(medicalDetail);
                patientMedicalRecord.setPharmaceuticalCompanyId(parseObject.getString("drugManufacturersId"));
                patientMedicalRecord.setPharmaceuticalCompanyName(parseObject.getString("drugManufacturers"));
                patientMedicalRecord.setStoreId(parseObject.getString("pharmacyId"));
                patientMedicalRecord.setStoreName(parseObject.getString("pharmacy"));
                String isMedicalInsLabel =  parseObject.getString("isMedicalInsLabel");
                // Only the exact text 医保支付 gives 1; any other value, including a missing key that
                // yields null, gives 2.
                if("医保支付".equals(isMedicalInsLabel)){
                    patientMedicalRecord.setIsMedicalInsLabel(1);
                }else {
                    patientMedicalRecord.setIsMedicalInsLabel(2);
                }
                // canEdit 1 is set on insert, whereas updateCase and patientConfirmsCase both
                // write 2 for the same record.
                patientMedicalRecord.setCanEdit(1);
            }

        }
        // Create and update times, version 0 and the numeric service type are stamped after the
        // copy, overriding any DTO values.
        patientMedicalRecord.setXCreateTime(new Date());
        patientMedicalRecord.setXUpdateTime(new Date());
        patientMedicalRecord.setXVersion(0L);
        // servType arrives as text; a null or non-numeric value makes Integer.valueOf throw
        // NumberFormatException, which aborts the call before anything is inserted.
        patientMedicalRecord.setServType(Integer.valueOf(dto.getServType()));
        //传入数据表主键
        patientMedicalRecord.setXId(dto.getMedicalId());
        patientMedicalRecord.setDoctorName(dto.getDoctorName());
        patientMedicalRecord.setDeptName(dto.getDeptName());
        log.info("======={}",JSON.toJSONString(patientMedicalRecord));
        // The row is inserted with the caller-supplied medicalId as its primary key; zero affected
        // rows returns an error without marking rollback.
        result = patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecord);
        //构建返回对象
        if (result > 0){
            List<String> urls = dto.getMedicalPictureList();
            // A null or empty picture list skips picture saving, and the record alone counts as
            // success.
            if (Optional.ofNullable(urls).isPresent() && urls.size()>0){
                //批量保存图片链接
                if (!pictureService.insertPatientMedicalPicture(urls,patientMedicalRecord.getXId())){
                    logger.error("批量新建病历图片链接失败");
                    // Marks the current transaction rollback-only so the record inserted above is
                    // undone while the method still returns an error result instead of throwing.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return resultData.error("批量新建病历图片链接失败");
                }
            }
            // The returned id is the caller's medicalId, not a generated key.
            return resultData.success(new InsertPatientMedicalRecordVO(patientMedicalRecord.getXId()));
        }else{
            return resultData.error("新增病历失败");
        }
    }

    /**
     * 构建新病例对象
     *
     * @param dto
     * @return
     */
    private PatientMedicalRecordEntity buildNewPatientMedicalRecord(InsertPatientMedicalRecordDTO dto) {
        PatientMedicalRecordEntity patientMedicalRecordEntity = new PatientMedicalRecordEntity();
        // Spring BeanUtils copies readable-to-writable properties with matching names and
        // assignable types; tags is then set explicitly from the DTO.
        BeanUtils.copyProperties(dto, patientMedicalRecordEntity);
        patientMedicalRecordEntity.setTags(dto.getTags());
        return patientMedicalRecordEntity;
    }

    /**
     * 1、根据就诊id查询就诊详情
     * @param reqVo
     * @return
     */
    @Override
    public ResultData<PatientMedicalRecordDetailsVo>  findAdmissionByAdmissionId(QueryByAdmissionIdDTO reqVo) {
        // Doctor-side detail: every step below enriches the same recordVo, and several early
        // lookups end the request with an error result.
        ResultData<PatientMedicalRecordDetailsVo> result = new ResultData<>();
        String xId=reqVo.getAdmissionId();
        // 根据就诊id查询就诊详情
        PatientMedicalRecordDetailsVo recordVo=admissionMapper.queryCountdowm(xId);
        if(null == recordVo){
            return result.error("查询信息失败");
        }
        //根据订单id查询订单信息
        OrderEntity orderE=new OrderEntity();
        // The entity filter matches on non-null fields only, so the order id set here is the sole
        // condition.
        orderE.setXId(recordVo.getOrderId());
        QueryWrapper<OrderEntity> queryW=new QueryWrapper();
        queryW.setEntity(orderE);
        // The order may be null; then the clinic code and isPassNum stay unset.
        OrderEntity order=orderMapper.selectOne(queryW);

        log.info("recordVo:{}", JSON.toJSONString(recordVo));
        //就诊时间
        Date receptionTime = recordVo.getReceptionTime();
        if (null != receptionTime) {
            // A new formatter per call keeps the non-thread-safe SimpleDateFormat local to this
            // request; admTime carries the date only, without time of day.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String admTime = formatter.format(receptionTime);
            recordVo.setAdmTime(admTime);
            log.info("admTime:{}", admTime);
        }
        //补充沟通号
        if (null != order) {
            log.info("order:" + order.toString());
            recordVo.setClinicCode(order.getClinicCode());
            // isPassNum becomes "1" only when all four hold: app code MZJH or YYHT, service type
            // NOS, non-empty schedule id, and the admission in consultation; any other combination
            // gives "2".
            if (("MZJH".equals(order.getAppCode())|| "YYHT".equals(order.getAppCode())) && ServiceTypeEnum.NOS.getValue().equals(order.getServType()) && StringUtils.isNotEmpty(order.getScheduleId())
                    && AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(recordVo.getStatus())) {
                recordVo.setIsPassNum("1");
            } else {
                recordVo.setIsPassNum("2");
            }
        }
        //补充病历查询入口、申诉入口
        if (recordVo.getMedicalOpinion() != null) {
            // medicalNumber 1 exposes the record entry only when a medical opinion exists;
            // otherwise it stays unset.
            recordVo.setMedicalNumber(1);
        }
        //查询医嘱入口
        log.info("admissionMapper.queryCountdowm,{}", JSON.toJSONString(recordVo));
        MedicineAdviceDto medicineAdviceDto = new MedicineAdviceDto();
        medicineAdviceDto.setAdmissionId(xId);
        medicineAdviceDto.setOrderId(recordVo.getOrderId());
        // The medicine-advice request carries the admission id and order id as a JSON body.
        String url = projProperties.getMedicineAdvice();
        //调用药品医嘱接口
        BaseResponse response = null;
        // Any failure in the post or the parse is logged and swallowed, leaving response null so
        // the medicine count is simply not set.
        try {
            String request = HttpKit.jsonPost(url, JSON.toJSONString(medicineAdviceDto));
            response = (BaseResponse) JSONObject.toJavaObject(JSONObject.parseObject(request), BaseResponse.class);
            log.info("response:{}" + JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("调用药品医嘱接口失败" + e.getMessage());
        }
        // Data is read through its string form, so a numeric body such as 3 yields medicineNumber
        // 3.
        Object data = null == response ? null : response.getData();
        if (null != data) {
            recordVo.setMedicineNumber(Integer.valueOf(data.toString()));
        }
        //查询上诉入口
        OrderIdAndDealSeqRes orderIdAndDealSeqRes = admissionMapper.selectDealSeqByAdmId(xId);
        if (orderIdAndDealSeqRes == null) {
            return result.error("根据就诊id查询的订单为空，就诊id为:{}" + xId);
        }
        //获取申诉信息
        BaseResponse<com.doctoruser.api.pojo.base.entity.AppealEntity> appealByServLogId = doctorAppealCilent.getAppealByServLogId(orderIdAndDealSeqRes.getDealSeq());
        AppealEntity data1 = appealByServLogId.getData();
        if (data1 != null) {
            //data1!=null时展示申诉入口
            recordVo.setAppealNumber(1);
        }
        //根据订单id查询订单详情
        OrderEntity orderEntity = getOrderById(recordVo.getOrderId());
        //补充交易流水号
        recordVo.setDealSeq(orderEntity.getDealSeq());

        if (recordVo == null) {
            return result.error("信息查询失败");
        }
        //获取患者头像
        recordVo.setPatientImageUrl("");
        //根据患者id，获取患者基本信息
        recordVo.setPatientInfo(GetpatientInfo(orderEntity.getPatientId()));
        List<MedicalRecordVo> medicalRecord = new ArrayList<>();
        // Orders with a keepOrder value list records scoped to this admission and expose the first
        // record's tag name and description as diagnosis and main complaint; other orders list
        // records by doctor, hospital, patient, service type and doctor type.
        if (Objects.nonNull(order.getKeepOrder())) {
            medicalRecord = admissionMapper.queryMedicalRecordByAdmId(xId);
            log.info("medicalRecord查询出参bg：" + medicalRecord);
            recordVo.setBgDiagnose(medicalRecord.get(0).getTagName());
            recordVo.setBgMainSuit(medicalRecord.get(0).getDescription());
        } else {
            log.info("medicalRecord查询入参：" + recordVo.getDoctorId() + "-" + orderEntity.getHospitalId() + "-" + recordVo.getPatientId());
            medicalRecord = admissionMapper.queryMedicalRecord(recordVo.getDoctorId(), orderEntity.getHospitalId(), recordVo.getPatientId(), recordVo.getServType(), orderEntity.getDoctorType());
            log.info("medicalRecord查询出参：" + medicalRecord);
        }
        recordVo.setMedicalRecord(medicalRecord);
        // Each listed record gets its status text from AdmissionStatusEnum, a fresh empty
        // CommentReviews, and a name copied from tagName.
        for (MedicalRecordVo req : medicalRecord) {
            CommentReviews review = new CommentReviews();
            req.setStatusDesc(AdmissionStatusEnum.getDesc(req.getStatus()));
            req.setComment(review);
            req.setName(req.getTagName());
        }
        // The service config must exist before expiry can be computed, because getExpiredTime and
        // the referral check both read its orderTime.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfigEntity(orderEntity);
        if (null == inquiryServiceConfigEntity) {
            return result.error("未查询到该医生业务设置信息!");
        }
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        //判断问诊距离过期的时间
        Date date = getExpiredTime(orderEntity, inquiryServiceConfigEntity);
        recordVo.setExpiredTime(date);
        Date now = new Date();
        recordVo.setNowTime(now);
        Integer admStatus = recordVo.getStatus();
        //获取医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(recordVo.getDoctorId());
        // The doctor is looked up by the admission's doctor id; a null or unsuccessful response
        // keeps the name and portrait from the admission query.
        BaseResponse<PersonnelInfo> res = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);

        if (null != res && res.isSuccess()) {
            recordVo.setDoctorName(res.getData().getDoctorName());
            recordVo.setDoctorPortrait(res.getData().getPortrait());
        }

        // Action flags start as: talk, drug and prescribe always true; accept, end and refuse
        // true; appeal and review false.
        boolean canAccept = true;
        boolean canEndAdm = true;
        boolean canRefuse = true;
        boolean canTalk = true;
        boolean canAppeal = false;
        boolean canReview = false;

        // In consultation, finished by application or finished by timeout enables appeal; review
        // also needs the order to have no schedule date.
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus)
                || AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
            if (null == orderEntity.getScheduleDate()) {
                canReview = true;
            }
            canAppeal = true;
        }

        // Accept, end and refuse stay true only while in consultation or waiting to be received.
        // Example: FINISH_APPLY gives accept, end and refuse false and appeal true, with review
        // true only when the order has no schedule date.
        if (!(AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus) || AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(recordVo.getStatus()))) {
            canAccept = false;
            canEndAdm = false;
            canRefuse = false;
        }

        AdmInfoAction admInfoAction = new AdmInfoAction();
        admInfoAction.setCanAccept(canAccept);
        admInfoAction.setCanEndAdm(canEndAdm);
        admInfoAction.setCanRefuse(canRefuse);
        admInfoAction.setCanTalk(canTalk);
        admInfoAction.setCanAppeal(canAppeal);
        admInfoAction.setCanReview(canReview);
        admInfoAction.setCanDrug(true);
        admInfoAction.setCanPrescribe(true);
        recordVo.setAdmAction(admInfoAction);
        recordVo.setServType(recordVo.getServType());
        //查询医生所在团队
        getDoctorTeam(reqVo, recordVo);
        //可转诊设置转诊配置
        if (getRefrerralDoctor(reqVo, recordVo, inquiryServiceConfigEntity)) return result.error("根据就诊id查询的订单为空，就诊id为:{}" + xId);

        log.info("findByIdDetails接口，IM聊天界面返回的倒计时,{}", JSON.toJSONString(recordVo.getExpiredTime().getTime()));


        //用就诊id查询病例详情
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(xId);
        if (null == entityVo) {
            log.info("病例详情查为空,查询为空");
            //说明没有病例详情
            recordVo.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
        } else {
            recordVo.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
            if (StringUtils.isNotEmpty(entityVo.getPrimaryDiagno())) {
                recordVo.setIcdName(entityVo.getPrimaryDiagno());
                // The primary diagnosis holds semicolon-separated names; each name list is mapped
                // to ICD codes, which are joined with semicolons in the order the mapper returns
                // them, e.g. "A;B" becomes "codeA;codeB".
                String[] names = entityVo.getPrimaryDiagno().split(";");
                List<String> namesList = Arrays.asList(names);
                log.info("namesList:{}", JSONObject.toJSONString(namesList));
                List<String> codeList = icdMapper.selctCodeByName(namesList);
                log.info("codeList:{}", JSONObject.toJSONString(codeList));
                String code = StringUtils.join(codeList, ";");
                recordVo.setIcdCode(code);
            }
        }
        log.info("组装出参recordVo：" + recordVo);
        return result.success(recordVo);
    }

    /**
     * Doctor-side referral check: it loads every order that shares the deal sequence of the
     * admission's order. One order sets isReferred to FORBID; more than one sets ALLOW and, when
     * orderTime is configured, resets expiry to the admission's creation time plus orderTime
     * minutes. Returns true only when the admission has no order.
     */
    private boolean getRefrerralDoctor(QueryByAdmissionIdDTO reqVo, PatientMedicalRecordDetailsVo recordVo, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
        OrderEntity orderEntity1 = orderMapper.findByAdmId(reqVo.getAdmissionId());
        if (null == orderEntity1) {
            return true;
        }
        log.info("orderEntity1:{}" + orderEntity1.toString());
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity entity = new OrderEntity();
        entity.setDealSeq(orderEntity1.getDealSeq());
        log.info("entity:{}" + entity.toString());
        queryWrapper.setEntity(entity);
        // The entity filter carries only dealSeq, so this returns every order in the same payment
        // chain, including the admission's own.
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());
        // Example: two orders share one deal sequence, orderTime is 30 and the admission was
        // created at 10:00, so expiry becomes 10:30 and isReferred is ALLOW.
        if (list.size() == 1) {
            recordVo.setIsReferred(WhetherEnum.FORBID.getValue());
        } else {
            log.info("======转诊订单的倒计时======");
            AdmissionEntity admissionEntity = admissionMapper.findById(reqVo.getAdmissionId());
            log.info("转诊的AdmissionId:{}", reqVo.getAdmissionId());
            log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
            // Without orderTime the expiry from getExpiredTime is kept, but the order is still
            // flagged as referred.
            if (null != inquiryServiceConfigEntity.getOrderTime()) {
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();
                Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
                log.info("转诊的倒计时date:{}", date.getTime());
                recordVo.setExpiredTime(date);
            }
            recordVo.setIsReferred(WhetherEnum.ALLOW.getValue());
        }
        return false;
    }

    /**
     * @Description  问诊距离失效时间
     * @param orderEntity
     * @param inquiryServiceConfigEntity
     * @return java.util.Date
     **/
    private Date getExpiredTime(OrderEntity orderEntity, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
        //根据订单id获取就诊字段的结束时间
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        // Finds the admission by order id; its end time and update time stand in wherever the
        // order lacks a value.
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(orderEntity.getXId());
        admWrapper.setEntity(admissionEntity);
        AdmissionEntity admission = admissionMapper.selectOne(admWrapper);
        // Orders with a keepOrder value expire at the admission's end time, and the service config
        // is ignored for them.
        if (Objects.nonNull(orderEntity.getKeepOrder())) {
            log.info("保供过期时间");
            Date date = admission.getEndTime();
            return date;
        }

        // With orderTime configured, scheduled orders expire at schedule date plus schedule end
        // time, and unscheduled ones at payment time plus orderTime minutes.
        if (null != inquiryServiceConfigEntity.getOrderTime()) {


            log.info("orderEntity:{}", JSON.toJSONString(orderEntity));
            int addMinutes = inquiryServiceConfigEntity.getOrderTime();
            Date paymentTime = null;
            // Payment time falls back to the admission's last update time when the order has none.
            if (Objects.isNull(orderEntity.getPaymentTime())) {
                paymentTime = admission.getXUpdateTime();
            } else {
                paymentTime = orderEntity.getPaymentTime();
            }
            Date date = null;
            if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
                // Builds "yyyy-MM-dd HH:mm:ss" text from the schedule date and an HH:mm end time
                // plus ":00"; an end time of 17:30 gives 17:30:00 on the schedule date.
                String newDateTimeStr = DateUtils.dateToSimpleString(orderEntity.getScheduleDate()) + " " + orderEntity.getScheduleEndTime() + ":00";
                date = DateUtils.stringToDate(newDateTimeStr, "yyyy-MM-dd HH:mm:ss");
            } else {
                // Example: paid at 09:15 with orderTime 60 gives an expiry of 10:15.
                date = DateUtils.dateAddMinutes(paymentTime, addMinutes);
            }
            log.info("date:{}" + date);
            return date;
        } else {
            // Without orderTime the expiry is getDateAfter applied to the payment time, or the
            // admission update time, with a count of 1.
            Date paymentTime = Objects.isNull(orderEntity.getPaymentTime()) ? admission.getXUpdateTime() : orderEntity.getPaymentTime();
            log.info("orderEntity.getPaymentTime():{}" + paymentTime);
            log.info("orderEntity.getPaymentTime().getTime():{}" + paymentTime.getTime());
            Date date = DateUtils.getDateAfter(paymentTime, 1);
            log.info("date:{}" + date);
            log.info("date.getTime:{}" + date.getTime());
            return date;
        }
    }

    /**
     * @Description 查询医生所在团队并设置团队信息
     * @param reqVo
     * @param recordVo
     * @return void
     **/
    private void getDoctorTeam(QueryByAdmissionIdDTO reqVo, PatientMedicalRecordDetailsVo recordVo) {
        String doctor = reqVo.getDoctorId();
        // personTeam returns null after any exception, and CollectionUtils.isEmpty treats null
        // like an empty list, so failures land in the no-team branch.
        List<GetPersonTeamResVo> getPersonTeamResVoList = personTeam(reqVo.getAccessToken(), doctor);
        log.info("getPersonTeamResVoList:{}", getPersonTeamResVoList);
        List<Long> teamIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(getPersonTeamResVoList)) {
            // No teams gives isTeam FORBID and an empty, non-null team id list.
            recordVo.setIsTeam(WhetherEnum.FORBID.getValue());
            recordVo.setTeamId(teamIds);
        } else {

            for (GetPersonTeamResVo getPersonTeamResVo : getPersonTeamResVoList) {
                List<GetPersonTeamDetialResVo> getPersonTeamDetialResVoList = getPersonTeamResVo.getTeamList();
                log.info("getPersonTeamDetialResVoList：" + getPersonTeamDetialResVoList.toString());
                //去除列表中重复的
                getPersonTeamDetialResVoList = getPersonTeamDetialResVoList.stream()
                        .collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(GetPersonTeamDetialResVo::getTeamId))),
                                ArrayList::new));
                log.info("getPersonTeamDetialResVoList：" + getPersonTeamDetialResVoList.toString());
                for (GetPersonTeamDetialResVo getPersonTeamDetialResVo : getPersonTeamDetialResVoList) {
                    Long teamId = getPersonTeamDetialResVo.getTeamId();
                    teamIds.add(teamId);
                }
            }
            log.info("teamIds：" + teamIds.toString());
            // Any non-empty response gives isTeam ALLOW, even if the collected id list ends up
            // empty.
            recordVo.setIsTeam(WhetherEnum.ALLOW.getValue());
            recordVo.setTeamId(teamIds);
        }
    }


    /**
     * Calls the team endpoint with GET, passing the access token and doctor id as query
     * parameters, and converts the response data into GetPersonTeamResVo items. Returns an empty
     * list when the data is null and null when any exception is thrown inside the try.
     */
    public List<GetPersonTeamResVo> personTeam(String accessToken, String doctor) {
        // The doctor id is parsed before the try, so a non-numeric id throws NumberFormatException
        // straight to the caller instead of returning null.
        Long doctorId = Long.parseLong(doctor);
        //查询医生所在团队
        String url = projProperties.getPersonTeam();
        // Both values are appended as-is to the configured URL with no encoding.
        String departmentUrl = url + "?accessToken=" + accessToken + "&doctorId=" + doctorId;
        log.info("departmentUrl :{}", JSON.toJSONString(departmentUrl));
        try {
            String s = HttpKit.get(departmentUrl);
            log.info("s{}", JSON.toJSONString(s));
            BaseResponse response = (BaseResponse) JSONObject.parseObject(s, BaseResponse.class);
            log.info("response: {}", JSON.toJSONString(response));
            if (null == response.getData()) {
                return new ArrayList<>();
            }
            // Round-trips the untyped data through JSON text so fastjson can bind it to
            // GetPersonTeamResVo.
            List<GetPersonTeamResVo> getPersonTeamResVoList = JSON.parseArray(JSON.toJSONString(response.getData()),
                    GetPersonTeamResVo.class);
            log.info("getPersonTeamResVoList:{}" + getPersonTeamResVoList.toString());
            return getPersonTeamResVoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description 根据患者id获取患者基本信息
     * @Param [patientId]
     * @return 患者信息
     **/
    private PatientInfoRes GetpatientInfo(String patientId) {
        // Loads the patient by id and copies identity, card, contact and credential fields into
        // the response object.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);
        PatientInfoRes patientInfo = new PatientInfoRes();
        patientInfo.setPatientId(patientEntity.getXId());
        patientInfo.setIdcard(patientEntity.getIdcard());
        patientInfo.setPatientName(patientEntity.getPatientName());
        patientInfo.setPortrait(patientEntity.getPortrait());
        patientInfo.setCardNo(patientEntity.getCardNo());
        patientInfo.setIdcard(patientEntity.getIdcard());
        patientInfo.setCredTypeCode(patientEntity.getCredTypeCode());
        //userId可能为null,也可能为unbind
        patientInfo.setPatientUserId(null != patientEntity.getUserId() && !UNBIND.equals(patientEntity.getUserId())?patientEntity.getUserId():null);
        //获取年龄
        Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
        patientInfo.setAge(age);
        patientInfo.setTelphone(patientEntity.getTelphone());
        //获取患者性别
            try {
                // Gender also comes from the ID card; a null result leaves gender unset, the
                // female description maps to female, any other text maps to male, and a thrown
                // exception is logged and leaves gender unset.
                String genderStr = IDCardUtil.getGender(patientEntity.getIdcard());
                if (null != genderStr) {
                    Integer gender = GenderEnum.FEMALE.getDesc().equals(genderStr) ? GenderEnum.FEMALE.getValue() : GenderEnum.MALE.getValue();

                    patientInfo.setGender(gender);
                }
            }catch (Exception e){
                logger.error("身份证号获取患者性别失败，身份证号码={}",patientEntity.getIdcard(),e);
            }
        return patientInfo;
    }

    /**
     * 查询该患者病历列表信息
     * @param dto
     * @return
     */
    @Override
    public ResultData<List<PatientMedicalRecordVo>> findPatientMedicalRecord(FindPatientMedicalRecordDTO dto){
        List<PatientMedicalRecordVo> patientMedicalRecordVos = null;
        List<PatientMedicalRecordEntity> entities;
        // A null dto skips the query and returns the error result.
        if (Optional.ofNullable(dto).isPresent()){
            entities = patientMedicalRecordMapper.findByPatientIdAllPatientMedicalRecord(dto.getPatientId(),dto.getServType());
            // Any non-null list counts as success, so an empty list returns success with no rows
            // rather than the error.
            if (Optional.ofNullable(entities).isPresent()){
                // Each entity becomes a summary holding id, tags, creation time, doctor name and
                // department name.
                patientMedicalRecordVos = entities.stream().map(e->new PatientMedicalRecordVo(
                        e.getXId(),e.getTags(),e.getXCreateTime(),e.getDoctorName(),e.getDeptName()))
                        .collect(Collectors.toList());
                return new ResultData<List<PatientMedicalRecordVo>>().success(patientMedicalRecordVos);
            }
        }
        return new ResultData<List<PatientMedicalRecordVo>>().error("查询失败或没有病历信息");
    }

    /**
     * 根据就诊id查询入口（患者端）
     * @param reqVo
     * @return
     */
    @Override
    public ResultData<QueryAdmissionVo> findAdmission(QueryByAdmissionIdDTO reqVo) {
        //返回数据封装
        ResultData<QueryAdmissionVo> result = new ResultData<>();
        //根据admId查询就诊详情
        OrderEntity orderEntity = orderMapper.findByAdmId(reqVo.getAdmissionId());
        if( null == orderEntity){
            return result.error("查询订单信息失败！");
        }
        CommentReviews review = new CommentReviews();
        //返回数据封装
        QueryAdmissionVo recordVo=new QueryAdmissionVo();
        //就诊id
        String xId=reqVo.getAdmissionId();
        //问诊信息
        PatientMedicalRecordDetailsVo  countdownVo=admissionMapper.queryCountdowm(xId);
        if (countdownVo == null){
            return result.error("信息查询失败");
        }
        log.info("admissionMapper.queryCountdowm,"+countdownVo.toString());
        if (countdownVo.getScheduleDate() != null){
            recordVo.setScheduleDate(countdownVo.getScheduleDate());
            recordVo.setScheduleRange(countdownVo.getScheduleRange());
            // Schedule start and end texts join the schedule date, the HH:mm time and ":00", e.g.
            // start 09:00 becomes "... 09:00:00".
            recordVo.setScheduleTimeStart(DateUtils.dateToString(countdownVo.getScheduleDate(),"yyyy-MM-dd")+ " "+countdownVo.getScheduleStartTime()+":00");
            recordVo.setScheduleTimeEnd(DateUtils.dateToString(countdownVo.getScheduleDate(),"yyyy-MM-dd")+ " "+countdownVo.getScheduleEndTime()+":00");
        }
        recordVo.setPatientId(countdownVo.getPatientId());
        recordVo.setOrganId(countdownVo.getOrganId());
        recordVo.setDoctorId(countdownVo.getDoctorId());
        recordVo.setDeptId(countdownVo.getDeptId());
        recordVo.setOrderId(countdownVo.getOrderId());
        recordVo.setUserId(countdownVo.getUserId());
        // A null pause time becomes 0 so the caller always gets a number.
        recordVo.setPauseTime(countdownVo.getPauseTime()==null?0L:countdownVo.getPauseTime().longValue());
        // The start time is copied into a new java.util.Date, and null stays null.
        recordVo.setStartTime(null != countdownVo.getStartTime() ? new Date(countdownVo.getStartTime().getTime()) : null);
        recordVo.setEndTime(countdownVo.getEndTime());
        recordVo.setPatientName(countdownVo.getPatientName());
        recordVo.setOrganCode(countdownVo.getOrganCode());
        recordVo.setCurrentNum(countdownVo.getCurrentNum());
        recordVo.setTotalNum(countdownVo.getTotalNum());
        recordVo.setPayAmount(countdownVo.getPayAmount());
        recordVo.setConsultationStatus(countdownVo.getConsultationStatus());
        //补充支付类型
        recordVo.setFundType(orderEntity.getFundType());

        //判断订单状态
        if (countdownVo.getOrderStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
            //订单已取消
            recordVo.setVStatus(OrderStatusEnum.CANCEL.getValue());
            recordVo.setVStatusDesc(OrderStatusEnum.CANCEL.getDesc());
        } else if (countdownVo.getOrderStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
            //订单已过期
            recordVo.setVStatus(AdmissionStatusEnum.EXPIRED.getValue());
            recordVo.setVStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
        }else {
            //是否计算已评价数量
            QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
            EvaluationEntity evaluationEntity = new EvaluationEntity();
            evaluationEntity.setAdmId(countdownVo.getAdmId());
            evaluationEntity.setDisplay(new Integer(1).byteValue());
            evaluationWrapper.setEntity(evaluationEntity);
            // A displayed evaluation (display 1) for this admission switches the status to
            // FINISH_APPLY_REVIEWED.
            EvaluationEntity one = evaluationMapper.selectOne(evaluationWrapper);
            if (null != one) {
                log.info("one{}", JSON.toJSONString(one));
                recordVo.setVStatus(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()));
            } else {
                recordVo.setVStatus(countdownVo.getStatus());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(countdownVo.getStatus()));
            }
            // Admin-refunded admissions are checked last, so ADMIN_REFUNDED overrides the reviewed
            // status while keeping the description of the original status.
            if(Objects.equals(countdownVo.getStatus(),AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())){
                recordVo.setVStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(countdownVo.getStatus()));
            }
        }
        //当前时间
        Date now = new Date();
        recordVo.setNowTime(now);

        //查询医生业务
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfigEntity(orderEntity);
        if(null == inquiryServiceConfigEntity){
            return result.error("未查询到该医生业务设置信息!");
        }
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));

        //接诊时间
        recordVo.setReceptionTime(countdownVo.getDoctorReception());
        //医生服务时间
        recordVo.setDoctorServeTime(inquiryServiceConfigEntity.getServTime());
        //问诊距离失效的时间
        if (StringUtils.isNotEmpty(orderEntity.getScheduleId()) && "2291".equals(orderEntity.getOrganId()) && ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) && (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(countdownVo.getStatus()) || AdmissionStatusEnum.EXPIRED.getValue().equals(countdownVo.getStatus()) || (AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(countdownVo.getStatus())) || (AdmissionStatusEnum.RETIRED.getValue().equals(countdownVo.getStatus())))) {
            recordVo.setExpiredTime(orderEntity.getXUpdateTime());
        } else {
            Date date = getExpiredTime(orderEntity, inquiryServiceConfigEntity);
            recordVo.setExpiredTime(date);
        }
        // A true return means the admission has no order and ends the call; otherwise referral
        // orders may get a new expiry here.
        if (getRefrerralPatient(reqVo, recordVo, inquiryServiceConfigEntity))
            return result.error("查询订单失败!");

        log.info("findAdmission接口ExpiredTime倒计时,{}", recordVo.getExpiredTime().getTime());

        //获取病历
        log.info("countdownVo:{}", JSON.toJSONString(countdownVo));
        //患者基本信息
        PatientInfoRes patientInfo = GetpatientInfo(countdownVo.getPatientId());
        log.info("patientInfo:{}", JSON.toJSONString(patientInfo));
        //患者信息
        recordVo.setPatientAge(patientInfo.getAge());
        recordVo.setPatientGender(patientInfo.getGender());

        log.info("患者端查询病例列表入参："+countdownVo.getDoctorId()+"-"+countdownVo.getOrganId()+"-"+countdownVo.getPatientId());
        // The patient-side list uses the admission's organ id, whereas the doctor-side list uses
        // the order's hospital id.
        List<MedicalRecordVo> medicalRecord = admissionMapper.queryMedicalRecordPatient(countdownVo.getDoctorId(), countdownVo.getOrganId(), countdownVo.getPatientId(), countdownVo.getServType(), orderEntity.getDoctorType());
        log.info("患者端查询病例列表出参："+ JSON.toJSONString(medicalRecord));

        // All rows share one empty CommentReviews instance, and each row's name is copied from
        // tagName.
        for (MedicalRecordVo req : medicalRecord) {
            req.setComment(review);
            req.setName(req.getTagName());
            // Refund-applied and refund-refused show the RETIRED text, not-received-timeout shows
            // the EXPIRED text, and any other status shows its own text.
            if (req.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) || req.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue())) {
                req.setStatusDesc(AdmissionStatusEnum.RETIRED.getDesc());
            } else if (req.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue())) {
                req.setStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
            } else {
                req.setStatusDesc(AdmissionStatusEnum.getDesc(req.getStatus()));
            }

        }
        //患者端查询病例列表出参
        recordVo.setMedicalRecord(medicalRecord);

        //医生类型
        recordVo.setDocType(countdownVo.getDocType());

        recordVo.setServType(countdownVo.getServType());
        //获取医生信息
        QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(countdownVo.getDoctorId());
        BaseResponse<PersonnelInfo>  doctorInfo= doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        // Success depends on the doctor lookup: a null or failed response returns an error even
        // though the rest of the view was built.
        if(doctorInfo!=null&&doctorInfo.isSuccess()){
            PersonnelInfo infoVo=doctorInfo.getData();
            recordVo.setDoctorName(infoVo.getDoctorName());
            recordVo.setPortrait(infoVo.getPortrait());
            recordVo.setDoctorTitle(infoVo.getTitle());
            recordVo.setDeptName(orderEntity.getDeptName());
            recordVo.setOrganName(orderEntity.getHospitalName());
            recordVo.setMedicalRecordId(orderEntity.getMedicalRecordId());
            //团队医生时返回关联的im账号列表
            if(DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())){
                List<TeamDoctorInfoEntity> teamDoctorInfoEntityList=teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId,reqVo.getAdmissionId()));
                List<TeamImAccount> teamImAccounts=new ArrayList<>();
                if(!CollectionUtils.isEmpty(teamDoctorInfoEntityList)){
                    for(TeamDoctorInfoEntity teamDoctorInfoEntity:teamDoctorInfoEntityList){
                        TeamImAccount teamImAccount=new TeamImAccount();
                        IMQueryTargetSdkAccountRspVO imAccountRes=imAccountService.queryImAccount(reqVo.getAdmissionId(),"EHOS_DOCTOR",teamDoctorInfoEntity.getDoctorId());
                        teamImAccount.setImAccount(imAccountRes.getSdkAccount());
                        teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                        teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                        teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                        teamImAccount.setTeamName(teamDoctorInfoEntity.getTeamName());
                        teamImAccounts.add(teamImAccount);
                    }
                }
                recordVo.setTeamImAccount(teamImAccounts);
            }
            return result.success(recordVo);
        }
        return result.error("医生姓名获取失败");
    }

    /**
     * Patient-side counterpart of getRefrerralDoctor: it counts orders sharing the deal sequence
     * in the same way, but only replaces expiry for referrals when orderTime is set and never
     * writes a referral flag. Returns true, after logging, only when the admission has no order.
     */
    private boolean getRefrerralPatient(QueryByAdmissionIdDTO reqVo, QueryAdmissionVo recordVo, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
        OrderEntity orderEntity1 = orderMapper.findByAdmId(reqVo.getAdmissionId());
        if (null == orderEntity1) {
            log.info("根据就诊id查询的订单为空,就诊id为:{}", reqVo.getAdmissionId());
            return true;
        }
        log.info("orderEntity1:{}" + JSON.toJSONString(orderEntity1));
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity entity = new OrderEntity();
        entity.setDealSeq(orderEntity1.getDealSeq());
        log.info("entity:{}" + entity.toString());
        queryWrapper.setEntity(entity);
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());
        if (list.size() > 1) {
            log.info("是转诊的订单");
            AdmissionEntity admissionEntity = admissionMapper.findById(reqVo.getAdmissionId());
            log.info("转诊的AdmId:{}", reqVo.getAdmissionId());
            log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
            if (null != inquiryServiceConfigEntity.getOrderTime()) {
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();

                Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
                log.info("转诊的倒计时date:{}", date.getTime());
                recordVo.setExpiredTime(date);
            }
        }
        return false;
    }

    /**
     * Builds an entity filter from the order's doctor id and organ id and adds a service code
     * chosen by service type. NOS and BMMZ also filter by department, HOS does not, and other
     * service types add no service code at all.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(OrderEntity orderEntity) {
        //查询医生业务
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        wrapperEntity.setOrganId(String.valueOf(orderEntity.getOrganId()));
        if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setDeptId(orderEntity.getDeptId());
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.BMMZ.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setDeptId(orderEntity.getDeptId());
            wrapperEntity.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
        }
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        QueryWrapper queryWrapper1 = new QueryWrapper();
        queryWrapper1.setEntity(wrapperEntity);
        // last appends raw SQL; "limit 1" keeps getOne to a single row when several configs match
        // the filter.
        queryWrapper1.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper1);
        return inquiryServiceConfigEntity;
    }

    /**
     * Builds a standalone QueryAdmissionVo that carries only the referral flag and, for referrals,
     * an expiry of admission creation time plus orderTime minutes. Returns an empty object when
     * the admission has no order.
     */
    private QueryAdmissionVo getReferral(QueryByAdmissionIdDTO reqVo, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
        //查询就诊信息（没有处方信息）
        QueryAdmissionVo queryAdmissionVo = new QueryAdmissionVo();
        OrderEntity orderEntity1 = orderMapper.findByAdmId(reqVo.getAdmissionId());
        if (null == orderEntity1) {
            return queryAdmissionVo;
        }
        log.info("orderEntity1:{}" + orderEntity1.toString());
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity entity = new OrderEntity();
        entity.setDealSeq(orderEntity1.getDealSeq());
        log.info("entity:{}" + entity.toString());
        queryWrapper.setEntity(entity);
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());
        // One order gives FORBID and more than one gives ALLOW; the two branches are separate ifs,
        // and exactly one of them matches whenever the list is non-empty.
        if (list.size() == 1) {
            queryAdmissionVo.setIsReferred(WhetherEnum.FORBID.getValue());
        }

        if (list.size() > 1) {
            log.info("======转诊订单的倒计时======");
            AdmissionEntity admissionEntity = admissionMapper.findById(reqVo.getAdmissionId());
            log.info("转诊的AdmissionId:{}", reqVo.getAdmissionId());
            log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
            int addMinutes = inquiryServiceConfigEntity.getOrderTime();
            Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
            log.info("转诊的倒计时date:{}", date.getTime());
            queryAdmissionVo.setExpiredTime(date);
            queryAdmissionVo.setIsReferred(WhetherEnum.ALLOW.getValue());
        }
        log.info("queryAdmissionVo:{}" + JSON.toJSONString(queryAdmissionVo));
        return queryAdmissionVo;
    }


    /**
     * 病历资料——查询最近病历
     * @param param
     * @return
     */
    @Override
    public ResultData<List<QueryRecordsByTimeRes>> queryRecentRecords(QueryRecordsByTimeReq param) {
        ResultData<List<QueryRecordsByTimeRes>> result = new ResultData<>();
        // The admission supplies organ and patient for the search; a missing admission returns an
        // error naming its id.
        AdmissionEntity admission= admissionMapper.findById(param.getAdmissionId());
        if (admission == null){
            return result.error("找不到此条咨询记录-admissionId:"+param.getAdmissionId());
        }

        //完善入参（用于查询最近病历）
        perfectParams(param, admission);
        List<QueryRecordsByTimeRes> records = patientMedicalRecordMapper.queryRecordsByTime(param);
        // Each row gets its status text from AdmissionStatusEnum, and its record name is copied
        // from tags.
        for (QueryRecordsByTimeRes record : records) {
            record.setStatusDesc(AdmissionStatusEnum.getDesc(record.getStatus()));
            record.setRecordName(record.getTags());
        }

        return result.success(records);
    }

    /**
     * 完善入参（用于查询最近病历）
     * @param param
     * @param admission
     */
    private void perfectParams(QueryRecordsByTimeReq param, AdmissionEntity admission) {
        //完善入参
        param.setOrganId(admission.getOrganId());
        param.setPatientId(admission.getPatientId());
        // Clears the caller's end time; the start time becomes getDateBefore of now with 3,
        // formatted as a simple date string.
        param.setEndTime(null);
        Date threeAgo = DateUtils.getDateBefore(new Date(), 3);
        String simpleString = DateUtils.dateToSimpleString(threeAgo);
        param.setStartTime(simpleString);
        // Only in-consultation admissions and those finished by application or by timeout are
        // requested.
        List<Integer> statusList  = new ArrayList<>();
        statusList.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        param.setStatusList(statusList);
    }

    /**
     * 病历资料——病历详情
     * @param param
     * @return
     */
    @Override
    public ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(QueryPatientMedicalRecordDetailsDTO param) {
        ResultData<QueryPatientMedicalRecordDetailsVO> result = new ResultData<>();

        // Looks the record up by record id; a missing record returns an error result.
        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(param.getRecordId());
        if (patientMedicalRecordEntity == null){
            return result.error("信息查询失败");
        }
        QueryPatientMedicalRecordDetailsVO data = new QueryPatientMedicalRecordDetailsVO();
        // Copies same-named properties from the record, then adds the picture links stored under
        // the same record id.
        BeanUtils.copyProperties(patientMedicalRecordEntity,data);
        //查询病历图片列表
        data.setMedicalPictureList(patientMedicalPictureMapper.queryRecordPictures(param.getRecordId()));
        //病历资料——最近病历——增加
        data.setLastDeptName(patientMedicalRecordEntity.getDeptName());
        data.setLastDoctorName(patientMedicalRecordEntity.getDoctorName());
        return result.success(data);
    }

    /**
     * 获取im链接展示问卷病历
     *
     * @param getDoctorWebImPatientMedicalDetailVoReq
     * @return
     */
    @Override
    public BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes> getDoctorWebImPatientMedicalDetail(GetDoctorWebImPatientMedicalDetailVoReq getDoctorWebImPatientMedicalDetailVoReq) {
        //构造返回信息
        GetDoctorWebImPatientMedicalDetailVoRes getDoctorWebImPatientMedicalDetailVoRes = new GetDoctorWebImPatientMedicalDetailVoRes();
        //根据就诊id获取就诊信息
        AdmissionEntity admissionEntity = admissionMapper.findById(getDoctorWebImPatientMedicalDetailVoReq.getAdmId());
        // The admission id in the request must resolve; otherwise an error naming that id is
        // returned.
        log.info("根据id获取的问诊记录为" + admissionEntity);
        if (null == admissionEntity) {
            return BaseResponse.error("获取的问诊记录为空，传入的参数为" + getDoctorWebImPatientMedicalDetailVoReq.getAdmId());
        }
        //根据病历id获取病历信息
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admissionEntity.getMedicalRecordId());
        if (Objects.nonNull(patientDynamicMedicalEntityVo)) {
            log.info("根据病历id查询病历记录为：" + patientDynamicMedicalEntityVo.toString());
            //格式化病例信息
            List<MedicalSortVo> listBaseResponse = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(), patientDynamicMedicalEntityVo.getMedicalDetail(), patientDynamicMedicalEntityVo.getHospitalId(), patientDynamicMedicalEntityVo.getDeptId());
            // An empty formatted result counts as a parse failure and returns an error.
            if (CollectionUtils.isEmpty(listBaseResponse)) {
                return BaseResponse.error("病例解析错误");
            }
            getDoctorWebImPatientMedicalDetailVoRes.setMedicalUserFills(listBaseResponse);
        }
        //获取患者基本信息
        PatientEntity patientEntity = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
        // The patient name comes from the local patient table by the admission's patient id.
        getDoctorWebImPatientMedicalDetailVoRes.setPatientName(patientEntity.getPatientName());
        //根据就诊id获取订单信息
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getXId());
        log.info("==========获取的订单记录为：========="+orderEntity);
        // A missing order still returns success, only without a schedule date.
        if (null == orderEntity) {
            return BaseResponse.success(getDoctorWebImPatientMedicalDetailVoRes);
        }
        if (null != orderEntity.getScheduleDate()) {
            // The schedule date is sent as a simple date string only when the order has one.
            getDoctorWebImPatientMedicalDetailVoRes.setScheduleDate(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
        }
        return BaseResponse.success(getDoctorWebImPatientMedicalDetailVoRes);
    }


    /**
     * @param id
     * @return
     */
    private OrderEntity getOrderById(String id) {
        // Entity filter keyed on the order id alone; returns null when no order matches.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    /**
     * 复诊获取患者信息
     *
     * @param pojo
     * @return
     */
    @Override
    public BaseResponse<List<PatientEntity>> getPatientInfo(PatientEntity pojo) {

        // Card details looked up by patient id replace the card number, name and ID number on the
        // probe before the select.
        CardDetailsInfoRespVO cardDetailsInfoRespVO = getCardInfoUtil.getCardDetailBypaitentId(pojo.getXId());

        pojo.setCardNo(cardDetailsInfoRespVO.getCardNo());
        pojo.setPatientName(cardDetailsInfoRespVO.getPatientName());
        pojo.setIdcard(cardDetailsInfoRespVO.getCredNo());

        // Matches are de-duplicated by ID card number with a TreeSet, so the result is also sorted
        // by ID card and keeps one patient per number.
        ArrayList<PatientEntity> collect = patientMapper.select(pojo).stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(PatientEntity::getIdcard))), ArrayList::new));
        return BaseResponse.success(collect);

    }


    /**
     * 确定复诊患者
     *
     * @param vo
     * @return
     */
    @Override
    public BaseResponse<String> patientConfirmsCase(PatientConfirmsCaseVo vo) {
        // A missing admission throws a RuntimeException instead of returning an error response.
        AdmissionEntity admission = admissionMapper.findById(vo.getAdmId());
        if (admission == null) {
            throw new RuntimeException("未找到就诊信息");
        }
        // Sets canEdit to 2 on the admission's medical record; zero updated rows returns "确认失败"
        // and sends nothing.
        Integer updated = patientMedicalRecordMapper.updateCanEditByMedicalId(2, admission.getMedicalRecordId());
        if (updated > 0) {
            //发送复诊两条自动回复消息
            LambdaQueryWrapper<AutoReplyMessagesEntity> queryWrapper = new LambdaQueryWrapper<>();
            // Selects auto-replies with sort order 1 or 2, ascending, capped at two rows, so
            // messages go out in sort order.
            queryWrapper.in(AutoReplyMessagesEntity::getSortOrder, 1, 2);
            queryWrapper.orderByAsc(AutoReplyMessagesEntity::getSortOrder);
            queryWrapper.last("limit 2");
            List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(queryWrapper);
            // Each message is sent for this admission under the admission's doctor name, before
            // the admission row is updated.
            autoReplyMessagesEntities.forEach(entity -> {
                imInformService.bmAutoSendIm(vo.getAdmId(), entity.getMessage(), admission.getDoctorName());
            });
            //更新消息已发送消息次数二条和是否复诊是
            AdmissionEntity upDateAdmission = new AdmissionEntity();
            upDateAdmission.setXId(vo.getAdmId());
            upDateAdmission.setMsgTimes(2);
            upDateAdmission.setIsContinue(true);
            admissionMapper.update(upDateAdmission);
            return BaseResponse.success("确认成功");
        }
        return BaseResponse.error("确认失败");
    }

    /**
     * Update counterpart of insertPatientMedicalRecord: it rebuilds the entity from the DTO and
     * updates it by medicalId. It then re-pushes the case card and runs the same two auto-replies
     * and admission update as patientConfirmsCase. On the service-type-7 path it writes canEdit 2
     * instead of 1, and it never stamps a creation time.
     */
    @Override
    @Transactional
    public BaseResponse<String> updateCase(InsertPatientMedicalRecordDTO vo) {

        PatientMedicalRecordEntity patientMedicalRecord = buildNewPatientMedicalRecord(vo);
        log.info("更新病例入参{}", JSON.toJSONString(patientMedicalRecord));
        // Same remote pharmacy and insurance extraction as the insert path, keyed by the DTO's
        // medicalId.
        if ("7".equals(vo.getServType())) {
            PatientDynamicMedicalEntityVo medicalInfoById =
                    internetHospitalDetailInfoService.getMedicalInfoById(vo.getMedicalId());
            log.info("查询sys病例信息===》{}", JSON.toJSONString(medicalInfoById));
            String medicalDetail = medicalInfoById.getMedicalDetail();
            if (StringUtils.isNotBlank(medicalDetail)) {
                JSONObject parseObject = JSONObject.parseObject(medicalDetail);
                patientMedicalRecord.setPharmaceuticalCompanyId(parseObject.getString("drugManufacturersId"));
                patientMedicalRecord.setPharmaceuticalCompanyName(parseObject.getString("drugManufacturers"));
                patientMedicalRecord.setStoreId(parseObject.getString("pharmacyId"));
                patientMedicalRecord.setStoreName(parseObject.getString("pharmacy"));
                String isMedicalInsLabel = parseObject.getString("isMedicalInsLabel");
                if ("医保支付".equals(isMedicalInsLabel)) {
                    patientMedicalRecord.setIsMedicalInsLabel(1);
                } else {
                    patientMedicalRecord.setIsMedicalInsLabel(2);
                }

                patientMedicalRecord.setCanEdit(2);
            }

        }
        // Only the update time is stamped, and the version is reset to 0.
        patientMedicalRecord.setXUpdateTime(new Date());
        patientMedicalRecord.setXVersion(0L);
        patientMedicalRecord.setServType(Integer.valueOf(vo.getServType()));
        //传入数据表主键
        patientMedicalRecord.setXId(vo.getMedicalId());
        patientMedicalRecord.setDoctorName(vo.getDoctorName());
        patientMedicalRecord.setDeptName(vo.getDeptName());
        log.info("更新病例构建完后的入参{}", JSON.toJSONString(patientMedicalRecord));
        // Updates the row whose primary key is the caller's medicalId; zero affected rows returns
        // "更新病例失败" before any IM message is sent.
        Integer result = patientMedicalRecordMapper.updatePatientMedicalRecord(patientMedicalRecord);
        //构建返回对象
        if (result > 0) {
            List<String> urls = vo.getMedicalPictureList();
            // A null or empty picture list keeps the existing pictures untouched and continues to
            // the messages.
            if (Optional.ofNullable(urls).isPresent() && !urls.isEmpty()) {
                //批量保存图片链接
                if (!pictureService.updatePatientMedicalPicture(urls, patientMedicalRecord.getXId())) {
                    log.info("批量更新病历图片链接失败");
                    // Returns an error result without marking rollback-only; plain @Transactional
                    // rolls back by default only for unchecked exceptions and errors.
                    return BaseResponse.error("批量更新病历图片链接失败");
                }
            }
        } else {
            return BaseResponse.error("更新病例失败");
        }

        //查询病例就诊详情
        AdmissionEntity admissionEntity = admissionMapper.findByMedicalRecordId(vo.getMedicalId());
        //并重新推送病例卡片
        log.info("更新完病例重新推送病例卡片入参{}", JSON.toJSONString(admissionEntity));
        // The case card is pushed again before the auto-replies, so the updated record is shown
        // first.
        imInformService.rePushCaseCards(admissionEntity.getXId());
        //发送复诊两条自动回复消息
        LambdaQueryWrapper<AutoReplyMessagesEntity> queryWrapper = new LambdaQueryWrapper<>();
        // Same selection as in patientConfirmsCase: sort order 1 or 2, ascending, at most two
        // rows.
        queryWrapper.in(AutoReplyMessagesEntity::getSortOrder, 1, 2);
        queryWrapper.orderByAsc(AutoReplyMessagesEntity::getSortOrder);
        queryWrapper.last("limit 2");
        List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(queryWrapper);
        autoReplyMessagesEntities.forEach(entity -> {
            imInformService.bmAutoSendIm(admissionEntity.getXId(), entity.getMessage(), admissionEntity.getDoctorName());
        });
        //更新消息已发送消息次数二条和是否复诊是
        AdmissionEntity upDateAdmission = new AdmissionEntity();
        // Marks the admission as continued with a message count of 2, the same final state that
        // patientConfirmsCase leaves.
        upDateAdmission.setXId(admissionEntity.getXId());
        upDateAdmission.setMsgTimes(2);
        upDateAdmission.setIsContinue(true);
        admissionMapper.update(upDateAdmission);
        return BaseResponse.success("更新成功");
    }
}
