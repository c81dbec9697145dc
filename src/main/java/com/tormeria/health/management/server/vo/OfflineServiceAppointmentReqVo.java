/*
 * Request to book an offline service against a paid service package order, with the patient's
 * contact details and a preferred time.
 */
package com.tormeria.health.management.server.vo;

import javax.validation.constraints.NotNull;
import lombok.Data;

import java.io.Serializable;

@Data
public class OfflineServiceAppointmentReqVo implements Serializable {

    private static final long serialVersionUID = 1L;
    @NotNull(message = "服务包订单id不能为空") private Long servicepkgOrderId;
    private String userId;
    private String patientName;
    private String patientPhone;
    private String patientIdCard;
    private Integer appointmentMethod;
    private String expectTime;
    private String remark;
}
