/*
 * Holds a doctor's profile with department and institution as one flat serializable response.
 * Every field is a String and stays null until set.
 */
package com.tormeria.onlineoutpatient.common.bo.doctorfeign;

import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 医生基本信息
 */
@Data
public class DoctorBaseInfoRes implements Serializable {

    /**
     * Fixed at 1L, so under standard Java serialization rules, adding fields stays compatible with
     * older serialized copies.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("医生id")
    private String doctorId;

    @ApiModelProperty("医生姓名")
    private String doctorName;

    @ApiModelProperty("头像")
    private String portrait;

    @ApiModelProperty("职称")
    private String titleName;

    @ApiModelProperty("科室id")
    private String deptId;

    @ApiModelProperty("科室名称")
    private String deptName;

    @ApiModelProperty("机构id")
    private String organId;

    @ApiModelProperty("机构名称")
    private String organName;

    @ApiModelProperty("用户id")
    private String userId;
}
