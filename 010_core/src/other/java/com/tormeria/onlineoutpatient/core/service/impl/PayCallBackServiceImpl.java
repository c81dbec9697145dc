/*
 * Handles the payment side of online consultation orders: starting a payment with the pay gateway,
 * processing its paid and refunded notifications, and requesting refunds. A paid notification is
 * checked against the stored order, marks it paid and inserts an admission record. For
 * hospital-type orders it then confirms the payment with the HIS and reads back the registration
 * status; an unexpected status refunds the payment, cancels the revisit appointment and notifies
 * patient and doctor. Otherwise the new admission is handed to the async dispatch task. The
 * gateway calls post JSON to URLs from ProjProperties through a RestTemplate created per call.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.common.model.InviteCodeEntity;
import com.tormeria.onlineoutpatient.common.model.OrderEntity;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestRefundOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.constants.CommonConstants;
import com.tormeria.onlineoutpatient.core.common.enums.PermissionEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.StatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InviteCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.OrderService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.utils.AcceptsTimeUtil;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HisTemplateUtil;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.MessageUtils;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.hisVo.OnlineOutpatientConfirmPayReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.OnlineOutpatientRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisVo.OrderStatusVo;

import java.math.BigDecimal;
import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestTemplate;

@Service
public class PayCallBackServiceImpl implements PayCallBackService {

    /**
     * Both loggers write under this class's name and are used interchangeably below.
     */
    private static final Logger log = LoggerFactory.getLogger(PayCallBackServiceImpl.class);

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the HIS and pay gateway URLs plus the merchant code, service code and product info
     * sent with payment requests.
     */
    @Resource
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    /**
     * Receives the admission id after a paid notification that was not refused, to start dispatch.
     */
    @Resource
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderService orderService;

    @Autowired
    private InviteCodeMapper inviteCodeMapper;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private IMInformService imInformService;
    /**
     * 支付回调信息
     *
     * @param dto
     */
    @Override
    public BaseResponse<String> doWhilePayCallBack(ResponseNotifyRestVo dto) {
        // Handles the gateway's paid notification; every outcome is returned through
        // BaseResponse.success, with the body "fail" or "success" telling the caller whether it
        // was accepted.
        logger.info("支付回调doWhilePayCallBack dto ===>{}" , JsonUtil.convertObject(dto));

        // The notification's outTradeNo is the order's xId, which vaildParams re-checks.
        OrderEntity orderInfo = orderMapper.findById(dto.getOutTradeNo());
        if(orderInfo == null){
            return BaseResponse.success("fail");
        }
        log.info("========支付回调查询订单信息=======>{}", JSON.toJSONString(orderInfo));
        // vaildParams returns true when the notification must be rejected; the order is left
        // untouched in that case.
        if(vaildParams(dto , orderInfo)){
            return BaseResponse.success("fail");
        }
        //服务次数
        Integer servTime = orderInfo.getServTime();
        //这个产品提供的总条数
        Integer numLimit = orderInfo.getTotalNum();
        log.info("========服务总条数=======" +numLimit );
        // The amount is taken from the notification, which vaildParams has already required to
        // equal the stored payAmount; the pay time is written to both payTime and paymentTime.
        orderInfo.setStatus(StatusEnum.PAID.getValue());
        orderInfo.setPayAmount(dto.getTotalAmount());
        orderInfo.setPayTime(dto.getPayTime());
        orderInfo.setDealSeq(dto.getDealTradeNo());
        orderInfo.setBankTradeNo(dto.getTradeNo());
        orderInfo.setPaymentTime(dto.getPayTime());

        log.info("========支付回调更新订单信息=======>{}", JSON.toJSONString(orderInfo));

        // The paid status is written before the admission insert and the HIS calls; this method
        // carries no @Transactional, so it stays written if a later step throws.
        orderMapper.updateOrderEntity(orderInfo);
        AdmissionEntity admissionEntity = createAdmissionEntity(orderInfo);
        admissionEntity.setServTime(servTime);
        admissionEntity.setTotalNum(numLimit);
        // currentNum starts at the full allowance, e.g. totalNum 10 gives currentNum 10.
        admissionEntity.setCurrentNum(numLimit);
        log.info("========支付回调添加就诊记录=======>{}", JSON.toJSONString(admissionEntity));
        //插入就诊记录
        Integer insertAdmissionRes = admissionMapper.insertAdvisoryRecord(admissionEntity);
        log.info("========支付回调添加就诊记录=======>{}", JSON.toJSONString(insertAdmissionRes));
        // Set only in the HIS rejection branch; it stops the admission from being dispatched.
        boolean refused = false;
        //如果支付完成把该订单推送给his
        if (orderInfo.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            // The confirm result is only logged; whether to refund is decided by the HIS order
            // status queried next.
            Integer confirmPay = this.onlineOutpatientConfirmPay(dto, orderInfo);
            log.info("========confirmPay=======>{}", JSON.toJSONString(confirmPay));
            //获取挂号订单状态
            BaseResponse<OrderStatusVo> orderStatus = HisTemplateUtil.getOrderStatus(orderInfo.getxId(), projProperties.getOrderStatusUrl());
            log.info("========orderStatus=======>{}", JSON.toJSONString(orderStatus));
            log.info("========orderStatus=======>{}", JSON.toJSONString(orderStatus.getData() == null ? null : orderStatus.getData().getRegStatus()));
            //推送给his 挂号单存在，并且挂号未缴费
            if (null!=orderStatus.getData()&&CommonConstants.HIS_ORDER_STATUS_PAYCALL.equals(orderStatus.getData().getRegStatus())){
            }else {
                refused = true;
                // Builds the refund request from the order just updated, so dealSeq already holds
                // the notification's dealTradeNo.
                PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
                payCreateOrderVo.setPayChannel(orderInfo.getPayMethod());
                payCreateOrderVo.setOutTradeNo(orderInfo.getxId());
                payCreateOrderVo.setPayType("APP");
                payCreateOrderVo.setDealTradeNo(orderInfo.getDealSeq());
                // For hospital orders refundCalls first asks the HIS to refund and only reaches
                // the gateway if the HIS status then matches; any code other than "1" or "0"
                // leaves the admission status unchanged.
                BaseResponse baseResponse = refundCalls(payCreateOrderVo);
                if ("1".equals(baseResponse.getCode())) {
                    //更新退款状态
                    admissionMapper.updateStatusByAdmId(admissionEntity.getxId(), StatusEnum.REFUNDED_APPLY.getValue());
                }
                if ("0".equals(baseResponse.getCode())) {
                    // On code "0" the same refund is posted straight to the gateway without the
                    // HIS steps, and the revisit appointment is cancelled before the admission is
                    // marked refund-applied.
                    refundCallsVo(payCreateOrderVo);
                    //取消预约复诊
                    orderService.cancelAppointmentRevisit(orderInfo.getxId());
                    //更新退款状态
                    admissionMapper.updateStatusByAdmId(admissionEntity.getxId(), StatusEnum.REFUNDED_APPLY.getValue());
                }
                //复诊拒绝推送
                smallProgramPushService.onlineVisitsRefusePush(orderInfo.getPatientId(), orderInfo.getAppCode(), orderInfo.getDoctorName(), "application_revisit_failed");
                //推送医生
                imInformService.refuseFailed(admissionEntity.getxId());

            }
        }
        logger.info("支付回调doWhilePayCallBack insertAdmissionRes ===>{}" , JSON.toJSONString(insertAdmissionRes));

        // Dispatch runs only when the HIS did not refuse and the admission insert affected at
        // least one row.
        if(!refused && insertAdmissionRes != null && insertAdmissionRes >=1){
            //请求派单系统
            payAsyncService.asyncTask(admissionEntity.getxId());
        }
        log.info("========支付回调成功=======");

        return BaseResponse.success("success");
    }

    /**
     * Sends the payment details to the HIS; HIS code "0" maps to STATUS_INVALID and any other code
     * to STATUS_VALID.
     */
    private Integer onlineOutpatientConfirmPay(ResponseNotifyRestVo dto,OrderEntity orderInfo){
        OnlineOutpatientConfirmPayReqVo onlineOutpatientConfirmPayReqVo = new OnlineOutpatientConfirmPayReqVo();
        //平台订单号
        onlineOutpatientConfirmPayReqVo.setRegId(dto.getOutTradeNo());
        //挂号单号
        onlineOutpatientConfirmPayReqVo.setClinicCode(orderInfo.getHisClinicCode());
        //渠道;流水号
        onlineOutpatientConfirmPayReqVo.setYuntaiPayNo(orderInfo.getOrderSeq());
        //第三方订单号
        onlineOutpatientConfirmPayReqVo.setThirdPayNo(dto.getTradeNo());
        //支付时间
        onlineOutpatientConfirmPayReqVo.setPayTimeLong(dto.getPayTime().getTime());
        //实际支付金额
        onlineOutpatientConfirmPayReqVo.setPayFee(dto.getTotalAmount().doubleValue());
        // Compared without case, so "wechat" and "WECHAT" both give "WX"; every other channel is
        // sent as "ZF".
        if ("WECHAT".equals(dto.getPayChannel().toUpperCase())){
            onlineOutpatientConfirmPayReqVo.setPayMode("WX");
        }else {
            onlineOutpatientConfirmPayReqVo.setPayMode("ZF");
        }
        // The HIS-specific fund type wins; the order's own fund type is only the fallback when it
        // is null.
        if (null!=orderInfo.getHisFundType()){
            onlineOutpatientConfirmPayReqVo.setFundType(orderInfo.getHisFundType());
        }else {
            onlineOutpatientConfirmPayReqVo.setFundType(orderInfo.getFundType());

        }
        onlineOutpatientConfirmPayReqVo.setPatCardNo(orderInfo.getIdcard());
        onlineOutpatientConfirmPayReqVo.setPatCardType(orderInfo.getPatCardType());
        onlineOutpatientConfirmPayReqVo.setHospFlag(orderInfo.getHospFlag());
        BaseResponse<String> stringBaseResponse = HisTemplateUtil.onlineOutpatientConfirmPay(onlineOutpatientConfirmPayReqVo, projProperties.getOnlineOutpatientConfirmPayUrl());
        log.info("========his支付回调成功=======>{}", JSON.toJSONString(stringBaseResponse));

        if ("0".equals(stringBaseResponse.getCode())) {
            return CommonConstants.STATUS_INVALID;
        }
        return CommonConstants.STATUS_VALID;
    }


    /**
     * 退款回调
     *
     * @param dto
     */

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor=Exception.class)
    public BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo dto) {
        // Runs in one transaction that rolls back on any exception, so the order update below is
        // undone if anything after it throws.
        logger.info("退款回调doWhilePayCallBack dto ===>{}" , JsonUtil.convertObject(dto));

        OrderEntity orderInfo = orderMapper.findById(dto.getOutTradeNo());
        log.info("========退款回调更新订单信息=======" + orderInfo);
        // refundParams returns true to reject the notification without changes.
        if(refundParams(dto, orderInfo)){
            return BaseResponse.success("fail");
        }
        log.info("============退款时间==========" + dto.getRefundTime());
        // Because refundParams also accepts an already refunded order, a repeated refund
        // notification rewrites the refund time.
        orderInfo.setStatus(StatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(dto.getRefundTime());


        orderMapper.updateOrderEntity(orderInfo);

        log.info("========退款回调成功=======");

        return BaseResponse.success("success");
    }

    /**
     * Checks run in order: order present, id matches, amounts equal, status is TOPAY; the first
     * failure rejects. compareTo ignores scale, so 10.0 and 10.00 match. Requiring TOPAY makes a
     * repeated paid notification fail once the first has marked the order PAID.
     */
    private boolean vaildParams(ResponseNotifyRestVo dto , OrderEntity orderInfo){
        if(orderInfo == null){
            logger.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}" , dto.getOutTradeNo());
            return true;
        }
        if (!orderInfo.getxId().equals(dto.getOutTradeNo())) {
            logger.error("订单信息与回调参数不匹配,订单={},回调参数={}",orderInfo.toString() , dto.toString());
            return true;
        }
        if(0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
            logger.error("订单金额与支付金额不匹配,订单={},回调参数={}",orderInfo.toString() , dto.toString());
            return true;
        }
        if(StatusEnum.TOPAY.getValue().intValue() != orderInfo.getStatus().intValue()){
            logger.error("----------doWhilePayCallBack 订单状态异常,订单非待支付状态!-------------:{}",orderInfo);
            return true;
        }
        logger.error("--------支付回调----------");
        return false;
    }

    /**
     * Same checks as vaildParams except the status may be either PAID or REFUNDED.
     */
    private boolean refundParams(ResponseNotifyRestVo dto , OrderEntity orderInfo){
        if(orderInfo == null){
            logger.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}" , dto.getOutTradeNo());
            return true;
        }
        if (!orderInfo.getxId().equals(dto.getOutTradeNo())) {
            logger.error("订单信息与回调参数不匹配,订单={},回调参数={}",orderInfo.toString() , dto.toString());
            return true;
        }
        if(0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
            logger.error("订单金额与退款金额不匹配,订单={},回调参数={}",orderInfo.toString() , dto.toString());
            return true;
        }
        if (!StatusEnum.PAID.getValue().equals(orderInfo.getStatus()) && !StatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())) {
            logger.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}",orderInfo);
            return true;
        }
        logger.error("--------退款回调----------");
        return false;
    }
    /**
     * Builds the admission for a newly paid order with a fresh UUID, version 1, no pause and
     * status TO_BE_RECEIVED; the caller fills in the service count and number fields afterwards.
     */
    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo){
        AdmissionEntity entity = new AdmissionEntity();

        entity.setOrganId(orderInfo.getOrganId());
        entity.setOrderId(orderInfo.getxId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        entity.setStatus(StatusEnum.TO_BE_RECEIVED.getValue());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        entity.setServCode(orderInfo.getServCode());
        entity.setPauseTime(0L);
        entity.setxId(UUIDUtil.getUUID());
        entity.setxVersion(1L);
        entity.setAppCode(orderInfo.getAppCode());
        // AcceptsTimeUtil yields a string for the current time, which is parsed back into a Date.
        entity.setAcceptsTime(DateUtils.stringToFullDate(AcceptsTimeUtil.acceptsTime(new Date())));

        log.info("entity==>{}", JSON.toJSONString(entity));
        return entity;
    }

    /**
     * 调用支付
     *
     * @param dto 创建订单请求实体
     */
    @Override
    public BaseResponse PayCalls(PayCreateOrderVo dto) {
        // Starts a payment for an existing order, applying an invite code discount first when one
        // is supplied.
        OrderEntity byId = orderMapper.findById(dto.getOutTradeNo());
        log.info("byId===>{}",JSON.toJSONString(byId));
        // An unknown order ends here with an error; the gateway is not called.
        if (null==byId){
            return BaseResponse.error(MessageUtils.get(PermissionEnum.PLEASE_CHANGE_INVITATION_CODE_FREQUENTLY.name()));
        }
        // The discount block runs only when the request carries a non-blank invite code id.
        if (!"".equals(dto.getInviteCodeId()) && dto.getInviteCodeId() != null && StringUtils.isNotBlank(dto.getInviteCodeId().toString())) {
            // The invite code is stored under the current order id before any renaming below,
            // since the rename changes the id that later updates use.
            orderMapper.updateInviteCodeIdById(dto.getOutTradeNo(), dto.getInviteCodeId().longValue());
            // When the order already had a different invite code, it gets a new view id, and the
            // request's outTradeNo is switched to it so the gateway sees a new trade number.
            if (!"".equals(byId.getInviteCodeId()) && byId.getInviteCodeId() != null && !byId.getInviteCodeId().equals(dto.getInviteCodeId())) {
                //邀请码变更时重新生成订单号
                String uuid = UUIDUtil.generateViewId();
                orderMapper.updateUuidByOrderId(dto.getOutTradeNo(), uuid);
                byId.setxId(uuid);
                dto.setOutTradeNo(uuid);
            }
            InviteCodeEntity codeMapperById = inviteCodeMapper.getById(dto.getInviteCodeId().longValue());
            // Discount arithmetic: groupPercentage 20 gives 80, 80/100 = 0.8, and payPrice 50.00 ×
            // 0.8 = 40.000. Dividing by 100 always terminates, so divide without a scale cannot
            // throw; intValue drops any fractional percentage.
            int percentage = 100-codeMapperById.getGroupPercentage().intValue();
            BigDecimal divide = new BigDecimal(percentage).divide(new BigDecimal(100));
            BigDecimal multiply = byId.getPayPrice().multiply(divide);
            byId.setPayAmount(multiply);
            orderMapper.updateOrderEntity(byId);
        }
        //调用支付方式
        RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();
        requestCreateOrderVo.setPayChannel(dto.getPayChannel());
        requestCreateOrderVo.setPayType(dto.getPayType());
        requestCreateOrderVo.setMchCode(projProperties.getMchCode());
        requestCreateOrderVo.setServiceCode(projProperties.getServiceCode());
        requestCreateOrderVo.setOutTradeNo(dto.getOutTradeNo());
        // Total and actual amounts are both payAmount, discounted if an invite code was applied
        // above, otherwise as stored.
        requestCreateOrderVo.setTotalAmount(byId.getPayAmount());
        requestCreateOrderVo.setActuallyAmount(byId.getPayAmount());
        requestCreateOrderVo.setProductInfo(projProperties.getProductInfo());
        requestCreateOrderVo.setUserSign(dto.getUserSign());
        String url = projProperties.getPayCalls();
        log.info("支付地址url===========" + url);
        log.info("支付参数===========" + requestCreateOrderVo.toString());
        //创建头部对象
        HttpHeaders headers = new HttpHeaders();
        //设置数据类型为json格式
        headers.setContentType(MediaType.APPLICATION_JSON);
        //包装请求头
        HttpEntity<RequestCreateOrderVo> request = new HttpEntity<>(requestCreateOrderVo, headers);

        // The gateway reply is mapped into a raw BaseResponse; transport and HTTP error statuses
        // surface as RestTemplate exceptions rather than an error response.
        RestTemplate restTemplate = new RestTemplate();
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("调用支付baseResponse: {}", JSON.toJSONString(response));
        return response;
    }

    /**
     * 调用退款
     *
     * @param dto
     */
    @Override
    public BaseResponse refundCalls(PayCreateOrderVo dto) {
       // Requests a full refund of an order; hospital orders must first be refunded on the HIS
       // side.
       OrderEntity byId = orderMapper.findById(dto.getOutTradeNo());
        if (byId.getServType().equals(ServiceTypeEnum.HOS.getValue())){
            OnlineOutpatientRefundReqVo onlineOutpatientRefundReqVo = new OnlineOutpatientRefundReqVo();
            //挂号单号
            onlineOutpatientRefundReqVo.setClinicCode(byId.getHisClinicCode());
            //业务系统订单号
            onlineOutpatientRefundReqVo.setRegId(byId.getxId());
            onlineOutpatientRefundReqVo.setPatCardNo(byId.getIdcard());
            onlineOutpatientRefundReqVo.setPatCardType(byId.getPatCardType());
            // The HIS refund reply is only logged; success is judged by re-reading the HIS order
            // status.
            BaseResponse<String> stringBaseResponse = HisTemplateUtil.onlineOutpatientRefund(onlineOutpatientRefundReqVo, projProperties.getOnlineOutpatientRefundUrl());
            log.info("========his退款回调=======>{}", JSON.toJSONString(stringBaseResponse));
            BaseResponse<OrderStatusVo> orderStatus = HisTemplateUtil.getOrderStatus(byId.getxId(), projProperties.getOrderStatusUrl());
            log.info("========orderStatus=======>{}", JSON.toJSONString(orderStatus));
            log.info("========orderStatus=======>{}", JSON.toJSONString(orderStatus.getData() == null ? null : orderStatus.getData().getRegStatus()));
            // Unless the HIS status equals HIS_ORDER_STATUS, an error is returned and the gateway
            // is never asked to refund.
            if (orderStatus.getData()==null||!CommonConstants.HIS_ORDER_STATUS.equals(orderStatus.getData().getRegStatus())){
                return BaseResponse.error(MessageUtils.get(PermissionEnum.CALL_HIS_REFUND_FAILED.name()));
            }
        }
        RequestRefundOrderVo requestCreateOrderVo = new RequestRefundOrderVo();
        requestCreateOrderVo.setPayChannel(dto.getPayChannel());
        requestCreateOrderVo.setMchCode(projProperties.getMchCode());
        requestCreateOrderVo.setOutTradeNo(dto.getOutTradeNo());
        requestCreateOrderVo.setDealTradeNo(dto.getDealTradeNo());
        requestCreateOrderVo.setTotalAmount(byId.getPayAmount());
        // A full refund: refund amount and total amount are both the order's payAmount.
        requestCreateOrderVo.setRefundAmount(byId.getPayAmount());
        String url = projProperties.getRefundCalls();
        log.info("退款地址url===========" + url);
        log.info("退款参数===========" + requestCreateOrderVo.toString());
        //创建头部对象
        HttpHeaders headers = new HttpHeaders();
        //设置数据类型为json格式
        headers.setContentType(MediaType.APPLICATION_JSON);
        //包装请求头
        HttpEntity<RequestRefundOrderVo> request = new HttpEntity<>(requestCreateOrderVo, headers);
        RestTemplate restTemplate = new RestTemplate();
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("调用退款baseResponse: {}", JSON.toJSONString(response));
        return response;
    }
    /**
     * Posts the same full refund to the gateway as refundCalls, without any HIS refund or status
     * check.
     */
    @Override
    public BaseResponse refundCallsVo(PayCreateOrderVo dto) {
        OrderEntity byId = orderMapper.findById(dto.getOutTradeNo());
        RequestRefundOrderVo requestCreateOrderVo = new RequestRefundOrderVo();
        requestCreateOrderVo.setPayChannel(dto.getPayChannel());
        requestCreateOrderVo.setMchCode(projProperties.getMchCode());
        requestCreateOrderVo.setOutTradeNo(dto.getOutTradeNo());
        requestCreateOrderVo.setDealTradeNo(dto.getDealTradeNo());
        requestCreateOrderVo.setTotalAmount(byId.getPayAmount());
        requestCreateOrderVo.setRefundAmount(byId.getPayAmount());
        String url = projProperties.getRefundCalls();
        log.info("退款地址url===========" + url);
        log.info("退款参数===========" + requestCreateOrderVo.toString());
        //创建头部对象
        HttpHeaders headers = new HttpHeaders();
        //设置数据类型为json格式
        headers.setContentType(MediaType.APPLICATION_JSON);
        //包装请求头
        HttpEntity<RequestRefundOrderVo> request = new HttpEntity<>(requestCreateOrderVo, headers);
        RestTemplate restTemplate = new RestTemplate();
        BaseResponse response = restTemplate.postForObject(url, request, BaseResponse.class);
        log.info("调用退款baseResponse: {}", JSON.toJSONString(response));
        return response;
    }
}
