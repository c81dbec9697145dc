/*
 * Applies a successful payment notification to an outpatient order and its follow-up records, in a
 * fixed order: the order row is marked paid with the trade data, then its pay bill, then the
 * linked admission record. For service types 3 and 7, a registration is first placed with the
 * hospital system through the gateway. It uses the doctor's staff code and department code fetched
 * from two remote services, and a gateway code of "0" triggers a refund and ends the call with an
 * error. The admission is then given its times, counts and status and saved. After that comes
 * either an async task or an appointment notice, plus delayed order tasks chosen by whether the
 * order has a schedule date.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core;

import com.alibaba.fastjson.JSON;
import com.elrivia.basedata.api.DepartmentInfoApi;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.AppointmentRegistrationReqVo;
import com.tormeria.his.pojo.vo.fz.body.AppointmentRegistrationRes;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayTypeEnums;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UpdateOrderRecordService {

    private static final Logger log = LoggerFactory.getLogger(UpdateOrderRecordService.class);


    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PatientMapper patientMapper;
    @Autowired
    private PayAsyncService payAsyncService;
    @Autowired
    private OrderSender orderSender;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * Used only to look up the doctor's personnel record, whose staff code and department id feed
     * the registration request.
     */
    @Autowired
    private DoctorInfofeignClient doctorCilent;

    /**
     * Resolves the department id from that personnel record into the department code sent to the
     * hospital system.
     */
    @Autowired
    private DepartmentInfoApi departmentInfoApi;
    /**
     * Returns success with the saved admission, or an error after a refund when registration
     * fails. orderInfo is mutated in place and must already hold billPayId, xId and the schedule
     * fields read below. The order and bill updates are written before registration is attempted,
     * so on the error path they stay marked paid while the admission row is left unchanged.
     */
    public BaseResponse<AdmissionEntity> updateOrderRecord(ResponseNotifyRestVo dto, OrderEntity orderInfo) {

        /** 修改订单信息*/
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        // Copy the notification's trade number, pay time, channel and deal number onto the order;
        // the registration request later reads payMethod, dealSeq and bankTradeNo back from the
        // order.
        orderInfo.setBankTradeNo(dto.getTradeNo());
        orderInfo.setPaymentTime(dto.getPayTime());
        orderInfo.setPayMethod(dto.getPayChannel());
        orderInfo.setDealSeq(dto.getDealTradeNo());
        log.info("支付回调更新订单信息:{}",orderInfo.toString());
        baseInquiryOrderService.updateById(orderInfo);

        /**修改账单状态*/
        ServicePayBillEntity servicePayBillEntity=servicePayBillMapper.selectById(orderInfo.getBillPayId());
        log.info("账单信息为:{}"+servicePayBillEntity.toString());
        servicePayBillEntity.setDealTradeNo(dto.getDealTradeNo());
        servicePayBillEntity.setTradeTime(dto.getPayTime());
        servicePayBillEntity.setTradeNo(dto.getTradeNo());
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillEntity.setStatus(PayBillStatusEnum.PAID.getValue());
        servicePayBillEntity.setPayChannel(dto.getPayChannel());
        servicePayBillMapper.updateById(servicePayBillEntity);
        // The admission found by the order's id is the row updated below; servType must be
        // non-null since intValue is called on it.
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        /**
         * 添加挂号逻辑
         * */
        if (admissionEntity.getServType().intValue() ==3 || admissionEntity.getServType().intValue() ==7) {
                // The patient's card number becomes the patient id in the registration request.
                PatientEntity patientEntity = patientMapper.selectById(admissionEntity.getPatientId());

                /**
                 * 获取医生工号与his科室code
                 */
                QueryPersonnelInfoReq queryPersonnelInfoReq=new QueryPersonnelInfoReq();
                queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
                BaseResponse<PersonnelInfo> personnelInfoBaseResponse=doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
                // Empty strings remain the fallback: if either lookup fails or returns no data,
                // registration proceeds with a blank staff code or department code rather than
                // stopping.
                String emplCode="";
                String deptCode="";
                if (personnelInfoBaseResponse.isSuccess()&&null!=personnelInfoBaseResponse.getData()){
                    emplCode=personnelInfoBaseResponse.getData().getEmplCode();
                    // The department id is converted to a long via its string form, so a value
                    // whose text is not a plain integer throws NumberFormatException here.
                    BaseResponse<DepartmentDetailVo> departmentDetail=departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                    if (departmentDetail.isSuccess()&&null!=departmentDetail.getData()){
                        log.info("his科室code:"+JSON.toJSONString(departmentDetail));
                        deptCode=departmentDetail.getData().getDeptCode();
                    }
                }
                log.info("emplCode:{}",emplCode);
                log.info("deptCode:{}",deptCode);

                //请求his挂号

                FrontRequest<AppointmentRegistrationReqVo> param = new FrontRequest();
                AppointmentRegistrationReqVo appointmentRegistrationReqVo = new AppointmentRegistrationReqVo();
                appointmentRegistrationReqVo.setConsultationMode("101");
                appointmentRegistrationReqVo.setDepartmentsCode(deptCode);
                appointmentRegistrationReqVo.setDoctorCode(emplCode);
                appointmentRegistrationReqVo.setInvoicing("1");
                appointmentRegistrationReqVo.setIsSchedule("1");
                appointmentRegistrationReqVo.setMedicalInsCode("0");
                appointmentRegistrationReqVo.setOrderNo(admissionEntity.getOrderId());
                appointmentRegistrationReqVo.setPatientId(patientEntity.getCardNo());
                appointmentRegistrationReqVo.setPaySerial(orderInfo.getDealSeq());
                appointmentRegistrationReqVo.setPayTime(DateUtils.getCurrentDateToString());
                // Any pay channel other than the WeChat value is sent with the Alipay display
                // name; a null payMethod throws here.
                appointmentRegistrationReqVo.setPayType(orderInfo.getPayMethod().equals(PayTypeEnums.WECHAT.getValue()) ? PayTypeEnums.WECHAT.getDisplay():PayTypeEnums.ALIPAY.getDisplay());
                // Service type 3 sends "0026"; type 7, the only other type reaching this block,
                // sends "0033".
                appointmentRegistrationReqVo.setRegistrationType(admissionEntity.getServType().intValue() ==3 ? "0026" : "0033");
                // Reads the admission's own schedule date as it stands before the order's schedule
                // date is copied onto it further down; without one, the current time is sent.
                if(null!=admissionEntity.getScheduleDate()){
                    appointmentRegistrationReqVo.setScheduleDate(DateUtils.dateToString(admissionEntity.getScheduleDate(), "yyyy-MM-dd HH:mm:ss"));
                }else {
                    appointmentRegistrationReqVo.setScheduleDate(DateUtils.getCurrentDateToString());
                }
                appointmentRegistrationReqVo.setTransactionNo(orderInfo.getBankTradeNo());
                // Amounts follow the same split: type 3 sends 14 for both payment and total, type
                // 7 sends 3; they are fixed here, not taken from the order.
                appointmentRegistrationReqVo.setPaymentMoney(admissionEntity.getServType().intValue() ==3 ?  new BigDecimal("14"):new BigDecimal("3"));
                appointmentRegistrationReqVo.setTotalAmunt(admissionEntity.getServType().intValue() ==3 ? new BigDecimal("14"): new BigDecimal("3"));
                param.setBody(appointmentRegistrationReqVo);
                FrontResponse<AppointmentRegistrationRes> frontResponse = new GateWayCommonUtil<AppointmentRegistrationRes>().requestHis("/fzOutpatient/doRegister", param,AppointmentRegistrationRes.class);
                // A gateway code equal to "0" is handled as failure: a refund is requested for the
                // order id and the method returns an error without updating the admission or
                // sending any tasks.
                if (frontResponse.getCode().equals("0")) {
                    RequestRefundVo requestRefundVo = new RequestRefundVo();
                    requestRefundVo.setOrderId(orderInfo.getXId());
                    payCallBackService.refundCalls(requestRefundVo);
                    return BaseResponse.error("his挂号失败");
                }
                // The body is round-tripped through JSON to turn whatever object the gateway
                // returned into the response type, and only its patient number is kept.
                AppointmentRegistrationRes hisBody = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), AppointmentRegistrationRes.class);
                admissionEntity.setPatientNumber(hisBody.getPatientNumber());

        }
        admissionEntity.setServTime(orderInfo.getServTime());
        admissionEntity.setStartTime(dto.getPayTime());
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        // The current count starts equal to the total count at payment time.
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        // 有无排班更新
        if (null != orderInfo.getScheduleDate()) {
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
        /*预期过期时间添加*/
            Date scheduleDate = orderInfo.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            // The expiry joins the schedule day with its end time, so an end time of "17:30" gives
            // "<day> 17:30:00", which is then parsed back into a Date; the appended ":00" assumes
            // the end time holds only hours and minutes.
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            /*更新就诊状态*/
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            admissionEntity.setEndTime(expirationDateTime);
        } else {
            // Unscheduled orders get an end time from DateUtils.getDateAfter with 1 relative to
            // now. They also record the current time as the wait-convert time and go straight to
            // the to-be-received status.
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }
        // Pause time is reset to zero on payment.
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());

        log.info("支付回调添加就诊记录:{}",admissionEntity.toString());
        admissionMapper.updateById(admissionEntity);

        // 按就诊状态分别做异步处理或预约通知
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
            payAsyncService.asyncTask(orderInfo, admissionEntity);
        }else if(AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())){
            /**预约通知**/
            imInformService.makeAnAppiontment(admissionEntity.getXId());
        }
        // 发送延时订单任务
        if (null != orderInfo.getScheduleDate()) {
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}",orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderInfo.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}",orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);

        } else {
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}",orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        log.info("支付回调成功");
        // Success carries the updated admission entity back to the caller.
        return BaseResponse.success(admissionEntity);
    }
}
