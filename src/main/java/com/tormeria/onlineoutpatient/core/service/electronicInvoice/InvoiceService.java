/*
 * Declares the single operation that issues or reverses an electronic invoice for an order, chosen
 * by a flag.
 */
package com.tormeria.onlineoutpatient.core.service.electronicInvoice;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.onlineoutpatient.core.model.OrderEntity;

public interface InvoiceService {


   BaseResponse<String> operaInvoice(OrderEntity orderEntity,String asAgainFlag);

}
