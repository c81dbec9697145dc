package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;
import com.tormeria.sysinfocloudcommon.vo.medical.InsertTagsRecordVo;
import java.math.BigDecimal;
import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Handles the consultation end reminder and the "consult now" entry. The entry reuses an unpaid
 * order, returns an open admission, or creates a new order.
 */
@Service
public class AdmissionServiceImpl implements AdmissionService {

    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private OrderService orderService;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private RabbitTemplate rabbitTemplate;


    /**
     * 在问诊结束前3分钟推送
     **/
    @Override
    public void inquiryEndPrePush(String admId) {
        // Reminder flow: act only while the admission is in consultation. Push exactly at three
        // minutes before the end, or reschedule through the queue if it is still earlier.
        log.info("问诊结束前3分钟调用入参,{}", admId);
        //获取就诊记录
        AdmissionEntity admissionInfo = admissionMapper.findById(admId);
        //问诊结束前3分钟接口调用
        if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admissionInfo.getStatus())) {
            log.info("==就诊状态符合问诊中==");
            Date nowDate = new Date();
            // i is the DateUtils seconds count from now to the admission end time; the checks
            // below treat 180 as the three-minute mark.
            int i = DateUtils.secondsBetween(nowDate, admissionInfo.getEndTime());
            boolean b = admissionInfo.getExtendTimes() == 0 || admissionInfo.getExtendTimes() == 1;
            // The push fires only when the gap is exactly 180 seconds and the admission has been
            // extended zero or one times. A gap below 180 sends nothing and queues nothing.
            if (i == 180 && b) {
                log.info("接诊的时间差刚好==3，执行推送");
                //IM消息
                imInformService.inquiryEndPre(admId);
                //App推送
                umAppPushService.inquiryEndPreAppPush(admId);
            }
            // This is the delay still to wait before the three-minute mark. For example, an end
            // time 300 seconds away gives 300 - 180 = 120.
            Integer differentTime = i - 180;
            boolean b1 = admissionInfo.getExtendTimes() ==0 || admissionInfo.getExtendTimes() ==1;
            if (i > 180 && b1) {
                //放到执行消息队列中
                log.info("时间差大于3，放到执行消息队列中");
                // Any gap above 180 is handed to the queue with that remaining delay. This method
                // is then expected to be called again near the mark, so a repeat call that lands
                // exactly on 180 sends the push.
                OrderSender.sendInquiryEndPreNo(rabbitTemplate, admId, differentTime);

            }
        }
    }

    @Override
    public BaseResponse<ImmediateConsultationVo> immediateConsultation(ImmediateConsultationDTO immediateConsultationDTO) {
        //医生服务是否可购买
        //判断逻辑：按医生、机构及服务类型查询服务配置，有则可以购买
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(immediateConsultationDTO.getDoctorId());
        wrapperEntity.setOrganId(immediateConsultationDTO.getOrganId());
        // For service types other than HOS and NOS, no service code is set. The config is then
        // matched on doctor and organ only.
        if (ServiceTypeEnum.HOS.getValue().equals(immediateConsultationDTO.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.NOS.getValue().equals(immediateConsultationDTO.getServType())) {
            // NOS requires deptId to be a numeric string. Null or non-numeric text throws
            // NumberFormatException.
            wrapperEntity.setDeptId(Long.parseLong(immediateConsultationDTO.getDeptId()));
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        log.info("wrapperEntity:{}" + JSON.toJSONString(wrapperEntity));
        queryWrapper.setEntity(wrapperEntity);
        // Only the first matching config is used, and its price becomes the pay price below.
        queryWrapper.last("limit 1");
        //找不到服务配置返回错误
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        // Without any config row, the doctor's service cannot be bought and nothing further is
        // read or written.
        if (null == inquiryServiceConfigEntity) {
            return BaseResponse.error("医生服务不可购买");
        }
        log.info("inquiryServiceConfigEntity:{}"+inquiryServiceConfigEntity.toString());
        //订单信息
        OrderEntity order = getOrderByDocIdAndHospIdAndPatientId(immediateConsultationDTO.getDoctorId(),
                immediateConsultationDTO.getHospitalId(),
                immediateConsultationDTO.getPatientId(),
                immediateConsultationDTO.getServType());
        //没有订单数据
        if (order == null) {
            return createOrder(immediateConsultationDTO);
        }

        log.info("查询的订单：{}", order.toString());
        // An unpaid order is reused. Its payment details are returned instead of creating a second
        // order for the same doctor, hospital, patient and service type.
        if (OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            log.info("处理未支付订单：{}", order.toString());
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            vo.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
            vo.setDealSeq(order.getDealSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setOrderSeq(order.getOrderSeq());
            vo.setXCreateTime(order.getXCreateTime());
            vo.setPayAmount(order.getPayAmount());
            vo.setOrderId(order.getXId());
            //排班详情
            vo.setScheduleRange(order.getScheduleRange());
            if (null != order.getScheduleDate()) {
                vo.setScheduleDate(DateUtils.dateToString(order.getScheduleDate(), "yyyy-MM-dd"));
                vo.setScheduleStartTime(order.getScheduleStartTime());
                vo.setScheduleEndTime(order.getScheduleEndTime());
            }
            vo.setPayPrice(inquiryServiceConfigEntity.getPrice());
            vo.setHospitalName(immediateConsultationDTO.getHospitalName());
            vo.setDeptName(immediateConsultationDTO.getDeptName());
            vo.setDocName(immediateConsultationDTO.getDoctorName());
            //自付费用默认取支付金额
            BigDecimal bigDecimal = order.getPayAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
            vo.setOwnCost(bigDecimal.toString());

            //更新订单病例id
            OrderEntity orderE = new OrderEntity();
            orderE.setXId(order.getXId());
            orderE.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
            orderMapper.updateById(orderE);
            //更新该订单关联就诊记录病例id
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getXId());
            if (null != admissionEntity) {
                AdmissionEntity adm = new AdmissionEntity();
                adm.setXId(admissionEntity.getXId());
                adm.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
                admissionMapper.update(adm);
            }
            InquiryMchCodeEntity entity = getHisUrl(order.getHospitalId(),order.getAppCode());
            //通过订单信息患者id 查询患者信息
            PatientEntity patientEntity = patientMapper.selectById(order.getPatientId());
            //HIS预结算
            if (order.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != patientEntity && null != entity
                    && StringUtils.isNotEmpty(entity.getHisUrl())
                    && "HYT".equals(entity.getAppCode())) {
                BaseResponse<PreSettlementResVo> preSettlement = getPreSettlement(patientEntity,
                        order,
                        immediateConsultationDTO.getHospFlag().toString());
                // On failure the error is returned, but the record id updates above have already
                // been written.
                if (!preSettlement.isSuccess()) {
                    return BaseResponse.error("预结算调用失败");
                }
                vo.setPayCost(preSettlement.getData().getPayCost());
                vo.setTotCost(preSettlement.getData().getTotCost());
                vo.setPubCost(preSettlement.getData().getPubCost());
                vo.setOwnCost(preSettlement.getData().getOwnCost());
                //更新订单信息
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setXId(order.getXId());
                orderEntity.setHospFlag(immediateConsultationDTO.getHospFlag());
                orderEntity.setPayCost(preSettlement.getData().getPayCost());
                orderEntity.setPubCost(preSettlement.getData().getPubCost());
                orderEntity.setOwnCost(preSettlement.getData().getOwnCost());
                orderEntity.setTotCost(preSettlement.getData().getTotCost());
                // Fund type is copied from the patient only for NOS orders whose app code is
                // "HYT".
                if (immediateConsultationDTO.getServType().equals(ServiceTypeEnum.NOS.getValue())
                        && "HYT".equals(order.getAppCode())) {
                    orderEntity.setFundType(patientEntity.getFundType());
                }
                orderMapper.updateById(orderEntity);
            }
            vo.setPrice(order.getPrice());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        }



        // From here on the order exists and is not unpaid, so the decision rests on its admission.
        AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(), order.getXId());
        log.info("下单查询到就诊记录:" + JSON.toJSONString(admission));
        // A non-unpaid order with no admission gets a new order.
        if (admission == null) {
            return createOrder(immediateConsultationDTO);
        }
        // 该医生在该医院有比较新且未结束的（待就诊、待接诊、问诊中）的就诊订单
        boolean isWaitAdmission = AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
        boolean inConsult = AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
        boolean toBeReceive = AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
        // Only a wait-admission, to-be-received or in-consultation admission is reported back with
        // its id. Any other status falls through to creating a new order.
        if (inConsult || toBeReceive || isWaitAdmission) {
            // 就诊id
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            vo.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
            vo.setAdmId(admission.getXId());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        }

        // The admission has ended or has some other status, so a new order is placed.
        return createOrder(immediateConsultationDTO);
    }

    private BaseResponse<PreSettlementResVo> getPreSettlement(PatientEntity patientEntity, OrderEntity orderEntity, String hospFlag) {
        // The order must have a deptId, because toString is called on it. A missing HIS dept and
        // doctor mapping stops pre-settlement with an error.
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderEntity.getDeptId().toString(), orderEntity.getDoctorId());
        if (null == hisDeptAndDocCode) {
            return BaseResponse.error("医生服务调用出错");
        }
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        //患者信息
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());
        // Gender must be non-null, because toString is called on it.
        patientInfoVo.setSex(patientEntity.getGender().toString());
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        patientInfoVo.setName(patientEntity.getPatientName());
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        patientInfoVo.setIdCard(patientEntity.getIdcard());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();
        //机器号
        transModelVo.setMachineNO("byhl");
        //交易号
        transModelVo.setTransNO("");
        //银行的交易号
        transModelVo.setBankTransNO("");
        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        //科室编码
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        //医生编码
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        //级别
        preSettlementReqVo.setRegLeve("15");
        //级别名称
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        //挂号类型
        preSettlementReqVo.setRegType("0");
        //费别
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        //院区编码
        preSettlementReqVo.setHospFlag(hospFlag);
        //卡号
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        // The mark type is filled from the patient fund type, the same value as the fund type
        // above.
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        //午别
        preSettlementReqVo.setNoonID("0");
        //订单ID
        preSettlementReqVo.setOrderID("");
        //排班ID
        preSettlementReqVo.setSchemaID("");
        // 科室名称
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        //医生名称
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        log.info("挂号预结算入参:" + preSettlementReqVo.toString());
        // The HIS result is wrapped as success whatever it contains. The caller reads its data
        // fields directly.
        PreSettlementResVo preSettlementResVo = hisTemplateService.preSettlement(preSettlementReqVo);
        return BaseResponse.success(preSettlementResVo);
    }

    private BaseResponse<ImmediateConsultationVo> createOrder(ImmediateConsultationDTO immediateConsultationDTO) {
        OrderCreateDTO orderCreateDTO = new OrderCreateDTO();
        // Properties are copied by matching names and types. Fields the DTO has that
        // OrderCreateDTO lacks are dropped.
        BeanUtils.copyProperties(immediateConsultationDTO, orderCreateDTO);
        BaseResponse<OrderCreateResponseDTO> createOrderResult = orderService.createOrder(orderCreateDTO);
        // Only a successful creation records the tag usage. On failure the order service message
        // is passed back unchanged.
        if (createOrderResult.isSuccess()) {
            OrderCreateResponseDTO orderCreateResponseDTO = createOrderResult.getData();
            ImmediateConsultationVo vo = new ImmediateConsultationVo();
            BeanUtils.copyProperties(orderCreateResponseDTO, vo);
            vo.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
            insertTagsRecord(immediateConsultationDTO);
            return BaseResponse.success(vo);
        } else {
            return BaseResponse.error(createOrderResult.getMsg());
        }
    }

    /**
     * Called on every successful path of immediateConsultation, so each reuse or creation records
     * one tag usage for the medical record.
     */
    private void insertTagsRecord(ImmediateConsultationDTO immediateConsultationDTO) {
        InsertTagsRecordVo insertTagsRecordVo = new InsertTagsRecordVo();
        insertTagsRecordVo.setDeptId(immediateConsultationDTO.getDeptId());
        insertTagsRecordVo.setHospitalId(immediateConsultationDTO.getHospitalId());
        insertTagsRecordVo.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
        insertTagsRecordVo.setServType(immediateConsultationDTO.getServType());
        String response = internetHospitalDetailInfoService.insertTagsRecord(insertTagsRecordVo);
        // An empty response from the tag service just skips the success log. No error is raised
        // and the caller's result is unaffected.
        if (StringUtils.isEmpty(response)) {
            return;
        }
        log.info("下单病例使用记录新增成功");
    }

    private OrderEntity getOrderByDocIdAndHospIdAndPatientId(String doctorId, String hospitalId, String patientId,
                                                             Integer servType) {
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setDoctorId(doctorId);
        orderEntity.setHospitalId(hospitalId);
        orderEntity.setPatientId(patientId);
        orderEntity.setServType(servType);
        QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>(orderEntity);
        // Orders in status -1 or 6 are never returned, so an order in either status counts as no
        // order and a fresh one is created.
        queryWrapperOrderEntity.notIn("status", new Object[]{-1, 6});
        queryWrapperOrderEntity.last("limit 1");
        // last() appends its text to the very end of the SQL, so "limit 1" still follows the order
        // by. The newest remaining order is the one returned.
        queryWrapperOrderEntity.orderByDesc("x_create_time");
        return baseInquiryOrderService.getOne(queryWrapperOrderEntity);
    }

    /**
     * The admission is matched on organ id set to the hospital id, plus the order id.
     */
    private AdmissionEntity getAdmissionByHospitalIdAndOrderId(String hospitalId, String orderId) {
        QueryWrapper<AdmissionEntity> queryWrapperAdmissionEntity = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrganId(hospitalId);
        admissionEntity.setOrderId(orderId);
        queryWrapperAdmissionEntity.setEntity(admissionEntity);
        return baseInquiryAdmissionService.getOne(queryWrapperAdmissionEntity);
    }
}
