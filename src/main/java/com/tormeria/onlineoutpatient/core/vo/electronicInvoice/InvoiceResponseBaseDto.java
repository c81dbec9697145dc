/*
 * Holds a code string and data typed as Object, so readers must cast or convert data.
 */
package com.tormeria.onlineoutpatient.core.vo.electronicInvoice;

import lombok.Data;

/**
 * InvoiceResponseBaseDto
 */
@Data
public class InvoiceResponseBaseDto {

    private String code;

    private Object data;
}
