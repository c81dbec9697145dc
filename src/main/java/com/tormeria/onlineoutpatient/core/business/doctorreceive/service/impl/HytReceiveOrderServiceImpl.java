/*
 * Receives an order by asking the hospital system, through HisTemplateService, to mark the order's
 * clinic visit as seen. A clinic code is required: without one the method returns an error and
 * makes no remote call. A null reply counts as failure, and any non-null reply yields success. The
 * admission argument is never read.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.service.ReceiveOrderService;
import com.tormeria.onlineoutpatient.core.model.AdmissionEntity;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;
import com.tormeria.onlineoutpatient.core.service.HisTemplateService;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationReqVo;
import com.tormeria.onlineoutpatient.core.vo.AdmissionOrCancellationResVo;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HytReceiveOrderServiceImpl implements ReceiveOrderService {
    private static final Logger log = LoggerFactory.getLogger(HytReceiveOrderServiceImpl.class);

    @Autowired
    HisTemplateService hisTemplateService;

    @Override
    public BaseResponse receiveOrder(OrderEntity order, AdmissionEntity admissionEntity) {
        if(StringUtils.isEmpty(order.getClinicCode())){
            return BaseResponse.error("挂号失败,不能接诊");
        }
        /********his接口调用*******/
        AdmissionOrCancellationReqVo admissionOrCancellationReqVo = new AdmissionOrCancellationReqVo();
        admissionOrCancellationReqVo.setClinicCode(order.getClinicCode());
        // The ynSee flag is fixed at "1" for every receive, and it is the only field set besides
        // the clinic code.
        admissionOrCancellationReqVo.setYnSee("1");
        AdmissionOrCancellationResVo admissionOrCancellationResVo= hisTemplateService.admissionOrCancellation(admissionOrCancellationReqVo);
        // Only whether a reply came back is checked; none of its fields are inspected here.
        if(null==admissionOrCancellationResVo){
            log.info("接诊失败");
            return BaseResponse.error("接诊失败");
        }
        return BaseResponse.success();
    }
}
