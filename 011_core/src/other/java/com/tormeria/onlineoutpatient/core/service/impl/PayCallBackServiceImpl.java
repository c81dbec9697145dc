/*
 * Drives payment and refund flows for online consultation orders. Refund notifications are checked
 * against the stored order and mark it refunded; for one hospital setup they also push a
 * pipe-delimited refund record to the HIS. Refunds started by order id add a refund bill, cancel
 * the registration for certain admission states and return money through the unified, third-party
 * or zero-amount path. Package payment marks the order paid, sets the admission deadline and
 * queues delayed order tasks. Insurance payment is confirmed by polling with growing sleeps, and
 * insurance refunds read undo-order data cached in Redis under "yb_" plus the order id.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.client.ServicepkgServiceOrderClient;
import com.tormeria.health.management.common.vo.OnlineOutpatientUsageReqVo;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPayDto;
import com.tormeria.onlineoutpatient.common.vo.pay.MedicalPaycallReqVo;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.QueryLockedNumHospitalRepVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayBillStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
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
import com.tormeria.onlineoutpatient.core.service.UnifiedPayService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.InsuSettlementReqDTO;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
import com.tormeria.onlineoutpatient.core.vo.OrderTaskVo;
import com.tormeria.onlineoutpatient.core.vo.PayNotifyResultVo;
import com.tormeria.onlineoutpatient.core.vo.PayReqInfoVo;
import com.tormeria.onlineoutpatient.core.vo.RequestPayByPackageVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnregisterPayMethodResVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PayOrderDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentRefundDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.vo.RequestPaymentRefundVO;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalNotifyReq;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalPayNotifyVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalPayVo;
import com.tormeria.onlineoutpatient.core.vo.sdypay.MedicalRefundDto;
import com.tormeria.onlineoutpatient.core.vo.sdypay.RefundDTO;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayCreateOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayExtendParamsEntrty;
import com.tormeria.onlineoutpatient.core.vo.yibao.AliPayMedicalRequesExtEntrty;
import com.tormeria.onlineoutpatient.core.vo.yibao.AlipayNotifyParam;
import com.tormeria.onlineoutpatient.core.vo.yibao.MedicalPaymentRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.QueryMedicalSettlementOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.RefundOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.ResultResponse;
import com.tormeria.onlineoutpatient.core.vo.yibao.UndoOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdBaseResponse;
import com.tormeria.onlineoutpatient.core.vo.yibao.YdCreadOrderResponse;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * 问诊订单的支付、退款回调
 */
@Service
public class PayCallBackServiceImpl implements PayCallBackService {


    private static final Logger log = LoggerFactory.getLogger(PayCallBackServiceImpl.class);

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
    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    /**
     * Applies a confirmed insurance payment to the order once polling sees both success flags.
     */
    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;

    /**
     * Holds the undo-order JSON that the insurance refund reads under the key "yb_" followed by
     * the order XId; the refund takes the pay order id from that entry.
     */
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private IMInformService imInformService;

    /**
     * Gateway for third-party payment, money refund, registration refund and the zero-amount
     * refund callback used by the payment and refund-by-order methods.
     */
    @Autowired
    SdyPaymentPlatformsService sdyPaymentPlatformsService;

    private ExecutorService executor = Executors.newCachedThreadPool();

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Autowired
    MedicalPayNotifyMapper medicalPayNotifyMapper;

    @Autowired
    private PayCallBackService payCallBackService;

    /**
     * Used only for orders whose fund type is "4", which return before the third-party refund
     * paths.
     */
    @Resource
    private UnifiedPayService unifiedPayService;

    private static final String ONE = "1";
    /**
     * Result code that marks the HIS refund write-back as failed; any other code in a non-null
     * response counts as success.
     */
    private static final String ONE_ONE = "-1";





    /**
     * 退款成功回调修改相关状态以及信息
     *
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo dto) {
        log.info("退款回调doWhilePayCallBack dto :{}", JsonUtil.convertObject(dto));
        // The notification's outTradeNo is matched against the order's orderSeq; null comes back
        // when nothing matches and is handled by the validation below.
        OrderEntity orderInfo = getOrderByOrderSeq(dto.getOutTradeNo());
        // Validation returns true when the order is missing, its sequence differs, the refunded
        // amount differs from the stored cost, or the status is neither paid nor refunded; in
        // those cases nothing is written and the caller gets a success-wrapped "fail" body.
        if (refundParams(dto, orderInfo)) {
            return BaseResponse.success("fail");
        }
        //更新退款时间 修改退款订单的状态
        log.info("退款回调更新订单信息:{}",orderInfo.toString());
        log.info("退款时间:{}"+dto.getRefundTime());

        // The order is marked refunded inside this transaction before the HIS write-back; a failed
        // write-back returns an error response instead of throwing, so the refunded status is not
        // rolled back.
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(dto.getRefundTime());
        orderMapper.updateOrderEntity(orderInfo);
        log.info("退款回调成功:{}", "success");
        //服务包：直接退款  退款后返回一个服务包
        //第三方：退款后地址短订单问诊状态修改（目前没有业务要求 不修改）
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(),orderInfo.getHospitalId());
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue())
                &&patientEntity != null&&StringUtils.isNotEmpty(orderInfo.getClinicCode())
            &&null != inquiryEntity&&StringUtils.isNotEmpty(inquiryEntity.getHisUrl())
            &&"HYT".equals(inquiryEntity.getAppCode())){
        //先只考虑对接二级医院只支持在线有效问诊退号
            if (HYTRefund(dto, orderInfo)) return BaseResponse.error("退号回写支付方式");
        }
        return BaseResponse.success("success");
    }

    /**
     * Builds the HIS unregister request from the original refund notification and reports true on
     * failure. The stored notifyResultStr is parsed as the outer notification, and its reqInfo
     * string is parsed a second time as nested JSON holding the refund numbers.
     */
    private boolean HYTRefund(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        UnregisterPayMethodReqVo unregisterPayMethodReqVo = new UnregisterPayMethodReqVo();
        PayNotifyResultVo payNotifyReqVO = JSON.parseObject(dto.getNotifyResultStr(),PayNotifyResultVo.class);
        log.info("payNotifyReqVO:"+JSON.toJSONString(payNotifyReqVO));
        PayReqInfoVo payReqInfoVo = JSON.parseObject(payNotifyReqVO.getReqInfo(), PayReqInfoVo.class);
        log.info("payReqInfoVo:"+JSON.toJSONString(payReqInfoVo));
        BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
        bigDecimal.multiply(new BigDecimal(100));
        String sign = "";
        // A missing sign becomes an empty slot; concatenating null directly would put the text
        // "null" into the record.
        if (StringUtils.isNotEmpty(payNotifyReqVO.getSign())){
            sign = payNotifyReqVO.getSign();
        }
        // Nineteen slots, each ended by a pipe, so the string ends with "|". Empty slots are kept
        // so every later value stays at its position; fixed texts fill the status slots, and the
        // rest come from the outer notification (appid, mchId, nonceStr, sign) and the nested
        // request info (refund numbers, fees, transaction and trade numbers).
        String transInfo = "SUCCESS"+"|"+"OK"+"|"+"SUCCESS"+"|"+""+"|"+""+"|"
                +"SUCCESS"+"|"+payNotifyReqVO.getAppid()+"|"+payNotifyReqVO.getMchId()+"|"
                +payNotifyReqVO.getNonceStr()+"|"+payReqInfoVo.getOutRefundNo()+"|"+""+"|"
                +payReqInfoVo.getRefundFee()+"|"+payReqInfoVo.getRefundId()+"|"+payReqInfoVo.getRefundRecvAccout()+"|"
                +sign+"|"+payReqInfoVo.getTotalFee()+"|"+ payReqInfoVo.getTransactionId()+"|"
                +payReqInfoVo.getOutTradeNo()+"|"+""+"|";
        // 创建SimpleDateFormat对象，并指定日期时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // 使用SimpleDateFormat对象将Date转换为String字符串
        simpleDateFormat.format(orderInfo.getPaymentTime());
        unregisterPayMethodReqVo.setTransInfo(transInfo);
        // The clinic code names the registration to the HIS; the caller has already checked that
        // it is non-empty.
        unregisterPayMethodReqVo.setClinicCode(orderInfo.getClinicCode());
        UnregisterPayMethodResVo unregisterPayMethodResVo = hisTemplateService.unregisterPayMethod(unregisterPayMethodReqVo);
        // A null response or result "-1" is failure; for example a result of "0" counts as
        // success.
        if (null == unregisterPayMethodResVo || unregisterPayMethodResVo.getResult().equals(ONE_ONE)){
            log.info("退号回写支付方式失败");
            return true;
        }
        log.info("退号回写支付方式成功");
        return false;
    }

    /**
     * Filters on app code and hospital id through the entity set on the wrapper; MyBatis-Plus
     * selectOne returns null when no row matches and fails when several rows match the pair.
     */
    private InquiryMchCodeEntity getHisUrl(String appCode, String hospitalId) {
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospitalId);
        log.info("inquiryMchCodeEntity:{}"+inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity)inquiryMchCodeMapper.selectOne(wrapper);
        return entity;
    }

    private boolean refundParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        //参数校验
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }
        // Catches an order row whose stored sequence differs from the notified trade number; both
        // objects are logged.
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())){
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }

        //金额校验????
        if(orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue())&&StringUtils.isNotEmpty(orderInfo.getOwnCost())){
            // For NOS orders with a non-empty ownCost, the text cost is parsed and compared with
            // compareTo, which ignores scale: "30.0" matches 30.00, while "30" against 29.99
            // rejects. All other orders, and NOS orders with empty ownCost, compare payAmount
            // instead.
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            if(0!=bigDecimal.compareTo(dto.getTotalAmount())){
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }else {
            if (0!=orderInfo.getPayAmount().compareTo(dto.getTotalAmount())){
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }

        //订单状态校验，订单为已支付或者退款中状态即可
        if (!OrderStatusEnum.PAID.getValue().equals(orderInfo.getStatus()) &&
                !OrderStatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())){
            log.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}", orderInfo);
            return true;
        }
        return false;
    }

    /**
     * Copies hospital, order id, patient, doctor, service type and medical record from an order
     * into a fresh admission row; status and times are left for the caller.
     */
    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo) {
        AdmissionEntity entity = new AdmissionEntity();
        entity.setOrganId(orderInfo.getHospitalId());
        entity.setOrderId(orderInfo.getXId());
        entity.setPatientId(orderInfo.getPatientId());
        entity.setDoctorId(orderInfo.getDoctorId());
        entity.setDoctorName(orderInfo.getDoctorName());
        entity.setDoctorType(orderInfo.getDoctorType());
        entity.setServType(orderInfo.getServType());
        entity.setMedicalRecordId(orderInfo.getMedicalRecordId());
        return entity;
    }

    /**
     * 第三方支付下单支付
     *
     * @param payCreateOrderVo 下单参数
     * @return
     */
    @Override
    public BaseResponse payCalls(PayCreateOrderVo payCreateOrderVo) {
        // Passes the order request straight to the third-party payment service and returns its
        // response unchanged.
        BaseResponse<PayOrderDTO> baseResponse = sdyPaymentPlatformsService.payment(payCreateOrderVo);
        return baseResponse;

    }

    /**
     * 第三方支付退款
     *
     * @param requestRefundVo 待接收退款
     * @return
     */
    @Override
    public BaseResponse refundCalls(RequestRefundVo requestRefundVo) {
        //查询订单信息
        QueryWrapper<OrderEntity> objectQueryWrapper = new QueryWrapper<>();
        // Lookup is by order XId, not by sequence; the result is used directly below, so the id
        // must exist.
        OrderEntity orderEntity1 = new OrderEntity();
        orderEntity1.setXId(requestRefundVo.getOrderId());
        objectQueryWrapper.setEntity(orderEntity1);
        OrderEntity orderEntity = orderMapper.selectOne(objectQueryWrapper);
        //更新订单账单信息
        ServicePayBillEntity payBillEntity = servicePayBillMapper.selectById(orderEntity.getBillPayId());
        ServicePayBillEntity refundBillEntity = new ServicePayBillEntity();
        BeanUtils.copyProperties(payBillEntity,refundBillEntity);
        refundBillEntity.setId(UUIDUtil.getUUID());
        refundBillEntity.setCreateTime(new Date());
        refundBillEntity.setUpdateTime(new Date());
        orderEntity.setBillRefundId(refundBillEntity.getId());
        orderMapper.updateById(orderEntity);
        servicePayBillMapper.insert(refundBillEntity);
        log.info("orderEntity:{}", JSON.toJSONString(orderEntity));
        //查询患者信息
        patientMapper.selectById(orderEntity.getPatientId());

        // Registration refund runs only when the admission status is 7, 8, 9 or 2; any other
        // status goes straight to the money refund.
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        List<Integer> integerList = new ArrayList<>();
        integerList.add(7);
        integerList.add(8);
        integerList.add(9);
        integerList.add(2);
        //退号--待接诊
        if (integerList.contains(admissionEntity.getStatus())){
            RefundDTO dto = new RefundDTO();
            // The full payAmount is sent as plain text (toPlainString avoids exponent forms such
            // as 1E+2), with the clinic code as the institution order.
            dto.setTotlRefdAmt(orderEntity.getPayAmount().toPlainString());
            dto.setMedOrgOrd(orderEntity.getClinicCode());
            // Fund types "3" and "9" carry an insurance settlement, stored on the order as JSON
            // and attached to the refund in parsed form.
            if (orderEntity.getFundType().equals("3")||orderEntity.getFundType().equals("9")){
                String insuStr = orderEntity.getInsuSettlement();
                InsuSettlementReqDTO insuSettlementReqDTO = JSON
                        .parseObject(insuStr,InsuSettlementReqDTO.class);
                dto.setInsuSettlement(insuSettlementReqDTO);
            }
            //退费
            BaseResponse<QueryLockedNumHospitalRepVO> baseResponse = sdyPaymentPlatformsService.payRefund(dto);
            // A failed registration refund stops here with an error, before any money refund is
            // requested.
            if (baseResponse.isSuccess() == false){
                return BaseResponse.error("退号失败");
            }
            log.info("baseResponse{}",JSON.toJSONString(baseResponse));
        }

        log.info("FundType:{}",orderEntity.getFundType());
        //联合支付退款
        if ("4".equals(orderEntity.getFundType())){
            UnifiedRefundReqVo unifiedRefundReqVo = new UnifiedRefundReqVo();
            unifiedRefundReqVo.setOutTransId(UUIDUtil.getUUID());
            unifiedRefundReqVo.setOriginalOutTransId(orderEntity.getXId());
            unifiedRefundReqVo.setOrganId(orderEntity.getOrganId());
            return unifiedPayService.refund(unifiedRefundReqVo);
        }

        // A non-zero own cost is refunded through the gateway against the order sequence, with a
        // new view id as the refund number. A zero or empty cost skips the gateway and calls the
        // refund callback directly with status "1". Example: ownCost "12.50" refunds 12.50, while
        // "0" or "0.00" compares equal to 0.00 and goes to the callback.
        if(StringUtils.isNotEmpty(orderEntity.getOwnCost()) && new BigDecimal(orderEntity.getOwnCost()).compareTo(new BigDecimal("0.00")) != 0) {
            RequestPaymentRefundVO vo = new RequestPaymentRefundVO();
            vo.setAmt(new BigDecimal(orderEntity.getOwnCost()));
            vo.setOrgPayOrdNo(orderEntity.getOrderSeq());
            vo.setRefundOrdNo(UUIDUtil.generateViewId());
            BaseResponse response = sdyPaymentPlatformsService.paymentRefund(vo);
            return response;
        }else {
            PaymentRefundDTO dto = new PaymentRefundDTO();
            dto.setOrgPayOrdNo(orderEntity.getOrderSeq());
            dto.setOrdSts("1");
            return sdyPaymentPlatformsService.sdyRefundCallbacks(dto);
        }
    }

    /**
     * 服务包抵扣支付
     *
     * @param requestPayByPackageVo
     * @return
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @Override
    public BaseResponse payByPackage(RequestPayByPackageVo requestPayByPackageVo) {

        // The order is looked up by XId; a missing order or one already paid is refused before the
        // package is touched.
        OrderEntity orderEntity = getOrderById(requestPayByPackageVo.getOrderId());

        if(null == orderEntity){
            return BaseResponse.error("在线问诊订单不存在");
        }
        // Only the PAID status is refused; every other status proceeds to payment.
        if(OrderStatusEnum.PAID.getValue().equals(orderEntity.getStatus())){
            return BaseResponse.error("在线问诊订单已支付");
        }

        // 判断服务包是否可以使用
        OnlineOutpatientUsageReqVo outpatientUsageReqVo = new OnlineOutpatientUsageReqVo();
        outpatientUsageReqVo.setId(requestPayByPackageVo.getPackageId());
        // Package usage is decremented remotely before any local write, so a refusal returns an
        // error and leaves the order untouched.
        BaseResponse baseResponse = servicepkgServiceOrderClient.decreaseOnlineOutpatientUsage(outpatientUsageReqVo);
        if(!baseResponse.isSuccess()){
            return BaseResponse.error("在线问诊服务包使用失败");
        }


        // The order records the package channel. dealSeq joins the package id and the current
        // epoch millis, so package 42 gives "42_" followed by the millis, and bankTradeNo holds
        // the bare package id.
        orderEntity.setPayMethod(PayChannelEnum.PACKAGE.getPayChannel());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        orderEntity.setDealSeq(requestPayByPackageVo.getPackageId().toString()+"_"+System.currentTimeMillis());
        orderEntity.setPaymentTime(new Date());
        orderEntity.setBankTradeNo(requestPayByPackageVo.getPackageId().toString());
        orderMapper.updateOrderEntity(orderEntity);

        // The admission row for this order is expected to exist already, since it is updated here
        // rather than inserted.
        AdmissionEntity admissionEntity =admissionMapper.queryAdmByOrderId(orderEntity.getXId());

        // Scheduled orders expire at the end of the schedule slot. The day from scheduleDate is
        // joined with scheduleEndTime and ":00", so an end time of "17:30" yields "<day>
        // 17:30:00", which is parsed back into a full date.
        if (null != orderEntity.getScheduleDate()) {
            Date scheduleDate = orderEntity.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderEntity.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setEndTime(expirationDateTime);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
        } else { // 非排班的
            // 结束时间为支付成功之后的第二天
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            // Non-scheduled orders may wait up to one day from payment; convertWaitTime records
            // when the waiting started.
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());//待接收
        }
        log.info("支付回调添加就诊记录:{}",admissionEntity.toString());
        Integer insertAdmissionRes =admissionMapper.updateById(admissionEntity);
        // The prescription flow is started only when the update touched at least one row.
        if (insertAdmissionRes != null && insertAdmissionRes > 0) {
            //调用处方流程
            payAsyncService.asyncTask(orderEntity,admissionEntity);
        }

        // 排班发延时消息,定时处理患者未点击'候诊报道接口'，提示患者去候诊 ，当前排班结束时间后，自动过期订单处理
        if(null != orderEntity.getScheduleDate()){
            //患者未点击'候诊报道接口'，提示患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            // Scheduled orders get two delayed tasks, types 3 and 4, both keyed by the order XId;
            // no delay is passed here, so its length is decided inside the sender.
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderEntity.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}",orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            // 预约排班结束时间就诊订单处理
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderEntity.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}",orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        }else { // 无排班，发过期时间就诊
            //过期订单处理
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            // Unscheduled orders get a single type 2 task keyed by the order XId.
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderEntity.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}",orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }

        log.info("服务包支付成功");
        return BaseResponse.success("success");
    }

    /**
     * Matches on orderSeq alone and returns null when no order has that sequence.
     */
    private OrderEntity getOrderByOrderSeq(String orderSeq) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(orderSeq);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = (OrderEntity)baseInquiryOrderService.getOne(queryWrapper);
        if(null == orderEntity){
            return  null;
        }
        return orderEntity;
    }

    /**
     * Same lookup as above, keyed on XId instead of orderSeq.
     */
    private OrderEntity getOrderById(String id) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        OrderEntity orderEntity = (OrderEntity)baseInquiryOrderService.getOne(queryWrapper);
        if(null == orderEntity){
            return  null;
        }
        return orderEntity;
    }


    /**
     * Builds an Alipay app-pay request for an insurance order. A fresh view id becomes the out
     * trade number in both the request and its medical extension. It is saved to the order before
     * the HTTP post, so later queries by orderSeq use the new value even when the post fails.
     */
    private BaseResponse aliPayMedical(OrderEntity orderEntity, MedicalPaycallReqVo medicalPaycallReqVo) {

        String orderSeq = UUIDUtil.generateViewId();

        AliPayCreateOrderRequest aliPayCreateOrderRequest = new AliPayCreateOrderRequest();
        BeanUtils.copyProperties(medicalPaycallReqVo,aliPayCreateOrderRequest);

        AliPayExtendParamsEntrty aliPayExtendParamsEntrty = new AliPayExtendParamsEntrty();
        aliPayExtendParamsEntrty.setSys_service_provider_id("");
        aliPayExtendParamsEntrty.setIsInsurancePay("T");
        aliPayExtendParamsEntrty.setMedical_card_inst_id(medicalPaycallReqVo.getMedical_card_inst_id());
        aliPayExtendParamsEntrty.setMedical_card_id(medicalPaycallReqVo.getMedical_card_id());
        JSONObject medicalRequesCotennt = new JSONObject();
        aliPayExtendParamsEntrty.setMedical_request_content(medicalRequesCotennt);

        AliPayMedicalRequesExtEntrty aliPayMedicalRequesExtEntrty = new AliPayMedicalRequesExtEntrty();
        // Bill number and serial number both carry the insurance pay order id.
        aliPayMedicalRequesExtEntrty.setBill_no(medicalPaycallReqVo.getPayOrdId());
        aliPayMedicalRequesExtEntrty.setSerial_no(medicalPaycallReqVo.getPayOrdId());
        aliPayMedicalRequesExtEntrty.setOut_trade_no(orderSeq);
        aliPayMedicalRequesExtEntrty.setGmt_out_create(DateUtils.dateToFullString(new Date()));
        aliPayMedicalRequesExtEntrty.setPay_auth_no(medicalPaycallReqVo.getPay_auth_no());
        aliPayMedicalRequesExtEntrty.setChinfo("gjydzf");
        aliPayMedicalRequesExtEntrty.setIndustry("HOSPITAL");
        aliPayMedicalRequesExtEntrty.setScene("TREATMENT");
        aliPayMedicalRequesExtEntrty.setInsurance_pay_scene("APPOINTMENT");
        aliPayExtendParamsEntrty.setMedical_request_ext(aliPayMedicalRequesExtEntrty);

        aliPayCreateOrderRequest.setExtend_params(aliPayExtendParamsEntrty);

        aliPayCreateOrderRequest.setOut_trade_no(orderSeq);
        // The amount is the order's payAmount, and the pay order expires 30 minutes after now.
        aliPayCreateOrderRequest.setTotal_amount(orderEntity.getPayAmount());
        aliPayCreateOrderRequest.setSubject(projProperties.getProductInfo());
        aliPayCreateOrderRequest.setProduct_code("QUICK_MSECURITY_PAY");
        aliPayCreateOrderRequest.setOrganCode("360ZFB");
        aliPayCreateOrderRequest.setTime_expire(
                DateUtils.dateToFullString(DateUtils.dateAddMinutes(new Date(),30)));
        // MessageFormat fills the {0} placeholder of the notify URL template with the order's app
        // code.
        aliPayCreateOrderRequest.setNotifyUrl(
                MessageFormat.format(projProperties.getPayNotifyUrl(), orderEntity.getAppCode()));

        orderEntity.setOrderSeq(orderSeq);
        orderMapper.updateById(orderEntity);

        String url = projProperties.getBaseAddress() + "/medicare/ali/alipayTradeAppPay";
        try {
            // On success the parsed response body is returned. Any failure in posting or parsing,
            // including an empty response, is logged and rethrown as a business exception.
            String result = HttpKit.jsonPost(url, JSON.toJSONString(aliPayCreateOrderRequest));
            ResultResponse response = JSON.parseObject(result,
                    ResultResponse.class);
            return BaseResponse.success(response.getBody());
        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("请求支付宝支付失败");
        }
    }

    /**
     * 支付宝回调
     * @param request
     * @return
     */
    @Override
    public String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request) {
        // Notification parameters are flattened to a single-value map and round-tripped through
        // JSON so fastjson can bind them to AlipayNotifyParam.
        Map<String, String> params = convertRequestParamsToMap(request);
        String paramsJson = JSON.toJSONString(params);
        log.info("支付宝回调，{}", paramsJson);

        String json = JSON.toJSONString(params);
        AlipayNotifyParam alipayNotifyParam = JSON.parseObject(json, AlipayNotifyParam.class);

        //获取支付宝的通知返回参数
        //交易状态
        String tradeStatus = alipayNotifyParam.getTradeStatus();
        // Only the trade status is read, and both outcomes just log; the method returns "success"
        // whenever parsing completes.
        if (tradeStatus.equals("TRADE_SUCCESS")){
            log.info("支付成功");


        }else {
            log.info("支付失败");
        }

        return "success";
    }

    @Override
    public BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo param) {

        // Confirms an insurance payment by polling. The order is looked up by primary key, and the
        // patient's name and id card fill the query.
        OrderEntity orderEntity = orderMapper.selectById(param.getOrderId());
        if (Objects.isNull(orderEntity)) {
            return BaseResponse.error("未查到相关订单信息");
        }
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());

        // The query combines the insurance settlement lookup and the Alipay trade query; the
        // response must hold both nested bodies.
        String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/ybByAliPayOrderQuery";

        QueryMedicalSettlementOrderRequest request = new QueryMedicalSettlementOrderRequest();
        request.setPayToken(param.getPayToken());
        request.setPayOrdId(param.getPayOrdId());
        request.setOutTradeNo(orderEntity.getOrderSeq());
        request.setUserName(patientEntity.getPatientName());
        request.setIdNo(patientEntity.getIdcard());
        request.setIdType("01");
        request.setOrganCode("360ZFB");
        request.setExpContent("");
        request.setOrgCodg("");


        // After each unconfirmed attempt i increases and the sleep grows by i*200 ms. Sleeps run
        // 100, 500, 1100, 1900, 2900, 4100 and 5500 ms; the next value, 7100, exceeds 6000, so
        // there are at most seven queries and about 16.1 seconds of sleep. The sleep comes before
        // each query, so even the first query waits 100 ms.
        int i =1;
        int time = 100;
        while(time<=6000){

            try {
                Thread.sleep(time); //睡眠指定的毫秒数
                String result = HttpKit.jsonPost(url, JSON.toJSONString(request));

                JSONObject jsonResponse = JSON.parseObject(result);
                JSONObject jsonbody = jsonResponse.getJSONObject("body");
                JSONObject jsonMedical = jsonbody.getJSONObject("queryMedicalSettlementOrderResponse");
                JSONObject jsonAlipay = jsonbody.getJSONObject("alipayTradeQueryResponse");

                JSONObject body1 = jsonMedical.getJSONObject("body");
                JSONObject body2 = jsonAlipay.getJSONObject("body");


                body1.get("payOrdId").toString();
                String traceTime = body1.get("traceTime").toString();
                String tradeNo = body2.get("tradeNo").toString();
                String ordStas = body1.get("ordStas").toString();
                String tradeStatus = body2.get("tradeStatus").toString();
                // Success needs both Alipay trade status TRADE_SUCCESS and insurance order status
                // "6"; any other combination retries.
                if(Objects.equals(tradeStatus, "TRADE_SUCCESS") && Objects.equals(ordStas,"6")){


                    ResponseNotifyRestVo responseNotifyRestVo = new ResponseNotifyRestVo();
                    responseNotifyRestVo.setTradeNo(tradeNo);
                    // traceTime is parsed with the pattern yyyyMMddHHmmss as the pay time, and the
                    // order sequence goes in as the deal trade number.
                    responseNotifyRestVo.setPayTime(DateUtils.parseDate(traceTime, "yyyyMMddHHmmss"));
                    responseNotifyRestVo.setDealTradeNo(orderEntity.getOrderSeq());
                    updateOrderRecordService.updateOrderRecord(responseNotifyRestVo, orderEntity);
                    return BaseResponse.success("支付成功");
                }
                i++;
                time = time +  i*2*100;
            } catch (Exception e) {
                log.error("获取支付结果失败" + e.getMessage());
                i++;
                time = time +  i*2*100;
            }
        }

        // Reached after the seventh unconfirmed attempt.
        return BaseResponse.error("查询支付结果失败");
    }


    /**
     * Joins multiple values for one name with commas, so ["a","b"] becomes "a,b"; a name with an
     * empty array maps to "".
     */
    private Map<String, String> convertRequestParamsToMap(HttpServletRequest request) {
        Map<String, String> retMap = new HashMap<String, String>();

        Map<String, String[]> requestParams = request.getParameterMap();
        for (Iterator<String> iter = requestParams.keySet().iterator(); iter.hasNext();) {
            String name = iter.next();
            String[] values = requestParams.get(name);
            String valueStr = "";
            for (int i = 0; i < values.length; i++) {
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }
            retMap.put(name, valueStr);
        }
        return retMap;
    }

    /**
     * 医保订单退费并撤销
     * @param orderEntity
     * @param payAuthNo
     */
    private void aliRefundMedical(OrderEntity orderEntity ,String payAuthNo) {

        RefundOrderRequest refundOrderRequest = new RefundOrderRequest();

        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        // The refund depends on undo-order data cached under "yb_" plus the order XId; its
        // payOrdId identifies the insurance payment to reverse.
        String data = redisUtil.get("yb_"+orderEntity.getXId());
        UndoOrderRequest undoOrderRequest = JSONObject.parseObject(data, UndoOrderRequest.class);

        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());

        // Amounts are copied per source: ownCost as cash, pubCost as fund, payCost as personal
        // account and totCost as total. dealSeq serves as the refund serial, and the refund type
        // is set to ALL.
        refundOrderRequest.setAppRefdSn(orderEntity.getDealSeq());
        refundOrderRequest.setAppRefdTime(DateUtils.dateToString(new Date(),"yyyyMMddHHmmss"));
        refundOrderRequest.setCashRefdAmt(orderEntity.getOwnCost());
        refundOrderRequest.setFundRefdAmt(orderEntity.getPubCost());
        refundOrderRequest.setPsnAcctRefdAmt(orderEntity.getPayCost());
        refundOrderRequest.setTotlRefdAmt(orderEntity.getTotCost());
        refundOrderRequest.setEcToken("");
        refundOrderRequest.setExpContent("");
        refundOrderRequest.setIdNo(patientEntity.getIdcard());
        refundOrderRequest.setOrganCode("360ZFB");
        refundOrderRequest.setPayAuthNo(payAuthNo);
        refundOrderRequest.setPayOrdId(undoOrderRequest.getPayOrdId());
        refundOrderRequest.setRefdType("ALL");
        refundOrderRequest.setUserName(patientEntity.getPatientName());

        String url = projProperties.getBaseAddress() + "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";
        try {

            String result = HttpKit.jsonPost(url, JSON.toJSONString(refundOrderRequest));
            log.info("医保订单退费结果:{}",result);

            ResultResponse response = JSON.parseObject(result,
                    ResultResponse.class);


            // An unsuccessful response throws inside the try, so it is caught below with every
            // other error and rethrown as "退款失败"; the gateway's message survives only in the log.
            if (!response.isSuccess()) {
                throw new BusinessException(response.getMessage());
            }


            // Only after a successful response is the order marked refunded with the current time
            // and the admission moved to TO_BE_RECEIVED_REFUND.
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);

            //待接诊退款，更新就诊表状态
            admissionMapper.updateStatusByAdmId(admissionEntity.getXId(),
                    AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());



        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("退款失败");
        }

    }

}
