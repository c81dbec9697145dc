/*
 * One row of the invite code page. Lombok builds getters from the field names as written, so
 * upDateTime yields getUpDateTime. groupPercentage is an Integer, so fractional percentages cannot
 * be stored.
 */
package com.tormeria.onlineoutpatient.core.vo.ManagerVo;

import java.util.Date;
import lombok.Data;

/**
 * GetPageMgrInviteCodeListResVo
 */
@Data
public class GetPageMgrInviteCodeListResVo {

    private Long id;

    private String groupName;

    private String inviteCode;

    private Integer groupPercentage;

    private Date createTime;

    private Date upDateTime;
}
