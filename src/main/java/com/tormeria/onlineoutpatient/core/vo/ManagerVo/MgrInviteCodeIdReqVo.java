/*
 * Carries only the Long id of an invite code record.
 */
package com.tormeria.onlineoutpatient.core.vo.ManagerVo;

import lombok.Data;

/**
 * MgrInviteCodeIdReqVo
 */
@Data
public class MgrInviteCodeIdReqVo {

    private Long id;
}
