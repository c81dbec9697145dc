/*
 * Spring component implementing CreateOrder purely by delegation: orderCheck goes to
 * OrderCheckService and preSettlementCheck goes to PreSettlementCheckPublicService. Arguments are
 * passed in the same order and responses are returned unchanged. Both services are field-injected,
 * so an instance made with new instead of by Spring has null collaborators.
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
 * 创建订单
 *
 */
@Component
public class HytCreateOrderImpl implements CreateOrder {

    @Autowired
    private PreSettlementCheckPublicService preSettlementCheckPublicService;
    @Autowired
    private OrderCheckService orderCheckService;

    @Override
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {
        return orderCheckService.orderCheck(immediateConsultationDTO);
    }

    @Override
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO,ImmediateConsultationVo immediateConsultationVo) {
        // Any result, including a null one, comes straight from the shared service, so changes to
        // this behaviour belong there.
        return preSettlementCheckPublicService.preSettlementCheck(orderCreateDTO,immediateConsultationVo);
    }

}
