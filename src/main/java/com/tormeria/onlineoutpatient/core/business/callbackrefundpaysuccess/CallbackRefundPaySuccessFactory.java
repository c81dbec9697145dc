package com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.callbackrefundpaysuccess.service.CallbackRefundPaySuccess;

import org.springframework.stereotype.Component;

/**
 * Supplies the CallbackRefundPaySuccess implementation chosen by organ id (organid.callbackrefundpaysuccess
 * in factory.properties). Lookup rules come from FactorySuper.
 */
@Component
public class CallbackRefundPaySuccessFactory extends FactorySuper<CallbackRefundPaySuccess> {


}
