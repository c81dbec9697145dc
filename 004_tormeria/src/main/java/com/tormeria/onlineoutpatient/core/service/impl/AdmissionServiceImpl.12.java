package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.DoCancelRegisterReqVo;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.AdmissionInfoParam;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.InternetHospitalEntity;
import com.tormeria.onlineoutpatient.core.vo.OrderAndAdmInfoVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.PatientAdmissionVoReq;
import com.tormeria.onlineoutpatient.core.vo.ReqMgrWebScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebAllScheduleAdmissionVo;
import com.tormeria.onlineoutpatient.core.vo.ResMgrWebScheduleAdmissionVo;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmissionServiceImpl implements AdmissionService {
    private static final Logger log = LoggerFactory.getLogger(AdmissionServiceImpl.class);


    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private BaseInquiryAdmissionServiceImpl baseInquiryAdmissionService;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private IMInformService iMInformService;//消息push 推送给患者服务

    @Autowired
    private IMInformService imInformService;


    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    @Autowired
    private ProjProperties projProperties;


    @Autowired
    private PayCallBackService payCallBackService;


    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private HisTemplateService hisTemplateService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;

    /**
     * @Description //管理后台运营平台 查询就诊列表
     */
    @Override
    public ResMgrWebAllScheduleAdmissionVo getMgrWebScheduleAdmission(ReqMgrWebScheduleAdmissionVo reqMgrWebScheduleAdmissionVo) {


        // 根据医院机构标识 查询 进行his医院id转换
        InternetHospitalEntity internetHospitalEntity = internetHospitalDetailInfoService.
                getInternetHospitalInfo(reqMgrWebScheduleAdmissionVo.getOrganId(), projProperties.getInternetHospitalUrl());
        if (StringUtils.isNotBlank(internetHospitalEntity.getRelOrganId())){
            reqMgrWebScheduleAdmissionVo.setOrganId(internetHospitalEntity.getRelOrganId());
        }

        log.info("查询参数：{}", reqMgrWebScheduleAdmissionVo.toString());
        PageHelper.startPage(reqMgrWebScheduleAdmissionVo.getPageNum(), reqMgrWebScheduleAdmissionVo.getPageSize());//进行分页
        Page<ResMgrWebScheduleAdmissionVo> mgrWebScheduleAdmissionList = admissionMapper.getMgrWebScheduleAdmission(reqMgrWebScheduleAdmissionVo);

        log.info("就诊记录：{}", mgrWebScheduleAdmissionList.toString());

        PageResult<ResMgrWebScheduleAdmissionVo> pageResult = new PageResult();
        pageResult.setTotal(Long.valueOf(mgrWebScheduleAdmissionList.getTotal()).intValue());
        pageResult.setContent(mgrWebScheduleAdmissionList.getResult());

        //查询就诊状态为已完成的总条数
        Integer totalFinishAdmissionAccount = admissionMapper.getMgrWebScheduleAdmissionFinshedAccount(reqMgrWebScheduleAdmissionVo);
        log.info("就诊状态为已完成的总条数：{}", totalFinishAdmissionAccount.toString());

        ResMgrWebAllScheduleAdmissionVo resMgrWebAllScheduleAdmissionVo = new ResMgrWebAllScheduleAdmissionVo();
        resMgrWebAllScheduleAdmissionVo.setGetMgrWebScheduleAdmissionVoRes(pageResult);
        resMgrWebAllScheduleAdmissionVo.setTotalFinishAdmission(totalFinishAdmissionAccount);
        log.info("返回数据：{}", resMgrWebAllScheduleAdmissionVo.toString());
        return resMgrWebAllScheduleAdmissionVo;
    }


    //根据主键id查询订单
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

    //根据主键id查询就诊记录
    private AdmissionEntity getAdmissionEntityById(String id) {
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntityWrapper = new AdmissionEntity();
        admissionEntityWrapper.setXId(id);
        queryWrapper.setEntity(admissionEntityWrapper);
        AdmissionEntity admissionEntity = baseInquiryAdmissionService.getOne(queryWrapper);
        if (null == admissionEntity) {
            return null;
        }
        return admissionEntity;
    }

    //根据订单id查询就诊记录
    private AdmissionEntity getAdmissionEntityByOrderId(String orderId) {
        QueryWrapper<AdmissionEntity> queryWrapper = new QueryWrapper<>();
        AdmissionEntity admissionEntityWrapper = new AdmissionEntity();
        admissionEntityWrapper.setOrderId(orderId);
        queryWrapper.setEntity(admissionEntityWrapper);
        AdmissionEntity admissionEntity = baseInquiryAdmissionService.getOne(queryWrapper);
        if (null == admissionEntity) {
            return null;
        }
        return admissionEntity;
    }

    /**
     * @Description //患者申请退款待接诊
     * @Param [patientAdmissionVoReq]
     **/
    @Override
    public BaseResponse<String> patientRefund(PatientAdmissionVoReq patientAdmissionVoReq) {

        //查询就诊记录
        AdmissionEntity admissionEntity = admissionMapper.findById(patientAdmissionVoReq.getAdmId());

        log.info("就诊记录为:{}" + JSON.toJSONString(admissionEntity));

        if (null == admissionEntity) {
            return BaseResponse.error("查询的就诊状态记录，退款失败");
        }
        //查询订单
        OrderEntity orderEntity = orderMapper.findByAdmId(patientAdmissionVoReq.getAdmId());
        log.info("订单记录为:{}" + JSON.toJSONString(orderEntity));
        if (null == orderEntity) {
            return BaseResponse.error("查询的订单记录为空，退款失败");
        }

        if (!admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            return BaseResponse.error("患者的状态不是待接诊,退款失败");
        }

        //支付金额为0时不做退款
        if (0 != orderEntity.getPayAmount().compareTo(new BigDecimal(0.0))) {
            //退号
            if (StringUtils.isNotBlank(admissionEntity.getPatientNumber()) && admissionEntity.getStatus() == 1) {
                FrontRequest<DoCancelRegisterReqVo> hisParam = new FrontRequest<>();
                DoCancelRegisterReqVo doCancelRegisterReqVo = new DoCancelRegisterReqVo();
                doCancelRegisterReqVo.setIsRefund("0");
                doCancelRegisterReqVo.setPatientNumber(admissionEntity.getPatientNumber());
                hisParam.setBody(doCancelRegisterReqVo);
                FrontResponse<String> frontResponse = new GateWayCommonUtil<>().requestHis("/fzOutpatient/doCancelRegister", hisParam, String.class);
                if (frontResponse.getCode().equals("0")) {
                    return BaseResponse.error("退号信息同步his失败");
                }
            }

            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderEntity.getXId());//订单id
            //执行退款操作
            payCallBackService.refundCalls(requestRefundVo);
            //阿里云开关消息
            aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(orderEntity.getXId()));
        }

        if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
        }
        admissionEntity.setXUpdateTime(new Date());
        //修改就诊状态待接诊退款
        if (admissionMapper.update(admissionEntity) != 1) {
            return BaseResponse.error("修改就诊状态失败");
        }
        //推送im消息
        imInformService.patientRefund(patientAdmissionVoReq.getAdmId());
        //订单消息同步
        aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admissionEntity.getOrderId()));
        return BaseResponse.success("退款成功");

    }


    /**
     * @Description //重新候诊
     * @Param [admissionInfoParam]
     **/
    @Override
    public BaseResponse<String> toAdmAgain(AdmissionInfoParam admissionInfoParam) {
        AdmissionEntity admissionEntity = admissionMapper.findById(admissionInfoParam.getAdmId());
        if (null == admissionEntity) {
            return BaseResponse.error("就诊记录不存在");
        }
        if (!AdmissionStatusEnum.PASSNUMBER.getValue().equals(admissionEntity.getStatus())) {
            return BaseResponse.error("该状态不能重新候诊");
        }
        Integer status = admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        iMInformService.doctorMedicalRecord(admissionEntity.getXId());
        imInformService.waitingReportPushPatientCard(admissionEntity.getXId());

        executor.submit(new Runnable() {
            @Override
            public void run() {

                QueryWrapper<OrderEntity> wrapper = new QueryWrapper<>();
                OrderEntity orderEntity = new OrderEntity();
                orderEntity.setXId(admissionEntity.getOrderId());
                wrapper.setEntity(orderEntity);
                //查询订单信息
                OrderEntity order = orderMapper.selectOne(wrapper);
                if (null == order) {
                    return;
                }
                //友盟app就诊接诊消息提醒
                umAppPushService.doctorOnlineVisitsApplicationSuccessfulAppPush(admissionEntity.getPatientId(), admissionEntity.getDoctorId(), admissionEntity.getOrganId(),
                        admissionEntity.getXId(), order.getAppCode());
            }
        });

        if (status == 1) {
            OrderTaskVo orderTaskVo = new OrderTaskVo();
            orderTaskVo.setId(admissionInfoParam.getOrderId());
            orderTaskVo.setType(2);
            orderSender.sendDelay(orderTaskVo);
            return BaseResponse.success(admissionEntity.getXId());
        } else {
            return BaseResponse.error("重新候诊失败");
        }
    }


    /**
     * @Description //医生过号接口
     * @Param [admissionInfoParam]
     **/
    @Override
    public BaseResponse<String> passNumber(AdmissionInfoParam admissionInfoParam) {
        //查询就诊和订单信息
        OrderAndAdmInfoVo orderAndAdmInfoVo = admissionMapper.getOrderAndAdmByAdmId(admissionInfoParam.getAdmId());
        if (null == orderAndAdmInfoVo) {
            return BaseResponse.error("就诊记录不存在");
        }
        //判断状态接诊中才允许过号
        if (!AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(orderAndAdmInfoVo.getStatus())) {
            return BaseResponse.error("当前状态不支持过号");
        }

        log.info("orderAndAdmInfoVo{}",orderAndAdmInfoVo.toString());
        boolean equals = ServiceTypeEnum.NOS.getValue().equals(orderAndAdmInfoVo.getServType());
        boolean notEmpty = StringUtils.isNotEmpty(orderAndAdmInfoVo.getScheduleId());
        log.info("复诊:"+String.valueOf(equals));
        log.info("预约:"+String.valueOf(notEmpty));
        //复诊请求过号 并且订单为预约业务
        if (equals && notEmpty) {
            //修改就诊状态为过号
            admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER.getValue());
            String format = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String scheduleDate =
                    DateUtils.dateToString(orderAndAdmInfoVo.getScheduleTime(), "yyyy-MM-dd")
                            + " " + orderAndAdmInfoVo.getScheduleEnd() + ":00";
            boolean b = DateUtils.dateCompare(scheduleDate, format);
            log.info("当前时间:"+format);
            log.info("预约结束时间:"+scheduleDate);
            log.info("时间比较:"+b);
            if (b) {
                //HYT应用调用his取消接诊
                if ("HYT".equals(orderAndAdmInfoVo.getAppCode())) {
                    AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
                    admissionOrCancellationReqVo.setClinicCode(orderAndAdmInfoVo.getClinicCode());
                    admissionOrCancellationReqVo.setYnSee("0");
                    AdmissionOrCancellationResVo admissionOrCancellationResVo = hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
                    if (null == admissionOrCancellationResVo) {
                        log.info("取消接诊失败");
                        return BaseResponse.error("取消接诊失败");
                    }
                }
                //判断是否退款
                //总费用为空且支付金额为0时不做退款
                if (StringUtils.isEmpty(orderAndAdmInfoVo.getTotCost()) && orderAndAdmInfoVo.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                    admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue());

                } else {
                    //执行退款动作,进行退款
                    RequestRefundVo requestRefundVo = new RequestRefundVo();
                    requestRefundVo.setOrderId(orderAndAdmInfoVo.getOrderId());
                    payCallBackService.refundCalls(requestRefundVo);
                    //修改就诊状态为过号退款
                    admissionMapper.updateStatusByAdmId(admissionInfoParam.getAdmId(), AdmissionStatusEnum.PASSNUMBER_REFUND.getValue());
                }
                return BaseResponse.success(admissionInfoParam.getAdmId());
            }

            //发送过号消息到队列
            OrderTaskVo orderTaskVo = new OrderTaskVo();
            orderTaskVo.setId(orderAndAdmInfoVo.getOrderId());
            orderTaskVo.setType(4);//医生过号
            orderSender.sendDelay(orderTaskVo);

            //发送推送消息
            smallProgramPushService.passNumber(admissionInfoParam.getAdmId(), orderAndAdmInfoVo.getHospitalId());
            //支付宝端推送
            alipaySmallProgramPushService.passNumber(admissionInfoParam.getAdmId(), orderAndAdmInfoVo.getHospitalId());
            //发送im消息
            imInformService.passNumberToPatient(admissionInfoParam.getAdmId());
            return BaseResponse.success(admissionInfoParam.getAdmId());
        } else {
            return BaseResponse.error("当前业务不支持过号");
        }

    }


    /**
     * @Description //查询订单费用及预约信息
     **/
    @Override
    public BaseResponse<ImmediateConsultationVo> getOrderInfo(AdmissionInfoParam admissionInfoParam) {
        if (StringUtils.isEmpty(admissionInfoParam.getOrderId())) {
            return BaseResponse.error("订单id不能为空");
        }
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setXId(admissionInfoParam.getOrderId());
        queryWrapper.setEntity(orderEntity);
        OrderEntity order = orderMapper.selectOne(queryWrapper);
        if (null == order) {
            return BaseResponse.error("订单不存在");
        }
        ImmediateConsultationVo immediateConsultationVo = new ImmediateConsultationVo();
        immediateConsultationVo.setPubCost(order.getPubCost()); //订单公费金额
        immediateConsultationVo.setOwnCost(order.getOwnCost()); //订单自费金额
        immediateConsultationVo.setTotCost(order.getTotCost()); //医保结算后的治疗费用总额
        immediateConsultationVo.setPayCost(order.getPayCost());// 支付金额
        immediateConsultationVo.setHospitalName(order.getHospitalName()); //医院名称

        immediateConsultationVo.setDocName(order.getDoctorName());//医生名称
        immediateConsultationVo.setDeptName(order.getDeptName());//科室名称
        immediateConsultationVo.setOrderId(admissionInfoParam.getOrderId()); //订单id
        immediateConsultationVo.setScheduleDate(DateUtils.dateToString(order.getScheduleDate(), "yyyy-MM-dd"));
        //预约时间
        immediateConsultationVo.setScheduleStartTime(order.getScheduleStartTime());//预约开始时间
        immediateConsultationVo.setScheduleEndTime(order.getScheduleEndTime());//预约结束时间
        immediateConsultationVo.setPayAmount(order.getPayAmount());//用户实际支付金额
        immediateConsultationVo.setPayPrice(order.getPayAmount());


        return BaseResponse.success(immediateConsultationVo);
    }


}
