/*
 * Blocks duplicate order submissions and runs the organisation's own order checks. checkProcess
 * takes a Redis lock on the request's identifying fields and picks a CreateOrder by organ id. It
 * runs orderCheck and then releases the lock. Only when that check returns code "1" does it go on
 * to preSettlementCheck, passing the check's data.
 */
package com.tormeria.onlineoutpatient.core.business.createorder;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;
import com.tormeria.onlineoutpatient.core.service.RedisTemplateService;
import com.tormeria.onlineoutpatient.core.utils.RedisUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CreateOrderManage {



    private static final Logger log = LoggerFactory.getLogger(CreateOrderManage.class);


    @Autowired
    private CreateOrderFactory createOrderFactory;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private RedisTemplateService redisTemplateService;

    /**
     * Expiry handed to addLock, so a lock left behind by a failed request lapses by itself; the
     * unit is whatever addLock applies.
     */
    private static final Long EXPIRE_DATE = 2L;

    public BaseResponse<ImmediateConsultationVo> checkProcess(ImmediateConsultationDTO immediateConsultationDTO) {

        //1 判断redis
        String redisKey = immediateConsultationDTO.getPatientId() + "_" + immediateConsultationDTO.getDoctorId() + "_"
                + immediateConsultationDTO.getMedicalRecordId() + "_" + immediateConsultationDTO.getDeptId() + "_"
                + immediateConsultationDTO.getServType();
        log.info("redisKey:{}"+redisKey);
        // The key joins patient, doctor, medical record, department and service type with
        // underscores, so 7, 3, 12, 5 and S give "7_3_12_5_S". While that key is held addLock
        // returns false, and a second identical request gets the duplicate-order error.
        Boolean flag = redisTemplateService.addLock(redisKey, redisKey, EXPIRE_DATE);
        if (!flag) {
            return BaseResponse.error("请勿重复提交订单");
        }
        log.info("加锁成功");
        CreateOrder createOrder = createOrderFactory.get(immediateConsultationDTO.getOrganId());
        log.info("createOrder{}", JSON.toJSONString(createOrder));
        BaseResponse<ImmediateConsultationVo> orderCheckResponse = createOrder.orderCheck(immediateConsultationDTO);
        log.info("订单校验返回值{}",JSON.toJSONString(orderCheckResponse));
        // The lock is released here, after orderCheck and before pre-settlement.
        redisUtil.del(redisKey);
        log.info("删除锁");
        if (null != orderCheckResponse && orderCheckResponse.getCode().equals("1")) {
            BaseResponse<ImmediateConsultationVo> buyCheckRespVoBaseResponse = createOrder.preSettlementCheck(immediateConsultationDTO, orderCheckResponse.getData());
            // A null pre-settlement result falls back to the orderCheck response.
            if (null == buyCheckRespVoBaseResponse) {
                return orderCheckResponse;
            }
            return buyCheckRespVoBaseResponse;
        }

        return BaseResponse.error(orderCheckResponse.getMsg());
    }
}
