/*
 * Input for a patient service check; the boxed service type stays null when the caller omits it.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class RequestPatientServiceCheckVo {
    /**
     * 服务类型
     */
    private Integer servType;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 机构Id
     */
    private String organId;

    /**
     * 医生id
     */
    private String doctorId;
}
