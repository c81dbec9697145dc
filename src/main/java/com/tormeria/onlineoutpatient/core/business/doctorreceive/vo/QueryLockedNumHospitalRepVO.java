/*
 * Bundles a HisHeadVO and a RegisteredPaymentBadyVO into one object, with Lombok @Data generating
 * its accessors.
 */
package com.tormeria.onlineoutpatient.core.business.doctorreceive.vo;

import lombok.Data;

/**
 * @Classname QueryLockedNumHospitalRepVO
 */
@Data
public class QueryLockedNumHospitalRepVO {

    private HisHeadVO headVO;

    private RegisteredPaymentBadyVO registeredPaymentBadyVO;
}
