/*
 * Request body for creating an invite code. It carries a group name and a discount percentage, and
 * Bean Validation checks both when the object is validated.
 */
package com.tormeria.onlineoutpatient.core.vo.ManagerVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * 描述：新增邀请码
 *
 */
@ApiModel("新增邀请码请求Vo")
@Data
public class AddMgrInviteCodeReqVo {


    @ApiModelProperty("集团名称")
    @NotBlank(message = "集团名称不能为空")
    private String groupName;

    @ApiModelProperty("集团折扣百分比 0-100")
    @NotNull(message = "集团折扣百分比不能为空")
    private Integer groupPercentage;
}
