/*
 * One patient in a doctor's grouping: patient id, name and user id, plus the id and name of the
 * group it belongs to.
 */
package com.tormeria.health.management.server.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class DocPatientRelationRepVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String patientId;
    private String patientName;
    private String patientUserId;
    private String groupId;
    private String groupName;
}
