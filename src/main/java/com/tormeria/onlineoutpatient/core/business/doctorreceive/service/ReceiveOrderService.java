/*
 * Defines the one receive step, which takes an order and its admission record and reports the
 * outcome as a BaseResponse; each implementation decides what receiving involves.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

public interface ReceiveOrderService {



    /**
     * 接诊
     * @param order
     * @param admissionEntity
     * @return
     */
    BaseResponse receiveOrder(OrderEntity order, AdmissionEntity admissionEntity);

}
