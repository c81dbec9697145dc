/*
 * Holds one doctor's place in a team: the team and doctor ids, names, portrait, first- and
 * second-level department ids and names, a leader flag and a status string.
 */
package com.tormeria.onlineoutpatient.core.vo;

import lombok.Data;

@Data
public class GetPersonTeamDetialResVo {

    private String teamName;  /*团队名称*/
    private String doctorName;   /*医生姓名*/
    private Integer firstStandDeptId;  /*一级科室ID*/
    private Long doctorId;            /*医生ID*/
    /**
     * Kept as an Integer flag, so an unset value stays null instead of defaulting to zero.
     */
    private Integer isLeader;         /*是否团队长*/
    private Long teamId;              /*团队ID*/
    private String headPortrait;        /*头像*/
    private Integer hospitalDeptId;      /*二级科室ID*/
    private String firstStandDeptName;      /*一级科室名称*/
    private String hospitalDeptName;        /*二级科室名称*/
    private String usable;        /*状态*/

}
