/*
 * Spring bean that specializes FactorySuper for AllowCheck, giving AllowCheckManage its per-organ
 * lookup through get.
 */
package com.tormeria.onlineoutpatient.core.business.allowcheck;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.allowcheck.service.AllowCheck;

import org.springframework.stereotype.Component;

@Component
public class AllowcheckFactory extends FactorySuper<AllowCheck> {

}
