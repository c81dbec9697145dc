/*
 * Groups a team name with a list of per-doctor detail rows, each a GetPersonTeamDetialResVo.
 */
package com.tormeria.onlineoutpatient.core.vo;

import java.util.List;

import lombok.Data;

@Data
public class GetPersonTeamResVo {

    private String teamName; /*团队名称*/
    private List<GetPersonTeamDetialResVo> teamList; /*科别列表*/


}
