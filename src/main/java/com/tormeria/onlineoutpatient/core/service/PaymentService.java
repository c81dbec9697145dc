package com.tormeria.onlineoutpatient.core.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.common.dto.DoctorRequestRefundDTO;
import com.tormeria.onlineoutpatient.common.util.ResultData;
import com.tormeria.onlineoutpatient.common.vo.pay.RequestBusinessBillVo;
import com.tormeria.onlineoutpatient.core.model.ServicePayBillEntity;

import java.util.List;

/**
 * 支付中心服务
 *
 */
public interface PaymentService {


    /**
     * 退款接口-有就诊时间
     * @param requestRefundDto
     * @return
     */
    ResultData<String> doctorAllRefund(DoctorRequestRefundDTO requestRefundDto);

    /**
     * 获取支付账单订单信息
     * @param requestVo
     * @return
     */
    public BaseResponse<List<ServicePayBillEntity>> getBusinessBill(RequestBusinessBillVo requestVo);
}
