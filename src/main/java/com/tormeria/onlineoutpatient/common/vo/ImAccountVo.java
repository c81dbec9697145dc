/*
 * Gathers the instant-messaging identities for one consultation: one doctor and one patient, a
 * room and a chat group, and, through teamImAccount, a team of doctors.
 */
package com.tormeria.onlineoutpatient.common.vo;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class ImAccountVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生IM账号")
    private String docImAccount;

    @ApiModelProperty("患者IM账号")
    private String patImAccount;

    /**
     * A Long rather than a String, unlike the other identifiers in this class.
     */
    @ApiModelProperty("房间号")
    private Long roomNum;

    @ApiModelProperty("医生类型")
    private Integer doctorType;

    @ApiModelProperty("IM群组id")
    private String groupId;

    /**
     * Null until set, because Lombok does not create an empty list.
     */
    @ApiModelProperty("团队医生IM账号")
    private List<TeamImAccount> teamImAccount;

}
