package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.PatientVisitReqVo;
import com.tormeria.onlineoutpatient.common.dto.admission.OrderInfoDTO;
import com.tormeria.onlineoutpatient.common.dto.admission.UpdateDoctorAdmissionStatusDto;
import com.tormeria.onlineoutpatient.common.vo.AdmDateVo;
import com.tormeria.onlineoutpatient.common.vo.ImAccountVo;
import com.tormeria.onlineoutpatient.common.vo.PatAdvisoryDetailVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ConsultationStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PatientNetinquiryOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.EvaluationMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.EvaluationEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AdmissionService;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.UmAppPushService;
import com.tormeria.onlineoutpatient.core.service.client.DepartmentFeignClient;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import java.math.BigDecimal;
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
    private OrderMapper orderMapper;

    @Resource
    private PatientMapper patientMapper;

    @Autowired
    private OrderSender orderSender;

    @Resource
    private IMInformService iMInformService;

    @Autowired
    private DepartmentFeignClient departmentInfoApi;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private UmAppPushService umAppPushService;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Autowired
    private DoctorInfofeignClient doctorClient;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private EvaluationMapper evaluationMapper;

    /**
     * This is an unbounded cached pool that is shared by every call. A thread is created whenever
     * all existing threads are busy.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;


    /**
     * Maps the order status, and for paid or refunding orders also the admission status, onto the
     * patient-facing status of the view. For any status that is not listed, the view status is
     * left unchanged.
     */
    private void setPatAdvisoryDetailVoStatus(PatAdvisoryDetailVo vo, OrderInfoDTO order) {
        if (OrderStatusEnum.TOPAY.getValue().equals(order.getStatus())) {
            vo.setDealSeq(order.getDealSeq());
            vo.setOrderSeq(order.getOrderSeq());
            vo.setMerchantSeq(order.getMerchantId());
            vo.setNowTime(new Date());
            // An unpaid order expires 30 minutes after the order was created. For example, an
            // order created at 10:00 has an expiry time of 10:30, and the current time is sent
            // alongside it so the client can count down.
            vo.setExpiredTime(DateUtils.dateAddMinutes(order.getXCreateTime(), 30));
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TOPAY.getValue());
        } else if (OrderStatusEnum.EXPIRED.getValue().equals(order.getStatus())) {
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.PAY_EXPIRED.getValue());
        } else if (OrderStatusEnum.CANCEL.getValue().equals(order.getStatus())) {
            vo.setVoStatus(PatientNetinquiryOrderStatusEnum.CANCEL.getValue());
        } else if (OrderStatusEnum.PAID.getValue().equals(order.getStatus()) || OrderStatusEnum.REFUNDED.getValue().equals(order.getStatus()) || OrderStatusEnum.REFUNDING.getValue().equals(order.getStatus())) {
            vo.setPayTime(order.getPaymentTime());
            vo.setPayMethod(order.getPayMethod());
            AdmissionEntity adm = getAdmissionEntityByOrderId(order.getXId());
            if (null != adm) {
                vo.setAdmId(adm.getXId());
                log.info("根据订单id查询的就诊记录为" + adm.toString());
            }
            // If a paid order has no admission record, the method returns after the payment fields
            // are filled, leaving the view status unset.
            if (null == adm) {
                return;
            }
            //已付款待接诊状态
            if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_CONSULTATION.getValue());
                // IM accounts are filled only for the waiting and in-consultation states, because
                // these are the states where chat is possible.
                ImAccountVo imAccountVo = getImAccounts(adm.getXId(), "EHOS_DOCTOR", adm.getDoctorId());
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
                //问诊中
            } else if (AdmissionStatusEnum.IN_CONSULTATION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.IN_CONSULTATION.getValue());
                vo.setNowTime(new Date());
                vo.setAdmStartTime(adm.getStartTime());
                vo.setAdmEndTime(adm.getEndTime());
                ImAccountVo imAccountVo = getImAccounts(adm.getXId(), "EHOS_DOCTOR", adm.getDoctorId());
                vo.setDocImAccount(imAccountVo.getDocImAccount());
                vo.setPatImAccount(imAccountVo.getPatImAccount());
                //拒绝接诊
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE.getValue().equals(adm.getStatus())) {
                //支付金额为0时 返回0费用拒绝状态
                if (order.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                } else {
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUSE_ADMISSION.getValue());
                }
                //未接诊 超时
            } else if (AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.ADMISSION_NOT_HANDLE.getValue());
                //待接诊退款
            } else if (AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
                //申请退款
            } else if (AdmissionStatusEnum.REFUNDED_APPLY.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.PASSNUMBER_REFUND.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REQUEST_REFUND.getValue());
                //问诊完成
            } else if (AdmissionStatusEnum.FINISH_APPLY.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.FINISH_TIME_OUT.getValue().equals(adm.getStatus())) {
                //判断是否有评论
                QueryWrapper<EvaluationEntity> evaluationWrapper = new QueryWrapper<>();
                EvaluationEntity evaluationEntity = new EvaluationEntity();
                //就诊id
                evaluationEntity.setAdmId(adm.getXId());
                //是否被显示
                evaluationEntity.setDisplay(new Integer(1).byteValue());
                evaluationWrapper.setEntity(evaluationEntity);
                EvaluationEntity one = evaluationMapper.selectOne(evaluationWrapper);
                if (null != one) {
                    log.info("one{}", JSON.toJSONString(one));
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue());
                } else {
                    vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_NOT_EVALUATED.getValue());
                }
            } else if (AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.FINISH_EVALUATED.getValue());
                //待报到
            } else if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.TO_REPORT.getValue());
                //0费用拒绝退款
            } else if (AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFUNDED_REFUSE_ZERO.getValue());
                //退号
            } else if (AdmissionStatusEnum.RETIRED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.RETIRED_REFUND.getValue());
                //转诊
            } else if (AdmissionStatusEnum.REFERRAL.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.REFERRAL_MANAGER.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.REFERRAL.getValue());
                //逾期
            } else if (AdmissionStatusEnum.EXPIRED.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.EXPIRED.getValue());
                //医生停诊
            } else if (AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue().equals(adm.getStatus())
                    || AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.DOCTOR_CLOSED_SCHEDULE_REFUND.getValue());
                //过号
            } else if (AdmissionStatusEnum.PASSNUMBER.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.PASS_NUMBER.getValue());
                //平台退款
            } else if (AdmissionStatusEnum.ADMIN_REFUNDED.getValue().equals(adm.getStatus()) || AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue().equals(adm.getStatus())) {
                vo.setVoStatus(PatientNetinquiryOrderStatusEnum.ADMIN_REFUNDED.getValue());
            }
        }
    }


    /**
     * 通过医院编码、appCode获取HisUrl
     * @param hospital  医院code
     */
    private InquiryMchCodeEntity getHisUrl(String hospital, String appCode) {
        QueryWrapper wrapper = new QueryWrapper<>();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospital);
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        log.info("entity:" + JSON.toJSONString(entity));
        return entity;
    }


    @Override
    public BaseResponse<AdmDateVo> updateDoctorAdmissionStatus(UpdateDoctorAdmissionStatusDto param) {
        AdmissionEntity admission = admissionMapper.findById(param.getAdmId());
        if (null == admission) {
            return BaseResponse.error("查询无就诊记录");
        }
        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if (null == order) {
            return BaseResponse.error("查询无订单记录");
        }
        // The HIS visit call is made only when all three hold: the order's service type is NOS,
        // the admission's service type is not 7, and the order's app code matches this literal. It
        // is also skipped when the order already has a service code. Its response is logged only,
        // so a HIS failure does not stop the acceptance.
        if (order.getServType().equals(ServiceTypeEnum.NOS.getValue()) && admission.getServType() != 7 && "YCRMYY".equals(order.getAppCode())) {
            //服务编码为空时 推送HIS接口
            if (StringUtils.isBlank(order.getServiceCode())) {
                //emplCode
                QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(admission.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorClient.queryPersonnelInfo(queryPersonnelInfoReq);
                String emplCode = "";
                String deptCode = "";
                // Doctor and department codes stay empty strings unless the personnel lookup
                // succeeds and returns data. In that case the request is still sent, but with
                // empty codes.
                if (personnelInfoBaseResponse.isSuccess() && null != personnelInfoBaseResponse.getData()) {

                    emplCode = personnelInfoBaseResponse.getData().getEmplCode();
                    //department code
                    departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                }
                log.info("emplCode:{}", emplCode);
                log.info("deptCode:{}", deptCode);
                // The patient is read by the admission's patient id and dereferenced without a
                // check, so a missing patient row throws here.
                PatientEntity patient = patientMapper.selectById(admission.getPatientId());
                //HIS接诊请求
                FrontRequest<PatientVisitReqVo> frontRequest = new FrontRequest();
                PatientVisitReqVo patientVisitReqVo = new PatientVisitReqVo();
                patientVisitReqVo.setDoctorCode(emplCode);
                patientVisitReqVo.setDeptCode(deptCode);
                patientVisitReqVo.setStatus("2");
                patientVisitReqVo.setPatientName(patient.getPatientName());
                patientVisitReqVo.setPatientNumber(admission.getPatientNumber());
                frontRequest.setBody(patientVisitReqVo);
                FrontResponse<String> frontResponse = new GateWayCommonUtil<>().requestHis("/fzOutpatient/doOutpatientService", frontRequest, String.class);
                log.info("接诊返回值 frontResponse{}", JSON.toJSONString(frontResponse));
            }

        }

        Integer servTime = admission.getServTime();
        admission.setStartTime(new Date());
        // The end time is the moment of acceptance plus the admission's service minutes, so a
        // servTime of 30 accepted at 14:00 ends at 14:30. It is computed before the status check,
        // so a rejected request still returns nothing but an error and the computed dates are
        // never stored.
        admission.setEndTime(DateUtils.dateAddMinutes(admission.getStartTime(), servTime));
        AdmDateVo dateRes = new AdmDateVo();
        dateRes.setEdTime(admission.getEndTime());
        dateRes.setNowTime(new Date());
        //只有待接待状态才能接单
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admission.getStatus())) {
            log.info("定时结束时间查看" + admission.toString());
            admission.setStatus(AdmissionStatusEnum.IN_CONSULTATION.getValue());
            // An order without a schedule id is marked as a consultation not yet confirmed. An
            // order with one is marked as confirmed.
            if (StringUtils.isEmpty(order.getScheduleId())) {
                admission.setConsultationStatus(ConsultationStatusEnum.CONSULTATION_NOT_CONFIRMED.getValue());
            } else {
                admission.setConsultationStatus(ConsultationStatusEnum.CONFIRMED_CONSULTATION.getValue());
            }
            admission.setReceptionTime(new Date());
            // The admission is only saved here, after the status has been confirmed as waiting.
            // Every notification below runs only when at least one row was updated, so a failed
            // save sends no pushes and queues no tasks.
            Integer row = admissionMapper.update(admission);
            if (row <= 0) {
                return BaseResponse.error("修改就诊状态失败");
            } else {
                // 问诊结束前推送
                inquiryEndPrePush(param.getAdmId());
                Date nowDate = new Date();
                // 判断结束时间与当前时间之差 规则
                int i = DateUtils.secondsBetween(nowDate, admission.getEndTime());
                if (i < 600) {
                    log.info("延时时间小于10分钟不推送");
                } else if (i == 600) {
                    // 就诊结束10分钟前提醒
                    iMInformService.tenMinutesBeforeEnd(admission.getXId());
                    //APP推送
                    umAppPushService.noMedicalOpinionFollowUpCaseAppPush(admission.getXId());
                    log.info("医生距离问诊结束10分钟前未开具诊疗意见或者复诊病例推送成功");
                } else {
                    log.info("=======时间大于10分钟，放入延迟队列========");
                    OrderTaskVo orderTaskVoNew = new OrderTaskVo();
                    orderTaskVoNew.setId(order.getXId());
                    orderTaskVoNew.setType(6);
                    log.info("orderTaskVoNew:{}", JSONObject.toJSONString(orderTaskVoNew));
                    orderSender.sendDelay(orderTaskVoNew);
                }
                //异步方法调用
                executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            OrderTaskVo orderTaskVO = new OrderTaskVo();
                            orderTaskVO.setType(5);
                            orderTaskVO.setId(admission.getOrderId());
                            orderSender.sendDelay(orderTaskVO);
                            //IM接诊通知
                            iMInformService.receive(param.getAdmId());
                            iMInformService.doctorImFurthering(param.getAdmId());
                            //微信小程序推送
                            smallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(),admission.getServType(),admission.getOrganId());
                            //支付宝小程序推送
                            alipaySmallProgramPushService.onlineVisitsProgramDoctorReceivePush(admission.getPatientId(), admission.getDoctorName(), admission.getXId(),admission.getServType(),admission.getOrganId());
                            //app推送
                            umAppPushService.patientDoctorReceiveAppPush(admission.getXId());
                            //短信
                            aliSmsPushService.onlineDoctorReceptionSmsNotificationSmsPush(order.getDoctorId(), order.getPatientId(), admission.getXId());
                        } catch (Exception e) {
                            log.error("调用异常" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });

                aliMedicalInformationSender.sendOrderInformationData(new DoctorMessageEventsVo(admission.getOrderId()));

                return BaseResponse.success(dateRes);
            }
        } else {
            return BaseResponse.error("只有待接待状态才能接单");
        }

    }

}
