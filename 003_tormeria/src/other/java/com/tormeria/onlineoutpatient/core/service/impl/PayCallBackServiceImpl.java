/*
 * Drives payment for online consultation orders: starting a payment, handling the payment and
 * refund notifications, and issuing refunds. A payment starts through the unified pay platform, a
 * service-package deduction, or an insurance-linked Alipay order. A successful payment, by
 * notification or by package, marks the order PAID and rewrites its admission record, with end
 * time and status chosen by whether the order has a schedule date. It then starts an async task
 * and queues delayed order tasks. For NOS orders whose hospital merchant row has a HIS url and app
 * code "HYT", the order is also registered and confirmed in HIS, with a refund through refundCalls
 * when that fails. The insurance flow caches undo data in Redis under "yb_" plus the order id in
 * createMedicalOrder, and aliRefundMedical later reads it, so that call must come first.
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
import com.tormeria.onlineoutpatient.common.vo.pay.RequestCreateOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestRefundOrderVo;
import com.tormeria.onlineoutpatient.common.vo.pay.ResponseNotifyRestVo;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.core.UpdateOrderRecordService;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayChannelEnum;
import com.tormeria.onlineoutpatient.core.common.enums.PayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WeChatPayTypeEnum;
import com.tormeria.onlineoutpatient.core.common.enums.WhetherEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.dao.ServiceMerchantConfigMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.exception.BusinessException;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.PatientEntity;
import com.tormeria.onlineoutpatient.core.model.ServiceMerchantConfigEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.sender.OrderSender;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.PayAsyncService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.remotecall.InternetHospitalDetailInfoService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.JsonUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.utils.SignUtil;
import com.tormeria.onlineoutpatient.core.utils.StringUtil;
import com.tormeria.onlineoutpatient.core.utils.id.UUIDUtil;
import com.tormeria.onlineoutpatient.core.vo.HisDeptAndDocCodeVo;
import com.tormeria.onlineoutpatient.core.vo.MedicalNotifyReqVo;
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

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose collaborators are all field-injected and never reassigned here, so its
 * methods share state only through the database, Redis and the remote payment, package and HIS
 * services.
 */
@Service
public class PayCallBackServiceImpl implements PayCallBackService {

    private static final Logger log = LoggerFactory.getLogger(PayCallBackServiceImpl.class);

    /**
     * Supplies the pay and refund endpoint URLs, the notify-URL patterns whose {0} receives the
     * hospital app code, the product description and the base address of the insurance and Alipay
     * gateway.
     */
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
     * Used beside orderMapper to read and update orders through getOne and updateById, keyed
     * either by orderSeq or by XId.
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

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private InternetHospitalDetailInfoService internetHospitalDetailInfoService;

    @Autowired
    private UpdateOrderRecordService updateOrderRecordService;

    /**
     * Holds the insurance undo request written by createMedicalOrder under key "yb_" plus the
     * order id, which aliRefundMedical reads back to get the insurance payment order id.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * HIS result value that HYTHis treats as a successful registration save; any other value, or a
     * null response, sends the order down the refund branch.
     */
    private static final String ONE = "1";

    /**
     * HIS result value that the registration-confirm and unregister-pay-method calls treat as
     * failure, together with a null response.
     */
    private static final String ONE_ONE = "-1";

    @Override
    public BaseResponse<String> doWhilePayCallBack(ResponseNotifyRestVo dto) {
        // Builds an equality query from the non-null fields of the probe entity, here only
        // orderSeq, so the order sequence is expected to match at most one row.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(dto.getOutTradeNo());
        queryWrapper.setEntity(wrapperEntity);

        OrderEntity orderInfo = baseInquiryOrderService.getOne(queryWrapper);
        if (orderInfo == null) {
            return BaseResponse.success("fail");
        }
        log.info("支付回调查询订单信息:{}", orderInfo.toString());

        // 校验入参合法性
        if (vaildParams(dto, orderInfo)) {
            return BaseResponse.success("fail");
        }

        // 更新订单支付信息
        orderInfo.setStatus(OrderStatusEnum.PAID.getValue());
        orderInfo.setBankTradeNo(dto.getTradeNo());
        orderInfo.setPaymentTime(dto.getPayTime());
        orderInfo.setPayMethod(dto.getPayChannel());
        orderInfo.setDealSeq(dto.getDealTradeNo());

        log.info("支付回调更新订单信息:{}", orderInfo.toString());
        baseInquiryOrderService.updateById(orderInfo);

        // 更新问诊记录
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderInfo.getXId());
        admissionEntity.setServTime(orderInfo.getServTime());
        admissionEntity.setStartTime(dto.getPayTime());
        admissionEntity.setTotalNum(orderInfo.getTotalNum());
        // The current count starts equal to the total count, so the consultation begins with its
        // full quota.
        admissionEntity.setCurrentNum(orderInfo.getTotalNum());
        admissionEntity.setDoctorName(orderInfo.getDoctorName());
        // 设置结束时间
        if (null != orderInfo.getScheduleDate()){
            admissionEntity.setScheduleDate(orderInfo.getScheduleDate());
            Date scheduleDate = orderInfo.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderInfo.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
            admissionEntity.setEndTime(expirationDateTime);
        }else {
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
            admissionEntity.setConvertWaitTime(new Date());
        }
        // Pause time is reset to zero so the consultation starts with no paused interval.
        admissionEntity.setPauseTime(0L);
        admissionEntity.setOrganId(orderInfo.getHospitalId());
        log.info("支付回调添加就诊记录:{}", admissionEntity.toString());
        // Despite its name the variable holds the updated-row count; the async task starts only
        // when at least one row changed.
        Integer insertAdmissionRes = admissionMapper.updateById(admissionEntity);

        // 异步处理
        if (insertAdmissionRes != null && insertAdmissionRes > 0) {
            payAsyncService.asyncTask(orderInfo, admissionEntity);
        }
        // 发送延迟队列
        if (null != orderInfo.getScheduleDate()){
            //首诊未点击‘候诊报道接口’，提示患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderInfo.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            //预约排班结束时间就诊订单处理
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderInfo.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}", orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        }else {
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderInfo.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }
        log.info("支付回调成功");

        //查询医院商户配置(含HisUrl)
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(),orderInfo.getHospitalId());
        //通过患者id查询唯一的患者实体类
        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        if(null == patientEntity ){
            return BaseResponse.error("患者不存在");
        }
        //判断当前是否在线问诊 并符合上述三个条件 如果符合就直接 挂号保存-->挂号确认(门诊支付)
        if(orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && null != inquiryEntity && StringUtils.isNotEmpty(inquiryEntity.getHisUrl())
                && "HYT".equals(inquiryEntity.getAppCode())){
            // A null result from HYTHis means it has nothing to report, and the method falls
            // through to "success".
            BaseResponse<String> hisResponse = HYTHis(dto, orderInfo, admissionEntity, patientEntity);
            if (hisResponse != null) {
                return hisResponse;
            }
        }
        return BaseResponse.success("success");
    }

    /**
     * Registers the paid order in HIS in two calls, registration save and then registration
     * confirm. When either fails it refunds through refundCalls and marks the admission
     * REFUNDED_REFUSE. It returns an error response when the save fails, when a refund fails, or
     * when the status update fails, and null otherwise.
     */
    private BaseResponse<String> HYTHis(ResponseNotifyRestVo dto, OrderEntity orderInfo, AdmissionEntity admissionEntity, PatientEntity patientEntity) {
        log.info("回调中调用his开始时间：{}"+System.currentTimeMillis());
        // Maps the platform's department and doctor ids to HIS codes and names. A null result
        // stops the method before any HIS call, with no refund.
        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(orderInfo.getDeptId().toString(), orderInfo.getDoctorId());
        if(null == hisDeptAndDocCode){
            return BaseResponse.error("医生服务调用出错");
        }
        PreSettlementReqVo preSettlementReqVo = getPreSettlementRequest(orderInfo, patientEntity, hisDeptAndDocCode);
        log.info("挂号保存入参:" + preSettlementReqVo.toString());
        //调用挂号保存接口
        RegisteredSaveResVo registeredSaveResVo = hisTemplateService.registeredSave(preSettlementReqVo);

        // A save counts as successful only when the response is non-null and its result equals
        // "1".
        if(null != registeredSaveResVo && registeredSaveResVo.getResult().equals(ONE)){
            //挂号保存设置参数
            log.info("registeredSaveResVo:" + registeredSaveResVo.toString());
            // A new entity carrying only the id, clinic code and invoice number, so updateById
            // writes just those columns and leaves the rest of the order untouched. The clinic
            // code stored here is what callbackRefundPaySuccess later checks to decide on the HIS
            // write-back.
            OrderEntity order = new OrderEntity();
            order.setXId(orderInfo.getXId());
            order.setClinicCode(registeredSaveResVo.getClinicCode());
            order.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            //更新
            orderMapper.updateById(order);
            log.info("order:" +JSON.toJSONString(order));
            RegistrationConfirmReqVo registrationConfirmReqVo = new RegistrationConfirmReqVo();
            // The confirm request carries the patient's medical number, the clinic code from the
            // save, the invoice number, the own-cost amount and the fixed pay mode "WX".
            registrationConfirmReqVo.setCarNo(patientEntity.getMedicalNO());
            registrationConfirmReqVo.setClino(order.getClinicCode());
            registrationConfirmReqVo.setInvoiceNo(registeredSaveResVo.getInvoiceNo());
            registrationConfirmReqVo.setCost(orderInfo.getOwnCost());
            registrationConfirmReqVo.setPayMode("WX");
            //字符串转对象
            PayNotifyResultVo payNotifyReqVO = JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
            log.info("payNotifyReqVO:"+JSON.toJSONString(payNotifyReqVO));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String format = simpleDateFormat.format(orderInfo.getPaymentTime());

            // The amount is the own cost when that string is non-empty, otherwise payAmount, then
            // multiplied by 100. For example, an own cost of "25.50" gives 2550.00, because
            // BigDecimal keeps the two decimal places, and that text is placed in transInfo twice.
            BigDecimal bigDecimal = StringUtils.isNotEmpty(orderInfo.getOwnCost()) ? new BigDecimal(orderInfo.getOwnCost()) : orderInfo.getPayAmount();
            BigDecimal ownCost = bigDecimal.multiply(new BigDecimal(100));

            //调用挂号确认接口
            String transInfo = "SUCCESS|OK|" + payNotifyReqVO.getAppid() + "|" + payNotifyReqVO.getMchId() + "|" + payNotifyReqVO.getNonceStr() + "|" + payNotifyReqVO.getSign()
                    + "|SUCCESS|" + payNotifyReqVO.getOpenid() + "|" + payNotifyReqVO.getIsSubscribe() + "|" + payNotifyReqVO.getTradeType() + "|"
                    + payNotifyReqVO.getBankType() + "|" + ownCost + "|" + payNotifyReqVO.getFeeType() + "|" + payNotifyReqVO.getTransactionId() + "|"
                    + orderInfo.getDealSeq() + "||" + format + "|SUCCESS|" + ownCost + "|1|" + registeredSaveResVo.getInvoiceNo() + "|" + patientEntity.getMedicalNO() + "|0|1";
            registrationConfirmReqVo.setTransInfo(transInfo);
            RegistrationConfirmResVo registrationConfirmResVo = hisTemplateService.registrationConfirmation(registrationConfirmReqVo);
            // A null response or a result of "-1" means the confirm failed, and the paid amount is
            // then refunded.
            if(null == registrationConfirmResVo || registrationConfirmResVo.getResult().equals(ONE_ONE)) {
                //挂号确认失败
                log.info("挂号确认失败");

                //订单退款
                RequestRefundVo requestRefundVo = new RequestRefundVo();
                requestRefundVo.setOrderId(orderInfo.getXId());
                BaseResponse refundResponse = refundCalls(requestRefundVo);
                if (null == refundResponse || !refundResponse.isSuccess()) {
                    log.info("挂号确认失败,退款失败");
                    return BaseResponse.error("退款失败");
                }

                //更改就诊状态为已退款
                AdmissionEntity admission = new AdmissionEntity();
                admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
                admission.setXId(admissionEntity.getXId());
                Integer update = admissionMapper.update(admission);
                if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                    log.info("挂号成功,退款成功,退号成功,就诊状态更新失败");
                    return BaseResponse.error("就诊状态更新失败");
                }
            }
            log.info("挂号确认成功");
        }else {
            //挂号保存调用失败
            log.info("挂号保存调用失败");

            //订单退款
            RequestRefundVo requestRefundVo = new RequestRefundVo();
            requestRefundVo.setOrderId(orderInfo.getXId());
            BaseResponse refundResponse = refundCalls(requestRefundVo);
            if (null == refundResponse || !refundResponse.isSuccess()) {
                log.info("挂号失败,退款失败");
                return BaseResponse.error("退款失败");
            }

            //更改就诊状态为已退款
            AdmissionEntity admission = new AdmissionEntity();
            admission.setStatus(AdmissionStatusEnum.REFUNDED_REFUSE.getValue());
            admission.setXId(admissionEntity.getXId());
            Integer update = admissionMapper.update(admission);
            if (!update.equals(WhetherEnum.ALLOW.getValue())) {
                log.info("挂号失败,退款成功,就诊状态更新失败");
                return BaseResponse.error("就诊状态更新失败");
            }
            // Even after a successful refund and status update, this branch returns an error, so
            // the notification caller reports that the registration save failed.
            return BaseResponse.error("挂号保存调用失败");
        }
        return null;
    }

    /**
     * Builds the HIS registration-save request from the patient record and the HIS department and
     * doctor codes. Patient gender and the order's hospFlag must be non-null, because toString is
     * called on both. Each call draws fresh UUIDs for transNO and bankTransNO, so every save is
     * sent as a distinct transaction.
     */
    private PreSettlementReqVo getPreSettlementRequest(OrderEntity orderInfo, PatientEntity patientEntity, HisDeptAndDocCodeVo hisDeptAndDocCode) {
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
        // Registration level, noon id, registration type and level name are fixed values sent
        // unchanged for every order.
        preSettlementReqVo.setRegLeve("16");
        preSettlementReqVo.setNoonID("0");
        preSettlementReqVo.setRegType("0");
        preSettlementReqVo.setRegLeveName("互联网复诊号");
        preSettlementReqVo.setFundType(patientEntity.getFundType());
        preSettlementReqVo.setHospFlag(orderInfo.getHospFlag().toString());
        // The mark number comes from the patient's card number, and the mark type reuses the
        // patient's fund type.
        preSettlementReqVo.setMarkNO(patientEntity.getCardNo());
        preSettlementReqVo.setMarkType(patientEntity.getFundType());
        preSettlementReqVo.setNoonID("0");


        // The order and schema ids are sent as empty strings, and the pay type is the WX
        // constant's name.
        preSettlementReqVo.setOrderID("");
        preSettlementReqVo.setSchemaID("");
        preSettlementReqVo.setPayType(PayTypeEnum.WX.name());
        return preSettlementReqVo;
    }


    @Override
    @Transactional(propagation = Propagation.REQUIRED,rollbackFor = Exception.class)
    public BaseResponse<String> callbackRefundPaySuccess(ResponseNotifyRestVo dto) {
        log.info("退款回调doWhilePayCallBack dto :{}", JsonUtil.convertObject(dto));

        // Yields null when no order matches; refundParams treats null as a rejection.
        OrderEntity orderInfo = getOrderByOrderSeq(dto.getOutTradeNo());
        if (refundParams(dto, orderInfo)) {
            return BaseResponse.success("fail");
        }


        // 更改订单状态
        log.info("退款回调更新订单信息:{}", orderInfo.toString());
        log.info("退款时间:{}"+dto.getRefundTime());
        orderInfo.setStatus(OrderStatusEnum.REFUNDED.getValue());
        orderInfo.setRefundTime(dto.getRefundTime());
        orderMapper.updateOrderEntity(orderInfo);
        log.info("退款回调成功:{}", "success");

        PatientEntity patientEntity = patientMapper.selectById(orderInfo.getPatientId());
        //查询医院商户配置(含HisUrl)
        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderInfo.getAppCode(),orderInfo.getHospitalId());
        // A non-empty clinic code shows the order was registered in HIS by HYTHis. Only such NOS
        // orders at HYT hospitals with a HIS url get the unregister write-back.
        if(orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && patientEntity != null && StringUtils.isNotEmpty(orderInfo.getClinicCode()) && null != inquiryEntity && StringUtils.isNotEmpty(inquiryEntity.getHisUrl())
                && "HYT".equals(inquiryEntity.getAppCode())){
            // True from HYTRefund means the HIS write-back failed.
            if(HYTRefund(dto, orderInfo))
                return BaseResponse.error("退号回写支付方式");
        }

        return BaseResponse.success("success");
    }

    /**
     * Sends the refund details to HIS for the order's clinic code and returns true when HIS
     * rejects them, with either a null response or a result of "-1". The refund fields come from a
     * JSON string nested inside the notification.
     */
    private boolean HYTRefund(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        //退款回调后的回写支付方式
        UnregisterPayMethodReqVo unregisterPayMethodReqVo = new UnregisterPayMethodReqVo();
        //字符串转对象
        PayNotifyResultVo payNotifyReqVO = JSON.parseObject(dto.getNotifyResultStr(), PayNotifyResultVo.class);
        log.info("payNotifyReqVO:"+JSON.toJSONString(payNotifyReqVO));
        // reqInfo is itself a JSON string inside the notification and is parsed a second time to
        // reach the refund fields.
        PayReqInfoVo payReqInfoVo = JSON.parseObject(payNotifyReqVO.getReqInfo(), PayReqInfoVo.class);
        log.info("payReqInfoVo:"+JSON.toJSONString(payReqInfoVo));
        BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
        BigDecimal ownCost = bigDecimal.multiply(new BigDecimal(100));

        // The sign defaults to an empty field, because plain concatenation of a null sign would
        // put the text "null" into transInfo.
        String sign = "";
        if(StringUtils.isNotEmpty(payNotifyReqVO.getSign())){
            sign = payNotifyReqVO.getSign();
        }
        // A pipe-delimited record holding leading literal flags, the app and merchant ids, the
        // nonce, the refund number, fee and id, the receiving account, the sign, the total fee,
        // the transaction id and the out trade number. It ends in empty fields, and its field
        // positions are what HIS reads.
        String transInfo = "SUCCESS|OK|SUCCESS|||SUCCESS|" + payNotifyReqVO.getAppid() + "|" + payNotifyReqVO.getMchId() + "|" + payNotifyReqVO.getNonceStr() + "|"
                + payReqInfoVo.getOutRefundNo() + "||" + payReqInfoVo.getRefundFee() + "|" + payReqInfoVo.getRefundId() + "|" + payReqInfoVo.getRefundRecvAccout()
                + "|" + sign + "|" + payReqInfoVo.getTotalFee() + "|" + payReqInfoVo.getTransactionId() + "|" +
                payReqInfoVo.getOutTradeNo() + "||";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String format = simpleDateFormat.format(orderInfo.getPaymentTime());

        unregisterPayMethodReqVo.setTransInfo(transInfo);
        unregisterPayMethodReqVo.setClinicCode(orderInfo.getClinicCode());
        UnregisterPayMethodResVo unregisterPayMethodResVo = hisTemplateService.unregisterPayMethod(unregisterPayMethodReqVo);
        if(null == unregisterPayMethodResVo || unregisterPayMethodResVo.getResult().equals(ONE_ONE)){
            log.info("退号回写支付方式失败");
            return true;
        }else {
            log.info("退号回写支付方式成功");
            return false;
        }
    }

    // 校验支付回调参数，不通过返回true
    private boolean vaildParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        // 未查询到该订单
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }
        // 入参校验
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        // 回调金额需与订单自费金额(在线问诊)或订单金额一致
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            // 0：相等;1：大于;-1：小于
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与支付金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }

        // 订单为待支付状态
        if (OrderStatusEnum.TOPAY.getValue().intValue() != orderInfo.getStatus().intValue()) {
            log.error("doWhilePayCallBack 订单状态异常,订单非待支付状态!:{}", orderInfo.getStatus());
            return true;
        }
        return false;
    }

    //查询医院的商户号配置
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
     * Same checks as vaildParams, with the message worded for refunds, except for the allowed
     * statuses. Returns true to reject.
     */
    private boolean refundParams(ResponseNotifyRestVo dto, OrderEntity orderInfo) {
        // 未查询到该订单
        if (orderInfo == null) {
            log.error("未查询到该订单,支付系统交易编号={},业务系统交易编号={}", dto.getOutTradeNo());
            return true;
        }
        // 入参校验
        if (!orderInfo.getOrderSeq().equals(dto.getOutTradeNo())) {
            log.error("订单信息与回调参数不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
            return true;
        }
        // 进行退款时候，如果回调订单金额不是订单的自费金额或者订单的金额，回调失败 0：相等;
        if (orderInfo.getServType().equals(ServiceTypeEnum.NOS.getValue()) && StringUtils.isNotEmpty(orderInfo.getOwnCost())) {
            BigDecimal bigDecimal = new BigDecimal(orderInfo.getOwnCost());
            // 0：相等;1：大于;-1：小于
            if (0 != bigDecimal.compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        } else {
            if (0 != orderInfo.getPayAmount().compareTo(dto.getTotalAmount())) {
                log.error("订单金额与退款金额不匹配,订单={},回调参数={}", orderInfo.toString(), dto.toString());
                return true;
            }
        }
        // 订单为已支付或者退款状态(退款状态是为了走退款回调)
        if (!OrderStatusEnum.PAID.getValue().equals(orderInfo.getStatus())
                && !OrderStatusEnum.REFUNDED.getValue().equals(orderInfo.getStatus())) {
            log.error("----------doWhilePayCallBack 订单状态异常,订单非已支付或者退款中状态!-------------:{}", orderInfo);
            return true;
        }
        return false;
    }

    // 创建就诊记录
    private AdmissionEntity createAdmissionEntity(OrderEntity orderInfo) {
        // 构建就诊记录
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

    @Override
    // 调用支付接口拉起微信支付或者服务包支付
    public BaseResponse payCalls(PayCreateOrderVo payCreateOrderVo) {
        QueryWrapper<AdmissionEntity> admWapper = new QueryWrapper<>();
        AdmissionEntity admissionEntity = new AdmissionEntity();
        admissionEntity.setOrderId(payCreateOrderVo.getOrderId());
        admWapper.setEntity(admissionEntity);
        // The admission for the order must exist; its status is read without a null check.
        AdmissionEntity admission = admissionMapper.selectOne(admWapper);
        if (AdmissionStatusEnum.EXPIRED.getValue().equals(admission.getStatus())) {
            return BaseResponse.error("超过预约时间,订单已失效");
        }

        OrderEntity orderEntity = orderMapper.findById(payCreateOrderVo.getOrderId());
        if (null == orderEntity){
            return BaseResponse.error("未查询到订单信息");
        }
        if (OrderStatusEnum.CANCEL.getValue().equals(orderEntity.getStatus())){
            return BaseResponse.error("订单已失效");
        }
        log.info("orderEntity:{}" + orderEntity.toString());

        // 保存资金来源
        orderEntity.setFundType(payCreateOrderVo.getFundType());
        if (Objects.equals("2",orderEntity.getFundType())){
            return aliPayMedical(orderEntity,payCreateOrderVo.getMedicalPaycallReqVo());
        }

        // 保存支付方式
        orderEntity.setPayMethod(payCreateOrderVo.getPayChannel());
        orderMapper.updateById(orderEntity);

        // 请求入参
        RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();

        //如果是服务包支付
        if (payCreateOrderVo.getPayChannel().equals(PayChannelEnum.PACKAGE.getPayChannel())){
            //设置服务包扣减入参
            RequestPayByPackageVo requestPayByPackageVo = new RequestPayByPackageVo();
            requestPayByPackageVo.setOrderId(payCreateOrderVo.getOrderId());
            requestPayByPackageVo.setPackageId(Long.parseLong(payCreateOrderVo.getPayType()));
            BaseResponse baseResponse = payByPackage(requestPayByPackageVo);
            return baseResponse;
        }

        // 微信小程序才有用户内码
        if ((payCreateOrderVo.getPayChannel().equals(PayChannelEnum.WECHAT.getPayChannel())
                || payCreateOrderVo.getPayChannel().equals(PayChannelEnum.ALIPAY.getPayChannel()))
                && payCreateOrderVo.getPayType().equals(WeChatPayTypeEnum.JSAPI.getDisplay())){
            requestCreateOrderVo.setUserSign(payCreateOrderVo.getUserSign());
        }
        // 支付渠道
        requestCreateOrderVo.setPayChannel(payCreateOrderVo.getPayChannel());
        // 支付类型
        requestCreateOrderVo.setPayType(payCreateOrderVo.getPayType());

        // 查询商户号信息表
        QueryWrapper queryWrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(orderEntity.getAppCode());
        inquiryMchCodeEntity.setHospitalId(orderEntity.getHospitalId());
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        queryWrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(queryWrapper);
        if (null == entity) {
            return BaseResponse.error("该医院的商户号未配置，请在数据库中配置商户号");
        }
        log.info("entity:{}" + entity.toString());
        // 统一支付平台 服务编码
        String serviceCode = orderEntity.getAppCode() + "_" + StringUtil.toFirstChar(orderEntity.getHospitalName()) + "_" + ServiceTypeEnum.getCode(orderEntity.getServType());
        //设置服务编码
        requestCreateOrderVo.setServiceCode(serviceCode);
        // 订单部分
        requestCreateOrderVo.setOutTradeNo(orderEntity.getOrderSeq());
        // Both amounts are the order's payAmount.
        requestCreateOrderVo.setActuallyAmount(orderEntity.getPayAmount());
        requestCreateOrderVo.setTotalAmount(orderEntity.getPayAmount());
        // 商品信息
        requestCreateOrderVo.setProductInfo(projProperties.getProductInfo());
        requestCreateOrderVo.setProductInfo(projProperties.getProductInfo());
        // 回调地址
        requestCreateOrderVo.setPayNotifyUrl(MessageFormat.format(projProperties.getPayNotifyUrl(), entity.getAppCode()));
        // 随机字符串
        requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());

        // 服务信息部分 - 商户号,签名
        // 获取商户号等信息,通过数据库配置
        QueryWrapper wrapper2 = new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity = new ServiceMerchantConfigEntity();
        // AppCode
        serviceMerchantConfigEntity.setAppCode(orderEntity.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderEntity.getHospitalId());
        // 该字段存线上商品类型code
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderEntity.getServType()));
        serviceMerchantConfigEntity.setApplyName(payCreateOrderVo.getPayChannel());
        wrapper2.setEntity(serviceMerchantConfigEntity);
        log.info("查询支付配置表入参:{}" + serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig = (ServiceMerchantConfigEntity) serviceMerchantConfigMapper.selectOne(wrapper2);
        if (serviceMerchantConfig == null) {
            log.info("未在数据库中配置支付应用code");
            return null;
        }
        log.info("查询支付配置表出参serviceMerchantConfigEntity:{}" + serviceMerchantConfigEntity.toString());
        // 商户号
        requestCreateOrderVo.setApplyCode(serviceMerchantConfig.getMerchantSeq());
        requestCreateOrderVo.setMchCode(serviceMerchantConfig.getMerchantSeq());
        // 签名
        Map<String,String> map = SignUtil.getKeyAndValue(requestCreateOrderVo);
        log.info("获取的map为：{}" + JSON.toJSONString(map));
        String sign = SignUtil.createSign(map,serviceMerchantConfig.getApplyKey());
        requestCreateOrderVo.setSign(sign);

        // 请求支付
        String url = projProperties.getPayCallsNew();
        // Any exception from the HTTP call or JSON parsing is logged and turned into a null
        // return, so callers have to treat null as failure.
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(requestCreateOrderVo));
            BaseResponse baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("baseResponse:{}" + JSON.toJSONString(baseResponse));
            return baseResponse;
        } catch (Exception e) {
            log.error("调用支付接口失败" + e.getMessage());
            return null;
        }
    }

    @Override
    public BaseResponse refundCalls(RequestRefundVo requestRefundVo) {
        QueryWrapper<OrderEntity> objectQueryWrapper = new QueryWrapper<>();
        OrderEntity orderEntity1 = new OrderEntity();
        orderEntity1.setXId(requestRefundVo.getOrderId());
        objectQueryWrapper.setEntity(orderEntity1);
        OrderEntity orderEntity = orderMapper.selectOne(objectQueryWrapper);

        // 获取原付款单
        ServicePayBillEntity payBillEntity = servicePayBillMapper.selectById(orderEntity.getBillPayId());
        // 把原付款单更新放入退款单
        ServicePayBillEntity refundBillEntity = new ServicePayBillEntity();
        // Copies every same-named property of the pay bill, then replaces the id and timestamps so
        // the insert creates a new row. The order must have a billPayId pointing to an existing
        // bill.
        BeanUtils.copyProperties(payBillEntity,refundBillEntity);
        refundBillEntity.setId(UUIDUtil.getUUID());
        refundBillEntity.setCreateTime(new Date());
        refundBillEntity.setUpdateTime(new Date());
        // 保存新建退单id = 退单id
        orderEntity.setBillRefundId(refundBillEntity.getId());
        orderMapper.updateById(orderEntity);
        servicePayBillMapper.insert(refundBillEntity);

        log.info("orderEntity:{}" + orderEntity.toString());

        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());

        InquiryMchCodeEntity inquiryEntity = getHisUrl(orderEntity.getAppCode(),orderEntity.getHospitalId());

        // 退款走医保，
        if (Objects.equals(orderEntity.getFundType(),"2")){
            if (StringUtils.isBlank(requestRefundVo.getPayAuthNo())){
                return BaseResponse.success("医保订单暂时只支持小程序退款，请前往小程序授权退款");
            } else {
                // aliRefundMedical throws BusinessException on any failure, so the success
                // response is reached only after it returned normally.
                aliRefundMedical(orderEntity,requestRefundVo.getPayAuthNo());
                return BaseResponse.success("退款成功");
            }

        }

        //如果是服务包支付
        if (orderEntity.getPayMethod().equals(PayChannelEnum.PACKAGE.getPayChannel())){

            //设置服务包退款入参
            OnlineOutpatientUsageReqVo outpatientUsageReqVo = new OnlineOutpatientUsageReqVo();
            outpatientUsageReqVo.setId(Long.parseLong(orderEntity.getDealSeq().split("_")[0]));
            //调用服务包退款接口
            BaseResponse baseResponse = servicepkgServiceOrderClient.increaseOnlineOutpatientUsage(outpatientUsageReqVo);
            log.info("服务包退款结果：{}", baseResponse.toString());
            if (!baseResponse.isSuccess()) {
                return BaseResponse.error("在线问诊服务包退款失败");
            }

            //无需再同步到his系统
            orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue()); //设置为已退款
            orderEntity.setRefundTime(new Date());
            orderMapper.updateOrderEntity(orderEntity);

            return baseResponse;
        }


        // 退款请求入参
        RequestRefundOrderVo requestCreateOrderVo = new RequestRefundOrderVo();
        // 支付渠道
        requestCreateOrderVo.setPayChannel(orderEntity.getPayMethod());

        // 查询商户号信息表
        QueryWrapper queryWrapper = new QueryWrapper();
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(orderEntity.getAppCode());
        inquiryMchCodeEntity.setHospitalId(orderEntity.getHospitalId());
        log.info("inquiryMchCodeEntity:{}" + inquiryMchCodeEntity.toString());
        queryWrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = (InquiryMchCodeEntity) inquiryMchCodeMapper.selectOne(queryWrapper);
        if (null == entity) {
            return BaseResponse.error("该医院的商户号未配置，请在数据库中配置商户号");
        }
        log.info("entity:{}" + entity.toString());
        // 订单部分
        requestCreateOrderVo.setOutTradeNo(orderEntity.getOrderSeq());
        requestCreateOrderVo.setDealTradeNo(orderEntity.getDealSeq());
        // Refund amount and total are both payAmount, so the platform is asked for a full refund.
        requestCreateOrderVo.setRefundAmount(orderEntity.getPayAmount());
        requestCreateOrderVo.setTotalAmount(orderEntity.getPayAmount());
        //随机字符串
        requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
        // 回调地址
        requestCreateOrderVo.setRefundNotifyUrl(MessageFormat.format(projProperties.getRefundNotifyUrl(), entity.getAppCode()));
        // 获取商户号等信息
        QueryWrapper wrapper2 = new QueryWrapper();
        ServiceMerchantConfigEntity serviceMerchantConfigEntity = new ServiceMerchantConfigEntity();
        // AppCode
        serviceMerchantConfigEntity.setAppCode(orderEntity.getAppCode());
        serviceMerchantConfigEntity.setHospitalId(orderEntity.getHospitalId());
        // 该字段存线上商品类型code
        serviceMerchantConfigEntity.setBizSysSeq(ServiceTypeEnum.getCode(orderEntity.getServType()));
        serviceMerchantConfigEntity.setApplyName(orderEntity.getPayMethod());
        wrapper2.setEntity(serviceMerchantConfigEntity);
        log.info("退款中查询支付配置表入参:{}" + serviceMerchantConfigEntity.toString());
        ServiceMerchantConfigEntity serviceMerchantConfig = (ServiceMerchantConfigEntity) serviceMerchantConfigMapper.selectOne(wrapper2);
        if (serviceMerchantConfig == null) {
            log.info("未在数据库中配置支付应用code");
            return null;
        }
        log.info("退款中查询支付配置表出参serviceMerchantConfigEntity:{}" + serviceMerchantConfigEntity.toString());
        // 商户号
        requestCreateOrderVo.setApplyCode(serviceMerchantConfig.getMerchantSeq());
        requestCreateOrderVo.setMchCode(serviceMerchantConfig.getMerchantSeq());
        // 签名
        Map<String,String> map = SignUtil.getKeyAndValue(requestCreateOrderVo);
        log.info("获取的map为：{}" + JSON.toJSONString(map));
        String sign = SignUtil.createSign(map,serviceMerchantConfig.getApplyKey());
        requestCreateOrderVo.setSign(sign);

        // 请求退款
        String url = projProperties.getRefundCallsNew();
        // A failed call or unparsable response returns null; HYTHis treats null as a failed
        // refund.
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(requestCreateOrderVo));
            BaseResponse baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("baseResponse:{}" + JSON.toJSONString(baseResponse));
            return baseResponse;
        } catch (Exception e) {
            log.error("调用退款接口失败" + e.getMessage());
            return null;
        }

    }

    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public BaseResponse payByPackage(RequestPayByPackageVo requestPayByPackageVo) {
        OrderEntity orderEntity = getOrderById(requestPayByPackageVo.getOrderId());
        if (null == orderEntity) {
            return BaseResponse.error("在线问诊订单不存在");
        }
        // The order must be TOPAY; equals compares the Integer values, not their identity.
        if (!OrderStatusEnum.TOPAY.getValue().equals(orderEntity.getStatus())) {
            return BaseResponse.error("订单非待支付状态");
        }
        //调用服务包消耗接口
        OnlineOutpatientUsageReqVo outpatientUsageReqVo = new OnlineOutpatientUsageReqVo();
        outpatientUsageReqVo.setId(requestPayByPackageVo.getPackageId());
        BaseResponse baseResponse = servicepkgServiceOrderClient.decreaseOnlineOutpatientUsage(outpatientUsageReqVo);
        //使用失败直接返回
        if (!baseResponse.isSuccess()) {
            return BaseResponse.error("在线问诊服务包使用失败");
        }

        //设置相关入参
        orderEntity.setPayMethod(PayChannelEnum.PACKAGE.getPayChannel());
        orderEntity.setStatus(OrderStatusEnum.PAID.getValue());
        // dealSeq is the package id, an underscore and the current milliseconds; refundCalls
        // splits this string to find the package for a refund. The bank trade number holds the
        // bare package id.
        orderEntity.setDealSeq(requestPayByPackageVo.getPackageId().toString() + "_" + System.currentTimeMillis());
        orderEntity.setPaymentTime(new Date());
        orderEntity.setBankTradeNo(requestPayByPackageVo.getPackageId().toString());
        orderMapper.updateOrderEntity(orderEntity);

        // Uses the same end-time and status rules as doWhilePayCallBack, but sets only end time,
        // status and wait-conversion time. Schedule date, pause time, counts and doctor name are
        // not set here.
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());
        // 设置结束时间
        if (null != orderEntity.getScheduleDate()){
            Date scheduleDate = orderEntity.getScheduleDate();
            String scheduleDateStr = DateUtils.dateToSimpleString(scheduleDate);
            String scheduleEndTime = orderEntity.getScheduleEndTime();
            String newDateTimeStr = scheduleDateStr + " " + scheduleEndTime + ":00";
            Date expirationDateTime = DateUtils.stringToFullDate(newDateTimeStr);
            admissionEntity.setEndTime(expirationDateTime);
            admissionEntity.setStatus(AdmissionStatusEnum.WAIT_ADMISSION.getValue());
        }else {
            admissionEntity.setEndTime(DateUtils.getDateAfter(new Date(), 1));
            admissionEntity.setConvertWaitTime(new Date());
            admissionEntity.setStatus(AdmissionStatusEnum.TO_BE_RECEIVED.getValue());
        }
        log.info("支付回调添加就诊记录:{}", admissionEntity.toString());
        Integer insertAdmissionRes = admissionMapper.updateById(admissionEntity);
        // 异步处理
        if (insertAdmissionRes != null && insertAdmissionRes > 0) {
            payAsyncService.asyncTask(orderEntity, admissionEntity);
        }
        //  发送延迟队列
        if (null != orderEntity.getScheduleDate()){
            //首诊未点击‘候诊报道接口’，提示患者去候诊
            OrderTaskVo orderTaskVo3 = new OrderTaskVo();
            orderTaskVo3.setType(3);
            orderTaskVo3.setId(orderEntity.getXId());
            log.info("定时处理患者未点击'候诊报道接口'，提示患者去候诊，orderTaskVo3：{}", orderTaskVo3.toString());
            orderSender.sendDelay(orderTaskVo3);

            //预约排班结束时间就诊订单处理
            OrderTaskVo orderTaskVo4 = new OrderTaskVo();
            orderTaskVo4.setType(4);
            orderTaskVo4.setId(orderEntity.getXId());
            log.info("预约排班结束时间就诊订单处理orderTaskVo4：{}", orderTaskVo4.toString());
            orderSender.sendDelay(orderTaskVo4);
        }else {
            OrderTaskVo orderTaskVo2 = new OrderTaskVo();
            orderTaskVo2.setType(2);
            orderTaskVo2.setId(orderEntity.getXId());
            log.info("无排班订单预约结束时间订单处理 orderTaskVo2：{}", orderTaskVo2.toString());
            orderSender.sendDelay(orderTaskVo2);
        }

        log.info("服务包支付成功");
        return BaseResponse.success("success");
    }

    /**
     * Looks up an order by its sequence through baseInquiryOrderService and returns null when none
     * matches.
     */
    private OrderEntity getOrderByOrderSeq(String orderSeq) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setOrderSeq(orderSeq);
        queryWrapper.setEntity(wrapperEntity);

        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    //获取订单信息
    private OrderEntity getOrderById(String id) {
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper<>();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);

        OrderEntity orderEntity = baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity) {
            return null;
        }
        return orderEntity;
    }

    /**
     * 医保下单，并缓存撤单所需信息
     */
    @Override
    public BaseResponse<YdCreadOrderResponse> createMedicalOrder(MedicalPayDto param) {
        OrderEntity orderEntity = orderMapper.selectById(param.getOrderId());
        MedicalPaymentRequest medicalPaymentRequest = new MedicalPaymentRequest();
        medicalPaymentRequest.setOrganCode("360ZFB");
        medicalPaymentRequest.setInsuplc_admdvs(param.getInsuplcAdmdvs());
        medicalPaymentRequest.setMdtrtarea_admvs(param.getMdtrtareaAdmvs());
        medicalPaymentRequest.setUldLatlnt(param.getUldLatlnt());
        medicalPaymentRequest.setInsutype(param.getInsutype());

        HisDeptAndDocCodeVo hisDeptAndDocCode = internetHospitalDetailInfoService.getHisDeptAndDocCode(String.valueOf(orderEntity.getDeptId()), orderEntity.getDoctorId());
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
        // The order's XId serves as both the visit number and the charge batch number.
        medicalPaymentRequest.setIpt_otp_no(orderEntity.getXId());
        medicalPaymentRequest.setChrgBchno(orderEntity.getXId());
        // The pay amount is sent as BigDecimal text, and the begin time is the order's creation
        // time.
        medicalPaymentRequest.setMedfeeSumamt(String.valueOf(orderEntity.getPayAmount()));
        medicalPaymentRequest.setBegntime(DateUtils.dateToFullString(orderEntity.getXCreateTime()));

        List<String> diseinfoList = new ArrayList<>();
        //暂时传一个值（传入就诊信息）
        diseinfoList.add("1");
        medicalPaymentRequest.setDiseinfoList(diseinfoList);

        List<String> drugsList = new ArrayList<>();
        //暂时传一个值（传入处方信息）
        drugsList.add("1");
        medicalPaymentRequest.setDrugsList(drugsList);

        List<String> inspectList = new ArrayList<>();
        //检查项目信息暂为空
        medicalPaymentRequest.setInspectList(inspectList);

        //请求医保接口生成下单
        String url = projProperties.getBaseAddress() + "/medicare/medicalPayment/nc/medicalInsurancePayment";
        try{
            log.info("医保下单url：{}",url);
            log.info("医保下单param：{}",JSON.toJSONString(medicalPaymentRequest));
            String result = HttpKit.jsonPost(url, JSON.toJSONString(medicalPaymentRequest));
            // The TypeReference keeps the nested generic types, so getBody().getData() yields a
            // YdCreadOrderResponse instead of a raw JSON map.
            ResultResponse<YdBaseResponse<YdCreadOrderResponse>> response  = JSON.parseObject(result, new TypeReference<ResultResponse<YdBaseResponse<YdCreadOrderResponse>>>() {});
            YdCreadOrderResponse data = response.getBody().getData();

            //更新订单的总费用
            orderEntity.setTotCost(data.getFeeSumamt());
            orderEntity.setPayCost(data.getPsnAcctPay());
            orderEntity.setPubCost(data.getFundPay());
            orderEntity.setOwnCost(data.getOwnPayAmt());
            orderMapper.updateById(orderEntity);

            UndoOrderRequest undoOrderRequest = new UndoOrderRequest();
            //证件号
            undoOrderRequest.setIdNo(patientEntity.getIdcard());
            //证件类型
            undoOrderRequest.setIdType("01");
            undoOrderRequest.setInsuplc_admdvs(param.getInsuplcAdmdvs());
            //医保支付id
            undoOrderRequest.setPayOrdId(data.getPayOrdId());
            //支付凭证
            undoOrderRequest.setPayToken(data.getPayToken());
            //姓名
            undoOrderRequest.setUserName(patientEntity.getPatientName());
            //机构代码
            undoOrderRequest.setOrganCode("360ZFB");

            undoOrderRequest.setExtData("");
            //授权号
            undoOrderRequest.setPayAuthNo(param.getPayAuthNo());

            // An order with XId "abc" is cached under "yb_abc". The cached payOrdId is what
            // aliRefundMedical needs for the refund.
            redisUtil.set("yb_"+orderEntity.getXId(), JSONObject.toJSONString(undoOrderRequest));
            return BaseResponse.success(data);
        }catch (Exception e){
            log.error("请求医保下单失败"+e.getMessage());
            throw new BusinessException("请求医保下单失败");
        }
    }

    /**
     * Builds an Alipay app-pay request with an insurance extension for the given order. It gives
     * the order a new sequence number and saves it before calling the gateway. Any exception from
     * the call becomes BusinessException.
     */
    private BaseResponse aliPayMedical(OrderEntity orderEntity, MedicalPaycallReqVo medicalPaycallReqVo) {

        // This freshly generated id replaces the order's orderSeq; later lookups by sequence, such
        // as doWhilePayCallBack and the settlement query, use this value.
        String orderSeq = UUIDUtil.generateViewId();
        // 构建医保支付入参
        AliPayCreateOrderRequest aliPayCreateOrderRequest = new AliPayCreateOrderRequest();

        // Copies same-named properties from the caller's request; fields set after this line
        // overwrite any copied values.
        BeanUtils.copyProperties(medicalPaycallReqVo,aliPayCreateOrderRequest);


        // 生成ExtendParams对象复制
        AliPayExtendParamsEntrty aliPayExtendParamsEntrty = new AliPayExtendParamsEntrty();
        aliPayExtendParamsEntrty.setSys_service_provider_id("");
        aliPayExtendParamsEntrty.setIsInsurancePay("T");
        aliPayExtendParamsEntrty.setMedical_card_inst_id(medicalPaycallReqVo.getMedical_card_inst_id());
        aliPayExtendParamsEntrty.setMedical_card_id(medicalPaycallReqVo.getMedical_card_id());

        JSONObject medicalRequesCotennt = new JSONObject();
        aliPayExtendParamsEntrty.setMedical_request_content(medicalRequesCotennt);

        // 构建ext实体
        AliPayMedicalRequesExtEntrty aliPayMedicalRequesExtEntrty = new AliPayMedicalRequesExtEntrty();
        // The insurance payment order id is used as both the bill number and the serial number.
        aliPayMedicalRequesExtEntrty.setBill_no(medicalPaycallReqVo.getPayOrdId());
        aliPayMedicalRequesExtEntrty.setSerial_no(medicalPaycallReqVo.getPayOrdId());
        aliPayMedicalRequesExtEntrty.setOut_trade_no(orderSeq);
        aliPayMedicalRequesExtEntrty.setGmt_out_create(DateUtils.dateToFullString(new Date()));
        aliPayMedicalRequesExtEntrty.setPay_auth_no(medicalPaycallReqVo.getPay_auth_no());
        aliPayMedicalRequesExtEntrty.setChinfo("gjydzf");
        aliPayMedicalRequesExtEntrty.setIndustry("HOSPITAL");
        aliPayMedicalRequesExtEntrty.setScene("TREATMENT");
        aliPayMedicalRequesExtEntrty.setInsurance_pay_scene("APPOINTMENT");
        // 放入ExtendParams对象
        aliPayExtendParamsEntrty.setMedical_request_ext(aliPayMedicalRequesExtEntrty);

        // 放入ali请求支付入参
        aliPayCreateOrderRequest.setExtend_params(aliPayExtendParamsEntrty);

        aliPayCreateOrderRequest.setOut_trade_no(orderSeq);
        aliPayCreateOrderRequest.setTotal_amount(orderEntity.getPayAmount());
        aliPayCreateOrderRequest.setSubject(projProperties.getProductInfo());
        aliPayCreateOrderRequest.setProduct_code("QUICK_MSECURITY_PAY");
        aliPayCreateOrderRequest.setOrganCode("360ZFB");
        // The payment expires thirty minutes after the request is built.
        aliPayCreateOrderRequest.setTime_expire(DateUtils.dateToFullString(DateUtils.dateAddMinutes(new Date(),30)));
        aliPayCreateOrderRequest.setNotifyUrl(MessageFormat.format(projProperties.getPayNotifyUrl(),
                orderEntity.getAppCode()));

        // The new sequence and the fund type set in payCalls are saved before the HTTP call, so
        // the order keeps the new sequence even if the call fails.
        orderEntity.setOrderSeq(orderSeq);
        orderMapper.updateById(orderEntity);

        // 调用支付宝下单
        String url = projProperties.getBaseAddress() + "/medicare/ali/alipayTradeAppPay";
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(aliPayCreateOrderRequest));
            // The gateway response body is returned to the caller as-is.
            ResultResponse response = JSON.parseObject(result, ResultResponse.class);
            return BaseResponse.success(response.getBody());
        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("请求支付宝支付失败");
        }
    }

    @Override
    public String medicalCallbackWhilePaySuccessAsync(HttpServletRequest request) {
        Map<String, String> params = convertRequestParamsToMap(request); // 将异步通知中收到的所有参数都存放到Map中
        String paramsJson = JSON.toJSONString(params);
        log.info("支付宝回调，{}",paramsJson);

        String json = JSON.toJSONString(params);
        AlipayNotifyParam alipayNotifyParam = JSON.parseObject(json, AlipayNotifyParam.class);
        String tradeStatus = alipayNotifyParam.getTradeStatus();
        if (tradeStatus.equals("TRADE_SUCCESS")) {
            log.info("支付成功");
        } else {
            log.info("支付失败");
        }
        return "success";
    }

    @Override
    public BaseResponse medicalCallbackWhilePaySuccess(MedicalNotifyReqVo param) {
        OrderEntity orderEntity = orderMapper.selectById(param.getOrderId());
        if(Objects.isNull(orderEntity)){
            return BaseResponse.error("未查到相关订单信息");
        }
        // The patient must exist, because its name and id card are read without a null check.
        PatientEntity patientEntity = patientMapper.findOneByPatientId(orderEntity.getPatientId());

        //调用交易查询请求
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
        //机构code
        request.setOrgCodg("");

        int i = 1;
        int time = 100;
        // Delays run 100, 500, 1100, 1900, 2900, 4100 and 5500 ms. The next value would be 7100,
        // which passes the 6000 limit, so there are seven attempts with about 16.1 seconds of
        // total sleep.
        while (time <= 6000){
            try{
                // The sleep comes before each query, the first one included.
                Thread.sleep(time);
                String result = HttpKit.jsonPost(url, JSON.toJSONString(request));
                // 解析JSON字符串
                JSONObject jsonResponse = JSON.parseObject(result);

                // Reads body.queryMedicalSettlementOrderResponse.body and
                // body.alipayTradeQueryResponse.body. A missing node or field throws and is caught
                // below, which counts as a failed attempt.
                JSONObject jsonbody = jsonResponse.getJSONObject("body");
                JSONObject jsonMedical = jsonbody.getJSONObject("queryMedicalSettlementOrderResponse");
                JSONObject jsonAlipay = jsonbody.getJSONObject("alipayTradeQueryResponse");
                JSONObject body1 = jsonMedical.getJSONObject("body");
                JSONObject body2 = jsonAlipay.getJSONObject("body");
                //医保订单号
                String payOrdId = body1.get("payOrdId").toString();
                //支付交易时间
                String traceTime = body1.get("traceTime").toString();
                //支付宝交易号
                String tradeNo = body2.get("tradeNo").toString();
                //订单状态 1.未提交支付;2.支付中;3.支付失败;4.已提交交易;5.已发生交易撤销;6.已生成扣款交易;7.已发生支付退款;8.已发生扣款交易撤销
                String ordStas = body1.get("ordStas").toString();
                //支付状态（TRADE_SUCCESS 支付成功，WAIT_BUYER_PAY 等待买家付款，交易创建，TRADE_CLOSED 交易关闭，TRADE_FINISHED 交易成功结束，款项打到卖家账户）
                String tradeStatus = body2.get("tradeStatus").toString();

                // Both sides must agree: the Alipay status TRADE_SUCCESS and the insurance order
                // status "6". Any other pair leads to the next attempt.
                if(Objects.equals(tradeStatus,"TRADE_SUCCESS") && Objects.equals(ordStas,"6")){
                    ResponseNotifyRestVo responseNotifyRestVo = new ResponseNotifyRestVo();
                    responseNotifyRestVo.setTradeNo(tradeNo);
                    // traceTime is parsed as yyyyMMddHHmmss, and the deal trade number is the
                    // order's own sequence.
                    responseNotifyRestVo.setPayTime(DateUtils.parseDate(traceTime,"yyyyMMddHHmmss"));
                    responseNotifyRestVo.setDealTradeNo(orderEntity.getOrderSeq());
                    updateOrderRecordService.updateOrderRecord(responseNotifyRestVo,orderEntity);
                    return BaseResponse.success("支付成功");
                }

            }catch (Exception e){
                log.error("获取支付结果失败"+e.getMessage());
            }
            ++i;
            // i increases first, then time grows by 200 times i: from 100 with i at 2 comes 500,
            // then 1100 with i at 3.
            time = time + i * 2 * 100;
        }
        return BaseResponse.error("查询支付结果失败");
    }

    /**
     * Flattens each request parameter to one string by joining its values with commas. For
     * example, ["a","b"] becomes "a,b", a single value stays as it is, and an empty array gives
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
                valueStr = (i == values.length - 1) ? valueStr + values[i]
                        : valueStr + values[i] + ",";
            }
            retMap.put(name, valueStr);
        }
        return retMap;
    }

    /**
     * Sends a full insurance refund using the fee split stored by createMedicalOrder and the
     * payOrdId from the Redis cache. On success it marks the order REFUNDED and the admission
     * TO_BE_RECEIVED_REFUND. The cache entry and the admission row must exist, because both are
     * read without null checks.
     */
    private void aliRefundMedical(OrderEntity orderEntity,String payAuthNo) {
        // 构建医保退款入参
        RefundOrderRequest refundOrderRequest = new RefundOrderRequest();
        AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(orderEntity.getXId());

        String data = redisUtil.get("yb_" + orderEntity.getXId());
        UndoOrderRequest undoOrderRequest = JSONObject.parseObject(data,UndoOrderRequest.class);
        PatientEntity patientEntity = patientMapper.selectById(orderEntity.getPatientId());

        // The order's dealSeq serves as the refund serial, and the refund time is now as
        // yyyyMMddHHmmss.
        refundOrderRequest.setAppRefdSn(orderEntity.getDealSeq());
        refundOrderRequest.setAppRefdTime(DateUtils.dateToString(new Date(),"yyyyMMddHHmmss"));
        // 现金支付金额
        refundOrderRequest.setCashRefdAmt(orderEntity.getOwnCost());
        // 基金支付总金额
        refundOrderRequest.setFundRefdAmt(orderEntity.getPubCost());
        // 个人账户支付金额
        refundOrderRequest.setPsnAcctRefdAmt(orderEntity.getPayCost());
        // 总费用
        refundOrderRequest.setTotlRefdAmt(orderEntity.getTotCost());
        refundOrderRequest.setEcToken("");
        refundOrderRequest.setExpContent("");
        refundOrderRequest.setIdNo(patientEntity.getIdcard());
        refundOrderRequest.setOrganCode("360ZFB");
        refundOrderRequest.setPayAuthNo(payAuthNo);
        refundOrderRequest.setPayOrdId(undoOrderRequest.getPayOrdId());
        // Refund type "ALL" together with the stored totals asks for the whole payment back.
        refundOrderRequest.setRefdType("ALL");
        refundOrderRequest.setUserName(patientEntity.getPatientName());

        String url = projProperties.getBaseAddress() + "/medicare//medicalPayment/ybAliReturnOrderAndRevoke";
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(refundOrderRequest));
            log.info("医保订单退费结果:{}", result);
            ResultResponse response = JSON.parseObject(result, ResultResponse.class);
            // A non-successful response throws inside the try. The catch below logs its message
            // and rethrows with the fixed message "退款失败", so callers never see the gateway's own
            // text.
            if (!response.isSuccess()){
                throw new BusinessException(response.getMessage());
            }else{
                orderEntity.setStatus(OrderStatusEnum.REFUNDED.getValue());
                orderEntity.setRefundTime(new Date());
                orderMapper.updateOrderEntity(orderEntity);
                // The admission is updated by the id looked up at the start, after the order's
                // REFUNDED status is saved.
                admissionMapper.updateStatusByAdmId(admissionEntity.getXId(),AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue());
            }
        } catch (Exception e) {
            log.error("请求支付宝支付失败" + e.getMessage());
            throw new BusinessException("退款失败");
        }
    }
}
