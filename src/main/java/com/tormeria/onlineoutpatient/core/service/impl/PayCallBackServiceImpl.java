/*
 * Drives the payment side of online outpatient orders. It starts payments in one of three ways: a
 * HIS gateway prepay, a medical-insurance settlement order followed by the insurance pay call, or
 * a deduction from a service package. It applies payment and refund notifications and routes
 * refunds by fund type and pay method. The two notification handlers and payByPackage mark the
 * order PAID, move its existing admission into a waiting state with an end time, and queue delayed
 * order tasks keyed by the order id. State passes between calls through the order, admission and
 * pay-bill rows and two Redis keys, "createOrderPay_" and "yb_" plus the order id, so
 * createMedicalOrder must run before payCalls takes the fundType "2" branch.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.elrivia.basedata.api.DepartmentInfoApi;
import com.elrivia.basedata.api.vo.DepartmentDetailVo;
import com.doctoruser.api.pojo.base.dto.doctor.QueryPersonnelInfoReq;
import com.doctoruser.api.pojo.base.vo.doctor.PersonnelInfo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.client.ServicepkgServiceOrderClient;
import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.his.pojo.vo.fz.AppointmentRegistrationReqVo;
import com.tormeria.his.pojo.vo.fz.body.AppointmentRegistrationRes;
import com.tormeria.onlineoutpatient.common.vo.pay.BaseinfoEntity;
import com.tormeria.onlineoutpatient.common.vo.pay.Insuinfo;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPaycallReqVo;
import com.tormeria.onlineoutpatient.common.vo.pay.PatientInfoRequest;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestContent;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.common.vo.pay.TencentCreadOrderResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.UserQueryRequest;
import com.tormeria.onlineoutpatient.common.vo.pay.UserQueryResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.YbBaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.YbPatientInfoResponse;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.CallbackRefundPaySuccessManage;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.QueryLockedNumHospitalRepVO;
import com.tormeria.onlineoutpatient.core.common.constants.UrlConstants;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.TencentOrderTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.TencentPayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.MedicalPayNotifyMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.MedicalPayNotifyEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SdyPaymentPlatformsService;
import com.tormeria.onlineoutpatient.core.service.client.DoctorInfofeignClient;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.onlineoutpatient.core.utils.gateway.GateWayCommonUtil;
import com.tormeria.onlineoutpatient.core.dao.privatedoctor.PrivateDoctorOrderMapper;
import com.tormeria.onlineoutpatient.core.model.privatedoctor.PrivateDoctorOrderEntity;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.CreateOrderPayResVo;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalPayReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.PayNotifyResultVo;
import com.tormeria.onlineoutpatient.core.vo.PayReqInfoVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPayByPackageVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegisteredSaveResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalPayNotifyVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalPayVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalRefundDto;
import com.tormeria.onlineoutpatient.core.vo.sdypay.RefundDTO;
import com.tormeria.onlineoutpatient.core.vo.yc.PayRefundReq;
import com.tormeria.onlineoutpatient.core.vo.yc.PayRefundResDataDTO;
import com.tormeria.onlineoutpatient.core.vo.yc.PaymentEncryptionReq;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayCreateOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayExtendParamsEntrty;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayMedicalRequesExtEntrty;
import com.tormeria.onlineoutpatient.core.vo.yibao.AlipayNotifyParam;
import com.tormeria.onlineoutpatient.core.vo.yibao.MedicalPaymentRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.QueryMedicalSettlementOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.RefundOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.RefundRequestContent;
import com.tormeria.onlineoutpatient.core.vo.yibao.ResultResponse;
import com.tormeria.onlineoutpatient.core.vo.yibao.TencentCreadOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.TencentRefundRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.TencentRefundResponse;
import com.tormeria.onlineoutpatient.core.vo.yibao.UndoOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdBaseResponse;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Service
public class PayCallBackServiceImpl implements PayCallBackService {

    private final static Logger log = LoggerFactory.getLogger(PayCallBackServiceImpl.class);
    @Autowired
    private PrivateDoctorOrderMapper privateDoctorOrderMapper;
    @Autowired
    private ProjProperties projProperties;
    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private PayAsyncService payAsyncService;
    @Autowired
    private ServicepkgServiceOrderClient servicepkgServiceOrderClient;
    /**
     * The concrete order service is used for the getOne lookups by orderSeq, clinicCode and id,
     * and for the updateById calls in both payment callbacks.
     */
    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;
    @Autowired
    private OrderSender orderSender;
    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;
    @Autowired
    private HisTemplateService hisTemplateService;
    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;
    @Autowired
    private PatientMapper patientMapper;
    /**
     * Supplies the transaction id of each HIS prepay request in hisPayCalls, so every call to the
     * gateway carries a fresh id.
     */
    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;
    /**
     * Pay bills are linked from the order through billPayId. The insurance callback updates the
     * paid bill, and refundCalls clones it into a new refund bill.
     */
    @Autowired
    private ServicePayBillMapper servicePayBillMapper;
    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;
    /**
     * Used only by medicalCallbackWhilePaySuccess, which hands it a notification it builds from
     * the polled insurance and trade results.
     */
    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;
    /**
     * Holds two key families. "createOrderPay_" plus order id holds the HIS prepay JSON written by
     * hisPayCalls. "yb_" plus order id holds the insurance undo request written by
     * createMedicalOrder and read by wechatPayMedical.
     */
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private DoctorInfofeignClient doctorCilent;
    @Autowired
    private DepartmentInfoApi departmentInfoApi;
    /**
     * Receives the refund notification that hisRefundCalls builds after HIS accepts a refund, and
     * it completes the refund from there.
     */
    @Autowired
    private CallbackRefundPaySuccessManage callbackRefundPaySuccessManage;
    /**
     * Spring injects a lazy-resolution proxy here, so the real bean is looked up on the first
     * call, which is the makeAnAppiontment call in the insurance callback.
     */
    @Autowired
    @Lazy
    private IMInformService imInformService;
    @Autowired
    @Lazy
    SdyPaymentPlatformsService sdyPaymentPlatformsService;
    /**
     * Used only for the SMS push submitted at the end of the insurance payment callback, so the
     * callback does not wait for that push.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    @Autowired
    private AliSmsPushService aliSmsPushService;
    @Autowired
    MedicalPayNotifyMapper medicalPayNotifyMapper;
    /**
     * HIS gateway response code that hisPayCalls treats as success; any other code returns the
     * gateway's message as an error.
     */
    private static final String ONE = "1";
    private static final String ONE_ONE="-1";
    /**
     * Organ code sent in the HIS prepay request, the insurance create-order request, the cached
     * undo request, the insurance unified order and the result-polling request.
     */
    private static final String ORGAN_CODE = "110";
    /**
     * Base to which wechatPayMedical appends the insurance notify path before sending it as
     * notify_url.
     */
    private static final String NOTIFY_URL = "https://ihos.hospital.example/";
    private static final String RETURN_URL = "https://ihos.hospital.example/";

    /**
     * Base joined with the UrlConstants paths for the insurance unified order and the insurance
     * refund.
     */
    private static final String MEDICAL_URL = "https://ihos.hospital.example/medicare/";
    private static final String HOSPITALID = "29";
    private static final String ORGID = "00007";
    /**
     * Item labels chosen by servType in hisPayCalls: 3 takes SPMC3 and 7 takes SPMC7. Other
     * service types send no label fields.
     */
    private static final String SPMC3 ="互联网医院复诊挂号";
    private static final String SPMC7 ="互联网医院便民挂号";


    /**
     * 微信支付回调
     *
     * @param dto
     * @return
     */
    @Override
    public BaseResponse<String> doWhilePayCallBack(ResponseNotifyRestVo dto) {
        // Handles a channel payment notification. It finds the order whose orderSeq equals
        // outTradeNo, validates it, marks it paid, readies the admission, queues delayed tasks
        // and, for HYT-configured NOS orders, registers the visit with HIS. A rejection is
        // returned as BaseResponse.success("fail"), so callers must read the data rather than the
        // success flag. MyBatis-Plus getOne(wrapper) throws when more than one order shares the
        // orderSeq.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderInfo = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
        if (orderInfo == null) {
            return BaseResponse.success("fail");
        }
        log.info("支付回调查询订单信息:{}", orderInfo.toString());

        // 参数校验处理
        if (vaildParams(dto, orderInfo)) {
            return BaseResponse.success("fail");
        }
        //更新订单状态成功
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        //交易号
        orderInfo.setBankTradeNo(dto.getTradeNo());
        // 支付时间
        orderInfo.setPaymentTime(dto.getPayTime());
        // 支付方式
        orderInfo.setPayMethod(dto.getPayChannel());
        // 设置支付流水号
        orderInfo.setDealSeq(dto.getDealTradeNo());
        log.info("支付回调更新订单信息:{}",orderInfo.toString());
        baseInquiryOrderService.updateById(orderInfo);
        //更改已缴费
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        //赋值预约时长
        admissionEntity.setServTime(orderInfo.getServTime());
        // 已缴费
        admissionEntity.setStartTime(dto.getPayTime());
        // 设置支付总号数
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        // 设置当前号
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        //医生名字
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        //预约会诊
        if (null != orderInfo.getScheduleDate()) {
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
            Date scheduleDate = orderInfo.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);

            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            admissionEntity.setEndTime(expirationDateTime);
        } else {
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
            admissionEntity.setConvertWaitTime(new Date());
        }
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());
        log.info("支付回调添加就诊记录:{}",admissionEntity.toString());

        // asyncTask runs only when the update reports at least one row. A null or zero count skips
        // it, but the delayed tasks below are still queued either way.
        Integer insertAdmissionRes = admissionMapper.updateById(admissionEntity);
        if (insertAdmissionRes != null && insertAdmissionRes > 0) {
            //医生界面广播
            payAsyncService.asyncTask(orderInfo, admissionEntity);
        }
        // Scheduled orders get delayed tasks of type 3 and 4, and unscheduled ones get type 2,
        // each keyed by the order id. The same split is repeated in the insurance callback and in
        // payByPackage, so all three must change together.
        if (null != orderInfo.getScheduleDate()) {
            //第一次提醒：提醒患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);
            //第二次提醒：预约排班结束时间处理就诊订单
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderInfo.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}", orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        } else {
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        //支付逻辑结束
        log.info("支付回调成功");
        // The HIS config is looked up by appCode and hospitalId and may be null. The patient check
        // comes after the order and admission are saved and the tasks are queued, so "患者不存在" does
        // not undo any of that work.
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(), orderInfo.getHospitalId());
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        if (null == patientEntity) {
            return BaseResponse.error("患者不存在");
        }
        // HIS registration runs only for NOS orders whose config has a non-empty hisUrl and
        // appCode exactly "HYT". HYTHis returns null to mean carry on, and any non-null response
        // is passed back unchanged.
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != inquiryEntity && StringUtils.isNotEmpty(inquiryEntity.getHisUrl())&&"HYT".equals(inquiryEntity.getAppCode())) {
            BaseResponse<String> x = HYTHis(dto, orderInfo, admissionEntity, patientEntity);
            if (x != null) return x;
        }
        //返回成功给上游
        return BaseResponse.success("success");

    }

    /**
     * 医保完成支付修改相关状态以及信息[订单状态：待支付-》已支付]
     * <p>[问诊状态：待接诊（待抢单）-》候诊]</p>
     */
    @Override
    public BaseResponse<String> doWhilePayCallBack(MedicalNotifyReq medicalNotifyReq) {
        // Handles an insurance payment notification. The order is found by clinicCode equal to
        // medOrgOrd. Unlike the channel overload, it also updates the pay bill and stores a
        // MedicalPayNotifyEntity, which medicalRefynd later reads, and it answers success() with
        // no data.
        log.info("医保支付回调：{}",JSON.toJSONString(medicalNotifyReq));
        MedicalPayNotifyVo medicalPayNotifyVo = medicalNotifyReq.getData();
        //获取订单信息
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setClinicCode(medicalPayNotifyVo.getMedOrgOrd());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderInfo = (OrderEntity)baseInquiryOrderService.getOne(queryWrapper);
        if(orderInfo == null){
            //todo 查不到 发送全局ERROR
            return  BaseResponse.success("fail");
        }
        log.info("支付回调查询订单信息:{}",orderInfo.toString());
        // For NOS orders, this vaildParams compares payAmount with feeSumamt ignoring scale, so
        // 25.00 matches 25. Every order must still be TOPAY, which rejects a repeated notification
        // once the order is PAID.
        if(vaildParams(medicalPayNotifyVo,orderInfo)){
            return  BaseResponse.success("fail");
        }
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        orderInfo.setBankTradeNo(medicalPayNotifyVo.getTtpPaySn());
        // ownCost and pubCost come from ownpayAmt and fundPay, or null when absent, while totCost
        // always comes from the order's payAmount. For example, payAmount 25.00 with fundPay 15.00
        // and ownpayAmt 10.00 stores "25.00", "15.00" and "10.00". toPlainString keeps exponent
        // forms such as "1E+1" out of these strings.
        orderInfo.setOwnCost(ObjectUtils.isEmpty(medicalPayNotifyVo.getOwnpayAmt())?null:medicalPayNotifyVo.getOwnpayAmt().toPlainString());
        orderInfo.setTotCost(orderInfo.getPayAmount().toPlainString());
        orderInfo.setPubCost(ObjectUtils.isEmpty(medicalPayNotifyVo.getFundPay())?null:medicalPayNotifyVo.getFundPay().toPlainString());
        Date date;
        // hiChrgTime is read as yyyyMMddHHmmss. Any parse failure, including a null time, falls
        // back to now, so the order paymentTime, the bill tradeTime and the admission startTime
        // always get the same non-null value.
        try {
            date = DateUtils.parseDate(medicalPayNotifyVo.getHiChrgTime(),"yyyyMMddHHmmss");
        }catch (Exception e){
            date = new Date();
        }
        orderInfo.setPaymentTime(date);
        orderInfo.setPayMethod(PayChannelEnum.MEDICAL.getPayChannel());
        orderInfo.setDealSeq(medicalPayNotifyVo.getPayOrdId());
        log.info("支付回调更新订单信息:{}",orderInfo.toString());
        baseInquiryOrderService.updateById(orderInfo);
        // The order must point to an existing pay bill; a null bill makes the toString in the log
        // below throw before any bill field is set.
        ServicePayBillEntity servicePayBillEntity =servicePayBillMapper.selectById(orderInfo.getBillPayId());
        //更新账单信息
        log.info("账单信息为:{}"+servicePayBillEntity.toString());
        servicePayBillEntity.setDealTradeNo(medicalPayNotifyVo.getPayOrdId());
        servicePayBillEntity.setTradeTime(date);
        servicePayBillEntity.setTradeNo(medicalPayNotifyVo.getTtpPaySn());
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillEntity.setStatus(PayBillStatusEnum.PAID.getValue());
        // The bill takes the settlement cash pay way from the notification as its pay channel,
        // while the order gets the fixed MEDICAL channel above.
        servicePayBillEntity.setPayChannel(medicalPayNotifyVo.getSetlCashPayWay());
        servicePayBillMapper.updateById(servicePayBillEntity);

        //添加就诊信息
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        // The admission is filled in the same way as in the channel callback, but its startTime
        // here is the parsed insurance charge time rather than a channel pay time.
        admissionEntity.setServTime(orderInfo.getServTime());
        admissionEntity.setStartTime(date);
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        if (null != orderInfo.getScheduleDate()){ // 有排班的
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
            Date scheduleDate = orderInfo.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime +":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());// 待就诊
            admissionEntity.setEndTime(expirationDateTime);
        }else { // 非排班的
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1)); // 结束时间为支付成功之后的第二天
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());//待接收
        }
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());
        log.info("支付回调添加就诊记录:{}",admissionEntity.toString());
        admissionMapper.updateById(admissionEntity);

        // copyProperties matches properties by name and type, so notification fields only reach
        // the entity when both classes declare them alike. payToken is read from the upldFeeOutPut
        // JSON: {"payToken":"t1"} gives "t1", an empty object gives null, and an object without
        // that key gives the text "null" through String.valueOf.
        MedicalPayNotifyEntity entity = new MedicalPayNotifyEntity();
        BeanUtils.copyProperties(medicalPayNotifyVo,entity);
        if (StringUtils.isNotEmpty(medicalPayNotifyVo.getUpldFeeOutPut())){
            JSONObject resultObject =  JSON.parseObject(medicalPayNotifyVo.getUpldFeeOutPut());
            entity.setPayToken(resultObject.isEmpty()?null:String.valueOf(resultObject.get("payToken")));
        }
        // medicalRefynd looks this row up by medOrgOrd for the refund amounts and extData, so an
        // insurance order cannot be refunded there without it.
        medicalPayNotifyMapper.insert(entity);



        // The next step depends on the admission status just set. TO_BE_RECEIVED goes to asyncTask
        // and WAIT_ADMISSION goes to makeAnAppiontment with the admission id. Unlike the channel
        // callback, this does not depend on the update's row count.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus()) ){
            //调用处方流程
            payAsyncService.asyncTask(orderInfo,admissionEntity);
        }else if(AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
            imInformService.makeAnAppiontment(admissionEntity.getXId());
        }

        // 排班发延时消息,定时处理患者未点击'候诊报道接口'，提示患者去候诊 ，当前排班结束时间后，自动过期订单处理
        if(null != orderInfo.getScheduleDate()){
            //患者未点击'候诊报道接口'，提示患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}",orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            // 预约排班结束时间就诊订单处理
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderInfo.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}",orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);

        }else { // 无排班，发过期时间就诊
            //过期订单处理
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}",orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        log.info("支付回调成功");
        // The SMS push runs on the shared executor, and its exceptions are caught inside the task,
        // so a failed push never reaches the notifier. The response may be returned before the
        // push has run.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    //正在支付问诊订单推送
                    aliSmsPushService.onlinepaymentCompletedAliSmsPush(admissionEntity.getXId());
                }  catch (Exception e){
                    log.error("调用推送异常"+e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success();
    }

    /**
     * Registers a paid NOS order with HIS in two steps: registration save, then confirmation with
     * the payment details joined by "|". If either step fails, the order is refunded through
     * refundCalls and the admission is set to REFUNDED_REFUSE. It returns null to let the caller
     * answer success. A response is returned only when the department and doctor mapping is
     * missing, the save fails, or the REFUNDED_REFUSE status update fails.
     */
    private BaseResponse<String> HYTHis(ResponseNotifyRestVo dto, OrderEntity orderInfo, AdmissionEntity admissionEntity, PatientEntity patientEntity) {
        log.info("回调中调用his开始时间：{}" + System.currentTimeMillis());
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderInfo.getDeptId().toString(), orderInfo.getDoctorId());
        //调用his挂号保存、挂号确认
        //挂号保存
        if (null == hisDeptAndDocCode) {
            return BaseResponse.error("医生服务调用出错");
        }
        PreSettlementReqVo preSettlementReqVo = getPreSettlementRequest(orderInfo, patientEntity, hisDeptAndDocCode);
        log.info("挂号保存入参:" + preSettlementReqVo.toString());
        RegisteredSaveResVo registeredSaveResVo = hisTemplateService.registeredSave(preSettlementReqVo);
        // A save counts as successful only when the result is "1". clinicCode and invoiceNo are
        // written through a new entity holding just the id and those two fields, and
        // callbackRefundPaySuccess later needs that clinicCode to undo the HIS registration.
        if (null != registeredSaveResVo && registeredSaveResVo.getResult().equals("1")) {
            log.info("registeredSaveResVo:" + registeredSaveResVo.toString());
            OrderEntity order = new OrderEntity();
            order.setXId(orderInfo.getXId());
            order.setClinicCode(registeredSaveResVo.getClinicCode());
            order.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            //更新发票号和clinicCode
            orderMapper.updateById(order);
            log.info("order:"+JSON.toJSONString(order));
            //挂号确认
            RegistrationConfirmReqVo registrationConfirmReqVo = new RegistrationConfirmReqVo();
            registrationConfirmReqVo.setCarNo(patientEntity.getMedicalNO());
            registrationConfirmReqVo.setClino(order.getClinicCode());
            registrationConfirmReqVo.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            registrationConfirmReqVo.setCost(orderInfo.getOwnCost());
            registrationConfirmReqVo.setPayMode("WX");
            // notifyResultStr is the channel's raw notification as JSON. It supplies the appid,
            // mchId, nonce, sign, openid and the other channel fields placed into transInfo.
            PayNotifyResultVo payNotifyReqVO = (PayNotifyResultVo) JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
            log.info("payNotifyReqVO:" + JSON.toJSONString(payNotifyReqVO));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String format = simpleDateFormat.format(orderInfo.getPaymentTime());
            //自付金额，单位分
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            BigDecimal ownCost = bigDecimal.multiply(new BigDecimal(100));
            // The fields are positional, separated by "|", with an empty slot after dealSeq
            // written as "||". Adding, removing or reordering a segment shifts every later field.
            // The payment time formatted above comes from the paymentTime the callback just set.
            String transInfo = "SUCCESS" + "|" + "OK" + "|" + payNotifyReqVO.getAppid() + "|" + payNotifyReqVO.getMchId() + "|" + payNotifyReqVO.getNonceStr()
                    + "|" + payNotifyReqVO.getSign()
                    + "|" + "SUCCESS" + "|" + payNotifyReqVO.getOpenid() + "|" + payNotifyReqVO.getIsSubscribe() + "|" + payNotifyReqVO.getTradeType()
                    + "|" + payNotifyReqVO.getBankType() + "|" + ownCost + "|" + payNotifyReqVO.getFeeType() + "|" + payNotifyReqVO.getTransactionId()
                    + "|" + orderInfo.getDealSeq() + "||" + format + "|SUCCESS" + "|" + ownCost + "|" + "1" + "|" + registeredSaveResVo.getInvoiceNo() + "|" + patientEntity.getMedicalNO()
                    + "|0" + "|1";

            registrationConfirmReqVo.setTransInfo(transInfo);
            RegistrationConfirmResVo registrationConfirmResVo = hisTemplateService.registrationConfirmation(registrationConfirmReqVo);
            // Confirmation fails only on a null response or a result of "-1"; every other result
            // is treated as confirmed.
            if (null == registrationConfirmResVo || registrationConfirmResVo.getResult().equals("-1")) {
                log.info("挂号确认失败");
                RequestRefundVo requestRefundVo = new RequestRefundVo();
                requestRefundVo.setOrderId(orderInfo.getXId());
                refundCalls(requestRefundVo);
                AdmissionEntity admission = new AdmissionEntity();
                admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
                admission.setXId(admissionEntity.getXId());
                Integer update = admissionMapper.update(admission);
                // update is compared with the WhetherEnum.ALLOW value, and only a different count
                // turns into an error response.
                if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                    log.info("挂号成功,退款成功,退号成功,就诊状态更新失败");
                    return BaseResponse.error("就诊状态更新失败");
                }

            }
            log.info("挂号确认成功");
           return null;
        } else {
            log.info("挂号保存调用失败");
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderInfo.getXId());
            refundCalls(requestRefundVo);

            AdmissionEntity admission = new AdmissionEntity();
            admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admission.setXId(admissionEntity.getXId());
            Integer update = admissionMapper.update(admission);
            if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                log.info("挂号失败,退款成功,就诊状态更新失败");
                return BaseResponse.error("就诊状态更新失败");
            }
            return BaseResponse.error("挂号保存调用失败");
        }


    }

    /**
     * Builds the HIS registration-save request from the patient row and the HIS department and
     * doctor codes, with fixed level, noon and type codes. TransNO and BankTransNO are fresh UUIDs
     * on every call, so each save attempt carries new transaction numbers.
     */
    private PreSettlementReqVo getPreSettlementRequest(OrderEntity orderInfo, PatientEntity patientEntity, HisDeptAndDocCodeVo hisDeptAndDocCode) {
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        //就诊人参数
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());

        patientInfoVo.setSex(patientEntity.getGender().toString());
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        patientInfoVo.setName(patientEntity.getPatientName());
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        //身份证
        patientInfoVo.setIdCard(patientEntity.getIdcard());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();
        //MachineNO，TransNO，BankTransNO
        transModelVo.setMachineNO("byhl");
        transModelVo.setTransNO(UUIDUtil.getUUID());
        transModelVo.setBankTransNO(UUIDUtil.getUUID());
        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        //科室代码
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        //医生代码
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        //医生名称
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        //科室名称
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        //RegLeve：挂号级别代码
        preSettlementReqVo.setRegLeve("16");
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setRegType("0");
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        //基金类型
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        //院区
        preSettlementReqVo.setHospFlag(orderInfo.getHospFlag().toString());
        //卡号
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        //卡类型设置为就诊人的的基金类型MarkType
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setOrderID("");
        preSettlementReqVo.setSchemaID("");
        //支付类型
        preSettlementReqVo.setPayType(PayTypeEnum.WX.name());
        return preSettlementReqVo;
    }

    /**
     * 此处用于处理退款回调逻辑
     *
     * @param dto
     * @return
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo dto) {
        // Runs in one transaction that rolls back for any Exception. An exception from HYTRefund's
        // HIS call therefore undoes the REFUNDED update, but an error response returned from it
        // does not.
        log.info("退款回调doWhilePayCallBack dto :{}", JsonUtil.convertObject(dto));
        // 验证支付订单信息
        OrderEntity orderInfo = getOrderByOrderSeq(dto.getOutTradeNo());
        // 参数校验处理
        if (refundParams(dto, orderInfo)) {
            return BaseResponse.success("fail");
        }
        log.info("退款回调更新订单信息:{}", orderInfo.toString());
        //更新订单状态成功
        log.info("退款时间:{}" + dto.getRefundTime());
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        // 退款时间
        orderInfo.setRefundTime(dto.getRefundTime());
        // 更新订单退款成功
        orderMapper.updateOrderEntity(orderInfo);
        log.info("退款回调成功:{}", "success");
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(), orderInfo.getHospitalId());

        // The HYT undo runs only for NOS orders with a patient, a non-empty clinicCode written by
        // HYTHis after the registration save, and a config with a hisUrl and appCode "HYT". Orders
        // that never reached the save step skip it.
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue())&&
                patientEntity!=null&&StringUtils.isNotEmpty(orderInfo.getClinicCode())&&
                null!=inquiryEntity &&StringUtils.isNotEmpty(inquiryEntity.getHisUrl())&&"HYT".equals(inquiryEntity.getAppCode())) {
            boolean b = HYTRefund(dto, orderInfo);
            if (b) return BaseResponse.error("退号回写支付方式");
        }
        return BaseResponse.success("success");

    }

    /**
     * Writes the refund back to HIS and returns true on failure, which the caller turns into an
     * error response. reqInfo is a JSON string nested inside the notification and carries the
     * refund numbers and fees. A null response or a result of "-1" counts as failure.
     */
    private boolean HYTRefund(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        //取消门诊结算
        UnregisterPayMethodReqVo unregisterPayMethodReqVo = new UnregisterPayMethodReqVo();

        PayNotifyResultVo payNotifyReqVO = (PayNotifyResultVo) JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
        log.info("payNotifyReqVO:" + JSON.toJSONString(payNotifyReqVO));

        //退款信息
        PayReqInfoVo payReqInfoVo = (PayReqInfoVo) JSON.parseObject(payNotifyReqVO.getReqInfo(), PayReqInfoVo.class);
        log.info("payReqInfoVo:" + JSON.toJSONString(payReqInfoVo));

        BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
        bigDecimal.multiply(new BigDecimal(100));
        // Without this default, a missing sign would be concatenated into transInfo as the text
        // "null".
        String sign = "";
        if (StringUtils.isNotEmpty(payNotifyReqVO.getSign())) {
            sign = payNotifyReqVO.getSign();
        }
        // The fields are positional and separated by "|", with several fixed empty slots and a
        // trailing "|". Their order must match what the HIS unregister call expects.
        String transInfo = "SUCCESS" + "|" + "OK" + "|" + "SUCCESS" + "|" + "" + "|" + "" + "|" + "SUCCESS" + "|" + payNotifyReqVO.getAppid() + "|" + payNotifyReqVO.getMchId()
                + "|" + payNotifyReqVO.getNonceStr() + "|" + payReqInfoVo.getOutRefundNo() + "|"
                + "" + "|" + payReqInfoVo.getRefundFee() + "|" + payReqInfoVo.getRefundId() + "|" + payReqInfoVo.getRefundRecvAccout()
                + "|" + sign + "|" + payReqInfoVo.getTotalFee() + "|" + payReqInfoVo.getTransactionId() + "|" +
                payReqInfoVo.getOutTradeNo() + "|" + "" + "|";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.format(orderInfo.getPaymentTime());
        unregisterPayMethodReqVo.setTransInfo(transInfo);
        unregisterPayMethodReqVo.setClinicCode(orderInfo.getClinicCode());
        UnregisterPayMethodResVo unregisterPayMethodResVo = hisTemplateService.unregisterPayMethod(unregisterPayMethodReqVo);
        if (null != unregisterPayMethodResVo && !unregisterPayMethodResVo.getResult().equals("-1")) {
            log.info("退号回写支付方式成功");
            return false;
        }
        log.info("退号回写支付方式失败");
        return true;
    }

    /**
     * 校验参数接口
     *
     * @param dto
     * @param orderInfo
     * @return
     */
    private boolean vaildParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        // Returns true to reject a channel payment notification, checking in turn that the order
        // exists, the orderSeq matches, the amount matches and the status is TOPAY.
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }
        // 校验交易交易编号是否一致
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        //问诊接口
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            // 校验订单支付金额是否一致
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }
        // 校验订单是否是待支付订单
        if (OrderStatusEnum.TOPAY.getValue().intValue() != orderInfo.getStatus().intValue()) {
            log.error("doWhilePayCallBack 订单状态异常,订单非待支付状态!:{}", orderInfo.getStatus());
            return true;
        }
        return false;

    }

    /**
     * Returns true to reject an insurance notification. Only NOS orders get the amount check
     * against feeSumamt, while every order must be TOPAY.
     */
    private boolean vaildParams(MedicalPayNotifyVo medicalPayNotifyVo, OrderEntity orderInfo) {
        //参数校验
        if (orderInfo == null) {
            log.error("未查询到该订单,院内订单号={}", medicalPayNotifyVo.getMedOrgOrd());
            return true;
        }
        //金额校验(从自主挂号 上一个班次没有进行支付时 上一个班次订单进行失效。这个从订单表读取支付金额有可能不需要金额校验？？？？)
        if(orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue())&&
                StringUtils.isNotEmpty(orderInfo.getPayAmount().toPlainString())){
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getPayAmount().toPlainString());
            if(0!=bigDecimal.compareTo(medicalPayNotifyVo.getFeeSumamt())){
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo, medicalPayNotifyVo);
                return true;
            }
        }
        //订单状态校验，订单为待支付状态即可
        if (OrderStatusEnum.TOPAY.getValue().intValue() != orderInfo.getStatus().intValue()) {
            log.error("doWhilePayCallBack 订单状态异常,订单非待支付状态!:{}", orderInfo.getStatus());
            return true;
        }
        return false;
    }

    /**
     * Finds the merchant and HIS config row for appCode and hospitalId with equality conditions
     * taken from the entity, returning null when none matches. The callers use its hisUrl and
     * appCode to decide on the HYT HIS path.
     */
    private InquiryMchCodeEntity getHisUrl(String appCode, String hospitalId) {
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospitalId);
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(wrapper);
        return entity;
    }

    /**
     * 校验参数接口
     *
     * @param dto
     * @param orderInfo
     * @return
     */
    private boolean refundParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        // Mirrors vaildParams for refund notifications. It applies the same orderSeq check and the
        // same NOS ownCost versus payAmount rule, but with a different status rule.
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }
        // 校验交易交易编号是否一致
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            // 校验订单支付金额是否一致
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }
        // 校验订单是否是已支付或者退款中订单
        if (!OrderStatusEnum.PAID.getValue().equals(orderInfo.getStatus()) &&
                !OrderStatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())) {
            log.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}", orderInfo);
            return true;
        }
        return false;
    }

    /**
     * 生成基本就诊记录
     *
     * @param orderInfo 订单
     * @return AdmissionEntity
     */
    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo) {
        AdmissionEntity entity = new AdmissionEntity();
        // 机构ID
        entity.setOrganId(orderInfo.getHospitalId());
        //订单id
        entity.setOrderId(orderInfo.getXId());

        entity.setPatientId(orderInfo.getPatientId());
        //医生相关字段
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorName(orderInfo.getDoctorName());
        entity.setDoctorType(orderInfo.getDoctorType());
        // 赋值服务类型
        entity.setServType(orderInfo.getServType());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        return entity;
    }

    /**
     * Starts a payment. The order must not be expired or cancelled. Then fundType "2" goes to the
     * insurance pay; otherwise payMethod is saved and the PACKAGE channel goes to payByPackage.
     * Any other channel reuses a cached HIS prepay or requests a new one. An admission row must
     * exist for the order id, because its status is read without a null check.
     */
    @Override
    public BaseResponse payCalls(PayCreateOrderVo payCreateOrderVo) {
        QueryWrapper<AdmissionEntity> admWapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(payCreateOrderVo.getOrderId());
        admWapper.setEntity(admissionEntity);

        AdmissionEntity admission = admissionMapper.selectOne(admWapper);

        if (AdmissionStatusEnum.EXPIRED.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("超过预约时间,订单已失效");
        }
        OrderEntity orderEntity = orderMapper.findById(payCreateOrderVo.getOrderId());
        if (null == orderEntity) {
            return BaseResponse.error("未查询到订单信息");
        }
        if (OrderStatusEnum.CANCEL.getValue().equals(orderEntity.getStatus())) {
            return BaseResponse.error("订单已失效");
        }
        log.info("orderEntity:{}" + orderEntity.toString());

        // 2 传医保
        orderEntity.setFundType(payCreateOrderVo.getFundType());
        // 医保支付
        if (Objects.equals("2", orderEntity.getFundType())) {
            // This branch needs createMedicalOrder to have run, because wechatPayMedical reads the
            // "yb_" cache and the cost fields that call stores.
            return wechatPayMedical(orderEntity,payCreateOrderVo.getMedicalPaycallReqVo());
        }
        orderEntity.setPayMethod(payCreateOrderVo.getPayChannel());
        orderMapper.updateById(orderEntity);
        if (payCreateOrderVo.getPayChannel().equals(PayChannelEnum.PACKAGE.getPayChannel())) {
            RequestPayByPackageVo requestPayByPackageVo = new RequestPayByPackageVo();
            requestPayByPackageVo.setOrderId(payCreateOrderVo.getOrderId());
            // For the PACKAGE channel, payType carries the package id; a non-numeric value throws
            // NumberFormatException from parseLong.
            requestPayByPackageVo.setPackageId(Long.parseLong(payCreateOrderVo.getPayType()));
            BaseResponse baseResponse = payByPackage(requestPayByPackageVo);
            return baseResponse;
        }
        // While the entry written by hisPayCalls lives, repeated pay requests get the same prepay
        // parameters instead of a new HIS order.
        String payConfig = redisUtil.get("createOrderPay_" + orderEntity.getXId());
        if (StringUtils.isNotBlank(payConfig)) {
            return BaseResponse.success(payConfig);
        }
        return hisPayCalls(payCreateOrderVo,orderEntity);
    }

    /**
     * Requests a HIS prepay through the gateway's "/pay/payment". It sends the patient name, the
     * order's dealSeq as the order id, payAmount as a plain string, the servType label and the
     * openId from userSign. Its result is cached for payCalls.
     */
    public BaseResponse hisPayCalls(PayCreateOrderVo payCreateOrderVo,OrderEntity orderEntity) {
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        PaymentEncryptionReq paymentEncryptionReq = new PaymentEncryptionReq();
        paymentEncryptionReq.setCZFFXM(patientEntity.getPatientName());
        paymentEncryptionReq.setOrderId(orderEntity.getDealSeq());
        paymentEncryptionReq.setMZFJE(orderEntity.getPayAmount().toPlainString());
        //  3复诊号，7便民号
        if (orderEntity.getServType().equals(3)) {
            paymentEncryptionReq.setCSPMC(SPMC3);
            paymentEncryptionReq.setCSPMS(SPMC3);
            paymentEncryptionReq.setCZFSM(SPMC3);
        }
        if (orderEntity.getServType().equals(7)) {
            paymentEncryptionReq.setCSPMC(SPMC7);
            paymentEncryptionReq.setCSPMS(SPMC7);
            paymentEncryptionReq.setCZFSM(SPMC7);
        }
        paymentEncryptionReq.setCYWLB("00");
        //微信用户支付用户标识openId
        paymentEncryptionReq.setCZFFID(payCreateOrderVo.getUserSign());
        //支付渠道：6.微信
        paymentEncryptionReq.setCTCXX("6");
        FrontRequest<PaymentEncryptionReq> frontRequest = new FrontRequest<>();
        frontRequest.setBody(paymentEncryptionReq);
        frontRequest.setChannel("PATIENT_WX");
        frontRequest.setChannelName("微信端小程序");
        frontRequest.setTransactionId(String.valueOf(snowflakeIdWorker.nextId()));
        frontRequest.setOrganCode(ORGAN_CODE);
        //门诊缴费接口统一下单请求
        log.info("请求his接口入参:{}", JSON.toJSONString(frontRequest));
        FrontResponse<String> frontResponse = new GateWayCommonUtil<String>().requestHis("/pay/payment", frontRequest, String.class);
        log.info("请求his接口出参:{}", JSON.toJSONString(frontResponse));
        // Only the code held in ONE succeeds; for any other code the gateway's message is returned
        // as the error.
        if (!frontResponse.getCode().equals(ONE)) {
            return BaseResponse.error(frontResponse.getMessage());
        }
        String data = frontResponse.getBody();
        // 解析值
        JSONObject jsonObject = JSONObject.parseObject(data);
        CreateOrderPayResVo createOrderPayResVo = new CreateOrderPayResVo();
        createOrderPayResVo.setAppId(jsonObject.getString("appid"));
        createOrderPayResVo.setTimeStamp(jsonObject.getString("timestamp"));
        createOrderPayResVo.setNonceStr(jsonObject.getString("noncestr"));
        createOrderPayResVo.setPackageValue(jsonObject.getString("packagea"));
        createOrderPayResVo.setSignType(jsonObject.getString("signtype"));
        createOrderPayResVo.setPaySign(jsonObject.getString("paysign"));
        createOrderPayResVo.setOutTradeNo(orderEntity.getOrderSeq());
        createOrderPayResVo.setDealTradeNo(jsonObject.getString("cjylsh"));
        // The cache is stored with the expiry value 1800, and payCalls returns this cached JSON as
        // is.
        redisUtil.set("createOrderPay_" + orderEntity.getXId(), JSON.toJSONString(createOrderPayResVo), 1800L);
        return BaseResponse.success(JSON.toJSONString(createOrderPayResVo));
    }


    /**
     * Refunds an order by id. It first clones the pay bill into a new refund bill and links it,
     * then routes the refund: fundType "2" goes to the insurance refund, PACKAGE restores package
     * usage and marks the order REFUNDED, and all others go to hisRefundCalls. The refund bill and
     * billRefundId are saved before any refund call, so they remain when that call fails.
     */
    @Override
    public BaseResponse refundCalls(RequestRefundVo requestRefundVo) {

        QueryWrapper<OrderEntity> objectQueryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity1 = new OrderEntity();
        orderEntity1.setXId(requestRefundVo.getOrderId());
        objectQueryWrapper.setEntity(orderEntity1);
        OrderEntity orderEntity = orderMapper.selectOne(objectQueryWrapper);

        ServicePayBillEntity payBillEntity = servicePayBillMapper.selectById(orderEntity.getBillPayId());
        //将支付成功的订单账单复制成退款账单，并添加入库
        ServicePayBillEntity refundBillEntity = new ServicePayBillEntity();

        // Every matching property of the pay bill is copied, including status and amounts, and
        // only the id and timestamps are replaced. Spring's copyProperties rejects a null source,
        // so the order must have a pay bill.
        BeanUtils.copyProperties(payBillEntity, refundBillEntity);
        //设置退款账单主键
        refundBillEntity.setId(UUIDUtil.getUUID());
        //设置退款账单创建时间
        refundBillEntity.setCreateTime(new Date());
        refundBillEntity.setUpdateTime(new Date());

        orderEntity.setBillRefundId(refundBillEntity.getId());
        //更新订单，绑定的退款账单主键
        orderMapper.updateById(orderEntity);
        servicePayBillMapper.insert(refundBillEntity);

        log.info("orderEntity:{}" + orderEntity.toString());
        patientMapper.selectById(orderEntity.getPatientId());
        getHisUrl(orderEntity.getAppCode(), orderEntity.getHospitalId());


        //调用医保
        if (Objects.equals(orderEntity.getFundType(), "2")) {
            // A successful insurance refund is answered with the fixed text "退款成功", and a failure
            // response is returned unchanged. This branch does not change the order's status.
            BaseResponse medicalRefundRes = wechatRefundMedical(orderEntity);
            if (!medicalRefundRes.isSuccess()) {
                return medicalRefundRes;
            }
            return BaseResponse.success("退款成功");

        }

        if (orderEntity.getPayMethod().equals(PayChannelEnum.PACKAGE.getPayChannel())) {
            OnlineOutpatientUsageReqVo outpatientUsageReqVo = new OnlineOutpatientUsageReqVo();
            // payByPackage writes dealSeq as package id, "_", then milliseconds. Splitting on "_"
            // recovers the id, so "42_<millis>" gives 42, and the increase call reverses the
            // decrease made at payment.
            outpatientUsageReqVo.setId(Long.parseLong(orderEntity.getDealSeq().split("_")[0]));
            BaseResponse baseResponse = servicepkgServiceOrderClient.increaseOnlineOutpatientUsage(outpatientUsageReqVo);
            log.info("服务包退款结果：{}", baseResponse.toString());
            if (!baseResponse.isSuccess()) {
                return BaseResponse.error("在线问诊服务包退款失败");
            }
            //表示该订单已退款
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);

            return baseResponse;
        }
            BaseResponse baseResponse = hisRefundCalls(requestRefundVo, orderEntity);
            return baseResponse;

    }

    @Override
    public BaseResponse refundCalls(PayCreateOrderVo payCreateOrderVo) {
        // 定时任务以订单id作 outTradeNo，走与退款接口相同的流程
        RequestRefundVo requestRefundVo = new RequestRefundVo();
        requestRefundVo.setOrderId(payCreateOrderVo.getOutTradeNo());
        return refundCalls(requestRefundVo);
    }

    /**
     * Refunds the full payAmount through the gateway's "/pay/refundNew". A code of "0" fails, and
     * any other code is treated as accepted. It then builds a refund notification with SUCCESS
     * codes, using ctkdh as both refund numbers, and passes it to callbackRefundPaySuccessManage
     * to finish the refund.
     */
    public BaseResponse hisRefundCalls(RequestRefundVo requestRefundVo,OrderEntity orderEntity) {
        PayRefundReq payRefundReq = new PayRefundReq();
        payRefundReq.setOrderId(orderEntity.getOrderSeq());
        //退款金额
        payRefundReq.setMTKJE(orderEntity.getPayAmount().toPlainString());
        //请求his
        FrontRequest<PayRefundReq> payRefundReqFrontRequest = new FrontRequest<>();
        payRefundReqFrontRequest.setChannel("PATIENT_WX");
        payRefundReqFrontRequest.setChannelName("用户端小程序");
        payRefundReqFrontRequest.setBody(payRefundReq);
        FrontResponse<PayRefundResDataDTO> frontResponse = new GateWayCommonUtil<PayRefundResDataDTO>().requestHis("/pay/refundNew", payRefundReqFrontRequest, PayRefundResDataDTO.class);

        if (frontResponse.getCode().equals("0")) {
            return BaseResponse.error("调用his退款接口失败");
        }
        // The JSON round trip turns the body into a PayRefundResDataDTO whether the gateway
        // returned that type or a generic JSON map.
        PayRefundResDataDTO payRefundResDataDTO = (PayRefundResDataDTO) JSON.parseObject(JSON.toJSONString(frontResponse.getBody()), PayRefundResDataDTO.class);
        log.info("退款返回的信息是:{}", JSON.toJSONString(payRefundResDataDTO));
        ResponseNotifyRestVo refundCallBackReqVo = new ResponseNotifyRestVo();
        refundCallBackReqVo.setOutTradeNo(orderEntity.getOrderSeq());
        refundCallBackReqVo.setOutRefundNo(payRefundResDataDTO.getCtkdh());
        refundCallBackReqVo.setOutRefundNo(payRefundResDataDTO.getCtkdh());
        refundCallBackReqVo.setRefundNo(payRefundResDataDTO.getCtkdh());
        refundCallBackReqVo.setResultCode("SUCCESS");
        refundCallBackReqVo.setReturnCode("SUCCESS");
        refundCallBackReqVo.setReturnMsg("TRADE_FINISHED");
        return callbackRefundPaySuccessManage.callbackRefundPaySuccess(refundCallBackReqVo);
    }

    /**
     * 服务包支付
     **/
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public BaseResponse payByPackage(RequestPayByPackageVo requestPayByPackageVo) {
        //校验
        OrderEntity orderEntity = getOrderById(requestPayByPackageVo.getOrderId());
        // Pays an order from a service package inside a transaction that rolls back on any
        // Exception. Error responses below are returned rather than thrown, so order updates
        // written before them, such as the REFUNDED marking, are committed. The steps run in
        // order: mark the order paid, set up the admission, register NOS orders with HIS, save the
        // admission, queue tasks, and finally decrease package usage.
        if (null == orderEntity) {
            return BaseResponse.error("在线问诊订单不存在");
        }
        orderEntity.setPayMethod(PayChannelEnum.PACKAGE.getPayChannel());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        // dealSeq becomes the package id, "_" and the current milliseconds, for example
        // "42_<millis>". refundCalls splits it on "_" to find the package again.
        orderEntity.setDealSeq(requestPayByPackageVo.getPackageId().toString() + "_" + System.currentTimeMillis());
        orderEntity.setPaymentTime(new Date());
        //交易号
        orderEntity.setBankTradeNo(requestPayByPackageVo.getPackageId().toString());
        orderMapper.updateOrderEntity(orderEntity);
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        //预约会诊
        if (null != orderEntity.getScheduleDate()) {
            Date scheduleDate = orderEntity.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderEntity.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setEndTime(expirationDateTime);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
        } else {
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }
        log.info("支付回调添加就诊记录:{}",admissionEntity.toString());

        // For NOS orders, the doctor's emplCode and the HIS department code are looked up first. A
        // failed lookup leaves an empty string, and the registration is still sent with it.
        if (admissionEntity.getServType().equals(ServiceTypeEnum.NOS.getValue())) {

            PatientEntity patientEntity = patientMapper.findOneByPatientId(admissionEntity.getPatientId());

            QueryPersonnelInfoReq queryPersonnelInfoReq = new QueryPersonnelInfoReq();
            queryPersonnelInfoReq.setDoctorId(admissionEntity.getDoctorId());
            BaseResponse<PersonnelInfo> personnelInfoBaseResponse = doctorCilent.queryPersonnelInfo(queryPersonnelInfoReq);
            String emplCode="";
            String deptCode="";
            if(personnelInfoBaseResponse.isSuccess() && null!= personnelInfoBaseResponse.getData() ){
                emplCode = personnelInfoBaseResponse.getData().getEmplCode();
                // The personnel dept id is converted through its string form to the long id the
                // department API takes.
                BaseResponse<DepartmentDetailVo> departmentDetail = departmentInfoApi.getDepartmentDetail(Long.parseLong(personnelInfoBaseResponse.getData().getDeptId().toString()));
                if(departmentDetail.isSuccess() && null != departmentDetail.getData()){
                    log.info("his科室code:" + JSON.toJSONString(departmentDetail));
                    deptCode =  departmentDetail.getData().getDeptCode();
                }
            }


            log.info("emplCode:{}",emplCode);
            log.info("deptCode:{}",deptCode);
            FrontRequest<AppointmentRegistrationReqVo> param = new FrontRequest<>();
            AppointmentRegistrationReqVo appointmentRegistrationReqVo = new AppointmentRegistrationReqVo();
            //问诊方式
            appointmentRegistrationReqVo.setConsultationMode("101");
            //科室编码
            appointmentRegistrationReqVo.setDepartmentsCode(deptCode);
            //医生编码
            appointmentRegistrationReqVo.setDoctorCode(emplCode);
            //0 不开发票 1开发票
            appointmentRegistrationReqVo.setInvoicing("1");
            //0不是预约挂号 1预约挂号
            appointmentRegistrationReqVo.setIsSchedule("1");
            //医保编码
            appointmentRegistrationReqVo.setMedicalInsCode("0");
            //订单号
            appointmentRegistrationReqVo.setOrderNo(admissionEntity.getOrderId());
            //就诊人卡号
            appointmentRegistrationReqVo.setPatientId(patientEntity.getCardNo());
            //号别编码 0011为复诊号
            appointmentRegistrationReqVo.setRegistrationType("0011");
            //就诊时间
            if (null != admissionEntity.getScheduleDate()) {
                appointmentRegistrationReqVo.setScheduleDate(DateUtils.dateToString(admissionEntity.getScheduleDate(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                appointmentRegistrationReqVo.setScheduleDate(DateUtils.getCurrentDateToString());
            }
            //支付金额
            appointmentRegistrationReqVo.setPaymentMoney(new BigDecimal(0));
            //总金额
            appointmentRegistrationReqVo.setTotalAmunt(new BigDecimal(0));
            param.setBody(appointmentRegistrationReqVo);
            FrontResponse<AppointmentRegistrationRes> frontResponse = new GateWayCommonUtil<AppointmentRegistrationRes>().requestHis("/fzOutpatient/doRegister", param, AppointmentRegistrationRes.class);


            // When HIS registration returns code "0", the order is marked REFUNDED and an error is
            // returned. The admission is not saved, no tasks are queued and the package usage is
            // not decreased.
            if (frontResponse.getCode().equals("0")) {
                orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
                orderEntity.setRefundTime(new Date());
                orderMapper.updateOrderEntity(orderEntity);
                log.info("his挂号失败");
                return BaseResponse.error("his挂号失败");
            }
            AppointmentRegistrationRes registrationRes = (AppointmentRegistrationRes) frontResponse.getBody();
            // The HIS patient number is kept on the in-memory admission and saved by the
            // updateById below.
            admissionEntity.setPatientNumber(registrationRes.getPatientNumber());
        }

        Integer insertAdmissionRes = admissionMapper.updateById(admissionEntity);
        if (insertAdmissionRes != null && insertAdmissionRes > 0) {
            //医生界面广播
            payAsyncService.asyncTask(orderEntity, admissionEntity);
        }

        if (null != orderEntity.getScheduleDate()) {
            //第一次提醒：提醒患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderEntity.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            //第二次提醒：预约排班结束时间处理就诊订单
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderEntity.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}", orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        } else {
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderEntity.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        // Usage is decreased last. If it fails, the order is marked REFUNDED, but the admission
        // update, the broadcast and the queued tasks stay in place.
        OnlineOutpatientUsageReqVo outpatientUsageReqVo = new OnlineOutpatientUsageReqVo();
        outpatientUsageReqVo.setId(requestPayByPackageVo.getPackageId());
        BaseResponse baseResponse = servicepkgServiceOrderClient.decreaseOnlineOutpatientUsage(outpatientUsageReqVo);
        if (!baseResponse.isSuccess()) {
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);
            return BaseResponse.error("在线问诊服务包使用失败");
        }
        log.info("服务包支付成功");
        return BaseResponse.success("success");
    }

    /**
     * Returns null when no order has this orderSeq; several matches make MyBatis-Plus getOne
     * throw.
     */
    private OrderEntity getOrderByOrderSeq(String orderSeq) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(orderSeq);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        } else {
            return orderEntity;
        }
    }

    private OrderEntity getOrderById(String id) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        } else {
            return orderEntity;
        }
    }

    /**
     * 医保下单接口
     *
     * @param medicalPayReqVo
     * @return
     */
    @Override
    public BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayReqVo medicalPayReqVo) {
        //获取订单
        OrderEntity orderEntity = orderMapper.findById(medicalPayReqVo.getOrderId());
        //获取患者信息
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        //获取医保人员信息
        YbPatientInfoResponse ybPatientInfoResponse = null;
        // Creates the insurance settlement order for an order id. It queries the insured person by
        // ID card, name and organ, builds the payment request, posts it to the insurance payment
        // endpoint, stores the returned cost breakdown and payOrdId on the order, and caches the
        // undo request under "yb_" plus the order id. Checked exceptions from the person query are
        // rethrown as RuntimeException.
        try {
            ybPatientInfoResponse = getPatientInfo(patientEntity.getIdcard(), patientEntity.getPatientName(), orderEntity.getOrganId());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //参保信息
        Insuinfo insuinfo = ybPatientInfoResponse.getInsuinfo().get(0);
        //基本信息
        BaseinfoEntity baseinfo = ybPatientInfoResponse.getBaseinfo();
        MedicalPaymentRequest medicalPaymentRequest = new MedicalPaymentRequest();
        // The insurance fields come from the first insuinfo entry, so an empty list throws
        // IndexOutOfBoundsException before this request is built, and the person fields come from
        // baseinfo.
        medicalPaymentRequest.setOrganCode(orderEntity.getOrganId());
        medicalPaymentRequest.setInsuplc_admdvs(insuinfo.getInsuplc_admdvs());
        medicalPaymentRequest.setMdtrtarea_admvs("360900");
        medicalPaymentRequest.setUldLatlnt("0,0");
        medicalPaymentRequest.setInsutype(insuinfo.getInsutype());
        // The HIS department and doctor mapping must exist for the order's dept and doctor, since
        // its fields are read without a null check.
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(String.valueOf(orderEntity.getDeptId()), orderEntity.getDoctorId());
        medicalPaymentRequest.setDeptCode(hisDeptAndDocCode.getDeptCode());
        medicalPaymentRequest.setDeptName(hisDeptAndDocCode.getDeptName());
        medicalPaymentRequest.setDoctorCode(hisDeptAndDocCode.getDoctorCode());
        if ("张明".equals(hisDeptAndDocCode.getDoctorName())) {
            medicalPaymentRequest.setDoctorCode("D360902001719");
        }
        medicalPaymentRequest.setDoctorName(hisDeptAndDocCode.getDoctorName());
        medicalPaymentRequest.setMdtrt_cert_no(patientEntity.getIdcard());
        medicalPaymentRequest.setPsn_name(baseinfo.getPsn_name());
        medicalPaymentRequest.setPsn_no(baseinfo.getPsn_no());
        medicalPaymentRequest.setOpenid(medicalPayReqVo.getOpenId());
        medicalPaymentRequest.setPay_auth_no(medicalPayReqVo.getPayAuthNo());
        medicalPaymentRequest.setPsnType(insuinfo.getPsn_type());
        // The order id serves as both the outpatient number and the charge batch number of this
        // settlement.
        medicalPaymentRequest.setIpt_otp_no(orderEntity.getXId());
        medicalPaymentRequest.setChrgBchno(orderEntity.getXId());
        medicalPaymentRequest.setMedfeeSumamt(String.valueOf(orderEntity.getPayAmount()));
        medicalPaymentRequest.setBegntime(DateUtils.dateToFullString(orderEntity.getXCreateTime()));
        List<String> diseinfoList = new ArrayList<>();
        diseinfoList.add("1");
        medicalPaymentRequest.setDiseinfoList(diseinfoList);
        List<String> drugsList = new ArrayList<>();
        drugsList.add("1");
        medicalPaymentRequest.setDrugsList(drugsList);
        List<String> inspectList = new ArrayList<>();
        medicalPaymentRequest.setInspectList(inspectList);
        //调用医保基金下单接口获取PayToken
        String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/nc/medicalInsurancePayment";
        // Any failure in this block, whether from the HTTP post, the parsing or a missing body,
        // becomes a BusinessException with a fixed message; the cause is only logged.
        try {
            log.info("医保下单url：{}", url);
            log.info("医保下单param：{}", JSON.toJSONString(medicalPaymentRequest));
            String result = HttpKit.jsonPost(url, JSON.toJSONString(medicalPaymentRequest));
            TypeReference<ResultResponse<YdBaseResponse<YdCreadOrderResponse>>> type = new TypeReference<ResultResponse<YdBaseResponse<YdCreadOrderResponse>>>() {
            };
            ResultResponse<YdBaseResponse<YdCreadOrderResponse>> response = JSON.parseObject(result, type);
            YdCreadOrderResponse data = response.getBody().getData();
            // The costs are stored exactly as returned: totCost from feeSumamt, payCost from
            // psnAcctPay, pubCost from fundPay and ownCost from ownPayAmt. wechatPayMedical later
            // converts these into fen.
            orderEntity.setTotCost(data.getFeeSumamt());
            orderEntity.setPayCost(data.getPsnAcctPay());
            orderEntity.setPubCost(data.getFundPay());
            orderEntity.setOwnCost(data.getOwnPayAmt());
            orderEntity.setPayOrdId(data.getPayOrdId());
            orderMapper.updateById(orderEntity);
            //操作redis，存入数据
            UndoOrderRequest undoOrderRequest = new UndoOrderRequest();
            undoOrderRequest.setIdNo(patientEntity.getIdcard());
            undoOrderRequest.setIdType("01");
            undoOrderRequest.setInsuplc_admdvs("360900");
            undoOrderRequest.setPayOrdId(data.getPayOrdId());
            undoOrderRequest.setPayToken(data.getPayToken());
            undoOrderRequest.setUserName(patientEntity.getPatientName());
            undoOrderRequest.setOrganCode(ORGAN_CODE);
            undoOrderRequest.setExtData("");
            undoOrderRequest.setPayAuthNo(medicalPayReqVo.getPayAuthNo());
            // The cache is written without an expiry argument and is overwritten on each call.
            // wechatPayMedical reads payOrdId, payAuthNo and userName from it.
            redisUtil.set("yb_" + orderEntity.getXId(), JSONObject.toJSONString(undoOrderRequest));
            //直接返回下单结果
            return BaseResponse.success(data);
        } catch (Exception e) {
            log.error("请求医保下单失败" + e.getMessage());
            throw new BusinessException("请求医保下单失败");
        }
    }

    @Override
    public BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayDto param) {

        // Same flow as the other overload, but the insured-person fields come from the caller
        // instead of a query, and the organ code is "360ZFB" for both the request and the cached
        // undo data. This overload keeps payOrdId only in the cache and does not write it to the
        // order.
        OrderEntity orderEntity = orderMapper.selectById(param.getOrderId());
        MedicalPaymentRequest medicalPaymentRequest = new MedicalPaymentRequest();
        medicalPaymentRequest.setOrganCode("360ZFB");
        medicalPaymentRequest.setInsuplc_admdvs(param.getInsuplcAdmdvs());
        medicalPaymentRequest.setMdtrtarea_admvs(param.getMdtrtareaAdmvs());
        medicalPaymentRequest.setUldLatlnt(param.getUldLatlnt());
        medicalPaymentRequest.setInsutype(param.getInsutype());
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(String.valueOf(orderEntity.getDeptId()),orderEntity.getDoctorId());

        medicalPaymentRequest.setDeptCode(hisDeptAndDocCode.getDeptCode());
        medicalPaymentRequest.setDeptName(hisDeptAndDocCode.getDeptName());
        medicalPaymentRequest.setDoctorCode(hisDeptAndDocCode.getDoctorCode());
        medicalPaymentRequest.setDoctorName(hisDeptAndDocCode.getDoctorName());

        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        medicalPaymentRequest.setMdtrt_cert_no(patientEntity.getIdcard());
        medicalPaymentRequest.setPsn_name(param.getPsnName());
        medicalPaymentRequest.setPsn_no(param.getPsnNo());
        medicalPaymentRequest.setOpenid(param.getOpenId());
        medicalPaymentRequest.setPay_auth_no(param.getPayAuthNo());
        medicalPaymentRequest.setPsnType(param.getPsnType());
        medicalPaymentRequest.setIpt_otp_no(orderEntity.getXId());
        medicalPaymentRequest.setChrgBchno(orderEntity.getXId());
        medicalPaymentRequest.setMedfeeSumamt(String.valueOf(orderEntity.getPayAmount()));
        medicalPaymentRequest.setBegntime(DateUtils.dateToFullString(orderEntity.getXCreateTime()));
        List<String> diseinfoList = new ArrayList<>();
        diseinfoList.add("1");
        medicalPaymentRequest.setDiseinfoList(diseinfoList);
        List<String> drugsList = new ArrayList<>();
        drugsList.add("1");
        medicalPaymentRequest.setDrugsList(drugsList);
        List<String> inspectList = new ArrayList<>();
        medicalPaymentRequest.setInspectList(inspectList);


        String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/nc/medicalInsurancePayment";
        try {
            log.info("医保下单url：{}",url);
            log.info("医保下单param：{}", JSON.toJSONString(medicalPaymentRequest));
            String result = HttpKit.jsonPost(url, JSON.toJSONString(medicalPaymentRequest));
            ResultResponse<YdBaseResponse<YdCreadOrderResponse>> response = JSON.parseObject(result, new TypeReference<ResultResponse<YdBaseResponse<YdCreadOrderResponse>>>() {
            });
            YdCreadOrderResponse data = response.getBody().getData();
            //更新订单相关信息
            orderEntity.setTotCost(data.getFeeSumamt());
            orderEntity.setPayCost(data.getPsnAcctPay());
            orderEntity.setPubCost(data.getFundPay());
            orderEntity.setOwnCost(data.getOwnPayAmt());
            orderMapper.updateById(orderEntity);

            // 1.缓存发起的订单信息 方便退款
            UndoOrderRequest undoOrderRequest = new UndoOrderRequest();
            undoOrderRequest.setIdNo(patientEntity.getIdcard());
            undoOrderRequest.setIdType("01");
            undoOrderRequest.setInsuplc_admdvs(param.getInsuplcAdmdvs());
            undoOrderRequest.setPayOrdId(data.getPayOrdId());
            undoOrderRequest.setPayToken(data.getPayToken());
            undoOrderRequest.setUserName(patientEntity.getPatientName());
            undoOrderRequest.setOrganCode("360ZFB");
            undoOrderRequest.setExtData("");
            undoOrderRequest.setPayAuthNo(param.getPayAuthNo());

            redisUtil.set("yb_"+orderEntity.getXId(), JSONObject.toJSONString(undoOrderRequest));

            return BaseResponse.success(data);
        } catch (Exception e) {
            log.error("请求医保下单失败" + e.getMessage());
            throw new BusinessException("请求医保下单失败");
        }
    }
    /**
     * Refunds an insurance payment. med_trans_id comes from the order's bankTradeNo, the refund
     * number is "R" plus orderSeq (so "A123" gives "RA123"), the cancel serial is the order id and
     * payOrdId comes from the order. Success requires code "1" and a body, and any other outcome
     * returns the raw response's "msg".
     */
    private BaseResponse wechatRefundMedical(OrderEntity orderEntity) {
        //调用医保退费接口
        TencentRefundRequest tencentRefundRequest = new TencentRefundRequest();
        tencentRefundRequest.setOrganCode(orderEntity.getOrganId());
        tencentRefundRequest.setMed_trans_id(orderEntity.getBankTradeNo());
        tencentRefundRequest.setHosp_out_refund_no("R" + orderEntity.getOrderSeq());
        tencentRefundRequest.setCancel_serial_no(orderEntity.getXId());
        tencentRefundRequest.setNonce_str(UUIDUtil.getUUID());
        RefundRequestContent refundRequestContent = new RefundRequestContent();
        refundRequestContent.setRef_reason("测试退款");
        refundRequestContent.setPayOrdId(orderEntity.getPayOrdId());
        tencentRefundRequest.setRequest_content(refundRequestContent);
        String url =MEDICAL_URL + UrlConstants.YB_TENCENT_REFUND_URL;
        log.info("微信医保退款请求url是:{}=========请求参数是:{}", url, JSON.toJSONString(tencentRefundRequest));

        String respStr = null;
        try {
            // Checked exceptions from the post are rethrown as RuntimeException, so they propagate
            // to refundCalls' caller instead of turning into an error response.
            respStr = com.tormeria.framework.utils.HttpKit.jsonPost(url, JSON.toJSONString(tencentRefundRequest));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        log.info("微信医保统一下单的响应结果是:{}", respStr);
        TypeReference<ResultResponse<TencentRefundResponse>> typeReference = new TypeReference<ResultResponse<TencentRefundResponse>>(TencentRefundResponse.class) {
        };
        TencentRefundResponse response = new TencentRefundResponse();
        ResultResponse<TencentRefundResponse> tencentRefundResponse = JSON.parseObject(respStr, typeReference.getType());
        String code = tencentRefundResponse.getCode();
        if ("1".equals(code)){
            if (!Objects.isNull(tencentRefundResponse.getBody())){
                response = tencentRefundResponse.getBody();
                return BaseResponse.success(response);
            }else {
                return BaseResponse.error(JSON.parseObject(respStr).get("msg").toString());
            }

        }else {
            return BaseResponse.error(JSON.parseObject(respStr).get("msg").toString());
        }

    }

    /**
     * Places the insurance unified order, which the client completes. A fresh orderSeq is
     * generated and saved before the request, so every attempt uses a new hospital trade number
     * and a later refund uses the latest one. It needs the "yb_" cache and the cost fields from
     * createMedicalOrder. Any exception inside the try returns the generic error, but the new
     * orderSeq stays saved.
     */
    private BaseResponse wechatPayMedical(OrderEntity orderEntity, MedicalPaycallReqVo medicalPaycallReqVo) {
        String data = redisUtil.get("yb_" + orderEntity.getXId());
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderMapper.updateById(orderEntity);
        UndoOrderRequest undoOrderRequest = JSONObject.parseObject(data, UndoOrderRequest.class);
        TencentCreadOrderResponse response = new TencentCreadOrderResponse();
        try {
            TencentCreadOrderRequest tencentCreadOrderRequest = new TencentCreadOrderRequest();
            tencentCreadOrderRequest.setGmt_out_create(DateFormatUtils.format(new Date(), "yyyyMMddHHmmss"));
            tencentCreadOrderRequest.setOrganCode(ORGAN_CODE);
            tencentCreadOrderRequest.setOrder_type(TencentOrderTypeEnum.INTREG_PAY.getValue());
            tencentCreadOrderRequest.setBody(TencentOrderTypeEnum.INTREG_PAY.getDesc());
            tencentCreadOrderRequest.setOpenid(medicalPaycallReqVo.getOpenId());
            tencentCreadOrderRequest.setNonce_str(SignUtil.getNonceStr());
            tencentCreadOrderRequest.setConsume_type("0");
            tencentCreadOrderRequest.setHosp_out_trade_no(orderEntity.getOrderSeq());
            // Amounts go from yuan to fen, rounded half up. For example, totCost "25.00" gives
            // "2500" and ownCost "10.005" gives "1001".
            tencentCreadOrderRequest.setTotal_fee(new BigDecimal(orderEntity.getTotCost()).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString());
            String cash_fee = new BigDecimal(orderEntity.getOwnCost()).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
            tencentCreadOrderRequest.setCash_fee(cash_fee);
            // A zero cash fee selects the insurance-only pay type, and any cash part selects the
            // combined cash and insurance type.
            if (new BigDecimal(cash_fee).compareTo(BigDecimal.ZERO) == 0){
                tencentCreadOrderRequest.setPay_type(TencentPayTypeEnum.MEDICAL_INSURANCE.getValue());
            }else {
                tencentCreadOrderRequest.setPay_type(TencentPayTypeEnum.CASH_MEDICAL_INSURANCE.getValue());
            }
            tencentCreadOrderRequest.setAllow_fee_change("0");
            tencentCreadOrderRequest.setNotify_url(NOTIFY_URL + "YCRMYY/netinquiry/pay/tencentNotify");
            tencentCreadOrderRequest.setReturn_url(RETURN_URL);
            // The insurance fee is (payCost + pubCost) × 100, rounded, so "3.20" and "11.80" give
            // "1500". A null cost throws here and ends in the generic error.
            tencentCreadOrderRequest.setInsurance_fee(new BigDecimal(orderEntity.getPayCost()).add(new BigDecimal(orderEntity.getPubCost())).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString());
            tencentCreadOrderRequest.setUser_card_type("1");
            String patientId = orderEntity.getPatientId();
            // The card number comes from the patient row, which must exist, while the user name
            // comes from the cached undo request.
            tencentCreadOrderRequest.setUser_card_no(patientMapper.findOneByPatientId(patientId).getIdcard());
            tencentCreadOrderRequest.setUser_name(undoOrderRequest.getUserName());
            tencentCreadOrderRequest.setIs_dept("4");
            tencentCreadOrderRequest.setCash_add_fee("0");
            tencentCreadOrderRequest.setSerial_no(orderEntity.getXId());
            RequestContent requestContent = new RequestContent();
            requestContent.setPayOrdId(undoOrderRequest.getPayOrdId());
            requestContent.setPayAuthNo(undoOrderRequest.getPayAuthNo());
            requestContent.setSetlLatlnt("0,0");
            tencentCreadOrderRequest.setRequest_content(requestContent);
            String url = MEDICAL_URL + UrlConstants.YB_TENCENT_CREADORDER_URL;
            log.info("微信医保统一下单请求url是:{}=========请求参数是:{}", url, JSON.toJSONString(tencentCreadOrderRequest));

            String respStr = com.tormeria.framework.utils.HttpKit.jsonPost(url, JSON.toJSONString(tencentCreadOrderRequest));
            log.info("微信医保统一下单的响应结果是:{}", respStr);
            TypeReference<ResultResponse<TencentCreadOrderResponse>> typeReference = new TypeReference<ResultResponse<TencentCreadOrderResponse>>(TencentCreadOrderResponse.class) {
            };
            ResultResponse<TencentCreadOrderResponse> tencentCreadOrderResponse = JSON.parseObject(respStr, typeReference.getType());
            String code = tencentCreadOrderResponse.getCode();
            if ("1".equals(code)){
                if (!Objects.isNull(tencentCreadOrderResponse.getBody())){
                    response = tencentCreadOrderResponse.getBody();
                    // The response carries the new orderSeq so the client can match the payment to
                    // this attempt.
                    response.setOrderId(orderEntity.getOrderSeq());
                    return BaseResponse.success(response);
                }else {
                    return BaseResponse.error(JSON.parseObject(respStr).get("msg").toString());
                }

            }else {
                return BaseResponse.error(JSON.parseObject(respStr).get("msg").toString());
            }

        } catch (Exception e) {
            log.error("调用医保统一支付服务失败:{}", e.getMessage(), e);
        }
        return BaseResponse.error("调用医保统一支付服务失败");
    }

    private BaseResponse aliPayMedical(OrderEntity orderEntity, MedicalPaycallReqVo medicalPaycallReqVo) {
        //支付宝使用独立的单号
        String orderSeq = UUIDUtil.generateViewId();
        AliPayCreateOrderRequest aliPayCreateOrderRequest = new AliPayCreateOrderRequest();
        BeanUtils.copyProperties(medicalPaycallReqVo, aliPayCreateOrderRequest);
        //扩展参数：医保支付参数
        AliPayExtendParamsEntrty aliPayExtendParamsEntrty = new AliPayExtendParamsEntrty();

        aliPayExtendParamsEntrty.setSys_service_provider_id("");
        aliPayExtendParamsEntrty.setIsInsurancePay("T");
        aliPayExtendParamsEntrty.setMedical_card_inst_id(medicalPaycallReqVo.getMedical_card_inst_id());
        aliPayExtendParamsEntrty.setMedical_card_id(medicalPaycallReqVo.getMedical_card_id());
        //医保请求内容
        JSONObject medicalRequesCotennt = new JSONObject();
        aliPayExtendParamsEntrty.setMedical_request_content(medicalRequesCotennt);
        //医保扩展参数
        AliPayMedicalRequesExtEntrty aliPayMedicalRequesExtEntrty = new AliPayMedicalRequesExtEntrty();
        //统一下单返回的医保订单号
        aliPayMedicalRequesExtEntrty.setBill_no(medicalPaycallReqVo.getPayOrdId());
        //序列号：统一下单返回的医保订单号
        aliPayMedicalRequesExtEntrty.setSerial_no(medicalPaycallReqVo.getPayOrdId());
        //支付宝订单号，自己系统唯一
        aliPayMedicalRequesExtEntrty.setOut_trade_no(orderSeq);
        //创建时间
        aliPayMedicalRequesExtEntrty.setGmt_out_create(DateUtils.dateToFullString(new Date()));
        //就医流水号
        aliPayMedicalRequesExtEntrty.setPay_auth_no(medicalPaycallReqVo.getPay_auth_no());
        //业务标识
        aliPayMedicalRequesExtEntrty.setChinfo("gjydzf");
        //行业标识，医院行业：HOSPITAL
        aliPayMedicalRequesExtEntrty.setIndustry("HOSPITAL");
        //场景：就诊场景
        aliPayMedicalRequesExtEntrty.setScene("TREATMENT");
        //医保平台业务类型：挂号
        aliPayMedicalRequesExtEntrty.setInsurance_pay_scene("APPOINTMENT");
        aliPayExtendParamsEntrty.setMedical_request_ext(aliPayMedicalRequesExtEntrty);
        aliPayCreateOrderRequest.setExtend_params(aliPayExtendParamsEntrty);
        aliPayCreateOrderRequest.setOut_trade_no(orderSeq);
        aliPayCreateOrderRequest.setTotal_amount(orderEntity.getPayAmount());

        aliPayCreateOrderRequest.setSubject(projProperties.getProductInfo());
        aliPayCreateOrderRequest.setProduct_code("QUICK_MSECURITY_PAY");

        aliPayCreateOrderRequest.setOrganCode("360ZFB");
        aliPayCreateOrderRequest.setTime_expire(DateUtils.dateToFullString(DateUtils.dateAddMinutes(new Date(), 30)));
        aliPayCreateOrderRequest.setNotifyUrl(MessageFormat.format(projProperties.getPayNotifyUrl(), orderEntity.getAppCode()));
        orderEntity.setOrderSeq(orderSeq);
        orderMapper.updateById(orderEntity);
        //调用支付宝下单接口
        String url = projProperties.getBaseAddress() + "/medicare/ali/alipayTradeAppPay";
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(aliPayCreateOrderRequest));
            ResultResponse<String> response = JSON.parseObject(result, ResultResponse.class);
            return BaseResponse.success(response.getBody());
        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("请求支付宝支付失败");
        }
    }

    /**
     * 支付宝医保支付回调
     *
     * @param request
     * @return
     */
    @Override
    public String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request) {

        Map<String, String> params = convertRequestParamsToMap(request);
        String paramsJson = JSON.toJSONString(params);
        log.info("支付宝回调，{}", paramsJson);
        String json = JSON.toJSONString(params);
        AlipayNotifyParam alipayNotifyParam = JSON.parseObject(json, AlipayNotifyParam.class);
        //报文中的交易状态
        String tradeStatus = alipayNotifyParam.getTradeStatus();

        if (tradeStatus.equals("TRADE_SUCCESS")) {
            log.info("支付成功");
        } else {
            log.info("支付失败");
        }
        //返回success
        return "success";
    }

    /***
     * 轮询查询医保支付结果，支付成功后更新订单
     *
     * @return
     **/
    @Override
    public BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo param) {
        // Polls the insurance result endpoint until both the insurance order and the trade have
        // succeeded, then records the payment through updateOrderRecordService. It fails when the
        // order is missing or no attempt succeeds.
        OrderEntity orderEntity = orderMapper.selectById(param.getOrderId());
        if (Objects.isNull(orderEntity)) {
            return BaseResponse.error("未查到相关订单信息");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());
        String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/ybByAliPayOrderQuery";
        //调用医保基金支付结果查询接口
        QueryMedicalSettlementOrderRequest request = new QueryMedicalSettlementOrderRequest();
        //设置基本参数：调用医保基金支付回调返回的PayToken
        request.setPayToken(param.getPayToken());
        request.setPayOrdId(param.getPayOrdId());
        request.setOutTradeNo(orderEntity.getOrderSeq());
        request.setUserName(patientEntity.getPatientName());
        request.setIdNo(patientEntity.getIdcard());
        request.setIdType("01");
        request.setOrganCode(ORGAN_CODE);
        request.setExpContent("");
        request.setOrgCodg("");
        // The wait before each attempt grows as time += i × 2 × 100 with i starting at 2. The
        // waits are 100, 500, 1100, 1900, 2900, 4100 and 5500 ms, giving 7 attempts and about 16.1
        // s of sleep, after which time reaches 7100 and the loop ends.
        int i = 1;
        int time = 100;
        while (time <= 6000) {
            //调用接口，查询支付结果
            try {
                Thread.sleep(time);
                String result = HttpKit.jsonPost(url, JSON.toJSONString(request));
                JSONObject jsonResponse = JSON.parseObject(result);
                JSONObject jsonbody = jsonResponse.getJSONObject("body");
                // The response must nest both query results under "body", each with its own
                // "body". A missing piece throws inside the try, is logged, and the loop moves on
                // to the next attempt.
                JSONObject jsonMedical = jsonbody.getJSONObject("queryMedicalSettlementOrderResponse");
                JSONObject jsonAlipay = jsonbody.getJSONObject("alipayTradeQueryResponse");
                JSONObject body1 = jsonMedical.getJSONObject("body");
                JSONObject body2 = jsonAlipay.getJSONObject("body");
                body1.get("payOrdId").toString();
                String traceTime = body1.get("traceTime").toString();
                String tradeNo = body2.get("tradeNo").toString();
                String ordStas = body1.get("ordStas").toString();
                String tradeStatus = body2.get("tradeStatus").toString();
                // Both checks must pass. For example, TRADE_SUCCESS with an ordStas other than "6"
                // keeps polling.
                if (Objects.equals(tradeStatus, "TRADE_SUCCESS") && Objects.equals(ordStas, "6")) {
                    ResponseNotifyRestVo responseNotifyRestVo = new ResponseNotifyRestVo();
                    //支付宝交易号
                    responseNotifyRestVo.setTradeNo(tradeNo);
                    //支付时间
                    responseNotifyRestVo.setPayTime(DateUtils.parseDate(traceTime, "yyyyMMddHHmmss"));
                    //订单流水号
                    responseNotifyRestVo.setDealTradeNo(orderEntity.getOrderSeq());
                    updateOrderRecordService.updateOrderRecord(responseNotifyRestVo, orderEntity);
                    return BaseResponse.success("支付成功");
                }
            } catch (Exception e) {
                log.error("获取支付结果失败" + e.getMessage());
            }
            //休眠时间
            i++;
            time += i * 2 * 100;

        }
        return BaseResponse.error("查询支付结果失败");
    }

    @Override
    public BaseResponse medicalSdy(String clinicCode, String businessType) {
        // Posts medOrgOrd and businessType to the jumpToPay endpoint under
        // projProperties.getSdyPayCenter() and returns the parsed response unchanged. Afterwards,
        // whatever the response code, the order found by clinicCode gets fundType "4".
        MedicalPayVo medicalPayVo = new MedicalPayVo();
        medicalPayVo.setMedOrgOrd(clinicCode);
        medicalPayVo.setBusinessType(businessType);
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/medical-insurance/jumpToPay";
            result = HttpKit.jsonPost(url, JSON.toJSONString(medicalPayVo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseResponse response = JSON.parseObject(result, BaseResponse.class);
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity qorder = new OrderEntity();
        qorder.setClinicCode(clinicCode);
        queryWrapper.setEntity(qorder);
        OrderEntity orderEntity = orderMapper.selectOne(queryWrapper);
        orderEntity.setFundType("4");
        orderMapper.updateById(orderEntity);
        return response;
    }

    @Override
    public BaseResponse medicalRefynd(RequestRefundVo requestRefundVo) {
        // Refunds an insurance payment recorded by the insurance callback. Refund amounts come
        // from the stored notification, the external refund is called, and on "SUCC" the order is
        // marked REFUNDED and the admission status is moved back or into a refund status.
        OrderEntity orderEntity = orderMapper.findById(requestRefundVo.getOrderId());
        AdmissionEntity admissionEntity =admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        RefundDTO dto =new RefundDTO();
        dto.setMedOrgOrd(orderEntity.getClinicCode());
        QueryWrapper queryWrapper =new QueryWrapper();
        MedicalPayNotifyEntity entity = new MedicalPayNotifyEntity();
        entity.setMedOrgOrd(orderEntity.getClinicCode());
        queryWrapper.setEntity(entity);
        // The notification row is found by medOrgOrd equal to the order's clinicCode and must
        // exist, since its fields are read without a null check.
        MedicalPayNotifyEntity medicalPayNotifyEntity = medicalPayNotifyMapper.selectOne(queryWrapper);
        log.info("medicalPayNotifyEntity:{}",JSON.toJSONString(medicalPayNotifyEntity));
        dto.setExtData(medicalPayNotifyEntity.getJsonStringExtData());
        // The total refund uses feeSumamt, cash uses ownpayAmt or "0" when empty, and the fund and
        // personal-account amounts use fundPay and psnAcctPay, which must be non-null.
        dto.setTotlRefdAmt(medicalPayNotifyEntity.getFeeSumamt().toPlainString());
        dto.setCashRefdAmt(ObjectUtils.isEmpty(medicalPayNotifyEntity.getOwnpayAmt())?"0":medicalPayNotifyEntity.getOwnpayAmt().toPlainString());
        dto.setFundRefdAmt(medicalPayNotifyEntity.getFundPay().toPlainString());
        dto.setPsnAcctRefdAmt(medicalPayNotifyEntity.getPsnAcctPay().toPlainString());
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/medical-insurance/onlineRefund";
            result = HttpKit.jsonPost(url, JSON.toJSONString(dto));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseResponse frontResponse = JSON.parseObject(result, BaseResponse.class);
        // Code "0" fails at once. Any other code still needs refStatus "SUCC" in the data, or the
        // same error is returned.
        if ("0".equals(frontResponse.getCode())){
            return BaseResponse.error("医保退款失败");
        }
        MedicalRefundDto medicalRefundDto = JSON.parseObject(JSON.toJSONString(frontResponse.getData()), MedicalRefundDto.class);
        if ("SUCC".equals(medicalRefundDto.getRefStatus())){
            // Admissions in statuses 7, 8, 9 or 2 also get payRefund for the full payAmount, keyed
            // by clinicCode; its result is only logged.
            List<Integer> integerList = new ArrayList<>();
            integerList.add(7);
            integerList.add(8);
            integerList.add(9);
            integerList.add(2);
            //退号--待接诊
            if (integerList.contains(admissionEntity.getStatus())){
                RefundDTO refundDTO =new RefundDTO();
                refundDTO.setTotlRefdAmt(orderEntity.getPayAmount().toPlainString());
                refundDTO.setMedOrgOrd(orderEntity.getClinicCode());
                //退费
                BaseResponse<QueryLockedNumHospitalRepVO> baseResponse = sdyPaymentPlatformsService.payRefund(refundDTO);
                log.info("baseResponse{}",JSON.toJSONString(baseResponse));
            }
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);
            // A non-empty lastStatus is restored together with its display text as remark. Without
            // one, TO_BE_RECEIVED becomes TO_BE_RECEIVED_REFUND and WAIT_ADMISSION becomes
            // RETIRED, while any other status is left as it is.
            if (!Objects.isNull(admissionEntity.getLastStatus()) && !"".equals(admissionEntity.getLastStatus())){
                AdmissionEntity admission  = new AdmissionEntity();
                admission.setStatus(admissionEntity.getLastStatus());
                admission.setXId(admissionEntity.getXId());
                admission.setXRemark(AdmissionStatusEnum.getDisplay(admissionEntity.getLastStatus()));
                admissionMapper.update(admission);
            }else {
                if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
                    admissionMapper.updateStatusByAdmId(admissionEntity.getXId(), AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
                }else if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
                    admissionMapper.updateStatusByAdmId(admissionEntity.getXId(), AdmissionStatusEnum.RETIRED.getValue());
                }
            }

            return BaseResponse.success();
        }
        return BaseResponse.error("医保退款失败");
    }

    /**
     * Flattens request parameters into one string per name, joining repeated values with ",". For
     * example, a=["x","y"] and b=["z"] give a="x,y" and b="z", and a name with no values maps to
     * "".
     */
    private Map<String, String> convertRequestParamsToMap(HttpServletRequest request) {
        Map<String, String> retMap = new HashMap<>();

        Map<String, String[]> requestParams = request.getParameterMap();
        for (Iterator<String> iter = requestParams.keySet().iterator(); iter.hasNext(); ) {
            String name = iter.next();
            String[] values = requestParams.get(name);
            String valueStr = "";
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i] : valueStr + values[i] + ",";
            }
            retMap.put(name, valueStr);
        }
        return retMap;
    }

    private void aliRefundMedical(OrderEntity orderEntity, String paySeq) {

        RefundOrderRequest refundOrderRequest = new RefundOrderRequest();
        //获取就诊信息
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        //从redis中获取医保下单信息
        String data = redisUtil.get("yb_" + orderEntity.getXId());
        UndoOrderRequest undoOrderRequest = JSONObject.parseObject(data, UndoOrderRequest.class);
        //获取患者信息
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());
        refundOrderRequest.setAppRefdSn(orderEntity.getDealSeq());
        refundOrderRequest.setAppRefdTime(DateUtils.dateToString(new Date(), "yyyyMMddHHmmss"));
        refundOrderRequest.setCashRefdAmt(orderEntity.getOwnCost());
        refundOrderRequest.setFundRefdAmt(orderEntity.getPubCost());
        refundOrderRequest.setPsnAcctRefdAmt(orderEntity.getPayCost());
        refundOrderRequest.setTotlRefdAmt(orderEntity.getTotCost());
        refundOrderRequest.setEcToken("");
        refundOrderRequest.setExpContent("");
        refundOrderRequest.setIdNo(patientEntity.getIdcard());
        refundOrderRequest.setOrganCode("360ZFB");
        //就医流水号作为支付凭证号
        refundOrderRequest.setPayAuthNo(paySeq);
        refundOrderRequest.setPayOrdId(undoOrderRequest.getPayOrdId());
        refundOrderRequest.setRefdType("ALL");
        refundOrderRequest.setUserName(patientEntity.getPatientName());
        //调用退款接口
        String url = projProperties.getBaseAddress() + "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(refundOrderRequest));
            log.info("医保订单退费结果:{}", result);
            ResultResponse response = JSON.parseObject(result, ResultResponse.class);
            if (!response.isSuccess()) {
                throw new BusinessException(response.getMessage());
            }
            //表示该订单已退款
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);
            admissionMapper.updateStatusByAdmId(admissionEntity.getXId(), AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("退款失败");
        }
    }

    private UserQueryResponse getNoSecretUserInfo(MedicalPayDto vo) throws Exception {
        UserQueryResponse response = new UserQueryResponse();
        UserQueryRequest userQueryRequest = new UserQueryRequest();
        userQueryRequest.setQrcode(vo.getQrcode());
        userQueryRequest.setOpenid(vo.getOpenId());
        userQueryRequest.setOrganCode(vo.getOrganCode());

        log.info("获取用户免密授权信息请求url是:{}=========请求参数是:{}", MEDICAL_URL + UrlConstants.YB_USERQUERY_URL, JSON.toJSONString(userQueryRequest));

        String respStr = com.tormeria.framework.utils.HttpKit.jsonPost(MEDICAL_URL + UrlConstants.YB_USERQUERY_URL, JSON.toJSONString(userQueryRequest));
        log.info("获取用户免密授权信息的响应结果是:{}", respStr);

        JSONObject result = JSON.parseObject(respStr, JSONObject.class);
        String code = result.get("code").toString();
        if ("1".equals(code)) {
            response = JSONObject.parseObject(result.get("body").toString(), UserQueryResponse.class);
        } else {
            throw new BusinessException("获取授权信息失败，" + result.get("message").toString().replaceAll("[^\\u4E00-\\u9FA5]", ""));
        }
        return response;
    }
    /**
     * Queries the insured person's base and insurance info by ID card, name and organ code. Code
     * "1" with a non-null body returns the parsed output. Anything else throws a BusinessException
     * whose message keeps only CJK characters, so "参数错误 code=500" becomes "参数错误".
     */
    private YbPatientInfoResponse getPatientInfo(String idNo, String patientName, String hospitalId) throws Exception {
        YbPatientInfoResponse response = new YbPatientInfoResponse();

        PatientInfoRequest patientInfoRequest = new PatientInfoRequest();
        patientInfoRequest.setMdtrt_cert_type("02");
        patientInfoRequest.setMdtrt_cert_no(idNo);
        patientInfoRequest.setOrganCode(hospitalId);
        patientInfoRequest.setPsn_name(patientName);


        log.info("获取人员基本信息请求url是:{}=========请求参数是:{}", projProperties.getBaseAddress() + UrlConstants.YB_PATIENTINFO_URL, JSONObject.toJSONString(patientInfoRequest));

        String respStr = com.tormeria.framework.utils.HttpKit.jsonPost(projProperties.getBaseAddress() + UrlConstants.YB_PATIENTINFO_URL, JSONObject.toJSONString(patientInfoRequest));
        log.info("获取人员基本信息的响应结果是:{}", respStr);

        JSONObject result = JSON.parseObject(respStr, JSONObject.class);
        String code = result.get("code").toString();
        if ("1".equals(code) && (!Objects.isNull(result.get("body")))) {
            TypeReference<YbBaseResponse<YbPatientInfoResponse>> typeReference = new TypeReference<YbBaseResponse<YbPatientInfoResponse>>(YbPatientInfoResponse.class) {
            };
            YbBaseResponse<YbPatientInfoResponse> ybBaseResponseResultResponse = JSONObject.parseObject(result.get("body").toString(), typeReference.getType());
            response = ybBaseResponseResultResponse.getOutput();
        } else {
            throw new BusinessException("获取授权信息失败，" + result.get("message").toString().replaceAll("[^\\u4E00-\\u9FA5]", ""));
        }
        return response;
    }

    /**
     * 私人医生订单退款：refundType 1 全额退款（按支付金额），2 部分退款（按传入金额），
     * 调用HIS退款成功后将订单置为已退费
     */
    @Override
    public BaseResponse srysRefundCalls(RequestRefundVo requestRefundVo, Integer refundType, BigDecimal refundAmount) {
        // Refunds a private-doctor order through the gateway's "/pay/refundNew". A null response
        // or code "0" fails. On success, only the id, status, refundTime and statusDesc are
        // written, using a new entity.
        PrivateDoctorOrderEntity order = privateDoctorOrderMapper.selectById(requestRefundVo.getOrderId());
        if (order == null) {
            return BaseResponse.error("订单不存在");
        }
        // refundType 1 or a null refundAmount refunds payAmount; otherwise refundAmount is used.
        // For example, type 2 with 30 refunds 30.
        BigDecimal amount = Integer.valueOf(1).equals(refundType) || refundAmount == null ? order.getPayAmount() : refundAmount;
        PayRefundReq payRefundReq = new PayRefundReq();
        payRefundReq.setOrderId(order.getOrderSeq());
        payRefundReq.setMTKJE(amount.toPlainString());
        FrontRequest<PayRefundReq> payRefundReqFrontRequest = new FrontRequest<>();
        payRefundReqFrontRequest.setChannel("PATIENT_WX");
        payRefundReqFrontRequest.setChannelName("用户端小程序");
        payRefundReqFrontRequest.setBody(payRefundReq);
        FrontResponse<PayRefundResDataDTO> frontResponse = new GateWayCommonUtil<PayRefundResDataDTO>().requestHis("/pay/refundNew", payRefundReqFrontRequest, PayRefundResDataDTO.class);
        log.info("私人医生订单{}退款{}元，返回:{}", order.getXId(), amount, JSON.toJSONString(frontResponse));
        if (frontResponse == null || "0".equals(frontResponse.getCode())) {
            return BaseResponse.error("调用his退款接口失败");
        }
        PrivateDoctorOrderEntity updateOrder = new PrivateDoctorOrderEntity();
        updateOrder.setXId(order.getXId());
        updateOrder.setStatus(OrderStatusEnum.REFUNDED.getValue());
        updateOrder.setRefundTime(new Date());
        // For type 1 the description is "全额退款". Otherwise it is "部分退款" plus the amount and "元", so
        // 30.00 gives "部分退款30.00元".
        updateOrder.setStatusDesc(Integer.valueOf(1).equals(refundType) ? "全额退款" : "部分退款" + amount.toPlainString() + "元");
        privateDoctorOrderMapper.updateOrderEntity(updateOrder);
        return BaseResponse.success("退款成功");
    }
}
