/*
 * Doctor record that carries staff code, professional title, avatar and department name. Its id
 * field is the doctor id.
 */
package com.elrivia.basedata.api.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生职务信息
 */
@Data
@ApiModel("医生职务信息")
public class DoctorPostRepVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Named id, not doctorId as in the other doctor types, so mapping between them must be done by
     * hand.
     */
    @ApiModelProperty("医生id")
    private Long id;

    @ApiModelProperty("医生姓名")
    private String name;

    @ApiModelProperty("医生工号")
    private String emplCode;

    @ApiModelProperty("职称")
    private String profession;

    @ApiModelProperty("医生头像")
    private String headPortrait;

    @ApiModelProperty("医院科室名称")
    private String hospitalDeptName;

}
