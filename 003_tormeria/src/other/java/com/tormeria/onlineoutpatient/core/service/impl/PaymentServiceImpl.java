/*
 * Handles doctor-initiated full refunds of online consultation orders and queries business bills.
 * doctorAllRefund first verifies the doctor's password through checkDoctorAccount, then loads the
 * admission and its order and skips zero-amount orders. It looks up the merchant/HIS configuration
 * for the order's app and hospital, may tell HIS to cancel an ongoing consultation, then requests
 * the refund and marks the admission REFUNDED_APPLY. After that it sends notifications to the
 * backend and to the WeChat and Alipay mini-programs on the shared executor. getBusinessBill
 * filters on service code before querying the bill mapper.
 */
package com.tormeria.onlineoutpatient.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.common.enums.DoctorTypeEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.PasswordVo;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestBusinessBillVo;
import com.tormeria.onlineoutpatient.core.common.enums.AdmissionStatusEnum;
import com.tormeria.onlineoutpatient.core.common.enums.ServiceTypeEnum;
import com.tormeria.onlineoutpatient.core.common.properties.ProjProperties;
import com.tormeria.onlineoutpatient.core.dao.AdmissionMapper;
import com.tormeria.onlineoutpatient.core.dao.InquiryMchCodeMapper;
import com.tormeria.onlineoutpatient.core.dao.OrderMapper;
import com.tormeria.onlineoutpatient.core.dao.ServicePayBillMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.InquiryMchCodeEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.AlipaySmallProgramPushService;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.service.IMInformService;
import com.tormeria.onlineoutpatient.core.service.PayCallBackService;
import com.tormeria.onlineoutpatient.core.service.PaymentService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.service.SmallProgramPushService;
import com.tormeria.onlineoutpatient.core.utils.HttpKit;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;
import com.tormeria.onlineoutpatient.core.vo.RequestRefundVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentServiceImpl implements PaymentService {


    private static final Logger log = LoggerFactory.getLogger(PaymentServiceImpl.class);

    @Autowired
    private ProjProperties projProperties;

    @Autowired
    private OrderMapper orderMapper;

    @Autowired
    private AdmissionMapper admissionMapper;

    @Autowired
    private IMInformService iMInformService;

    @Autowired
    private PayCallBackService payCallBackService;

    @Autowired
    private SmallProgramPushService smallProgramPushService;

    @Autowired
    private AlipaySmallProgramPushService alipaySmallProgramPushService;

    @Autowired
    private BaseInquiryOrderServiceImpl baseInquiryOrderService;

    @Autowired
    private HisTemplateService hisTemplateService;

    @Autowired
    private InquiryMchCodeMapper inquiryMchCodeMapper;

    @Autowired
    private ServicePayBillMapper servicePayBillMapper;

    @Autowired
    private AliSmsPushService aliSmsPushService;

    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * Cached pool shared by all refund calls, so notification work runs off the request thread.
     * Its failures never reach the caller's response.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 医生端全额退款
     * @param param
     * @return
     */
    @Override
    public ResultData<String> doctorAllRefund(DoctorRequestRefundDTO param) {
        // Each early return below leaves the admission and order untouched. Only after the HIS
        // step passes are the refund request and the status change made.
        ResultData<String> result=new ResultData<>();
        //验证医生帐号
        String msg=checkDoctorAccount(param);
        // checkDoctorAccount returns null when the account check passed, otherwise the message to
        // show the doctor.
        if (msg!=null){
            return  result.error(msg);
        }
        AdmissionEntity admission = admissionMapper.findById(param.getAdmissionId());
        if(admission==null){
            return result.error("就诊记录不存在");
        }
        OrderEntity order = orderMapper.findById(admission.getOrderId());
        if(order==null){
            return result.error("订单不存在");
        }
        log.info("退款===",JSON.toJSONString(order));
        //0元支付不退款
        if (0 == order.getPayAmount().compareTo(new BigDecimal(0d))){
            log.info("=========0元支付不支持退款===========");
            return result.success("0元支付不支持退款");
        }

        /**
         *  查询支付宝 微信商户号
         */
        QueryWrapper<InquiryMchCodeEntity> wrapper = new QueryWrapper<>();
        // Only appCode and hospitalId are set, so the wrapper matches on those two fields.
        // selectOne expects at most one configuration row per app and hospital.
        InquiryMchCodeEntity inquiryMchCodeEntity = new InquiryMchCodeEntity();
        inquiryMchCodeEntity.setAppCode(order.getAppCode());
        inquiryMchCodeEntity.setHospitalId(order.getHospitalId());

        log.info("inquiryMchCodeEntity:{}" +inquiryMchCodeEntity.toString());
        wrapper.setEntity(inquiryMchCodeEntity);
        InquiryMchCodeEntity entity = inquiryMchCodeMapper.selectOne(wrapper);

        // A missing configuration is only logged. The refund still proceeds, but the HIS
        // cancellation branch below is then skipped because it requires a non-null entity with a
        // hisUrl.
        if(null == entity ){
            log.info("没有配置商户号或his");
        }

        /**
         * 接诊中的问诊订单 通知his取消接诊
         */
        if (null != admission
                && admission.getStatus().equals(AdmissionStatusEnum.IN_CONSULTATION.getValue())
                && order.getServType().equals(ServiceTypeEnum.NOS.getValue())
                && null != entity
                &&  StringUtils.isNotEmpty(entity.getHisUrl())
                && "HYT".equals(order.getAppCode())) {
            log.info("his开始取消接诊");

            // Reached only for an in-consultation NOS order of app "HYT" whose configuration has a
            // HIS URL. The clinic code identifies the visit to HIS and YnSee is sent as "0".
            AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
            admissionOrCancellationReqVo.setClinicCode(order.getClinicCode());
            admissionOrCancellationReqVo.setYnSee("0");
            AdmissionOrCancellationResVo admissionOrCancellation = hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
            // A null HIS response aborts before any refund, leaving the admission still in
            // consultation.
            if (null == admissionOrCancellation) {

                log.info("取消接诊失败");
                return result.error("取消接诊失败");
            }
        }
        /**
         * 退款
         */
        RequestRefundVo requestRefundVo=new RequestRefundVo();
        // The refund is keyed by the order's XId. The admission is then moved to REFUNDED_APPLY
        // with the doctor's reason as remark and saved, whatever refundCalls produced.
        requestRefundVo.setOrderId(order.getXId());
        payCallBackService.refundCalls(requestRefundVo);

        admission.setStatus(AdmissionStatusEnum.REFUNDED_APPLY.getValue());
        admission.setXRemark(param.getReason());

        admissionMapper.update(admission);
        // 团队医生重复退款时直接返回，不再发送通知
        if ( Objects.equals(DoctorTypeEnum.TEAM.getValue(), order.getDoctorType())) {
            // The key is per admission, so repeat requests for the same admission share one marker
            // for ten minutes (600 seconds).
            String redisKey=param.getAdmissionId()+"_YSTK";
            // addLockNew returns false when it creates the key and true when the key already
            // exists. The first team-doctor request therefore continues to the notifications,
            // while a repeat within ten minutes returns the "-1" result. The refund call and
            // status update above have already run again by then.
            Boolean flag=redisTemplateService.addLockNew(redisKey,redisKey,60*10);
            if (flag){
                log.info("该患者已退款");
                return new ResultData<>(true,"操作成功","-1","该患者已退款");
            }
        }
        // Submitted without waiting, so "申请退款成功" is returned before the notifications are sent.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                    try {
                        //向后台发退款通知
                        iMInformService.applyRefundSuccess( admission.getXId(),param.getDoctorId());

                        //向前台小程序推送 微信
                        OrderEntity orderEntity = getOrderById(admission.getOrderId());
                        // The order is re-read by id. If it is not found, the dereference throws,
                        // the catch below logs it, and both mini-program pushes are skipped.
                        smallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId() ,admission.getXId(),admission.getServType());

                        //向前台小程序推送 支付宝
                        alipaySmallProgramPushService.onlineVisitsProgramRefundPush(orderEntity.getDoctorName(),orderEntity.getPatientId() ,admission.getXId(),admission.getServType());

                    }catch (Exception e){
                        log.error("调用异常"+e.toString());
                        e.printStackTrace();
                    }
            }
        });
        return result.success("申请退款成功");
    }

    /**
     * 验证医生帐号
     * @param param
     * @return
     */
    private String checkDoctorAccount(DoctorRequestRefundDTO param) {
        // BeanUtils copies the same-named properties of the DTO into PasswordVo, which is then
        // posted as JSON to the configured verify-account URL.
        PasswordVo passwordVo = new PasswordVo();
        BeanUtils.copyProperties(param, passwordVo);
        String url = projProperties.getVerifyAccount();
        BaseResponse response  = null;
        try {
            String result = HttpKit.jsonPost(url, JSON.toJSONString(passwordVo));
            // Any HTTP or parse exception is caught and leaves response null.
            response = JSONObject.toJavaObject(JSONObject.parseObject(result), BaseResponse.class);
            log.info("response:{}"+JSON.toJSONString(response));
        }catch (Exception e){
            log.error("调用验证接口失败"+e.getMessage());
        }

        // Only a response carrying non-null data counts as verified. A failed call, an empty body
        // or null data all produce the wrong-password message.
        if(response != null && response.getData() != null){
            return null;
        }
        return "登录密码输入错误，请重新输入！";
    }
    
    
    private OrderEntity getOrderById(String id) {
        // Matches on XId alone through base service getOne and returns null when no order has that
        // id.
        QueryWrapper<OrderEntity> queryWrapper = new QueryWrapper();
        OrderEntity wrapperEntity = new OrderEntity();
        wrapperEntity.setXId(id);
        queryWrapper.setEntity(wrapperEntity);
        final OrderEntity orderEntity =(OrderEntity) baseInquiryOrderService.getOne(queryWrapper);
        if (null == orderEntity){
            return null;
        }
        return orderEntity;
    }

    /**
     * 查询业务账单
     */
    @Override
    public BaseResponse<List<ServicePayBillEntity>> getBusinessBill(RequestBusinessBillVo param) {
        // A non-empty service code other than the HOS or NOS code gets an empty list without
        // touching the database. An empty code, HOS or NOS goes on to the query. For example,
        // "HOS" queries, while any other non-empty code returns [].
        if(  StringUtils.isNotEmpty(param.getWorkServiceCode())
                && !ServiceTypeEnum.HOS.getCode().equals(param.getWorkServiceCode())
                && !ServiceTypeEnum.NOS.getCode().equals(param.getWorkServiceCode()))
        {
            return   BaseResponse.success(new ArrayList<>());
        }
        // The whole request object is passed to the mapper, which applies its own filters.
        List<ServicePayBillEntity> servicePayBillEntities = servicePayBillMapper.selectBillList(param);
        log.info("servicePayBillEntities:{}" +JSON.toJSONString(servicePayBillEntities));
        return BaseResponse.success(servicePayBillEntities);
    }
}
