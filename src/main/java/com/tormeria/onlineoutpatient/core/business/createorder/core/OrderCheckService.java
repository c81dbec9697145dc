/*
 * Decides whether a patient's consultation request reuses an existing order or gets a new one, and
 * builds the order, pay bill and admission (visit) records for paid, zero-price,
 * classic-prescription and virtual-consultation flows. orderCheck first runs a remote check of the
 * doctor's service and loads the patient's newest matching order. It then returns that unpaid
 * order, or points the client to an active admission, or falls through to createOrder. createOrder
 * checks capacity through doctorUseCheck and inserts the order, then hands a zero price to
 * zeroOrderCreate, or else writes a pay bill and admission and starts a payment countdown.
 * orderingRecipe and virtualConsultOrdering each build an already-paid zero-price order, an
 * admission and an IM session in one pass.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.ServiceCheckReqVo;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.AppointmentRegistrationReqVo;
import com.tormeria.his.pojo.vo.fz.QueryDocReqVo;
import com.tormeria.his.pojo.vo.fz.body.AppointmentRegistrationRes;
import com.tormeria.his.pojo.vo.fz.body.QueryDocRes;
import com.tormeria.onlineoutpatient.common.bo.patient.PatientCheckRequestBo;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.dto.patient.FindOneByPatientIdDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.CardTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ChannelCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ImmediateConsultationVoTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.NetInquiryOrderMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PatientService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorWorkingServiceClient;
import com.tormeria.onlineoutpatient.core.service.client.MedicalCloudFeignClient;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryAdmissionServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryServiceConfigServiceImpl;
import com.tormeria.onlineoutpatient.core.service.manager.ManagerOrderService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.onlineoutpatient.core.utils.StringUtil;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.DrugOrderCartDto;
import com.tormeria.onlineoutpatient.core.vo.DrugRecordDto;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.yc.FromOutlineVO;
import com.tormeria.onlineoutpatient.core.vo.yc.MosClassicConfigRes;
import com.tormeria.onlineoutpatient.core.vo.yc.MosClassicPrescriptionVo;
import com.tormeria.onlineoutpatient.core.vo.yc.ObtainClassicPresReqDto;
import com.tormeria.onlineoutpatient.core.vo.yc.PatientDynamicMedicalReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo;
import com.tormeria.sysinfocloudcommon.vo.medical.InsertTagsRecordVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * A Spring singleton whose fields are only injected collaborators and constants, so every method
 * works on its arguments and on local entities.
 */
@Component
public class OrderCheckService {
    private static final Logger log = LoggerFactory.getLogger(OrderCheckService.class);

    /**
     * Used only by zeroOrderCreate, to turn the doctor's department id into the department code
     * sent with the HIS registration.
     */
    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    /**
     * Returns PersonnelInfo for a doctor id. Its emplCode is the doctor's HIS staff code, used in
     * HIS requests and in prescriptions.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    /**
     * Remote check of whether a doctor offers a given service code. orderCheck stops when the
     * response is not successful.
     */
    @Autowired
    private DoctorWorkingServiceClient doctorWorkingServiceClient;

    @Autowired
    private  BaseInquiryOrderServiceImpl baseInquiryOrderService;

    /**
     * Reads InquiryServiceConfigEntity rows, which hold price, service time, number limit and
     * daily limit, for the doctor service lookups in this class.
     */
    @Resource
    private BaseInquiryServiceConfigServiceImpl baseService;

    /**
     * Loads schedule slots, and decrements a slot's available count when a scheduled order is
     * created.
     */
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private AdmissionMapper admissionMapper;
    
    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;
    
    @Autowired
    private IMInformService imInformService;

    /**
     * Publishes an order message carrying the order id and app code after createOrder has stored
     * an order, on both the zero-price and the paid path.
     */
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;


    public static final String CODE="1";

    @Autowired
    private ManagerOrderService managerOrderService;

    @Autowired
    private CardServiceApi cardServiceApi;

    @Resource
    private MedicalCloudFeignClient medicalCloudFeignClient;


    @Autowired
    private NetInquiryOrderMapper netInquiryOrderMapper;


    @Autowired
    private PatientService patientService;
    
    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * Source of numeric ids. createOrder keeps the last eight digits of each id to end the deal
     * sequence.
     */
    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;

    /**
     * Fixed prefixes. createOrder joins ORGID first, then HOSPITALID, at the start of every deal
     * sequence it builds.
     */
    private static final String HOSPITALID = "29";
    private static final String ORGID = "00007";
    /**
     *  1. 医生咨询服务配置校验
     *  2. 查询患者最近一单订单判断是否存在
     *  3. 临时缓存病历使用记录
     *  4. 创建订单
     *
     * @param immediateConsultationDTO
     * @return
     */
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        //1.校验医生服务
        BaseResponse<Boolean> baseResponse = doctorServiceCheck(immediateConsultationDTO);
        // A failed remote check ends the request with a generic error before any order lookup or
        // write happens. The remote message is not passed on.
        if(!baseResponse.isSuccess()){
            return BaseResponse.error("医生服务查询失败");
        }
        //2.查找此用户最近的订单
        OrderEntity order = getRecentOrder(immediateConsultationDTO);
        // No order counts for this patient, doctor, hospital and service type, so a fresh one is
        // created. The tag record is written before createOrder runs, so it stays even if
        // createOrder rejects the request for capacity.
        if (order == null) {
            //临时缓存病历使用记录
            insertTagsRecord(immediateConsultationDTO);
            //创建订单
            return createOrder(immediateConsultationDTO);

        }
            log.info("患者最新的订单：{}",order.toString());
            // An unpaid order is handed back as it is, so the client can resume payment instead of
            // creating a duplicate. The TOPAY type tells the client which case it got.
            if(OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())){
                log.info("处理未支付订单：{}",order.toString());
                //此用户存在未支付订单，返回该订单信息
                ImmediateConsultationVo vo = new ImmediateConsultationVo();
                vo.setType(ImmediateConsultationVoTypeEnum.TOPAY.getValue());
                vo.setDealSeq(order.getDealSeq());
                vo.setMerchantSeq(order.getMerchantId());
                vo.setOrderSeq(order.getOrderSeq());
                vo.setXCreateTime(order.getXCreateTime());
                vo.setPayAmount(order.getPayAmount());
                vo.setOrderId(order.getXId());

                // Schedule fields are filled only for scheduled orders. The date is formatted as
                // yyyy-MM-dd, the same pattern createOrder uses to parse it.
                if (null !=order.getScheduleDate()){
                    vo.setScheduleDate(DateUtils.dateToString(order.getScheduleDate(),"yyyy-MM-dd"));
                    vo.setScheduleStartTime(order.getScheduleStartTime());
                    vo.setScheduleEndTime(order.getScheduleEndTime());
                }
                // The pay price comes from the doctor's current service config, while price is the
                // value stored on the order. The two can therefore differ if the config changed
                // after the order was placed.
                InquiryServiceConfigEntity doctorServiceDetail = getDoctorServiceDetail(immediateConsultationDTO);
                vo.setPayPrice(doctorServiceDetail.getPrice());
                vo.setHospitalName(immediateConsultationDTO.getHospitalName());
                vo.setDeptName(immediateConsultationDTO.getDeptName());
                vo.setDocName(immediateConsultationDTO.getDoctorName());
                vo.setPrice(order.getPrice());
                //更新订单病例id
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setXId(order.getXId());
                orderEntity.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
                orderMapper.updateById(orderEntity);
                //更新订单关联的就诊记录病例id
                AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(order.getXId());
                if (null != admissionEntity){
                    AdmissionEntity adm = new AdmissionEntity();
                    adm.setXId(admissionEntity.getXId());
                    adm.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
                    admissionMapper.update(adm);
                }
                //创建或更新缓存病历使用记录
                insertTagsRecord(immediateConsultationDTO);
                return BaseResponse.success(vo);
            }else{

                 // For any status other than TOPAY, the order's admission decides. It is matched
                 // by the order's hospital id and id. With no admission, a new order is created.
                 AdmissionEntity admission = getAdmissionByHospitalIdAndOrderId(order.getHospitalId(), order.getXId());
                 log.info("下单查询到就诊记录:" + JSON.toJSONString(admission));
                 if (admission == null) {
                     //创建或更新缓存病历使用记录
                     insertTagsRecord(immediateConsultationDTO);
                     return createOrder(immediateConsultationDTO);
                }
                // Three admission states count as still active. In any of them the client is sent
                // to the existing admission by admId and no order is made. Any other state lets
                // createOrder run.
                boolean isWaitAdmission =
                         AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admission.getStatus());
                 //就诊记录是否问诊中
                boolean inConsult =
                        AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(admission.getStatus());
                //就诊记录是否是待接诊
                boolean toBeReceive =
                         AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus());
                if(inConsult || toBeReceive || isWaitAdmission){
                       ImmediateConsultationVo vo = new ImmediateConsultationVo();
                       vo.setType(ImmediateConsultationVoTypeEnum.IN_CONSULTATION.getValue());
                       vo.setAdmId(admission.getXId());
                       //临时缓存病历使用记录
                    insertTagsRecord(immediateConsultationDTO);
                       return BaseResponse.success(vo);
                   }else {
                       //创建或更新缓存病历使用记录
                       insertTagsRecord(immediateConsultationDTO);
                       return createOrder(immediateConsultationDTO);
                   }
               }

    }

    /**
     * 按服务类型校验医生服务
     * @param immediateConsultationDTO
     * @return
     */
    private BaseResponse<Boolean> doctorServiceCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        // Choosing the service code: servType HOS or NOS picks its own code, then a non-empty
        // request serviceCode overrides either one with YHST. If none of these match, the empty
        // string is sent as the code.
        String serviceCode ="";

        if(ServiceTypeEnum.HOS.getValue().equals(immediateConsultationDTO.getServType())){

            serviceCode = ServiceTypeEnum.HOS.getCode();
        }
        if(ServiceTypeEnum.NOS.getValue().equals(immediateConsultationDTO.getServType())){

            serviceCode = ServiceTypeEnum.NOS.getCode();
        }
        if(!StringUtils.isEmpty(immediateConsultationDTO.getServiceCode())){
            serviceCode = ServiceTypeEnum.YHST.getCode();

        }
        ServiceCheckReqVo serviceCheckReqVo = new ServiceCheckReqVo();
        // Long.parseLong throws NumberFormatException for a null or non-numeric dept, doctor or
        // organ id, so all three must be numeric strings.
        serviceCheckReqVo.setDeptId(Long.parseLong(immediateConsultationDTO.getDeptId()));
        serviceCheckReqVo.setDoctorId(Long.parseLong(immediateConsultationDTO.getDoctorId()));
        serviceCheckReqVo.setOrganId(Long.parseLong(immediateConsultationDTO.getOrganId()));
        serviceCheckReqVo.setServiceCode(serviceCode);
        log.info("医生校验入参"+ JSON.toJSONString(serviceCheckReqVo));
        BaseResponse<Boolean> baseResponse=doctorWorkingServiceClient.checkDoctorServiceByCode(serviceCheckReqVo);
        return baseResponse;
    }

    /**
     * The order's hospital id is matched against the admission's organ id, the same pairing
     * createAdmissionEntity writes. Non-null fields of the probe entity become equality
     * conditions.
     */
    private AdmissionEntity getAdmissionByHospitalIdAndOrderId(String hospitalId, String orderId) {

        QueryWrapper<AdmissionEntity> queryWrapperAdmissionEntity = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrganId(hospitalId);
        admissionEntity.setOrderId(orderId);
        queryWrapperAdmissionEntity.setEntity(admissionEntity);
        log.info("就诊记录入参{}",JSON.toJSONString(admissionEntity));
        return  (AdmissionEntity) baseInquiryAdmissionService.getOne(queryWrapperAdmissionEntity);

    }

    /**
     * 查询订单
     * @param immediateConsultationDTO
     * @return
     */
    private OrderEntity getRecentOrder(ImmediateConsultationDTO immediateConsultationDTO) {

        // Doctor, hospital, patient and service type become equality conditions, and orders with
        // status -1 or 6 are left out. The text passed to last is appended to the end of the SQL,
        // so the limit applies after the ORDER BY on creation time even though it is added first.
        // The result is the newest matching order, or null.
        QueryWrapper<OrderEntity> queryWrapperOrderEntity = new QueryWrapper<>();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setDoctorId(immediateConsultationDTO.getDoctorId());
        orderEntity.setHospitalId(immediateConsultationDTO.getHospitalId());
        orderEntity.setPatientId(immediateConsultationDTO.getPatientId());
        orderEntity.setServType(immediateConsultationDTO.getServType());
        queryWrapperOrderEntity.setEntity(orderEntity);
        queryWrapperOrderEntity.notIn("status",-1,6);
        queryWrapperOrderEntity.last("limit 1");
        queryWrapperOrderEntity.orderByDesc("x_create_time");
        log.info("查订单入参{}",JSON.toJSONString(orderEntity));
        OrderEntity order =  baseInquiryOrderService.getOne(queryWrapperOrderEntity);
        if(null == order){
            return null;
        }
        return order;
    }

    /**
     * Builds the config lookup from doctor, organ and department. The service code follows
     * servType (NOS, HOS or BMMZ), and a non-empty request serviceCode overrides it with YHST. If
     * no case matches, the code stays null and adds no condition, so any config of that doctor and
     * department can match. Limit 1 keeps the result to one row.
     */
    private InquiryServiceConfigEntity getDoctorServiceDetail(ImmediateConsultationDTO immediateConsultationDTO) {
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(immediateConsultationDTO.getDoctorId());
        wrapperEntity.setOrganId(immediateConsultationDTO.getOrganId());
        // Long.parseLong throws for a null or non-numeric dept id, so this lookup, and with it
        // createOrder, fails on such a request.
        wrapperEntity.setDeptId(Long.parseLong(immediateConsultationDTO.getDeptId()));
        if(ServiceTypeEnum.NOS.getValue().equals(immediateConsultationDTO.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());

        }
        if(ServiceTypeEnum.HOS.getValue().equals(immediateConsultationDTO.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if(ServiceTypeEnum.BMMZ.getValue().equals(immediateConsultationDTO.getServType())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
        }
        if(!StringUtils.isEmpty(immediateConsultationDTO.getServiceCode())){
            wrapperEntity.setServiceCode(ServiceTypeEnum.YHST.getCode());
        }
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        log.info("获取医生信息入参{}",JSON.toJSONString(wrapperEntity));

        //得到数据库里的医生服务配置
        InquiryServiceConfigEntity inquiryServiceConfigEntity=baseService.getOne(queryWrapper);
        log.info("获取医生信息出参{}",JSON.toJSONString(inquiryServiceConfigEntity));
        return inquiryServiceConfigEntity;
    }

    /**
     * Long.valueOf throws for a non-numeric id. When no schedule row has that id, selectOne
     * returns null.
     */
    private ScheduleRecordEntity getScheduleById(String scheduleId) {
        QueryWrapper<ScheduleRecordEntity> objectQueryWrapper = new QueryWrapper<>();
        ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
        scheduleRecordEntity.setId(Long.valueOf(scheduleId));
        objectQueryWrapper.setEntity(scheduleRecordEntity);
        ScheduleRecordEntity scheduleRecord=scheduleRecordMapper.selectOne(objectQueryWrapper);
        log.info("排班信息{}",JSON.toJSONString(scheduleRecord));
        return scheduleRecord;
    }


    /**
     * Asks the internet-hospital service for the hospital's details using the configured URL.
     * Returns null when the hospital is not found, and createOrder treats that like a blank code.
     */
    private String getAppCode(String hospitalId) {
        InternetHospitalEntity internetHospitalEntity=internetHospitalDetailInfoService.getInternetHospitalInfo(hospitalId,projProperties.getInternetHospitalUrl());
        if(null==internetHospitalEntity){
            return null;
        }
        return internetHospitalEntity.getAppCode();
    }

    /**
     * 创建订单
     * @return
     */
    public BaseResponse<ImmediateConsultationVo>  createOrder(ImmediateConsultationDTO immediateConsultationDTO) {
        //1拿到医生咨询费用
        BaseResponse<InquiryServiceConfigEntity> inquiryServiceBaseResponse=doctorUseCheck(immediateConsultationDTO);
        // doctorUseCheck loads the price config and also enforces the daily or per-slot capacity.
        // A full doctor therefore stops the order here, before anything is written.
        if(!inquiryServiceBaseResponse.isSuccess()){
            return BaseResponse.error(inquiryServiceBaseResponse.getMsg());
        }
        //得到医生详情，医生绑定价格
        InquiryServiceConfigEntity serviceConfig=inquiryServiceBaseResponse.getData();
        BigDecimal doctorPrice=serviceConfig.getPrice();
        //得到医生咨询服务名称
        String serviceName= ServiceTypeEnum.getDesc(immediateConsultationDTO.getServType());

        //2下单
        OrderEntity orderEntity=new OrderEntity();
        ImmediateConsultationVo responseDTO=new ImmediateConsultationVo();
        responseDTO.setType(ImmediateConsultationVoTypeEnum.OK.getValue());
        //下单数据
        BeanUtils.copyProperties(immediateConsultationDTO, orderEntity);
        //下单：支付方式,服务时长,服务对列，版本号,订单id
        orderEntity.setPayMethod(ChannelCodeEnum.getValue(immediateConsultationDTO.getSmallProgramSource()));
        // Same-named properties of the request were just copied onto the order. These lines then
        // override pay method, service time, number limit, version and id with values from the
        // channel and the doctor's config.
        orderEntity.setServTime(serviceConfig.getServTime());
        orderEntity.setTotalNum(serviceConfig.getNumLimit());
        orderEntity.setXVersion(0L);
        //订单id
        String uuid=UUIDUtil.generateViewId();
        // The same uuid later keys the delay tasks and is handed to zeroOrderCreate, so it has to
        // stay the order's id.
        orderEntity.setXId(uuid);

        // A request app code wins. Otherwise the hospital's app code is looked up, and it is set
        // only when not blank. A blank lookup leaves the app code that was copied from the
        // request.
        if(org.apache.commons.lang.StringUtils.isBlank(immediateConsultationDTO.getAppCode())){
            String appCode = getAppCode(immediateConsultationDTO.getHospitalId());
            if (org.apache.commons.lang.StringUtils.isNotBlank(appCode)) {
                orderEntity.setAppCode(appCode);
            }
        }else{
            orderEntity.setAppCode(immediateConsultationDTO.getAppCode());
        }
        // The request carries the dept id as a String while the order stores a Long. Long.valueOf
        // throws for a non-numeric value.
        if(immediateConsultationDTO.getDeptId()!=null){
            orderEntity.setDeptId(Long.valueOf(immediateConsultationDTO.getDeptId()));
        }
        // The amount to pay is the doctor's configured price, whatever price the request copied
        // in.
        orderEntity.setPayAmount(doctorPrice);
        orderEntity.setIdCard(immediateConsultationDTO.getIdcard());

            //交易流水号：机构编码+医院编码+当前日期+雪花id后8位
            long sysId = snowflakeIdWorker.nextId();
            // The deal sequence is ORGID, then HOSPITALID, then the current date string, then the
            // last eight digits of the snowflake id. For example, id 1234567890123456789
            // contributes "23456789", giving "0000729" + date + "23456789".
            String sysIdSub = String.valueOf(sysId);
            String substring = sysIdSub.substring(sysIdSub.length() - 8);
            String currentDateSimpleNoSpeToString = DateUtils.getCurrentDateSimpleNoSpeToString();
            String outPatientId = ORGID.concat(HOSPITALID).concat(currentDateSimpleNoSpeToString).concat(substring);

        // The order sequence is a separate generated view id. On the paid path it becomes the pay
        // bill's outTradeNo, while the deal sequence becomes dealTradeNo.
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderEntity.setDealSeq(outPatientId);

        // Both schedule date and schedule id are needed to attach a slot. stringToDate returns
        // null on a bad date, and the slot's start and end times are copied onto the order and the
        // response.
        if(org.apache.commons.lang.StringUtils.isNotEmpty(immediateConsultationDTO.getScheduleDate())&&org.apache.commons.lang.StringUtils.isNotEmpty(immediateConsultationDTO.getScheduleId())){
            Date date = stringToDate(immediateConsultationDTO);
            //根据排班id，查询排班记录
            ScheduleRecordEntity scheduleById = getScheduleById(immediateConsultationDTO.getScheduleId());
            orderEntity.setScheduleStartTime(scheduleById.getStartTime());
            orderEntity.setScheduleEndTime(scheduleById.getEndTime());
            orderEntity.setScheduleDate(date);
            responseDTO.setScheduleStartTime(orderEntity.getScheduleStartTime());
            responseDTO.setScheduleEndTime(orderEntity.getScheduleEndTime());
            responseDTO.setScheduleDate(immediateConsultationDTO.getScheduleDate());
        }
                 //返回前端数据设置
                    responseDTO.setDealSeq(orderEntity.getDealSeq());
                    responseDTO.setOrderSeq(orderEntity.getOrderSeq());
                    responseDTO.setXCreateTime(orderEntity.getXCreateTime());
                    responseDTO.setServiceName(serviceName);
                    responseDTO.setPayAmount(orderEntity.getPayAmount());
                    responseDTO.setPayPrice(doctorPrice);
                    responseDTO.setHospitalName(orderEntity.getHospitalName());
                    responseDTO.setDeptName(orderEntity.getDeptName());
                    responseDTO.setDocName(orderEntity.getDoctorName());

            // The admission is built now so its id can go in the response. It is inserted later:
            // by zeroOrderCreate for a zero price, or after the pay bill on the paid path.
            AdmissionEntity admissionEntity=createAdmissionEntity(orderEntity,immediateConsultationDTO);
                    log.info("admissionEntity:{}",JSON.toJSONString(admissionEntity));
                    responseDTO.setAdmId(admissionEntity.getXId());

                    //设置是否是测试订单
                    Integer isTestOrder=getIsTestOrder(orderEntity);
                    // getIsTestOrder returns 1 or null, so an ordinary order stores no test flag.
                    orderEntity.setIsTestOrder(isTestOrder);
            //线上支付记录表
           ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
           // The bill id is generated before the order insert so the order can link to it. The
           // bill row itself is written only on the paid path.
           servicePayBillEntity.setId(UUIDUtil.getUUID());
           //非0元订单
           if(org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getTotCost()) || doctorPrice.compareTo(BigDecimal.ZERO) != 0){
               orderEntity.setBillPayId(servicePayBillEntity.getId());
           }

                    //下单表插入数据
                    log.info("新增订单入参:"+JSON.toJSONString(orderEntity));
                    // The order is inserted with no status set yet. Each path below sets the
                    // status and updates the same row by id.
                    orderMapper.insert(orderEntity);
                // Runs on the common fork-join pool after the insert, so the cart entries can
                // refer to an order id that already exists. The request returns without waiting,
                // and failures inside are not seen by the caller.
                if("YCRMYY".equals(orderEntity.getAppCode()) && orderEntity.getServType().intValue()==7){
                    log.info("YCRMYY，并且服务类型为7，需要添加药品到医药云购物车=====");

                    CompletableFuture.runAsync(()->{
                        //药品信息
                        PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo = internetHospitalDetailInfoService.getMedicalInfoById(orderEntity.getMedicalRecordId());
                        if(!ObjectUtils.isEmpty(patientDynamicMedicalEntityVo)){
                            String medicalDetail = patientDynamicMedicalEntityVo.getMedicalDetail();
                            // The medical detail is JSON text whose historyMedication field holds
                            // an array of drug records. A missing field gives a null list, which
                            // the presence check below skips.
                            JSONObject parseObject = JSONObject.parseObject(medicalDetail);
                            String historyMedicationInfo = parseObject.getString("historyMedication");
                            log.info("转换前药品信息===》{}", JSON.toJSONString(historyMedicationInfo));
                            List<DrugRecordDto> dtoList = JSONObject.parseArray(historyMedicationInfo, DrugRecordDto.class);
                            log.info("转换后药品信息===》{}",JSON.toJSONString(dtoList));
                            if(Optional.ofNullable(dtoList).isPresent() && !dtoList.isEmpty()){
                                dtoList.forEach(d -> {
                                    Integer type = d.getType();
                                    // The type becomes 4 or 2: type 4 stays 4 and every other
                                    // value becomes 2, so types [4, 1, 3] become [4, 2, 2]. Type 4
                                    // records take the quantity as dosage and clear the remark.
                                    // The others take the quantity as both dosage and single dose.
                                    d.setDrugType(type == 4 ?4: 2);
                                    d.setType(type == 4 ?4: 2);
                                    if(d.getType()==4){
                                        d.setDrugDosage(d.getDrugQuantity());
                                        d.setRemark("");
                                    }else{
                                        d.setDrugDosage(d.getDrugQuantity());
                                        d.setSingleDoes(d.getDrugQuantity());
                                    }
                                    // Each drug becomes its own cart entry, keyed by the order id
                                    // and app code.
                                    DrugOrderCartDto drugOrderCartDto = new DrugOrderCartDto();
                                    drugOrderCartDto.setOrderNumber(orderEntity.getXId());
                                    drugOrderCartDto.setAppCode(orderEntity.getAppCode());
                                    drugOrderCartDto.setDrugRecordDto(d);
                                    managerOrderService.saveDrugRecord(drugOrderCartDto);
                                });
                            }

                        }


                    });

                }


                    responseDTO.setOrderId(orderEntity.getXId());
             // 2.5 0元服务直接创建就诊记录
            if (org.apache.commons.lang.StringUtils.isEmpty(orderEntity.getTotCost()) && doctorPrice.compareTo(BigDecimal.ZERO) == 0) {
                log.info("0原订单新增");
                zeroOrderCreate(orderEntity, admissionEntity,immediateConsultationDTO, uuid, servicePayBillEntity);
                //阿里云发送下单消息
                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId(),orderEntity.getAppCode()));
                 return BaseResponse.success(responseDTO);
                   }
            //组装下单表数据
            servicePayBillEntity.setAppCode(orderEntity.getAppCode());
            // From here on, only orders with a non-zero price or a non-empty total cost remain,
            // and each gets a pay bill row.
            servicePayBillEntity.setCreateTime(new Date());
            servicePayBillEntity.setUpdateTime(new Date());
            //这里需要查询业务系统关系表 进行商户订单插入
            QueryWrapper queryWrapper = new QueryWrapper<ServiceMerchantConfigEntity>();
            // The merchant config is matched by app code, by the business system code derived from
            // servType, by hospital id, and by the pay method stored in applyName. Its merchantSeq
            // becomes the bill's applyCode.
            ServiceMerchantConfigEntity entity = new ServiceMerchantConfigEntity();
            entity.setAppCode(orderEntity.getAppCode());
            entity.setBizSysSeq(ServiceTypeEnum.getCode(orderEntity.getServType()));
            entity.setHospitalId(orderEntity.getHospitalId());
            entity.setApplyName(orderEntity.getPayMethod());
            queryWrapper.setEntity(entity);
            log.info("查询支付配置表入参:{}"+entity.toString());
            ServiceMerchantConfigEntity serviceMerchantConfigEntity = serviceMerchantConfigMapper.selectOne(queryWrapper);
            log.info("查询支付配置表出参serviceMerchantConfigEntity:{}"+serviceMerchantConfigEntity.toString());
            servicePayBillEntity.setApplyCode(serviceMerchantConfigEntity.getMerchantSeq());
            servicePayBillEntity.setDealAmount(doctorPrice);
            //商品信息 花费明细
            servicePayBillEntity.setGoodsInfo(projProperties.getProductInfo());
            servicePayBillEntity.setOrderAmount(doctorPrice);
            servicePayBillEntity.setOrganId(orderEntity.getOrganId());
            servicePayBillEntity.setPayChannel(orderEntity.getPayMethod());
            //应用服务编码（应用Code_医院代码_业务系统标识）
            String serviceCode = orderEntity.getAppCode()+"_"+ StringUtil.toFirstChar(orderEntity.getHospitalName())+"_"+ServiceTypeEnum.getCode(orderEntity.getServType());
            // The code is the app code, then StringUtil.toFirstChar of the hospital name, then the
            // servType code, joined by underscores, e.g. "APP" + "_" + "ab" + "_" + "C1".
            servicePayBillEntity.setServiceCode(serviceCode);
            // The bill starts in TOPAY, matching the order status set just after it.
            servicePayBillEntity.setStatus(PayBillStatusEnum.TOPAY.getValue());
            servicePayBillEntity.setOrganName(StringUtil.toFirstChar(orderEntity.getHospitalName()));
            servicePayBillEntity.setWorkServiceCode(ServiceTypeEnum.getCode(orderEntity.getServType()));
            servicePayBillEntity.setOutTradeNo(orderEntity.getOrderSeq());
            servicePayBillEntity.setDealTradeNo(orderEntity.getDealSeq());
            servicePayBillMapper.insert(servicePayBillEntity);
         //3.创建就诊记录
            //设置订单状态
            orderEntity.setStatus(OrderStatusEnum.TOPAY.getValue());
            // The order status is set only after the bill row exists, and the admission gets
            // status 0 before its insert.
            admissionEntity.setStatus(0);
            log.info("非0元订单新增创建订单参数：{}",JSON.toJSONString(orderEntity));
             //入库
            orderEntity.setXId(orderEntity.getXId());
            // Only "WX" keeps its value. Any other source, including null, is stored as "ZFB".
            String source = Objects.equals("WX", immediateConsultationDTO.getSmallProgramSource()) ? "WX" : "ZFB";
            orderMapper.updateSmallProgramSource(orderEntity.getXId(),source);
            // Writes the status and every field set since the first insert onto the same order
            // row. The admission is inserted only after this.
            baseInquiryOrderService.updateById(orderEntity);
            log.info("非0元新增创建就诊参数：" + admissionEntity.toString());
            admissionMapper.insertAdvisoryRecord(admissionEntity);
            //扣减预约次数
            if(org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getScheduleId())){
                // Only orders with a schedule id reduce the slot's count. doctorUseCheck has
                // already refused slots whose count was zero or less.
                ScheduleRecordEntity scheduleById = getScheduleById(orderEntity.getScheduleId());
                if(null != scheduleById){
                    scheduleRecordMapper.reduceAvailableCount(scheduleById.getId());
                }
            }

            //3.2 发送下单消息
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId(),orderEntity.getAppCode()));

            //4.开启支付倒计时
           OrderTaskVo orderTaskVo1=new OrderTaskVo();
            // The task is keyed by the order's uuid, and orderSender's delay handling decides when
            // it fires.
            orderTaskVo1.setType(1);
            orderTaskVo1.setId(uuid);
           orderSender.sendDelay(orderTaskVo1);
            //5.创建im会话
            payAsyncService.createImSession(orderEntity,admissionEntity);
            // On this path the IM session has just been created synchronously, unlike the zero
            // path, which creates it on the common pool.
            return BaseResponse.success(responseDTO);
    }

    /**
     * Marks an order as a test order when the doctor name exactly equals one entry of the
     * comma-separated list. Matching is case- and whitespace-sensitive, so a name that is only a
     * prefix of an entry does not match. Repeated entries just set the flag again. The result is 1
     * on a match and null otherwise.
     */
    private Integer getIsTestOrder(OrderEntity orderEntity) {
        Integer isTestOrder=null;
        String aa="示例医生01,示例医生02,示例医生03,示例医生04,示例医生05,示例医生06,示例医生07,示例医生08,示例医生09,示例医生10,示例医生11,示例医生12,示例医生13,示例医生14,示例医生15,示例医生16,示例医生17,示例医生18,示例医生19,示例医生20,示例医生21,示例医生22,示例医生23,示例医生24,示例医生25,示例医生26,示例医生27,示例医生28,示例医生29,示例医生30,示例医生31,示例医生32,示例医生33,示例医生34,示例医生35,示例医生36,示例医生17,示例医生37,示例医生38,示例医生39,示例医生26,示例医生40,示例医生21,示例医生41,示例医生22,示例医生16,示例医生17,示例医生27,示例医生42,示例医生43,示例医生36,示例医生44,示例医生45,示例医生25,示例医生46,示例医生47,示例医生48,示例医生49,示例医生50,示例医生51,示例医生52,示例医生53,示例医生54,示例医生55,示例医生56,示例医生57,示例医生20,示例医生58,测试,示例医生59,示例医生17,示例医生26,示例医生10,示例医生43,示例医生60,示例医生61,示例医生62,示例医生63,示例医生64,示例医生65,示例医生66,示例医生67,示例医生68,示例医生69,示例医生58,示例医生70,示例医生71,示例医生72,示例医生73,示例医生74,示例医生75,示例医生76,示例医生77,示例医生21,示例医生40,示例医生41,示例医生22,示例医生16,示例医生27,示例医生42,示例医生36,示例医生44,示例医生45,示例医生25,示例医生46,示例医生47,示例医生48,示例医生49,示例医生50,示例医生51,示例医生52,示例医生53,示例医生54,示例医生55,示例医生56,示例医生57,示例医生20,测试,示例医生78,CS示例医生26,CS示例医生40,CS示例医生21,CS示例医生41,CS示例医生22,CS示例医生16,CS示例医生17,CS示例医生27,CS示例医生42,CS示例医生43,CS示例医生36,CS示例医生44,CS示例医生45,CS示例医生25,CS示例医生46,CS示例医生47,CS示例医生48,CS示例医生49,CS示例医生50,CS示例医生51,CS示例医生52,CS示例医生53,CS示例医生54,CS示例医生55,CS示例医生56,CS示例医生57,CS示例医生20,CS示例医生58,CS测试,CS示例医生59,CS示例医生17,CS示例医生26,CS示例医生10,CS示例医生43,CS示例医生60,CS示例医生61,CS示例医生62,CS示例医生63,CS示例医生64,CS示例医生65,CS示例医生66,CS示例医生67,CS示例医生68,CS示例医生69,CS示例医生58,CS示例医生70,CS示例医生71,CS示例医生72,CS示例医生73,CS示例医生74,CS示例医生75,CS示例医生76,CS示例医生77,CS示例医生21,CS示例医生40,CS示例医生41,CS示例医生22,CS示例医生16,CS示例医生27,CS示例医生42,CS示例医生36,CS示例医生44,CS示例医生45,CS示例医生25,CS示例医生46,CS示例医生47,CS示例医生48,CS示例医生49,CS示例医生50,CS示例医生51,CS示例医生52,CS示例医生53,CS示例医生54,CS示例医生55,CS示例医生56,CS示例医生57,CS示例医生20,CS测试,CS示例医生78,示例医生229,ZS示例医生22,示例医生79,ZS示例医生26,测试医生,测试药师,demo测试,示例医生80,药师测试,ZS示例医生27,ZS示例医生16,示例医生81,示例医生82,zs示例医生22,运营测试医生,示例医生83";
        List<String>list= Arrays.asList(aa.split(","));
            for (String s : list) {
            if (s.equals(orderEntity.getDoctorName())){
                isTestOrder=1;
            }
        }

        return isTestOrder;
    }

    /**
     * 时间转换
     * @param immediateConsultationDTO
     * @return
     */
    private Date stringToDate(ImmediateConsultationDTO immediateConsultationDTO) {
        // Parses yyyy-MM-dd. On ParseException the stack trace is printed and null is returned, so
        // the caller gets a null schedule date rather than an exception.
        Date date = null;
        try {
            date = DateUtils.strToDate(immediateConsultationDTO.getScheduleDate(), "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 查询该医生是否在his系统配置
     * @param immediateConsultationDTO
     * @return
     */
    private BaseResponse<QueryDocRes> hisDoctorUseCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        // Service types 7 and 2 skip the HIS lookup and succeed with no body.
        if(immediateConsultationDTO.getServType() == 7 || immediateConsultationDTO.getServType() == 2){
            return BaseResponse.success();
        }
        try {

            FrontRequest<QueryDocReqVo> param = new FrontRequest<>();
            QueryDocReqVo queryDocReqVo = new QueryDocReqVo();
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(immediateConsultationDTO.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            if(null==personnelInfoBaseResponse||null==personnelInfoBaseResponse.getData()){
                return BaseResponse.error("该医生his医生工号缺失，请补全医生信息");
            }
            // HIS identifies the doctor by the staff code from PersonnelInfo, not by the
            // platform's doctor id.
            queryDocReqVo.setDoctorCode(personnelInfoBaseResponse.getData().getEmplCode());
            log.info("his医生code:"+ JSON.toJSONString(personnelInfoBaseResponse));
            queryDocReqVo.setConsulMethod("101");
            queryDocReqVo.setIsCostDetail("1");
            param.setBody(queryDocReqVo);
            log.info("hisdocparam:"+JSON.toJSONString(param));
            FrontResponse<QueryDocRes> frontResponse= new GateWayCommonUtil<QueryDocRes>().requestHis("/fzOutpatient/queryDoc",param,QueryDocRes.class);
            log.info("hisdocparamfrontResponse:"+JSON.toJSONString(frontResponse));
            // A response code of "0" is read as the doctor not being set up in HIS. Any exception
            // during the lookup becomes a generic error response.
            if(frontResponse.getCode().equals("0")){
                return BaseResponse.error("该医生未在his系统配置");
            }
            return BaseResponse.success(frontResponse.getBody());
        } catch (Exception e) {
            return BaseResponse.error("查询该医生是否在his系统配置异常");
        }
    }

    /**
     *检查医生详情信息
     * @param immediateConsultationDTO
     * @return
     */
    private BaseResponse<InquiryServiceConfigEntity> doctorUseCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        //查询医生详情
        InquiryServiceConfigEntity serviceConfig = getDoctorServiceDetail(immediateConsultationDTO);
        // With no service config there is no price or limit to apply, so the order is refused.
        if (serviceConfig == null) {
            return BaseResponse.error("医生信息获取失败");
        }
        // A request with neither schedule date nor schedule id is an immediate consultation, and
        // it is limited per day. Today's orders for this doctor, organ and service type are
        // counted against dailyLimit.
        if(org.apache.commons.lang.StringUtils.isEmpty(immediateConsultationDTO.getScheduleDate())&&org.apache.commons.lang.StringUtils.isEmpty(immediateConsultationDTO.getScheduleId())){
            String scheduleDate = DateUtils.dateToSimpleString(new Date());
            //查询医生当日问诊订单数量
            Integer orderCount = orderMapper.countDoctorTodayOrders(
                    immediateConsultationDTO.getDoctorId(),
                    immediateConsultationDTO.getOrganId(),
                    scheduleDate,
                    immediateConsultationDTO.getServType());
            // A daily limit of -1 turns the cap off. For example, limit 20 with 20 orders today
            // returns the error, while limit -1 passes with any count.
            if (orderCount >= serviceConfig.getDailyLimit() && -1 != serviceConfig.getDailyLimit()) {
                return BaseResponse.error("医生当日服务已达上限");
            }
        }else{
            // A schedule date without a schedule id is refused. With an id, the slot must have an
            // available count above zero, so a count of 0 or below refuses the order.
            if (org.apache.commons.lang.StringUtils.isEmpty(immediateConsultationDTO.getScheduleId())) {
                return BaseResponse.error("排班信息不能为空");
            }
            //只有预约出诊才进行判断，查询是否剩余预约次数
            ScheduleRecordEntity scheduleRecord=getScheduleById(immediateConsultationDTO.getScheduleId());

            if(scheduleRecord.getAvailableCount() <=0){
                return BaseResponse.error("医生当日服务已达上限");
            }

        }


        return BaseResponse.success(serviceConfig);

    }

    /**
     * 0元订单生成
     * @param orderEntity
     * @param admissionEntity
     * @param immediateConsultationDTO
     * @param uuid
     */
    private void zeroOrderCreate(OrderEntity orderEntity, AdmissionEntity admissionEntity, ImmediateConsultationDTO immediateConsultationDTO, String uuid, ServicePayBillEntity servicePayBillEntity) {
        //设置订单状态为已支付
        orderEntity.setPaymentTime(new Date());
        // A zero-price order is stored as paid, with the no-pay channel and a payment time of now.
        // This overwrites the pay method copied from the request.
        orderEntity.setPayMethod(ChannelCodeEnum.NOPAY.getValue());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        //入库
        orderEntity.setXId(orderEntity.getXId());
        log.info("0元新增order入参:"+orderEntity.toString());
        orderMapper.updateById(orderEntity);
        log.info("0元新增order成功出参:"+orderEntity.toString());
        String source = Objects.equals("WX", immediateConsultationDTO.getSmallProgramSource()) ? "WX" : "ZFB";
        orderMapper.updateSmallProgramSource(orderEntity.getXId(),source);
        // A scheduled order's admission waits for its slot and expires at the slot's end.
        // Otherwise the admission goes straight to awaiting reception, with an end time from
        // getDateAfter(now, 1) and the wait conversion time set to now.
        if(org.apache.commons.lang.StringUtils.isNotEmpty(orderEntity.getScheduleId())){
            log.info("排班0元新增");
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            Date scheduleDate = orderEntity.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderEntity.getScheduleEndTime();
            // Joins the date text, a space, the slot end time and ":00", so an end time of "17:30"
            // gives "<date> 17:30:00" for stringToFullDate.
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setEndTime(expirationDateTime);
        }else {
            log.info("非排班0元新增");
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }

        //调用his接口把0元的挂号信息存进his
        if(immediateConsultationDTO.getServType().equals(ServiceTypeEnum.NOS.getValue())&&!ServiceTypeEnum.NOS.getCode().equals(immediateConsultationDTO.getServiceCode())){
            FindOneByPatientIdDTO byPatientIdDTO = new FindOneByPatientIdDTO();
            byPatientIdDTO.setPatientId(admissionEntity.getPatientId());
            ResultData<PatientEntity> patientEntityResultData = patientService.findOneByPatientId(byPatientIdDTO);
            PatientEntity patientEntity = patientEntityResultData.getData();
            // Both codes start empty. If the doctor or department lookup fails, they are sent to
            // HIS as empty strings.
            String emplCode="";
            String deptCode="";
            //查询管理后台医生
            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            if(personnelInfoBaseResponse.isSuccess()&&null!=personnelInfoBaseResponse.getData()){
                emplCode=personnelInfoBaseResponse.getData().getEmplCode();
                BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                if(departmentDetail.isSuccess()&&null!=departmentDetail.getData()){
                    deptCode=departmentDetail.getData().getDeptCode();
                }
            }
            log.info("emplCode:{}",emplCode);
            log.info("deptCode:{}",deptCode);
            FrontRequest<AppointmentRegistrationReqVo> param = new FrontRequest<>();
            AppointmentRegistrationReqVo appointmentRegistrationReqVo = new AppointmentRegistrationReqVo();
            appointmentRegistrationReqVo.setConsultationMode("101");
            //科室code
            appointmentRegistrationReqVo.setDepartmentsCode(deptCode);
            //医生工号
            appointmentRegistrationReqVo.setDoctorCode(emplCode);
            appointmentRegistrationReqVo.setInvoicing("1");
            appointmentRegistrationReqVo.setIsSchedule("1");
            appointmentRegistrationReqVo.setMedicalInsCode("0");
            //his就诊记录
            appointmentRegistrationReqVo.setOrderNo(admissionEntity.getOrderId());
            //卡号
            appointmentRegistrationReqVo.setPatientId(patientEntity.getCardNo());
            appointmentRegistrationReqVo.setRegistrationType("0011");
            //预约日期
            if(null != admissionEntity.getScheduleDate()){
                appointmentRegistrationReqVo.setScheduleDate(DateUtils.dateToString(admissionEntity.getScheduleDate(),"yyyy-MM-dd HH:mm:ss"));
            }else {
                appointmentRegistrationReqVo.setScheduleDate(DateUtils.getCurrentDateToString());
            }

            // Payment and total are both zero because no money is taken on this path.
            appointmentRegistrationReqVo.setPaymentMoney(new BigDecimal(0));
            appointmentRegistrationReqVo.setTotalAmunt(new BigDecimal(0));
            param.setBody(appointmentRegistrationReqVo);
            FrontResponse<AppointmentRegistrationRes> frontResponse= new GateWayCommonUtil<AppointmentRegistrationRes>().requestHis("/fzOutpatient/doRegister",param,AppointmentRegistrationRes.class);
            //挂号失败退款
            if (frontResponse.getCode().equals("0")){
                RequestRefundVo requestRefundVo = new RequestRefundVo();
                requestRefundVo.setOrderId(orderEntity.getXId());
                payCallBackService.refundCalls(requestRefundVo);
                log.info("his挂号失败");
              }
            AppointmentRegistrationRes registrationRes = frontResponse.getBody();
            admissionEntity.setPatientNumber(registrationRes.getPatientNumber());
        }
        log.info("admissionEntity{}", JSON.toJSONString(admissionEntity));
        // The admission is inserted only after its status, end time and any HIS patient number
        // have been set.
        admissionMapper.insertAdvisoryRecord(admissionEntity);
        log.info("0元就诊记录新增成功");
        //预约时段的排班，扣减可预约次数并开启预约相关倒计时
        if(org.apache.commons.lang.StringUtils.isNotEmpty(immediateConsultationDTO.getScheduleDate())&&org.apache.commons.lang.StringUtils.isNotEmpty(immediateConsultationDTO.getScheduleId())){

            //查询对应的排班实体类
            ScheduleRecordEntity scheduleRecord=getScheduleById(immediateConsultationDTO.getScheduleId());
            // Scheduled appointments decrement the slot, then start delay tasks of types 3 and 4
            // keyed by the order id. Unscheduled orders start a single type 2 task.
            if(null != scheduleRecord){
                //扣减对应排班的可预约次数
                scheduleRecordMapper.reduceAvailableCount(scheduleRecord.getId());

            }

            //4.1、开启预约关单倒计时
            OrderTaskVo orderTaskVo3=new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(uuid);
            orderSender.sendDelay(orderTaskVo3);

            //4.2、开启预约就诊后就诊记录关闭倒计时
            OrderTaskVo orderTaskVo4=new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(uuid);
            orderSender.sendDelay(orderTaskVo4);
        }else{
            //5 开启非预约接诊超时就诊记录关闭任务
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(uuid);
            orderSender.sendDelay(orderTaskVo2);

        }
        //7、创建IM会话
        CompletableFuture<BaseResponse> createImSessionFuture = CompletableFuture.supplyAsync(() ->
                payAsyncService.createImSession(orderEntity, admissionEntity)
        );

        // The IM session is created on the common pool. The follow-up depends on whether the order
        // has a schedule date: unscheduled orders run payAsyncService.asyncTask, scheduled ones
        // send the appointment notice. Both run only when the session succeeds, and this method
        // returns without waiting for them.
        if(orderEntity.getScheduleDate()==null){
            createImSessionFuture.thenAccept(response -> {
                if (response.isSuccess()) {
                    // 执行 asyncTask
                    payAsyncService.asyncTask(orderEntity, admissionEntity);
                } else {
                    log.error("createImSession failed: {}", response.getMsg());
                }
            });
        }else{
            createImSessionFuture.thenAccept(response -> {
                if (response.isSuccess()) {
                    imInformService.makeAnAppiontment(admissionEntity.getXId());
                } else {
                    log.error("createImSession failed: {}", response.getMsg());
                }
            });
        }

    }

    /**
     * 临时缓存病历使用记录
     * @param immediateConsultationDTO
     */
    private void insertTagsRecord(ImmediateConsultationDTO immediateConsultationDTO){
        // Sends dept, hospital, medical record and service type to the internet-hospital service.
        // An empty response is ignored, so callers never fail because of this step.
        InsertTagsRecordVo insertTagsRecordVo = new InsertTagsRecordVo();
        insertTagsRecordVo.setDeptId(immediateConsultationDTO.getDeptId());
        insertTagsRecordVo.setHospitalId(immediateConsultationDTO.getHospitalId());
        insertTagsRecordVo.setMedicalRecordId(immediateConsultationDTO.getMedicalRecordId());
        insertTagsRecordVo.setServType(immediateConsultationDTO.getServType());
        String response = internetHospitalDetailInfoService.insertTagsRecord(insertTagsRecordVo);
        // Only the log line depends on the response. Nothing is returned either way.
        if(org.apache.commons.lang.StringUtils.isEmpty(response)){
            return;
        }
        log.info("下单病例使用记录新增成功");

    }

    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo,ImmediateConsultationDTO immediateConsultationDTO) {
        AdmissionEntity entity = new AdmissionEntity();
        // The timestamp id set here is replaced by a UUID at the end, so the returned admission id
        // is always the UUID. Status, end time and start time are left for the caller to set.
        entity.setXId(String.valueOf(System.currentTimeMillis()));
        entity.setOrganId(orderInfo.getHospitalId());
        entity.setOrderId(orderInfo.getXId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        //问诊单创建后 关联此就诊记录ID
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        entity.setServTime(orderInfo.getServTime());
        entity.setTotalNum(orderInfo.getTotalNum());
        entity.setCurrentNum(orderInfo.getTotalNum());
        entity.setDoctorName(orderInfo.getDoctorName());
        entity.setOrganId(orderInfo.getHospitalId());
        entity.setPauseTime(0L);
        // This UUID is what createOrder returns as admId and what later ties the admission to the
        // IM session.
        entity.setXId(UUIDUtil.getUUID());
        return entity;
    }
    

    public BaseResponse<SimulateOrderResVo> orderingRecipe(SimulateOrderReqVo orderReqVo) {
        //根据appCode查询医药云科室配置信息
        ObtainClassicPresReqDto reqDto = new ObtainClassicPresReqDto();
        // The recipe flow always uses the receiving department and doctor configured for app code
        // YCRMYY. They override whatever department and doctor the request carried.
        reqDto.setAppCode("YCRMYY");
        BaseResponse<MosClassicConfigRes> ycrmyy = medicalCloudFeignClient.getOneByAppCode(reqDto);
        log.info("查询到医药云配置信息:{}",JSON.toJSONString(ycrmyy));
        // getData() is used directly, so the config call must return data for the fixed app code.
        orderReqVo.setDeptId(ycrmyy.getData().getReciveDeptId());
        orderReqVo.setDoctorId(ycrmyy.getData().getReciveDoctorId());
        orderReqVo.setDoctorName(ycrmyy.getData().getReciveDoctorName());
        orderReqVo.setDeptName(ycrmyy.getData().getReciveDeptName());
        orderReqVo.setDoctorType(DoctorTypeEnum.PERSONAL.getValue());



        CardDetailsInfoReqVO cardDetailsInfoReqVO =new CardDetailsInfoReqVO();
        cardDetailsInfoReqVO.setCardId(orderReqVo.getCardId());
        // The patient's name, credential number, birth date, gender and phone used below all come
        // from this card lookup.
        BaseResponse<CardDetailsInfoRespVO> patientResult =cardServiceApi.getCardDetail(cardDetailsInfoReqVO);
        if (!patientResult.isSuccess()) {
            return BaseResponse.error("患者信息查询失败");
        }

        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();
        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(ycrmyy.getData().getReciveDoctorId());
        wrapperEntity.setOrganId(orderReqVo.getOrganId());
        wrapperEntity.setDeptId(Long.parseLong(ycrmyy.getData().getReciveDeptId()));
        wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        log.info("经典名方===》获取医生信息入参{}",JSON.toJSONString(wrapperEntity));
        InquiryServiceConfigEntity serviceConfig = baseService.getOne(queryWrapper);
        log.info("经典名方===》获取医生信息出参{}",JSON.toJSONString(serviceConfig));
        // The configured doctor needs a NOS service config under the request's organ id. Without
        // one, the prescription is reported as not yet opened.
        if (Objects.isNull(serviceConfig)){
            return BaseResponse.error("此方暂未开通服务，请等待管理员开通");
        }

        CardDetailsInfoRespVO cardDetailsInfoRespVO =patientResult.getData();
        log.info("经典名方===》获取患者信息出参{}",JSON.toJSONString(cardDetailsInfoRespVO));
        Integer age =0;
        // Age is computed from the credential number. It is reused in the record JSON and in the
        // prescription request.
        age=IDCardUtil.getAge(cardDetailsInfoRespVO.getCredNo());
        //根据经典名方id，查询经典名方详情
        BaseResponse<MosClassicPrescriptionVo> classicPrescriptionVoBaseResponse = medicalCloudFeignClient.classicPreDetail(orderReqVo.getClassicPrescriptionId());
        MosClassicPrescriptionVo mosClassicPrescriptionVo = classicPrescriptionVoBaseResponse.getData();
        //1.新建病历
        //administratorNews：动态病历
        String adminId= UUIDUtil.generateViewId();
        // This id is both the medical record's admId and, later, the admission's id, which ties
        // the record and the admission together.
        PatientDynamicMedicalReqVo medicalReqVo= new PatientDynamicMedicalReqVo();
        medicalReqVo.setAdmId(adminId);

        medicalReqVo.setMainSuit(orderReqVo.getIcdName());
        // Separators are normalised: a syndrome text "A、B。" becomes "A;B" here and the list
        // ["A","B"] in the detail JSON below.
        medicalReqVo.setPrimaryDiagno(mosClassicPrescriptionVo.getTcmSyndrome().replace("、",";").replace("。",""));
        medicalReqVo.setPatientId(orderReqVo.getPatientId());


        medicalReqVo.setMainSuit(orderReqVo.getIcdName());
        // medicalDetail：医院就诊时的信息
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("patientName",cardDetailsInfoRespVO.getPatientName());
        jsonObject.put("patientSex",IDCardUtil.getGender(cardDetailsInfoRespVO.getCredNo()));
        jsonObject.put("patientAge",age.toString());
        jsonObject.put("clinicDepartment",medicalReqVo.getDeptName());
        jsonObject.put("clinicDate",DateUtils.dateToSimpleString(new Date()));
        jsonObject.put("mainSuit",orderReqVo.getIcdName());
        jsonObject.put("primaryDiagno", Arrays.asList(mosClassicPrescriptionVo.getTcmSyndrome().replace("、",";").replace("。","").split(";")));
        medicalReqVo.setMedicalDetail(jsonObject.toJSONString());
        medicalReqVo.setMedicalUserFills(jsonObject.toJSONString());
        medicalReqVo.setHospitalName("示例医院");
        // insertMedicalNew returns the new medical record id. An empty value stops the flow before
        // any order is written.
        String insertMedical = internetHospitalDetailInfoService.insertMedicalNew(medicalReqVo);
        if (org.apache.commons.lang.StringUtils.isEmpty(insertMedical)){
            return BaseResponse.error("新建病历失败，请稍后重试!");
        }
        log.info("处方整方购药--新增病历成功");

        //下单数据
        OrderEntity orderEntity=new OrderEntity();
        // Same-named request fields, including patient and hospital, are copied. Doctor and
        // department come from the overrides applied to the request above.
        BeanUtils.copyProperties(orderReqVo, orderEntity);
        //下单：支付方式,服务时长,服务对列，版本号,订单id
        orderEntity.setServTime(serviceConfig.getServTime());
        orderEntity.setTotalNum(serviceConfig.getNumLimit());
        orderEntity.setXVersion(0L);
        //订单id
        String uuid=UUIDUtil.generateViewId();
        orderEntity.setXId(uuid);
            orderEntity.setAppCode(orderReqVo.getAppCode());

        orderEntity.setDeptId(Long.valueOf(orderReqVo.getDeptId()));

        // Recipe orders are always free and created already paid. So there is no pay bill, no
        // payment countdown and no delay task in this flow.
        orderEntity.setPayAmount(BigDecimal.ZERO);

        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderEntity.setIdCard(cardDetailsInfoRespVO.getCredNo());

        // The deal sequence here is a plain generated view id, not the ORGID/HOSPITALID-prefixed
        // form createOrder builds.
        orderEntity.setDealSeq(UUIDUtil.generateViewId());
        orderEntity.setMedicalRecordId(insertMedical);

        //设置订单状态为已支付
        orderEntity.setPaymentTime(new Date());
        orderEntity.setPayMethod(ChannelCodeEnum.NOPAY.getValue());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());


        //下单表插入数据
        log.info("经典名方===》新增0元订单入参:{}",JSON.toJSONString(orderEntity));
        // The order is inserted once with its final paid status, unlike createOrder, which inserts
        // first and updates afterwards.
        orderMapper.insert(orderEntity);

        //3.创建问诊记录
        //3.1问诊记录实体转换
        AdmissionEntity admissionEntity=new AdmissionEntity();
        admissionEntity.setOrganId(orderEntity.getHospitalId());
        admissionEntity.setOrderId(orderEntity.getXId());
        admissionEntity.setPatientId(orderEntity.getPatientId());
        admissionEntity.setDoctorId(orderEntity.getDoctorId());
        admissionEntity.setDoctorType(orderEntity.getDoctorType());
        admissionEntity.setServType(orderEntity.getServType());
        admissionEntity.setServTime(orderEntity.getServTime());
        admissionEntity.setTotalNum(orderEntity.getTotalNum());
        admissionEntity.setCurrentNum(orderEntity.getTotalNum());
        admissionEntity.setDoctorName(orderEntity.getDoctorName());
        admissionEntity.setOrganId(orderEntity.getHospitalId());
        admissionEntity.setPauseTime(0L);
        // This reuses the id given to the medical record, so the record's admId and the admission
        // id match.
        admissionEntity.setXId(adminId);

        admissionEntity.setStartTime(new Date());
        admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
        // The admission starts in FINISH_APPLY with a reception time of now, so no separate
        // reception step is needed.
        admissionEntity.setStatus(AdmissionStatusEnum.FINISH_APPLY.getValue());
        //订单创建就诊记录自动接诊
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setXCreateTime(new Date());
        admissionEntity.setXUpdateTime(new Date());
        admissionEntity.setXVersion(0L);
        admissionEntity.setConvertWaitTime(new Date());

        log.info("经典名方===》admissionEntity{}",JSON.toJSONString(admissionEntity));
        admissionMapper.insertAdvisoryRecord(admissionEntity);
        log.info("经典名方===》0元就诊记录新增成功");

        //4.创建im消息
        BaseResponse imSessionRes = payAsyncService.createImSession(orderEntity, admissionEntity);
        //4.1、创建失败返回信息
        if (!imSessionRes.isSuccess()){
            // The IM session is created synchronously. The chat messages below are sent only when
            // it succeeds.
            return BaseResponse.error("创建聊天会话失败，请稍后重试!");
        }
        //4.2、发送im信息提醒  ,入参：就诊记录id、发送信息内容
        String startContent ="您好，我是您此次问诊的医生。";
        // The greeting, the treatment card and the waiting notice are sent in this order before
        // the prescription is requested.
        imInformService.doctorInquiryPrompted(admissionEntity.getXId(),startContent);
        //4.2.1 发送自动制卡
        imInformService.autoTreatmentCard(admissionEntity.getXId());
        //4.3 发送im信息提醒
        String content ="您好，请您耐心等待，正在为您诊断开方。";
        imInformService.doctorInquiryPrompted(admissionEntity.getXId(),content);

        //6.开具处方
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(ycrmyy.getData().getReciveDoctorId());
        // The prescribing doctor's name, phone and staff code come from this lookup. Only the
        // success flag is checked before getData() is used.
        BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
        if(!personnelInfoBaseResponse.isSuccess()){
            return BaseResponse.error("获取医生信息失败，请稍后重试!");
        }
        //6.1开具处方所需参数
        FromOutlineVO fromOutlineVO = new FromOutlineVO();
        // Prescription context: organ and doctor from the order and config, patient details from
        // the card lookup, the admission id as the record number, and a price of zero.
        fromOutlineVO.setOrganId(orderEntity.getHospitalId());
        fromOutlineVO.setOrganName(orderEntity.getHospitalName());
        fromOutlineVO.setPresDoctorId(ycrmyy.getData().getReciveDoctorId());
        fromOutlineVO.setPresDoctorName(personnelInfoBaseResponse.getData().getDoctorName());
        fromOutlineVO.setPresDoctorPhone(personnelInfoBaseResponse.getData().getPhoneNum());
        fromOutlineVO.setPresDoctorCode(personnelInfoBaseResponse.getData().getEmplCode());
        fromOutlineVO.setPresDeptCode(ycrmyy.getData().getReciveDeptId());
        fromOutlineVO.setPresDeptName(ycrmyy.getData().getReciveDeptName());
        fromOutlineVO.setPatientId(orderEntity.getPatientId());
        fromOutlineVO.setPatientName(cardDetailsInfoRespVO.getPatientName());
        fromOutlineVO.setPatientNo(cardDetailsInfoRespVO.getOrganPmi());
        fromOutlineVO.setBirthDates(cardDetailsInfoRespVO.getBirth());
        fromOutlineVO.setPatientGender(String.valueOf(cardDetailsInfoRespVO.getGender()));
        fromOutlineVO.setPatientAge(String.valueOf(age));
        fromOutlineVO.setPatientPhone(cardDetailsInfoRespVO.getTel());
        fromOutlineVO.setPatientIdCard(cardDetailsInfoRespVO.getCredNo());
        fromOutlineVO.setPatientUserId(orderEntity.getPatientUserId());
        fromOutlineVO.setMedicalRecordNo(admissionEntity.getXId());
        fromOutlineVO.setOrderSeq(orderEntity.getOrderSeq());
        fromOutlineVO.setServCode(String.valueOf(ServiceTypeEnum.NOS.getValue()));
        fromOutlineVO.setServCodeName(ServiceTypeEnum.NOS.getDesc());
        fromOutlineVO.setPrice(BigDecimal.ZERO);
        fromOutlineVO.setRegisterTime(orderEntity.getXCreateTime());
        ObtainClassicPresReqDto obtainClassicPresReqDto = new ObtainClassicPresReqDto();
        obtainClassicPresReqDto.setAppCode(orderEntity.getAppCode());
        obtainClassicPresReqDto.setOrganId(orderEntity.getOrganId());
        obtainClassicPresReqDto.setOutLineOrderId(orderEntity.getXId());
        //就诊记录id
        obtainClassicPresReqDto.setAdmissionId(admissionEntity.getXId());
        obtainClassicPresReqDto.setUniqueId(UUIDUtil.generateViewId());

        obtainClassicPresReqDto.setIcdName(orderReqVo.getIcdName());
        obtainClassicPresReqDto.setTcmIcdName(orderReqVo.getIcdName());
        obtainClassicPresReqDto.setDiagnostic(orderReqVo.getIcdName());
        obtainClassicPresReqDto.setPresType(2);
        // Dosage is converted with intValue and used for both the drug amount and ageNum.
        obtainClassicPresReqDto.setDrugAmount(orderReqVo.getDosage().intValue());
        obtainClassicPresReqDto.setCreatFlag("0");
        obtainClassicPresReqDto.setAgeNum(orderReqVo.getDosage().intValue());
        obtainClassicPresReqDto.setClassicPrescriptionId(orderReqVo.getClassicPrescriptionId());
        obtainClassicPresReqDto.setFromOutlineVO(fromOutlineVO);
        obtainClassicPresReqDto.setRemark(orderReqVo.getClassicPrescriptionName());

        // The returned data is the prescription id, passed back to the caller as mainId together
        // with the admission id.
        BaseResponse<String> mapBaseResponse = medicalCloudFeignClient.autObtainPres(obtainClassicPresReqDto);
        if (!mapBaseResponse.isSuccess()){
            return BaseResponse.error("处方自动开失败，请稍后重试!");
        }
        String endContent ="您的处方已开具完成，请点击处方进行购买药品，若用药过程中出现任何不适症状，请立即停药并线下就医。";
        imInformService.doctorInquiryPrompted(admissionEntity.getXId(),endContent);
        log.info("开具处方成功：{}",mapBaseResponse.getData());

        // The response is built only after the prescription succeeds and the completion message
        // has been sent.
        SimulateOrderResVo resVo = new SimulateOrderResVo();
        resVo.setAdmId(admissionEntity.getXId());
        resVo.setMainId(mapBaseResponse.getData());
        return BaseResponse.success(resVo);

    }

    /**
     * @description: 虚拟问诊下单处理
     */
    public BaseResponse<VirtualConsultOrderResVo> virtualConsultOrdering(VirtualConsultOrderReqVo reqVo) {

        // 1.校验患者信息
        PatientCheckRequestBo patientCheckRequestBo = new PatientCheckRequestBo();
        // The patient check runs with service type 2 and the outpatient card type. A failure is
        // returned with the check's own message, before any record is created.
        patientCheckRequestBo.setPatientId(reqVo.getPatientId());
        patientCheckRequestBo.setDoctorId(reqVo.getDoctorId());
        patientCheckRequestBo.setOrganId(reqVo.getOrganId());
        patientCheckRequestBo.setServType(2);
        patientCheckRequestBo.setUserId(reqVo.getUserId());
        patientCheckRequestBo.setPatientName(reqVo.getPatientName());
        patientCheckRequestBo.setUserPhone(reqVo.getUserPhone());
        patientCheckRequestBo.setIdCard(reqVo.getCredNo());
        patientCheckRequestBo.setCardNo(reqVo.getCardNo());
        patientCheckRequestBo.setCardType(CardTypeEnum.OUTPATIENT_CARD.getValue());

        BaseResponse<String> patientInfoRespVO = patientService.checkPatient(patientCheckRequestBo);
        if(!patientInfoRespVO.isSuccess()){
            return BaseResponse.error(patientInfoRespVO.getMsg());
        }

        // 2.拼装临时病历入参
        //administratorNews：动态病历
        String adminId= reqVo.getSource()+"_"+UUIDUtil.generateViewId();
        // The admission id is the request source, an underscore and a view id, e.g. source "abc"
        // gives "abc_<viewId>". The order id below follows the same pattern with its own view id.
        PatientDynamicMedicalReqVo medicalReqVo= new PatientDynamicMedicalReqVo();
        medicalReqVo.setAdmId(adminId);
        // The diagnosis code and chief complaint are fixed values. The patient's description goes
        // into the JSON under both conditionDescription and question.
        medicalReqVo.setPrimaryDiagno("Z71.900");
        medicalReqVo.setPatientId(reqVo.getPatientId());
        medicalReqVo.setMainSuit("咨询");
        // medicalDetail：医院就诊时的信息
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("patientName",reqVo.getPatientName());
        jsonObject.put("patientSex", IDCardUtil.getGender(reqVo.getCredNo()));
        jsonObject.put("patientAge",IDCardUtil.getAge(reqVo.getCredNo()));
        jsonObject.put("conditionDescription",reqVo.getDiseaseDesc());
        //问题主要记录在这里
        jsonObject.put("question",reqVo.getDiseaseDesc());
        medicalReqVo.setMedicalDetail(jsonObject.toJSONString());
        medicalReqVo.setMedicalUserFills(jsonObject.toJSONString());
        medicalReqVo.setHospitalId(reqVo.getOrganId());
        medicalReqVo.setAppCode(reqVo.getAppCode());
        medicalReqVo.setServType(2);

        // 3.临时病历入库
        String insertMedical = internetHospitalDetailInfoService.insertMedicalNew(medicalReqVo);
        // An empty record id stops the flow before any order is written.
        if (org.apache.commons.lang.StringUtils.isEmpty(insertMedical)){
            return BaseResponse.error("新建病历失败，请稍后重试!");
        }
        log.info("咨询客服--新增病历成功");

        // 4.下单数据
        OrderEntity orderEntity=new OrderEntity();

        //下单：支付方式,服务时长,服务对列，版本号,订单id
        orderEntity.setServTime(1440);
        // Service time and number limit are fixed values here, not read from a doctor service
        // config. This flow does no config lookup and no capacity check.
        orderEntity.setTotalNum(10000);
        orderEntity.setXVersion(0L);
        //订单id
        orderEntity.setXId(reqVo.getSource()+"_"+ UUIDUtil.generateViewId());
        // Service type 2 is used consistently for the patient check, the medical record, the order
        // and, through the order, the admission.
        orderEntity.setServType(2);
        orderEntity.setAppCode(reqVo.getAppCode());
        orderEntity.setDeptId(Long.valueOf(reqVo.getDeptId()));
        orderEntity.setPayAmount(BigDecimal.ZERO);
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderEntity.setIdCard(reqVo.getCredNo());
        orderEntity.setDealSeq(UUIDUtil.generateViewId());
        //设置订单状态为已支付
        orderEntity.setPaymentTime(new Date());
        orderEntity.setPayMethod(ChannelCodeEnum.NOPAY.getValue());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());

        orderEntity.setPatientId(reqVo.getPatientId());//患者编号
        orderEntity.setDoctorId(reqVo.getDoctorId());//医生id
        orderEntity.setOrganId(reqVo.getOrganId());//医院id
        orderEntity.setPatientUserId(reqVo.getUserId());//用户id
        orderEntity.setDoctorName(reqVo.getDoctorName());
        orderEntity.setHospitalId(reqVo.getOrganId());
        orderEntity.setHospitalName(reqVo.getHospitalName());
        orderEntity.setDeptName(reqVo.getDeptName());
        orderEntity.setXCreateTime(new Date());
        orderEntity.setXUpdateTime(new Date());
        // A missing doctor type defaults to the personal doctor type.
        orderEntity.setDoctorType(reqVo.getDoctorType() == null ? DoctorTypeEnum.PERSONAL.getValue() : reqVo.getDoctorType());
        orderEntity.setPrice("0");
        orderEntity.setFundType("1");
        orderEntity.setSmallProgramSource("WX");
        orderEntity.setBillPayId(UUIDUtil.getUUID());
        orderEntity.setMedicalRecordId(insertMedical);

        //下单表插入数据
        log.info("咨询客服===》新增0元订单入参:{}",JSON.toJSONString(orderEntity));
        // The order is inserted once, already paid with amount zero. No pay bill row or delay task
        // is created in this flow.
        orderMapper.insert(orderEntity);

        //5.创建问诊记录
        //5.1问诊记录实体转换
        AdmissionEntity admissionEntity=new AdmissionEntity();
        admissionEntity.setOrganId(orderEntity.getHospitalId());
        admissionEntity.setOrderId(orderEntity.getXId());
        admissionEntity.setPatientId(orderEntity.getPatientId());
        admissionEntity.setDoctorId(orderEntity.getDoctorId());
        admissionEntity.setDoctorType(orderEntity.getDoctorType());
        admissionEntity.setServType(orderEntity.getServType());
        admissionEntity.setServTime(orderEntity.getServTime());
        admissionEntity.setTotalNum(orderEntity.getTotalNum());
        admissionEntity.setCurrentNum(orderEntity.getTotalNum());
        admissionEntity.setDoctorName(orderEntity.getDoctorName());
        admissionEntity.setOrganId(orderEntity.getHospitalId());
        admissionEntity.setPauseTime(0L);
        admissionEntity.setXId(adminId);
        admissionEntity.setStartTime(new Date());
        admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
        // The admission starts directly in IN_CONSULTATION, with reception time now, and points at
        // the same medical record as the order.
        admissionEntity.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
        //订单创建就诊记录自动接诊
        admissionEntity.setReceptionTime(new Date());
        admissionEntity.setXCreateTime(new Date());
        admissionEntity.setXUpdateTime(new Date());
        admissionEntity.setXVersion(0L);
        admissionEntity.setConvertWaitTime(new Date());
        admissionEntity.setMedicalRecordId(insertMedical);

        log.info("咨询客服===》admissionEntity{}",JSON.toJSONString(admissionEntity));
        admissionMapper.insertAdvisoryRecord(admissionEntity);
        log.info("咨询客服===》0元就诊记录新增成功");

        //6.创建im消息
        BaseResponse imSessionRes = payAsyncService.createImSession(orderEntity, admissionEntity);
        //6.1、创建失败返回信息
        if (!imSessionRes.isSuccess()){
            // The order and admission rows were inserted before the session was attempted.
            return BaseResponse.error("创建聊天会话失败，请稍后重试!");
        }

        // The caller gets both prefixed ids, which it needs to open the consultation.
        VirtualConsultOrderResVo resVo = new VirtualConsultOrderResVo();
        resVo.setOrderId(orderEntity.getXId());
        resVo.setAdmId(admissionEntity.getXId());
        return BaseResponse.success(resVo);
    }

}
