/*
 * Query that checks whether a package name is already used within an app.
 */
package com.tormeria.health.management.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class ServicepkgInfoNameWhetherExistReqVo implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "应用编码")
    private String appCode;

    @ApiModelProperty(value = "服务包名称")
    private String servicepkgName;

    /**
     * On edit, the package's own id is passed so that its current name is not counted as a
     * duplicate; it is left empty on create.
     */
    @ApiModelProperty(value = "修改时传入自身id，判重时排除")
    private Long servicepkgId;
}
