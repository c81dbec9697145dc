/*
 * Creates, cancels and lists online outpatient consultation orders and the admission records tied
 * to them, and answers related queries on medical records, visit cards and payment details. Order
 * creation reads the doctor's service configuration for price and limits, checks either today's
 * quota or the chosen schedule slot, may run a pre-settlement against a hospital HIS, then inserts
 * the order, inserts its admission and queues typed delayed tasks keyed by the order XId. The list
 * queries turn a client status code into order and admission status filters and page through
 * mapper results. They then enrich each row with remote doctor data and derive a display status.
 * The class keeps no mutable state of its own: mappers, Redis and remote clients hold all data,
 * and schedule slot counts are reduced at order time and restored by cancelOrder.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.vo.UcUserEvaluationVO;
import com.doctoruser.api.pojo.base.dto.DoctorBaseInfoDTO;
import com.doctoruser.api.pojo.base.dto.FeignQueryDocAndTeamInfoDTO;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.dto.verify.DocAllInfoDto;
import com.doctoruser.api.pojo.base.vo.DoctorAllInfoVo;
import com.doctoruser.api.pojo.base.vo.FeignQueryDocAndTeamInfoVo;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.common.pojo.vo.card.CardDetailQueryReqVO;
import com.tormeria.common.pojo.vo.card.CardDetailRespVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.IdCardUtil;
import com.tormeria.onlineoutpatient.common.dto.GetDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryDoctorNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QueryPatientNetinquiryOrdersDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryDoctorNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.QuiryPatientNetinquiryOrderDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateDTO;
import com.tormeria.onlineoutpatient.common.dto.order.OrderCreateResponseDTO;
import com.tormeria.onlineoutpatient.common.dto.order.QueryNoSourceDto;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.util.SystemConstants;
import com.tormeria.onlineoutpatient.common.vo.CancelOrderReqVO;
import com.tormeria.onlineoutpatient.common.vo.DoctorNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.DrugsNewVo;
import com.tormeria.onlineoutpatient.common.vo.GetCardNoReqVo;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailReq;
import com.tormeria.onlineoutpatient.common.vo.GetPayRecordDetailRes;
import com.tormeria.onlineoutpatient.common.vo.PatientNetinquiryOrderListVo;
import com.tormeria.onlineoutpatient.common.vo.PrescriptionsNewVo;
import com.tormeria.onlineoutpatient.common.vo.RegisteredRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.ReportReq;
import com.tormeria.onlineoutpatient.common.vo.ReportRes;
import com.tormeria.onlineoutpatient.common.vo.ServiceConfigVo;
import com.tormeria.onlineoutpatient.common.vo.UpdateOrderForReconciliationReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordDetailResVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordReqVo;
import com.tormeria.onlineoutpatient.common.vo.order.GetMedicalRecordResVo;
import com.tormeria.onlineoutpatient.common.vo.order.OnlineOutPatientUseRecordVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrderVo;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrderVoRes;
import com.tormeria.onlineoutpatient.common.vo.order.PatientNetOrdersReq;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ReqDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsInfoVo;
import com.tormeria.onlineoutpatient.common.vo.order.ResDoctorMedicalRecordsVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.MedicarePaymentService;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ChannelCodeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.DoctorNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.GenderEnum;
import com.tormeria.onlineoutpatient.core.common.enums.JxHosNameEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrganTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PatientNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.SubscribeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.DoctorTeamMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalPictureMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMedicalRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.ScheduleRecordMapper;
import com.tormeria.onlineoutpatient.core.dao.TeamDoctorInfoMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryServiceConfigEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleRecordEntity;
import com.tormeria.onlineoutpatient.core.model.ScheduleTimeIntervalEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.InquiryServiceConfigService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorUserEvaluationFeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.IDCardUtil;
import com.tormeria.onlineoutpatient.core.utils.PageUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.ActivityRegisteredReqVo;
import com.tormeria.onlineoutpatient.core.vo.GetCardNoResVoNew;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPayOrderDetailVoRes;
import com.tormeria.onlineoutpatient.core.vo.GetPatientPaySuccessInfoVoRes;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.HisMedicalsReqVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderCheckForPlatformReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderCheckPlatVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.QueryOrderDto;
import com.tormeria.onlineoutpatient.core.vo.ReqPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.ResPatientPayOrderListVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;
import com.tormeria.onlineoutpatient.core.vo.workservice.GetDocServiceConfigReq;
import com.tormeria.sysinfocloudcommon.vo.medical.MedicalSortVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalIdVo;
import com.tormeria.usercenter.client.CardClient;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 订单 服务实现类
 * </p>
 */
@Service
public class OrderServiceImpl  implements OrderService {
    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);
    /**
     * 对账回传中表示需更新订单状态的类型
     */
    public static final Integer UPDATE_ORDER_STATUS_SIGN =2;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private InquiryServiceConfigService inquiryServiceConfigService;

    /**
     * Generic service over the inquiry service configuration table; its getOne with a "limit 1"
     * clause reads the first matching configuration row for the countdown and quota checks.
     */
    @Autowired
    private BaseInquiryServiceConfigServiceImpl baseService;
    /**
     * Publishes delayed order tasks. createOrder sends type 1 for unpaid orders, type 2 for every
     * zero-price order, and types 3 and 4 only for scheduled zero-price orders, each carrying the
     * order XId.
     */
    @Autowired
    private OrderSender orderSender;
    @Autowired
    private ScheduleRecordMapper scheduleRecordMapper;

    @Autowired
    private CardClient cardClient;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PayCallBackService payCallBackService;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    /**
     * Doctor service client used by the patient and doctor order lists and by getPatientOrderInfo;
     * doctorClient below has the same type and serves medicalRecordsToHT.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    @Autowired
    private PayAsyncService payAsyncService;
    @Autowired
    private PatientMedicalRecordMapper patientMedicalRecordMapper;
    @Autowired
    private PatientMedicalPictureMapper patientMedicalPictureMapper;
    @Autowired
    private BaseScheduleTimeIntervalServiceImpl baseScheduleTimeIntervalService;
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private DoctorUserEvaluationFeignClient doctorUserEvaluationFeignClient;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private DoctorTeamMapper doctorTeamMapper;
    @Autowired
    private DoctorInfofeignClient doctorClient;
    @Autowired
    private TeamDoctorInfoMapper teamDoctorInfoMapper;
    @Autowired
    private DoctorUserEvaluationFeignClient evaluationFeignClient;
    @Autowired
    private BaseEvaluationServiceImpl baseEvaluationService;
    @Autowired
    private MedicarePaymentService medicarePaymentService;
    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;
    @Autowired
    private CardServiceApi cardServiceApi;
    /**
     * Holds medical-insurance pre-order payloads under the key prefix yb_ followed by the order
     * XId; cancelOrder reads the payload for the undo call and deletes the key once that call
     * returns.
     */
    @Autowired
    private RedisUtil redisUtil;

    private static final String ONE = "1";

    /**
     * Result value of a pre-settlement response that HYTPreSettlement treats as failure; any other
     * result on a non-null response counts as success.
     */
    private static final String ONE_ONE = "-1";
    /**
     * Description text set on the doctor-side list for refunded, refused or timed-out admissions,
     * used in place of the enum's own description.
     */
    private static final String STATUS_DESC = "已失效";

    /**
     * 修改订单状态
     */
    @Override
    public void updateStatusById(String id, Integer status) {
        // Writes the status column of the order with this XId; the current status is not checked
        // here, so callers own the transition rules.
        orderMapper.updateStatusById(id, status);
    }

    /**
     * 根据订单ID查询订单详情
     */
    @Override
    public OrderEntity findById(String id) {
        return orderMapper.findById(id);
    }

    /**
     * 添加订单
     * 0元订单直接置为已支付状态，并添加就诊记录
     */
    @Override
    public BaseResponse<OrderCreateResponseDTO> createOrder(OrderCreateDTO orderCreateDTO) {
        // The request is logged with toString, so orderCreateDTO must be non-null. The steps then
        // run in a fixed order: price and limit checks, order assembly, HIS configuration lookup,
        // optional pre-settlement, insert, and then either the zero-price branch or the to-pay
        // branch.
        log.info("入参orderCreateDTO:"+orderCreateDTO.toString());
        // Price, daily limit, service time and number limit all come from this one configuration
        // lookup. A null result means the configuration service failed or reported no success, and
        // the order is refused before anything is written.
        ServiceConfigVo serviceConfig = calculateOrderPrice(orderCreateDTO.getOrganId(),orderCreateDTO.getDoctorId(), orderCreateDTO.getServType(),orderCreateDTO.getDeptId());
        if (serviceConfig == null) {
            return BaseResponse.error("获取医生在线问诊服务信息失败");
        }
        //预约模式判断是否能下单
        if (StringUtils.isEmpty(orderCreateDTO.getScheduleDate()) && StringUtils.isEmpty(orderCreateDTO.getScheduleId())) {
            // On-demand mode applies only when both scheduleDate and scheduleId are empty; the
            // quota counts this doctor's orders for the organ, today's date string and the service
            // type.
            String scheduleDate = DateUtils.dateToSimpleString(new Date());
            Integer orderCount = orderMapper.countDoctorTodayOrders(orderCreateDTO.getDoctorId(),orderCreateDTO.getOrganId(), scheduleDate,orderCreateDTO.getServType());
            // A daily limit of -1 means unlimited. With a limit of 10 and ten orders already
            // placed today, 10 >= 10 is true and the order is refused; with -1 the second test is
            // false, so the count is ignored. The limit is unboxed for both comparisons.
            if (orderCount >= serviceConfig.getDailyLimit() && -1 !=serviceConfig.getDailyLimit()) {
                return BaseResponse.error("医生当日服务已达上限");
            }
        } else { //排班模式判断是否可预约
            // Schedule mode is entered when either schedule field is set. A date without an id is
            // refused here, while an id without a date passes this check.
            if (StringUtils.isEmpty(orderCreateDTO.getScheduleId())) {
                return BaseResponse.error("排班信息不能为空");
            }
            QueryWrapper<ScheduleRecordEntity> objectQueryWrapper = new QueryWrapper<>();

            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            // The schedule id must be a numeric string, since Long.valueOf throws on anything
            // else, and it must name an existing row, because the available count is read from the
            // result directly.
            scheduleRecordEntity.setId(Long.valueOf(orderCreateDTO.getScheduleId()));
            objectQueryWrapper.setEntity(scheduleRecordEntity);
            ScheduleRecordEntity  scheduleRecordEntity1 = scheduleRecordMapper.selectOne(objectQueryWrapper);
            log.info("scheduleRecordEntity1{}",JSON.toJSONString(scheduleRecordEntity1));
            // A slot with zero or fewer remaining places is refused with the same message as the
            // daily limit. The count itself is reduced only later, after the order and admission
            // are written.
            if(scheduleRecordEntity1.getAvailableCount() <=0){
                return BaseResponse.error("医生当日服务已达上限");
            }

        }
        // Starts as the configured doctor price; it becomes the order's payAmount unless
        // HYTPreSettlement later replaces payAmount with the hospital's total cost.
        BigDecimal doctorPrice = serviceConfig.getPrice();
        // The service name in the response is the description of the service type.
        String serviceName = ServiceTypeEnum.getDesc(orderCreateDTO.getServType());
        OrderEntity orderEntity = new OrderEntity();

        // When the request carries no app code, it is resolved from the internet hospital service
        // by hospital id, and a blank resolved code leaves the order without one. The HIS
        // configuration lookup further down still uses the request's own appCode, while the HYT
        // fund type check uses this resolved value.
        if (StringUtils.isBlank(orderCreateDTO.getAppCode())){
            // ==> 获取互联网医院appcode
            InternetHospitalEntity internetHospitalEntity =internetHospitalDetailInfoService.
                    getInternetHospitalInfo(orderCreateDTO.getHospitalId(), projProperties.getInternetHospitalUrl());
            if( StringUtils.isNotBlank(internetHospitalEntity.getAppCode())){
                orderEntity.setAppCode(internetHospitalEntity.getAppCode());
            }
        }else {
            // A supplied app code is stored as given.
            orderEntity.setAppCode(orderCreateDTO.getAppCode());
        }

        // 维护订单业务相关数据
        OrderCreateResponseDTO responseDTO = new OrderCreateResponseDTO();
        //创建时候订单需要的数据。
        orderEntity.setHospitalId(orderCreateDTO.getHospitalId());
        orderEntity.setHospitalName(orderCreateDTO.getHospitalName());
        // The order's organId is filled from hospitalId, not from the request's organId, which
        // only feeds the price, quota and HIS lookups.
        orderEntity.setOrganId(orderCreateDTO.getHospitalId());
        orderEntity.setDoctorId(orderCreateDTO.getDoctorId());
        orderEntity.setPatientId(orderCreateDTO.getPatientId());
        orderEntity.setDoctorType(orderCreateDTO.getDoctorType());
        orderEntity.setMedicalRecordId(orderCreateDTO.getMedicalRecordId());
        orderEntity.setPayAmount(doctorPrice);
        orderEntity.setServType(orderCreateDTO.getServType());
        // orderSeq, dealSeq and XId are three separately generated view ids. orderSeq is what
        // activityRegistered and orderCheckForPlatform look orders up by; dealSeq is the key for
        // reconciliation and for grouping referral orders on the doctor list; XId is the row key.
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderEntity.setPatientUserId(orderCreateDTO.getPatientUserId());
        orderEntity.setHospFlag(orderCreateDTO.getHospFlag());
        // deptId is parsed as a Long only when present; a non-numeric value throws
        // NumberFormatException before anything is saved.
        if(orderCreateDTO.getDeptId()!=null){
            orderEntity.setDeptId(Long.valueOf(orderCreateDTO.getDeptId()));
        }
        if(orderCreateDTO.getDeptName()!=null){
            orderEntity.setDeptName(orderCreateDTO.getDeptName());
        }

        orderEntity.setDoctorName(orderCreateDTO.getDoctorName());
        //业务流水号
        orderEntity.setDealSeq(UUIDUtil.generateViewId());
        // 排班模式
        if( null != orderCreateDTO.getScheduleDate() && StringUtils.isNotEmpty(orderCreateDTO.getScheduleId())){
            // 排班模式-排班时间
            Date date=null;
            // A scheduleDate that fails to parse is printed and leaves date null, so the order's
            // scheduleDate stays null. The zero-price branch then treats the order as unscheduled
            // for its end time, yet reduces the slot and sends tasks 3 and 4 from the request
            // fields. The to-pay branch skips the slot reduction.
            try {
                date = DateUtils.strToDate(orderCreateDTO.getScheduleDate(),"yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            QueryWrapper<ScheduleRecordEntity> objectQueryWrapper = new QueryWrapper<>();

            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setId(Long.valueOf(orderCreateDTO.getScheduleId()));
            objectQueryWrapper.setEntity(scheduleRecordEntity);
            // The same schedule row is read again to copy its start and end time strings onto the
            // order and the response; the range is copied from the request rather than from this
            // row.
            ScheduleRecordEntity  scheduleOne = scheduleRecordMapper.selectOne(objectQueryWrapper);
            log.info("scheduleOne{}",JSON.toJSONString(scheduleOne));
            orderEntity.setScheduleStartTime(scheduleOne.getStartTime());
            orderEntity.setScheduleEndTime(scheduleOne.getEndTime());
            orderEntity.setScheduleId(orderCreateDTO.getScheduleId());
            responseDTO.setScheduleStartTime(orderEntity.getScheduleStartTime());
            responseDTO.setScheduleEndTime(orderEntity.getScheduleEndTime());
            responseDTO.setScheduleDate(orderCreateDTO.getScheduleDate());
            responseDTO.setScheduleRange(orderCreateDTO.getScheduleRange());
            orderEntity.setScheduleRange(orderCreateDTO.getScheduleRange());
            orderEntity.setScheduleDate(date);
        }
        //服务配置()
        orderEntity.setServTime(serviceConfig.getServTime());
        // The configured number limit becomes totalNum here and, through the admission, both the
        // admission's totalNum and its starting currentNum.
        orderEntity.setTotalNum(serviceConfig.getNumLimit());
        orderEntity.setXVersion(0L);
        //生成订单表ID
        String uuid = UUIDUtil.generateViewId();
        // XId is the order's primary key. The response returns it as orderId, the admission links
        // to it through orderId, and every delayed task is keyed by it.
        orderEntity.setXId(uuid);
        orderEntity.setIdCard(orderCreateDTO.getIdcard());

        log.info("orderEntity:{}"+orderEntity.toString());
        //根据appCode（基础）和医院ID（二级）查询hisUrl
        QueryWrapper wrapper =new QueryWrapper();
        // The HIS configuration row is matched on the request's appCode and organId by entity
        // equality; MyBatis-Plus selectOne throws if more than one row matches.
        InquiryMchCodeEntity inquiryMchCodeEntity =new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(orderCreateDTO.getAppCode());
        inquiryMchCodeEntity.setHospitalId(orderCreateDTO.getOrganId());
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        log.info("entity:{}"+JSON.toJSONString(entity));
        // 假如appcode 对应的医院没有配置his，则需要将金额返回给前端，由前端拼装正确的文本信息给患者展示
        if(null==entity || StringUtils.isEmpty(entity.getHisUrl())){
            // Without a HIS URL the client receives the configured price as ownCost, rounded
            // half-up to two places, so 25.5 becomes "25.50" and 0.005 becomes "0.01".
            log.info("没有配置his");
            BigDecimal bigDecimal = doctorPrice.setScale(2, RoundingMode.HALF_UP);
            responseDTO.setOwnCost(bigDecimal.toString());
        }
        //获取接口返回的科室或者医生编码
        HisDeptAndDocCodeVo  hisDeptAndDocCode =internetHospitalDetailInfoService.getHisDeptAndDocCode(orderCreateDTO.getDeptId(), orderCreateDTO.getDoctorId());
        // A null department and doctor code result stops creation before the insert, so no order
        // row is written.
        if(null==hisDeptAndDocCode){
            return BaseResponse.error("医生服务调用出错");
        }

        // The patient may be absent. The pre-settlement guard below checks for that, but the HYT
        // fund type assignment further down requires the patient to exist.
        PatientEntity patientEntity = patientMapper.selectById(orderCreateDTO.getPatientId());
        //假如是复诊下单，并且是预约挂号类型，挂号前先做预结算
        // 预结算失败（返回true）则不允许下单
        boolean hytFlag = false;

            // Pre-settlement runs only for NOS orders whose configuration row has a HIS URL and
            // the app code HYT and whose patient exists. A true result means failure and refuses
            // the order, again before any insert.
            if(orderCreateDTO.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    // 如果订单医院对接his
                    && null!= patientEntity && null!= entity && StringUtils.isNotEmpty(entity.getHisUrl())
                    && "HYT".equals(entity.getAppCode())) {
                //预结算返回总医疗费用、医保统筹，自费金额。
                hytFlag = HYTPreSettlement(orderCreateDTO, doctorPrice, orderEntity, responseDTO,entity,hisDeptAndDocCode,patientEntity);
                if(hytFlag){
                    return BaseResponse.error("预结算失败,请勿下单");
                }
            }
        // 海医通需要传递fundType 医保类型
        if(orderCreateDTO.getServType().equals(ServiceTypeEnum.NOS.getValue()) && "HYT".equals(orderEntity.getAppCode())){
            // This check uses the resolved appCode on the order, not the configuration row, so a
            // NOS order with app code HYT gets the patient's fund type even when pre-settlement
            // was skipped.
            orderEntity.setFundType(patientEntity.getFundType());
        }
        // The response reports the order XId as orderId, together with dealSeq and orderSeq.
        responseDTO.setOrderId(uuid);
        responseDTO.setDealSeq(orderEntity.getDealSeq());
        responseDTO.setOrderSeq(orderEntity.getOrderSeq());
        responseDTO.setXCreateTime(orderEntity.getXCreateTime());
        responseDTO.setServiceName(serviceName);
        // payAmount differs from payPrice only when pre-settlement replaced payAmount with the
        // hospital total; payPrice is the configured price.
        responseDTO.setPayAmount(orderEntity.getPayAmount());
        responseDTO.setPayPrice(doctorPrice);
        responseDTO.setHospitalName(orderEntity.getHospitalName());
        responseDTO.setDeptName(orderEntity.getDeptName());
        responseDTO.setDocName(orderEntity.getDoctorName());
        // The admission is built from the order before the insert, so it takes the order's XId as
        // its orderId; the time-based XId from createAdmissionEntity is replaced by a UUID a few
        // lines down.
        AdmissionEntity admissionEntity = createAdmissionEntity(orderEntity);
        admissionEntity.setServTime(orderEntity.getServTime());
        admissionEntity.setTotalNum(orderEntity.getTotalNum());
        // currentNum starts equal to totalNum, the configured number limit, and pauseTime starts
        // at zero.
        admissionEntity.setCurrentNum(orderEntity.getTotalNum());
        admissionEntity.setDoctorName(orderEntity.getDoctorName());
        admissionEntity.setOrganId(orderEntity.getHospitalId());
        admissionEntity.setPauseTime(0L);
        admissionEntity.setXId(UUIDUtil.getUUID());
        log.info("订单:"+ JSON.toJSONString(orderEntity));


        // The order row is inserted before its status is set; each branch below then sets the
        // status and updates the same row by XId. The returned row count is not used.
        Integer.valueOf(orderMapper.insert(orderEntity));

        // 0元订单新增创建就诊(接口返回以后异步做其他事)
        if (StringUtils.isEmpty(orderEntity.getTotCost()) && doctorPrice.compareTo(BigDecimal.ZERO) == 0) {
            // This branch needs both an empty totCost and a price equal to zero by compareTo, so 0
            // and 0.00 both qualify. A zero-price NOS order whose pre-settlement copied a total
            // cost takes the to-pay path instead.
            log.info("0原订单新增");
            orderEntity.setPaymentTime(new Date());
            orderEntity.setPayMethod(ChannelCodeEnum.NOPAY.getValue());
            orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
            orderEntity.setXId(orderEntity.getXId());
            log.info("新增orderEntity:" + orderEntity.toString());
            // Zero-price orders are marked paid at once, with the no-pay channel and the current
            // time as payment time.
            orderMapper.updateById(orderEntity);
            log.info("更新后orderEntity:" + orderEntity.toString());
            // Branches on the order's parsed schedule date, not the request. Scheduled admissions
            // wait for their slot and expire at the slot end, built as date plus end time plus
            // ":00", so an end time of 11:30 gives 11:30:00 on the schedule day.
            if(null != orderEntity.getScheduleDate() && StringUtils.isNotEmpty(orderEntity.getScheduleId())){
                log.info("排班0元新增");
                admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
                Date scheduleDate = orderEntity.getScheduleDate();
                String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
                String scheduleEndTime = orderEntity.getScheduleEndTime();
                String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":" + "00";
                Date expirationDateTime =DateUtils.stringToFullDate(newDateTimeStr);
                admissionEntity.setEndTime(expirationDateTime);
            } else {
                log.info("非排班0元新增");
                // Unscheduled zero-price admissions start as TO_BE_RECEIVED, with an end time one
                // step after now as computed by DateUtils.getDateAfter.
                admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
                admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
            }
            log.info("admissionEntity{}",JSON.toJSONString(admissionEntity));
            // The admission is inserted only after the order update, and the IM session is created
            // from both records.
            admissionMapper.insertAdvisoryRecord(admissionEntity);
            payAsyncService.createImSession(orderEntity, admissionEntity);
            // Slot reduction and tasks 3 and 4 follow the request's schedule fields, and the slot
            // is reduced only when its row is found.
            if(null != orderCreateDTO.getScheduleDate() && StringUtils.isNotEmpty(orderCreateDTO.getScheduleId())) {
                // 排班-预约
                QueryWrapper<ScheduleRecordEntity> objectQueryWrapper = new QueryWrapper<>();
                ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
                scheduleRecordEntity.setId(Long.valueOf(orderCreateDTO.getScheduleId()));
                objectQueryWrapper.setEntity(scheduleRecordEntity);
                ScheduleRecordEntity scheduleRecordOne = scheduleRecordMapper.selectOne(objectQueryWrapper);
                if(null != scheduleRecordOne){
                    scheduleRecordMapper.reduceAvailableCount(scheduleRecordOne.getId());
                }
                // 排班-挂号 延迟任务
                OrderTaskVo orderTaskVo3 = new OrderTaskVo();
                // Tasks 3 and 4 are sent only for scheduled zero-price orders, both keyed by the
                // order XId.
                orderTaskVo3.setType(3);
                orderTaskVo3.setId(uuid);
                orderSender.sendDelay(orderTaskVo3);

                // 排班-挂号 延迟任务
                OrderTaskVo orderTaskVo4 = new OrderTaskVo();
                orderTaskVo4.setType(4);
                orderTaskVo4.setId(uuid);
                orderSender.sendDelay(orderTaskVo4);
            }

            // 延迟任务
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            // Task 2 is sent for every zero-price order, scheduled or not.
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(uuid);
            orderSender.sendDelay(orderTaskVo2);

            // The remaining work runs asynchronously after the tasks are queued; the response is
            // returned without waiting for it.
            payAsyncService.asyncTask(orderEntity, admissionEntity);
            // 一次性返回
            return BaseResponse.success(responseDTO);
        }
        // 非0元流程
        orderEntity.setStatus(OrderStatusEnum.TOPAY.getValue());
        // Paid orders start their admission as TO_BE_RECEIVED or WAIT_ADMISSION, while unpaid ones
        // store the raw status 0 until payment.
        admissionEntity.setStatus(0);
        log.info("非0元订单新增创建订单参数：{}",JSON.toJSONString(orderEntity));
        orderEntity.setXId(orderEntity.getXId());
        // The to-pay status is written through the generic order service rather than orderMapper,
        // matched again by XId.
        baseInquiryOrderService.updateById(orderEntity);
        log.info("非0元新增创建就诊参数：" + admissionEntity.toString());
        admissionMapper.insertAdvisoryRecord(admissionEntity);
        // 排班模式&&非0元
        if(null != orderEntity.getScheduleDate() && StringUtils.isNotEmpty(orderEntity.getScheduleId())) {
            Date date=null;
            try {
                date = DateUtils.strToDate(orderCreateDTO.getScheduleDate(),"yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Scheduled to-pay orders reserve their slot at creation, before payment, and
            // cancelOrder gives the place back. The guard above uses the order's parsed date, so
            // an unparsable scheduleDate skips the reservation.
            QueryWrapper<ScheduleRecordEntity> objectQueryWrapper = new QueryWrapper<>();

            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setId(Long.valueOf(orderCreateDTO.getScheduleId()));
            objectQueryWrapper.setEntity(scheduleRecordEntity);
            ScheduleRecordEntity scheduleRecordOne = scheduleRecordMapper.selectOne(objectQueryWrapper);
            if(null != scheduleRecordOne){
                scheduleRecordMapper.reduceAvailableCount(scheduleRecordOne.getId());
            }
        }
        // 过期未支付取消订单延迟任务
        OrderTaskVo orderTaskVo1 = new OrderTaskVo();
        // Type 1 is sent for every to-pay order, keyed by XId.
        orderTaskVo1.setType(1);
        orderTaskVo1.setId(uuid);
        log.info("过期未支付取消订单定时任务参数：{}",orderTaskVo1.toString());
        orderSender.sendDelay(orderTaskVo1);
        // The IM session is created for unpaid orders as well, after the admission insert.
        payAsyncService.createImSession(orderEntity, admissionEntity);
        log.info("创建订单返回参数：" + JSON.toJSONString(responseDTO));
        return BaseResponse.success(responseDTO);

    }

    /**
     * 预结算返回总医疗费用、医保统筹，自费金额。
     * 更新订单 orderEntity 中参数
     *
     * @param orderCreateDTO 创建订单参数
     * @param doctorPrice 订单中总费用（医生配置价格）
     * @param orderEntity   订单实体
     * @param responseDTO   下单返回参数
     * @param entity 复诊调用his--appcode and his地址及调用医院id等信息参数
     * @param hisDeptAndDocCode 中间层返回--复诊调用his医院id，科室code，医生code
     * @param patientEntity 查询患者信息参数
     * @return 预结算失败返回true
     */
    private boolean HYTPreSettlement(OrderCreateDTO orderCreateDTO, BigDecimal doctorPrice, OrderEntity orderEntity, OrderCreateResponseDTO responseDTO, InquiryMchCodeEntity entity, HisDeptAndDocCodeVo hisDeptAndDocCode, PatientEntity patientEntity) {
        // Builds the hospital pre-settlement request from the patient row and the HIS department
        // and doctor codes. The patient, the configuration entity and hospFlag must be non-null,
        // since each is dereferenced directly.
        log.info("patientEntity:" + patientEntity.toString());
        log.info("entity:{}" + entity.toString());
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        // Patient details come from the patient row, but the ID card number comes from the
        // request's credNo.
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());
        // The gender must be non-null, since toString is called on it.
        patientInfoVo.setSex(patientEntity.getGender().toString());
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        patientInfoVo.setName(patientEntity.getPatientName());
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        patientInfoVo.setIdCard(orderCreateDTO.getCredNo());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();
        // The transaction model carries a fixed machine number and empty transaction numbers.
        transModelVo.setMachineNO("byhl");
        transModelVo.setTransNO("");
        transModelVo.setBankTransNO("");

        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        // Registration level, level name, registration type and noon id are fixed literals; the
        // order id and schema id are sent empty.
        preSettlementReqVo.setRegLeve("15");
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        preSettlementReqVo.setRegType("0");
        //增加参数
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        preSettlementReqVo.setHospFlag(orderCreateDTO.getHospFlag().toString());
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        // markType repeats the fund type, and markNO carries the patient's card number.
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setOrderID("");
        preSettlementReqVo.setSchemaID("");
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        log.info("挂号预结算入参:" + preSettlementReqVo.toString());
        PreSettlementResVo preSettlementResVo = hisTemplateService.preSettlement(preSettlementReqVo);
        // Success means a non-null response whose result is not "-1". A null response or "-1"
        // returns true, which createOrder treats as failure.
        if(null != preSettlementResVo && !preSettlementResVo.getResult().equals(ONE_ONE)){
            // copyProperties moves every same-named readable property of the response onto the
            // order and onto the response DTO; the order's totCost read below is expected to
            // arrive this way.
            BeanUtils.copyProperties(preSettlementResVo,orderEntity);
            BeanUtils.copyProperties(preSettlementResVo,responseDTO);
            // The price shown is the configured price minus pubCost, each rounded half-up to two
            // places: with a price of 50 and pubCost "30.456", bd becomes 30.46 and price 19.54.
            // pubCost must parse as a decimal string.
            BigDecimal bd = new BigDecimal(preSettlementResVo.getPubCost());
            bd = bd.setScale(2,RoundingMode.HALF_UP);
            log.info("统筹金额转换值:" + JSON.toJSONString(bd.toString()));
            BigDecimal price = doctorPrice.subtract(bd);
            price = price.setScale(2,RoundingMode.HALF_UP);
            log.info("保留两位小数:" + JSON.toJSONString(price.toString()));
            responseDTO.setPrice(price.toString());
            orderEntity.setPrice(price.toString());
            // payAmount is replaced by the hospital's total cost, so totCost must be a decimal
            // string. A non-empty totCost also keeps createOrder out of the zero-price branch.
            BigDecimal bigDecimal = new BigDecimal(orderEntity.getTotCost());
            orderEntity.setPayAmount(bigDecimal);
            return false;
        }
        return true;
    }



    /**
     * 查询医生的在线问诊服务配置（含价格）
     */
    private ServiceConfigVo calculateOrderPrice(String organId,String doctorId, Integer servType,String deptId) {
        // Wraps the doctor, organ, service type and department query. Only a successful ResultData
        // yields data, and even then the data may be null, which createOrder treats the same as
        // failure.
        GetDocServiceConfigReq getServiceConfigReq = new GetDocServiceConfigReq();
        getServiceConfigReq.setDoctorId(doctorId);
        getServiceConfigReq.setOrganId(organId);
        getServiceConfigReq.setServType(servType);
        getServiceConfigReq.setDeptId(deptId);
        log.info("getServiceConfigReq:{}"+JSON.toJSONString(getServiceConfigReq));
        ResultData<ServiceConfigVo> resultData = inquiryServiceConfigService.getDoctorServiceInfo(getServiceConfigReq);
        log.info("医生服务信息:{}",resultData);
        if (resultData != null && resultData.isSuccess()) {
            return resultData.getData();
        } else {
            log.info("查询医生服务信息失败");
            return null;
        }
    }

    /**
     * 查询患者名下预约清单列表
     *
     * @param dto
     * @return
     */
    @Override
    public ResultData<List<PatientNetinquiryOrderListVo>> getPatientNetinquiryOrders(QueryPatientNetinquiryOrdersDTO dto) {
        // orderStatus is cleared first so getStatus starts from an empty filter. admStatus is not
        // cleared, so a status code that getStatus does not recognise keeps whatever admStatus the
        // client sent.
        dto.setOrderStatus("");
        List<String> admStatus = new ArrayList<>();
        this.getStatus(dto, admStatus);
        log.info("dto:{}"+dto.toString());
        ResultData<List<PatientNetinquiryOrderListVo>> result = new ResultData<>();
        // startRow is zero-based: page 3 with pageSize 10 gives (3-1)*10 = 20. Without pageSize
        // the offset uses CommonConstants.PAGE_SIZE, while the mapper still receives a null page
        // size. pageNum must be set and start at 1.
        Integer startRow =20;
        if(null != dto.getPageSize()){
           startRow = (dto.getPageNum() - 1)*dto.getPageSize();
        }else {
           startRow = (dto.getPageNum() - 1)*CommonConstants.PAGE_SIZE;
        }
        List<QuiryPatientNetinquiryOrderDTO> dtoList = orderMapper.getPatientNetinquiryOrders(

                dto.getUserId(),
                dto.getPatientId(),
                dto.getOrderStatus(),
                dto.getAdmStatus(),
                startRow,
                dto.getPageSize(),
                dto.getAppCode(),
                dto.getServType()
        );
        // No rows returns success with no data rather than an empty list.
        if(dtoList == null || dtoList.isEmpty()) {
            return result.success();
        }
        log.info("dtoList:{}"+JSONObject.toJSONString(dtoList));
        // One batched remote call fetches doctor details for all rows. A failed call leaves res
        // null, and the loop then returns an error on the first row.
        FeignQueryDocAndTeamInfoDTO req = this.buildFeignQueryDocAndTeamInfoReqForPatient(dtoList);
        log.info("从医生基础服务获取医生相关信息，入参：" + JSON.toJSONString(req));
        BaseResponse<FeignQueryDocAndTeamInfoVo> getInfos = doctorCilent.feignQueryDocAndTeamInfo(req);
        log.info("从医生基础服务获取医生相关信息，出参：" + JSON.toJSONString(getInfos));
        FeignQueryDocAndTeamInfoVo res = null;
        if(getInfos != null && getInfos.isSuccess()) {
            res = getInfos.getData();
        }
        List<PatientNetinquiryOrderListVo> voList = new ArrayList<>();
        for(QuiryPatientNetinquiryOrderDTO patientNetinquiryOrderDTO : dtoList) {
            PatientNetinquiryOrderListVo vo = new PatientNetinquiryOrderListVo();
            BeanUtils.copyProperties(patientNetinquiryOrderDTO, vo);
            log.info("vo:{}"+vo.toString());
            // The HIS configuration is looked up per row by the request appCode and each order's
            // organId, one query per row.
            QueryWrapper wrapper =new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity =new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(dto.getAppCode());
            inquiryMchCodeEntity.setHospitalId(patientNetinquiryOrderDTO.getOrganId());
            wrapper.setEntity(inquiryMchCodeEntity);
            InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
            log.info("entity出参:{}"+JSON.toJSONString(entity));

            // For NOS orders at a HIS-connected hospital with a non-zero amount and an ownCost,
            // the shown amount is ownCost rounded half-up, so "12.345" shows 12.35 as both
            // payAmount and payPrice. Otherwise payPrice is the stored payAmount, and payAmount
            // keeps the copied value.
            if(patientNetinquiryOrderDTO.getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != entity && StringUtils.isNotEmpty(entity.getHisUrl())
                    && 0 != patientNetinquiryOrderDTO.getPayAmount().compareTo(new BigDecimal(0.0))
                    && StringUtils.isNotEmpty(patientNetinquiryOrderDTO.getOwnCost())
            ){
                log.info("配置his");
                BigDecimal bigDecimal= new BigDecimal(patientNetinquiryOrderDTO.getOwnCost());
                bigDecimal=  bigDecimal.setScale(2, RoundingMode.HALF_UP);
                vo.setPayAmount(bigDecimal);
                vo.setPayPrice(vo.getPayAmount());
            } else {
                vo.setPayPrice(patientNetinquiryOrderDTO.getPayAmount());
            }
            // Each row also reads its patient to show the fund type; a missing patient leaves it
            // empty.
            PatientEntity patientEntity = patientMapper.selectById( patientNetinquiryOrderDTO.getPatientId());
            if(null != patientEntity){
                vo.setFundType(patientEntity.getFundType());
            }
            // Every row counts as one purchase.
            vo.setCount(1);
            if(res != null && res.getDoctorInfos() != null) {
                List<DoctorAllInfoVo> doctorInfoList = res.getDoctorInfos();
                // The first doctor entry matching both doctorId and organId supplies name,
                // portrait and title; without a match the copied values stay.
                for(DoctorAllInfoVo doctorAllInfoVo : doctorInfoList) {
                    if(patientNetinquiryOrderDTO.getDoctorId().equals(doctorAllInfoVo.getDoctorId()) &&
                            patientNetinquiryOrderDTO.getOrganId().equals(doctorAllInfoVo.getOrganId() )){
                        vo.setDoctorName(doctorAllInfoVo.getDoctorName());
                        vo.setPortrait(doctorAllInfoVo.getPortrait());
                        vo.setTitleName(doctorAllInfoVo.getHospitalTitle());
                        break;
                    }
                }
                // A finished admission with at least one displayed evaluation (display 1) is
                // upgraded to FINISH_APPLY_REVIEWED on the DTO only. The vo already holds the
                // copied admStatus, but the status derived below uses the upgraded value.
                if(AdmissionStatusEnum.FINISH_APPLY.getValue().equals(patientNetinquiryOrderDTO.getAdmStatus()) ||
                AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(patientNetinquiryOrderDTO.getAdmStatus())){
                    QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                    EvaluationEntity evaluation = new EvaluationEntity();
                    evaluation.setAdmId(patientNetinquiryOrderDTO.getAdmId());
                    evaluation.setDisplay(new Integer(1).byteValue());
                    evaluationWrapper.setEntity(evaluation);
                    List<EvaluationEntity> list = baseEvaluationService.list(evaluationWrapper);
                    if(!CollectionUtils.isEmpty(list)){
                        patientNetinquiryOrderDTO.setAdmStatus(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
                    }

                }
                // The list status is derived from order status, admission status, amount and
                // schedule date; a null result is stored as is.
                Integer status = PatientNetinquiryOrderStatusEnum.getPatientNetinquiryOrderListVoStatus(patientNetinquiryOrderDTO.getOrderStatus(), patientNetinquiryOrderDTO.getAdmStatus(), patientNetinquiryOrderDTO.getPayAmount(), patientNetinquiryOrderDTO.getScheduleDate());
                if(status !=  null) {
                    log.info("status:{}"+JSON.toJSONString(status));
                    if(PatientNetinquiryOrderStatusEnum.TOPAY.getValue().equals(status)) {
                        // Unpaid orders expire 30 minutes after creation, so an order created at
                        // 10:00 shows 10:30. The server time is sent with it so the client can
                        // count down against it.
                        vo.setExpiredTime(DateUtils.dateAddMinutes(patientNetinquiryOrderDTO.getOrderCreateTime(), 30));
                        vo.setNowTime(new Date());
                    }else if(PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue().equals(status)) {
                        // For consultations in progress, the admission start and end times go out
                        // together with the server time.
                        vo.setNowTime(new Date());
                        vo.setAdmStartTime(patientNetinquiryOrderDTO.getAdmStartTime());
                        vo.setAdmEndTime(patientNetinquiryOrderDTO.getAdmEndTime());
                    }
                }
                // Rows are added in mapper order once their doctor data and status are set.
                vo.setVoStatus(status);
                voList.add(vo);
            }else {
                // Reached when res or its doctor list is null, so one failed lookup turns the
                // whole page into an error.
                return result.error("医生信息查询失败");
            }
        }
        return result.success(voList);
    }

    /**
     * 根据订单列表参数设置订单状态和就诊状态查询条件
     * @param dto
     * @param admStatus
     */
    private void getStatus(QueryPatientNetinquiryOrdersDTO dto, List<String> admStatus) {
        //已取消
        if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.CANCEL.getValue())){
            // statusNum must be non-null, since every branch calls equals on it. The cancelled and
            // to-pay filters set admStatus to an empty string, meaning no admission filter.
            dto.setOrderStatus(OrderStatusEnum.CANCEL.getValue().toString());
            dto.setAdmStatus("");
        }
        //待支付
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.TOPAY.getValue())){
            dto.setOrderStatus(OrderStatusEnum.TOPAY.getValue().toString());
            dto.setAdmStatus("");
        }
        //待问诊
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue())){
            // Awaiting consultation, awaiting report and in consultation each map to one admission
            // status on a paid order.
            dto.setAdmStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue().toString());
            dto.setOrderStatus(OrderStatusEnum.PAID.getValue().toString());
        }
        //待出报告
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.TO_REPORT.getValue())){
            dto.setAdmStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue().toString());
            dto.setOrderStatus(OrderStatusEnum.PAID.getValue().toString());
        }
        //问诊中
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue())){
            dto.setAdmStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue().toString());
            dto.setOrderStatus(OrderStatusEnum.PAID.getValue().toString());
        }
        //待评价 已完成
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue())){
            // The finished filter covers six admission statuses, joined with commas into one
            // string such as v1,v2,v3, and the order status stays paid.
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY.getValue().toString());
            admStatus.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue().toString());
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().toString());
            // 已转诊
            admStatus.add(AdmissionStatusEnum.REFERRAL.getValue().toString());
            // 已转诊待处理
            admStatus.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue().toString());
            // 已人工处理，流程结束
            admStatus.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().toString());
            String join = String.join(",", admStatus);
            dto.setAdmStatus(join);
            dto.setOrderStatus(OrderStatusEnum.PAID.getValue().toString());
        }
        //未处理
        else if(dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue())){
            // The not-handled group lists thirteen refund, expiry and closure statuses and sets no
            // order status, so with the caller's reset any order status matches.
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue().toString());
            admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().toString());
            admStatus.add(AdmissionStatusEnum.EXPIRED.getValue().toString());
            admStatus.add(AdmissionStatusEnum.RETIRED.getValue().toString());
            admStatus.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue().toString());
            admStatus.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().toString());
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().toString());
            admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().toString());
            admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().toString());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().toString());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().toString());
            admStatus.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue().toString());
            // 已退款-后管
            admStatus.add(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().toString());
            String join = String.join(",", admStatus);
            dto.setAdmStatus(join);
        } else if (dto.getStatusNum().equals(PatientNetinquiryOrderStatusEnum.PASS_NUMBER.getValue())){
            // 过号未退款
            dto.setAdmStatus(AdmissionStatusEnum.PASSNUMBER.getValue().toString());
            // Pass-number without a refund still requires a paid order.
            dto.setOrderStatus(OrderStatusEnum.PAID.getValue().toString());
        }
    }

    /**
     * Builds the batched doctor-info request with one doctor and organ pair per order row,
     * duplicates kept, so three orders with one doctor send three pairs; the team id list is sent
     * empty.
     */
    private FeignQueryDocAndTeamInfoDTO buildFeignQueryDocAndTeamInfoReqForPatient(List<QuiryPatientNetinquiryOrderDTO> dtoList) {
        FeignQueryDocAndTeamInfoDTO req = new FeignQueryDocAndTeamInfoDTO();
        List<DocAllInfoDto> doctorDTOs = new ArrayList<>();
        List<String> teamIds = new ArrayList<>();
        req.setDoctorDTOs(doctorDTOs);
        req.setTeamIds(teamIds);
        DocAllInfoDto request = null;
        QuiryPatientNetinquiryOrderDTO dto = null;
        for(int i = 0, length = dtoList.size(); i < length; i++) {
            dto = dtoList.get(i);
            request = new DocAllInfoDto();
            request.setDoctorId(dto.getDoctorId());
            request.setOrganId(dto.getOrganId());
            doctorDTOs.add(request);
        }
        return req;
    }

    /**
     * 查询医生名下预约清单列表
     *  问诊人 为实名信息
     * @param dto QueryDoctorNetinquiryOrdersDTO
     * @return List<DoctorNetinquiryOrderListVo> 医生名下可用预约清单列表
     */
    @Override
    public BaseResponse<PageUtil<DoctorNetinquiryOrderListVo>> getDoctorNetinquiryOrders(
                      QueryDoctorNetinquiryOrdersDTO dto) {
        // The condition fixes page size, service type filter, admission status set and team
        // admission ids before two mapper calls read the count and the page.
        GetDoctorNetinquiryOrdersDTO inquireCondition =this.handleInquireCondition(dto);
        log.info("入参处理之后的inquireCondition为"+inquireCondition.toString());
        if(inquireCondition == null ){
            return BaseResponse.error("获取医生的所在团队信息失败");
        }
        PageUtil<DoctorNetinquiryOrderListVo> data =new PageUtil<>();

        // 1.2 从订单表获取各条就诊记录
        Integer count = orderMapper.countDoctorNetinquiryOrders(inquireCondition);

        log.info("查询到的总数为count"+count);
        data.setTotal(count);
        // A zero count returns the page object with total 0 and no list.
        if(count ==0){
            return BaseResponse.success(data);
        }
        List<QuiryDoctorNetinquiryOrderDTO> orders = orderMapper.getDoctorNetinquiryOrders(inquireCondition);

        log.info("查询到的就诊记录为:"+orders.toString());
        // An empty page despite a positive count returns success with no data at all, not the page
        // object.
        if(orders == null || orders.isEmpty()){
            return BaseResponse.success();
        }

        // Rows without a description borrow it from their medical record; a missing record leaves
        // the description empty.
        for(QuiryDoctorNetinquiryOrderDTO  orderDTO:orders){
            if(StringUtils.isEmpty(orderDTO.getDescription())){
                // 描述为空时从病历信息中补充
                PatientDynamicMedicalEntityVo entityVo =   internetHospitalDetailInfoService.getMedicalInfoById(orderDTO.getMedicalId());
                if( null != entityVo){
                    orderDTO.setDescription(entityVo.getDescription());
                    log.info("entityVo:{}",JSON.toJSONString(entityVo));
                }
            }
        }
        // 1.3 从医生基础服务获取 科室名称 和 所在医院名称
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        // One request object is reused for every row, changing only the doctor id, so each row
        // makes one personnel call.
        List<DoctorNetinquiryOrderListVo> list = new ArrayList<>();
        for(int i = 0, length = orders.size(); i < length; i++) {
            queryPersonnelInfoReq.setDoctorId(orders.get(i).getDoctorId());
            BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            log.info("查询医生服务的医生个人信息为"+doctorDetailsVOBaseResponse.toString());
            // Any failed personnel lookup aborts the whole page with an error.
            if(null == doctorDetailsVOBaseResponse || null == doctorDetailsVOBaseResponse.getData()){
                return BaseResponse.error("查询个人信息医生出错");
            }
            PersonnelInfo personnelInfo = doctorDetailsVOBaseResponse.getData();

            QueryWrapper wrapper =new QueryWrapper();
            InquiryMchCodeEntity inquiryMchCodeEntity =new InquiryMchCodeEntity();
            inquiryMchCodeEntity.setAppCode(dto.getAppCode());
            inquiryMchCodeEntity.setHospitalId(orders.get(i).getOrganId());
            wrapper.setEntity(inquiryMchCodeEntity);
            InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
            log.info("entity出参:{}"+JSON.toJSONString(entity));
            // Same ownCost rule as the patient list, but here the row's payAmount itself is
            // replaced before the vo is built.
            if(orders.get(i).getServType().equals(ServiceTypeEnum.NOS.getValue())
                    && null != entity && StringUtils.isNotEmpty(entity.getHisUrl())
                    && 0 != orders.get(i).getPayAmount().compareTo(new BigDecimal(0.0))
                    && StringUtils.isNotEmpty(orders.get(i).getOwnCost())
            ){
                log.info("配置his");
                BigDecimal bigDecimal= new BigDecimal(orders.get(i).getOwnCost());
                bigDecimal=  bigDecimal.setScale(2, RoundingMode.HALF_UP);
                orders.get(i).setPayAmount(bigDecimal);
            }
            // Each vo build also reads the row's admission, order, configuration and patient.
            list.add(this.buildDoctorNetinquiryOrderListVo(orders.get(i), personnelInfo));
        }
        log.info("出参的DoctorNetinquiryOrderListVo为"+list.toString());
        data.setList(list);
        return BaseResponse.success(data);
    }

    /**
     * 入参处理
     * @param dto
     * @return
     */
    private GetDoctorNetinquiryOrdersDTO handleInquireCondition(QueryDoctorNetinquiryOrdersDTO dto) {

        // Maps the doctor's query onto the mapper condition; the returned object is always freshly
        // built here.
        GetDoctorNetinquiryOrdersDTO inquireCondition = new GetDoctorNetinquiryOrdersDTO();
        inquireCondition.setAppCode(dto.getAppCode());
        inquireCondition.setDoctorId(dto.getDoctorId());
        // A null or -1 service type means no service type filter.
        if(null == dto.getServType()){
            inquireCondition.setServType(null);
        }
        if(null != dto.getServType()){
            if(dto.getServType().equals(-1)){
                inquireCondition.setServType(null);
            }else {
                inquireCondition.setServType(dto.getServType());
            }
        }

        // The page size is always CommonConstants.PAGE_SIZE, and the offset ignores the request's
        // pageSize too: with PAGE_SIZE 10, page 2 starts at row 10. pageNum must be non-null.
        inquireCondition.setPageSize(CommonConstants.PAGE_SIZE);
        Integer startRow=null;
        if(null != dto.getPageSize()){
            startRow = (dto.getPageNum() - 1)*CommonConstants.PAGE_SIZE;
        }else {
            startRow = (dto.getPageNum() - 1)*CommonConstants.PAGE_SIZE;
        }
        log.info("起始行:",JSON.toJSONString(startRow.toString()));
        inquireCondition.setStartRow(startRow);

        ArrayList<Integer> admStatus=new ArrayList<>();

        // The select-all value expands to eighteen admission statuses; statuses not listed, such
        // as WAIT_ADMISSION, EXPIRED or RETIRED, stay out of the doctor's all view. Any other
        // value needs a non-null admStatus, because equals is called on it.
        if(SystemConstants.SELECT_ALL_OPTION_INTEGER_VALUE.equals(dto.getAdmStatus())){
            // 已转诊待处理，人工已处理
            admStatus.add(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue());
            admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
            admStatus.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admStatus.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
            admStatus.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
            admStatus.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            admStatus.add(AdmissionStatusEnum.REFERRAL.getValue());
            // 医生关闭排班
            admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER.getValue());
            admStatus.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
            admStatus.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
        else if(dto.getAdmStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())){
            // Single-status filters keep only that status.
            admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
       else if(dto.getAdmStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())){
            admStatus.add(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
       else if(dto.getAdmStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue())){
            // The refused filter gathers nine refund, timeout, closure and pass-number refund
            // statuses.
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admStatus.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
            admStatus.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
            admStatus.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            admStatus.add(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
            admStatus.add(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());

            admStatus.add(AdmissionStatusEnum.ADMIN_REFUNDED.getValue());
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
        else if(dto.getAdmStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue())){
            // The finished filter also includes referral and referral-manager admissions.
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
            admStatus.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
            admStatus.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
            admStatus.add(AdmissionStatusEnum.REFERRAL.getValue());
            admStatus.add(AdmissionStatusEnum.REFERRAL_MANAGER.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
        else if(dto.getAdmStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue())){
            admStatus.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }
        else if (dto.getAdmStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue())) {
            // 过号
            admStatus.add(AdmissionStatusEnum.PASSNUMBER.getValue());
            inquireCondition.setAdmStatus(admStatus);
        }

        // 查询是否团队订单
        List<String> admIds=new ArrayList<>();
        // Team admission ids are looked up with the finished condition and set only when
        // non-empty. A value matching none of the branches above leaves admStatus unset on the
        // condition.
        admIds = teamDoctorInfoMapper.queryAdmIds(inquireCondition);
        if(!CollectionUtils.isEmpty(admIds)){
            inquireCondition.setAdmIds(admIds);
        }
        return inquireCondition;
    }

    /**
     * Same pairing as the patient-side builder over doctor-side rows: one doctor and organ pair
     * per row, duplicates kept, team ids empty.
     */
    private FeignQueryDocAndTeamInfoDTO buildFeignQueryDocAndTeamInfoReqForDoctor(List<QuiryDoctorNetinquiryOrderDTO> orders) {
        FeignQueryDocAndTeamInfoDTO req = new FeignQueryDocAndTeamInfoDTO();
        List<DocAllInfoDto> doctorDTOs = new ArrayList<>();
        List<String> teamIds = new ArrayList<>();
        req.setDoctorDTOs(doctorDTOs);
        req.setTeamIds(teamIds);
        DocAllInfoDto request = null;
        QuiryDoctorNetinquiryOrderDTO dto = null;
        for(int i = 0, length = orders.size(); i < length; i++) {
            dto = orders.get(i);
            request = new DocAllInfoDto();
            request.setDoctorId(dto.getDoctorId());
            request.setOrganId(dto.getOrganId());
            doctorDTOs.add(request);
        }
        return req;
    }

    /**
     * admCreateTime is sent as epoch milliseconds and must be non-null, and the status is set
     * before the department and organ names are added.
     */
    private DoctorNetinquiryOrderListVo buildDoctorNetinquiryOrderListVo(QuiryDoctorNetinquiryOrderDTO dto, PersonnelInfo res) {
        DoctorNetinquiryOrderListVo vo = new DoctorNetinquiryOrderListVo();
        BeanUtils.copyProperties(dto, vo);
        vo.setAdmCreateTime(dto.getAdmCreateTime().getTime());
        vo.setCount(1);
        //设置其vo类中的status
        this.setDoctorNetinquiryOrderListVoStatus(dto, vo);
        if(res != null) {
            vo.setDeptName(res.getDeptName());
            vo.setOrganName(res.getOrganName());
        }
        // The patient lookup comes last, so a missing patient still returns names and status, only
        // without age; age comes from the patient's ID card.
        PatientEntity patient = patientMapper.selectById(dto.getPatientId());
        if(patient == null) {
            return vo;
        }
        Integer age = IDCardUtil.getAge(patient.getIdcard());
        vo.setPatientAge(age);
        return vo;
    }

    /**
     * 设置问诊列表状态
     *
     * @param dto 其dto赋值给vo
     * @param vo  就诊列表VO
     */
    private void setDoctorNetinquiryOrderListVoStatus(QuiryDoctorNetinquiryOrderDTO dto, DoctorNetinquiryOrderListVo vo) {
        // Both records are read by admission id, and a missing order leaves the vo without any
        // status. Within TO_BE_RECEIVED, countDown holds an absolute deadline in epoch
        // milliseconds, not a remaining duration, and later steps overwrite earlier ones.
        AdmissionEntity admissionEntity = admissionMapper.findById(dto.getAdmId());
        OrderEntity orderEntity = orderMapper.findByAdmId(dto.getAdmId());
        if (null == orderEntity) {
            log.info("根据就诊id查询的订单为空,就诊id为:{}", dto.getAdmId());
            return;
        }
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(dto.getAdmStatus())) {
            /**
             * 1 待接诊
             * 1.1 计算倒计时时间
             * 2 当前时间
             */
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.TO_CONSULTATION.getDesc());
            vo.setNowTime(System.currentTimeMillis());

            // 查询医生的服务配置
            InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
            // The doctor's configuration is matched on doctor, organ, department and a service
            // code; only NOS and HOS set a code, so other service types match a row of any code.
            wrapperEntity.setDoctorId(dto.getDoctorId());
            wrapperEntity.setOrganId(String.valueOf(dto.getOrganId()));

            //判断该问诊单的类型是复诊还是初诊。
            if (ServiceTypeEnum.NOS.getValue().equals(dto.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
            }

            if (ServiceTypeEnum.HOS.getValue().equals(dto.getServType())) {
                wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
            }
            // deptId must be non-null, since longValue is called on it.
            wrapperEntity.setDeptId(dto.getDeptId().longValue());
            QueryWrapper queryWrapper1 = new QueryWrapper();
            queryWrapper1.setEntity(wrapperEntity);
            queryWrapper1.last("limit 1");
            InquiryServiceConfigEntity inquiryServiceConfigEntity = (InquiryServiceConfigEntity) baseService.getOne(queryWrapper1);
            // Without a configuration the status stays set but no countdown is written.
            if (null == inquiryServiceConfigEntity) {
                log.info("未查询到该医生业务设置信息");
                return;
            }

            log.info("医生的服务信息{}", JSON.toJSONString(inquiryServiceConfigEntity));
            if (null != inquiryServiceConfigEntity.getOrderTime()) {
                Date paymentTime = null;
                // The reference time is the order's payment time, or the admission's update time
                // when no payment time is recorded.
                if (Objects.isNull(orderEntity.getPaymentTime())) {
                    paymentTime = admissionEntity.getXUpdateTime();
                }else {
                    paymentTime = orderEntity.getPaymentTime();
                }

                Date date = null;
                // 排班模式取排班结束时间，否则取支付时间加接诊时限
                if(StringUtils.isNotEmpty(orderEntity.getScheduleId())){
                    // Scheduled orders count down to the slot end on the schedule day, built as
                    // date plus end time plus ":00". Others count to the reference time plus
                    // orderTime minutes, so payment at 09:10 with orderTime 30 gives 09:40.
                    String newDateTimeStr = DateUtils.dateToSimpleString(orderEntity.getScheduleDate()) + " " + orderEntity.getScheduleEndTime() + ":" + "00";
                    date = DateUtils.stringToDate(newDateTimeStr, "yyyy-MM-dd HH:mm:ss");
                }else {
                    date = DateUtils.dateAddMinutes(paymentTime, inquiryServiceConfigEntity.getOrderTime());
                }

                long times = date.getTime();
                log.info("date.getTime:{}" + date.getTime());
                vo.setCountDown(times);
            } else {
                // Without an orderTime, the deadline is DateUtils.getDateAfter of the row's
                // paymentTime with offset 1, so paymentTime must be non-null here.
                log.info("dto.getPaymentTime():{}" + dto.getPaymentTime());
                log.info("dto.getPaymentTime().getTime():{}" + dto.getPaymentTime().getTime());
                //主要返回结束时间。
                Date date = DateUtils.getDateAfter(dto.getPaymentTime(), 1);
                log.info("date:{}" + date);
                log.info("date.getTime:{}" + date.getTime());
                long times = date.getTime();
                vo.setCountDown(times);
            }
            /**
             * 流水变成一对多的，需要特殊处理时间
             */
            QueryWrapper queryWrapper = new QueryWrapper();
            // Orders sharing one dealSeq form a referral chain. With more than one such order and
            // an orderTime, the deadline restarts from the admission's creation time plus
            // orderTime, overriding the value above.
            OrderEntity entity = new OrderEntity();
            entity.setDealSeq(orderEntity.getDealSeq());
            log.info("entity:{}" + entity.toString());
            queryWrapper.setEntity(entity);
            List<OrderEntity> list = orderMapper.selectList(queryWrapper);
            log.info("list:{}" + list.toString());
            if (list.size() > 1 && null != inquiryServiceConfigEntity.getOrderTime()) {
                log.info("是转诊的订单");
                log.info("转诊的AdmId:{}", dto.getAdmId());
                log.info("转诊的admissionEntity：{}", JSON.toJSONString(admissionEntity));
                int addMinutes = inquiryServiceConfigEntity.getOrderTime();
                Date date = DateUtils.dateAddMinutes(admissionEntity.getXCreateTime(), addMinutes);
                log.info("转诊的倒计时date:{}", date.getTime());
                vo.setCountDown(date.getTime());
            }

            // 保留订单时倒计时取就诊结束时间
            if(Objects.equals(orderEntity.getKeepOrder(),1) || Objects.equals(orderEntity.getKeepOrder(),2)){
                // Kept orders (keepOrder 1 or 2) count down to the admission end time, which
                // overrides every earlier value and must be non-null.
                vo.setCountDown(admissionEntity.getEndTime().getTime());
            }
            log.info("doctorNetinquiryList接口，返回的倒计时,{}",JSON.toJSONString(vo.getCountDown()));
        } else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(dto.getAdmStatus())) {
             /**
             * 2 问诊中
             * 2.1 开始时间戳
             * 2.2 结束时间戳
             * 2.3 当前时间
             */
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.IN_CONSULTATION.getDesc());
            vo.setNowTime(System.currentTimeMillis());
            // Start and end times go out as epoch milliseconds, so both must be non-null for
            // admissions in consultation.
            vo.setAdmStartTime(dto.getAdmStartTime().getTime());
            vo.setAdmEndTime(dto.getAdmEndTime().getTime());
        } else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(dto.getAdmStatus())) {
            /**
             * 3 已申请退款
             */
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue());
            // Refund, refusal and timeout statuses share the STATUS_DESC text instead of the enum
            // description.
            vo.setVoDesc(STATUS_DESC);

        } else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(dto.getAdmStatus())) {
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
            vo.setVoDesc(STATUS_DESC);
        } else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(dto.getAdmStatus())) {
            // Timeout, closed schedule and pass-number refunds all show as not handled.
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
            vo.setVoDesc(STATUS_DESC);
        } else if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(dto.getAdmStatus())) {
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.END_CONSULTATION.getDesc());
        } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(dto.getAdmStatus())) {
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.ZERO_REFUSE_REFUND.getValue());
            vo.setVoDesc(STATUS_DESC);
        } else if (AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(dto.getAdmStatus())) {
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            vo.setVoDesc(STATUS_DESC);
        }else if(AdmissionStatusEnum.REFERRAL.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(dto.getAdmStatus()) ||
                AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(dto.getAdmStatus())){
            // All three referral admission statuses show as one referral status.
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.REFERRAL.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.REFERRAL.getDesc());
        }else if(AdmissionStatusEnum.PASSNUMBER.getValue().equals(dto.getAdmStatus())){
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.PASS_NUMBER.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.PASS_NUMBER.getDesc());
        }else if(AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(dto.getAdmStatus())){
            // Statuses matching no branch, such as WAIT_ADMISSION, leave voStatus and voDesc
            // unset.
            vo.setVoStatus(DoctorNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue());
            vo.setVoDesc(DoctorNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getDesc());
        }
    }

    /**
     * 根据ID取消订单
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResultData<Object> cancelOrder(CancelOrderReqVO param) {
        // Runs in a transaction rolled back on any Exception, which covers the slot restore and
        // the status update; the remote medicare undo is an HTTP call and is not undone by a
        // rollback.
        ResultData<Object> result = new ResultData<>();
        /**
         * 获取支付订单信息
         */
        OrderEntity order = orderMapper.findById(param.getOrderId());
        if (null == order) {
            return result.error("未查询到相关订单");
        }
        // Only orders still in TOPAY can be cancelled; paid or already cancelled orders return an
        // error and change nothing.
        log.info("取消该订单："+order.toString());
        // 订单状态为待支付才可以取消
        if (!order.getStatus().equals(OrderStatusEnum.TOPAY.getValue())) {
            return result.error("该订单状态非待支付状态不可取消");
        }
        // 取消医保预下单支付订单
        if(Objects.equals(order.getFundType(),"2")) {
            // Orders with fund type "2" undo their medicare pre-order by posting the payload
            // cached in Redis; without a cached payload nothing is sent.
            String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/ybAliUndoOrder";
            String data = redisUtil.get("yb_" + order.getXId());
            if(StringUtils.isNotBlank(data)){
                // A failed undo is logged and swallowed, so the cancellation still goes ahead, and
                // the Redis key is deleted only after the post returns.
                try {
                    String s = HttpKit.jsonPost(url, data);
                    log.info("医保撤销结果：{}",s);
                    redisUtil.del(("yb_"+order.getXId()));
                } catch (Exception e) {
                    log.info("医保撤销失败：{}",e);
                }
            }
        }
        /**
         * 判断是否是排班模式
         */
        if(StringUtils.isNotEmpty(order.getScheduleId())){
            // Scheduled orders give their slot back, mirroring the reduction made at order
            // creation; a missing schedule row is skipped.
            QueryWrapper<ScheduleRecordEntity> queryWrapper = new QueryWrapper<>();
            ScheduleRecordEntity scheduleRecordEntity = new ScheduleRecordEntity();
            scheduleRecordEntity.setId(Long.valueOf(order.getScheduleId()));
            queryWrapper.setEntity(scheduleRecordEntity);
            ScheduleRecordEntity scheduleRecordOne = scheduleRecordMapper.selectOne(queryWrapper);
            if(null != scheduleRecordOne){
                scheduleRecordMapper.addAvailableCount(scheduleRecordOne.getId());
            }
        }
        // Only the order changes; the admission created with it is left as it is, and the whole
        // order entity is written back.
        order.setStatus(OrderStatusEnum.CANCEL.getValue());
        orderMapper.updateOrderEntity(order);
        return result.success("取消订单成功");
    }

    /**
     * 查询 某一天下单的记录 以及操作者appcode
     *
     * @param time
     * @param appCode
     * @return
     */
    @Override
    public BaseResponse<List<OrderInfoDTO>> getByTimeAndAppCode(String time, String appCode) {
        // The window runs from the given day to the next-day string from
        // DateUtils.getNextDayToString, filtered by appCode, and each entity is copied by
        // same-named properties into an OrderInfoDTO.
        QueryOrderDto dto = new QueryOrderDto();
        dto.setCreateTimeStart(time);
        dto.setAppCode(appCode);
        dto.setCreateTimeEnd(DateUtils.getNextDayToString(time));
        List<OrderEntity> orderEntities = orderMapper.getByTimeAndAppCode(dto);
        List<OrderInfoDTO> orderInfoDTOList = new ArrayList<>();
        for (OrderEntity orderEntity : orderEntities) {
            OrderInfoDTO orderInfoDTO = new OrderInfoDTO();
            BeanUtils.copyProperties(orderEntity,orderInfoDTO);
            orderInfoDTOList.add(orderInfoDTO);
        }
        return BaseResponse.success(orderInfoDTOList);
    }

    /**
     * 获取待支付详情
     * @param admId
     * @return
     */
    @Override
    public GetPatientPayOrderDetailVoRes getPatientPayOrderDetail(String admId, String cardId) {
        // The order is found by admission id and must exist, as must its patient, since both are
        // dereferenced directly.
        GetPatientPayOrderDetailVoRes getPatientPayOrderDetailVoRes = new GetPatientPayOrderDetailVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPayOrderDetailVoRes.setDoctorName(orderEntity.getDoctorName());
        getPatientPayOrderDetailVoRes.setDeptName(orderEntity.getDeptName());
        getPatientPayOrderDetailVoRes.setOrderId(orderEntity.getOrderSeq());
        getPatientPayOrderDetailVoRes.setSeverType(orderEntity.getServType());
        getPatientPayOrderDetailVoRes.setOrderStatus(orderEntity.getStatus());
        getPatientPayOrderDetailVoRes.setPayAmount(orderEntity.getPayAmount());
        getPatientPayOrderDetailVoRes.setCreateTime(orderEntity.getXCreateTime());
        PatientEntity patientEntity= patientMapper.findOneByPatientId(orderEntity.getPatientId());
        // The card number shown is the ID card stored on the order, not the patient's visit card
        // number.
        getPatientPayOrderDetailVoRes.setCardNo(orderEntity.getIdCard());
        getPatientPayOrderDetailVoRes.setPatientName(patientEntity.getPatientName());

        getPatientPayOrderDetailVoRes.setPatientAge(IdCardUtil.getAgeByIdCard(patientEntity.getIdcard()));
        getPatientPayOrderDetailVoRes.setPatientGender(patientEntity.getGender());

        getPatientPayOrderDetailVoRes.setOrganName(orderEntity.getHospitalName());
        CardDetailQueryReqVO cardDetailQueryReqVO =new CardDetailQueryReqVO();
        cardDetailQueryReqVO.setCardId(cardId);
        // The card lookup uses the order's patientUserId when present and falls back to the
        // patient's userId.
        if(StringUtils.isNotEmpty(orderEntity.getPatientUserId())){
            cardDetailQueryReqVO.setUserId(orderEntity.getPatientUserId());
        }else {
            cardDetailQueryReqVO.setUserId(patientEntity.getUserId());
        }
        BaseResponse<CardDetailRespVO> cardDetailResponse = cardClient.getCardDetailForManage(cardDetailQueryReqVO);
        log.info("查询就诊卡信息： 入参->{}  出参->{}",cardId,cardDetailResponse.toString());
        // The card type name is filled only when the lookup succeeds with data; cardDetailResponse
        // itself must be non-null.
        if(cardDetailResponse.isSuccess() && cardDetailResponse.getData()!=null){
            getPatientPayOrderDetailVoRes.setCardNoTypeName(cardDetailResponse.getData().getCardTypeName());
        }
        return getPatientPayOrderDetailVoRes;
    }

    /**
     * 获取待支付金额及支付时间等信息
     * @param admId
     * @return
     */
    @Override
    public GetPatientPayInfoVoRes getPatientPayInfo(String admId) {
        // Returns creation time, order number and amount for the order behind the admission, which
        // must exist.
        GetPatientPayInfoVoRes getPatientPayInfoVoRes =new GetPatientPayInfoVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPayInfoVoRes.setCreateTime(orderEntity.getXCreateTime());
        getPatientPayInfoVoRes.setOrderId(orderEntity.getOrderSeq());
        getPatientPayInfoVoRes.setPayAmount(orderEntity.getPayAmount());
        return getPatientPayInfoVoRes;
    }

    /**
     * 获取支付成功msg信息
     * @param admId
     * @return
     */
    @Override
    public GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfo(String admId) {
        // Like getPatientPayOrderDetail without card data but with the payment method; order and
        // patient must both exist.
        GetPatientPaySuccessInfoVoRes getPatientPaySuccessInfoVoRes = new GetPatientPaySuccessInfoVoRes();
        OrderEntity orderEntity = orderMapper.findByAdmId(admId);
        getPatientPaySuccessInfoVoRes.setDoctorName(orderEntity.getDoctorName());
        getPatientPaySuccessInfoVoRes.setDeptName(orderEntity.getDeptName());
        getPatientPaySuccessInfoVoRes.setOrderId(orderEntity.getOrderSeq());
        getPatientPaySuccessInfoVoRes.setSeverType(orderEntity.getServType());
        getPatientPaySuccessInfoVoRes.setOrderStatus(orderEntity.getStatus());
        getPatientPaySuccessInfoVoRes.setPayAmount(orderEntity.getPayAmount());
        getPatientPaySuccessInfoVoRes.setCreateTime(orderEntity.getXCreateTime());
        getPatientPaySuccessInfoVoRes.setPayMethod(orderEntity.getPayMethod());
        // 获取就诊人信息
        PatientEntity patientEntity= patientMapper.findOneByPatientId(orderEntity.getPatientId());
        getPatientPaySuccessInfoVoRes.setPatientName(patientEntity.getPatientName());
        return getPatientPaySuccessInfoVoRes;
    }

    /**
     * 收到对账结果后回传回订单。
     * @param updateOrderForReconciliationReqVo
     */
    @Override
    public void updateOrderForReconciliation(UpdateOrderForReconciliationReqVo updateOrderForReconciliationReqVo) {
        // Reconciliation finds the order by dealSeq, which must match a row, and the admission by
        // that order's XId.
        log.info("updateOrderForReconciliation请求参数: {}", updateOrderForReconciliationReqVo.toString());
        OrderEntity orderEntity = orderMapper.getOrderByDealSeq(updateOrderForReconciliationReqVo.getDealSeq());
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        // Only type 2 can change statuses: REFUND marks the order REFUNDED and the admission
        // REFUNDED_APPLY, and SUCCESS with an admission marks the order PAID. Everything else asks
        // for a refund, so type 2 SUCCESS without an admission, or any other type, ends in
        // refundCalls.
        if(UPDATE_ORDER_STATUS_SIGN.equals(updateOrderForReconciliationReqVo.getType())){
            // 退款：订单状态改为已退款，就诊状态改为申请退款状态
            if("REFUND".equals(updateOrderForReconciliationReqVo.getValue())){
                orderMapper.updateStatusById(orderEntity.getXId(),OrderStatusEnum.REFUNDED.getValue());
                admissionMapper.updateStatusByOrderId(orderEntity.getXId(),AdmissionStatusEnum.REFUNDED_APPLY.getValue());
                return;
            }
            // 支付成功且存在就诊记录：订单状态改为已支付
            if("SUCCESS".equals(updateOrderForReconciliationReqVo.getValue())&& admissionEntity !=null){
                orderMapper.updateStatusById(orderEntity.getXId(),OrderStatusEnum.PAID.getValue());
                return;
            }
        }
        // 其余情况发起退款
        RequestRefundVo requestRefundVo=new RequestRefundVo();
        // The refund request carries only the order XId.
        requestRefundVo.setOrderId(orderEntity.getXId());
        payCallBackService.refundCalls(requestRefundVo);
    }

    /**
     * 查询患者缴费订单列表
     */
    @Override
    public List<ResPatientPayOrderListVo> getPatientPayOrderList(ReqPatientPayOrderListVo reqPatientPayOrderListVo) {
        // Non-general organ types are replaced by their related organ id before the query, so such
        // an organ lists the orders of its related organ.
        InternetHospitalEntity internetHospitalInfo =
                internetHospitalDetailInfoService.getInternetHospitalInfo(reqPatientPayOrderListVo.getOrganId(), projProperties.getInternetHospitalUrl());
        String relOrganId = internetHospitalInfo.getRelOrganId();
        Integer organType = internetHospitalInfo.getOrganType();
        if (!OrganTypeEnum.GENERAL_ORGAN_ID.getValue().equals(organType)) {
            reqPatientPayOrderListVo.setOrganId(relOrganId);
            log.info("患者端缴费订单列表OrderServiceImpl.getPatientPayOrderList(~)入参:{}",reqPatientPayOrderListVo.toString());
        }
        List<ResPatientPayOrderListVo> patientPayOrderList = orderMapper.getPatientPayOrderList(reqPatientPayOrderListVo);
        log.info("返回数据:{}",patientPayOrderList.toArray());
        return patientPayOrderList;
    }

    /**
     * 获取患者订单清单
     *
     * @param req 查询条件
     * @return
     */
    @Override
    public PageResult<PatientNetOrderVoRes> getPatientOrderInfo(PatientNetOrdersReq req) {
        /**
         * 获取互联网ID
         */
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.getInternetHospitalInfo(req.getOrganId(), projProperties.getInternetHospitalUrl());
        // Same organ substitution as getPatientPayOrderList, but tested against
        // SubscribeEnum.ORGAN_TYPE.
        if(!internetHospitalEntity.getOrganType().equals(SubscribeEnum.ORGAN_TYPE.getValue())){
            req.setOrganId(internetHospitalEntity.getRelOrganId());
        }
        log.info("=====互联网ID获取之后，查看入参值中的organId是否改变:{}=====" + req);

        //定义分页vo
        PageResult<PatientNetOrderVoRes> pageResult = new PageResult<>();
        // PageHelper paging applies to the next mapper query only, so nothing may run between
        // startPage and getPatientOrderInfo.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        Page<PatientNetOrderVo> patientNetOrderResultPage = orderMapper.getPatientOrderInfo(req);

        List<PatientNetOrderVo> patientNetOrderVoList = patientNetOrderResultPage.getResult();

        // No rows returns an empty PageResult with no total set.
        if (CollectionUtils.isEmpty(patientNetOrderVoList)) {
            return pageResult;
        }
        //初始化返回请求集合
        List<PatientNetOrderVoRes> patientNetOrderListResList = new ArrayList<>();
        for (PatientNetOrderVo patientNetOrderVo : patientNetOrderVoList) {
            PatientNetOrderVoRes patientNetOrderVoRes = new PatientNetOrderVoRes();
            BeanUtils.copyProperties(patientNetOrderVo, patientNetOrderVoRes);
            // Each row counts as one purchase, from SubscribeEnum.BUY_COUNT.
            patientNetOrderVoRes.setCount(SubscribeEnum.BUY_COUNT.getValue());
            /**
             * 调用医生服务，获取医生相关信息  getDoctorInfo()
             */
            BaseResponse<DoctorBaseInfoDTO> doctorInfo = doctorCilent.getDoctorInfo(Long.valueOf(patientNetOrderVo.getDoctorId()), patientNetOrderVo.getOrganId());
            if (doctorInfo.isSuccess()) {
                DoctorBaseInfoDTO data = doctorInfo.getData();
                if (data != null) {
                    log.info("======调用医生信信息成功:{}======", JSON.toJSONString(doctorInfo));
                    patientNetOrderVoRes.setDoctorName(data.getDoctorName());
                    patientNetOrderVoRes.setOrganName(data.getOrganName());
                    patientNetOrderVoRes.setOrganId(data.getOrganId());
                    patientNetOrderVoRes.setPortrait(data.getPortrait());
                    patientNetOrderVoRes.setProfession(data.getProfession());
                    patientNetOrderVoRes.setTitleName(data.getTitleName());
                    patientNetOrderVoRes.setDeptName(data.getDeptName());
                }
                if (data == null) {
                    log.error("======调用医生信息失败:{}======", JSON.toJSONString(doctorInfo));
                    return pageResult;
                }
            }
            /**
             * 判断订单状态以及就诊状态获取预约清单状态，根据患者预约清单状态，来确认预约清单中状态
             */
            Integer status = PatientNetinquiryOrderStatusEnum.getPatientNetinquiryOrderListVoStatus(patientNetOrderVo.getOrderStatus(), patientNetOrderVo.getAdmStatus(), patientNetOrderVo.getPayAmount(), new Date());
            // Unlike getPatientNetinquiryOrders, the status is derived with the current time as
            // its date argument; unpaid rows expire 30 minutes after creation.
            if (status != null) {
                if (PatientNetinquiryOrderStatusEnum.TOPAY.getValue().equals(status)) {
                    patientNetOrderVoRes.setExpiredTime(DateUtils.dateAddMinutes(patientNetOrderVo.getOrderCreateTime(), 30));
                    patientNetOrderVoRes.setNowTime(new Date());
                } else if (PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue().equals(status)) {
                    patientNetOrderVoRes.setNowTime(new Date());
                    patientNetOrderVoRes.setAdmStartTime(patientNetOrderVo.getAdmStartTime());
                    patientNetOrderVoRes.setAdmEndTime(patientNetOrderVo.getAdmEndTime());
                }
            }
            log.info("=====查询出的订单状态=====" + status);
            patientNetOrderVoRes.setVoStatus(status);
            log.info("=====一条订单的信息:{}=====" + JSON.toJSONString(patientNetOrderVoRes));
            patientNetOrderListResList.add(patientNetOrderVoRes);
        }
        // The total comes from the PageHelper Page and is narrowed from long to int.
        pageResult.setTotal(Long.valueOf(patientNetOrderResultPage.getTotal()).intValue());
        pageResult.setContent(patientNetOrderListResList);
        return pageResult;
    }

    /**
     * 根据订单创建就诊请求vo
     *
     * @param orderInfo 订单实体
     * @return 就诊实体
     */
    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo) {
        // Links the new admission to the order through orderId and copies organ, patient, doctor,
        // service type and medical record; createOrder replaces its time-based XId.
        AdmissionEntity entity = new AdmissionEntity();
        entity.setXId(String.valueOf(System.currentTimeMillis()));
        entity.setOrganId(orderInfo.getHospitalId());
        entity.setOrderId(orderInfo.getXId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        return entity;
    }

    /**
     * Answers whether the doctor can still take orders today, reading the configuration row
     * directly instead of the configuration service used by createOrder.
     */
    @Override
    public BaseResponse<String> getNoSourceByServType(QueryNoSourceDto queryNoSourceDto) {
        GetDocServiceConfigReq getServiceConfigReq =new GetDocServiceConfigReq();
        getServiceConfigReq.setDoctorId(queryNoSourceDto.getDoctorId());
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();

        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(queryNoSourceDto.getDoctorId());
        wrapperEntity.setOrganId(queryNoSourceDto.getOrganId());
        // Four service types map to service codes; any other type queries without a code and
        // matches the first row of any service.
        if (ServiceTypeEnum.NOS.getValue().equals(queryNoSourceDto.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.NOS.getCode());
        }
        if (ServiceTypeEnum.HOS.getValue().equals(queryNoSourceDto.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.HOS.getCode());
        }
        if (ServiceTypeEnum.BMMZ.getValue().equals(queryNoSourceDto.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.BMMZ.getCode());
        }
        if (ServiceTypeEnum.YHST.getValue().equals(queryNoSourceDto.getServType())) {
            wrapperEntity.setServiceCode(ServiceTypeEnum.YHST.getCode());
        }
        // The department narrows the match only when given, and must then be numeric.
        if (StringUtils.isNotEmpty(queryNoSourceDto.getDeptId())) {
            wrapperEntity.setDeptId(Long.parseLong(queryNoSourceDto.getDeptId()));
        }
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        // "limit 1" takes the first match when several rows fit.
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);
        if(null == inquiryServiceConfigEntity){
            return BaseResponse.error("获取医生价格配置失败");
        }
        String todayDate = DateUtils.dateToSimpleString(new Date());
        Integer todayCount = orderMapper.countDoctorTodayOrders(queryNoSourceDto.getDoctorId(),queryNoSourceDto.getOrganId(), todayDate,queryNoSourceDto.getServType());
        // A null count from the mapper is reported as a failure.
        if(null == todayCount){
            return BaseResponse.error("获取医生当日服务次数失败");
        }
        // Same limit rule as createOrder: with a daily limit of 5 and 5 orders today the answer is
        // an error, and -1 never blocks.
        if(todayCount >= inquiryServiceConfigEntity.getDailyLimit()  && -1 !=inquiryServiceConfigEntity.getDailyLimit()){
            return BaseResponse.error("医生当日服务已达上限");
        }
        return BaseResponse.success("success");
    }

    /**
     * 获取就诊关系以及医生就诊记录
     *
     * @param reqDoctorMedicalRecordsVo 查询条件
     * @return 200 and List<ResDoctorMedicalRecordsVo>
     */
    @Override
    public List<ResDoctorMedicalRecordsVo> getDoctorMedicalRecords(ReqDoctorMedicalRecordsVo reqDoctorMedicalRecordsVo) {

        // Orders linking the doctor and the patient come first; with none the method returns null
        // rather than an empty list.
        List<String> orderIds = orderMapper.getOrderIdByDoctorNameAndPatientName(reqDoctorMedicalRecordsVo);
        if (orderIds.size() == 0) {
            log.error("获取订单信息失败,医生id和患者id是{}" + reqDoctorMedicalRecordsVo.toString());
            return null;
        }
        log.info("==============订单ids为{}============="+orderIds.toString());
        // Ten admission statuses count as history: finished, refund, timeout, retired and
        // referral.
        List status = new ArrayList();
        status.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        status.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        status.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        status.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
        status.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
        status.add(AdmissionStatusEnum.RETIRED.getValue());
        status.add(AdmissionStatusEnum.REFERRAL.getValue());
        List<ResDoctorMedicalRecordsVo> resVos = new ArrayList<>();
        List<ResDoctorMedicalRecordsVo> resDoctorMedicalRecords = orderMapper.getDoctorMedicalRecords(orderIds, status);
        // Records without a medical record, or whose record yields no filled fields, are dropped.
        for (ResDoctorMedicalRecordsVo vo : resDoctorMedicalRecords) {
            PatientDynamicMedicalEntityVo patientDynamicMedicalEntityVo =
                      internetHospitalDetailInfoService.getMedicalInfoByAdmId(vo.getAdmId()
                    );
            log.info("medicalEntity:{}" + JSON.toJSONString(patientDynamicMedicalEntityVo));
            if(null == patientDynamicMedicalEntityVo){
                continue;
            }
            List<MedicalSortVo> voList = internetHospitalDetailInfoService.getMedicalUserFills(
                    patientDynamicMedicalEntityVo.getServType(),
                    patientDynamicMedicalEntityVo.getMedicalDetail(),
                    patientDynamicMedicalEntityVo.getHospitalId(),
                    patientDynamicMedicalEntityVo.getDeptId()
            );
            if(CollectionUtils.isEmpty(voList)){
                continue;
            }
            vo.setMedicalUserFillsList(voList);
            // The medical record id returned is the record's XId, replacing any value the mapper
            // set.
            vo.setMedicalRecordId(patientDynamicMedicalEntityVo.getXId());
            resVos.add(vo);
        }
        // Newest end time first; every kept record must carry an end time, since
        // Comparator.comparing does not accept null keys.
        resVos = resVos.stream().sorted(Comparator.comparing(ResDoctorMedicalRecordsVo::getEndTime).reversed()).collect(Collectors.toList());
        log.info("医患关系医生端订单列表为" + resVos.toString());
        return resVos;
    }

    /**
     * 获取医生问诊记录信息
     *
     * @param reqDoctorMedicalRecordsInfoVo 查询条件
     * @return
     * 优化逻辑 从订单中查找医生名称，科室等信息
     */
    @Override
    public BaseResponse<ResDoctorMedicalRecordsInfoVo> getDoctorMedicalRecordsInfo(ReqDoctorMedicalRecordsInfoVo reqDoctorMedicalRecordsInfoVo) {
        ResDoctorMedicalRecordsInfoVo resDoctorMedicalRecordsInfoVo = new ResDoctorMedicalRecordsInfoVo();
        // The admission must exist, then its order; the medical record and its fields are optional
        // and left empty when missing.
        AdmissionEntity admissionEntity = admissionMapper.findById(reqDoctorMedicalRecordsInfoVo.getAdmId());
        if (null == admissionEntity) {
            return BaseResponse.error("查询就诊记录失败,就诊id为" + reqDoctorMedicalRecordsInfoVo.getAdmId());
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getXId());
        if (null == orderEntity) {
            return BaseResponse.error("根据就诊id查询订单记录失败,就诊id为" + reqDoctorMedicalRecordsInfoVo.getAdmId());
        }
        PatientDynamicMedicalIdVo patientDynamicMedicalIdVo = new PatientDynamicMedicalIdVo();
        patientDynamicMedicalIdVo.setId(admissionEntity.getMedicalRecordId());

        PatientDynamicMedicalEntityVo entity = internetHospitalDetailInfoService.getMedicalInfoById(admissionEntity.getMedicalRecordId());
        if (Objects.nonNull(entity)) {
            log.info("entity:{}" + JSON.toJSONString(entity));
            List<MedicalSortVo> voList = internetHospitalDetailInfoService.getMedicalUserFills(
                              entity.getServType(),
                            entity.getMedicalDetail(),
                            entity.getHospitalId(),
                            entity.getDeptId()
            );
            log.info("list:{}" + JSON.toJSONString(voList));
            if (!CollectionUtils.isEmpty(voList)) {
                resDoctorMedicalRecordsInfoVo.setMedicalUserFills(voList);
            }
        }
        //医生名称
        resDoctorMedicalRecordsInfoVo.setDoctorName(orderEntity.getDoctorName());
        //医嘱
        resDoctorMedicalRecordsInfoVo.setMedicalOpinion(admissionEntity.getMedicalOpinion());
        //科室名称
        resDoctorMedicalRecordsInfoVo.setDeptName(orderEntity.getDeptName());
        //问诊类型
        resDoctorMedicalRecordsInfoVo.setServType(orderEntity.getServType());
        //医院名称
        resDoctorMedicalRecordsInfoVo.setHospitalName(orderEntity.getHospitalName());
        //问诊开始时间
        resDoctorMedicalRecordsInfoVo.setStartTime(admissionEntity.getStartTime());
        //订单id
        resDoctorMedicalRecordsInfoVo.setOrderId(admissionEntity.getOrderId());
        //问诊结束时间
        resDoctorMedicalRecordsInfoVo.setEndTime(admissionEntity.getXUpdateTime());
        // The response's end time was taken from the admission's last update time, not its endTime
        // field.
        return BaseResponse.success(resDoctorMedicalRecordsInfoVo);
    }

    /**
     * 根据套餐订单号，获取可用权益记录
     *
     * @param servicepkgOrderId 套餐订单号
     * @return
     */
    @Override
    public List<OnlineOutPatientUseRecordVo> getByServicepkgOrderId(String servicepkgOrderId) {

        // Orders bought under a service package carry the package order number in bankTradeNo; no
        // match returns an empty list.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity queryOrderParam = new OrderEntity();
        queryOrderParam.setBankTradeNo(servicepkgOrderId);
        queryWrapper.setEntity(queryOrderParam);
        List<OrderEntity> orderEntityList = orderMapper.selectList(queryWrapper);

        if (CollectionUtils.isEmpty(orderEntityList)) {
            return new ArrayList<>();
        }

        return orderEntityList.stream().map(orderEntity -> {
            OnlineOutPatientUseRecordVo onlineOutPatientUseRecordVo = new OnlineOutPatientUseRecordVo();
            // Each matched order must have an admission, since its fields are read directly.
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
            onlineOutPatientUseRecordVo.setUseRecordId(admissionEntity.getXId());
            onlineOutPatientUseRecordVo.setServiceDateTime(DateUtils.dateToFullString(admissionEntity.getXUpdateTime()));
            onlineOutPatientUseRecordVo.setStatus(admissionEntity.getStatus());
            onlineOutPatientUseRecordVo.setAdmId(admissionEntity.getXId());
            if (Objects.nonNull(admissionEntity.getStartTime()) && Objects.nonNull(admissionEntity.getEndTime())) {
                // Duration in whole minutes, truncated: 90,500 ms between start and end gives 1.
                // It stays unset unless both times exist.
                Long servTime = (admissionEntity.getEndTime().getTime() - admissionEntity.getStartTime().getTime()) / 1000 / 60;
                onlineOutPatientUseRecordVo.setServiceDuration(servTime.intValue());
            }
            // The evaluation lookup passes an empty first argument, the service code and the
            // admission id; the first evaluation's doctor score becomes the comment and must be
            // non-null.
            BaseResponse<List<UcUserEvaluationVO>> baseResponse = evaluationFeignClient.getDoctorEvaluationMsg("", ServiceTypeEnum.getCode(admissionEntity.getServType()), admissionEntity.getXId(), null);
            if (null != baseResponse && null != baseResponse.getData() && baseResponse.getData().size() > 0) {
                UcUserEvaluationVO ucUserEvaluationVO = baseResponse.getData().get(0);
                onlineOutPatientUseRecordVo.setServiceComment(ucUserEvaluationVO.getDoctorScore().toString());
            }
            return onlineOutPatientUseRecordVo;
        }).collect(Collectors.toList());
    }


    /**
     * Reads the first time interval row for a hospital and schedule range.
     */
    private ScheduleTimeIntervalEntity getScheduleTime(Long hospitalId, Integer scheduleRange) {
        QueryWrapper<ScheduleTimeIntervalEntity> queryWrapper = new QueryWrapper<>();

        ScheduleTimeIntervalEntity timeIntervalEntity = new ScheduleTimeIntervalEntity();
        timeIntervalEntity.setHospitalId(hospitalId);
        timeIntervalEntity.setScheduleRange(scheduleRange);
        queryWrapper.setEntity(timeIntervalEntity);
        queryWrapper.last("limit 1");
        return baseScheduleTimeIntervalService.getOne(queryWrapper);
    }


    /**
     * 获取在线问诊设置信息
     *
     * @param organId  医院ID
     * @param doctorId 医生ID
     * @return
     */
    private InquiryServiceConfigEntity getInquiryServiceConfigEntity(String organId, String doctorId) {
        // Reads the first configuration row for the doctor and organ, whatever its service type,
        // and returns null when none exists.
        QueryWrapper<InquiryServiceConfigEntity> queryWrapper = new QueryWrapper<>();

        InquiryServiceConfigEntity wrapperEntity = new InquiryServiceConfigEntity();
        wrapperEntity.setDoctorId(doctorId);
        wrapperEntity.setOrganId(organId);
        queryWrapper.setEntity(wrapperEntity);
        queryWrapper.last("limit 1");
        InquiryServiceConfigEntity inquiryServiceConfigEntity = baseService.getOne(queryWrapper);

        if (null == inquiryServiceConfigEntity) {
            return null;
        }
        return inquiryServiceConfigEntity;
    }

    /**
     * 就诊人-查询病例列表
     *
     * @param getMedicalRecordReqVo 参数
     * @return 200 and
     */
    @Override
    public BaseResponse<List<GetMedicalRecordResVo>> getPatientMedicalRecordList(GetMedicalRecordReqVo getMedicalRecordReqVo) {

        // With no orders this returns success with an empty list, unlike the null from
        // getDoctorMedicalRecords.
        List<String> orderIds = orderMapper.getOrderIdByPatientId(getMedicalRecordReqVo);
        log.info("list:{}" + JSON.toJSONString(orderIds));
        if (orderIds.size() == 0) {
            log.info("获取订单信息失败,医生id和患者id是{}" + getMedicalRecordReqVo.toString());
            return BaseResponse.success(new ArrayList<>());
        }
        log.info("==============订单ids为{}============="+orderIds);
        // Nine history statuses; unlike getDoctorMedicalRecords, referral is not included.
        List status = new ArrayList();
        status.add(AdmissionStatusEnum.FINISH_APPLY.getValue());
        status.add(AdmissionStatusEnum.FINISH_TIME_OUT.getValue());
        status.add(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
        status.add(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue());
        status.add(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
        status.add(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
        status.add(AdmissionStatusEnum.RETIRED.getValue());
        List<GetMedicalRecordResVo> getMedicalRecordResVoList = orderMapper.getPatientMedicalRecordList(orderIds, status);
        log.info("getMedicalRecordResVoList:{}" + getMedicalRecordResVoList.toString());
        for (GetMedicalRecordResVo vo : getMedicalRecordResVoList) {
            // Only HOS and NOS rows get a service type description.
            if (vo.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
                vo.setServTypeDesc(ServiceTypeEnum.HOS.getDesc());
            } else if (vo.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
                vo.setServTypeDesc(ServiceTypeEnum.NOS.getDesc());
            }
            // A single missing admission turns the whole list into an error.
            AdmissionEntity admissionEntity = admissionMapper.findById(vo.getAdmId());
            if(admissionEntity == null){
                return BaseResponse.error("获取就诊信息失败");
            }
            // The medical record id comes from the admission, not from the mapper row.
            vo.setMedicalRecordId(admissionEntity.getMedicalRecordId());
            PatientDynamicMedicalEntityVo medicalEntity = internetHospitalDetailInfoService.getMedicalInfoById(admissionEntity.getMedicalRecordId());
            log.info("medicalEntity:{}" + JSON.toJSONString(medicalEntity));
            // Rows whose medical record or filled fields are missing are skipped but stay in the
            // list, without an updateTime.
            if(Objects.isNull(medicalEntity)){
                log.info("根据病例id查询病例记录失败,病例id为" + vo.getMedicalRecordId());
                continue;
            }
            List<MedicalSortVo> voList = internetHospitalDetailInfoService.getMedicalUserFills(
                        medicalEntity.getServType(),
                    medicalEntity.getMedicalDetail(),
                    medicalEntity.getHospitalId(),
                    medicalEntity.getDeptId()
            );
            if(CollectionUtils.isEmpty(voList)){
                log.info("获取病例信息失败"+vo.getMedicalRecordId());
                continue;
            }
            log.info("voList:{}" + JSON.toJSONString(voList));
            vo.setMedicalUserFills(voList);
            vo.setTags(medicalEntity.getTags());
            vo.setDescription(medicalEntity.getDescription());
            vo.setUpdateTime(medicalEntity.getXUpdateTime());
        }
        if (null ==getMedicalRecordResVoList) {
            log.info("查询到的列表记录为空:{}" + JSON.toJSONString(getMedicalRecordResVoList));
            return BaseResponse.success(new ArrayList<>());
        } else {
            log.info("getMedicalRecordResVoList:{}" + JSON.toJSONString(getMedicalRecordResVoList));
            //排序
            getMedicalRecordResVoList = getMedicalRecordResVoList.stream().sorted(Comparator.comparing(GetMedicalRecordResVo::getUpdateTime).reversed()).collect(Collectors.toList());
            log.info("getMedicalRecordResVoList:{}" + JSON.toJSONString(getMedicalRecordResVoList));
            return BaseResponse.success(getMedicalRecordResVoList);

        }
    }

    /**
     * 就诊人-查询病例详情
     *
     * @param getMedicalRecordDetailReqVo 病例id
     * @return 200 and
     */
    @Override
    public BaseResponse<GetMedicalRecordDetailResVo> getMedicalRecordDetail(GetMedicalRecordDetailReqVo getMedicalRecordDetailReqVo) {
        // The medical record, its filled fields, the admission, the order and the patient are read
        // in that order, and the first missing one ends the call with an error naming the id
        // involved.
        GetMedicalRecordDetailResVo getMedicalRecordDetailResVo = new GetMedicalRecordDetailResVo();
        PatientDynamicMedicalIdVo patientDynamicMedicalIdVo = new PatientDynamicMedicalIdVo();
        patientDynamicMedicalIdVo.setId(getMedicalRecordDetailReqVo.getMedicalRecordId());
        PatientDynamicMedicalEntityVo medicalEntity = internetHospitalDetailInfoService.getMedicalInfoById(getMedicalRecordDetailReqVo.getMedicalRecordId());
        if (null == medicalEntity) {
            return BaseResponse.error("根据病例id查询病例记录失败,病例id为" + getMedicalRecordDetailReqVo.getMedicalRecordId());
        }
        log.info("medicalEntity:{}" + JSON.toJSONString(medicalEntity));
        List<MedicalSortVo> voList = internetHospitalDetailInfoService.getMedicalUserFills(
                medicalEntity.getServType(),
                medicalEntity.getMedicalDetail(),
                medicalEntity.getHospitalId(),
                medicalEntity.getDeptId()
        );
        if(CollectionUtils.isEmpty(voList)){
            return BaseResponse.error("获取病例信息失败");
        }

        log.info("voList:{}" + JSON.toJSONString(voList));
        AdmissionEntity admissionEntity = admissionMapper.findByMedicalRecordId(getMedicalRecordDetailReqVo.getMedicalRecordId());
        if (null == admissionEntity) {
            return BaseResponse.error("查询就诊记录失败,病例id为" + getMedicalRecordDetailReqVo.getMedicalRecordId());
        }
        OrderEntity orderEntity = orderMapper.findByAdmId(admissionEntity.getXId());
        if (null == orderEntity) {
            return BaseResponse.error("根据就诊id查询订单记录失败,就诊id为" + admissionEntity.getXId());
        }
        log.info("orderEntity:{}" + orderEntity.toString());

        PatientEntity patientEntity = patientMapper.findOneByPatientId(admissionEntity.getPatientId());
        if (null == patientEntity) {
            return BaseResponse.error("根据就诊id查询患者记录失败,患者id为" + admissionEntity.getPatientId());
        }
        log.info("patientEntity:{}" + patientEntity.toString());
        getMedicalRecordDetailResVo.setUpdateTime(medicalEntity.getXUpdateTime());
        getMedicalRecordDetailResVo.setMedicalOpinion(admissionEntity.getMedicalOpinion());
        getMedicalRecordDetailResVo.setDoctorName(admissionEntity.getDoctorName());
        getMedicalRecordDetailResVo.setServType(admissionEntity.getServType());
        getMedicalRecordDetailResVo.setDeptName(orderEntity.getDeptName());
        getMedicalRecordDetailResVo.setHospitalName(orderEntity.getHospitalName());
        getMedicalRecordDetailResVo.setMedicalUserFills(voList);
        // The response links back to both the admission and its order.
        getMedicalRecordDetailResVo.setAdmId(admissionEntity.getXId());
        getMedicalRecordDetailResVo.setOrderId(admissionEntity.getOrderId());
        Integer gender = patientEntity.getGender();
        // Only the male and female values get a gender text and other values leave it unset; the
        // gender must be non-null, since equals is called on it.
        if (gender.equals(GenderEnum.MALE.getValue())) {
            getMedicalRecordDetailResVo.setGender(GenderEnum.MALE.getDesc());
        } else if (gender.equals(GenderEnum.FEMALE.getValue())) {
            getMedicalRecordDetailResVo.setGender(GenderEnum.FEMALE.getDesc());
        }
        getMedicalRecordDetailResVo.setPatientName(patientEntity.getPatientName());
        // Age comes from the patient's ID card.
        Integer age = IDCardUtil.getAge(patientEntity.getIdcard());
        getMedicalRecordDetailResVo.setAge(age);
        if (admissionEntity.getServType().equals(ServiceTypeEnum.HOS.getValue())) {
            getMedicalRecordDetailResVo.setServTypeDesc(ServiceTypeEnum.HOS.getDesc());
        } else if (admissionEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {
            getMedicalRecordDetailResVo.setServTypeDesc(ServiceTypeEnum.NOS.getDesc());
        }
        return BaseResponse.success(getMedicalRecordDetailResVo);
    }

    /**
     * 获取就诊记录,报告单,以及处方单
     *
     * @param hisMedicalsReqVo 查询条件
     * @return 200 and
     */
    @Override
    public BaseResponse<List<RegisteredRecordResVo>> medicalRecordsToHT(HisMedicalsReqVo hisMedicalsReqVo) {
        // The patient must exist, as its ID card and name are read directly.
        PatientEntity patientEntity = patientMapper.selectById(hisMedicalsReqVo.getPatientId());
        String patientIdCard = patientEntity.getIdcard();
        String patientName = patientEntity.getPatientName();

        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(hisMedicalsReqVo.getAppCode());
        inquiryMchCodeEntity.setHospitalId(hisMedicalsReqVo.getHospitalId());
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        // A missing configuration row is an error, but a row without a HIS URL returns an empty
        // success, since no HIS can be asked.
        if (null == entity) {
            log.info("请在数据库中配置改医院相关的mchCode和hisUrl");
            return BaseResponse.error("请在数据库中配置改医院相关的mchCode和hisUrl");
        }
        log.info("entity:{}" + entity.toString());
        if (StringUtils.isEmpty(entity.getHisUrl())) {
            log.info("查询的复诊调用his的地址为空，检查数据库确认该医院是否对接his");
            return BaseResponse.success(new ArrayList<>());
        }
        String hisUrl = entity.getHisUrl();
        QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
        queryPersonnelInfoReq.setDoctorId(hisMedicalsReqVo.getDoctorId());
        // Department name, department id and doctor id for the HIS query come from the doctor
        // service; the department id must be non-null.
        BaseResponse<PersonnelInfo> doctorDetailsVOBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
        if (!doctorDetailsVOBaseResponse.isSuccess() || null == doctorDetailsVOBaseResponse.getData()) {
            return BaseResponse.error("查询个人信息医生出错");
        }
        String deptName = doctorDetailsVOBaseResponse.getData().getDeptName();
        String deptId = doctorDetailsVOBaseResponse.getData().getDeptId().toString();
        String doctorId = doctorDetailsVOBaseResponse.getData().getDoctorId();
        doctorDetailsVOBaseResponse.getData().getDeptId().toString();

        // HIS returns the registration records for this patient and doctor; an empty result ends
        // the call with an empty success.
        List<RegisteredRecordResVo> registeredRecordList = hisTemplateService.getRegisteredRecord(
                patientIdCard,
                patientName,
                deptName,
                hisUrl,
                deptId,
                doctorId,
                patientEntity.getCardNo(),
                hisMedicalsReqVo.getAppCode()
        );
        if (CollectionUtils.isEmpty(registeredRecordList)) {
            return BaseResponse.success(new ArrayList<>());
        }
        // Age defaults to 0 and gender to null when the patient has no ID card.
        Integer age = 0;
        String gender = null;
        if (null != patientEntity && StringUtils.isNotEmpty(patientEntity.getIdcard())) {
            age = IDCardUtil.getAge(patientEntity.getIdcard());
            gender =IDCardUtil.getGender(patientEntity.getIdcard());
        }

        //时间逻辑：MZJH 查询近2个月，其余查询近6个月
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The report window ends today and starts two months back for MZJH and six months back for
        // every other app code. Calendar.add clamps the day, so a start on the 31st moving back
        // into a 30-day month lands on the 30th.
        String edTime = format.format(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        if("MZJH".equals(hisMedicalsReqVo.getAppCode())){
           c.add(Calendar.MONTH, -2);
        }else {
            c.add(Calendar.MONTH, -6);
        }

        Date m3 = c.getTime();
        String bgDate = format.format(m3);
        // Each record gets the patient's age, name and sex. Prescription items are fetched per
        // record by its admission id, and the report is fetched only when there are items.
        for (RegisteredRecordResVo reg : registeredRecordList) {
            //报告单参数
            reg.setAge(age.toString());
            reg.setName(patientEntity.getPatientName());
            reg.setSex(gender);
            // 获取处方单数据
            GetPayRecordDetailReq getPayRecordDetailReq =new GetPayRecordDetailReq();
            getPayRecordDetailReq.setAdmId(reg.getAdmId());
            GetPayRecordDetailRes  reportAndDragList = hisTemplateService.getReportAndDragList(getPayRecordDetailReq);
            if(null != reportAndDragList &&
                    !CollectionUtils.isEmpty(reportAndDragList.getGetPayRecordDetailItemsResList()) ){
                ArrayList<DrugsNewVo> drugsNewList = new ArrayList<>();
                // Every item becomes one drug named from arcmiDesc, and all drugs go into a single
                // prescription.
                reportAndDragList.getGetPayRecordDetailItemsResList().stream().forEach(
                        r -> {
                            DrugsNewVo drugsNewVo =new DrugsNewVo();
                            BeanUtils.copyProperties(r,drugsNewVo);
                            drugsNewVo.setDrugName(r.getArcmiDesc());
                            drugsNewList.add(drugsNewVo);
                        }
                );
                ArrayList<PrescriptionsNewVo> prescriptionsNewList = new ArrayList<>();
                PrescriptionsNewVo prescriptionsNewVo = new PrescriptionsNewVo();
                prescriptionsNewVo.setDrugsList(drugsNewList);
                prescriptionsNewList.add(prescriptionsNewVo);
                reg.setPrescriptionsVo(prescriptionsNewList);
                ReportReq reportReq = new ReportReq();
                reportReq.setAdmId(reg.getAdmId());
                reportReq.setPatientId(reg.getPatientId());
                reportReq.setBeginTime(bgDate);
                reportReq.setEndTime(edTime);
                ReportRes reportList = hisTemplateService.getReportList(reportReq);

                // A null report leaves the record without one.
                if (null == reportList) {
                    continue;
                }
                reg.setReportRes(reportList);
            }

        }
        // Newest registration date first; every record must carry a regDate.
        registeredRecordList.sort(Comparator.comparing(RegisteredRecordResVo::getRegDate).reversed());
        return BaseResponse.success(registeredRecordList);
    }

    /**
     * 获取就诊人在医院的就诊卡号
     *
     * @param getCardNoReqVo 查询条件
     * @return 200 and
     */
    @Override
    public BaseResponse<GetCardNoResVoNew> getCardNo(GetCardNoReqVo getCardNoReqVo) {
        // Returns the patient's card number, plus the card id when the card service finds it; the
        // patient must exist.
        GetCardNoResVoNew cardNoResVo = new GetCardNoResVoNew();
        PatientEntity patientEntity = patientMapper.selectById(getCardNoReqVo.getPatientId());
        if(null == patientEntity){
            return BaseResponse.error("患者不存在");
        }
        cardNoResVo.setCardNo(patientEntity.getCardNo());

        CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
        cardDetailsInfoReqVO.setCardNo(patientEntity.getCardNo());
        // The card id comes from the card service, matched on the patient's card number;
        // baseResponse must be non-null.
        BaseResponse<CardDetailsInfoRespVO> baseResponse = cardServiceApi.getHisCardDetails(cardDetailsInfoReqVO);
        if(baseResponse.isSuccess() && Objects.nonNull(baseResponse.getData())){
            cardNoResVo.setCardId(baseResponse.getData().getCardId());
        }
        return BaseResponse.success(cardNoResVo);
    }

    /**
     * 调用card服务获取就诊卡ID
     *
     * @param getCardNoReqVo 查询条件
     * @return 200 and
     */
    @Override
    public BaseResponse<GetCardNoResVoNew> getCardNoAndCardId(GetCardNoReqVo getCardNoReqVo) {
        // Same lookup as getCardNo: card number from the patient row, card id from the card
        // service on success.
        GetCardNoResVoNew cardNoResVo = new GetCardNoResVoNew();
        PatientEntity patientEntity = patientMapper.selectById(getCardNoReqVo.getPatientId());
        if(null == patientEntity){
            return BaseResponse.error("患者不存在");
        }
        cardNoResVo.setCardNo(patientEntity.getCardNo());

        CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
        cardDetailsInfoReqVO.setCardNo(patientEntity.getCardNo());
        BaseResponse<CardDetailsInfoRespVO> baseResponse = cardServiceApi.getHisCardDetails(cardDetailsInfoReqVO);
        if(baseResponse.isSuccess() && Objects.nonNull(baseResponse.getData())){
            cardNoResVo.setCardId(baseResponse.getData().getCardId());
        }
        return BaseResponse.success(cardNoResVo);
    }

    /**
     * 线下预约挂号修改预约为成功
     *
     * @param activityRegisteredReqVo
     * @return 200  and
     */
    @Override
    public BaseResponse<String> activityRegistered(ActivityRegisteredReqVo activityRegisteredReqVo) {
        // Finds the order by orderSeq and its admission by order id; the admission may be null and
        // is passed on as is.
        QueryWrapper<OrderEntity> orderWrapper = new QueryWrapper<>();
        OrderEntity order= new OrderEntity();
        order.setOrderSeq(activityRegisteredReqVo.getOrderSeq());
        orderWrapper.setEntity(order);
        OrderEntity orderEntity = orderMapper.selectOne(orderWrapper);
        if(null == orderEntity){
            return BaseResponse.error("订单不存在");
        }
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        AdmissionEntity adm = new AdmissionEntity();
        adm.setOrderId(orderEntity.getXId());
        admWrapper.setEntity(adm);
        AdmissionEntity admissionEntity = admissionMapper.selectOne(admWrapper);


        // A no-pay notification with a fresh trade number and the current time updates the order
        // record first; the medicare payment step then runs with an empty notification.
        ResponseNotifyRestVo responseNotifyRestVo1= new ResponseNotifyRestVo();
        responseNotifyRestVo1.setDealTradeNo(UUIDUtil.generateViewId());
        responseNotifyRestVo1.setPayChannel(PayChannelEnum.NOPAY.getPayChannel());
        responseNotifyRestVo1.setPayTime(new Date());
        updateOrderRecordService.updateOrderRecord(responseNotifyRestVo1, orderEntity);

        ResponseNotifyRestVo responseNotifyRestVo =new  ResponseNotifyRestVo();
        medicarePaymentService.medicarePayment(responseNotifyRestVo, orderEntity, admissionEntity);
        return BaseResponse.success();
    }

    /**
     * 平台调用复诊接口
     *
     * @param orderCheckForPlatformReqVo
     * @return 200 and
     */
    @Override
    public BaseResponse<String> orderCheckForPlatform(OrderCheckForPlatformReqVo orderCheckForPlatformReqVo) throws Exception {
        //判断订单号是否存在
        QueryWrapper<OrderEntity> orderEntityWrapper = new QueryWrapper<>();
        // Three checks below share one error text, so a caller cannot tell a missing order from
        // another user's order or a non-NOS order.
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderSeq(orderCheckForPlatformReqVo.getOrderSeq());
        orderEntityWrapper.setEntity(orderEntity);
        OrderEntity order = orderMapper.selectOne(orderEntityWrapper);
        if(null == order ){
            return BaseResponse.error("输入的订单号有误或不存在");
        }
        //判断是否当前用户的订单
        QueryWrapper<OrderEntity> userOrderWrapper = new QueryWrapper<>();
        OrderEntity orderUser = new OrderEntity();
        orderUser.setOrderSeq(orderCheckForPlatformReqVo.getOrderSeq());
        orderUser.setPatientUserId(orderCheckForPlatformReqVo.getUserId());
        userOrderWrapper.setEntity(orderUser);
        // Ownership is checked by a second query matching orderSeq together with patientUserId.
        OrderEntity userOrder = orderMapper.selectOne(userOrderWrapper);
        if(null == userOrder){
            log.info("非当前用户所拥有的订单");
            return BaseResponse.error("输入的订单号有误或不存在"); }
        //判断是否是复诊单
        if(!ServiceTypeEnum.NOS.getValue().equals(userOrder.getServType())){
            log.info("不是复诊单");
            return  BaseResponse.error("输入的订单号有误或不存在"); }
        //是否是已完成状态的就诊记录
        QueryWrapper<AdmissionEntity> admWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity= new AdmissionEntity();
        admissionEntity.setOrderId(userOrder.getXId());
        admWrapper.setEntity(admissionEntity);
        // The order must have an admission, and only referral and the three finished statuses
        // pass.
        AdmissionEntity admission = admissionMapper.selectOne(admWrapper);
        if(  !AdmissionStatusEnum.REFERRAL.getValue().equals(admission.getStatus())
        && !AdmissionStatusEnum.FINISH_APPLY.getValue().equals(admission.getStatus())
        && !AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(admission.getStatus())
        && !AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(admission.getStatus())
        ){
            log.info("订单状态不是已完成");
            return  BaseResponse.error("输入的订单号有误或不存在");
        }
        //调用平台接口获取treId
        OrderCheckPlatVo orderCheckPlatVo =new OrderCheckPlatVo();
        // The platform request carries a fixed treNo literal, not a value from the order.
        orderCheckPlatVo.setTreNo("111111111");
        ArrayList<OrderCheckPlatVo> list = new ArrayList<>();
        list.add(orderCheckPlatVo);
        // Errors from this first post are not caught and reach the caller; the parsed response
        // data must be non-null.
        String treId =  HttpKit.jsonPost(projProperties.getTreIdFromPlat(), JSON.toJSONString(list));
        BaseResponse  treIdBaseResponse=JSON.parseObject(treId,BaseResponse.class);
        String data=treIdBaseResponse.getData().toString();
        //获取医院名称。
        Map<String, String> stringMap =new HashMap<>();
        String  hosName ="";
        // The hospital name sent is the enum constant's name.
        hosName = JxHosNameEnum.NDEFY.name();
        stringMap.put("hos_name",hosName);
        stringMap.put("data", data);
        String s = JSONObject.toJSONString(stringMap);
        String result ="";
        // A failed sign call is logged, and the method still reports success with an empty result.
        try {
            String sign = HttpKit.jsonPost(projProperties.getSignFromPlatform(),s);
            BaseResponse  baseResponse=JSON.parseObject( sign,BaseResponse.class);
            result =baseResponse.getData().toString();
            log.info("调用成功{}",sign);
        } catch (Exception e) {
            e.printStackTrace();
            log.info("调用失败{}",e); }
        return BaseResponse.success(result);
    }

    @Override
    public String deleteSeverDaysAgoOrderData() {
        // Deletes orders and admissions from exactly one day, seven days before today, from
        // 00:00:00 to 23:59:59; a day on which the job does not run is not cleaned by a later run.
        String dayStr = DateUtils.dateToSimpleString(DateUtils.getDateBefore(new Date(), 7));
        String startDateStr = dayStr + " 00:00:00", endDayStr = dayStr + " 23:59:59";
        Integer orders = orderMapper.deleteSeverDaysAgoOrderData(startDateStr, endDayStr);
        Integer admissions = admissionMapper.deleteSeverDaysAgoAdmissionData(startDateStr, endDayStr);
        log.info("清理{}至{}的订单数据{}条，问诊数据{}条", startDateStr, endDayStr, orders, admissions);
        return "清理" + dayStr + "订单数据" + orders + "条，问诊数据" + admissions + "条";
    }

    @Override
    public void cancelAppointmentRevisit(String orderId) {
        // The order must exist. Its XId, HIS clinic code, ID card and card type form the HIS
        // cancel request, posted to the configured URL.
        OrderEntity order = orderMapper.findById(orderId);
        log.info("==取消复诊预约order==>{}", JSON.toJSONString(order));
        com.tormeria.onlineoutpatient.core.vo.hisVo.CancelAppointmentRevisitReqVo cancelAppointmentRevisitReqVo = new com.tormeria.onlineoutpatient.core.vo.hisVo.CancelAppointmentRevisitReqVo();
        cancelAppointmentRevisitReqVo.setRegId(order.getxId());
        cancelAppointmentRevisitReqVo.setClinicCode(order.getHisClinicCode());
        cancelAppointmentRevisitReqVo.setPatCardNo(order.getIdcard());
        cancelAppointmentRevisitReqVo.setPatCardType(order.getPatCardType());
        com.tormeria.onlineoutpatient.core.utils.HisTemplateUtil.cancelAppointmentRevisit(cancelAppointmentRevisitReqVo, projProperties.getCancelAppointmentRevisitUrl());
    }

    @Override
    public com.tormeria.onlineoutpatient.core.utils.ExcelExportUtil exportTeamShareInfo(String doctorId) {
        // Exports every order of the doctor, newest payment first, one row each; the team name
        // column is filled from doctorName and values are passed unformatted.
        List<OrderEntity> orders = orderMapper.selectList(new QueryWrapper<OrderEntity>().eq("doctor_id", doctorId).orderByDesc("payment_time"));
        com.tormeria.onlineoutpatient.core.utils.ExcelExportUtil export = new com.tormeria.onlineoutpatient.core.utils.ExcelExportUtil("团队二维码分享记录",
                java.util.Arrays.asList("订单号", "团队名称", "科室", "患者id", "来源", "渠道", "金额", "状态", "支付时间"));
        // Nine values per row in header order: orderSeq, doctorName, deptName, patientId, source,
        // channel, amount, status and payment time.
        orders.forEach(o -> export.addRow(java.util.Arrays.asList(o.getOrderSeq(), o.getDoctorName(), o.getDeptName(), o.getPatientId(),
                o.getSmallProgramSource(), o.getChannelCode(), o.getPayAmount(), o.getStatus(), o.getPaymentTime())));
        return export;
    }
}
