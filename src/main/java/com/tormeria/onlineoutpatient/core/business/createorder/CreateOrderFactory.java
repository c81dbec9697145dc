/*
 * Spring component through which CreateOrderManage gets a CreateOrder for an organ id by calling
 * get.
 */
package com.tormeria.onlineoutpatient.core.business.createorder;

import com.tormeria.onlineoutpatient.core.business.FactorySuper;
import com.tormeria.onlineoutpatient.core.business.createorder.service.CreateOrder;

import org.springframework.stereotype.Component;

@Component
public class CreateOrderFactory extends FactorySuper<CreateOrder> {

}
