package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.tormeria.onlineoutpatient.core.dao.AutoReplyMessagesMapper;
import com.tormeria.onlineoutpatient.core.model.AutoReplyMessagesEntity;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.entity.AppealEntity;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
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
import com.tormeria.onlineoutpatient.core.utils.B64ImgReplacedElementFactory;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.OSSClientUtil;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoReq;
import com.tormeria.onlineoutpatient.core.vo.GetDoctorWebImPatientMedicalDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamDetialResVo;
import com.tormeria.onlineoutpatient.core.vo.GetPersonTeamResVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import org.springframework.web.util.HtmlUtils;
import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * <p>
 * 患者病历表 服务实现类
 * </p>
 *
 */
@Service
public class PatientMedicalRecordServiceImpl implements PatientMedicalRecordService {

    private static final Logger log = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Resource
    private PatientMedicalRecordMapper patientMedicalRecordMapper;

    @Resource
    private PatientMedicalPictureMapper patientMedicalPictureMapper;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Resource
    private PatientMapper patientMapper;

    @Resource
    private PatientMedicalPictureService pictureService;

    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private ProjProperties projProperties;

    @Autowired
    private DoctorAppealFeignClient doctorAppealCilent;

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

    @Autowired
    private ICDMapper icdMapper;
    @Resource
    private ImAccountService imAccountService;

    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;

    @Autowired
    private MedicalAdmissionRefMapper medicalAdmissionRefMapper;
    @Autowired
    private IMInformService imInformService;

    @Autowired
    private AutoReplyMessagesMapper autoReplyMessagesMapper;
    /**
     * 用户未关联就诊人标志码
     */
    private static final String UNBIND = "unbind";

    private static final Logger logger = LoggerFactory.getLogger(PatientMedicalRecordServiceImpl.class);

    /**
     * 新增患者病历及病历图片
     *
     * @param dto
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<InsertPatientMedicalRecordVO> insertPatientMedicalRecord(InsertPatientMedicalRecordDTO dto) {
        ResultData<InsertPatientMedicalRecordVO> resultData = new ResultData();
        Integer result = null;
        // 把 dto 拷贝到实体类对象里面去
        PatientMedicalRecordEntity patientMedicalRecord = buildNewPatientMedicalRecord(dto);
        log.info("病例入参" +  patientMedicalRecord.toString());
        patientMedicalRecord.setXCreateTime(new Date());
        // 还需要加上修改时间
        patientMedicalRecord.setXUpdateTime(new Date());
        // 还需要加上修改  Version
        patientMedicalRecord.setXVersion(0L);
        // 增加服务类型
        patientMedicalRecord.setServType(Integer.valueOf(dto.getServType()));
        // 增加病历ID
        patientMedicalRecord.setXId(dto.getMedicalId());
        //增加医生名
        patientMedicalRecord.setDoctorName(dto.getDoctorName());
        //增加科室名
        patientMedicalRecord.setDeptName(dto.getDeptName());
        log.info("======="+patientMedicalRecord);
        // 存进数据库
        result = patientMedicalRecordMapper.insertPatientMedicalRecord(patientMedicalRecord);
        if (result > 0) {
            //判断是否是有图片 urls  先判断这个不为 null,再判断 这个集合里面有没有数据
            List<String> urls = dto.getMedicalPictureList();
            // Pictures are inserted only when the list is non-null and non-empty.
            if (Optional.ofNullable(urls).isPresent() && urls.size()>0 ) {
                boolean flag = pictureService.insertPatientMedicalPicture(urls, patientMedicalRecord.getXId());
                if (!flag) {
                    logger.error("批量新建病历图片链接失败");
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return resultData.error("批量新建病历图片链接失败");
                }
            }
            return resultData.success(new InsertPatientMedicalRecordVO(patientMedicalRecord.getXId()));
        }
        return resultData.error("新增病历失败");
    }


    private PatientMedicalRecordEntity buildNewPatientMedicalRecord(InsertPatientMedicalRecordDTO dto) {
        PatientMedicalRecordEntity patientMedicalRecordEntity = new PatientMedicalRecordEntity();
        BeanUtils.copyProperties(dto, patientMedicalRecordEntity);
        patientMedicalRecordEntity.setTags(dto.getTags());
        return patientMedicalRecordEntity;

    }

    /**
     * 根据就诊id获取就诊人问诊记录  || 单条主动问诊详情
     *
     */
    @Override
    public ResultData<PatientMedicalRecordDetailsVo> findAdmissionByAdmissionId(QueryByAdmissionIdDTO reqVo) {
        ResultData<PatientMedicalRecordDetailsVo> result = new ResultData();
        String xId = reqVo.getAdmissionId();
        PatientMedicalRecordDetailsVo recordVo = admissionMapper.queryCountdowm(xId);
        if (null == recordVo) {
            return result.error("查询信息失败");
        }
        OrderEntity orderE = new OrderEntity();
        orderE.setXId(recordVo.getOrderId());
        QueryWrapper<OrderEntity> queryW = new QueryWrapper<>();
        queryW.setEntity(
                orderE
        );
        OrderEntity order = orderMapper.selectOne(queryW);
        log.info("recordVo:{}", JSON.toJSONString(recordVo));
        //设置订单支付方式
        recordVo.setPayMethod(null == order ? null : order.getPayMethod());



        Date receptionTime = recordVo.getReceptionTime();
        if(null !=  receptionTime){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            //医生已接单则返回接单日期
            String admTime = formatter.format(receptionTime);
            recordVo.setAdmTime(admTime);
            log.info("admTime:{}", admTime);
        }

        if (null != order) {
            log.info("order:" + order.toString());
            recordVo.setClinicCode(order.getClinicCode());


            // The pass-number flag is "1" only for MZJH or YYHT orders that are NOS, scheduled and
            // in consultation; every other case is "2".
            if (("MZJH".equals(order.getAppCode()) || "YYHT".equals(order.getAppCode()))) {
                if ((ServiceTypeEnum.NOS.getValue().equals(order.getServType())) &&
                        (StringUtils.isNotEmpty(order.getScheduleId())) &&
                        (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(recordVo.getStatus()))) {
                    recordVo.setIsPassNum("1");
                } else {
                    recordVo.setIsPassNum("2");
                }
            } else {
                recordVo.setIsPassNum("2");
            }


        }
        if (recordVo.getMedicalOpinion() != null) {
            recordVo.setMedicalNumber(1);
        }
        log.info("admissionMapper.queryCountdowm,{}", JSON.toJSONString(recordVo));

        MedicineAdviceDto medicineAdviceDto = new MedicineAdviceDto();
        medicineAdviceDto.setAdmissionId(xId);
        medicineAdviceDto.setOrderId(recordVo.getOrderId());
        //查询开药的医嘱数量
        String url = projProperties.getMedicineAdvice();
        BaseResponse response = null;
        // If the medicine-advice call fails, response stays null, the error is logged and the
        // medicine number is left unset.
        try {
            String request = HttpKit.jsonPost(url, JSON.toJSONString(medicineAdviceDto));
            response = JSONObject.toJavaObject(JSONObject.parseObject(request), BaseResponse.class);
            log.info("response:{}" + JSON.toJSONString(response));
        } catch (Exception e) {
            log.error("调用药品医嘱接口失败" + e.getMessage());
        }
        if (response != null) {
            Object data = response.getData();
            // Expects the remote data to be a number in text form; a null or non-numeric value throws
            // here.
            recordVo.setMedicineNumber(Integer.valueOf(data.toString()));
        }


        OrderIdAndDealSeqRes orderIdAndDealSeqRes = admissionMapper.selectDealSeqByAdmId(xId);
        if (orderIdAndDealSeqRes == null) {
            return result.error("根据就诊id查询的订单为空，就诊id为:{}" + xId);
        }
        //查询申诉记录
        BaseResponse<AppealEntity> appealByServLogId = doctorAppealCilent.getAppealByServLogId(orderIdAndDealSeqRes.getDealSeq());
        AppealEntity data1 = appealByServLogId.getData();
        if (data1 != null) {
            recordVo.setAppealNumber(1);
        }
        OrderEntity orderEntity = getOrderById(recordVo.getOrderId());
        recordVo.setDealSeq(orderEntity.getDealSeq());

        // recordVo was already checked for null at the top and has been used since, so this branch
        // is never taken.
        if (recordVo == null) {
            return result.error( "信息查询失败");
        }
        recordVo.setPatientImageUrl("");
        recordVo.setPatientInfo(GetpatientInfo(orderEntity.getPatientId()));

        List<MedicalRecordVo> medicalRecord = new ArrayList<>();
        // Keep-order admissions read the old record by admission id and take the diagnosis and
        // chief complaint from the first row. An empty result throws IndexOutOfBoundsException.
        if (Objects.nonNull(order.getKeepOrder())) { //保供接单时查询旧病历信息
            medicalRecord = admissionMapper.queryMedicalRecordByAdmId(xId);
            log.info("medicalRecord查询出参bg：" + medicalRecord);
            recordVo.setBgDiagnose(medicalRecord.get(0).getTagName());
            recordVo.setBgMainSuit(medicalRecord.get(0).getDescription());

        } else {
            //查询病例列表
            log.info("medicalRecord查询入参：" + recordVo.getDoctorId() + "-" + orderEntity.getHospitalId() + "-" + recordVo.getPatientId());
            medicalRecord = admissionMapper.queryMedicalRecord(recordVo.getDoctorId(), orderEntity.getHospitalId(), recordVo.getPatientId(), recordVo.getServType(),orderEntity.getDoctorType());
            log.info("medicalRecord查询出参：" + medicalRecord);
        }

        recordVo.setMedicalRecord(medicalRecord);
        for (MedicalRecordVo req : medicalRecord) {
            CommentReviews review = new CommentReviews();
            req.setStatusDesc(AdmissionStatusEnum.getDesc(req.getStatus()));
            req.setComment(review);
            req.setName(req.getTagName());
        }

        //根据orderEntity中的organId、deptId、doctorId、serviceCode查询医生业务设置
        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfigEntity(orderEntity);
        if (null == inquiryServiceConfigEntity) {
            return result.error("未查询到该医生业务设置信息!");
        }
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        Date date = getExpiredTime(orderEntity, inquiryServiceConfigEntity);

        recordVo.setExpiredTime(date);

        Date now = new Date();
        recordVo.setNowTime(now);

        Integer admStatus = recordVo.getStatus();

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(recordVo.getDoctorId());
        BaseResponse<PersonnelInfo> res = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        if (null != res && res.isSuccess()) {
            recordVo.setDoctorName(res.getData().getDoctorName());
            recordVo.setDoctorPortrait(res.getData().getPortrait());
        }


        boolean canAccept = true;
        boolean canEndAdm = true;
        boolean canRefuse = true;
        boolean canTalk = true;
        boolean canAppeal = false;
        boolean canReview = false;
        //入院记录状态-问诊中/（已完成申请退款/（已完成）超时自动退款）状态按键可点击
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus) || AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admStatus) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admStatus)) {
            //马上服务订单没有约号
            if (null == orderEntity.getScheduleDate()) {
                canReview = true;
            }
            canAppeal = true;
        }
        //仅待接诊/问诊中 按键可点击
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admStatus) && !AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(recordVo.getStatus())) {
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
        /*增加处方单与发送处方单*/
        admInfoAction.setCanDrug(true);
        admInfoAction.setCanPrescribe(true);
        recordVo.setAdmAction(admInfoAction);


        recordVo.setServType(recordVo.getServType());


        // 主治医生是否是团队接诊
        getDoctorTeam(reqVo, recordVo);


        // 转诊
        if (getRefrerralDoctor(reqVo, recordVo, inquiryServiceConfigEntity)) {
            return result.error("根据就诊id查询的订单为空，就诊id为:{}" + xId);
        }

        // Expects the expiry to be set by now; a null expiry from getExpiredTime makes this log
        // line throw.
        log.info("findByIdDetails接口，IM聊天界面返回的倒计时,{}", JSON.toJSONString(recordVo.getExpiredTime().getTime()));

        //查询问诊病历，判断病历详情是否存在
        PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(xId);
        if (null == entityVo) {
            log.info("病例详情查为空,查询为空");
            recordVo.setIsMedicalRecord(WhetherEnum.FORBID.getValue());
        } else {
            recordVo.setIsMedicalRecord(WhetherEnum.ALLOW.getValue());
            if (StringUtils.isNotEmpty(entityVo.getPrimaryDiagno())) {
                recordVo.setIcdName(entityVo.getPrimaryDiagno());
                // The primary diagnosis holds several names joined by ';'. Each is mapped to an
                // ICD code, and the codes are joined back with ';'. The result's order follows the
                // mapper, not necessarily the order of the names.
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
     * Orders sharing one dealSeq mean the consultation was referred. A single order marks it not
     * referred. More orders reset the countdown to admission creation plus orderTime minutes.
     * Returns true only when no order is found for the admission, which the caller turns into an
     * error response.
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
        queryWrapper.setEntity(
                entity
        );
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());
        // An empty list also takes the else branch, but that cannot happen because the order found
        // above shares its own dealSeq.
        if (list.size() == 1) {
            recordVo.setIsReferred(WhetherEnum.FORBID.getValue());
        } else {

            log.info("======转诊订单的倒计时======");
            AdmissionEntity admissionEntity = admissionMapper.findById(reqVo.getAdmissionId());
            log.info("转诊的AdmissionId:{}", reqVo.getAdmissionId());
            log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
            int addMinutes = inquiryServiceConfigEntity.getOrderTime();
            Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
            log.info("转诊的倒计时date:{}", date.getTime());
            recordVo.setExpiredTime(date);

            recordVo.setIsReferred(WhetherEnum.ALLOW.getValue());
        }
        return false;
    }

    /**
     * Picks the countdown end time. For a keep-order order it uses the admission end time. When
     * the config has an order time, a scheduled order uses the schedule date plus its end time,
     * and others use payment time plus orderTime minutes. Example: payment at 10:00 with orderTime
     * 30 gives 10:30. With no order time it uses payment time plus one day.
     */
    private Date getExpiredTime(OrderEntity orderEntity, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(orderEntity.getXId());
        admWrapper.setEntity(admissionEntity);
        // selectOne throws if more than one admission matches the order id, and admission is used
        // unchecked later, so exactly one admission per order is expected.
        AdmissionEntity admission = admissionMapper.selectOne(admWrapper);
        if (Objects.nonNull(orderEntity.getKeepOrder())) {
            log.info("保供过期时间");
            Date date = admission.getEndTime();
            return date;
        } else if (null != inquiryServiceConfigEntity.getOrderTime()) {
            log.info("orderEntity:{}", JSON.toJSONString(orderEntity));
            int addMinutes = inquiryServiceConfigEntity.getOrderTime();
            //待接诊和已驳回没有支付时间,用户最近一次修改问诊表的时间
            Date paymentTime = null;
            // Orders still waiting for acceptance or rejected have no payment time, so the
            // admission's last update time stands in as the starting point.
            if (Objects.isNull(orderEntity.getPaymentTime())) {
                paymentTime = admission.getXUpdateTime();
            }else {
                paymentTime = orderEntity.getPaymentTime();
            }
            Date date = null;
            if (StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
                //预约挂号订单 过期时间为排班结束时间
                String newDateTimeStr = DateUtils.dateToSimpleString(orderEntity.getScheduleDate()) + " " + orderEntity.getScheduleEndTime() + ":00";
                date = DateUtils.stringToDate(newDateTimeStr, "yyyy-MM-dd HH:mm:ss");
            } else {
                date = DateUtils.dateAddMinutes(paymentTime, addMinutes);
            }

            log.info("date:{}" + date);
            return date;
        }
        // This path assumes a payment time exists; an unpaid order with no configured order time
        // throws a NullPointerException in the next log line.
        log.info("orderEntity.getPaymentTime():{}" + orderEntity.getPaymentTime());
        log.info("orderEntity.getPaymentTime().getTime():{}" + orderEntity.getPaymentTime().getTime());
        Date date = DateUtils.getDateAfter(orderEntity.getPaymentTime(), 1);
        log.info("date:{}" + date);
        log.info("date.getTime:{}" + date.getTime());
        return date;
    }

    private void getDoctorTeam(QueryByAdmissionIdDTO reqVo, PatientMedicalRecordDetailsVo recordVo) {
        String doctor = reqVo.getDoctorId();
        List<GetPersonTeamResVo> getPersonTeamResVoList = personTeam(reqVo.getAccessToken(), doctor);
        log.info("getPersonTeamResVoList:{}" + getPersonTeamResVoList);
        List<Long> teamIds = new ArrayList<>();
        if (CollectionUtils.isEmpty(getPersonTeamResVoList)) {
            recordVo.setIsTeam(WhetherEnum.FORBID.getValue());
            recordVo.setTeamId(teamIds);
        } else {
            for (GetPersonTeamResVo getPersonTeamResVo : getPersonTeamResVoList) {
                List<GetPersonTeamDetialResVo> getPersonTeamDetialResVoList = getPersonTeamResVo.getTeamList();
                log.info("getPersonTeamDetialResVoList：" + getPersonTeamDetialResVoList.toString());
                //团队Id去重
                getPersonTeamDetialResVoList = getPersonTeamDetialResVoList.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(GetPersonTeamDetialResVo::getTeamId))), ArrayList::new));
                log.info("getPersonTeamDetialResVoList：" + getPersonTeamDetialResVoList.toString());
                for (GetPersonTeamDetialResVo getPersonTeamDetialResVo : getPersonTeamDetialResVoList) {
                    Long teamId = getPersonTeamDetialResVo.getTeamId();
                    teamIds.add(teamId);
                }
            }
            log.info("teamIds：" + teamIds.toString());
            recordVo.setIsTeam(WhetherEnum.ALLOW.getValue());
            recordVo.setTeamId(teamIds);
        }
    }


    /**
     * Returns an empty list when the remote response has no data, but returns null when the call
     * or parsing throws. getDoctorTeam treats both as "not a team" through
     * CollectionUtils.isEmpty.
     */
    public List<GetPersonTeamResVo> personTeam(String accessToken, String doctor) {
        // The doctor id must be numeric; Long.parseLong throws NumberFormatException otherwise,
        // before the try block, so the exception reaches the caller.
        Long doctorId = Long.parseLong(doctor);
        String url = projProperties.getPersonTeam();
        String departmentUrl = url + "?accessToken=" + accessToken + "&doctorId=" + doctorId;
        log.info("departmentUrl :{}", JSON.toJSONString(departmentUrl));
        try {
            String s = HttpKit.get(departmentUrl);
            log.info("s{}", JSON.toJSONString(s));
            BaseResponse response = JSONObject.parseObject(s, BaseResponse.class);
            log.info("response: {}", JSON.toJSONString(response));
            if (null == response.getData()) {
                return new ArrayList<>();
            } else {
                List<GetPersonTeamResVo> getPersonTeamResVoList = JSON.parseArray(JSON.toJSONString(response.getData()), GetPersonTeamResVo.class);
                log.info("getPersonTeamResVoList:{}" + getPersonTeamResVoList.toString());
                return getPersonTeamResVoList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description 根据 patientId 查询：就诊人信息
     * @Param [patientId]
     * @Return PatientInfoRes
     */
    private PatientInfoRes GetpatientInfo(String patientId) {

        PatientEntity patientEntity = patientMapper.findOneByPatientId(patientId);

        PatientInfoRes patientInfo = new PatientInfoRes();
        patientInfo.setPatientId(patientEntity.getXId());
        patientInfo.setIdcard(patientEntity.getIdcard());
        patientInfo.setPatientName(patientEntity.getPatientName());
        patientInfo.setPortrait(patientEntity.getPortrait());
        patientInfo.setCardNo(patientEntity.getCardNo());
        patientInfo.setIdcard(patientEntity.getIdcard());
        patientInfo.setCredTypeCode(patientEntity.getCredTypeCode());
        // The text "unbind" marks a patient not linked to a user account, so it is reported as no
        // user id.
        patientInfo.setPatientUserId(null != patientEntity.getUserId() && !UNBIND.equals(patientEntity.getUserId()) ? patientEntity.getUserId() : null);
        // Age and gender come from the id card number, not stored fields. A parsing failure for
        // gender is logged and leaves gender unset.
        Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
        patientInfo.setAge(age);
        patientInfo.setTelphone(patientEntity.getTelphone());

        try {
            String genderStr = IDCardUtil.getGender(patientEntity.getIdcard());
            if (null != genderStr) {
                Integer gender = GenderEnum.FEMALE.getDesc().equals(genderStr) ? GenderEnum.FEMALE.getValue() : GenderEnum.MALE.getValue();
                patientInfo.setGender(gender);
            }
        } catch (Exception e) {
            logger.error("身份证号获取患者性别失败，身份证号码={}", patientEntity.getIdcard(), e);
        }
        return patientInfo;
    }

    /**
     * 根据患者id获取患者病历档案列表
     *
     * @param dto
     * @return
     */
    @Override
    public ResultData<List<PatientMedicalRecordVo>> findPatientMedicalRecord(FindPatientMedicalRecordDTO dto) {
        List<PatientMedicalRecordVo> patientMedicalRecordVos = null;
        //判断 dto 是否为空
        if (Optional.ofNullable(dto).isPresent()) {
            List<PatientMedicalRecordEntity> entities = patientMedicalRecordMapper.findByPatientIdAllPatientMedicalRecord(dto.getPatientId(), dto.getServType());
            //判断读出来的这个实体类对象是否为空
            if (Optional.ofNullable(entities).isPresent()) {
                patientMedicalRecordVos = entities
                        .stream()
                        .map(e -> new PatientMedicalRecordVo(e.getXId(), e.getTags(), e.getXCreateTime(),e.getDoctorName(),e.getDeptName()))
                        .collect(Collectors.toList());
                return new ResultData().success(patientMedicalRecordVos);
            }
        }
        return new ResultData().error("查询失败或没有病历信息");
    }

    /**
     * 根据就诊id获取就诊人问诊记录  || 单条主动问诊详情
     *
     * @param reqVo
     * @return
     */
    @Override
    public ResultData<QueryAdmissionVo> findAdmission(QueryByAdmissionIdDTO reqVo) {

        ResultData<QueryAdmissionVo> result = new ResultData();
        //订单状态
        OrderEntity orderEntity = orderMapper.findByAdmId(reqVo.getAdmissionId());
        if (null == orderEntity)
            return result.error("查询订单信息失败！");
        CommentReviews review = new CommentReviews();
        QueryAdmissionVo recordVo = new QueryAdmissionVo();
        String xId = reqVo.getAdmissionId();
        PatientMedicalRecordDetailsVo countdownVo = admissionMapper.queryCountdowm(xId);

        if (countdownVo == null) {
            return result.error("信息查询失败");
        }
        log.info("admissionMapper.queryCountdowm," + countdownVo.toString());

        //排班相关信息
        if (countdownVo.getScheduleDate() != null) {
            recordVo.setScheduleDate(countdownVo.getScheduleDate());
            recordVo.setScheduleRange(countdownVo.getScheduleRange());
            recordVo.setScheduleTimeStart(DateUtils.dateToString(countdownVo.getScheduleDate(), "yyyy-MM-dd") + " " + countdownVo.getScheduleStartTime() + ":00");
            recordVo.setScheduleTimeEnd(DateUtils.dateToString(countdownVo.getScheduleDate(), "yyyy-MM-dd") + " " + countdownVo.getScheduleEndTime() + ":00");
        }
        recordVo.setPatientId(countdownVo.getPatientId());
        recordVo.setOrganId(countdownVo.getOrganId());
        recordVo.setDoctorId(countdownVo.getDoctorId());
        recordVo.setDeptId(countdownVo.getDeptId());
        recordVo.setOrderId(countdownVo.getOrderId());
        recordVo.setUserId(countdownVo.getUserId());
        recordVo.setPauseTime(countdownVo.getPauseTime() == null ? 0L : countdownVo.getPauseTime().longValue());
        recordVo.setStartTime(null != countdownVo.getStartTime() ? new Date(countdownVo.getStartTime().getTime()) : null);

        recordVo.setEndTime(countdownVo.getEndTime());
        recordVo.setPatientName(countdownVo.getPatientName());
        recordVo.setOrganCode(countdownVo.getOrganCode());
        recordVo.setCurrentNum(countdownVo.getCurrentNum());
        recordVo.setTotalNum(countdownVo.getTotalNum());

        recordVo.setPayAmount(countdownVo.getPayAmount());

        recordVo.setFundType(orderEntity.getFundType());

        if (countdownVo.getOrderStatus().equals(OrderStatusEnum.CANCEL.getValue())) {
            recordVo.setVStatus(OrderStatusEnum.CANCEL.getValue());
            recordVo.setVStatusDesc(OrderStatusEnum.CANCEL.getDesc());

        } else if (countdownVo.getOrderStatus().equals(OrderStatusEnum.EXPIRED.getValue())) {
            recordVo.setVStatus(AdmissionStatusEnum.EXPIRED.getValue());
            recordVo.setVStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
        } else {
            //查询评价状态
            QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
            EvaluationEntity evaluationEntity = new EvaluationEntity();
            evaluationEntity.setAdmId(countdownVo.getAdmId());
            //0-已隐藏  1-已展示
            evaluationEntity.setDisplay(new Integer(1).byteValue());
            evaluationWrapper.setEntity(evaluationEntity);
            EvaluationEntity one = evaluationMapper.selectOne(evaluationWrapper);
            if (null != one) {
                log.info("one{}", JSON.toJSONString(one));
                recordVo.setVStatus(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()));
            } else {
                recordVo.setVStatus(countdownVo.getStatus());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(countdownVo.getStatus()));
            }
            //审核通过后的申请退款扭转为退款状态
            if (Objects.equals(countdownVo.getStatus(), AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
                recordVo.setVStatus(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
                recordVo.setVStatusDesc(AdmissionStatusEnum.getDesc(countdownVo.getStatus()));
            }
        }

        Date now = new Date();
        recordVo.setNowTime(now);

        InquiryServiceConfigEntity inquiryServiceConfigEntity = getInquiryServiceConfigEntity(orderEntity);
        if (null == inquiryServiceConfigEntity) {
            return result.error("未查询到该医生业务设置信息!");
        }
        log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
        // 医生接诊时间
        recordVo.setReceptionTime(countdownVo.getDoctorReception());

        // 获取医生服务限制时间
        recordVo.setDoctorServeTime(inquiryServiceConfigEntity.getServTime());

        // For organ 2291, scheduled NOS orders that are waiting, expired, closed by the doctor or
        // retired use the order's last update time as the expiry instead of a computed deadline.
        if (StringUtils.isNotEmpty(orderEntity.getScheduleId()) &&
                "2291".equals(orderEntity.getOrganId()) &&
                ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) &&
                (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(countdownVo.getStatus()) ||
                        AdmissionStatusEnum.EXPIRED.getValue().equals(countdownVo.getStatus()) ||
                        AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(countdownVo.getStatus()) ||
                        AdmissionStatusEnum.RETIRED.getValue().equals(countdownVo.getStatus())
                )) {
            recordVo.setExpiredTime(orderEntity.getXUpdateTime());
        } else {
            Date date = getExpiredTime(orderEntity, inquiryServiceConfigEntity);

            // Scheduled NOS orders expire at the end of the scheduled day, 23:59:59, overriding
            // the value getExpiredTime returned.
            if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) && null != orderEntity.getScheduleDate()) {
                String newDateTimeStr = DateUtils.dateToSimpleString(orderEntity.getScheduleDate()) + " 23:59:59";
                log.info("newDateTimeStr" + newDateTimeStr);
                date = DateUtils.stringToDate(newDateTimeStr, "yyyy-MM-dd HH:mm:ss");
            }
            recordVo.setExpiredTime(date);
        }

        // 转诊
        if (getRefrerralPatient(reqVo, recordVo, inquiryServiceConfigEntity)) {
            return result.error("查询订单失败!");
        }

        log.info("findAdmission接口ExpiredTime倒计时,{}", recordVo.getExpiredTime().getTime());

        // 获取患者信息
        PatientInfoRes patientInfo = GetpatientInfo(countdownVo.getPatientId());

        recordVo.setPatientAge(patientInfo.getAge());
        recordVo.setPatientGender(patientInfo.getGender());

        //就诊人端查询病例列表
        log.info("患者端查询病例列表入参：" + countdownVo.getDoctorId() + "-" + countdownVo.getOrganId() + "-" + countdownVo.getPatientId());
        List<MedicalRecordVo> medicalRecord = admissionMapper.queryMedicalRecordPatient(countdownVo.getDoctorId(), countdownVo.getOrganId(), countdownVo.getPatientId(), countdownVo.getServType(), orderEntity.getDoctorType());
        log.info("患者端查询病例列表出参：" + JSON.toJSONString(medicalRecord));
        for (MedicalRecordVo req : medicalRecord) {
            req.setComment(review);
            req.setName(req.getTagName());

            // Refund applied and refund refused are both shown to the patient as retired, and a
            // reception timeout is shown as expired.
            if (req.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) || req.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue())) {
                req.setStatusDesc(AdmissionStatusEnum.RETIRED.getDesc());
            } else if (req.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue())) {
                req.setStatusDesc(AdmissionStatusEnum.EXPIRED.getDesc());
            } else {
                req.setStatusDesc(AdmissionStatusEnum.getDesc(req.getStatus()));
            }
        }
        recordVo.setMedicalRecord(medicalRecord);
        recordVo.setDocType(countdownVo.getDocType());
        recordVo.setServType(countdownVo.getServType());

        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(countdownVo.getDoctorId());
        BaseResponse<PersonnelInfo> doctorInfo = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        if (doctorInfo == null || !doctorInfo.isSuccess()) {
            return result.error("医生姓名获取失败");
        }
        PersonnelInfo infoVo = doctorInfo.getData();
        recordVo.setDoctorName(infoVo.getDoctorName());
        recordVo.setPortrait(infoVo.getPortrait());
        //医生头衔
        recordVo.setDoctorTitle(infoVo.getTitle());

        // 获取所在科室
        recordVo.setDeptName(orderEntity.getDeptName());
        // 获取所在医院
        recordVo.setOrganName(orderEntity.getHospitalName());
        recordVo.setMedicalRecordId(orderEntity.getMedicalRecordId());
        //团队诊返回im账号
        if (DoctorTypeEnum.TEAM.getValue().equals(orderEntity.getDoctorType())) {
            // Team consultations list every team doctor on the admission, each with its IM account
            // looked up under the doctor-side account type.
            List<TeamDoctorInfoEntity> teamDoctorInfoEntityList = teamDoctorInfoMapper.selectList(new QueryWrapper<TeamDoctorInfoEntity>().lambda().eq(TeamDoctorInfoEntity::getAdmId, reqVo.getAdmissionId()));
            List<TeamImAccount> teamImAccounts = new ArrayList<>();
            if (!CollectionUtils.isEmpty(teamDoctorInfoEntityList)) {
                for (TeamDoctorInfoEntity teamDoctorInfoEntity : teamDoctorInfoEntityList) {
                    TeamImAccount teamImAccount = new TeamImAccount();
                    IMQueryTargetSdkAccountRspVO imAccountRes = imAccountService.queryImAccount(reqVo.getAdmissionId(), "EHOS_DOCTOR", teamDoctorInfoEntity.getDoctorId());
                    teamImAccount.setImAccount(imAccountRes.getSdkAccount());
                    teamImAccount.setDoctorName(teamDoctorInfoEntity.getDoctorName());
                    teamImAccount.setPortrait(teamDoctorInfoEntity.getPortrait());
                    teamImAccount.setTitle(teamDoctorInfoEntity.getTitle());
                    teamImAccounts.add(teamImAccount);
                }
            }
            recordVo.setTeamImAccount(teamImAccounts);
        }
        return result.success(recordVo);
    }

    /**
     * Same referral check as the doctor-side version, but it only overrides the expiry for
     * referred orders and sets no referred flag.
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
        queryWrapper.setEntity(
                entity
        );
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());
        if (list.size() > 1) {
            log.info("是转诊的订单");
            AdmissionEntity admissionEntity = admissionMapper.findById(reqVo.getAdmissionId());
            log.info("转诊的AdmId:{}", reqVo.getAdmissionId());
            log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
            int addMinutes = inquiryServiceConfigEntity.getOrderTime();
            Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
            log.info("转诊的倒计时date:{}", date.getTime());

            recordVo.setExpiredTime(date);
        }
        return false;
    }

    /**
     * Looks up the doctor's service config. Only NOS orders filter by department, and the service
     * code is set only for NOS and HOS; other service types match on doctor and organ alone.
     * "limit 1" lets multiple matching rows return the first instead of throwing.
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(OrderEntity orderEntity) {
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(orderEntity.getDoctorId());
        // String.valueOf turns a null organ id into the text "null", which would then be used as a
        // filter value.
        wrapperEntity.setOrganId(String.valueOf(orderEntity.getOrganId()));
        if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setDeptId(orderEntity.getDeptId());
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(orderEntity.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        QueryWrapper queryWrapper1 = new QueryWrapper();
        queryWrapper1.setEntity(wrapperEntity);
        queryWrapper1.last("limit 1");
        return baseService.getOne(queryWrapper1);
    }

    /**
     * Builds a fresh view holding only the referral flag and, for referred orders, the recomputed
     * expiry. An order lookup miss returns an empty view.
     */
    private QueryAdmissionVo getReferral(QueryByAdmissionIdDTO reqVo, InquiryServiceConfigEntity inquiryServiceConfigEntity) {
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
        queryWrapper.setEntity(
                entity
        );
        List<OrderEntity> list = orderMapper.selectList(queryWrapper);
        log.info("list:{}" + list.toString());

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
     * Description: 根据查询时间参数获取患者最近的问诊记录
     * Param:
     * return:
     */
    @Override
    public ResultData<List<QueryRecordsByTimeRes>> queryRecentRecords(QueryRecordsByTimeReq param) {
        ResultData<List<QueryRecordsByTimeRes>> result = new ResultData();

        //1.根据admissionId获取咨询记录
        AdmissionEntity admission = admissionMapper.findById(param.getAdmissionId());
        if (admission == null) {
            return result.error("找不到此条咨询记录-admissionId:" + param.getAdmissionId());
        }
        //2.根据咨询记录，完善入参
        perfectParams(param, admission);
        //3.查询
        List<QueryRecordsByTimeRes> records = patientMedicalRecordMapper.queryRecordsByTime(param);
        //4.返回
        for (QueryRecordsByTimeRes record : records) {
            record.setStatusDesc(AdmissionStatusEnum.getDesc(record.getStatus()));
            record.setRecordName(record.getTags());
        }
        return result.success(records);
    }

    /**
     * Overwrites the caller's organ, patient, time range and statuses with values from the
     * admission. The result covers the last three days with no end time, limited to
     * in-consultation and the two finished statuses.
     */
    private void perfectParams(QueryRecordsByTimeReq param, AdmissionEntity admission) {
        param.setOrganId(admission.getOrganId());
        param.setPatientId(admission.getPatientId());
        param.setEndTime(null);
        Date threeAgo = DateUtils.getDateBefore(new Date(), 3);
        String simpleString = DateUtils.dateToSimpleString(threeAgo);
        param.setStartTime(simpleString);
        List<Integer> statusList = new ArrayList<>();
        statusList.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        statusList.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        param.setStatusList(statusList);
    }

    /**
     * Description: 根据病历id查询病历详情
     * Param:
     * return:
     */
    @Override
    public ResultData<QueryPatientMedicalRecordDetailsVO> queryRecordDetails(QueryPatientMedicalRecordDetailsDTO param) {
        ResultData<QueryPatientMedicalRecordDetailsVO> result = new ResultData();
        //1.查询病历实体
        PatientMedicalRecordEntity patientMedicalRecordEntity = patientMedicalRecordMapper.findById(param.getRecordId());
        if (patientMedicalRecordEntity == null) {
            return result.error("信息查询失败");
        }
        //拷贝属性
        QueryPatientMedicalRecordDetailsVO data = new QueryPatientMedicalRecordDetailsVO();
        BeanUtils.copyProperties(patientMedicalRecordEntity, data);
        //查询病历图片
        data.setMedicalPictureList(patientMedicalPictureMapper.queryRecordPictures(param.getRecordId()));
        data.setLastDeptName(patientMedicalRecordEntity.getDeptName());
        data.setLastDoctorName(patientMedicalRecordEntity.getDoctorName());
        return result.success(data);
    }

    @Override
    public BaseResponse<GetDoctorWebImPatientMedicalDetailVoRes> getDoctorWebImPatientMedicalDetail(GetDoctorWebImPatientMedicalDetailVoReq getDoctorWebImPatientMedicalDetailVoReq) {
        GetDoctorWebImPatientMedicalDetailVoRes getDoctorWebImPatientMedicalDetailVoRes = new GetDoctorWebImPatientMedicalDetailVoRes();
        //根据就诊id获取就诊记录
        AdmissionEntity admissionEntity = admissionMapper.findById(getDoctorWebImPatientMedicalDetailVoReq.getAdmId());
        log.info("根据id获取的问诊记录为" + admissionEntity);
        if (null == admissionEntity) {
            return BaseResponse.error("获取的问诊记录为空，传入的参数为" + getDoctorWebImPatientMedicalDetailVoReq.getAdmId());
        }
        //根据就诊记录中的病历id获取病历
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(admissionEntity.getMedicalRecordId());
        if (Objects.nonNull(patientDynamicMedicalEntityVo)) {
            log.info("根据病历id查询病历记录为：" + patientDynamicMedicalEntityVo.toString());
            List<MedicalSortVo> listBaseResponse = internetHospitalDetailInfoService.getMedicalUserFills(patientDynamicMedicalEntityVo.getServType(),
                    patientDynamicMedicalEntityVo.getMedicalDetail(), patientDynamicMedicalEntityVo.getHospitalId(),patientDynamicMedicalEntityVo.getDeptId());
            if(CollectionUtils.isEmpty(listBaseResponse)){
                return BaseResponse.error("病例解析错误");
            }
            getDoctorWebImPatientMedicalDetailVoRes.setMedicalUserFills(listBaseResponse);
        }


        //获取患者姓名
        PatientEntity patientEntity = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
        getDoctorWebImPatientMedicalDetailVoRes.setPatientName(patientEntity.getPatientName());

        OrderEntity orderEntity  = orderMapper.findByAdmId(admissionEntity.getXId());
        log.info("==========获取的订单记录为：========="+orderEntity);
        if(null == orderEntity){
            return BaseResponse.success(getDoctorWebImPatientMedicalDetailVoRes);
        }
        //设置预约日期，不为空则是预约单
        if(null != orderEntity.getScheduleDate()){
            getDoctorWebImPatientMedicalDetailVoRes.setScheduleDate(DateUtils.dateToSimpleString(orderEntity.getScheduleDate()));
        }
        return  BaseResponse.success(getDoctorWebImPatientMedicalDetailVoRes);
    }

    /**
     * Returns null when no order has this id. The detail method dereferences the result right
     * away, so a missing order throws there.
     */
    private OrderEntity getOrderById(String id) {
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


    @Override
    public BaseResponse<List<PatientEntity>> getPatientInfo(PatientEntity pojo) {
        // Deduplicates patients by id card through a TreeSet keyed on getIdcard; of patients
        // sharing an id card only the first kept survives. A null id card makes the comparator
        // throw.
        ArrayList<PatientEntity> collect = patientMapper.select(pojo)
                .stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(PatientEntity::getIdcard))), ArrayList::new));
        return BaseResponse.success(collect);
    }

    @Override
    public BaseResponse<String> getMedicalWord(String id) {
        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(id);

        // Assumes the medical record, its admission and that admission's order all exist; a
        // missing one throws a NullPointerException here rather than returning an error.
        String admId = patientDynamicMedicalEntityVo.getAdmId();
        AdmissionEntity admissionEntity = admissionMapper.selectById(admId);
        OrderEntity orderEntity = orderMapper.selectById(admissionEntity.getOrderId());
        // A stored hisDocCode is reused as the PDF address, so the PDF is generated only once per
        // order. It is written back to the order only after generation, so a null result from
        // medicalToWord is also stored.
        if(StringUtils.isNotBlank(orderEntity.getHisDocCode())){
            return BaseResponse.success(orderEntity.getHisDocCode());
        }
        HisDeptAndDocCodeVo hisDeptAndDocCode = new HisDeptAndDocCodeVo();
        hisDeptAndDocCode.setDoctorName(orderEntity.getDoctorName());

        PatientEntity patient = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        //生成病历pdf文件并上传
        String url = medicalToWord(patientDynamicMedicalEntityVo, hisDeptAndDocCode, patient);
        orderEntity.setHisDocCode(url);
        orderMapper.updateById(orderEntity);

        return BaseResponse.success(url);
    }

    /**
     * Downloads the HTML template from object storage, fills it from the medical detail JSON with
     * FreeMarker, renders it to PDF and uploads the file. Returns the view URL, or null on any
     * failure.
     */
    public String medicalToWord(PatientDynamicMedicalEntityVo vo, HisDeptAndDocCodeVo hisDeptAndDocCode, PatientEntity patient) {

        log.info("病历上传开始");
        try {
            Configuration configuration = new Configuration(Configuration.VERSION_2_3_25);
            StringTemplateLoader stringLoader = new StringTemplateLoader();
            String templateContent = "";
            byte[] downloadLocal = OSSClientUtil.downloadLocal("webStatic/wechat-applets/sdfsyy/sdy-fz-caseTemplate-new15.html");
            templateContent = new String(downloadLocal, StandardCharsets.UTF_8);
            stringLoader.putTemplate("patienitMedical", templateContent);
            configuration.setTemplateLoader(stringLoader);
            Template template = configuration.getTemplate("patienitMedical");
            ObjectMapper mapper = new ObjectMapper();
            JsonNode node = mapper.readTree(vo.getMedicalDetail());
            log.info("病历上传开始{}", JSON.toJSONString(node));
            Map<String, String> placeholders = new HashMap<>();
            // JsonNode.toString() keeps the JSON quotes around text values, so each value has its
            // quote characters stripped. Any quote inside the text is removed too. patientName,
            // clinicDepartment, patientSex, patientAge, clinicDate and mainSuit are read without a
            // null check, so a medical detail missing any of them throws and the method returns
            // null.
            placeholders.put("patientName", node.get("patientName").toString().replace("\"", ""));
            placeholders.put("clinicDepartment", node.get("clinicDepartment").toString().replace("\"", "")); // 就诊科室
            placeholders.put("patientSex", node.get("patientSex").toString().replace("\"", ""));
            placeholders.put("patientAge", node.get("patientAge").toString().replace("\"", "") + "岁");
            placeholders.put("clinicDate", DateUtils.getDateStr(node.get("clinicDate").toString().replace("\"", "")));
            placeholders.put("cardNo", patient.getCardNo());
            placeholders.put("doctorSign", hisDeptAndDocCode.getDoctorName());
            placeholders.put("mainSuit", node.get("mainSuit").toString().replace("\"", "")); // 主诉
            // Optional fields fall back to an empty string, except physical and auxiliary exam,
            // which fall back to "无" so the printed record shows an explicit value.
            placeholders.put("presentHistory", (null == node.get("presentHistory")) ? "" : node.get("presentHistory").toString().replace("\"", "")); // 现病史
            placeholders.put("pasttHistory", (null == node.get("pasttHistory")) ? "" : node.get("pasttHistory").toString().replace("\"", "")); //既往史
            placeholders.put("physicalExam", (null == node.get("physicalExam")) ? "无" : node.get("physicalExam").toString().replace("\"", "")); // 体格检查
            // Auxiliary exam text swaps '>' and '<' for words because the filled template is
            // parsed as XHTML by the renderer, and a bare angle bracket would break layout.
            placeholders.put("auxiliaryExam", (null == node.get("auxiliaryExam")) ? "无" : node.get("auxiliaryExam").toString().replace("\"", "").replace(">", "大于").replace("<", "小于"));
            placeholders.put("primaryDiagno", (null == node.get("primaryDiagno")) ? "" : node.get("primaryDiagno").toString().replace("\"", "")); // 初步诊断
            placeholders.put("handleOpinion", (null == node.get("handleOpinion")) ? "" : node.get("handleOpinion").toString().replace("\"", "")); // 处置意见

            placeholders.replaceAll((k, v) -> HtmlUtils.htmlEscape(v, "UTF-8"));
            StringWriter fileWriter = new StringWriter();
            template.process(placeholders, fileWriter);
            String doc = fileWriter.toString();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ITextRenderer renderer = new ITextRenderer();
            // The user agent callback and the base64 image factory let the renderer resolve
            // resources and inline base64 images referenced by the template.
            IMInformServiceImpl.ResourceLoaderUserAgent callback = new IMInformServiceImpl.ResourceLoaderUserAgent(renderer.getOutputDevice());
            SharedContext sharedContext = renderer.getSharedContext();
            sharedContext.setReplacedElementFactory(
                    new B64ImgReplacedElementFactory());
            sharedContext.setUserAgentCallback(callback);
            callback.setSharedContext(sharedContext);
            renderer.setScaleToFit(true);
            //(字体文件路径,编码,是否嵌入)
            renderer.getFontResolver().addFont("template/SimSun.ttc", "Identity-H", false);
            renderer.setDocumentFromString(doc);
            renderer.layout();
            renderer.createPDF(os, false);
            renderer.finishPDF();
            // The admission id names the uploaded file, so a second render for the same admission
            // writes to the same object name, "medical" + admId + ".pdf".
            String rodom = vo.getAdmId();

            //获取输入流
            ByteArrayInputStream instream = new ByteArrayInputStream(os.toByteArray());
            //上传文件
            OSSClientUtil.uploadFile2OSS(instream, "medical" + rodom + ".pdf");
            // Forms the public view address of the PDF just uploaded; the object name must match
            // the one passed to uploadFile2OSS above, both built from the admission id.
            String ossPath = OSSClientUtil.getViewUrl("cdn2019.oss-cn-beijing.aliyuncs.com/", "medical" + rodom + ".pdf");


            return ossPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    @Transactional
    public BaseResponse<String> updateCase(InsertPatientMedicalRecordDTO vo) {

        PatientMedicalRecordEntity patientMedicalRecord = buildNewPatientMedicalRecord(vo);
        log.info("更新病例入参{}", JSON.toJSONString(patientMedicalRecord));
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
        patientMedicalRecord.setXUpdateTime(new Date());
        patientMedicalRecord.setXVersion(0L);
        patientMedicalRecord.setServType(Integer.valueOf(vo.getServType()));
        //传入数据表主键
        patientMedicalRecord.setXId(vo.getMedicalId());
        patientMedicalRecord.setDoctorName(vo.getDoctorName());
        patientMedicalRecord.setDeptName(vo.getDeptName());
        log.info("更新病例构建完后的入参{}", JSON.toJSONString(patientMedicalRecord));
        Integer result = patientMedicalRecordMapper.updatePatientMedicalRecord(patientMedicalRecord);
        //构建返回对象
        if (result > 0) {
            List<String> urls = vo.getMedicalPictureList();
            if (Optional.ofNullable(urls).isPresent() && !urls.isEmpty()) {
                //批量保存图片链接
                if (!pictureService.updatePatientMedicalPicture(urls, patientMedicalRecord.getXId())) {
                    log.info("批量更新病历图片链接失败");
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return BaseResponse.error("批量更新病历图片链接失败");
                }
            }
        }

        //查询病例就诊详情
        AdmissionEntity admissionEntity = admissionMapper.findByMedicalRecordId(vo.getMedicalId());
        //并重新推送病例卡片
        log.info("更新完病例重新推送病例卡片入参{}", JSON.toJSONString(admissionEntity));
        imInformService.rePushCaseCards(admissionEntity.getXId());
        //发送复诊两条自动回复消息
        LambdaQueryWrapper<AutoReplyMessagesEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(AutoReplyMessagesEntity::getSortOrder, 1, 2);
        queryWrapper.orderByAsc(AutoReplyMessagesEntity::getSortOrder);
        queryWrapper.last("limit 2");
        List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(queryWrapper);
        autoReplyMessagesEntities.forEach(entity -> {
            imInformService.bmAutoSendIm(admissionEntity.getXId(), entity.getMessage(), admissionEntity.getDoctorName());
        });
        //更新消息已发送消息次数二条和是否复诊是
        AdmissionEntity upDateAdmission = new AdmissionEntity();
        upDateAdmission.setXId(admissionEntity.getXId());
        upDateAdmission.setMsgTimes(2);
        upDateAdmission.setIsContinue(true);
        admissionMapper.update(upDateAdmission);
        return BaseResponse.success("更新成功");
    }

    /**
     * 确定复诊患者
     */
    @Override
    public BaseResponse<String> patientConfirmsCase(com.tormeria.onlineoutpatient.core.vo.PatientConfirmsCaseVo vo) {
        AdmissionEntity admission = admissionMapper.findById(vo.getAdmId());
        if (admission == null) {
            throw new RuntimeException("未找到就诊信息");
        }
        Integer updated = patientMedicalRecordMapper.updateCanEditByMedicalId(2, admission.getMedicalRecordId());
        if (updated > 0) {
            //发送复诊两条自动回复消息
            LambdaQueryWrapper<AutoReplyMessagesEntity> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.in(AutoReplyMessagesEntity::getSortOrder, 1, 2);
            queryWrapper.orderByAsc(AutoReplyMessagesEntity::getSortOrder);
            queryWrapper.last("limit 2");
            List<AutoReplyMessagesEntity> autoReplyMessagesEntities = autoReplyMessagesMapper.selectList(queryWrapper);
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
}
