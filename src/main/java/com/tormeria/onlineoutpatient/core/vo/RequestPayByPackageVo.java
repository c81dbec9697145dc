/*
 * Pairs a string orderId with a Long packageId for paying through a package.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * RequestPayByPackageVo
 */
@Data
public class RequestPayByPackageVo {

    private String orderId;

    private Long packageId;
}
