/*
 * Holds one push-notification registration: client, device type, user type, doctor and patient
 * codes, and a signCode that the field note ties to userType.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class PushConfigurationDetailVO {

    /**
     * 来源（接入院区的appId）
     */
    private String clientCode;

    /**
     * 设备类型:0为Android，1为iOS
     */
    private String deviceType;

    /**
     * 推送消息 用户类型:0为医生，1为病人
     */
    private String userType;

    /**
     * 医生统一编码
     */
    private String doctorCode;

    /**
     * 病人统一编码
     */
    private String patientCode;

    /**
     * 唯一标识 userType为0，使用doctorCode。userType为1，使用patientCode
     */
    private String signCode;
}
