/*
 * Connects outpatient orders to a regional unified payment gateway: it opens a checkout for an
 * order, takes the gateway's settlement callback, issues refunds and queries payment and refund
 * status. Each outbound call loads the organisation's UnifiedPay credential row, copies those
 * values into the request object and clears organId. It then encrypts and signs the request with
 * UnifiedPayUtils, posts it to the configured gateway domain plus a fixed path, decrypts the reply
 * and treats code "00" as success. The settlement callback and a successful refund both pass
 * through handleDecodeResponse. That method forwards the outcome to the payment-platform service
 * and upserts a UnifiedPayBill row.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.PayCreateOrderVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.CallbackWhilePaySuccessManage;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.vo.QueryLockedNumHospitalRepVO;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.UnifiedPayMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.UnifiedPay;
import com.tormeria.onlineoutpatient.core.model.UnifiedPayBill;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.SdyPaymentPlatformsService;
import com.tormeria.onlineoutpatient.core.service.UnifiedPayBillService;
import com.tormeria.onlineoutpatient.core.service.UnifiedPayService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.encodeSign.UnifiedPayUtils;
import com.tormeria.onlineoutpatient.core.vo.InsuSettlementReqDTO;
import com.tormeria.onlineoutpatient.core.vo.RefundStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.RegRecipeYjsResVO;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.SettleConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedPayStatusResVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundReqVo;
import com.tormeria.onlineoutpatient.core.vo.UnifiedRefundResVo;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PayOrderDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentRefundDTO;
import com.tormeria.onlineoutpatient.core.vo.sdyPaymentPlatforms.dto.PaymentResultsDTO;
import com.tormeria.onlineoutpatient.core.vo.sdypay.RefundDTO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Extending ServiceImpl also gives this bean the generic MyBatis-Plus CRUD methods over the
 * UnifiedPay table, alongside the gateway operations below.
 */
@Service
public class UnifiedPayServiceImpl extends ServiceImpl<UnifiedPayMapper, UnifiedPay> implements UnifiedPayService {

    private static final Logger log = LoggerFactory.getLogger(UnifiedPayServiceImpl.class);

    @Resource
    private UnifiedPayMapper unifiedPayMapper;

    /**
     * Concrete implementation injected next to the interface field below. settleConfirmPay calls
     * pre-settlement and payNotify through this field, while handleDecodeResponse and refund go
     * through the interface field.
     */
    @Autowired
    private SdyPaymentPlatformsServiceImpl sdyPaymentPlatformsServiceImpl;

    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private AliSmsPushService aliSmsPushService;

    private static final String SUCCESS = "1";

    @Resource
    private ProjProperties projProperties;

    /**
     * Cached pool that creates threads on demand. refund uses it to send the refund SMS so the
     * push does not delay the HTTP response.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    @Resource
    private UnifiedPayBillService unifiedPayBillService;

    @Resource
    private CallbackWhilePaySuccessManage callbackWhilePaySuccessManage;

    @Resource
    private OrderMapper orderMapper;

    @Autowired
    PatientMapper patientMapper;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private SdyPaymentPlatformsService sdyPaymentPlatformsService;


    /**
     * Runs pre-settlement for the order, stores the cost split on it, and either completes a
     * zero-cash order at once or asks the gateway for a checkout. On success the gateway's
     * checkout response is returned. Any exception is logged and null is returned instead of a
     * BaseResponse.
     */
    @Override
    public BaseResponse<SettleConfirmResVo> settleConfirmPay(SettleConfirmReqVo settleConfirmVo) {
        try {
            // Without a credential row nothing can be signed or encrypted, so the method stops
            // before touching the order.
            UnifiedPay unifiedPay = unifiedPayMapper.getByOrganId(settleConfirmVo.getOrganId());
            if (Objects.isNull(unifiedPay)) {
                return BaseResponse.error("对接参数为空");
            }
            // The entity-based wrapper matches on the non-null fields of qorder, so the order is
            // found by its dealSeq equal to the caller's outTransId.
            QueryWrapper queryWrapper = new QueryWrapper();
            OrderEntity qorder = new OrderEntity();
            qorder.setDealSeq(settleConfirmVo.getOutTransId());
            queryWrapper.setEntity(qorder);
            OrderEntity orderEntity = (OrderEntity) orderMapper.selectOne(queryWrapper);
            PatientEntity patientEntity=patientMapper.findOneByPatientId(orderEntity.getPatientId());
            PayCreateOrderVo payCreateOrderVo = new PayCreateOrderVo();
            payCreateOrderVo.setFundType("1");

            BaseResponse<RegRecipeYjsResVO> resVOBaseResponse = sdyPaymentPlatformsServiceImpl.registerYjs(payCreateOrderVo, orderEntity, patientEntity);
            if (!resVOBaseResponse.isSuccess()) {
                return BaseResponse.error("挂号预结算失败");
            }
            RegRecipeYjsResVO regRecipeYjsResVO = resVOBaseResponse.getData();
            // The pre-settlement split is saved along with its full JSON in insuSettlement. refund
            // later parses that JSON as InsuSettlementReqDTO for fund types "3" and "9".
            orderEntity.setPayCost(regRecipeYjsResVO.getAcctPay());
            orderEntity.setPubCost(regRecipeYjsResVO.getHifpPay());
            orderEntity.setOwnCost(regRecipeYjsResVO.getPsnCashPay());
            orderEntity.setInsuSettlement(JSON.toJSONString(regRecipeYjsResVO));
            orderMapper.updateById(orderEntity);
            // The gateway amount is in hundredths of the cash share, with no decimals. For example
            // "12.50" becomes 1250.00 and then "1250". "12.00" becomes 1200.00, which
            // stripTrailingZeros turns into 1.2E+3, and toPlainString prints as "1200".
            settleConfirmVo.setAmount(new BigDecimal(regRecipeYjsResVO.getPsnCashPay()).multiply(new BigDecimal(100)).stripTrailingZeros().toPlainString());
            // compareTo ignores scale, so "0", "0.0" and "0.00" all take this path. The order is
            // reported paid with status "1" under its dealSeq, no gateway call is made, and the
            // method returns success with null data.
            if(new BigDecimal(regRecipeYjsResVO.getPsnCashPay()).compareTo(new BigDecimal("0.00"))==0){
                PaymentResultsDTO dto=new PaymentResultsDTO();
                dto.setOrdSts("1");
                dto.setTsPayId(orderEntity.getDealSeq());
                sdyPaymentPlatformsServiceImpl.payNotify(dto);
                return BaseResponse.success(null);
            }
            settleConfirmVo.setNotifyUrl(projProperties.getUnifiedCallBackAddr());
            // Copies every same-named property from the credential row onto the request, so
            // gateway identifiers are taken from the organisation record and not from the caller.
            BeanUtils.copyProperties(unifiedPay, settleConfirmVo);

            log.info("加密前settleConfirmVo= {}", JSONObject.toJSONString(settleConfirmVo));
            // organId is an internal key, so it is cleared after logging and before encoding to
            // keep it out of the signed payload.
            settleConfirmVo.setOrganId(null);
            String reqParam = UnifiedPayUtils.encodeAndSignData(settleConfirmVo, unifiedPay.getDesKey(), unifiedPay.getPrivateKey(), unifiedPay.getBusinessId());
            log.info("支付收银台请求参数:{}", reqParam);
            String url = projProperties.getUnifiedPayDomain() + "/regionalpay/pay/v1/checkoutCounter";
            log.info("支付收银台请求地址url={}", url);
            String response = HttpKit.jsonPost(url, reqParam);
            log.info("请求5.2.4支付收银台返回响应response={}", response);
            String result = UnifiedPayUtils.decodeAndSignData(response, unifiedPay.getRsaKey(), unifiedPay.getDesKey());
            log.info("5.2.4解密返回值result= {}", result);
            JSONObject resultJson = JSONObject.parseObject(result);
            // If the decrypted reply has no code or msg key, toString throws and the outer catch
            // turns this into a null return.
            String code = resultJson.get("code").toString();
            String msg = resultJson.get("msg").toString();
            if (code.equals("00")) {
                SettleConfirmResVo settleConfirmResVo1 = JSON.parseObject(result, SettleConfirmResVo.class);
                // The order's fundType is changed to "4" only after the gateway accepts the
                // checkout. A failed checkout leaves the value written by pre-settlement in place.
                orderEntity.setFundType("4");
                orderMapper.updateById(orderEntity);
                return BaseResponse.success(settleConfirmResVo1);
            } else {
                return BaseResponse.error(msg);
            }
        } catch (Exception e) {
            log.error("请求支付收银台报错", e);
            return null;
        }
    }

    /**
     * Handles the gateway's settlement notification. businessId is read in plain text from the
     * envelope to pick the credentials needed to decrypt the rest. An unknown businessId returns
     * null and sends no acknowledgement.
     */
    @Override
    public String payCallback(String param) {
        log.info("5.2.5结算成功通知====入参{}", param);
        String businessId = JSONObject.parseObject(param).get("businessId").toString();
        UnifiedPay unifiedPay = (UnifiedPay) unifiedPayMapper.selectOne((Wrapper) new QueryWrapper().eq("business_id", businessId));
        if (Objects.isNull(unifiedPay)) {
            return null;
        }
        //1.对入参进行解密
        String result = UnifiedPayUtils.decodeAndSignData(param, unifiedPay.getRsaKey(), unifiedPay.getDesKey());
        log.info("入参解密result= {}", result);
        JSONObject paramJson = JSONObject.parseObject(result);
        String merId = paramJson.get("merId").toString();
        String outTransId = paramJson.get("outTransId").toString();
        String productId = paramJson.get("productId").toString();
        String transCode = paramJson.get("transCode").toString();
        // Flag 1 selects the payment branch of handleDecodeResponse, which notifies the payment
        // platform and saves the bill before the acknowledgement is built.
        handleDecodeResponse(unifiedPay, merId, productId, result, 1);
        // The acknowledgement echoes the callback's identifiers with code "00" and is encrypted
        // and signed by responseStr. handleDecodeResponse only logs the platform result, so that
        // result does not change this reply.
        HashMap<Object, Object> resMap = new HashMap<>();
        resMap.put("businessId", businessId);
        resMap.put("merId", merId);
        resMap.put("outTransId", outTransId);
        resMap.put("productId", productId);
        resMap.put("transCode", transCode);
        resMap.put("code", "00");
        return UnifiedPayUtils.responseStr(JSONObject.toJSONString(resMap), businessId, unifiedPay.getDesKey(), unifiedPay.getPrivateKey());
    }

    /**
     * Status query in which businessId, merId and productId are set one by one from the credential
     * row. Only the HTTP exchange and decoding sit inside the try, so an error in the earlier
     * lookup or encoding reaches the caller.
     */
    @Override
    public BaseResponse<UnifiedPayStatusResVo> getPayStatus(UnifiedPayStatusReqVo unifiedPayStatusReqVo) {
        UnifiedPay unifiedPay = unifiedPayMapper.getByOrganId(unifiedPayStatusReqVo.getOrganId());
        String bussinessId = unifiedPay.getBusinessId();
        String merId = unifiedPay.getMerId();
        String productId = unifiedPay.getProductId();
        unifiedPayStatusReqVo.setBusinessId(bussinessId);
        unifiedPayStatusReqVo.setMerId(merId);
        unifiedPayStatusReqVo.setProductId(productId);
        unifiedPayStatusReqVo.setOrganId(null);
        String param = UnifiedPayUtils.encodeAndSignData(unifiedPayStatusReqVo, unifiedPay.getDesKey(), unifiedPay.getPrivateKey(), bussinessId);
        String url = projProperties.getUnifiedPayDomain() + "/regionalpay/pay/v1/queryPayOrderDetail";
        log.info("请求5.2.6支付订单状态查询接口======url= {},参数= {}", url, param);
        try {
            String response = HttpKit.jsonPost(url, param);
            log.info("请求5.2.6支付状态查询接口响应response= {}", response);
            String result = UnifiedPayUtils.decodeAndSignData(response, unifiedPay.getRsaKey(), unifiedPay.getDesKey());
            log.info("5.2.6解密后result= {}", result);
            JSONObject resultJson = JSONObject.parseObject(result);
            String code = resultJson.get("code").toString();
            // On code "00" the whole decrypted reply is mapped onto UnifiedPayStatusResVo.
            // Otherwise the gateway's msg is returned as the error text.
            if (code.equals("00")) {
                return BaseResponse.success(JSON.parseObject(result, UnifiedPayStatusResVo.class));
            } else {
                return BaseResponse.error(resultJson.get("msg").toString());
            }
        } catch (Exception e) {
            log.error("请求5.2.6接口异常", e);
            return null;
        }
    }

    /**
     * Parses a decrypted gateway message whose busiData field is itself a JSON string, and builds
     * a bill from its fields. Flag 1 forwards a payment result and any other value forwards a
     * refund result. The bill is then upserted and returned, though the callers in this class
     * ignore the return value.
     */
    private UnifiedPayBill handleDecodeResponse(UnifiedPay unifiedPay, String merId, String productId, String result, Integer flag) {
        JSONObject paramJson = JSONObject.parseObject(result);
        JSONObject busiDataJson = JSONObject.parseObject(paramJson.get("busiData").toString());
        String finalPayTime = busiDataJson.get("finalPayTime").toString();
        String orderDetailList = busiDataJson.get("orderDetailList").toString();
        String payNo = busiDataJson.get("payNo").toString();
        String status = busiDataJson.get("status").toString();
        String totalAmount = busiDataJson.get("totalAmount").toString();
        String outTransId = paramJson.get("outTransId").toString();
        String transCode = paramJson.get("transCode").toString();
        UnifiedPayBill unifiedPayBill = new UnifiedPayBill();
        unifiedPayBill.setFinalPayTime(finalPayTime);
        unifiedPayBill.setOrderDetailList(orderDetailList);
        unifiedPayBill.setPayNo(payNo);
        unifiedPayBill.setStatus(status);
        unifiedPayBill.setTotalAmout(totalAmount);
        unifiedPayBill.setBusinessId(unifiedPay.getBusinessId());
        unifiedPayBill.setMerId(merId);
        unifiedPayBill.setOutTransId(outTransId);
        unifiedPayBill.setProductId(productId);
        unifiedPayBill.setTransCode(transCode);
        // flag is an Integer compared with ==. That is reliable for the literal values 1 and 2
        // used by the callers, because small boxed integers are cached.
        if (flag == 1){
            PaymentResultsDTO paymentResultsDTO=new PaymentResultsDTO();
            paymentResultsDTO.setOrdSts(status);
            paymentResultsDTO.setTsPayId(outTransId);
            BaseResponse<PayOrderDTO> payOrderDTOBaseResponse = sdyPaymentPlatformsService.payNotify(paymentResultsDTO);
            log.info("订单处理结果:{}",JSON.toJSONString(payOrderDTOBaseResponse));
        }else {
            String originalOutTransId = paramJson.get("originalOutTransId").toString();
            PaymentRefundDTO param = new PaymentRefundDTO();
            // Refund status "4" maps to ordSts "1" and any other status maps to "0". For example,
            // a busiData status of "2" sends "0".
            param.setOrdSts(String.valueOf(busiDataJson.get("status").toString().equals("4")?1:0));
            // tsPayId is the original payment's outTransId, and tsRefundId is this refund
            // message's own outTransId. This lets the platform match the refund to the payment it
            // reverses.
            param.setTsPayId(originalOutTransId);
            param.setOrgPayOrdNo(busiDataJson.get("orginalPayNo").toString());
            param.setTsRefundId(paramJson.get("outTransId").toString());
            BaseResponse baseResponse = sdyPaymentPlatformsService.sdyRefundCallbacks(param);
            log.info("订单处理结果:{}",JSON.toJSONString(baseResponse));
        }
        //如果账单已经存在,则更新,否则新增(根据payno,outTransId和status唯一确定一条账单)
        UnifiedPayBill unifiedPayBill1 = (UnifiedPayBill) unifiedPayBillService.getOne((Wrapper) new QueryWrapper<UnifiedPayBill>().eq("out_trans_id", outTransId).eq("pay_no", payNo).eq("status", status));
        if (!Objects.isNull(unifiedPayBill1)) {
            unifiedPayBill.setId(unifiedPayBill1.getId());
        }
        unifiedPayBillService.saveOrUpdate(unifiedPayBill);
        log.info("统一支付保存账单成功");
        return unifiedPayBill;
    }

    /**
     * Refunds an order first on the payment platform when its status needs that, then on the
     * unified gateway. On success a bill is saved and an SMS is sent asynchronously. Any exception
     * is logged and null is returned.
     */
    @Override
    public BaseResponse<UnifiedRefundResVo> refund(UnifiedRefundReqVo unifiedRefundReqVo) {
        try {
            // The caller's originalOutTransId is matched against the order's XId. It is then
            // replaced with the order's dealSeq, the identifier settleConfirmPay used as
            // outTransId when the checkout was created.
            QueryWrapper queryWrapper=new QueryWrapper();
            OrderEntity wrapperEntity = new OrderEntity();
            wrapperEntity.setXId(unifiedRefundReqVo.getOriginalOutTransId());
            queryWrapper.setEntity(wrapperEntity);
            queryWrapper.last("limit 1");
            OrderEntity order = (OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
            if(null ==order){
                return BaseResponse.error("未查询到订单信息");
            }
            log.info("order:{}", JSONObject.toJSONString(order));
            unifiedRefundReqVo.setOriginalOutTransId(order.getDealSeq());
            /**
             * 处于以下状态的订单先向支付平台发起退款
             */
            if(order.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.REFERRAL.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue())||
                    order.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue())
            ){
                RefundDTO param = new RefundDTO();
                param.setMedOrgOrd(order.getClinicCode());
                param.setTotlRefdAmt(String.valueOf(order.getPayAmount()));
                // Only fund types "3" and "9" send the insurance settlement, parsed from the JSON
                // that settleConfirmPay stored on the order.
                if(order.getFundType().equals("3")||order.getFundType().equals("9")){
                    String insuStr = order.getInsuSettlement();
                    InsuSettlementReqDTO insuSettlementReqDTO = JSON.parseObject(insuStr, InsuSettlementReqDTO.class);
                    param.setInsuSettlement(insuSettlementReqDTO);
                }
                BaseResponse<QueryLockedNumHospitalRepVO> queryLockedNumHospitalRepVOBaseResponse = sdyPaymentPlatformsService.payRefund(param);
                if(!queryLockedNumHospitalRepVOBaseResponse.isSuccess()){
                    return BaseResponse.error(queryLockedNumHospitalRepVOBaseResponse.getMsg());
                }
            }
            log.info("统一支付退款入参unifiedRefundReqVo= {}", JSONObject.toJSONString(unifiedRefundReqVo));
            //5.2.7
            UnifiedPay unifiedPay = unifiedPayMapper.getByOrganId(unifiedRefundReqVo.getOrganId());
            if (Objects.isNull(unifiedPay)) {
                return BaseResponse.error("对接参数为空");
            }
            unifiedRefundReqVo.setOrganId(null);
            BeanUtils.copyProperties(unifiedPay, unifiedRefundReqVo);
            //固定值P00007
            unifiedRefundReqVo.setTransCode("P00007");
            // outTransDate is the current date when the refund is sent, formatted by DateUtils.
            unifiedRefundReqVo.setOutTransDate(DateUtils.getCurrentDateToString());
            String param = UnifiedPayUtils.encodeAndSignData(unifiedRefundReqVo, unifiedPay.getDesKey(), unifiedPay.getPrivateKey(), unifiedPay.getBusinessId());
            String url = projProperties.getUnifiedPayDomain() + "/regionalpay/pay/v1/refund";
            log.info("请求5.2.7退费接口===url= {},入参param= {}", url, param);
            String response = HttpKit.jsonPost(url, param);
            log.info("请求5.2.7退费接口返回response= {}", response);
            String result = UnifiedPayUtils.decodeAndSignData(response, unifiedPay.getRsaKey(), unifiedPay.getDesKey());
            log.info("response解密后= {}", result);
            JSONObject resultJson = JSONObject.parseObject(result);
            String code = resultJson.get("code").toString();
            if (code.equals("00")) {
                JSONObject paramJson = JSONObject.parseObject(result);
                String merId = paramJson.get("merId").toString();
                String productId = paramJson.get("productId").toString();
                // Flag 2 takes the refund branch. The bill is saved and the refund callback is
                // sent to the platform before the success response is built.
                handleDecodeResponse(unifiedPay, merId, productId, result, 2);
                UnifiedRefundResVo unifiedRefundResVo = JSON.parseObject(result, UnifiedRefundResVo.class);
                // The task captures the order from the enclosing method. Any failure in looking up
                // the admission or sending the SMS is only logged and does not affect the refund
                // response already returned.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdmissionEntity admissionEntity =admissionMapper.queryAdmByOrderId(order.getXId());
                            aliSmsPushService.onlineChargeBackAliSmsPush(admissionEntity.getXId());
                        } catch (Exception e) {
                            log.error("调用推送异常" + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
                return BaseResponse.success(unifiedRefundResVo);
            } else {
                return BaseResponse.error(resultJson.get("msg").toString());
            }
        } catch (Exception e) {
            log.error("请求退费接口异常", e);
            return null;
        }
    }

    /**
     * Queries a refund's status using the same credential, encrypt, post and decrypt sequence with
     * transaction code "P00008". The reply is mapped onto the same UnifiedPayStatusResVo type that
     * getPayStatus uses.
     */
    @Override
    public BaseResponse<UnifiedPayStatusResVo> getRefundStatus(RefundStatusReqVo refundStatusReqVo) {
        UnifiedPay unifiedPay = unifiedPayMapper.getByOrganId(refundStatusReqVo.getOrganId());
        BeanUtils.copyProperties(unifiedPay, refundStatusReqVo);
        refundStatusReqVo.setTransCode("P00008");
        refundStatusReqVo.setOrganId(null);
        log.info("5.2.8接口明文入参refundStatusReqVo= {}", JSONObject.toJSONString(refundStatusReqVo));
        String url = projProperties.getUnifiedPayDomain() + "/regionalpay/pay/v1/queryRefundOrderDetail";
        String param = UnifiedPayUtils.encodeAndSignData(refundStatusReqVo, unifiedPay.getDesKey(), unifiedPay.getPrivateKey(), unifiedPay.getBusinessId());
        try {
            log.info("请求5.2.8查询退费状态接口入参,url= {},param= {}", url, param);
            String response = HttpKit.jsonPost(url, param);
            log.info("5.2.8查询退费状态接口返回response= {}", response);
            String result = UnifiedPayUtils.decodeAndSignData(response, unifiedPay.getRsaKey(), unifiedPay.getDesKey());
            log.info("解密result = {}", result);
            JSONObject resultJson = JSONObject.parseObject(result);
            String code = resultJson.get("code").toString();
            if (code.equals("00")) {
                UnifiedPayStatusResVo unifiedPayStatusResVo = JSON.parseObject(result, UnifiedPayStatusResVo.class);
                return BaseResponse.success(unifiedPayStatusResVo);
            } else {
                return BaseResponse.error(resultJson.get("msg").toString());
            }
        } catch (Exception e) {
            log.error("查询退费状态接口异常", e);
            return null;
        }
    }

    /**
     * Does no work and returns null to every caller.
     */
    @Override
    public BaseResponse<String> sendWechatTemplateMessage() {
        return null;
    }

}
