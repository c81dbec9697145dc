/*
 * CreateOrder for an organ that shares OrderCheckService with the default implementation for order
 * check and virtual-consult ordering, but runs a real pre-settlement step through
 * PreSettlementCheckPublicService. In checkProcess, a non-null response from that step replaces
 * the order-check response. Recipe ordering makes no service call and returns null.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.createorder.core.OrderCheckService;
import com.tormeria.onlineoutpatient.core.business.createorder.core.PreSettlementCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 *@Description 图文咨询开单
 */
@Component
public class HytCreateOrderImpl implements CreateOrder {

    @Autowired
    private PreSettlementCheckPublicService preSettlementCheckPublicService;

    @Autowired
    private OrderCheckService orderCheckService;

    /**
     *@Description 图文咨询开单
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {

        return orderCheckService.orderCheck(immediateConsultationDTO);

    }

    /**
     *@Description 图文咨询预结算
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo) {
        // checkProcess calls this only after orderCheck returned code "1", and passes that check's
        // data as the second argument.
        return preSettlementCheckPublicService.preSettlementCheck(orderCreateDTO,immediateConsultationVo);
    }

    @Override
    public BaseResponse<SimulateOrderResVo> orderingRecipe(SimulateOrderReqVo reqVo) {
        return null;
    }

    @Override
    public BaseResponse<VirtualConsultOrderResVo> virtualConsultOrdering(VirtualConsultOrderReqVo reqVo) {
        // Same delegation as the default implementation, so virtual-consult orders behave alike
        // for both organs at this level.
        return orderCheckService.virtualConsultOrdering(reqVo);
    }

}
