/*
 * Connects the outpatient system to an external benefit package platform and to locally stored
 * package rows. Outbound notifications first get a token from getAssessToken, then sign the
 * request fields with SIGN_SECRET and send them with Authorization, sign and timestamp headers. On
 * the inbound side, addBenefitPackage stores pushed packages, and regist decrypts a DES token to
 * find a stored package and register a visit card. Refunds and consult updates build notification
 * objects from order and admission data and send them through notifyDeduct and notifyConsultData.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.card.common.CardServiceApi;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.card.common.vo.RegisterCardReqVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.MobileBenefitPackageMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.MobileBenefitPackageEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.mobile.MobileBenefitPackageService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.Mobile.DESUtils;
import com.tormeria.onlineoutpatient.core.utils.Mobile.SignUtils;
import com.tormeria.onlineoutpatient.core.vo.mobile.AccessTokenVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitPackageVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.MobileBenefitResp;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDataVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.NotifyConsultDeductVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.RegistPatientVo;
import com.tormeria.onlineoutpatient.core.vo.mobile.Result;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Service
public class MobileBenefitPackageServiceImpl implements MobileBenefitPackageService {

    private static final Logger log = LoggerFactory.getLogger(MobileBenefitPackageServiceImpl.class);

    /**
     * Supplies the platform base URL and the client ID and secret for token requests.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * Holds the package rows that regist, refundBenefitService and updateNotifyConsultData read
     * and update.
     */
    @Autowired
    private MobileBenefitPackageMapper mobileBenefitPackageMapper;

    @Autowired
    private CardServiceApi cardServiceFeignClient;


    /**
     * Grant type sent in the token request body.
     */
    public static final String GRANT_TYPE = "client_credentials";
    /**
     * Key passed to DESUtils.decrypt when reading the token given to regist.
     */
    public static final String DES_SECRET = "YOUR_DES_SECRET";
    /**
     * Key passed to SignUtils to produce the sign header of outbound notifications.
     */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    /**
     * Written into every outbound notification before it is serialized or signed.
     */
    public static final String SUPPLIER_CODE = "ZhongKang";


    /**
     * Posts the client-credentials body and joins the token type and access token with one space,
     * so type Bearer and token abc give "Bearer abc", ready for the Authorization header. An
     * unsuccessful result or any exception yields null.
     */
    @Override
    public String getAssessToken() {

        Map<String, String> param = new HashMap<>(16);
        param.put("grantType", GRANT_TYPE);
        param.put("clientId", projProperties.getMobileBenefitPackageClientId());
        param.put("clientSecret", projProperties.getMobileBenefitPackageClientSecret());

        try {
            String result = HttpKit.jsonPost(projProperties.getMobileBenefitPackageUrl() + "/auth/v1.0.0/oauth/token", JSONObject.toJSONString(param));
            // The generic parse leaves data untyped, so it is turned back into a string and parsed
            // a second time into AccessTokenVo.
            Result<AccessTokenVo> resultResp = JSONObject.parseObject(result, Result.class);
            if (!resultResp.isSuccess()) {
                return null;
            }
            AccessTokenVo accessTokenVo = JSONObject.parseObject(String.valueOf(resultResp.getData()), AccessTokenVo.class);
            return accessTokenVo.getTokenType() + " " + accessTokenVo.getAccessToken();
        } catch (Exception e) {
            log.error("错误信息：{}", e);
            return null;
        }

    }

    /**
     * Parses and formats the result the same way as getAssessToken, but sends a GET with the
     * refresh token appended unencoded to the query string. It returns null on failure.
     */
    @Override
    public String refreshToken(String refreshToken) {
        try {
            String result = HttpKit.get(projProperties.getMobileBenefitPackageUrl() + "/auth/v1.0.0/oauth/refresh" + "?refreshToken=" + refreshToken);
            Result<AccessTokenVo> resultResp = JSONObject.parseObject(result, Result.class);
            if (!resultResp.isSuccess()) {
                return null;
            }
            AccessTokenVo accessTokenVo = JSONObject.parseObject(String.valueOf(resultResp.getData()), AccessTokenVo.class);
            return accessTokenVo.getTokenType() + " " + accessTokenVo.getAccessToken();

        } catch (Exception e) {
            log.error("错误信息：{}", e);
            return null;
        }
    }

    /**
     * Copies each pushed item into an entity by matching property names and inserts it. The first
     * exception ends the loop and returns the failure result.
     */
    @Override
    public Result<MobileBenefitResp> addBenefitPackage(List<MobileBenefitPackageVo> vos) {
        log.info("推送订单信息:{}", vos);
        try {
            vos.forEach(vo -> {
                MobileBenefitPackageEntity entity = new MobileBenefitPackageEntity();
                BeanUtils.copyProperties(vo, entity);
                mobileBenefitPackageMapper.insert(entity);
            });

        } catch (Exception e) {
            return Result.error(this.failed());
        }
        return Result.success(this.success());
    }

    /**
     * Decrypts the token into a map and requires a stored package for its mobile and
     * activateOrderId. It then registers or binds a visit card using fixed app, channel, ID-type,
     * card-type and organ values plus the map's patientName, card_no and mobile.
     */
    @Override
    public BaseResponse<RegistPatientVo> regist(String token) {
        // Form-style URL decoding turns '+' into a space, so spaces are turned back into '+' to
        // give decryption the original ciphertext.
        token = token.replace(" ", "+");
        Map<String, String> map = JSONObject.parseObject(DESUtils.decrypt(token, DES_SECRET), Map.class);
        log.info("解析token结果：{}", map);
        MobileBenefitPackageEntity entity = mobileBenefitPackageMapper.queryByPhone(map.get("mobile"), map.get("activateOrderId"));
        if (ObjectUtils.isEmpty(entity)) {
            return BaseResponse.error("没有查询到有关权益");
        }
        RegisterCardReqVO registerCardReqVO = new RegisterCardReqVO();
        registerCardReqVO.setAppCode("NCZK");
        registerCardReqVO.setChannelCode("PATIENT_WX");
        registerCardReqVO.setChannelName("PATIENT_WX");
        registerCardReqVO.setPatientName(map.get("patientName"));
        registerCardReqVO.setCredNo(map.get("card_no"));
        registerCardReqVO.setCredTypeCode("01");
        registerCardReqVO.setCredTypeName("居民身份证");
        registerCardReqVO.setCardTypeCode("1703");
        registerCardReqVO.setCardTypeName("虚拟就诊卡");
        registerCardReqVO.setOrganCode("130188");
        registerCardReqVO.setOrganName("示例诊疗中心");
        registerCardReqVO.setTel(map.get("mobile"));
        log.info("注册就诊卡请求:{}", registerCardReqVO);
        BaseResponse<CardDetailsInfoRespVO> response = cardServiceFeignClient.registerOrBindCard(registerCardReqVO);
        log.info("注册就诊卡结果:{}", response);
        // On success, returns the card details and activateOrderId. The package row takes
        // patient_id as its user ID only when that key is non-empty.
        if (response.isSuccess() && !StringUtils.isEmpty(response)) {
            CardDetailsInfoRespVO data = response.getData();
            RegistPatientVo registPatientVo = new RegistPatientVo();
            registPatientVo.setPatientInfo(data);
            registPatientVo.setActivateOrderId(map.get("activateOrderId"));
            if(!StringUtils.isEmpty(map.get("patient_id"))){
                entity.setUserId(map.get("patient_id"));
                mobileBenefitPackageMapper.update(entity);
            }
            return BaseResponse.success(registPatientVo);
        }

        return BaseResponse.error("注册就诊卡失败");

    }

    /**
     * Signs and posts consult status data. The response body is not checked, so only an exception
     * while signing or sending produces the failure result.
     */
    @Override
    public Result<MobileBenefitResp> notifyConsultData(NotifyConsultDataVo vo) {
        log.info("同步订单入参：{}", vo);
        // Set first, so both the JSON body and the signed field map include the supplier code.
        vo.setSupplierCode(SUPPLIER_CODE);
        String param = JSONObject.toJSONString(vo);
        log.info("推送订单数据：{}", param);
        // A null token from a failed token request still goes into the Authorization header.
        String assessToken = this.getAssessToken();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", assessToken);
        Map<String, String> map = null;
        try {
            map = SignUtils.paramToMap(vo);
        } catch (Exception e) {
            log.error("推送失败：{}", e);
            return Result.error(this.failed());
        }
        // The signature covers only the request fields. The timestamp header is added afterwards
        // and is not part of the signed map.
        String sign = SignUtils.getSignatureToStr(map, SIGN_SECRET);
        header.put("sign", sign);
        header.put("timestamp", String.valueOf(new Date().getTime()));
        try {
            HttpKit.jsonPost(projProperties.getMobileBenefitPackageUrl() + "/notify_consult/v1.0.1/data", param, header);
        } catch (Exception e) {
            log.error("推送失败：{}", e);
            return Result.error(this.failed());
        }
        return Result.success(this.success());
    }

    /**
     * Signs and sends with the same headers as notifyConsultData, but also parses the reply and
     * logs and reports an unsuccessful result as failure.
     */
    @Override
    public Result<MobileBenefitResp> notifyDeduct(NotifyConsultDeductVo vo) {
        log.info("核销订单入参：{}", vo);
        vo.setSupplierCode(SUPPLIER_CODE);
        String param = JSONObject.toJSONString(vo);
        log.info("核销订单数据：{}", param);
        String assessToken = this.getAssessToken();
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", assessToken);
        Map<String, String> map = null;
        try {
            map = SignUtils.paramToMap(vo);
        } catch (Exception e) {
            log.error("推送失败：{}", e);
            return Result.error(this.failed());
        }
        String sign = SignUtils.getSignatureToStr(map, SIGN_SECRET);
        header.put("sign", sign);
        header.put("timestamp", String.valueOf(new Date().getTime()));
        try {
            String result = HttpKit.jsonPost(projProperties.getMobileBenefitPackageUrl() + "/notify_benefits_deduct/v1.0.1/data", param, header);
            Result<?> resultResp = JSONObject.parseObject(result, Result.class);
            if (!resultResp.isSuccess()) {
                log.error("推送失败：{}", result);
                return Result.error(this.failed());
            }
        } catch (Exception e) {
            log.error("推送失败：{}", e);
            return Result.error(this.failed());
        }
        return Result.success(this.success());
    }

    @Override
    public MobileBenefitPackageEntity queryByPhone(String phone,String activateOrderId) {
        return mobileBenefitPackageMapper.queryByPhone(phone,activateOrderId);
    }

    @Override
    public void updateUsedEntity(MobileBenefitPackageEntity entity) {
        mobileBenefitPackageMapper.updateUsed(entity);
    }

    /**
     * Gives back one use of a package. The row found by packageId must exist. Its used count drops
     * by one and is saved before notifyDeduct tells the platform with operation 2.
     */
    @Override
    public ResultData<Object> refundBenefitService(OrderEntity orderEntity,String packageId) {
        MobileBenefitPackageEntity entity = mobileBenefitPackageMapper.queryByOrderId(packageId);
        log.info("退款的权益包信息：{}", entity);
        entity.setUsed(entity.getUsed() - 1);
        mobileBenefitPackageMapper.updateUsed(entity);
        //退回移动权益包的次数
        NotifyConsultDeductVo notifyConsultDeductVo = new NotifyConsultDeductVo();
        notifyConsultDeductVo.setActivateOrderId(orderEntity.getXId());
        notifyConsultDeductVo.setProductId(entity.getProductId());
        notifyConsultDeductVo.setBizOrderId(orderEntity.getOrderSeq());
        notifyConsultDeductVo.setOperation("2");
        notifyConsultDeductVo.setNum(String.valueOf(entity.getTimeLimit()));
        // Remaining uses are computed after the decrement. For example, timeLimit 5 and used 3
        // become used 2, so surplusNum is 3, num is 5 and consumeNum is 1.
        notifyConsultDeductVo.setSurplusNum(String.valueOf(entity.getTimeLimit() - entity.getUsed()));
        notifyConsultDeductVo.setConsumeNum("1");
        Result<MobileBenefitResp> result = this.notifyDeduct(notifyConsultDeductVo);
        // The local decrement is already saved when this failure is returned.
        if(!result.isSuccess()){
            return  new ResultData().error("退回移动权益包次数失败");
        }
        return new ResultData().success();
    }

    /**
     * Builds a consult notification from the order's X ID, the admission's X ID and status, and
     * the product ID of the package named by the admission, then sends it. The send result is
     * discarded.
     */
    @Override
    public void updateNotifyConsultData(AdmissionEntity admission, OrderEntity order) {
        NotifyConsultDataVo notifyConsultDataVo =new NotifyConsultDataVo();
        notifyConsultDataVo.setActivateOrderId(order.getXId());
        notifyConsultDataVo.setConsultOrderNo(admission.getXId());
        notifyConsultDataVo.setStatus(admission.getStatus() + "");
        notifyConsultDataVo.setProductId(mobileBenefitPackageMapper.queryByOrderId(admission.getPackageId()).getProductId());
        this.notifyConsultData(notifyConsultDataVo);
    }

    /**
     * Drops null entries from the mapper result, so [p1, null, p2] becomes [p1, p2].
     */
    @Override
    public List<String> getPatientIdsByPhoneAndOrderId(String phone) {
        List<String> list = mobileBenefitPackageMapper.getPatientIdsByPhoneAndOrderId(phone);
        return list.stream().filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * The success and failure bodies have the same shape and differ only in status code and
     * description.
     */
    private MobileBenefitResp success() {
        MobileBenefitResp resp = new MobileBenefitResp();
        resp.setOrderStatus("OOS");
        resp.setOrderDesc("成功");
        return resp;
    }

    private MobileBenefitResp failed() {
        MobileBenefitResp resp = new MobileBenefitResp();
        resp.setOrderStatus("OOF");
        resp.setOrderDesc("失败");
        return resp;
    }

}
