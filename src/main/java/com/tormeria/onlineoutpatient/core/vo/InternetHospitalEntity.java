/*
 * Holds an appCode, related organ id, Integer organ type and phone string for an internet
 * hospital.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * InternetHospitalEntity
 */
@Data
public class InternetHospitalEntity {

    private String appCode;

    private String relOrganId;

    private Integer organType;

    private String telphone;
}
