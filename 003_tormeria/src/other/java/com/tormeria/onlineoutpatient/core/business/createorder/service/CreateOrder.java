/*
 * Declares two checks on an immediate-consultation request, each answering with a BaseResponse
 * that wraps an ImmediateConsultationVo.
 */
package com.tormeria.onlineoutpatient.core.business.createorder.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.ImmediateConsultationDTO;
import com.tormeria.onlineoutpatient.common.vo.ImmediateConsultationVo;

public interface CreateOrder {


   BaseResponse<ImmediateConsultationVo> orderCheck (ImmediateConsultationDTO immediateConsultationDTO);


   /**
    * Unlike orderCheck, this check receives a view object alongside the request.
    */
   BaseResponse<ImmediateConsultationVo>  preSettlementCheck(ImmediateConsultationDTO orderCreateDTO,ImmediateConsultationVo immediateConsultationVo);

}
