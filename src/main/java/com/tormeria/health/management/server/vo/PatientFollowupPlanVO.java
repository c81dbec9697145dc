/*
 * A follow-up plan as attached to one patient, with the plan template fields, the doctor, the
 * patient's identity, the status, and start and end times.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class PatientFollowupPlanVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String follewupPlanId;
    private String planName;
    private String purpose;
    private String appCode;
    private String hospitalId;
    private String doctorId;
    private String patientIdCard;
    private Integer followupDays;
    private Integer followupStatus;
    /**
     * Start and end times are strings while createTime is a Date, so the format of the two strings
     * depends on whoever fills them.
     */
    private String startTime;
    private String endTime;
    private String patientId;
    private String patientName;
    private Date createTime;
}
