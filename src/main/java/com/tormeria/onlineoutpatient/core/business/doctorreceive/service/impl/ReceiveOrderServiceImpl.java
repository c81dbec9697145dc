/*
 * Receive implementation that does no work: it ignores both the order and the admission and always
 * returns success, with no remote call and no database change.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.service.ReceiveOrderService;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

import org.springframework.stereotype.Component;

@Component
public class ReceiveOrderServiceImpl implements ReceiveOrderService {
    @Override
    public BaseResponse receiveOrder(OrderEntity order, AdmissionEntity admissionEntity) {
        return BaseResponse.success();
    }
}
