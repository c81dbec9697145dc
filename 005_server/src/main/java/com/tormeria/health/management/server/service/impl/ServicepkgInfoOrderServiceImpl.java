package com.tormeria.health.management.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceReqVo;
import com.tormeria.common.pojo.vo.UserLastLoginDeviceRespVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.health.management.common.vo.PatientOnlineOutpatientCardReqVo;
import com.tormeria.health.management.common.vo.PatientOnlineOutpatientCardResVo;
import com.tormeria.health.management.server.common.constant.CommonConstant;
import com.tormeria.health.management.server.common.enums.ChannelEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgServiceEnum;
import com.tormeria.health.management.server.common.enums.ServicepkgValidPeriodUnitEnum;
import com.tormeria.health.management.server.common.exception.OrderRefundException;
import com.tormeria.health.management.server.common.exception.ServicepkgInfoException;
import com.tormeria.health.management.server.common.properties.ProjProperties;
import com.tormeria.health.management.server.entity.InquiryMchCodeEntity;
import com.tormeria.health.management.server.entity.ServiceMerchantConfigEntity;
import com.tormeria.health.management.server.entity.ServicePayBillEntity;
import com.tormeria.health.management.server.entity.ServicepkgInfoEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderEntity;
import com.tormeria.health.management.server.entity.ServicepkgOrderServiceInfoEntity;
import com.tormeria.health.management.server.entity.ServicepkgServiceInfoEntity;
import com.tormeria.health.management.server.mapper.InquiryMchCodeMapper;
import com.tormeria.health.management.server.mapper.ServiceMerchantConfigMapper;
import com.tormeria.health.management.server.mapper.ServicePayBillMapper;
import com.tormeria.health.management.server.mapper.ServicepkgInfoMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderMapper;
import com.tormeria.health.management.server.mapper.ServicepkgOrderServiceInfoMapper;
import com.tormeria.health.management.server.mapper.ServicepkgServiceInfoMapper;
import com.tormeria.health.management.server.service.RemoteCallService;
import com.tormeria.health.management.server.service.ServicepkgInfoOrderService;
import com.tormeria.health.management.server.service.ShortMessageService;
import com.tormeria.health.management.server.service.UmAndroidPushService;
import com.tormeria.health.management.server.service.UmIosPushService;
import com.tormeria.health.management.server.util.HttpKit;
import com.tormeria.onlineoutpatient.core.utils.SnowflakeIdWorker;
import com.tormeria.health.management.server.vo.BillListReqVo;
import com.tormeria.health.management.server.vo.BillReqVo;
import com.tormeria.health.management.server.vo.BillResVo;
import com.tormeria.health.management.server.vo.DoctorReviewPassOrderByOrderSeqReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeHistoryListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListReqVo;
import com.tormeria.health.management.server.vo.DoctorServicepkgOrdeListResVo;
import com.tormeria.health.management.server.vo.HealthServiceCardDetailVo;
import com.tormeria.health.management.server.vo.HealthServiceCardResVo;
import com.tormeria.health.management.server.vo.MgrOrderListVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderDetailsResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderListResVo;
import com.tormeria.health.management.server.vo.MgrServicepkgInfoOrderReqVo;
import com.tormeria.health.management.server.vo.OrderPayCallback;
import com.tormeria.health.management.server.vo.PatientCancelOrder;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListReqVo;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderListResVo;
import com.tormeria.health.management.server.vo.PatientServicepkgOrderSummaryResVo;
import com.tormeria.health.management.server.vo.PayDetailResVo;
import com.tormeria.health.management.server.vo.RefundNotifyRestVo;
import com.tormeria.health.management.server.vo.RequestCreateOrderVo;
import com.tormeria.health.management.server.vo.ResponseNotifyRestVo;
import com.tormeria.health.management.server.vo.ReviewPassOrderByOrderSeqReqVo;
import com.tormeria.health.management.server.vo.ServicepkgInfoOrderPayReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderDetailResVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderRefundReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderReqVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderResVo;
import com.tormeria.health.management.server.vo.ServicepkgOrderServiceCountVo;
import com.tormeria.health.management.server.vo.ServicepkgPaySuccessResVo;
import com.tormeria.health.management.server.vo.ServicepkgRefundRequestVo;
import com.tormeria.usercenter.client.UserClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 服务包订单Service实现类（servicepkg_order / servicepkg_order_service_info）
 */
@Service
public class ServicepkgInfoOrderServiceImpl implements ServicepkgInfoOrderService {
    private static final Logger log = LoggerFactory.getLogger(ServicepkgInfoOrderServiceImpl.class);

    /**
     * 订单状态：1待支付 2待审核 3进行中 4已完成 5已过期 6已取消 7退款中 8已退款
     */
    private static final Integer WAIT_PAY = 1;
    private static final Integer WAIT_AUDIT = 2;
    private static final Integer GOING = 3;
    private static final Integer CANCELLED = 6;
    private static final Integer REFUNDING = 7;
    private static final Integer REFUNDED = 8;
    private static final String MGR_ALL_STATUS = "1,2,3,4,5,6,7,8";

    /**
     * 退款发起方：1患者 2医生 3管理平台
     */
    private static final Integer OPERATOR_PATIENT = 1;
    private static final Integer OPERATOR_DOCTOR = 2;
    private static final Integer OPERATOR_MANAGER = 3;

    /**
     * 医生审核通过
     */
    private static final Integer REVIEW_PASS = 1;

    /**
     * 服务项可用
     */
    private static final Integer SERVICE_VALID = 1;

    /**
     * 待支付订单的支付时限（分钟）
     */
    private static final int PAY_LIMIT_MINUTES = 30;

    private static final String NATIVE_PAY_CHANNEL = "WECHAT_NATIVE";
    private static final String DEFAULT_BIZ_SYS_SEQ = "JKGL";

    @Autowired
    private ServicepkgOrderMapper servicepkgOrderMapper;

    @Autowired
    private ServicepkgOrderServiceInfoMapper servicepkgOrderServiceInfoMapper;

    @Autowired
    private ServicepkgInfoMapper servicepkgInfoMapper;

    @Autowired
    private ServicepkgServiceInfoMapper servicepkgServiceInfoMapper;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private ServiceMerchantConfigMapper serviceMerchantConfigMapper;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private RemoteCallService remoteCallService;

    @Autowired
    private ShortMessageService shortMessageService;

    @Autowired
    private UmIosPushService umIosPushService;

    @Autowired
    private UmAndroidPushService umAndroidPushService;

    @Autowired
    private UserClient userClient;

    @Autowired
    private SnowflakeIdWorker snowflakeIdWorker;

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private TaskExecutor taskExecutor;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ServicepkgOrderResVo createServicepkgOrder(ServicepkgOrderReqVo reqVo) throws ServicepkgInfoException {
        if (null == reqVo.getServicepkgId() || StringUtils.isBlank(reqVo.getUserId()) || StringUtils.isBlank(reqVo.getPatientId())) {
            throw new ServicepkgInfoException("服务包、下单用户和患者不能为空");
        }
        ServicepkgInfoEntity servicepkg = servicepkgInfoMapper.selectById(reqVo.getServicepkgId());
        if (null == servicepkg || !ServicepkgInfoServiceImpl.STATUS_ON.equals(servicepkg.getStatus())) {
            throw new ServicepkgInfoException("服务包不存在或已下架");
        }
        List<ServicepkgServiceInfoEntity> services = servicepkgServiceInfoMapper.selectList(
                new QueryWrapper<ServicepkgServiceInfoEntity>().eq("servicepkg_id", servicepkg.getId()));
        if (CollectionUtils.isEmpty(services)) {
            throw new ServicepkgInfoException("服务包没有服务项");
        }
        Date now = new Date();
        ServicepkgOrderEntity order = new ServicepkgOrderEntity();
        order.setOrderSeq(DEFAULT_BIZ_SYS_SEQ + snowflakeIdWorker.nextId());
        order.setAppCode(StringUtils.isNotBlank(reqVo.getAppCode()) ? reqVo.getAppCode() : servicepkg.getAppCode());
        order.setHospitalId(servicepkg.getHospitalId());
        order.setHospitalName(servicepkg.getHospitalName());
        order.setUserId(reqVo.getUserId());
        order.setPatientId(reqVo.getPatientId());
        order.setPatientName(reqVo.getPatientName());
        order.setServicepkgId(servicepkg.getId());
        order.setServicepkgName(servicepkg.getServicepkgName());
        order.setServicerId(servicepkg.getServicerId());
        order.setServicerName(servicepkg.getServicerName());
        order.setValidPeriod(servicepkg.getValidPeriod());
        order.setValidPeriodUnit(servicepkg.getValidPeriodUnit());
        order.setPayAmount(null == servicepkg.getServicepkgPrice() ? BigDecimal.ZERO : servicepkg.getServicepkgPrice());
        order.setOrderStatus(WAIT_PAY);
        order.setCreateTime(now);
        order.setUpdateTime(now);
        servicepkgOrderMapper.insertSelective(order);
        if (null == order.getId()) {
            order = servicepkgOrderMapper.selectByOrderSeq(order.getOrderSeq());
        }
        for (ServicepkgServiceInfoEntity service : services) {
            ServicepkgOrderServiceInfoEntity item = new ServicepkgOrderServiceInfoEntity();
            item.setServicepkgOrderId(order.getId());
            item.setServiceCategoryType(service.getServiceCategoryType());
            item.setServiceName(service.getServiceName());
            item.setServiceCount(service.getServiceCount());
            item.setUseCount(0);
            item.setServiceStatus(SERVICE_VALID);
            item.setFollowupPlanId(service.getFollowupPlanId());
            item.setArticleId(service.getArticleId());
            item.setArticleTitle(service.getArticleTitle());
            item.setArticleUrl(service.getArticleUrl());
            item.setCreateTime(now);
            servicepkgOrderServiceInfoMapper.insertSelective(item);
        }
        Long orderId = order.getId();
        if (order.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
            // 免费服务包无需支付，直接进入待审核
            servicepkgOrderMapper.updateOrderByOrderSeq(order.getOrderSeq(), WAIT_AUDIT, now);
            order.setOrderStatus(WAIT_AUDIT);
            notifyPaid(orderId);
        } else {
            pushToPatient(orderId, umAndroidPushService::createOrderUMAndroidPush, umIosPushService::createOrderUmIosPush);
        }
        log.info("创建服务包订单成功,orderId={},orderSeq={}", orderId, order.getOrderSeq());
        ServicepkgOrderResVo resVo = new ServicepkgOrderResVo();
        resVo.setOrderId(orderId);
        resVo.setOrderSeq(order.getOrderSeq());
        resVo.setPayAmount(order.getPayAmount());
        resVo.setOrderStatus(order.getOrderStatus());
        return resVo;
    }

    @Override
    public PayDetailResVo getPayDetail(Long orderId) {
        ServicepkgOrderEntity order = requireOrder(orderId);
        if (!WAIT_PAY.equals(order.getOrderStatus())) {
            throw new IllegalStateException("订单不是待支付状态");
        }
        BaseResponse<String> payResponse = remoteCallService.payCreateOrder(buildPayRequest(order, NATIVE_PAY_CHANNEL, null));
        if (null == payResponse || !payResponse.isSuccess()) {
            throw new IllegalStateException("获取支付二维码失败:" + (null == payResponse ? "支付中心无响应" : payResponse.getMsg()));
        }
        PayDetailResVo resVo = new PayDetailResVo();
        resVo.setOrderId(order.getId());
        resVo.setOrderSeq(order.getOrderSeq());
        resVo.setServicepkgName(order.getServicepkgName());
        resVo.setPayAmount(order.getPayAmount());
        resVo.setCreateTime(order.getCreateTime());
        if (null != order.getCreateTime()) {
            resVo.setExpireTime(new Date(order.getCreateTime().getTime() + PAY_LIMIT_MINUTES * 60 * 1000L));
        }
        resVo.setQrCode(payResponse.getData());
        return resVo;
    }

    @Override
    public BaseResponse<String> servicepkgInfoOrderPay(ServicepkgInfoOrderPayReqVo reqVo) {
        ServicepkgOrderEntity order = null == reqVo.getOrderId() ? null : servicepkgOrderMapper.selectByPrimaryKey(reqVo.getOrderId());
        if (null == order) {
            return BaseResponse.error("订单不存在");
        }
        if (!WAIT_PAY.equals(order.getOrderStatus())) {
            return BaseResponse.error("订单不是待支付状态");
        }
        if (null != order.getCreateTime()
                && System.currentTimeMillis() - order.getCreateTime().getTime() > PAY_LIMIT_MINUTES * 60 * 1000L) {
            return BaseResponse.error("订单已超过支付时限");
        }
        BaseResponse<String> payResponse = remoteCallService.payCreateOrder(buildPayRequest(order, reqVo.getPayChannel(), reqVo.getOpenId()));
        if (null == payResponse) {
            return BaseResponse.error("支付中心无响应");
        }
        return payResponse;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String servicepkgPayCallback(ResponseNotifyRestVo orderBody) {
        log.info("服务包支付回调:{}", JSON.toJSONString(orderBody));
        if (null == orderBody || StringUtils.isBlank(orderBody.getOrderSeq())) {
            return CommonConstant.CALLBACK_FAILURE;
        }
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByOrderSeq(orderBody.getOrderSeq());
        if (null == order) {
            log.error("支付回调订单不存在:{}", orderBody.getOrderSeq());
            return CommonConstant.CALLBACK_FAILURE;
        }
        if (!WAIT_PAY.equals(order.getOrderStatus())) {
            // 重复回调，已处理过
            return CommonConstant.CALLBACK_SUCCESS;
        }
        if (StringUtils.isNotBlank(orderBody.getResultCode()) && !CommonConstant.CALLBACK_SUCCESS.equals(orderBody.getResultCode())) {
            log.info("订单{}支付失败:{}", order.getOrderSeq(), orderBody.getResultCode());
            return CommonConstant.CALLBACK_SUCCESS;
        }
        if (null != orderBody.getTotalAmount() && null != order.getPayAmount()
                && orderBody.getTotalAmount().compareTo(order.getPayAmount()) != 0) {
            log.error("订单{}支付金额不符,应付{},实付{}", order.getOrderSeq(), order.getPayAmount(), orderBody.getTotalAmount());
            return CommonConstant.CALLBACK_FAILURE;
        }
        OrderPayCallback callback = new OrderPayCallback();
        callback.setOrderSeq(order.getOrderSeq());
        callback.setDealSeq(orderBody.getDealSeq());
        callback.setPayChannel(orderBody.getPayChannel());
        callback.setPayAmount(null == orderBody.getTotalAmount() ? order.getPayAmount() : orderBody.getTotalAmount());
        callback.setPayTime(null == orderBody.getPayTime() ? new Date() : orderBody.getPayTime());
        callback.setOrderStatus(WAIT_AUDIT);
        if (servicepkgOrderMapper.updateServicepkgOrderPayInfo(callback) <= 0) {
            return CommonConstant.CALLBACK_FAILURE;
        }
        notifyPaid(order.getId());
        return CommonConstant.CALLBACK_SUCCESS;
    }

    @Override
    public ServicepkgPaySuccessResVo getServicepkgPaySuccessInfoByOrderId(Long orderId) {
        ServicepkgOrderEntity order = requireOrder(orderId);
        ServicepkgPaySuccessResVo resVo = new ServicepkgPaySuccessResVo();
        BeanUtils.copyProperties(order, resVo);
        resVo.setOrderId(order.getId());
        return resVo;
    }

    @Override
    public PageResult<PatientServicepkgOrderListResVo> getPatientServicepkgOrderList(PatientServicepkgOrderListReqVo reqVo) {
        int pageNum = ServicepkgInfoServiceImpl.pageNum(reqVo.getPageNum());
        int pageSize = ServicepkgInfoServiceImpl.pageSize(reqVo.getPageSize());
        PageHelper.startPage(pageNum, pageSize);
        Page<PatientServicepkgOrderListResVo> page = servicepkgOrderMapper.selectPatientServicepkgOrderList(reqVo);
        PageResult<PatientServicepkgOrderListResVo> result = new PageResult<>();
        result.setPageNum(pageNum);
        result.setPageSize(pageSize);
        result.setTotal((int) page.getTotal());
        result.setTotalPages(page.getPages());
        result.setContent(page.getResult());
        return result;
    }

    @Override
    public ServicepkgOrderDetailResVo getServicepkgOrderDetail(Long orderId) {
        ServicepkgOrderEntity order = requireOrder(orderId);
        ServicepkgOrderDetailResVo resVo = new ServicepkgOrderDetailResVo();
        BeanUtils.copyProperties(order, resVo);
        resVo.setOrderId(order.getId());
        resVo.setPatientGender(patientGender(order.getPatientId()));
        resVo.setExpireTime(expireTime(order));
        resVo.setServiceList(servicepkgOrderServiceInfoMapper.selectByServicepkgOrderId(order.getId()));
        return resVo;
    }

    @Override
    public List<DoctorServicepkgOrdeListResVo> getDoctorServicepkgOrdeList(DoctorServicepkgOrdeListReqVo reqVo) {
        return fillGender(servicepkgOrderMapper.selectDoctorServicepkgOrdeList(reqVo));
    }

    @Override
    public List<DoctorServicepkgOrdeListResVo> getDoctorServicepkgOrdeHistoryList(DoctorServicepkgOrdeHistoryListReqVo reqVo) {
        return fillGender(servicepkgOrderMapper.selectDoctorServicepkgOrdeHistoryList(reqVo));
    }

    @Override
    public PatientServicepkgOrderSummaryResVo getServicepkgOrderSummaryById(Long orderId) {
        ServicepkgOrderEntity order = requireOrder(orderId);
        PatientServicepkgOrderSummaryResVo resVo = new PatientServicepkgOrderSummaryResVo();
        BeanUtils.copyProperties(order, resVo);
        resVo.setOrderId(order.getId());
        ServicepkgOrderServiceCountVo count = servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceCount(order.getId());
        resVo.setSumCount(null == count || null == count.getSumCount() ? 0 : count.getSumCount());
        resVo.setUseCount(null == count || null == count.getUseCount() ? 0 : count.getUseCount());
        resVo.setExpireTime(expireTime(order));
        return resVo;
    }

    @Override
    public MgrServicepkgInfoOrderListResVo getMgrServicepkgInfoOrderList(MgrServicepkgInfoOrderReqVo reqVo) {
        PageHelper.startPage(ServicepkgInfoServiceImpl.pageNum(reqVo.getPageNum()), ServicepkgInfoServiceImpl.pageSize(reqVo.getPageSize()));
        Page<MgrOrderListVo> page = servicepkgOrderMapper.getMgrOrderListVo(reqVo);
        MgrServicepkgInfoOrderListResVo resVo = new MgrServicepkgInfoOrderListResVo();
        resVo.setTotal((int) page.getTotal());
        resVo.setList(page.getResult());
        resVo.setTotalCount(zeroIfNull(servicepkgOrderMapper.servicePkgOrderTotalCount(MGR_ALL_STATUS, reqVo.getAppCode(), reqVo.getHospitalIds())));
        resVo.setToBeAuditedCount(zeroIfNull(servicepkgOrderMapper.toBeAuditedCount(WAIT_AUDIT, reqVo.getAppCode(), reqVo.getHospitalIds())));
        resVo.setOnGoingCount(zeroIfNull(servicepkgOrderMapper.onGoingCount(GOING, reqVo.getAppCode(), reqVo.getHospitalIds())));
        return resVo;
    }

    @Override
    public MgrServicepkgInfoOrderDetailsResVo getMgrServicepkgInfoOrderDetailsById(Long orderId) {
        ServicepkgOrderEntity order = requireOrder(orderId);
        MgrServicepkgInfoOrderDetailsResVo resVo = new MgrServicepkgInfoOrderDetailsResVo();
        BeanUtils.copyProperties(order, resVo);
        resVo.setOrderId(order.getId());
        resVo.setServiceList(servicepkgOrderServiceInfoMapper.selectByServicepkgOrderId(order.getId()));
        return resVo;
    }

    @Override
    public void reviewPassOrderByOrderSeq(ReviewPassOrderByOrderSeqReqVo reqVo) {
        ServicepkgOrderEntity order = requireOrderBySeq(reqVo.getOrderSeq());
        if (!WAIT_AUDIT.equals(order.getOrderStatus())) {
            throw new IllegalStateException("订单不是待审核状态");
        }
        passOrder(order);
    }

    private void passOrder(ServicepkgOrderEntity order) {
        ServicepkgOrderEntity update = new ServicepkgOrderEntity();
        update.setId(order.getId());
        update.setOrderStatus(GOING);
        update.setAuditTime(new Date());
        update.setUpdateTime(update.getAuditTime());
        servicepkgOrderMapper.updateByPrimaryKeySelective(update);
        Long orderId = order.getId();
        log.info("服务包订单{}审核通过", order.getOrderSeq());
        async(() -> shortMessageService.reviewPassedPatientSMSPush(orderId));
        pushToPatient(orderId, umAndroidPushService::reviewedUMAndroidPush, umIosPushService::reviewedUmIosPush);
        async(() -> umAndroidPushService.reviewedDoctorUMAndroidPush(orderId));
        async(() -> umIosPushService.reviewedDoctorUmIosPush(orderId));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String servicepkgOrderRefund(ServicepkgOrderRefundReqVo reqVo) throws OrderRefundException {
        if (null == reqVo || StringUtils.isBlank(reqVo.getOrderSeq())) {
            throw new OrderRefundException("订单流水号不能为空");
        }
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByOrderSeq(reqVo.getOrderSeq());
        if (null == order) {
            throw new OrderRefundException("订单不存在");
        }
        List<Integer> refundable = Arrays.asList(WAIT_AUDIT, GOING, REFUNDING);
        if (!refundable.contains(order.getOrderStatus())) {
            throw new OrderRefundException("当前订单状态不能退款");
        }
        ServicepkgOrderServiceCountVo count = servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceCount(order.getId());
        if (null != count && null != count.getUseCount() && count.getUseCount() > 0) {
            throw new OrderRefundException("服务包已使用，不能退款");
        }
        Integer operator = null == reqVo.getRefundOperator() ? OPERATOR_MANAGER : reqVo.getRefundOperator();
        servicepkgOrderMapper.updateRefundOperatorAndReason(order.getOrderSeq(), operator, reqVo.getRefundReason(), REFUNDING);
        if (null == order.getPayAmount() || order.getPayAmount().compareTo(BigDecimal.ZERO) == 0) {
            // 未产生支付，直接完成退款
            finishRefund(order, new Date());
            return "退款成功";
        }
        Map<String, Object> refund = new HashMap<>(8);
        refund.put("appCode", order.getAppCode());
        refund.put("hospitalId", order.getHospitalId());
        refund.put("mchCode", mchCode(order.getAppCode(), order.getHospitalId()));
        refund.put("bizSysSeq", bizSysSeq());
        refund.put("orderSeq", order.getOrderSeq());
        refund.put("dealSeq", order.getDealSeq());
        refund.put("refundAmount", order.getPayAmount());
        refund.put("refundReason", reqVo.getRefundReason());
        String body;
        try {
            log.info("服务包退款入参:{}", JSON.toJSONString(refund));
            body = HttpKit.jsonPost(projProperties.getPayRefundCalls(), JSON.toJSONString(refund));
        } catch (Exception e) {
            log.error("调用退款接口异常", e);
            throw new OrderRefundException("调用退款接口异常:" + e.getMessage());
        }
        BaseResponse response = JSONObject.parseObject(body, BaseResponse.class);
        if (null == response || !response.isSuccess()) {
            throw new OrderRefundException("退款失败:" + (null == response ? "支付中心无响应" : response.getMsg()));
        }
        log.info("服务包订单{}退款已提交", order.getOrderSeq());
        return "退款申请已提交";
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public String refundCallback(RefundNotifyRestVo orderBody) {
        log.info("服务包退款回调:{}", JSON.toJSONString(orderBody));
        if (null == orderBody || StringUtils.isBlank(orderBody.getOrderSeq())) {
            return CommonConstant.CALLBACK_FAILURE;
        }
        ServicepkgOrderEntity order = servicepkgOrderMapper.selectByOrderSeq(orderBody.getOrderSeq());
        if (null == order) {
            return CommonConstant.CALLBACK_FAILURE;
        }
        if (REFUNDED.equals(order.getOrderStatus())) {
            return CommonConstant.CALLBACK_SUCCESS;
        }
        if (StringUtils.isNotBlank(orderBody.getResultCode()) && !CommonConstant.CALLBACK_SUCCESS.equals(orderBody.getResultCode())) {
            log.error("订单{}退款失败:{}", order.getOrderSeq(), orderBody.getResultCode());
            return CommonConstant.CALLBACK_SUCCESS;
        }
        finishRefund(order, null == orderBody.getRefundTime() ? new Date() : orderBody.getRefundTime());
        return CommonConstant.CALLBACK_SUCCESS;
    }

    private void finishRefund(ServicepkgOrderEntity order, Date refundTime) {
        ServicepkgRefundRequestVo refundVo = new ServicepkgRefundRequestVo();
        refundVo.setOrderSeq(order.getOrderSeq());
        refundVo.setOrderStatus(REFUNDED);
        refundVo.setRefundTime(refundTime);
        servicepkgOrderMapper.updateRefund(refundVo);
        Long orderId = order.getId();
        log.info("服务包订单{}退款完成", order.getOrderSeq());
        async(() -> shortMessageService.refundPatientSMSPush(orderId));
        pushToPatient(orderId, umAndroidPushService::refundedUMAndroidPush, umIosPushService::refundedUmIosPush);
    }

    @Override
    public String refundRequest(ServicepkgRefundRequestVo reqVo) {
        ServicepkgOrderEntity order = requireOrderBySeq(reqVo.getOrderSeq());
        if (!WAIT_AUDIT.equals(order.getOrderStatus()) && !GOING.equals(order.getOrderStatus())) {
            return "当前订单状态不能申请退款";
        }
        if (null == reqVo.getRefundOperator()) {
            reqVo.setRefundOperator(OPERATOR_DOCTOR);
        }
        reqVo.setOrderStatus(REFUNDING);
        if (servicepkgOrderMapper.updateRefundRequest(reqVo) <= 0) {
            return "申请退款失败";
        }
        Long orderId = order.getId();
        async(() -> shortMessageService.applicationRefundPatientSMSPush(orderId));
        pushToPatient(orderId, umAndroidPushService::applyRefundedUMAndroidPush, umIosPushService::applyRefundedUmIosPush);
        return "申请退款成功";
    }

    @Override
    public String patientRefundRequest(ServicepkgRefundRequestVo reqVo) {
        ServicepkgOrderEntity order = requireOrderBySeq(reqVo.getOrderSeq());
        if (!WAIT_AUDIT.equals(order.getOrderStatus()) && !GOING.equals(order.getOrderStatus())) {
            return "当前订单状态不能申请退款";
        }
        reqVo.setRefundOperator(OPERATOR_PATIENT);
        reqVo.setOrderStatus(REFUNDING);
        if (servicepkgOrderMapper.updateRefundRequest(reqVo) <= 0) {
            return "申请退款失败";
        }
        Long orderId = order.getId();
        async(() -> shortMessageService.applicationRefundDoctorSMSPush(orderId));
        async(() -> umAndroidPushService.applyRefundedDoctorUMAndroidPush(orderId));
        async(() -> umIosPushService.applyRefundedDoctorUmIosPush(orderId));
        return "申请退款成功";
    }

    @Override
    public String cancelOrder(PatientCancelOrder reqVo) throws OrderRefundException {
        ServicepkgOrderEntity order = StringUtils.isBlank(reqVo.getOrderSeq()) ? null : servicepkgOrderMapper.selectByOrderSeq(reqVo.getOrderSeq());
        if (null == order) {
            throw new OrderRefundException("订单不存在");
        }
        if (StringUtils.isNotBlank(reqVo.getUserId()) && !reqVo.getUserId().equals(order.getUserId())) {
            throw new OrderRefundException("只能取消本人的订单");
        }
        Long orderId = order.getId();
        if (WAIT_PAY.equals(order.getOrderStatus())) {
            servicepkgOrderMapper.updateByOrderSeq(order.getOrderSeq(), CANCELLED);
            async(() -> shortMessageService.cancelPatientPatientSMSPush(orderId));
            pushToPatient(orderId, umAndroidPushService::timeoutCancelUMAndroidPush, umIosPushService::timeoutCancelUmIosPush);
            return "订单已取消";
        }
        if (WAIT_AUDIT.equals(order.getOrderStatus())) {
            // 已支付未审核：取消即退款
            ServicepkgOrderRefundReqVo refundReqVo = new ServicepkgOrderRefundReqVo();
            refundReqVo.setOrderSeq(order.getOrderSeq());
            refundReqVo.setRefundOperator(OPERATOR_PATIENT);
            refundReqVo.setRefundReason("患者取消订单");
            String result = servicepkgOrderRefund(refundReqVo);
            async(() -> shortMessageService.cancelPatientPatientSMSPush(orderId));
            return result;
        }
        throw new OrderRefundException("当前订单状态不能取消");
    }

    @Override
    public String doctorReviewPassOrderByOrderSeq(DoctorReviewPassOrderByOrderSeqReqVo reqVo) {
        ServicepkgOrderEntity order = requireOrderBySeq(reqVo.getOrderSeq());
        if (StringUtils.isNotBlank(reqVo.getServicerId()) && !reqVo.getServicerId().equals(order.getServicerId())) {
            return "不是该医生的订单";
        }
        if (!WAIT_AUDIT.equals(order.getOrderStatus())) {
            return "订单不是待审核状态";
        }
        if (null == reqVo.getReviewStatus() || REVIEW_PASS.equals(reqVo.getReviewStatus())) {
            passOrder(order);
            return "接单成功";
        }
        ServicepkgOrderRefundReqVo refundReqVo = new ServicepkgOrderRefundReqVo();
        refundReqVo.setOrderSeq(order.getOrderSeq());
        refundReqVo.setRefundOperator(OPERATOR_DOCTOR);
        refundReqVo.setRefundReason(StringUtils.isBlank(reqVo.getRefuseReason()) ? "医生拒绝接单" : reqVo.getRefuseReason());
        try {
            return "已拒绝接单，" + servicepkgOrderRefund(refundReqVo);
        } catch (OrderRefundException e) {
            log.error("医生拒绝接单退款失败,orderSeq={}", order.getOrderSeq(), e);
            return "已拒绝接单，退款失败:" + e.getMessage();
        }
    }

    @Override
    public List<HealthServiceCardResVo> getHealthServiceCardList(String patientId, String appCode) {
        List<ServicepkgOrderEntity> orders = servicepkgOrderMapper.selectHealthServiceCardList(patientId, null, GOING);
        List<HealthServiceCardResVo> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(orders)) {
            return result;
        }
        for (ServicepkgOrderEntity order : orders) {
            if (StringUtils.isNotBlank(appCode) && !appCode.equals(order.getAppCode())) {
                continue;
            }
            HealthServiceCardResVo vo = new HealthServiceCardResVo();
            BeanUtils.copyProperties(order, vo);
            vo.setServicepkgCardId(order.getId());
            ServicepkgOrderServiceCountVo count = servicepkgOrderServiceInfoMapper.selectServicepkgOrderServiceCount(order.getId());
            vo.setSumCount(null == count || null == count.getSumCount() ? 0 : count.getSumCount());
            vo.setUseCount(null == count || null == count.getUseCount() ? 0 : count.getUseCount());
            vo.setExpireTime(expireTime(order));
            result.add(vo);
        }
        return result;
    }

    @Override
    public HealthServiceCardDetailVo getHealthServiceCardDetail(Long servicepkgCardId) {
        ServicepkgOrderEntity order = requireOrder(servicepkgCardId);
        HealthServiceCardDetailVo vo = new HealthServiceCardDetailVo();
        BeanUtils.copyProperties(order, vo);
        vo.setServicepkgCardId(order.getId());
        vo.setExpireTime(expireTime(order));
        vo.setServiceList(servicepkgOrderServiceInfoMapper.selectByServicepkgOrderId(order.getId()));
        return vo;
    }

    /**
     * 可用于在线问诊的服务包：在有效期内且在线复诊剩余次数大于0
     */
    @Override
    public List<PatientOnlineOutpatientCardResVo> queryPatientServicepkgCard(PatientOnlineOutpatientCardReqVo reqVo) {
        List<ServicepkgOrderEntity> orders = servicepkgOrderMapper.selectPatientServicepkgCard(reqVo);
        List<PatientOnlineOutpatientCardResVo> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(orders)) {
            return result;
        }
        Date now = new Date();
        for (ServicepkgOrderEntity order : orders) {
            Date expire = expireTime(order);
            if (null != expire && expire.before(now)) {
                continue;
            }
            ServicepkgOrderServiceInfoEntity online = servicepkgOrderServiceInfoMapper.selectOnlineAvailableCount(order.getId(),
                    ServicepkgServiceEnum.ONLINE_INQUIRY.getValue());
            if (null == online || null == online.getServiceCount()) {
                continue;
            }
            int available = online.getServiceCount() - (null == online.getUseCount() ? 0 : online.getUseCount());
            if (available <= 0) {
                continue;
            }
            PatientOnlineOutpatientCardResVo vo = new PatientOnlineOutpatientCardResVo();
            vo.setServicepkgOrderId(order.getId());
            vo.setServicepkgName(order.getServicepkgName());
            vo.setServicerId(order.getServicerId());
            vo.setServicerName(order.getServicerName());
            vo.setAvailableCount(available);
            vo.setExpireTime(expire);
            result.add(vo);
        }
        return result;
    }

    @Override
    public List<BillResVo> queryBillByDateAndAppCode(String date, String appCode) {
        BillReqVo reqVo = new BillReqVo();
        reqVo.setDate(date);
        reqVo.setAppCode(appCode);
        return servicepkgOrderMapper.queryBillByDateAndAppCode(reqVo);
    }

    @Override
    public BaseResponse<List<ServicePayBillEntity>> getBillList(BillListReqVo model) {
        if (null == model || StringUtils.isBlank(model.getBillDate())) {
            return BaseResponse.error("账单日期不能为空");
        }
        List<ServicePayBillEntity> list = servicePayBillMapper.selectList(new QueryWrapper<ServicePayBillEntity>()
                .eq("bill_date", model.getBillDate())
                .eq(StringUtils.isNotBlank(model.getAppCode()), "app_code", model.getAppCode()));
        return BaseResponse.success(list);
    }

    private RequestCreateOrderVo buildPayRequest(ServicepkgOrderEntity order, String payChannel, String openId) {
        RequestCreateOrderVo requestVo = new RequestCreateOrderVo();
        requestVo.setAppCode(order.getAppCode());
        requestVo.setHospitalId(order.getHospitalId());
        requestVo.setMchCode(mchCode(order.getAppCode(), order.getHospitalId()));
        requestVo.setBizSysSeq(bizSysSeq());
        requestVo.setServiceCode(CommonConstant.SERVICE_CODE);
        requestVo.setOrderSeq(order.getOrderSeq());
        requestVo.setTotalAmount(order.getPayAmount());
        requestVo.setSubject(order.getServicepkgName());
        requestVo.setPayChannel(payChannel);
        requestVo.setOpenId(openId);
        requestVo.setUserId(order.getUserId());
        return requestVo;
    }

    private String mchCode(String appCode, String hospitalId) {
        List<InquiryMchCodeEntity> list = inquiryMchCodeMapper.selectList(new QueryWrapper<InquiryMchCodeEntity>()
                .eq(StringUtils.isNotBlank(appCode), "app_code", appCode)
                .eq(StringUtils.isNotBlank(hospitalId), "hospital_id", hospitalId));
        return list.isEmpty() ? null : list.get(0).getMchCode();
    }

    private String bizSysSeq() {
        List<ServiceMerchantConfigEntity> list = serviceMerchantConfigMapper.selectList(new QueryWrapper<ServiceMerchantConfigEntity>()
                .isNotNull("biz_sys_seq").orderByAsc("id"));
        return list.isEmpty() ? DEFAULT_BIZ_SYS_SEQ : list.get(0).getBizSysSeq();
    }

    private void notifyPaid(Long orderId) {
        async(() -> shortMessageService.paidPatientSMSPush(orderId));
        async(() -> shortMessageService.paidDoctorSMSPush(orderId));
        pushToPatient(orderId, umAndroidPushService::paidUMAndroidPush, umIosPushService::paidUmIosPush);
        async(() -> umAndroidPushService.waitToreviewDoctorUMAndroidPush(orderId));
        async(() -> umIosPushService.waitToreviewDoctorUmIosPush(orderId));
    }

    /**
     * 按下单用户最近登录设备选择安卓或iOS推送
     */
    private void pushToPatient(Long orderId, Consumer<Long> androidPush, Consumer<Long> iosPush) {
        async(() -> {
            ServicepkgOrderEntity order = servicepkgOrderMapper.selectByPrimaryKey(orderId);
            if (null == order) {
                return;
            }
            UserLastLoginDeviceReqVo deviceReqVo = new UserLastLoginDeviceReqVo();
            deviceReqVo.setUserId(order.getUserId());
            deviceReqVo.setUserType((short) 0);
            BaseResponse<UserLastLoginDeviceRespVo> device = userClient.getUserLastLoginDevice(deviceReqVo);
            String deviceType = null == device || null == device.getData() ? null : device.getData().getDeviceType();
            if (ChannelEnum.USER_ANDROID.getValue().equals(deviceType)) {
                androidPush.accept(orderId);
            } else if (ChannelEnum.USER_IOS.getValue().equals(deviceType)) {
                iosPush.accept(orderId);
            }
        });
    }

    private void async(Runnable runnable) {
        taskExecutor.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                log.error("服务包订单消息推送异常", e);
            }
        });
    }

    private List<DoctorServicepkgOrdeListResVo> fillGender(List<DoctorServicepkgOrdeListResVo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        list.stream().filter(v -> StringUtils.isBlank(v.getPatientGender()))
                .forEach(v -> v.setPatientGender(patientGender(v.getPatientId())));
        return list;
    }

    private String patientGender(String patientId) {
        return StringUtils.isNumeric(patientId) ? servicepkgOrderMapper.selectPatientGender(Long.valueOf(patientId)) : null;
    }

    /**
     * 到期时间：审核时间（无则支付时间）加有效期
     */
    private Date expireTime(ServicepkgOrderEntity order) {
        Date start = Objects.nonNull(order.getAuditTime()) ? order.getAuditTime() : order.getPayTime();
        if (null == start || null == order.getValidPeriod()) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        if (ServicepkgValidPeriodUnitEnum.YEAR.getDisplay().equals(order.getValidPeriodUnit())) {
            cal.add(Calendar.YEAR, order.getValidPeriod());
        } else if (ServicepkgValidPeriodUnitEnum.MONTH.getDisplay().equals(order.getValidPeriodUnit())) {
            cal.add(Calendar.MONTH, order.getValidPeriod());
        } else if (ServicepkgValidPeriodUnitEnum.DAY.getDisplay().equals(order.getValidPeriodUnit())) {
            cal.add(Calendar.DAY_OF_MONTH, order.getValidPeriod());
        }
        return cal.getTime();
    }

    private ServicepkgOrderEntity requireOrder(Long orderId) {
        ServicepkgOrderEntity order = null == orderId ? null : servicepkgOrderMapper.selectByPrimaryKey(orderId);
        if (null == order) {
            throw new IllegalArgumentException("服务包订单不存在,id=" + orderId);
        }
        return order;
    }

    private ServicepkgOrderEntity requireOrderBySeq(String orderSeq) {
        ServicepkgOrderEntity order = StringUtils.isBlank(orderSeq) ? null : servicepkgOrderMapper.selectByOrderSeq(orderSeq);
        if (null == order) {
            throw new IllegalArgumentException("服务包订单不存在,orderSeq=" + orderSeq);
        }
        return order;
    }

    private static Integer zeroIfNull(Integer value) {
        return null == value ? 0 : value;
    }
}
