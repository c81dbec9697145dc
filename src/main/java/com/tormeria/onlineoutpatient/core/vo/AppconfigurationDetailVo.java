/*
 * Flat holder of push-related fields for one target: device type and number, title, names,
 * business code, Integer service type, client code and user id.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * AppconfigurationDetailVo
 */
@Data
public class AppconfigurationDetailVo {

    private String deviceType;

    private String title;

    private String name;

    private String patientName;

    private String busiCode;

    private Integer servType;

    private String clientCode;

    private String deviceNumber;

    private String userId;
}
