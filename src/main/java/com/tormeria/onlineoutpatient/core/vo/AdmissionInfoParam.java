/*
 * Request holder pairing an admission id with an order id, with accessors generated by Lombok.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * AdmissionInfoParam
 */
@Data
public class AdmissionInfoParam {

    private String admId;

    private String orderId;
}
