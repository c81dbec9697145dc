/*
 * Registers a paid online follow-up visit with the hospital information system (HIS), and refunds
 * the order if registration fails. The first step runs only when the order's service type is NOS
 * and the hospital's config row has a non-empty HIS URL and app code "HYT"; every other order
 * returns success without contacting the HIS. getHisUrl reads that config row by app code and
 * hospital id. The registration itself is a two-step exchange: a registration save returns a
 * clinic code and invoice number, which are stored on the order and then sent in a registration
 * confirmation together with a pipe-delimited transaction string. When either step fails, the
 * order is refunded through the pay callback service and the visit is marked REFUNDED_REFUSE.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.CardTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.impl.PayCallBackServiceImpl;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.PayNotifyResultVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PatientInfoVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.PreSettlementReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegisteredSaveResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmReqVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.RegistrationConfirmResVo;
import com.tormeria.onlineoutpatient.core.vo.hisreqandresvo.TransModelVo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description: 医保的his的处理
 */
@Component
public class MedicarePaymentService {

    private static final Logger log = LoggerFactory.getLogger(MedicarePaymentService.class);

    @Autowired
    private PatientMapper patientMapper;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private PayCallBackServiceImpl payCallBackService;


    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;


    /**
     * ONE is the result code that marks a successful registration save. Any other code, or a null
     * response, sends the flow down the refund branch.
     */
    private static final String ONE = "1";

    /**
     * Confirmation counts as failed only on a null response or a result of "-1"; any other code is
     * treated as confirmed.
     */
    private static final String ONE_ONE = "-1";

    public BaseResponse<String> medicarePayment(ResponseNotifyRestVo dto, OrderEntity orderInfo, AdmissionEntity admissionEntity) {
        //查询配置信息-his配置表
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(), orderInfo.getHospitalId());
        //查询患者信息
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        // A missing patient stops the flow even for orders that would never reach the HIS.
        if (null == patientEntity) {
            return BaseResponse.error("患者不存在");
        }
        //线上复诊 走互医通 预精算回调 his
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != inquiryEntity && StringUtils.isNotEmpty(inquiryEntity.getHisUrl()) && "HYT".equals(inquiryEntity.getAppCode())) {
            // HYTHis returns a response on every path, so for qualifying orders its result is what
            // the caller receives.
            BaseResponse<String> x = HYTHis(inquiryEntity, dto, orderInfo, admissionEntity, patientEntity);
            if (x != null) return x;
        }
        return BaseResponse.success("success");
    }

    /**
     * The steps run in order: map department and doctor to HIS codes, save the registration, store
     * the HIS codes on the order, confirm, and refund when a step fails.
     */
    public BaseResponse<String> HYTHis(InquiryMchCodeEntity inquiryEntity, ResponseNotifyRestVo dto, OrderEntity orderInfo, AdmissionEntity admissionEntity, PatientEntity patientEntity) {
        log.info("回调中调用his开始时间：{}" + System.currentTimeMillis());
        // Internal department and doctor ids are turned into HIS codes. If the mapping is null,
        // the method returns an error before any HIS call, and no refund is made.
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderInfo.getDeptId().toString(), orderInfo.getDoctorId());
        if (null == hisDeptAndDocCode) {
            return BaseResponse.error("医生服务调用出错");
        }
        PreSettlementReqVo preSettlementReqVo = getRegisteredSaveReq(orderInfo, patientEntity, hisDeptAndDocCode);
        // The free-clinic level 17 replaces the default level 16 only when the config's activity
        // flag equals the ACTIVE card-type value and the order itself carries level "17".
        if (StringUtils.isNotEmpty(inquiryEntity.getIsStartActivity()) && CardTypeEnum.ACTIVE.getValue().equals(inquiryEntity.getIsStartActivity())
                && StringUtils.isNotEmpty(orderInfo.getRegLeve()) && "17".equals(orderInfo.getRegLeve())) {
            preSettlementReqVo.setRegLeve("17");
            preSettlementReqVo.setRegLeveName("互联网复诊义诊号");
        }
        log.info("挂号保存入参:" + preSettlementReqVo.toString());
        RegisteredSaveResVo registeredSaveResVo = hisTemplateService.registeredSave(preSettlementReqVo);
        // registeredSaveResVo.getResult() is checked only after the null check, so a null response
        // goes to the refund branch.
        if (null != registeredSaveResVo && registeredSaveResVo.getResult().equals(ONE)) {
            log.info("registeredSaveResVo:" + registeredSaveResVo.toString());
            // This partial entity carries only the id and the two HIS values, so only those values
            // are meant to change on the stored order.
            OrderEntity order = new OrderEntity();
            order.setXId(orderInfo.getXId());
            order.setClinicCode(registeredSaveResVo.getClinicCode());
            order.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            orderMapper.updateById(order);
            log.info("order:" + JSON.toJSONString(order));
            RegistrationConfirmReqVo registrationConfirmReqVo = new RegistrationConfirmReqVo();
            registrationConfirmReqVo.setCarNo(patientEntity.getMedicalNO());
            // The clinic code is read from the order entity just filled, which holds the value
            // returned by the save.
            registrationConfirmReqVo.setClino(order.getClinicCode());
            registrationConfirmReqVo.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            //默认微信预付
            registrationConfirmReqVo.setPayMode("WX");
            // This is the same activity test as above, so the confirmation uses the activity price
            // only when the registration used level 17.
            if (StringUtils.isNotEmpty(inquiryEntity.getIsStartActivity()) && CardTypeEnum.ACTIVE.getValue().equals(inquiryEntity.getIsStartActivity())
                    && StringUtils.isNotEmpty(orderInfo.getRegLeve()) && "17".equals(orderInfo.getRegLeve())) {
                //支付金额 元换分 此处为活动价 义诊支付
                BigDecimal bigDecimal = new BigDecimal(orderInfo.getDiscount());
                // Yuan become fen for the transaction string. For example, a discount of "0.01"
                // times 100 gives 1.00, and that text is what gets concatenated, since BigDecimal
                // keeps the scale.
                BigDecimal discount = bigDecimal.multiply(new BigDecimal(100));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String format = simpleDateFormat.format(new Date());
                // The activity path has no gateway notification to copy, so it fills the gateway
                // fields with fresh UUIDs and fixed values and stamps the current time. The field
                // order has to match the non-activity string below.
                String transInfo = "SUCCESS" + "|" + "OK" + "|" + "WX_APP_ID_PLACEHOLDER" + "|" + "WX_MCH_ID_PLACEHOLDER" + "|" + UUIDUtil.getUUID() + "|" + UUIDUtil.getUUID() + "|" + "SUCCESS" + "|" + UUIDUtil.getUUID() + "|" + "N" + "|" + "WX" + "|" + "0000" + "|" + discount + "|" + "CNY" + "|" + UUIDUtil.getUUID() + "|" + orderInfo.getDealSeq() + "|" + "|" +
                        format + "|" + "SUCCESS" + "|" + discount + "|" + "1" + "|" + registeredSaveResVo.getInvoiceNo() + "|" + patientEntity.getMedicalNO() + "|" + "0" + "|" + "1";
                registrationConfirmReqVo.setTransInfo(transInfo);
                registrationConfirmReqVo.setCost(orderInfo.getDiscount());
            } else {
                // The raw notification JSON is parsed here so that the gateway's own fields
                // (appid, merchant id, nonce, sign, openid and so on) can be copied into the
                // transaction string.
                PayNotifyResultVo payNotifyReqVO = JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
                log.info("payNotifyReqVO:" + JSON.toJSONString(payNotifyReqVO));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                // The timestamp here is the order's payment time, not the current time used in the
                // activity path.
                String format = simpleDateFormat.format(orderInfo.getPaymentTime());
                // An own-cost string takes precedence over payAmount. For example, "12.5" times
                // 100 gives 1250.0 in the string.
                BigDecimal bigDecimal = StringUtils.isNotEmpty(orderInfo.getOwnCost()) ? new BigDecimal(orderInfo.getOwnCost()) : orderInfo.getPayAmount();
                BigDecimal ownCost = bigDecimal.multiply(new BigDecimal(100));
                String transInfo = "SUCCESS" + "|" + "OK" + "|" + payNotifyReqVO.getAppid() + "|" + payNotifyReqVO.getMchId() + "|" + payNotifyReqVO.getNonceStr() + "|" + payNotifyReqVO.getSign() + "|" + "SUCCESS" + "|" + payNotifyReqVO.getOpenid() + "|" + payNotifyReqVO.getIsSubscribe() + "|" + payNotifyReqVO.getTradeType() + "|" + payNotifyReqVO.getBankType() + "|" + ownCost + "|" + payNotifyReqVO.getFeeType() + "|" + payNotifyReqVO.getTransactionId() + "|" + orderInfo.getDealSeq() + "|" + "|" +
                        format + "|" + "SUCCESS" + "|" + ownCost + "|" + "1" + "|" + registeredSaveResVo.getInvoiceNo() + "|" + patientEntity.getMedicalNO() + "|" + "0" + "|" + "1";
                registrationConfirmReqVo.setTransInfo(transInfo);
                // The cost sent is the ownCost string even when the amount in transInfo came from
                // payAmount because ownCost was empty.
                registrationConfirmReqVo.setCost(orderInfo.getOwnCost());
            }
            RegistrationConfirmResVo registrationConfirmResVo = hisTemplateService.registrationConfirmation(registrationConfirmReqVo);
            if (null == registrationConfirmResVo || registrationConfirmResVo.getResult().equals(ONE_ONE)) {
                log.info("挂号确认失败");
                RequestRefundVo requestRefundVo = new RequestRefundVo();
                requestRefundVo.setOrderId(orderInfo.getXId());
                // The refund is requested before the visit status changes. If the refund fails,
                // the method returns early and the visit status is left as it was.
                BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
                if (null == refundResponse || !refundResponse.isSuccess()) {
                    log.info("挂号确认失败,退款失败");
                    return BaseResponse.error("退款失败");
                }
                AdmissionEntity admission = new AdmissionEntity();
                admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
                admission.setXId(admissionEntity.getXId());
                // The update result must equal the WhetherEnum.ALLOW value; any other value is
                // reported as a status-update failure.
                Integer update = admissionMapper.update(admission);
                //就诊状态更新失败
                if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                    log.info("挂号成功,退款成功,退号成功,就诊状态更新失败");
                    return BaseResponse.error("就诊状态更新失败");
                }
            }
            // Both a confirmed registration and a completed refund after a failed confirmation
            // reach this success response.
            log.info("挂号确认成功");
            return BaseResponse.success("fail");
        } else {
            //医保走退款退号
            log.info("挂号保存调用失败");
            // A failed save follows the same refund-then-mark sequence as a failed confirmation,
            // but still ends in an error response even when the refund and the update both
            // succeed.
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderInfo.getXId());
            BaseResponse refundResponse = payCallBackService.refundCalls(requestRefundVo);
            if (null == refundResponse || !refundResponse.isSuccess()) {
                log.info("挂号失败,退款失败");
                return BaseResponse.error("退款失败");
            }
            AdmissionEntity admission = new AdmissionEntity();
            admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admission.setXId(admissionEntity.getXId());
            Integer update = admissionMapper.update(admission);
            //就诊状态更新失败
            if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                log.info("挂号失败,退款成功,就诊状态更新失败");
                return BaseResponse.error("就诊状态更新失败");
            }
            return BaseResponse.error("挂号保存调用失败");
        }
    }

    /**
     * Builds the registration save request from the patient record and the HIS codes. Each call
     * creates new UUIDs for the transaction and bank transaction numbers. The default level is 16
     * with the follow-up level name, and the pay type is the WX enum name.
     */
    private PreSettlementReqVo getRegisteredSaveReq(OrderEntity orderInfo, PatientEntity patientEntity, HisDeptAndDocCodeVo hisDeptAndDocCode) {
        PreSettlementReqVo preSettlementReqVo = new PreSettlementReqVo();
        PatientInfoVo patientInfoVo = new PatientInfoVo();
        patientInfoVo.setBirthDay(patientEntity.getBirthDates());
        patientInfoVo.setCardNO(patientEntity.getMedicalNO());
        patientInfoVo.setSex(patientEntity.getGender().toString());
        patientInfoVo.setPhone(patientEntity.getAccountPhone());
        patientInfoVo.setName(patientEntity.getPatientName());
        patientInfoVo.setPactCode(patientEntity.getPactCode());
        patientInfoVo.setIdCard(patientEntity.getIdcard());
        patientInfoVo.setAddress(patientEntity.getAddress());
        TransModelVo transModelVo = new TransModelVo();
        transModelVo.setMachineNO("byhl");
        transModelVo.setTransNO(UUIDUtil.getUUID());
        transModelVo.setBankTransNO(UUIDUtil.getUUID());
        preSettlementReqVo.setTransModelVo(transModelVo);
        preSettlementReqVo.setPatientInfoVo(patientInfoVo);
        preSettlementReqVo.setDeptCode(hisDeptAndDocCode.getDeptCode());
        preSettlementReqVo.setDoctCode(hisDeptAndDocCode.getDoctorCode());
        preSettlementReqVo.setDoctName(hisDeptAndDocCode.getDoctorName());
        preSettlementReqVo.setDeptName(hisDeptAndDocCode.getDeptName());
        preSettlementReqVo.setRegLeve("16");
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setRegType("0");
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        preSettlementReqVo.setHospFlag(orderInfo.getHospFlag().toString());
        // The mark number comes from the patient's card number, and the mark type reuses the fund
        // type.
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setOrderID("");
        preSettlementReqVo.setSchemaID("");
        preSettlementReqVo.setPayType(PayTypeEnum.WX.name());
        return preSettlementReqVo;
    }

    /**
     * 查询配置信息-his配置表
     */
    public InquiryMchCodeEntity getHisUrl(final String appCode, final String hospitalId) {
        // MyBatis-Plus turns the entity's non-null fields (app code and hospital id) into equality
        // conditions. selectOne gives null when no row matches, and medicarePayment then skips the
        // HIS flow; it throws if more than one row matches.
        QueryWrapper wrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(appCode);
        inquiryMchCodeEntity.setHospitalId(hospitalId);
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);
        return entity;
    }

}
