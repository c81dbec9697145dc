package com.tormeria.onlineoutpatient.core.business.doctorreceive;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.doctorreceive.service.ReceiveOrderService;

import org.springframework.stereotype.Component;

/**
 * 接单工厂
 */
@Component
public class ReceiveOrderFactory extends FactorySuper<ReceiveOrderService> {


}
