/*
 * Save request for an invite code group. id is a Long and may be null; groupPercentage is an
 * Integer.
 */
package com.tormeria.onlineoutpatient.core.vo.ManagerVo;

import lombok.Data;

/**
 * SaveMgrInviteCodeReqVo
 */
@Data
public class SaveMgrInviteCodeReqVo {

    private String groupName;

    private Long id;

    private Integer groupPercentage;
}
