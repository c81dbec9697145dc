/*
 * Consumes messages from the "order.information.data" RabbitMQ queue and uploads one inquiry-order
 * record per message to Alipay's medical industry data service. For each message it checks a
 * project switch, loads the order from a Redis entry or the database, loads the admission record,
 * resolves the patient's Alipay user id through the account service, builds the upload model and
 * sends it. setMerchantOrderStatus maps the order's payment status and the admission status to the
 * Alipay order status string. Early stops and exceptions are only logged, so the listener always
 * returns normally.
 */
package com.tormeria.onlineoutpatient.core.receiver;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.domain.AlipayCommerceMedicalIndustrydataInquiryorderUploadModel;
import com.alipay.api.response.AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyReqVo;
import com.tormeria.common.pojo.vo.UserUniqueIdentifyRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.StringUtil;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.AliOrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.OrderStatusEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.client.NodeAccountFeignClient;
import com.tormeria.onlineoutpatient.core.service.manager.AliMedicalPushService;
import com.tormeria.onlineoutpatient.core.utils.DateUtils;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.DoctorMessageEventsVo;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * 推送订单信息至支付宝订单列表服务
 */
@Component
public class OrderInformationService {

    private static final Logger log = LoggerFactory.getLogger(OrderInformationService.class);

    /**
     * Sent both as the order type and as the out-biz type of every upload.
     */
    public static final String INQUIRY_ORDER = "INQUIRY_ORDER";

    /**
     * Seven days in seconds: 60 * 60 * 24 * 7 = 604800.
     */
    public static final int TIME_OUT = 60 * 60 * 24 * 7;

    /**
     * Compared with the order's service type: a value of 2 marks a first consultation.
     */
    public static final int TWO = 2;

    /**
     * Inquiry type values for the upload: service type 2 gives FIRST_CONSULTATION, and any other
     * service type gives FURTHER_CONSULTATION.
     */
    public static final String FURTHER_CONSULTATION = "FURTHER_CONSULTATION";
    public static final String FIRST_CONSULTATION = "FIRST_CONSULTATION";

    /**
     * Every upload uses this inquiry mode, whatever the order.
     */
    public static final String IMAGE_INQUIRY = "IMAGE_INQUIRY";


    @Autowired
    private OrderMapper orderMapper;
    @Autowired
    private NodeAccountFeignClient nodeAccountFeignClient;
    @Autowired
    private AliMedicalPushService aliMedicalPushService;
    @Autowired
    private AdmissionMapper admissionMapper;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private ProjProperties projProperties;
    /**
     * Redis key prefix with the order id appended directly, so order "A1" is looked up under this
     * string followed by "A1". The stored value is parsed as JSON of an OrderEntity.
     */
    public static final String ALI_ORDERS = "online:cache:order:ALI_ORDERS";

    /**
     * 追加推送至支付宝订单信息
     *
     * @param doctorMessageEventsVo vo
     */
    @RabbitListener(queues = "order.information.data")
    @RabbitHandler
    public void addFollowDelayedMedicineReceiver(DoctorMessageEventsVo doctorMessageEventsVo) {
        log.info("开始同步订单信息到支付宝：{}", JSONObject.toJSONString(doctorMessageEventsVo));
        // A null setting counts as off, so pushing happens only when the property is explicitly
        // true.
        Boolean alipayOrderStart = projProperties.getAlipayOrderStart();
        if (alipayOrderStart == null || !alipayOrderStart) {
            log.info("同步订单信息-推送状态关闭或空，停止执行：{}", alipayOrderStart);
            return;
        }
        try {
            // A message without an order id cannot be matched to an order, cache key or admission,
            // so nothing is pushed.
            if (ObjectUtils.isEmpty(doctorMessageEventsVo) || StringUtil.isEmpty(doctorMessageEventsVo.getOrderId())) {
                log.info("同步订单信息-关键数据空，停止执行：{}", JSONObject.toJSONString(doctorMessageEventsVo));

                return;
            }

            // The cache is tried first, so a cached order snapshot wins over the current database
            // row.
            Object dateKey = redisUtil.get(ALI_ORDERS + doctorMessageEventsVo.getOrderId());
            OrderEntity order = null;
            // Set to true only when the order was loaded from the database instead of the cache.
            boolean redisisTrue = false;
            if (Objects.nonNull(dateKey)) {
                order = JSONObject.parseObject(dateKey.toString(), OrderEntity.class);
            }

            // Falls back to the database when there was no cached value or the cached JSON parsed
            // to null.
            if (ObjectUtils.isEmpty(order)) {
                order = orderMapper.findByOrderId(doctorMessageEventsVo.getOrderId());
                redisisTrue = true;
            }
            if (null == order) {
                log.info("同步订单信息-查询订单信息出错{}", JSONObject.toJSONString(doctorMessageEventsVo));
                return;
            }
            // The admission status drives most of the status mapping, and a null status would make
            // the equals calls there throw, so such records stop here.
            AdmissionEntity admissionEntity = admissionMapper.queryAdmByOrderId(doctorMessageEventsVo.getOrderId());
            if (ObjectUtils.isEmpty(admissionEntity) ||  null == admissionEntity.getStatus()) {
                log.info("同步订单信息-订单状态出错{}", JSONObject.toJSONString(admissionEntity));
                return;
            }
            // Request for the patient's unique identifier, keyed by the order's patient user id.
            UserUniqueIdentifyReqVo user = new UserUniqueIdentifyReqVo();
            user.setType(2);
            //用户id
            user.setUserId(order.getPatientUserId());
            user.setUserType(0);
            log.info("同步订单信息-查询支付宝个人信息:{}", JSONObject.toJSONString(user));
            BaseResponse<UserUniqueIdentifyRespVo> uniqueIdentify = nodeAccountFeignClient.getUniqueIdentify(user);
            log.info("同步订单信息-查询支付宝个人信息结果:{}", JSONObject.toJSONString(uniqueIdentify));
            // Without a resolved identifier there is no Alipay user to attach the order to, so the
            // push stops.
            if (null == uniqueIdentify || null == uniqueIdentify.getData()) {
                log.info("同步订单信息-查询支付宝个人为空，停止执行:{}", JSONObject.toJSONString(user));
                return;
            }

            AlipayCommerceMedicalIndustrydataInquiryorderUploadModel orders = new AlipayCommerceMedicalIndustrydataInquiryorderUploadModel();
            //开发者的支付宝open_id
            orders.setAlipayOpenId(null);
            // The identifier returned by the account service becomes the Alipay user id of the
            // record.
            orders.setAlipayUserId(uniqueIdentify.getData().getUniqueIdentify());
            // A null pay amount throws here; the catch below logs it and nothing is uploaded.
            orders.setAmount(order.getPayAmount().toString());
            orders.setDepartmentName(order.getDeptName());
            orders.setDoctorName(order.getDoctorName());
            orders.setHospitalName(order.getHospitalName());
            orders.setInquiryMode(IMAGE_INQUIRY);
            // A service type of 2 maps to FIRST_CONSULTATION; a null service type throws and is
            // caught below.
            orders.setInquiryType(order.getServType().equals(TWO) ? FIRST_CONSULTATION : FURTHER_CONSULTATION);
            orders.setMerchantDoctorId(order.getDoctorId());
            // Link opened from the Alipay order list, pointing at the message list page of the
            // mini program.
            orders.setMerchantOrderLinkPage("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/message/list/index");
            // May be null when the admission status matches none of the mapped groups.
            orders.setMerchantOrderStatus(setMerchantOrderStatus(admissionEntity, order));
            orders.setMerchantUserId(order.getPatientUserId());
            // Creation and update times are formatted by DateUtils from the order's audit
            // timestamps.
            orders.setOrderCreateTime(DateUtils.dateToFullString(order.getXCreateTime()));
            orders.setOrderModifiedTime(DateUtils.dateToFullString(order.getXUpdateTime()));
            orders.setOrderType(INQUIRY_ORDER);
            // The order id is the business number that identifies this record on the Alipay side.
            orders.setOutBizNo(doctorMessageEventsVo.getOrderId());
            orders.setOutBizType(INQUIRY_ORDER);
            orders.setPlatformCode(null);
            orders.setScheduledTime(null);
            log.info("推送订单到支付宝:{}", JSONObject.toJSONString(orders));
            AlipayCommerceMedicalIndustrydataInquiryorderUploadResponse response = aliMedicalPushService.orderUpload(orders);
            // A failed call only logs the message and sub-message; nothing is retried here.
            if (response.isSuccess()) {
                log.info("同步订单信息-调用成功:{}", JSONObject.toJSONString(response));
            } else {
                log.info("同步订单信息-调用失败，原因：" + response.getMsg() + "，" + response.getSubMsg());
            }
            log.info("同步订单信息mq完成，结果{}", JSONObject.toJSONString(response));

        } catch (Exception e) {
            // Any exception is logged here and not rethrown, so the message is treated as
            // consumed.
            e.printStackTrace();
            log.info("同步订单信息mq消费异常" + e);
        }
        // Reached after a completed push or a caught exception, but not after the early returns
        // inside the try block.
        log.info("同步订单信息mq消费完毕!");
    }

    /**
     * 支付宝订单上传的状态
     *
     * @param admissionEntity 接诊信息
     * @param order           订单信息
     * @return 支付宝订单状态，无对应状态时为 null
     */
    private String setMerchantOrderStatus(AdmissionEntity admissionEntity, OrderEntity order) {

        // Payment is checked before admission: an order still awaiting payment reports WAIT_PAY
        // whatever its admission status. A null order status throws, and the caller's catch
        // handles it.
        if (order.getStatus().equals(OrderStatusEnum.TOPAY.getValue())) {
            return AliOrderStatusEnum.WAIT_PAY.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED.getValue())) {
            return AliOrderStatusEnum.WAIT_RECEPTION.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.WAIT_ADMISSION.getValue())) {
            return AliOrderStatusEnum.WAIT_INQUIRY.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())) {
            return AliOrderStatusEnum.IN_INQUIRY.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.FINISH_TIME_OUT.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.FINISH_APPLY_REVIEWED.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.REFERRAL.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.REFERRAL_MANAGER_FINISH.getValue())) {
            // Consultations that ended normally, timed out or were referred are all reported as
            // finished.
            return AliOrderStatusEnum.FINISHED.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.CANCEL.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE_ZERO.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.EXPIRED.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.ADMIN_REFUNDED_ADMISSION.getValue())) {
            // Cancelled, expired, passed-over and admin-refunded admissions are reported as
            // cancelled, not refunded.
            return AliOrderStatusEnum.CANCELED.getDesc();
        } else if (admissionEntity.getStatus().equals(AdmissionStatusEnum.REFUNDED_REFUSE.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.NOT_RECEIVED_TIME_OUT.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.REFUNDED_APPLY.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.RETIRED.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_SCHEDULE.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.DOCTOR_CLOSED_WATING_SCHEDULE.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.TO_BE_RECEIVED_REFUND.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND_ZERO.getValue()) ||
                admissionEntity.getStatus().equals(AdmissionStatusEnum.PASSNUMBER_REFUND.getValue())) {
            // Refusals, unreceived timeouts, refund applications and doctor-closed schedules are
            // reported as refunded.
            return AliOrderStatusEnum.REFUNDED.getDesc();
        }
        // Unmapped statuses yield null, which is sent as the merchant order status unchanged.
        return null;
    }


}
