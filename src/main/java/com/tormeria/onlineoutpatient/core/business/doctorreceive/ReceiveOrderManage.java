/*
 * Dispatches doctor order acceptance to the ReceiveOrderService registered for the admission's
 * organization, which is looked up through ReceiveOrderFactory. A failed acceptance is returned
 * unchanged, and in every other case a plain success is returned.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.service.ReceiveOrderService;
import com.tormeria.onlineoutpatient.core.dao.PatientMapper;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.sender.AliMedicalInformationSender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 接单管理
 */
@Component
public class ReceiveOrderManage {

    private static final Logger log = LoggerFactory.getLogger(ReceiveOrderManage.class);

    @Autowired
    ReceiveOrderFactory receiveOrderFactory;
    @Autowired
    AliMedicalInformationSender aliMedicalInformationSender;
    @Autowired
    PatientMapper patientMapper;

    public BaseResponse receiveOrder( AdmissionEntity admissionEntity , OrderEntity orderEntity ) {
        // A null order skips acceptance and still returns success. Otherwise admissionEntity must
        // be non-null, because its organ id selects the service.
        if ( null != orderEntity ) {
            // 接单 根据不同的机构接单
            ReceiveOrderService receiveOrderService = receiveOrderFactory.get(admissionEntity.getOrganId());
            BaseResponse baseResponse = receiveOrderService.receiveOrder(orderEntity,admissionEntity);
            if(!baseResponse.isSuccess()) {
                return baseResponse;
            }
        }
        return BaseResponse.success();
    }

}
