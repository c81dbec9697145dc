/*
 * Connects follow-up registration orders to an external hospital information system (HIS) over
 * HTTP. It covers querying the day's schedule, locking a slot and pre-settling, registering after
 * payment, cancelling or refunding, reading visit status and pushing medical records. Most calls
 * wrap a body in FrontRequest, post JSON to a path under the configured HIS base URL, parse a
 * FrontResponse and accept only code "1". The HIS card number comes from the card service, looked
 * up by the order's ID card number. gnLockOrder must run first: it stores the lock number and
 * clinic code on the order, and the registration, cancel, refund and medical-record calls later
 * read them back from that order.
 */
package com.tormeria.onlineoutpatient.core.service.manager.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoReqVO;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.his.pojo.vo.appoint.CancelRegisterReq;
import com.tormeria.his.pojo.vo.appoint.PayRegistrationRes;
import com.tormeria.his.pojo.vo.base.FrontRequest;
import com.tormeria.his.pojo.vo.base.FrontResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.AddRecordReqVO;
import com.tormeria.onlineoutpatient.common.vo.InsertPatientMedicalRecordVO;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.impl.BaseInquiryOrderServiceImpl;
import com.tormeria.onlineoutpatient.core.service.manager.GnHisManagerService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.gn.CancelRegisterRes;
import com.tormeria.onlineoutpatient.core.vo.gn.GetAdmStatusReq;
import com.tormeria.onlineoutpatient.core.vo.gn.GetAdmStatusRes;
import com.tormeria.onlineoutpatient.core.vo.gn.GetScheduleReqVO;
import com.tormeria.onlineoutpatient.core.vo.gn.GetScheduleResItems;
import com.tormeria.onlineoutpatient.core.vo.gn.GetScheduleResVO;
import com.tormeria.onlineoutpatient.core.vo.gn.LockOrderReq;
import com.tormeria.onlineoutpatient.core.vo.gn.LockOrderRes;
import com.tormeria.onlineoutpatient.core.vo.gn.PayRegistrationMsg;
import com.tormeria.onlineoutpatient.core.vo.gn.PayRegistrationReq;
import com.tormeria.onlineoutpatient.core.vo.gn.ReturnRegisterReq;
import com.tormeria.onlineoutpatient.core.vo.gn.ReturnRegisterRes;
import com.tormeria.onlineoutpatient.core.vo.yibao.QueryMedicalSettlementOrderRequest;
import com.tormeria.onlineoutpatient.core.vo.yibao.UndoOrderRequest;
import com.tormeria.sysinfocloudcommon.vo.medical.PatientDynamicMedicalEntityVo;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose fields are only injected collaborators, so calls for different orders share
 * state only through the order and patient tables and Redis.
 */
@Service
public class GnHisManagerServiceImpl implements GnHisManagerService {
    private static final Logger log = LoggerFactory.getLogger(GnHisManagerServiceImpl.class);

    @Resource
    private ProjProperties projProperties;

    @Resource
    private CardServiceApi cardServiceApi;

    @Resource
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Resource
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Resource
    private OrderMapper orderMapper;

    @Resource
    private RedisUtil redisUtil;
    @Resource
    private PatientMapper patientMapper;


    /**
     * Every HIS reply code is compared with this value, and it is also sent as the success flag
     * inside the payment message of the registration request.
     */
    private final static String SUCCESS = "1";

    /**
     * Runs in order: schedule query, card lookup, lock, save lock fields, pre-settle, save clinic
     * code. It returns an error at the first failing step. The lock fields saved after locking
     * stay on the order even when pre-settlement then fails.
     */
    @Override
    public BaseResponse<InsertPatientMedicalRecordVO> gnLockOrder(OrderEntity orderEntity) {
        // 查询HIS号源信息
        BaseResponse<GetScheduleResVO> getScheduleResVOResultData = gnQueryHisNumberSource(orderEntity);
        // Any schedule failure is passed back with its own message, including an empty item list
        // or a first item with no free registrations.
        if (!SUCCESS.equals(getScheduleResVOResultData.getCode())) {
            log.warn("HIS复诊挂号查询号源信息 异常");
            return BaseResponse.error(getScheduleResVOResultData.getMsg());
        }

        // Only the first schedule item is used. gnQueryHisNumberSource has already rejected an
        // empty list, so at least one item exists here.
        GetScheduleResItems getScheduleResItems = getScheduleResVOResultData.getData().getItems().get(0);

        CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
        // The order's ID card number is sent as the card number, and the card service answers with
        // the HIS card number that the lock request needs.
        cardDetailsInfoReqVO.setCardNo(orderEntity.getIdCard());
        //查询对应的hisId（这一步是为了获得检索患者id
        BaseResponse<CardDetailsInfoRespVO> cardResponse = cardServiceApi.getHisCardDetails(cardDetailsInfoReqVO);
        log.info("cardResponse==========>>>>>:{}", JSONObject.toJSONString(cardResponse));
        if (null == cardResponse || null == cardResponse.getData()) {
            log.warn("HIS复诊挂号查询患者信息 异常");
            return BaseResponse.error("HIS复诊挂号查询患者信息异常");
        }

        // The amount reported to HIS; only an exact 0.01 is replaced.
        BigDecimal payAmount = orderEntity.getPayAmount();

        // compareTo ignores scale, so 0.01 and 0.010 both become BigDecimal.valueOf(0.00), which
        // goes through Double.toString and is sent as "0.0"; 16.00 is sent unchanged as "16.00".
        if (orderEntity.getPayAmount().compareTo(BigDecimal.valueOf(0.01)) == 0) {
            payAmount = BigDecimal.valueOf(0.00);
        }

        // 构建HIS号源锁号接口入参
        FrontRequest<LockOrderReq> frontRequest = new FrontRequest<>();
        LockOrderReq lockOrderReq = new LockOrderReq();
        // The schedule id from the first item identifies the slot to lock; the same id is later
        // saved on the order as hisScheduleId.
        lockOrderReq.setScheduleCode(getScheduleResItems.getScheduleId());
        lockOrderReq.setCardNo(cardResponse.getData().getCardNo());
        lockOrderReq.setOrderId(orderEntity.getXId());
        lockOrderReq.setRegFee(String.valueOf(payAmount));
        // The medical fee is always sent as "0.00"; only the registration fee varies.
        lockOrderReq.setMedicalFee("0.00");
        frontRequest.setBody(lockOrderReq);
        String result = null;
        try {
            // An IOException is rethrown unchecked, so the caller gets an exception instead of a
            // BaseResponse error.
            result = HttpKit.postNew(projProperties.getHisUrl() + "/appoint/lockOrder", JSON.toJSONString(frontRequest));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        log.info("HIS复诊挂号锁号接口出参===》{}", JSON.toJSONString(result));
        // The anonymous TypeReference keeps the generic type so the body is parsed as
        // LockOrderRes; the empty Feature array adds no parser options.
        FrontResponse<LockOrderRes> response = JSON.parseObject(result, new TypeReference<FrontResponse<LockOrderRes>>() {
        }, new Feature[0]);
        // The missing-body check runs before the code check, so a reply that has an error code and
        // no body still returns HIS's own message.
        if (response == null) {
            log.warn("HIS复诊挂号锁号异常");
            return BaseResponse.error("HIS复诊挂号锁号异常");
        } else if (response.getBody() == null) {
            log.warn(response.getMessage());
            return BaseResponse.error(response.getMessage());
        } else if (!Objects.equals(SUCCESS, response.getCode())) {
            log.warn(response.getMessage());
            return BaseResponse.error(response.getMessage());
        }


        // 更新订单锁号信息
        OrderEntity hisOrder = new OrderEntity();
        hisOrder.setXId(orderEntity.getXId());
        hisOrder.setLockNo(response.getBody().getLockQueueNo());
        hisOrder.setAppointId(response.getBody().getAppointId());
        hisOrder.setHisScheduleId(getScheduleResItems.getScheduleId());
        log.info("锁号后更新订单信息:{}", JSON.toJSONString(hisOrder));
        orderMapper.updateById(hisOrder);

        // 调用HIS预结算接口
        lockOrderReq.setTimeArrangeNo(response.getBody().getAppointId());
        BaseResponse<LockOrderRes> proPayHis = proPayHis(frontRequest);
        if (!proPayHis.isSuccess()) {
            return BaseResponse.error(proPayHis.getMsg());
        }

        // 更新订单信息clinicCode-就诊号
        OrderEntity hisOrder2 = new OrderEntity();
        hisOrder2.setXId(orderEntity.getXId());
        // The clinic code comes from the pre-settlement reply's lock queue number, not from the
        // lock reply. Registration, refund and medical-record calls send it later.
        hisOrder2.setClinicCode(proPayHis.getData().getLockQueueNo());
        baseInquiryOrderService.updateById(hisOrder2);

        return BaseResponse.success();
    }

    @Override
    public void gnCancelOrderToHis(OrderEntity orderEntity, Integer type) {
        log.info("gnCancelOrderToHis===>,订单信息:{}", JSON.toJSONString(orderEntity));
        if (!(Objects.equals(orderEntity.getServType(), 3) && Objects.equals(orderEntity.getAppCode(), "GNYFY"))) {
            return;
        }
        String url = null;
        String logText = null;
        // 用来区分是取消锁号还是退号退费
        String appointId = "";
        // Type 1 cancels the lock using the saved lock number. Type 2 returns a paid registration
        // using the clinic code from pre-settlement.
        if (Objects.equals(type, 1)) {
            url = projProperties.getHisUrl() + "/appoint/cancel";
            logText = "赣南取消锁号";
            appointId = orderEntity.getLockNo();
        } else if (Objects.equals(type, 2)) {
            url = projProperties.getHisUrl() + "/appoint/return";
            logText = "赣南退号退费";
            appointId = orderEntity.getClinicCode();
        }

        // 构建请求参数
        FrontRequest<CancelRegisterReq> frontRequest = new FrontRequest<>();
        CancelRegisterReq cancelRegisterReq = new CancelRegisterReq();
        cancelRegisterReq.setAppointId(appointId);
        // Unlike locking, the raw ID card number is sent here, with no card service lookup.
        cancelRegisterReq.setCardNo(orderEntity.getIdCard());
        frontRequest.setBody(cancelRegisterReq);
        log.info("{}请求参数: {}", logText, JSON.toJSONString(frontRequest));

        String res = null;
        try {
            res = HttpKit.postNew(url, JSON.toJSONString(frontRequest));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        log.info("{}接口出参===》{}", logText, JSON.toJSONString(res));
        // 处理返回结果
        TypeReference<FrontResponse<CancelRegisterRes>> typeRef = new TypeReference<FrontResponse<CancelRegisterRes>>() {
        };
        FrontResponse<CancelRegisterRes> response = JSONObject.parseObject(res, typeRef.getType(), new Feature[0]);
        // A null reply, missing body or non-"1" code is logged with the action's label and nothing
        // else happens.
        if (response == null || response.getBody() == null || !Objects.equals(SUCCESS, response.getCode())) {
            log.warn("{}异常", logText);
        }
    }


    @Override
    public BaseResponse<String> gnRegistrationToHis(OrderEntity orderEntity, ResponseNotifyRestVo dto, String payType) {
        try {
            log.info("gnRegistrationToHis===>,订单信息:{}", JSON.toJSONString(orderEntity));
            CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
            cardDetailsInfoReqVO.setCardNo(orderEntity.getIdCard());
            //查询对应的hisId（这一步是为了获得检索患者id
            BaseResponse<CardDetailsInfoRespVO> cardResponse = cardServiceApi.getHisCardDetails(cardDetailsInfoReqVO);
            log.info("查询患者hisId============>>>>>:{}", JSONObject.toJSONString(cardResponse));
            if (null == cardResponse || null == cardResponse.getData()) {
                log.warn("HIS复诊挂号查询患者信息异常");
                return BaseResponse.error("fail");
            }

            //组装请求his挂号接口
            FrontRequest<PayRegistrationReq> registrationReqFrontRequest = buildPayRegistrationReqFrontRequest(orderEntity, cardResponse, dto, payType);
            // A null request means the medical-insurance settlement query failed inside the
            // builder.
            if (registrationReqFrontRequest == null) {
                log.warn("HIS复诊挂号支付请求参数异常");
                return BaseResponse.error("fail");
            }
            // HIS复诊挂号支付
            String payRegistrationRes = HttpKit.postNew(projProperties.getHisUrl() + "/appoint/registration", JSON.toJSONString(registrationReqFrontRequest));
            log.info("HIS复诊挂号支付接口出参===》{}", JSON.toJSONString(payRegistrationRes));
            TypeReference<FrontResponse<PayRegistrationRes>> typeRef = new TypeReference<FrontResponse<PayRegistrationRes>>() {
            };
            FrontResponse<PayRegistrationRes> response = JSONObject.parseObject(payRegistrationRes, typeRef.getType(), new Feature[0]);
            // Only a reply with a body and code "1" yields the admission id; anything else returns
            // "fail".
            if (response == null || response.getBody() == null || !Objects.equals(SUCCESS, response.getCode())) {
                log.warn("HIS复诊挂号支付异常");
                return BaseResponse.error("fail");
            }
            //返回接收到的hisAdmId
            return BaseResponse.success(response.getBody().getAdmId());
        } catch (IOException e) {
            log.error("HTTP POST 请求失败: {}", e.getMessage(), e);
            return BaseResponse.error("fail");
        }
    }

    @Override
    public ResultData<Object> gnSaveMedicalRecordToHis(OrderEntity orderEntity, String admissionId) {
        try {
            log.info("调用his开具门诊电子病历开始======================================");
            //查询电子病历信息
            PatientDynamicMedicalEntityVo entityVo = internetHospitalDetailInfoService.getMedicalInfoByAdmId(admissionId);
            log.info("查询出来的电子病历信息========>>>>>:{}", JSONObject.toJSONString(entityVo));
            CardDetailsInfoReqVO cardDetailsInfoReqVO = new CardDetailsInfoReqVO();
            cardDetailsInfoReqVO.setCardNo(orderEntity.getIdCard());
            //查询对应的hisId（这一步是为了获得检索患者id
            BaseResponse<CardDetailsInfoRespVO> cardResponse = cardServiceApi.getHisCardDetails(cardDetailsInfoReqVO);
            log.info("cardResponse========>>>>>:{}", JSONObject.toJSONString(cardResponse));
            if (null == cardResponse || null == cardResponse.getData()) {
                return new ResultData<>().error("查询HIS患者信息失败，稍后再试");
            }

            //构建入参
            AddRecordReqVO addRecordReqVO = new AddRecordReqVO();
            addRecordReqVO.setMedicalEntityVo(entityVo);
            //就诊号
            addRecordReqVO.setClinicNo(orderEntity.getClinicCode());
            //患者id
            addRecordReqVO.setPatientId(cardResponse.getData().getOrganPmi());

            log.info("调用his开具门诊电子病历入参:{}", JSONObject.toJSONString(addRecordReqVO));
            // Posted with jsonPost and without the FrontRequest envelope, unlike the other HIS
            // calls.
            String result = HttpKit.jsonPost(projProperties.getHisUrl() + "/medicalRecord/addRecord", JSON.toJSONString(addRecordReqVO));
            log.info("调用his开具诊断信息出参:{}", JSONObject.toJSONString(result));
            FrontResponse<Object> response = JSON.parseObject(result, new TypeReference<FrontResponse<Object>>() {
            }, new Feature[0]);
            // Only the reply code is checked here; a missing body still counts as success.
            if (response == null || !Objects.equals(SUCCESS, response.getCode())) {
                log.warn("调用his开具门诊电子病历异常");
                return new ResultData<>().error("调用his开具门诊电子病历失败");
            }
            return new ResultData<>().success();
        } catch (Exception e) {
            return new ResultData<>().error(e.getMessage());
        }
    }


    @Override
    public BaseResponse<GetScheduleResVO> gnQueryHisNumberSource(OrderEntity orderEntity) {

        try {
            FrontRequest<GetScheduleReqVO> frontRequest = new FrontRequest<>();
            GetScheduleReqVO getScheduleReqVO = new GetScheduleReqVO();
            getScheduleReqVO.setBgDate(DateUtils.getCurrentDateSimpleToString());
            getScheduleReqVO.setEdDate(DateUtils.getCurrentDateSimpleToString());
            BigDecimal payAmount = orderEntity.getPayAmount();
            if (payAmount.compareTo(BigDecimal.ZERO) == 0 || payAmount.compareTo(BigDecimal.valueOf(0.01)) == 0) {
                getScheduleReqVO.setLocCode("00100101");
            } else if (payAmount.compareTo(BigDecimal.valueOf(3)) == 0) {
                getScheduleReqVO.setLocCode("00100102");
            } else if (payAmount.compareTo(BigDecimal.valueOf(16)) == 0) {
                getScheduleReqVO.setLocCode("00100103");
            }
            frontRequest.setBody(getScheduleReqVO);
            String numberSourceRes = HttpKit.postNew(projProperties.getHisUrl() + "/schedule/getSchedule", JSON.toJSONString(frontRequest));
            log.info("HIS查询号源接口出参===》{}", numberSourceRes);

            // 处理返回结果
            FrontResponse<Object> response = JSON.parseObject(numberSourceRes, new TypeReference<FrontResponse<Object>>() {
            }, new Feature[0]);
            GetScheduleResVO scheduleResVO = null;
            if (response.getBody() instanceof String) {
                scheduleResVO = JSON.parseObject((String) response.getBody(), GetScheduleResVO.class);
            } else if (response.getBody() instanceof JSONObject) {
                scheduleResVO = JSON.toJavaObject((JSONObject) response.getBody(), GetScheduleResVO.class);

            }
            // The raw body is replaced with the typed value so the cast in the success branch
            // holds.
            response.setBody(scheduleResVO);
            // A null converted body or a non-"1" code returns HIS's message as the error.
            if (response.getBody() == null || !SUCCESS.equals(response.getCode())) {
                String errorMessage = response.getMessage();
                return BaseResponse.error(errorMessage);
            } else {
                GetScheduleResVO resVO = (GetScheduleResVO) response.getBody();
                List<GetScheduleResItems> items = resVO.getItems();
                if (CollectionUtils.isEmpty(items)) {
                    return BaseResponse.error("没有查询到HIS号源");
                } else {
                    GetScheduleResItems firstItem = items.get(0);
                    Integer regAvailable = firstItem.getRegAvailable();
                    // Only the first item's count is checked; for example, regAvailable 0 or null
                    // gives "no available registrations today".
                    if (regAvailable == null || regAvailable <= 0) {
                        return BaseResponse.error("HIS当日暂无可用号源");
                    }
                }
                return BaseResponse.success(resVO);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public BaseResponse<ReturnRegisterRes> gnCancelOrder(OrderEntity orderEntity) {
        try {
            FrontRequest<ReturnRegisterReq> frontRequest = new FrontRequest<>();

            ReturnRegisterReq returnRegisterReq = new ReturnRegisterReq();
            returnRegisterReq.setAppointId(orderEntity.getClinicCode());
            returnRegisterReq.setCardNo(orderEntity.getIdCard());
            frontRequest.setBody(returnRegisterReq);


            String res = HttpKit.postNew(projProperties.getHisUrl() + "/appoint/return", JSON.toJSONString(frontRequest));
            log.info("HIS退号退费接口出参===》{}", JSON.toJSONString(res));
            // 处理返回结果
            TypeReference<FrontResponse<ReturnRegisterRes>> typeRef = new TypeReference<FrontResponse<ReturnRegisterRes>>() {
            };
            FrontResponse<ReturnRegisterRes> response = JSONObject.parseObject(res, typeRef.getType(), new Feature[0]);
            if (response == null || !Objects.equals(SUCCESS, response.getCode())) {
                log.warn("HIS退号退费异常");
                return BaseResponse.error("fail");
            }
            return BaseResponse.success(response.getBody());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public BaseResponse<Integer> gnGetAdmStatus(String clinicNo) {
        try {
            FrontRequest<GetAdmStatusReq> frontRequest = new FrontRequest<>();

            GetAdmStatusReq getAdmStatusReq = new GetAdmStatusReq();
            getAdmStatusReq.setClinicNo(clinicNo);

            frontRequest.setBody(getAdmStatusReq);

            String res = HttpKit.postNew(projProperties.getHisUrl() + "/onlineOutpatient/getAdmStatus", JSON.toJSONString(frontRequest));
            log.info("HIS查询就诊状态接口出参===》{}", JSON.toJSONString(res));
            TypeReference<FrontResponse<GetAdmStatusRes>> typeRef = new TypeReference<FrontResponse<GetAdmStatusRes>>() {
            };
            FrontResponse<GetAdmStatusRes> response = JSONObject.parseObject(res, typeRef.getType(), new Feature[0]);
            // Null reply, missing body or non-"1" code all map to the error "fail".
            if (response == null || response.getBody() == null || !Objects.equals(SUCCESS, response.getCode())) {
                log.warn("HIS查询就诊状态异常");
                return BaseResponse.error("fail");
            }
            String resultCode = response.getBody().getMedicalStatus();
            return BaseResponse.success(Integer.valueOf(resultCode));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Exposes the private request builder to direct callers with the same arguments and result.
     */
    public FrontRequest<PayRegistrationReq> testYb(OrderEntity orderEntity, BaseResponse<CardDetailsInfoRespVO> cardResponse, ResponseNotifyRestVo dto, String payType) {
        return buildPayRegistrationReqFrontRequest(orderEntity, cardResponse, dto, payType);
    }


    /**
     * 构造his挂号接口请求体
     */
    private FrontRequest<PayRegistrationReq> buildPayRegistrationReqFrontRequest(OrderEntity orderEntity, BaseResponse<CardDetailsInfoRespVO> cardResponse, ResponseNotifyRestVo dto, String payType) {
        //参数封装
        BigDecimal payAmount = orderEntity.getPayAmount();
        // The same rule as in locking: exactly 0.01 is reported as "0.0", for both regFee and the
        // payment message.
        if (orderEntity.getPayAmount().compareTo(BigDecimal.valueOf(0.01)) == 0) {
            payAmount = BigDecimal.valueOf(0.00);
        }
        FrontRequest<PayRegistrationReq> frontRequest = new FrontRequest<>();
        PayRegistrationReq payRegistrationReq = new PayRegistrationReq();
        // The appoint id sent for registration is the clinic code saved after pre-settlement, not
        // the appointId from locking.
        payRegistrationReq.setAppointId(orderEntity.getClinicCode());
        payRegistrationReq.setPayChannel(payType);
        // The payment's out trade number, replaced by the settlement's medOrgOrd on the insurance
        // path.
        payRegistrationReq.setFlowNo(dto.getOutTradeNo());
        payRegistrationReq.setCardNo(cardResponse.getData().getCardNo());
        payRegistrationReq.setPatientId(cardResponse.getData().getPatientId());
        payRegistrationReq.setRegFee(String.valueOf(payAmount));

        PayRegistrationMsg payRegistrationMsg = new PayRegistrationMsg();
        payRegistrationMsg.setOrderid(orderEntity.getXId());
        payRegistrationMsg.setPayment(String.valueOf(payAmount));
        payRegistrationMsg.setSuccess(SUCCESS);
        // The pay time from the notification is formatted to seconds as the accounting date.
        payRegistrationMsg.setAccdate(DateUtils.dateToString(dto.getPayTime(), "yyyy-MM-dd HH:mm:ss"));
        payRegistrationReq.setRespMsg(payRegistrationMsg);

        log.info("payTypepayType==》{}", payType);
        // Insurance path: the settlement data is read from Redis under "yb_" plus the order id. If
        // it is missing or parses to null, the plain request is sent unchanged. If the settlement
        // query fails, null is returned, which the caller reports as "fail".
        if (Objects.equals(payType, "YB")) {
            String data = redisUtil.get("yb_" + orderEntity.getXId());

            UndoOrderRequest undoOrderRequest = JSONObject.parseObject(data, UndoOrderRequest.class);
            if (Objects.isNull(undoOrderRequest)) {
                frontRequest.setBody(payRegistrationReq);
                return frontRequest;
            }
            BaseResponse<String> medicalSettlement = getMedicalSettlement(undoOrderRequest.getPayToken(), undoOrderRequest.getPayOrdId(), orderEntity);

            if (!medicalSettlement.isSuccess()) {
                return null;
            }

            // The settlement reply nests a JSON string at body.data. That string is sent whole as
            // the medicare detail, and its medOrgOrd field replaces the flow number.
            JSONObject resultJson = JSON.parseObject(medicalSettlement.getData());
            JSONObject bodyJson = resultJson.getJSONObject("body");
            String dataString = bodyJson.getString("data");
            JSONObject dataJson = JSON.parseObject(dataString);

            // The cost split comes from the order itself, and regFee is overwritten with the
            // own-cost part, so on this path HIS receives the self-paid share rather than the
            // total amount.
            payRegistrationReq.setMedicalPersonPay(orderEntity.getPayCost());
            payRegistrationReq.setMedicalSocietyPay(orderEntity.getPubCost());
            payRegistrationReq.setOwnPay(orderEntity.getOwnCost());
            payRegistrationReq.setPayOrdId(undoOrderRequest.getPayOrdId());
            payRegistrationReq.setMedicareDetail(dataString);
            payRegistrationReq.setRegFee(orderEntity.getOwnCost());
            payRegistrationReq.setFlowNo(dataJson.getString("medOrgOrd"));
        }
        frontRequest.setBody(payRegistrationReq);
        return frontRequest;
    }

    /**
     * Queries the insurance settlement at the base address, not the HIS URL, using the patient's
     * name and ID card number along with fixed id type and organ codes. It returns the raw
     * response text; the caller does all parsing.
     */
    private BaseResponse<String> getMedicalSettlement(String payToken, String payOrderId, OrderEntity orderEntity) {
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());

        String url = projProperties.getBaseAddress() + "/medicare/cz/medicalBusiness/queryMedicalSettlementOrder";
        QueryMedicalSettlementOrderRequest request = new QueryMedicalSettlementOrderRequest();
        request.setPayToken(payToken);
        request.setPayOrdId(payOrderId);
        request.setUserName(patientEntity.getPatientName());
        request.setIdNo(patientEntity.getIdcard());
        request.setIdType("01");
        request.setOrganCode("360");
        request.setExpContent("");
        request.setOrgCodg("");

        try {
            // Blocks the calling thread for one second before querying; any exception, including
            // an interruption, turns into the error "query payment result failed".
            Thread.sleep(1000);
            String result = HttpKit.jsonPost(url, JSON.toJSONString(request));
            return BaseResponse.success(result);
        } catch (Exception e) {
            log.error("获取支付结果失败" + e.getMessage());
            return BaseResponse.error("查询支付结果失败");
        }

    }

    /**
     * 复诊挂号预结算
     */
    private BaseResponse<LockOrderRes> proPayHis(FrontRequest<LockOrderReq> frontRequest) {
        // Posts the lock request, now carrying timeArrangeNo, to pre-settle. IOException is
        // rethrown unchecked, and the returned LockOrderRes supplies the lock queue number that
        // becomes the clinic code.
        String result = null;
        try {
            result = HttpKit.postNew(projProperties.getHisUrl() + "/appoint/proPayOrder", JSON.toJSONString(frontRequest));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        log.info("HIS复诊挂号预结算接口出参===》{}", JSON.toJSONString(result));
        TypeReference<FrontResponse<LockOrderRes>> typeRef = new TypeReference<FrontResponse<LockOrderRes>>() {
        };
        FrontResponse<LockOrderRes> response = JSONObject.parseObject(result, typeRef.getType(), new Feature[0]);
        // A null reply, missing body or non-"1" code gives a fixed error message rather than HIS's
        // own message.
        if (response == null || response.getBody() == null || !Objects.equals(SUCCESS, response.getCode())) {
            log.warn("HIS复诊挂号预结算异常");
            return BaseResponse.error("HIS复诊挂号预结算异常");
        }
        return BaseResponse.success(response.getBody());
    }


}
