/*
 * Has the same doctor, hospital and plan fields as the group variant, but targets an explicit list
 * of doctor-patient relation records instead of group ids.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class OrderByPatientVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String doctorId;
    private String doctorUserId;
    private String hospitalId;
    private String followupPlanId;
    private List<DocPatientRelationRepVo> patientList;
}
