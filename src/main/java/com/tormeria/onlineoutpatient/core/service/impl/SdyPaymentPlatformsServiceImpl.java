/*
 * Takes payment for an online consultation order through an external payment front end, then
 * handles the callbacks and queries that follow. Placing an order first runs a medical-insurance
 * pre-settlement (registerYjs) and stores the split amounts. If the patient owes no cash, it
 * settles the order at once through payNotify; otherwise it requests a cash payment from the front
 * end and stores the returned payment id as the order's deal sequence. payNotify and update later
 * find the order by that deal sequence and mark the order, pay bill and admission as paid. The
 * refund callbacks mark the order and refund bill as refunded, and push notifications run on a
 * shared cached thread pool.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.QueryLockedNumHospitalRepVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WeChatPayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SdyPaymentPlatformsService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeYjsReqVO;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeYjsResVO;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PayOrderDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentRefundDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentResultsDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.PayOrderVO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.PaymentInquiryVO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.PaymentRefundVO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.RequestPaymentRefundVO;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalPayNotifyVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.RefundDTO;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Spring service that joins the order, patient, admission and pay-bill tables to the front end's
 * HTTP endpoints, whose base URL comes from ProjProperties.getSdyPayCenter().
 */
@Service
public class SdyPaymentPlatformsServiceImpl implements SdyPaymentPlatformsService {
    private static final Logger log = LoggerFactory.getLogger(SdyPaymentPlatformsServiceImpl.class);

    @Autowired
    private OrderMapper orderMapper;

    /**
     * 异步线程池
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    PatientMapper patientMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private ProjProperties projProperties;

    /** 支付平台异步通知回调的本服务基础地址 */
    @org.springframework.beans.factory.annotation.Value("${payment.platforms.notify-base-url:http://localhost:9098}")
    private String notifyBaseUrl;

    @Autowired
    BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private PayAsyncService payAsyncService;

    @Autowired
    private OrderSender orderSender;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private IMInformService imInformService;

    @Autowired
    PayCallBackService payCallBackService;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * Expiry passed to addLockNew for the duplicate-order lock in payment.
     */
    private final static Long EXPIRE_DATE = 3L;

    /**
     * 支付中台-下单
     *
     * @param payCreateOrderVo
     * @return 下单结果
     */
    @Override
    public BaseResponse<PayOrderDTO> payment(PayCreateOrderVo payCreateOrderVo) {

        //加redis锁,防止重复下单
        String redisKey = payCreateOrderVo.getOrderId() + "_" + payCreateOrderVo.getUserSign() + "_" + payCreateOrderVo.getFundType();
        log.info("redisKey:{}" + redisKey);
        // The key joins order id, user sign and fund type, so each user has one lock per order and
        // fund type. A true result is treated as the key already being held, and the request is
        // refused with a "processing" error before any data is touched.
        Boolean flag = redisTemplateService.addLockNew(redisKey, redisKey, EXPIRE_DATE);
        if (flag) {
            return BaseResponse.error("处理中,请勿重复点击提交");
        }
        log.info("加锁成功");
        // Finds the admission by order id, using the entity fields as the equality conditions. The
        // admission is read before the order so that an expired appointment stops the payment
        // first.
        QueryWrapper<AdmissionEntity> admWapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(payCreateOrderVo.getOrderId());
        admWapper.setEntity(admissionEntity);
        AdmissionEntity admission = admissionMapper.selectOne(admWapper);

        if (AdmissionStatusEnum.EXPIRED.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("超过预约时间,订单已失效");
        }

        // The patient is found through the order's patientId. Both records are needed later: the
        // patient's card and ID numbers feed the pre-settlement, and the patient name goes into
        // the payment request.
        OrderEntity orderEntity = orderMapper.findById(payCreateOrderVo.getOrderId());
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());

        log.info("orderEntity:{}" + JSON.toJSONString(orderEntity));
        if (ObjectUtils.isEmpty(orderEntity)) {
            return BaseResponse.error("未查询到订单信息");
        }

        if (ObjectUtils.isEmpty(patientEntity)) {
            return BaseResponse.error("未查询到患者信息");
        }
        if (OrderStatusEnum.CANCEL.getValue().equals(orderEntity.getStatus())) {
            return BaseResponse.error("订单已失效");
        }
        // Orders of the NOS service type must already hold a clinic code. That code is used as the
        // pre-settlement order number and as the business order number sent to the front end.
        if (ServiceTypeEnum.NOS.getValue().equals(orderEntity.getServType()) && StringUtils.isEmpty(orderEntity.getClinicCode())) {
            return BaseResponse.error("需要先占号");
        }

        // A zero or negative order amount is rejected before any external call is made.
        if (orderEntity.getPayAmount().compareTo(BigDecimal.ZERO) <= 0) {
            return BaseResponse.error("金额需要大于0");
        }
        // A fund type of "1" is kept and any other value is stored as "3". A new order sequence is
        // generated on every attempt, so each try sends the front end a fresh merchant order
        // number.
        orderEntity.setFundType(payCreateOrderVo.getFundType().equals("1") ? "1" : "3");
        orderEntity.setOrderSeq(UUIDUtil.generateViewId());
        orderMapper.updateById(orderEntity);

        // The pre-settlement must succeed before any payment is requested, because its result
        // decides how much cash the patient owes.
        BaseResponse<RegRecipeYjsResVO> resVOBaseResponse = registerYjs(payCreateOrderVo, orderEntity, patientEntity);
        if (!resVOBaseResponse.isSuccess()) {
            return BaseResponse.error("挂号预结算失败");
        }
        RegRecipeYjsResVO regRecipeYjsResVO = resVOBaseResponse.getData();
        //医保支付,修改预支付金额
        orderEntity.setFundType(payCreateOrderVo.getFundType().equals("1") ? "1" : "3");
        // Stores the pre-settlement split: acctPay becomes payCost, hifpPay becomes pubCost and
        // psnCashPay becomes ownCost. The full result is also kept as JSON in insuSettlement.
        orderEntity.setPayCost(regRecipeYjsResVO.getAcctPay());
        orderEntity.setPubCost(regRecipeYjsResVO.getHifpPay());
        orderEntity.setOwnCost(regRecipeYjsResVO.getPsnCashPay());
        orderEntity.setInsuSettlement(JSON.toJSONString(regRecipeYjsResVO));
        orderMapper.updateById(orderEntity);

        //如果自付金额为0的话，则不需要走支付中台了
        if (new BigDecimal(regRecipeYjsResVO.getPsnCashPay()).compareTo(new BigDecimal("0.00")) == 0) {
            // compareTo ignores scale, so "0", "0.00" and "0.000" all count as no cash owed. In
            // that case no front-end payment is made and the order is settled here with a
            // synthetic success result.
            PaymentResultsDTO dto = new PaymentResultsDTO();
            dto.setOrdSts("1");
            // The deal sequence is set to the order sequence and saved before payNotify runs,
            // because payNotify looks up the order by tsPayId against dealSeq.
            orderEntity.setDealSeq(orderEntity.getOrderSeq());
            orderMapper.updateById(orderEntity);
            dto.setTsPayId(orderEntity.getDealSeq());
            // Paying the order here runs update(), which marks the order paid and starts the
            // admission flow. The response then carries the stored amounts instead of a front-end
            // payment payload.
            if (!payNotify(dto).isSuccess()) {
                return BaseResponse.error("支付处理失败");
            }
            PayOrderDTO data = new PayOrderDTO();
            data.setPayAmount(orderEntity.getPayAmount().toPlainString());
            data.setPayCost(orderEntity.getPayCost());
            data.setFundType(orderEntity.getFundType());
            data.setOwnCost(orderEntity.getOwnCost());
            data.setPubCost(orderEntity.getPubCost());
            return BaseResponse.success(data);
        }
        PayOrderVO request = new PayOrderVO();
        // The user sign is sent as the openId only for WeChat or Alipay channels using the JSAPI
        // pay type.
        if ((payCreateOrderVo.getPayChannel().equals(PayChannelEnum.WECHAT.getPayChannel()) || payCreateOrderVo.getPayChannel().equals(PayChannelEnum.ALIPAY.getPayChannel())) && payCreateOrderVo.getPayType().equals(WeChatPayTypeEnum.JSAPI.getDisplay())) {
            //获取当前openId
            request.setOpenId(payCreateOrderVo.getUserSign());
        }
        request.setOrdNo(orderEntity.getOrderSeq());
        // The front end takes the amount in cents. For example, a psnCashPay of "12.34" times 100
        // is 1234.00, and intValue() gives 1234; any digits beyond cents are truncated.
        BigDecimal pay = new BigDecimal(regRecipeYjsResVO.getPsnCashPay());
        BigDecimal divide = pay.multiply(new BigDecimal(100));
        request.setAmt(divide.intValue());
        request.setDesc("在线问诊小程序下单");
        // The front end calls back to this path on this service's configured base URL, which has a
        // default when the property is not set.
        request.setNotifyUrl(notifyBaseUrl + "/paymentPlatforms/payAsynchronousNotifications");
        request.setExpireSecond("");
        request.setBsOrdNo(orderEntity.getClinicCode());

        request.setCashierNo("");
        request.setCashierName("");
        request.setPatientId(orderEntity.getPatientId());
        request.setPatientName(patientEntity.getPatientName());
        request.setInvoiceNo("");
        //业务类型:1=门诊、2=住院、3=其他
        request.setBusTye("1");
        //互联网诊疗子类型：1=互联网诊疗、2=互联网复诊预约诊疗
        request.setBusSubTye("1");
        //院内院外区分：1=院内、2=院外、3=内外都可以
        request.setHospitalAreaTye("1");
        //支付来源 3互联网前置机
        request.setPaySource("3");
        String result = null;
        try {
            // A transport failure releases the redis lock so the user can retry at once, and
            // raises BusinessException instead of returning an error response.
            String url = projProperties.getSdyPayCenter() + "/paymentPlatforms/payment";
            log.info("请求前置机ul:{},原始参数：{}", url, JSON.toJSONString(request));
            result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            log.info("请求前置机返回原始参数：{}", result);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("请求前置机失败");
            redisUtil.del(redisKey);
            throw new BusinessException("下单失败");
        }
        BaseResponse payOrderResponse = JSON.parseObject(result, BaseResponse.class);
        // A response code of "0" counts as failure here. The lock is released and an exception is
        // thrown.
        if ("0".equals(payOrderResponse.getCode())) {
            log.error("请求小程序下单失败" + payOrderResponse.getMsg());
            redisUtil.del(redisKey);
            throw new BusinessException("请求小程序下单失败");
        }
        log.info(JSON.toJSONString(payOrderResponse));
        // The untyped data is serialized and parsed again to get a PayOrderDTO. Its tsPayId
        // becomes the order's dealSeq, which payNotify later uses to find the order.
        PayOrderDTO data = JSON.parseObject(JSON.toJSONString(payOrderResponse.getData()), PayOrderDTO.class);
        orderEntity.setDealSeq(data.getTsPayId());
        // On this path the raw fund type from the request is stored, not the "1"/"3" mapping
        // applied earlier.
        orderEntity.setFundType(payCreateOrderVo.getFundType());
        orderMapper.updateById(orderEntity);
        // The lock is released only after the deal sequence has been saved. The response then gets
        // the local amounts added to the front end's payment data.
        redisUtil.del(redisKey);
        data.setPayAmount(orderEntity.getPayAmount().toPlainString());
        data.setPayCost(orderEntity.getPayCost());
        data.setFundType(orderEntity.getFundType());
        data.setOwnCost(orderEntity.getOwnCost());
        data.setPubCost(orderEntity.getPubCost());
        return BaseResponse.success(data);
    }

    /**
     * 支付中台-支付成功提醒
     *
     * @param dto
     * @return 处理结果
     */
    @Override
    public BaseResponse payNotify(PaymentResultsDTO dto) {
        // Only a result with a payment id and an ordSts of "1" is processed. Anything else gets
        // "fail", which also covers a null dto.
        if (dto == null || StringUtils.isEmpty(dto.getTsPayId()) || !"1".equals(dto.getOrdSts())) {
            return BaseResponse.error("fail");
        }
        // Finds the order whose dealSeq equals the platform payment id. That id was written during
        // payment, either from the front end or from the order sequence on the zero-cash path.
        QueryWrapper queryWrapper = new QueryWrapper();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setDealSeq(dto.getTsPayId());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return BaseResponse.error("fail");
        }
        log.info("order:{}", JSON.toJSONString(orderEntity));

        // update() saves the paid state for the order, bill and admission. A null admission in its
        // result is reported as "fail".
        BaseResponse<AdmissionEntity> admResponse = this.update(dto, orderEntity);
        AdmissionEntity admissionEntity = admResponse.getData();
        if (admissionEntity == null) {
            return BaseResponse.error("fail");
        }

        // 异步另起线程推送通知
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Push failures are caught and logged inside the worker, so a notification error
                // does not affect the payment response already returned.
                try {
                    //阿里云短信推送
                    aliSmsPushService.onlinepaymentCompletedAliSmsPush(admissionEntity.getXId());
                    //小程序订阅消息推送
                    smallProgramPushService.onlineVisitsApplicationSuccessfulPush(admissionEntity.getPatientId(), admissionEntity.getDoctorName(), admissionEntity.getXId(), admissionEntity.getServType());
                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success("success");
    }

    /**
     * 支付中台-退款
     *
     * @param requestPaymentRefundVO
     * @return 前置机返回结果
     */
    @Override
    public BaseResponse<PaymentResultsDTO> paymentRefund(RequestPaymentRefundVO requestPaymentRefundVO) {

        PaymentRefundVO request = new PaymentRefundVO();
        request.setRefundOrdNo(requestPaymentRefundVO.getRefundOrdNo());
        request.setOrgPayOrdNo(requestPaymentRefundVO.getOrgPayOrdNo());

        // Converts yuan to cents, e.g. 12.34 becomes 1234.
        BigDecimal divide = requestPaymentRefundVO.getAmt().multiply(new BigDecimal(100));
        log.info("订单原支付金额：{}(元)，转换分单位后金额：{}(分)", requestPaymentRefundVO.getAmt(), divide.intValue());
        BigDecimal dividey = BigDecimal.valueOf(divide.intValue()).divide(new BigDecimal(100));
        // Checks the conversion back to yuan to reject amounts finer than a cent. For example,
        // 12.345 gives 1234.5, intValue() gives 1234, and 1234/100 is 12.34, which differs from
        // 12.345, so an exception is thrown.
        if (requestPaymentRefundVO.getAmt().compareTo(dividey) != 0) {
            throw new BusinessException("金额异常");
        }

        request.setAmt((divide.intValue()));
        request.setDesc(requestPaymentRefundVO.getDesc());
        // Refund results arrive later through this notify path and are handled by
        // sdyRefundCallbacks.
        request.setNotifyUrl(notifyBaseUrl + "/paymentPlatforms/refundAsynchronousNotification");
        request.setCashierNo("");
        request.setCashierName("");
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/paymentPlatforms/paymentRefund";
            log.info("请求前置机url:{},原始参数：{}", url, JSON.toJSONString(request));
            result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            log.info("请求前置机返回原始参数：{}", result);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("请求前置机失败");
            throw new BusinessException("下单失败");
        }
        // The front end's response is returned as parsed, and no local order or bill state changes
        // here.
        return JSON.parseObject(result, BaseResponse.class);
    }

    /**
     * 支付中台-支付结果查询
     *
     * @param request
     * @return 前置机返回结果
     */
    @Override
    public BaseResponse<PaymentResultsDTO> paymentResultInquiry(PaymentInquiryVO request) {
        // The incoming ordNo is treated as the local order id. It is replaced by the order's
        // sequence, which is the merchant order number the front end knows.
        OrderEntity orderEntity = orderMapper.findById(request.getOrdNo());
        request.setOrdNo(orderEntity.getOrderSeq());
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/paymentPlatforms/paymentResultInquiry";
            log.info("请求前置机ul:{},原始参数：{}", url, JSON.toJSONString(request));
            result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            log.info("请求前置机返回原始参数：{}", result);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("请求前置机失败");
            throw new BusinessException("下单失败");
        }
        BaseResponse payOrderResponse = JSON.parseObject(result, BaseResponse.class);

        log.info(JSON.toJSONString(payOrderResponse));
        PaymentResultsDTO data = JSON.parseObject(JSON.toJSONString(payOrderResponse.getData()), PaymentResultsDTO.class);
        // A paid result ("1") settles the order through payNotify only when the stored order
        // status matches TOPAY. This lets a status query finish a payment whose callback was
        // missed.
        if ("1".equals(data.getOrdSts())) {
            if (orderEntity.getStatus() == OrderStatusEnum.TOPAY.getValue()) {
                payNotify(data);
            }
        }
        return payOrderResponse;
    }

    /**
     * 支付中台退款回调
     *
     * @param param
     * @return 处理结果
     */
    @Override
    public BaseResponse sdyRefundCallbacks(PaymentRefundDTO param) {
        log.info("退款回调信息:{}", JSON.toJSONString(param));

        // The refund names the original payment by its merchant order number, so the order is
        // found through orderSeq and not dealSeq.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(param.getOrgPayOrdNo());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return BaseResponse.error("fail");
        }
        log.info("order:{}" + JSON.toJSONString(orderEntity));
        // Only a successful refund status ("1") changes state. Any other status is logged and
        // answered with "fail".
        if (!"1".equals(param.getOrdSts())) {
            log.error("退款未成功,状态:{}", param.getOrdSts());
            return BaseResponse.error("fail");
        }
        // The order is marked refunded and the refund time is stamped before the refund bill is
        // updated.
        orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderEntity.setRefundTime(new Date());
        orderMapper.updateOrderEntity(orderEntity);
        log.info("修改order状态");
        // A new entity holding only the refund fields and the bill id from the order's
        // billRefundId is used to update the refund bill row.
        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
        servicePayBillEntity.setRefundTime(new Date());
        servicePayBillEntity.setId(orderEntity.getBillRefundId());
        servicePayBillEntity.setRefundNo(param.getTsRefundId());
        servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
        // This point is reached only when ordSts is "1", so this always sets SUCCESS here.
        servicePayBillEntity.setTradeStatus("1".equals(param.getOrdSts()) ? "SUCCESS" : "");
        servicePayBillMapper.updateById(servicePayBillEntity);
        log.info("修改servicePayBill状态");

        log.info("退款回调成功:{}", "success");

        // The admission is read on the request thread and passed to the worker for the refund SMS.
        QueryWrapper<AdmissionEntity> adm = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(orderEntity.getXId());
        adm.setEntity(admissionEntity);
        AdmissionEntity entity = admissionMapper.selectOne(adm);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //阿里云短信推送
                    aliSmsPushService.onlineChargeBackAliSmsPush(entity.getXId());
                } catch (Exception e) {
                    log.error("调用推送异常" + e.toString());
                    e.printStackTrace();
                }
            }
        });
        return BaseResponse.success("success");
    }

    /**
     * 更新就诊订单信息
     *
     * @param dto
     */
    public BaseResponse<AdmissionEntity> update(PaymentResultsDTO dto, OrderEntity orderInfo) {
        // Marks the order paid and stamps the payment time. The pay method is always recorded as
        // the WeChat channel, whatever channel was used.
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        Date payTime = new Date();
        orderInfo.setPaymentTime(payTime);
        orderInfo.setPayMethod(PayChannelEnum.WECHAT.getPayChannel());
        log.info("支付回调更新订单信息:{}", orderInfo.toString());
        baseInquiryOrderService.updateById(orderInfo);
        // 更新订单支付信息
        ServicePayBillEntity servicePayBillEntity = servicePayBillMapper.selectById(orderInfo.getBillPayId());
        log.info("账单信息为:{}" + servicePayBillEntity.toString());
        // The pay bill is loaded through the order's billPayId and gets the platform payment id,
        // the trade time and a paid status.
        servicePayBillEntity.setDealTradeNo(dto.getTsPayId());
        servicePayBillEntity.setTradeTime(payTime);
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillEntity.setStatus(PayBillStatusEnum.PAID.getValue());
        servicePayBillEntity.setPayChannel(PayChannelEnum.WECHAT.getPayChannel());
        servicePayBillMapper.updateById(servicePayBillEntity);

        // 查询患者就诊记录
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        // The admission is filled in only when its status is CANCEL. In any other status it is
        // returned unchanged, with no task scheduled and no doctor notified.
        if (!AdmissionStatusEnum.CANCEL.getValue().equals(admissionEntity.getStatus())) {
            return BaseResponse.success(admissionEntity);
        }
        // 支付完成，更新就诊记录
        admissionEntity.setServTime(orderInfo.getServTime());
        admissionEntity.setStartTime(payTime);
        // The current number starts equal to the order's total number.
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        //排班信息存在，若存在-待接诊，若不存在-待转入。
        if (null != orderInfo.getScheduleDate()) {
            //支付流程中设置就诊时间并且状态为待接诊状态
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
            // The end time is the schedule day plus the schedule end time with seconds added. For
            // example, an end time of 17:30 gives "<day> 17:30:00", parsed by DateUtils.
            Date scheduleDate = orderInfo.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr +" "+ scheduleEndTime+":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            admissionEntity.setEndTime(expirationDateTime);
        } else {
            //当前时间+1天
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setConvertWaitTime(new Date());
            // Without a schedule, the admission waits to be received and its conversion wait time
            // starts now.
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }
        // Resets the paused time to zero and records the order's hospital as the organ id.
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());
        log.info("支付回调添加就诊记录:{}", admissionEntity.toString());
        admissionMapper.updateById(admissionEntity);
        // A TO_BE_RECEIVED admission starts the asynchronous task in PayAsyncService. A
        // WAIT_ADMISSION admission notifies the scheduled doctor through IM instead.
        if (AdmissionStatusEnum.TO_BE_RECEIVED.getValue().equals(admissionEntity.getStatus())) {
            payAsyncService.asyncTask(orderInfo, admissionEntity);
        } else if (AdmissionStatusEnum.WAIT_ADMISSION.getValue().equals(admissionEntity.getStatus())) {
            //给排班挂号的医生告知信息
            imInformService.makeAnAppiontment(admissionEntity.getXId());
        }

        //有排班发送候诊报道延时任务，无排班发送预约结束时间延时任务
        if (null != orderInfo.getScheduleDate()) {
            // Scheduled orders get a type 3 delayed task and unscheduled orders a type 2 task,
            // each keyed by the order id. These run later through OrderSender.
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理'候诊报道接口'orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);
        }else {
            // Delayed task for an order with no schedule.
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        log.info("支付回调成功");
        return BaseResponse.success(admissionEntity);
    }

    @Override
    public BaseResponse<String> prescriptionbackSdy(MedicalNotifyReq medicalNotifyReq) {
        // Insurance-side refund callback. The order is found through its clinic code, which was
        // the order number used in pre-settlement.
        log.info("医保支付回调：{}", JSON.toJSONString(medicalNotifyReq));
        MedicalPayNotifyVo medicalPayNotifyVo = medicalNotifyReq.getData();
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setClinicCode(medicalPayNotifyVo.getMedOrgOrd());
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderInfo = baseInquiryOrderService.getOne(queryWrapper);
       // A missing order returns a success response whose data is "fail".
       if(orderInfo==null){
           return BaseResponse.success("fail");
       }
        log.info("order:{}" + JSON.toJSONString(orderInfo));
        // Like sdyRefundCallbacks, this marks the order refunded and updates the refund bill row
        // with SUCCESS. It does not check any status field in the callback.
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(new Date());
        orderMapper.updateOrderEntity(orderInfo);
        log.info("修改order状态");
        ServicePayBillEntity servicePayBillEntity = new ServicePayBillEntity();
        servicePayBillEntity.setRefundTime(new Date());
        servicePayBillEntity.setId(orderInfo.getBillRefundId());
        servicePayBillEntity.setRefundNo(medicalNotifyReq.getData().getTtpPaySn());
        servicePayBillEntity.setStatus(PayBillStatusEnum.REFUNDED.getValue());
        servicePayBillEntity.setTradeStatus("SUCCESS");
        servicePayBillMapper.updateById(servicePayBillEntity);
        log.info("修改servicePayBill状态");
        log.info("退款回调成功:{}", "success");
        // Orders whose regLeve is "1" also go through PayCallBackService.medicalRefynd with the
        // order id.
        if ("1".equals(orderInfo.getRegLeve())) {
            RequestRefundVo vo = new RequestRefundVo();
            vo.setOrderId(orderInfo.getXId());
            payCallBackService.medicalRefynd(vo);
        }
            // The admission lookup runs inside the worker, so if it fails, only the SMS is skipped
            // and the callback still succeeds.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        /**
                         * 查询接诊记录
                         */
                        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
                        //阿里云短信推送
                        aliSmsPushService.onlineChargeBackAliSmsPush(admissionEntity.getXId());
                    } catch (Exception e) {
                        log.error("调用推送异常" + e.toString());
                        e.printStackTrace();
                    }
                }
            });
        return  BaseResponse.success("success");
    }

    @Override
    public BaseResponse<QueryLockedNumHospitalRepVO> payRefund(RefundDTO param) {
        // Sends a withdraw-registration refund request to the front end. The reply body is read as
        // a HIS header wrapper.
        log.info("接诊后退号返参:{}",JSON.toJSONString(param));
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/appoint/register/payRefund";
            result = HttpKit.jsonPost(url, JSON.toJSONString(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.info("接诊后退号返参:" + result);
        // If the post throws, the exception is printed and result stays null before parsing.
        FrontResponse frontResponse = JSON.parseObject(result,FrontResponse.class);
        QueryLockedNumHospitalRepVO repVO = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()),QueryLockedNumHospitalRepVO.class);
        // A HIS return code of "0" means the withdrawal failed. The front-end message is returned
        // as the error.
        if ("0".equals(repVO.getHeadVO().getHisReturnVO().getRetCode())) {
            log.error("退号失败：" + repVO.getHeadVO().getHisReturnVO().getRetCont());
            return BaseResponse.error(frontResponse.getMessage());
        }
        return BaseResponse.success();
    }

    /**
     * Requests a registration pre-settlement from the front end using the patient's card number
     * and ID number and the order's clinic code. A front-end code of "0" is reported as failure
     * with the front-end message; otherwise the body is converted into RegRecipeYjsResVO, whose
     * acctPay, hifpPay and psnCashPay drive the amounts and the zero-cash check in payment.
     */
    public BaseResponse<RegRecipeYjsResVO> registerYjs(PayCreateOrderVo payCreateOrderVo,OrderEntity orderEntity,PatientEntity patientEntity){
        RegRecipeYjsReqVO regRecipeYjsReqVO = new RegRecipeYjsReqVO();
        regRecipeYjsReqVO.setRegType("4");
        regRecipeYjsReqVO.setPid(patientEntity.getCardNo());
        regRecipeYjsReqVO.setCertNo(patientEntity.getIdcard());
        regRecipeYjsReqVO.setHospitalCode("pj");
        regRecipeYjsReqVO.setOrderNo(orderEntity.getClinicCode());
        // The caller's fund type is sent as the response type, so the requested fund type shapes
        // the settlement split.
        regRecipeYjsReqVO.setResponseType(payCreateOrderVo.getFundType());
        String result = null;
        try {
            String url = projProperties.getSdyPayCenter() + "/medicalOrder/register/regRecipeYjs";
            result = HttpKit.jsonPost(url, JSON.toJSONString(regRecipeYjsReqVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TypeReference keeps the generic body type when parsing. The body is still serialized and
        // parsed again below into RegRecipeYjsResVO.
        FrontResponse<RegRecipeYjsResVO> frontResponse = JSON.parseObject(result,new TypeReference<FrontResponse<RegRecipeYjsResVO>>(){});
        if ("0".equals(frontResponse.getCode())) {
            log.error("挂号预结算失败：" + frontResponse.getMessage());
            return BaseResponse.error(frontResponse.getMessage());
        }
        RegRecipeYjsResVO vo = JSON.parseObject(JSON.toJSONString(frontResponse.getBody()),RegRecipeYjsResVO.class);
        return BaseResponse.success(vo);
    }

}
