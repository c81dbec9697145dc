/*
 * Holds an order sequence string and a user id for an order check request.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * OrderCheckForPlatformReqVo
 */
@Data
public class OrderCheckForPlatformReqVo {

    private String orderSeq;

    private String userId;
}
