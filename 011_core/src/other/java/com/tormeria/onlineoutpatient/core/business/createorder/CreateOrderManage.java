/*
 * Validates a consultation order under a short Redis lock, then runs pre-settlement and sends a
 * to-pay notice. checkProcess takes a lock keyed on patient, doctor, medical record, department
 * and service type, then asks the organization's CreateOrder strategy to check the order. It
 * releases the lock after the check and continues to preSettlementCheck only when the check
 * returns code "1".
 */
package com.tormeria.onlineoutpatient.core.business.createorder;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;
import com.tormeria.onlineoutpatient.core.service.AliSmsPushService;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 订单创建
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
    @Resource
    private AliSmsPushService aliSmsPushService;

    /**
     * Lock lifetime passed to addLock; its unit is whatever RedisTemplateService applies.
     */
    private static final Long EXPIRE_DATE = Long.valueOf(2);

    /**
     * 校验订单
     */
    public BaseResponse<ImmediateConsultationVo> checkProcess(ImmediateConsultationDTO immediateConsultationDTO) {
        // 加 redis 锁
        String redisKey = immediateConsultationDTO.getPatientId() + "_" + immediateConsultationDTO.getDoctorId() + "_" + immediateConsultationDTO.getMedicalRecordId() + "_" + immediateConsultationDTO.getDeptId() + "_" + immediateConsultationDTO.getServType();
        log.info("redisKey:{}" + redisKey);
        // The key joins five fields with underscores; for example patient 7, doctor 3, record 9,
        // dept 2 and servType NOS give "7_3_9_2_NOS". A second submit with the same fields while
        // the key exists gets "请勿重复提交订单".
        Boolean flag = redisTemplateService.addLock(redisKey, redisKey, EXPIRE_DATE);
        if (!flag) {
            return BaseResponse.error("请勿重复提交订单");
        }
        log.info("加锁成功");
        CreateOrder createOrder = createOrderFactory.get(immediateConsultationDTO.getOrganId());
        log.info("createOrder{}", JSON.toJSONString(createOrder));
        BaseResponse<ImmediateConsultationVo> orderCheckResponse = createOrder.orderCheck(immediateConsultationDTO);
        log.info("订单校验返回值{}", JSON.toJSONString(orderCheckResponse));
        // 完成后删除
        redisUtil.del(redisKey);
        log.info("删除锁");
        if (null != orderCheckResponse && orderCheckResponse.getCode().equals("1")) {
            // 请求预结算接口
                BaseResponse<ImmediateConsultationVo> buyCheckRespVoBaseResponse = createOrder.preSettlementCheck(immediateConsultationDTO, orderCheckResponse.getData());
                log.info("orderCheckResponse:{},buyCheckRespVoBaseResponse{}", JSON.toJSONString(orderCheckResponse), JSON.toJSONString(buyCheckRespVoBaseResponse));
                // The to-pay notice goes out whether or not pre-settlement returned a result; a
                // null pre-settlement result falls back to returning the check result.
                if (null == buyCheckRespVoBaseResponse) {
                    aliSmsPushService.toPay(orderCheckResponse.getData().getAdmId());
                    return orderCheckResponse;
                }
                aliSmsPushService.toPay(orderCheckResponse.getData().getAdmId());
                return buyCheckRespVoBaseResponse;
        }
        // Any code other than "1" returns an error carrying the check's message.
        return BaseResponse.error(orderCheckResponse.getMsg());
    }

}
