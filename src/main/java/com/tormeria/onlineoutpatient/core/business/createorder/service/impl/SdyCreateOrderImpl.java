/*
 * Implements CreateOrder for the pay-center variant by delegating each call. preSettlementCheck
 * goes to SdySettlementCheckPublicService, which locks the slot and updates the order. orderCheck
 * and the two ordering calls go to OrderCheckService.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.business.createorder.core.OrderCheckService;
import com.tormeria.onlineoutpatient.core.business.createorder.core.SdySettlementCheckPublicService;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SdyCreateOrderImpl implements CreateOrder {

    @Autowired
    private SdySettlementCheckPublicService sdySettlementCheckPublicService;

    @Autowired
    private OrderCheckService orderCheckService;

    @Override
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {

        return orderCheckService.orderCheck(immediateConsultationDTO);
    }

    /**
     * Settlement is the only step routed to the slot-locking service, and the DTO and view object
     * are passed through unchanged. Callers therefore see the edits that service makes to the view
     * object.
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo) {
        return sdySettlementCheckPublicService.preSettlementCheck(orderCreateDTO,immediateConsultationVo);
    }

    /**
     * Simulated recipe ordering and virtual consultation ordering are both handed unchanged to the
     * shared order check service.
     */
    @Override
    public BaseResponse<com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo> orderingRecipe(com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo orderReqVo) {
        return orderCheckService.orderingRecipe(orderReqVo);
    }

    @Override
    public BaseResponse<com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo> virtualConsultOrdering(com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo reqVo) {
        return orderCheckService.virtualConsultOrdering(reqVo);
    }
}
