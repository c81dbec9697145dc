/*
 * Spring component implementing CreateOrder, where orderCheck forwards the request to the injected
 * OrderCheckService and returns that service's response as is, so any validation rules live in
 * that service.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.createorder.core.OrderCheckService;
import com.tormeria.onlineoutpatient.core.business.createorder.core.PreSettlementCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * desc: 创建订单
 */
@Component
public class CreateOrderImpl implements CreateOrder {

    /**
     * Both services are field-injected by Spring, so they are set only when the class is built as
     * a bean and stay null if it is created with new.
     */
    @Autowired
    private PreSettlementCheckPublicService preSettlementCheckPublicService;
    @Autowired
    private OrderCheckService orderCheckService;

    @Override
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        // No checks or mapping happen here, and a null DTO is passed on unchanged for
        // OrderCheckService to handle.
        return orderCheckService.orderCheck(immediateConsultationDTO);
    }

    @Override
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO,ImmediateConsultationVo immediateConsultationVo) {
        return null;
    }



}
