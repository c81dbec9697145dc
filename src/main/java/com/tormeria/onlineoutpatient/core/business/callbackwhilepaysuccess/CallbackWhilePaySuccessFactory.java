/*
 * A Spring-managed FactorySuper for CallbackWhilePaySuccess; CallbackWhilePaySuccessManage calls
 * its get method with an order's organ id to obtain that order's handler.
 */
package com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.callbackwhilepaysuccess.service.CallbackWhilePaySuccess;

import org.springframework.stereotype.Component;

@Component
public class CallbackWhilePaySuccessFactory extends FactorySuper<CallbackWhilePaySuccess> {


}
