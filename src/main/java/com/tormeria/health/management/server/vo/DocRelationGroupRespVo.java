/*
 * Patient group with id, name, a stored patient count and the member list. The count is its own
 * field and is not computed from the list.
 */
package com.tormeria.health.management.server.vo;

import java.util.List;
import lombok.Data;

import java.io.Serializable;

@Data
public class DocRelationGroupRespVo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String groupId;
    private String groupName;
    private Integer patientCount;
    private List<DocPatientRelationRepVo> patientList;
}
