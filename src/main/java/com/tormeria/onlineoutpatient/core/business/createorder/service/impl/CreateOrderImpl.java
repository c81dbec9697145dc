/*
 * Default CreateOrder that passes order check, 0-yuan recipe ordering and virtual-consult ordering
 * to OrderCheckService unchanged. Its pre-settlement step does nothing and returns null, which
 * CreateOrderManage.checkProcess reads as a signal to return the order-check response as is.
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

import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 默认开单实现
 */
@Component
public class CreateOrderImpl implements CreateOrder {

    @Autowired
    private PreSettlementCheckPublicService preSettlementCheckPublicService;

    @Autowired
    private OrderCheckService orderCheckService;

    /**
     * @Description 下单校验
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO) {

        // The DTO arrives already filled with the credential number that checkProcess copied from
        // the patient's card.
        return orderCheckService.orderCheck(immediateConsultationDTO);

    }

    /**
     * @Description 预结算校验，默认不处理
     */
    @Override
    public BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo) {
        // Null is what checkProcess tests for to keep the order-check response; returning any
        // non-null response here would replace that response for this organ.
        BaseResponse<ImmediateConsultationVo> result = null;


        return result;
    }

    @Override
    public BaseResponse<SimulateOrderResVo> orderingRecipe(SimulateOrderReqVo orderReqVo) {
        return orderCheckService.orderingRecipe(orderReqVo);
    }

    @Override
    public BaseResponse<VirtualConsultOrderResVo> virtualConsultOrdering(VirtualConsultOrderReqVo reqVo) {
        return orderCheckService.virtualConsultOrdering(reqVo);
    }

    // 生成订单号的方法
    private String generateOrderId() {
        // Builds VC, then the current epoch milliseconds, then a random number from 0 to 9999
        // padded to four digits. For example, a draw of 42 gives the suffix 0042, so the suffix
        // always has four characters.
        return "VC" + System.currentTimeMillis() + String.format("%04d", new Random().nextInt(10000));
    }

}
