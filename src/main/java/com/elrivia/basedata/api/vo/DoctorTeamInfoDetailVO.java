/*
 * Item of newListDetail. It describes a team by its leader doctor, name and avatar, its hospital
 * and department, and the title and specialty shown for it.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 团队详情
 */
@Data
@ApiModel("团队详情")
public class DoctorTeamInfoDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("团队长医生id")
    private Long leaderId;

    @ApiModelProperty("团队名称")
    private String teamName;

    @ApiModelProperty("团队头像")
    private String headPortrait;

    @ApiModelProperty("医院id")
    private Long organId;

    @ApiModelProperty("医院名称")
    private String organName;

    /**
     * Held as an Integer, while other department ids in these types are Long.
     */
    @ApiModelProperty("医院科室id")
    private Integer hospitalDeptId;

    @ApiModelProperty("医院科室名称")
    private String hospitalDeptName;

    @ApiModelProperty("职称")
    private String profession;

    @ApiModelProperty("擅长")
    private String speciality;

}
