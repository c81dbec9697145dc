/*
 * Guards three kinds of order placement against double submission and sends each one to the
 * hospital-specific CreateOrder that the factory picks by organ id. Each flow builds a Redis key
 * from request fields, takes a lock on it through RedisTemplateService.addLock, calls the
 * CreateOrder implementation and then deletes the key through RedisUtil. The consultation check
 * and the virtual-consult flow first copy identity data from the patient's card into the request,
 * which the downstream order calls then receive. The virtual-consult flow also asks the organ's
 * AllowCheck whether a matching order passes its check, and returns that order's ids instead of
 * creating a new one.
 */
package com.tormeria.onlineoutpatient.core.business.createorder;

import com.alibaba.fastjson.JSON;
import com.tormeria.card.common.vo.CardDetailsInfoRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckReqVO;
import com.tormeria.onlineoutpatient.common.vo.AllowBuyCheckRespVO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.allowcheck.AllowcheckFactory;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.utils.GetCardInfoUtil;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 开单管理
 */
@Component
public class CreateOrderManage {


    private static final Logger log = LoggerFactory.getLogger(CreateOrderManage.class);

    @Autowired
    private CreateOrderFactory createOrderFactory;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private RedisTemplateService redisTemplateService;

    @Autowired
    private AllowcheckFactory allowcheckFactory;

    @Autowired
    private GetCardInfoUtil getCardInfoUtil;

    /**
     * Expiry argument passed to addLock in all three flows; its time unit is decided by addLock.
     */
    private static final Long EXPIRE_DATE = 2L;


    /**
     * @Description 图文咨询下单校验处理
     */
    public BaseResponse<ImmediateConsultationVo> checkProcess(ImmediateConsultationDTO immediateConsultationDTO) {


        // The card lookup runs before any lock is taken, and the same credential number is written
        // into both credNo and idcard on the DTO.
        CardDetailsInfoRespVO cardDetailsInfoRespVO = getCardInfoUtil.getCardDetailBypaitentId(immediateConsultationDTO.getPatientId());

        immediateConsultationDTO.setCredNo(cardDetailsInfoRespVO.getCredNo());
        immediateConsultationDTO.setIdcard(cardDetailsInfoRespVO.getCredNo());

        //1.锁订单,防止重复提交
        String redisKey = immediateConsultationDTO.getPatientId() + "_" + immediateConsultationDTO.getDoctorId() + "_" + immediateConsultationDTO.getMedicalRecordId() + "_" + immediateConsultationDTO.getDeptId() + "_" + immediateConsultationDTO.getServType();
        log.info("redisKey:{}" + redisKey);
        // The key joins patient, doctor, medical record, dept and service type with underscores.
        // For example, 1001, 20, 5, 3 and 1 give 1001_20_5_3_1. When addLock returns false, an
        // identical submission already holds the key, and this call ends with the repeat-submit
        // error.
        Boolean flag = redisTemplateService.addLock(redisKey, redisKey, EXPIRE_DATE);
        if (!flag) {
            return BaseResponse.error("请勿重复提交订单");
        }
        log.info("加锁成功");

        //根据机构id获取对应医院方法
        CreateOrder createOrder = createOrderFactory.get(immediateConsultationDTO.getOrganId());
        log.info("createOrder{}", JSON.toJSONString(createOrder));
        // The lock covers only this order check. It is deleted right after the check, before the
        // pre-settlement step, so that step is not guarded by the key.
        BaseResponse<ImmediateConsultationVo> orderCheckResponse = createOrder.orderCheck(immediateConsultationDTO);
        log.info("订单校验返回值{}", JSON.toJSONString(orderCheckResponse));
        //解锁下单
        redisUtil.del(redisKey);
        log.info("删除锁");
        // Code "1" marks a passed check. A null pre-settlement result, as CreateOrderImpl returns,
        // means the order-check response is returned unchanged; any non-null result replaces it.
        if (null != orderCheckResponse && orderCheckResponse.getCode().equals("1")) {
            BaseResponse<ImmediateConsultationVo> buyCheckRespVoBaseResponse =
                    createOrder.preSettlementCheck(immediateConsultationDTO, orderCheckResponse.getData());
            if (null == buyCheckRespVoBaseResponse) {
                return orderCheckResponse;
            } else {
                return buyCheckRespVoBaseResponse;
            }
        } else {
            //失败
            return BaseResponse.error(orderCheckResponse.getMsg());
        }
    }

    /**
     * 复诊购药0元下单
     *
     * @param reqVo 复诊购药0元下单请求参数
     * @return 处理结果
     */
    public BaseResponse<SimulateOrderResVo> simulatedOrder(SimulateOrderReqVo reqVo) {
        //1.锁订单,防止重复提交
        String redisKey = reqVo.getPatientId() + "_" + reqVo.getClassicPrescriptionId();
        // The key is patient id and classic prescription id, so 1001 and 88 give 1001_88. The same
        // patient can therefore order different prescriptions at the same time.
        log.info("redisKey:{}" + redisKey);
        // Starts false so the finally block deletes the key only when this call took the lock. A
        // request rejected as a duplicate then leaves the first request's lock in place.
        Boolean flag = false;
        try {
            flag = redisTemplateService.addLock(redisKey, redisKey, EXPIRE_DATE);
            if (!flag) {
                return BaseResponse.error("请勿重复提交订单");
            }
            log.info("加锁成功");
            //根据机构id获取对应医院方法
            CreateOrder createOrder = createOrderFactory.get(reqVo.getOrganId());
            log.info("createOrder{}", JSON.toJSONString(createOrder));
            BaseResponse<SimulateOrderResVo> orderCheckResponse = createOrder.orderingRecipe(reqVo);
            log.info("复诊0元下单返回值{}", JSON.toJSONString(orderCheckResponse));
            // A failed response is rebuilt as a plain error that carries only the message,
            // dropping any code or data the implementation set.
            if (orderCheckResponse.isSuccess()) {
                return orderCheckResponse;
            } else {
                //失败
                return BaseResponse.error(orderCheckResponse.getMsg());
            }
        } catch (Exception e) {
            // Any exception from the lock, the factory or the implementation is logged by its
            // message only and turned into a generic retry error. The finally block still runs and
            // frees the lock if it was taken.
            log.error("整方购药下单系统异常:{}", e.getMessage());
            return BaseResponse.error("下单系统异常，请稍后重试");
        } finally {
            //解锁下单
            if (Boolean.TRUE.equals(flag)) {
                redisUtil.del(redisKey);
            }
        }
    }

    /**
     * 虚拟咨询开单
     * @param reqVo 开单请求参数
     * @return 虚拟咨询开单结果
     */
    public BaseResponse<VirtualConsultOrderResVo> virtualConsultOrder(VirtualConsultOrderReqVo reqVo) {
        // The card lookup sits outside the try, so an exception here reaches the caller before any
        // lock exists. The credential number, card number and patient name are copied into the
        // request that virtualConsultOrdering receives.
        CardDetailsInfoRespVO cardDetailsInfoRespVO = getCardInfoUtil.getCardDetailBypaitentId(reqVo.getPatientId());
        reqVo.setCredNo(cardDetailsInfoRespVO.getCredNo());
        reqVo.setCardNo(cardDetailsInfoRespVO.getCardNo());
        reqVo.setPatientName(cardDetailsInfoRespVO.getPatientName());
        //1.锁订单,防止重复提交
        String redisKey = reqVo.getPatientId() + "_" + reqVo.getDoctorId() + "_virtual_consult";
        // The key is patient and doctor plus a fixed suffix, so 1001 and 20 give
        // 1001_20_virtual_consult.
        log.info("redisKey:{}", redisKey);
        Boolean flag = false;
        try {
            flag = redisTemplateService.addLock(redisKey, redisKey, EXPIRE_DATE);
            if (!flag) {
                return BaseResponse.error("请勿重复提交订单");
            }
            log.info("加锁成功");
            //根据机构id获取对应医院方法
            CreateOrder createOrder = createOrderFactory.get(reqVo.getOrganId());
            log.info("createOrder{}", JSON.toJSONString(createOrder));

            //已购买虚拟咨询直接返回信息
            AllowCheck allowCheck = allowcheckFactory.get(reqVo.getOrganId());
            AllowBuyCheckReqVO allowBuyCheckReqVO = new AllowBuyCheckReqVO();
            allowBuyCheckReqVO.setOrganId(reqVo.getOrganId());
            allowBuyCheckReqVO.setPatientId(reqVo.getPatientId());
            allowBuyCheckReqVO.setDoctorId(reqVo.getDoctorId());
            // Service type 2 is what this flow sends to the organ's allow-check.
            allowBuyCheckReqVO.setServType(2);
            BaseResponse<AllowBuyCheckRespVO> patientInfoCheck = allowCheck.patientInfoCheck(allowBuyCheckReqVO);
            log.info("虚拟咨询下单患者信息校验返回值{}", JSON.toJSONString(patientInfoCheck));
            BaseResponse<AllowBuyCheckRespVO> buyCheckRespVoBaseResponse = allowCheck.orderCheck(allowBuyCheckReqVO);
            log.info("虚拟咨询下单校验返回值{}", JSON.toJSONString(buyCheckRespVoBaseResponse));
            // When the allow-check succeeds, its admId and orderId are returned and
            // virtualConsultOrdering is never called. Otherwise, including a null response, the
            // flow goes on to create the order.
            if (buyCheckRespVoBaseResponse != null && buyCheckRespVoBaseResponse.isSuccess()) {
                log.info("虚拟咨询下单校验通过");
                VirtualConsultOrderResVo virtualConsultOrderResVo = new VirtualConsultOrderResVo();
                virtualConsultOrderResVo.setAdmId(buyCheckRespVoBaseResponse.getData().getAdmId());
                virtualConsultOrderResVo.setOrderId(buyCheckRespVoBaseResponse.getData().getOrderId());
                return BaseResponse.success(virtualConsultOrderResVo);
            }
            BaseResponse<VirtualConsultOrderResVo> orderResponse = createOrder.virtualConsultOrdering(reqVo);
            log.info("虚拟咨询下单返回值{}", JSON.toJSONString(orderResponse));
            if (orderResponse.isSuccess()) {
                return orderResponse;
            } else {
                //失败
                return BaseResponse.error(orderResponse.getMsg());
            }
        } catch (Exception e) {
            log.error("虚拟咨询下单系统异常:{}", e.getMessage());
            return BaseResponse.error("下单系统异常，请稍后重试");
        } finally {
            //解锁下单
            if (Boolean.TRUE.equals(flag)) {
                redisUtil.del(redisKey);
            }
        }
    }
}
