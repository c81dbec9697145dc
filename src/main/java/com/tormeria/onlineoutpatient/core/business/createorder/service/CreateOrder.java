package com.tormeria.onlineoutpatient.core.business.createorder.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.SimulateOrderResVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderReqVo;
import com.tormeria.onlineoutpatient.core.vo.yc.VirtualConsultOrderResVo;

/**
 * @Description 开单处理接口
 */
public interface CreateOrder {

    /**
     * 图文咨询下单校验
     * @param immediateConsultationDTO 下单请求对象
     * @return 下单校验响应对象
     */
    BaseResponse<ImmediateConsultationVo> orderCheck(ImmediateConsultationDTO immediateConsultationDTO);

    /**
     * 下单预结算校验
     * @param orderCreateDTO 下单请求对象
     * @param immediateConsultationVo 下单校验结果
     * @return 预结算校验响应对象
     */
    BaseResponse<ImmediateConsultationVo> preSettlementCheck(ImmediateConsultationDTO orderCreateDTO, ImmediateConsultationVo immediateConsultationVo);

    /**
     * 复诊购药0元下单接口
     * @param orderReqVo 复诊购药0元下单请求参数
     * @return 下单结果
     */
    BaseResponse<SimulateOrderResVo> orderingRecipe(SimulateOrderReqVo orderReqVo);

    /**
     * 虚拟咨询下单接口
     * @param reqVo 下单请求对象
     * @return 下单响应对象
     */
    BaseResponse<VirtualConsultOrderResVo> virtualConsultOrdering(VirtualConsultOrderReqVo reqVo);
}
