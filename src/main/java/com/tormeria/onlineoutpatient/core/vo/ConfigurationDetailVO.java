/*
 * Unvalidated string parameters; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

/**
 * @Description:获取短信配置详情 入参
 */
@Data
public class ConfigurationDetailVO {

    /**
     * No constraint here, so this may arrive null.
     */
    private String clientCode;

    private String deviceType;

    /**
     * 发送类型
     */
    private String userType;

    private String doctorCode;

    private String patientCode;

    private String signCode;

}
